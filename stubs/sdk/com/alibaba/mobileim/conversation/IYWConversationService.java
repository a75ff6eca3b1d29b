/*
 * Stand-in for OpenIM's conversation service; YWIMKit answers it.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

public interface IYWConversationService {
	int getAllUnreadCount();

	void addPushListener(IYWPushListener listener);

	YWConversation getTribeConversation(long tribeId);
}
