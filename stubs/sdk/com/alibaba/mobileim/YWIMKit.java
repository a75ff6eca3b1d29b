/*
 * Stand-in for OpenIM's UI kit (the IM service cannot be had here). Login fails through
 * IWxCallback.onError as not authorised unless YWAPI.setLoginSucceedsForTest(true); logout succeeds.
 * Nothing arrives, so unread counts are 0. The chat and conversation-list intents open
 * ChatStandInActivity, which shows whom the screen is for.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.ui.ChatStandInActivity;

public class YWIMKit {
	private static final int ERROR_NOT_AUTHORISED = 1;

	private final Context context;
	/** The IM account logged in, or null. */
	private String userId;

	private final IYWLoginService loginService = new IYWLoginService() {
		@Override
		public void login(YWLoginParam param, IWxCallback callback) {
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
			return 0;
		}

		@Override
		public void addPushListener(IYWPushListener listener) {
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
}
