package com.taobao.openimui.sample;

/**
 * 会话列表界面的自定义 (bound to OpenIM's CONVERSATION_FRAGMENT_UI_POINTCUT in AppModel).
 * The conversation list keeps OpenIM's own look, so nothing is overridden.
 */
public class ConversationListUICustomSample {
}
