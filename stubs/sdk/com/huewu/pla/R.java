/*
 * Stand-in for the PLA library's resource class: the one member the app reads, with the value of
 * the same-named member of com.vv.beelade.R.
 */
package com.huewu.pla;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f0600b8;
	}
}
