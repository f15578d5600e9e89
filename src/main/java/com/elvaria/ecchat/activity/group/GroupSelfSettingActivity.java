/*
 * Shows the per-user settings for the group passed in the "LiteGroup" intent extra. It lets the
 * user mute that group's message notifications, and the choice is stored through GroupManager. A
 * "general group" checkbox is also shown, but it only displays a toast.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.manager.GroupManager;

public class GroupSelfSettingActivity extends BaseActivity {

    private TextView uiTtitle = null ;
    private ToggleButton groupInfoSetMuteNotify = null ;
    private LiteGroup currentGroup = null ;
    private CheckBox setGeneralGroupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_group_self_setting);
        this.uiTtitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTtitle.setText("个人设置");
        this.groupInfoSetMuteNotify = (ToggleButton)findViewById(R.id.groupInfoSetMuteNotify);
        this.setGeneralGroupView = (CheckBox) findViewById(R.id.setGeneralGroupView);
        Intent intent = getIntent() ;
        if(intent == null ) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return  ;
        }

        // The screen needs a serialized LiteGroup; without one it shows a no-data toast and closes
        // before any listener is attached.
        currentGroup = (LiteGroup) intent.getSerializableExtra("LiteGroup") ;
        if(currentGroup == null ) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return  ;
        }

        // A notice value of 1 means notifications are on (toggle unchecked); any other value shows
        // the toggle checked (muted). The listener writes 2 for muted and 1 for on.
        int notice = GroupManager.getGroupNotice(currentGroup.getGroupid()) ;
        this.groupInfoSetMuteNotify.setChecked(notice  != 1 );
        // The initial state is set before this listener is attached, so opening the screen does
        // not show a toast or write the setting.
        this.groupInfoSetMuteNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean status) {
                if(status) {
                    showToast("已设置为群组消息免打扰");
                    currentGroup.setIsnotice(2);
                }else {
                    showToast("已关闭群组消息免打扰");
                    currentGroup.setIsnotice(1);
                }
                GroupManager.updateNotice(currentGroup);
            }
        });
        // Only a toast is shown here; nothing is saved.
        setGeneralGroupView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    showToast("该群组已设置为常用群组!");
                } else {
                    showToast("该群组已从常用群组移除!");
                }
            }
        });

    }
}
