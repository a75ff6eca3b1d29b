/*
 * Stand-in for an OpenIM contact (the stand-in has none).
 */
package com.alibaba.mobileim.contact;

public interface IYWContact {
}
