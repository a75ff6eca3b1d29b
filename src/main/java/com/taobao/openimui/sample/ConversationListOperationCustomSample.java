package com.taobao.openimui.sample;

/**
 * 会话列表操作的自定义 (bound to OpenIM's CONVERSATION_FRAGMENT_OPERATION_POINTCUT in AppModel).
 * The conversation list keeps OpenIM's own actions, so nothing is overridden.
 */
public class ConversationListOperationCustomSample {
}
