/*
 * Stand-in for an OpenIM group conversation: no group message arrives, so none is unread.
 */
package com.alibaba.mobileim.conversation;

public class YWConversation {

	public int getUnreadCount() {
		return 0;
	}
}
