/*
 * Stand-in for an OpenIM conversation: no message arrives, so none is unread.
 */
package com.alibaba.mobileim.conversation;

public class YWConversation {

	public int getUnreadCount() {
		return 0;
	}
}
