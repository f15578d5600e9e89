/*
 * Lets the user pick contacts to invite into a group. UpdateContactsTask loads contacts from
 * ContactDao in the background, sorts them with ContactsPingyinComparator and drops the user's own
 * account before showing them. The title bar action runs InvateMemberTask, which collects the
 * checked contacts' ids and names. Those ids are then either returned to the caller with result
 * code 1003, or, when creating a discussion, used to create a temporary discussion group through
 * the SDK. After creation the group is saved locally and the members are invited, and the chat
 * screen opens once member sync is reported.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.adapter.ContactSelectAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.database.dao.ContactDao;
import com.elvaria.ecchat.kits.ContactsPingyinComparator;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择通信录
 */
public class SelectContactActivity extends BaseActivity
        implements ECGroupManager.OnCreateGroupListener, GroupMemberManager.OnGroupMemberSynchroListener{
    private TextView uiTitle = null;
    private ImageView startInvate = null ;
    private View loadingView = null ;
    private View defaultView = null ;
    private ListView contactLv = null ;

    /**
     * Held so startQueryContact can tell whether a load is already running.
     */
    private UpdateContactsTask updateContactsTask = null ;
    private List<LiteContacts> lsContacts = new ArrayList<LiteContacts>() ;

    private LiteGroup currentGroup =null; //当前群组
    private ContactSelectAdapter contactAdapter = null ;

    /**
     * Group creation happens only when both isDiscuss and isCreate are true; every other
     * combination returns the selected ids to the caller.
     */
    private boolean isDiscuss = false;
    private boolean isCreate = false; // 是否是从增加讨论组
    /**
     * Filled by InvateMemberTask. memberIds holds the selected account ids passed to
     * inviteMembers, and memberArrs holds the matching display names used to build the discussion
     * group name.
     */
    private String[] memberIds ;
    private String[] memberArrs ;
    private ECGroup  newGroup = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        onInitializedUI();
        // This load starts before the intent flags are read. The second call after the flags are
        // read is skipped while the first task is still running.
        startQueryContact();

        Intent intent = getIntent();
        if(intent!=null ){
            isDiscuss = intent.getExtras().getBoolean("isCreateDiscuss");
            isCreate = intent.getExtras().getBoolean("isCreate");
            startQueryContact();
        }else {
            errorProcess();
        }
    }

    private void errorProcess(){
        ToastUtil.showMessage(R.string.str_hint_nocontact);
        finish();
    }

    private void onInitializedUI() {
        this.uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText("邀请成员");

        this.startInvate = (ImageView) findViewById(R.id.right_top_icon) ;
        startInvate.setVisibility(View.VISIBLE);
        startInvate.setImageResource(R.drawable.ic_group_add);
        this.contactLv = (ListView) findViewById(R.id.base_listview) ;
        this.defaultView = findViewById(R.id.defaultView) ;
        this.loadingView = findViewById(R.id.loading) ;

        defaultView.setVisibility(View.GONE);
        // The empty/default view acts as a retry button: it hides itself, shows the loading view
        // and reloads the contacts.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDefaultView(false);
                loadLoadingView(true);
                startQueryContact();
            }
        });
    }

    // 开始查询通讯录
    public synchronized void startQueryContact() {
        // Synchronized and guarded on the task status so only one contact load runs at a time; a
        // finished or never-started task is replaced by a new one.
        if (updateContactsTask != null && updateContactsTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtil.i("chatting", "Update Contacts Task is running!");
        } else {
            updateContactsTask = new UpdateContactsTask(SelectContactActivity.this);
            updateContactsTask.execute(new String[]{"UpdateContacts"});
        }
    }

    // 刷新通讯录UI界面
    private synchronized void onRefreshDataSetAndUI() {
        // With no list view, the default view is shown instead. Otherwise the adapter is created
        // once and later refreshed by passing lsContacts again.
        if(this.contactLv == null ) {
            loadDefaultView(true);
            loadLoadingView(false);
        } else {
            if(contactAdapter == null ) {
                contactAdapter = new ContactSelectAdapter(this) ;
                contactAdapter.setDataSet(lsContacts) ;
                contactLv.setAdapter(contactAdapter) ;
            } else {
                contactAdapter.setDataSet(lsContacts);
            }
        }

    }

    private void loadDefaultView(boolean isShow ) {
        if(this.defaultView != null ) {
            if(isShow) {
                defaultView.setVisibility(View.VISIBLE);
            } else {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    private void loadLoadingView(boolean isShow ) {
        if(loadingView != null ) {
            if(isShow) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // 选择成员
        new InvateMemberTask(this).execute(new String[]{"InvateMember"});
    }


    /**
     * Without an SDK group manager the user is told they are offline and nothing is created.
     * Otherwise creation is asynchronous and ends in onCreateGroupComplete, which dismisses the
     * dialog shown here.
     */
    public void startCreateGroup() {
        ECGroupManager ecGroupManager = SDKCoreHelper.getECGroupManager();
        if (ecGroupManager == null) {
            ToastUtil.showMessage("创建群组失败, 你在离线状态!");
            return;
        }
        showDialog();
        ecGroupManager.createGroup(getDisGroup(), this);
    }

    /**
     * Builds the discussion group sent to the SDK. It is a temporary-scope group that members join
     * automatically, owned by the current user's VoIP account, with empty declaration, province
     * and city.
     */
    private ECGroup getDisGroup() {
        ECGroup group = new ECGroup();
        group.setName(getDisGroupName());
        group.setDeclare("");
        group.setScope(ECGroup.Scope.TEMP);
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        group.setOwner(Constants.userentity.getVoipAccount());
        group.setProvince("");
        group.setCity("");
        group.setIsDiscuss(true);
        return group;
    }

    /**
     * Joins the current user's name and up to five selected names with "、", then appends the
     * "created discussion group" suffix. The loop stops at index 5, and no separator follows the
     * last name or index 4. For example, the creator A with members [B, C] gives "A、B、C创建的讨论组";
     * with seven members only the first five names appear.
     */
    private String getDisGroupName() {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.userentity.name);
        builder.append("、");
        for (int i = 0; i < memberArrs.length && i != 5; i++) {
            builder.append(memberArrs[i]);
            if (i != (memberArrs.length - 1) && i != 4) {
                builder.append("、");
            }
        }
        builder.append("创建的讨论组");

        return builder.toString();
    }

    /**
     * Called when member sync completes for the new group. It opens the chat for currentGroup, the
     * LiteGroup built in onCreateGroupComplete, and closes this screen.
     */
    @Override
    public void onSynchroGroupMember(String groupId) {
        showToast("您已创建了新的讨论组, 赶紧聊天吧!");
        Intent intent = new Intent(SelectContactActivity.this , ChattingActivity.class);
        intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
        intent.putExtra("LiteGroup", currentGroup);
        startActivity(intent);
        finish();
    }

    /**
     * On code 200 the group is marked for notices, wrapped and inserted into the local group
     * table, and the selected memberIds are invited. Any other code shows the SDK's error message
     * and code, and the screen stays open.
     */
    @Override
    public void onCreateGroupComplete(ECError error, ECGroup group) {
        dismisDialog();
        if (error.errorCode == 200) {
            group.setIsNotice(true);
            newGroup = group ;
            currentGroup = new LiteGroup(group);
            GroupManager.getGroupDao().insert(currentGroup);
            ToastUtil.showMessage("群组创建成功, 赶紧给群组邀请成员吧~");
            GroupMemberManager.inviteMembers(newGroup.getGroupId(), "", 1, memberIds);
        } else {
            ToastUtil.showMessage("创建群组失败: " + error.errorMsg+", "+error.errorCode);
        }
    }

    class InvateMemberTask extends SuperAsyncTask<String[]> {

        public InvateMemberTask(Context context) {
            super(context);
        }

        @Override
        protected String[] doInBackground(String... params) {
            // Returns null when there are no contacts or no checked contact with a non-empty id;
            // onPostExecute treats null as "nothing selected".
            String[] values = null ;

            if(lsContacts == null || lsContacts.size() <= 0 ) {
                return values ;
            }

            String categoryString = "";
            String divide = ",";
            String contacts = "";
            // This placeholder array, sized to all contacts, is replaced by the selected names
            // whenever at least one id was collected.
            memberArrs = new String[lsContacts.size()];

            for(LiteContacts c : lsContacts) {
                if(c != null &&  c.isChecked()) {
                    String accountID = c.getContactid() ;
                    if(!TextUtils.isEmpty(accountID)){
                        // Ids and names are each joined with a trailing comma. For example,
                        // checking ids 11 and 12 gives "11,12,". String.split drops the trailing
                        // empty part, so the result is ["11", "12"], with the names split the same
                        // way.
                        categoryString =  new StringBuilder(categoryString).append(accountID)
                                .append(divide)
                                .toString();

                        contacts = new StringBuilder(contacts).append(c.getName())
                                .append(divide)
                                .toString();
                    }

                }
            }

            if(!TextUtils.isEmpty(categoryString) ) {
                values = categoryString.split(",");

                memberArrs = contacts.split(",");
            }

            return values;

        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            // A non-empty result either goes back to the caller as "InvateMemberIds" with result
            // code 1003, or, when both isDiscuss and isCreate are set, is stored in memberIds and
            // starts group creation.
            if( result != null && result.length > 0 ) {
                if (!isDiscuss) {
                    Intent intent = new Intent();
                    Log.i("", memberArrs[0]);
                    intent.putExtra("InvateMemberIds", result);
                    SelectContactActivity.this.setResult(1003, intent);
                    SelectContactActivity.this.finish();
                } else if (isCreate) {
                    memberIds = result;
                    startCreateGroup();
                } else {
                    Intent intent = new Intent();
                    Log.i("", memberArrs[0]);
                    intent.putExtra("InvateMemberIds", result);
                    SelectContactActivity.this.setResult(1003, intent);
                    SelectContactActivity.this.finish();
                }
            } else {
                SelectContactActivity.this.showToast("您还没有选择想邀请的成员~");
            }
        }

    }


    public class UpdateContactsTask extends SuperAsyncTask<List<LiteContacts>>{
        private ContactDao contactDao = null ;

        public UpdateContactsTask(Context context) {
            super(context);
            // The progress dialog is shown when the task is constructed and dismissed in
            // onPostExecute.
            SelectContactActivity.this.showDialog();
            contactDao = new ContactDao(context);
        }

        @Override
        protected List<LiteContacts> doInBackground(String... params) {
            List<LiteContacts> lsNewContacts = null ;
            if(!isCancelled() && contactDao != null ) {
                lsNewContacts = contactDao.query();

                if(lsNewContacts != null && lsNewContacts.size() > 0 ) {
                    // Sorting happens before the user's own account is removed. The loop compares
                    // each contact id with the logged-in VoIP account.
                    Collections.sort(lsNewContacts , new ContactsPingyinComparator());

                    for (int i = 0; i < lsNewContacts.size(); i++) {
                        if(lsNewContacts.get(i).getContactid().equals(Constants.userentity.getVoipAccount()))
                            lsNewContacts.remove(i) ;
                    }
                } else {
                    // An empty query is reported as null, so onPostExecute shows the default/retry
                    // view for both the null and empty cases.
                    lsNewContacts = null ;
                }
            }

            return lsNewContacts;
        }

        @Override
        protected void onPostExecute(List<LiteContacts> result) {
            SelectContactActivity.this.dismisDialog();
            // lsContacts is replaced only when contacts were found, so a failed reload keeps the
            // previous data and just switches to the default view.
            if(result != null && result.size() > 0 ) {
                lsContacts.clear();
                lsContacts.addAll(result);
                onRefreshDataSetAndUI();
                loadLoadingView(false);
                loadDefaultView(false);
            }else {
                loadLoadingView(false);
                loadDefaultView(true);
            }
        }
    }

}
