/*
 * Stand-in for OpenIM's new-message listener (messages arrive only by YWIMKit.receiveMessageForTest).
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IYWPushListener {
	void onPushMessage(IYWContact contact, YWMessage message);

	void onPushMessage(YWTribe tribe, YWMessage message);
}
