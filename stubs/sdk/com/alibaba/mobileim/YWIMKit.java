/*
 * Stand-in for OpenIM's UI kit (the IM service cannot be had here). Login fails through
 * IWxCallback.onError as not authorised unless YWAPI.setLoginSucceedsForTest(true); logout succeeds.
 * It keeps the push listeners it is given and an unread count; a message arrives only by a test's own
 * call to receiveMessageForTest. The chat and conversation-list intents open ChatStandInActivity,
 * which shows whom the screen is for.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.ChatStandInActivity;

import java.util.ArrayList;
import java.util.List;

public class YWIMKit {
	private static final int ERROR_NOT_AUTHORISED = 1;

	private final Context context;
	/** The IM account logged in, or null. */
	private String userId;
	private final List<IYWPushListener> pushListeners = new ArrayList<IYWPushListener>();
	private int unreadCount;

	private final IYWLoginService loginService = new IYWLoginService() {
		@Override
		public void login(YWLoginParam param, IWxCallback callback) {
			// Answers at once and never checks the password in param, where OpenIM checks the
			// account with its server and calls back later.
			if (!YWAPI.loginSucceeds) {
				callback.onError(ERROR_NOT_AUTHORISED, "not authorised");
				return;
			}
			userId = param.userId;
			callback.onSuccess();
		}

		@Override
		public void logout(IWxCallback callback) {
			userId = null;
			callback.onSuccess();
		}
	};

	private final IYWConversationService conversationService = new IYWConversationService() {
		@Override
		public int getAllUnreadCount() {
			return unreadCount;
		}

		@Override
		public void addPushListener(IYWPushListener listener) {
			pushListeners.add(listener);
		}

		@Override
		public YWConversation getTribeConversation(long tribeId) {
			return new YWConversation();
		}
	};

	YWIMKit(Context context) {
		this.context = context;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public Intent getChattingActivityIntent(String targetId) {
		return new Intent(context, ChatStandInActivity.class).putExtra(ChatStandInActivity.EXTRA_TARGET, targetId);
	}

	public Intent getConversationActivityIntent() {
		return new Intent(context, ChatStandInActivity.class).putExtra(ChatStandInActivity.EXTRA_USER, userId);
	}

	/**
	 * Test hook: a message arrives for the IM account toUserId. When that account is logged in, the
	 * unread count goes up and each push listener is told.
	 */
	public void receiveMessageForTest(String toUserId) {
		if (toUserId.equals(userId)) {
			unreadCount++;
			for (IYWPushListener listener : pushListeners) {
				// The contact and message handed over are empty, so a listener cannot read a
				// sender or content from them as it can from OpenIM's objects.
				listener.onPushMessage(new IYWContact() {
				}, new YWMessage() {
				});
			}
		}
	}
}
