/*
 * Stand-in for an OpenIM contact (the sender of a message that YWIMKit.receiveMessageForTest delivers).
 */
package com.alibaba.mobileim.contact;

/**
 * Empty in this stub; OpenIM's contact gives its user id and app key.
 */
public interface IYWContact {
}
