/*
 * Stand-in for an OpenIM message (one arrives only by YWIMKit.receiveMessageForTest).
 */
package com.alibaba.mobileim.conversation;

/**
 * Empty in this stub; OpenIM's message gives its author and content.
 */
public interface YWMessage {
}
