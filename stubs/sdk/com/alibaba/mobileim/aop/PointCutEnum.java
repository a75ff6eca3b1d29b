/*
 * Stand-in for OpenIM's customisation points (the places of its chat screens an app may customise).
 */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
	CONVERSATION_FRAGMENT_UI_POINTCUT,
	CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
	CHATTING_FRAGMENT_UI_POINTCUT,
	CHATTING_FRAGMENT_OPERATION_POINTCUT
}
