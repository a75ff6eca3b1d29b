/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area.
 */
package com.vv.backend;

final class CommunityApi {
	private CommunityApi() {
	}

	static void register(final Backend backend) {
	}
}
