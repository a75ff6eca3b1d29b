/*
 * Stand-in for OpenIM's customisation binder: the stand-in chat screens have nothing to customise,
 * so a binding is accepted and has no effect.
 */
package com.alibaba.mobileim.aop;

public class AdviceBinder {

	public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
	}
}
