/*
 * Part of the stand-in for the app's server (see Backend.java): registers each area's endpoints.
 */
package com.vv.backend;

final class Apis {
	private Apis() {
	}

	static void register(Backend backend) {
		StoreApi.register(backend);
		UserApi.register(backend);
		DiscoverApi.register(backend);
		FriendApi.register(backend);
		DetailApi.register(backend);
		ShopApi.register(backend);
		CommunityApi.register(backend);
	}
}
