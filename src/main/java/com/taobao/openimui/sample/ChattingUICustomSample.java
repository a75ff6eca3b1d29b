package com.taobao.openimui.sample;

/**
 * 聊天界面的自定义 (bound to OpenIM's CHATTING_FRAGMENT_UI_POINTCUT in AppModel).
 * The chat screen keeps OpenIM's own look, so nothing is overridden.
 */
public class ChattingUICustomSample {
}
