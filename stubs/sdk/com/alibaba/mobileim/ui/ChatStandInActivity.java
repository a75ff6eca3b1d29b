/*
 * Stand-in for OpenIM's chat and conversation-list screens: a plain screen that says whom it is
 * for (the friend of a chat, or the IM account of the conversation list). No messages.
 */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatStandInActivity extends Activity {
	/** The friend a chat is with. */
	public static final String EXTRA_TARGET = "target";
	/** The IM account whose conversation list is shown (null when not logged in to IM). */
	public static final String EXTRA_USER = "user";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String target = getIntent().getStringExtra(EXTRA_TARGET);
		TextView text = new TextView(this);
		if (target != null) {
			text.setText("聊天：" + target);
		} else {
			String user = getIntent().getStringExtra(EXTRA_USER);
			text.setText("消息列表：" + (user != null ? user : "未登录"));
		}
		setContentView(text);
	}
}
