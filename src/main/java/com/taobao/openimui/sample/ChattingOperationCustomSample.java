/*
 * A single static slot shared by every chat screen: whoever set it last receives
 * onSelectCompleted, and nothing here clears it, so an earlier listener stays until it is
 * replaced.
 */
package com.taobao.openimui.sample;

import java.util.List;

/**
 * 聊天界面操作的自定义 (bound to OpenIM's CHATTING_FRAGMENT_OPERATION_POINTCUT in AppModel).
 * When a chat picks a contact, it sets selectContactListener and opens ContactsActivity with
 * fromPage "ChattingOperation"; the tapped contact comes back as "userId#code#nickName#face".
 */
public class ChattingOperationCustomSample {
	public static SelectContactListener selectContactListener;

	public interface SelectContactListener {
		void onSelectCompleted(List<String> contacts);
	}
}
