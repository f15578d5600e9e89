/*
 * Runs the chat home screen, a two-page ViewPager with a session list and a contact list, kept in
 * step with a RadioGroup so that tapping a tab or swiping a page moves the other. onCreate
 * registers for connection, logout, contact-update, kick-off and system connectivity broadcasts,
 * then builds the pager. handleReceiver then sends each action to the two fragments held in
 * fields. A kick-off broadcast opens a dialog whose two buttons both end in restartAPP, which
 * clears the "setting" preferences and returns to the login screen.
 */
package com.elvaria.ecchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.activity.LoginBaseActivity;
import com.elvaria.angelassistant.activity.PersonalCenterActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.PollingService;
import com.elvaria.ecchat.core.PollingUtils;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.frag.ChatContactFragment;
import com.elvaria.ecchat.frag.ChatSessionFragment;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.yuntongxun.ecsdk.ECDevice;

public class ChatHomeActivity extends BaseActivity {
    private final static String TAG = "NewChatHomeActivity";

    private ImageView leftOptView;
    private ImageView rightOptView;
    private RadioGroup groupChatTab;
    private RadioButton radioBSession;
    private RadioButton radioBContact;
    private Button searchView;
    private ViewPager chatViewPage;

    /**
     * These keep the same instances the pager shows, so that handleReceiver can reach them. Each
     * stays null until onInitializedPager runs, which is why every use is null-checked.
     */
    private ChatSessionFragment chatSessionsFragment = null;
    private ChatContactFragment chatContactsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleReceiver matches these same string literals, so renaming one here means changing
        // it there too. The system connectivity action takes the same branch as UpdateConnect.
        String [] actions = {
                "com.elvaria.witcuredoctor.UpdateConnect",
                "com.elvaria.witcuredoctor.Logout",
                "com.elvaria.witcuredoctor.UpdateContacts",
                "com.elvaria.witcure.ACTION_KICK_OFF",
                ConnectivityManager.CONNECTIVITY_ACTION,
        };
        registerReceiver(actions);
        // The SDK is given the application context rather than this activity.
        SDKCoreHelper.onInitialSdk(AppContext.appContext);
        setContentView(R.layout.activity_chat_home);
        leftOptView = (ImageView) findViewById(R.id.leftOptView);
        rightOptView = (ImageView) findViewById(R.id.rightOptView);
        groupChatTab = (RadioGroup) findViewById(R.id.groupChatTab);
        radioBSession = (RadioButton) findViewById(R.id.radioBSession);
        radioBContact = (RadioButton) findViewById(R.id.radioBContact);
        chatViewPage = (ViewPager) findViewById(R.id.chatViewPage);
        searchView = (Button) findViewById(R.id.searchView);

        leftOptView.setImageResource(R.drawable.ic_user_center);
        // The icon is assigned but the view is left invisible, so it still takes up its place in
        // the title bar.
        leftOptView.setVisibility(ImageView.INVISIBLE);

