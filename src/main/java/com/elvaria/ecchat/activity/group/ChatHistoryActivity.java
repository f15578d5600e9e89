/*
 * Shows the chat history layout and sets the title bar text; it loads no data of its own.
 */
package com.elvaria.ecchat.activity.group;

import android.os.Bundle;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;

/**
 * 聊天记录界面
 */
public class ChatHistoryActivity extends BaseActivity {
    private TextView uiTtitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_history);

        uiTtitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTtitle.setText("聊天记录");
    }
}
