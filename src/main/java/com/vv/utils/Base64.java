/*
 * Thin instance wrapper over android.util.Base64 in DEFAULT mode; malformed input makes the
 * platform decoder throw IllegalArgumentException.
 */
package com.vv.utils;

/**
 * Base64 decoding of the backend's encrypted answers.
 */
public class Base64 {

	/** Decodes Base64 text; line breaks in it are skipped. */
	public byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
