/*
 * Runs the parent's onCreate first, then replaces the screen's content with this app's
 * chat-channel layout.
 */
package com.quadania.ztas.ui.activity.account;

import android.os.Bundle;

import com.quadania.tw.activity.chat.OrgGroupActivity;
import com.quadania.ztas.R;

public class ChatChannelActivity extends OrgGroupActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_channel);
    }
}