        radioBSession.setText(getString(R.string.str_chat_session));
        radioBContact.setText(getString(R.string.str_chat_contacts));
        // This must follow the findViewById calls, because onInitializedPager uses chatViewPage
        // and groupChatTab straight away.
        onInitializedPager();
    }

    private void onInitializedPager() {
        FragmentManager manager = getSupportFragmentManager();
        PagerAdapter pageAdapter = new PagerAdapter(manager);
        chatSessionsFragment = new ChatSessionFragment();
        // The order of addFragment fixes the page indexes, sessions at 0 and contacts at 1. Both
        // listeners below depend on this order.
        pageAdapter.addFragment(chatSessionsFragment);

        chatContactsFragment = new ChatContactFragment();
        pageAdapter.addFragment(chatContactsFragment);

        chatViewPage.setAdapter(pageAdapter);
        // The limit equals the page count, here 2, so neither fragment's view is torn down while
        // off screen and broadcasts can update both.
        chatViewPage.setOffscreenPageLimit(pageAdapter.getCount());
        chatViewPage.setCurrentItem(0);

        groupChatTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (chatViewPage != null) {
                    // A tab maps to a page by matching the ids of the group's first two children,
                    // so the tab order in the layout must match the page order. Any other id
                    // leaves the page unchanged.
                    if (checkedId == group.getChildAt(0).getId()) {
                        chatViewPage.setCurrentItem(0);
                    } else if (checkedId == group.getChildAt(1).getId()) {
                        chatViewPage.setCurrentItem(1);
                    }
                }
            }
        });
        chatViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check guards against a page with no matching tab. The isChecked test
                // avoids a redundant setChecked when the page change came from a tab tap, which
                // had already checked that radio.
                if (groupChatTab != null && groupChatTab.getChildCount() > position) {
                    RadioButton radio = (RadioButton) groupChatTab.getChildAt(position);
                    if (radio != null && !radio.isChecked()) {
                        radio.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public void onClickLeftOpt(View view) {
        // A login prompt appears unless there is both a user entity and its id.
        if (Constants.userentity != null && Constants.userentity.id != null) {
            Intent intent = new Intent(this, PersonalCenterActivity.class);
            startActivity(intent);
        } else {
            ChatUiHelper.showLoginAlertDlg(this);
        }
    }

    public void onClickRightOpt(View view) {

    }

    public void onClickSearchContacts(View view) {
        Intent searchIntent = new Intent(this, ContactSearchActivity.class);
        startActivity(searchIntent);
    }


    @Override
    public void handleReceiver(Context context, Intent intent) {
        // An intent with no action, or an empty one, is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if ("com.elvaria.witcuredoctor.UpdateConnect".equals(intent.getAction()) || ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            String note = intent.getStringExtra("ErrorMsg");
            // The ErrorMsg extra is shown only when present and non-empty, so plain connectivity
            // broadcasts without it raise no toast.
            if (!TextUtils.isEmpty(note)) {
                showToast(note);
            }
            if (chatSessionsFragment != null) {
                chatSessionsFragment.onUpdateConnectState();
            }
            // Contacts are reloaded from the database only when the SDK reports CONNECT_SUCCESS or
            // AppContext reports network. Either condition alone is enough.
            if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS || AppContext.isConnectNet()) {
                if (chatContactsFragment != null) {
                    chatContactsFragment.loadContactsFromDatabase(false);
                }
            }
        } else if ("com.elvaria.witcuredoctor.Logout".equals(intent.getAction())) {
            // A failure to stop the polling service is only printed, so the list clearing and
            // finish below still run.
            try {
                //停止轮询服务
                PollingUtils.stopPollingService(this, PollingService.class, "com.elvaria.angelassistant.plugins.ecchat.core.PollingService");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both lists are emptied and their adapters refreshed before finish, so no previous
            // user's sessions or departments stay on screen.
            if (chatSessionsFragment != null) {
                chatSessionsFragment.lsSessions.clear();
                chatSessionsFragment.onRefreshAdapter();
            }
            if (chatContactsFragment != null) {
                chatContactsFragment.lsDepartments.clear();
                chatContactsFragment.onFreshenAdapter();
            }

            finish();
        } else if ("com.elvaria.witcuredoctor.UpdateContacts".equals(intent.getAction())) {
            //刷新通讯录联系人
            if (chatContactsFragment != null) {
                // A contact update refreshes both tabs: contacts reload from the database and the
                // session fragment starts its async task.
                chatContactsFragment.loadContactsFromDatabase(false);
            }
            if (chatSessionsFragment != null) {
                chatSessionsFragment.onStartAsyncTask();
            }
        } else if ("com.elvaria.witcure.ACTION_KICK_OFF".equals(intent.getAction())) {
            String tip = intent.getStringExtra("kickoffText");
            // The kickoffText extra may be absent. In that case null becomes the dialog's content
            // text.
            handlerKickOff(tip);
        }
    }

    /**
     * 其他成员在登陆
     *
     * @param kickoffText
     */
    public void handlerKickOff(String kickoffText) {
        // Nothing is shown for an activity that is already finishing, so no dialog is attached to
        // a closing window.
        if (isFinishing()) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        if (!dialog.isShowing()) {
            // The dialog is shown before its window content is replaced, because an AlertDialog
            // installs its own layout when first shown and would cover an earlier setContentView.
            // A freshly created dialog is never already showing.
            dialog.show();
        }
        dialog.getWindow().setContentView(layout);
        Button login = (Button) layout.findViewById(R.id.dialog_login);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        TextView content = (TextView) layout.findViewById(R.id.dialog_content);
        title.setText("异地登陆");
        content.setText(kickoffText);
        login.setText("确定");
        cancel.setText("退出");
        // Both buttons dismiss the dialog and then call restartAPP, so a kicked-off user has no
        // way to stay in this screen.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                restartAPP();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                restartAPP();
            }
        });
    }

    /**
     * 重新启动
     */
    public void restartAPP(){
        // Logout handling runs first, then every entry in the private "setting" preferences is
        // removed. commit writes synchronously before the login screen starts.
        quitCurrentUser();
        handleLogout();
        SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
        Intent login = new Intent(getBaseContext(), LoginBaseActivity.class);
        // CLEAR_TOP closes any activities above an existing login activity in the task, and finish
        // also removes this screen.
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
        finish();
    }
}
