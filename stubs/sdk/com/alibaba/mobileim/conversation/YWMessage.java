/*
 * Stand-in for an OpenIM message (the stand-in receives none).
 */
package com.alibaba.mobileim.conversation;

public interface YWMessage {
}
