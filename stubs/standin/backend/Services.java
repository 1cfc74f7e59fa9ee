/*
 * Part of the backend stand-in (see BackendServer): the list of service groups it answers. Each group is a
 * class with a static register(BackendServer); add a line here for a new one.
 */
package standin.backend;

final class Services {

	private Services() {
	}

	static void registerAll(BackendServer server) {
		AppServices.register(server);
		WalletServices.register(server);
		StartServices.register(server);
		PromoServices.register(server);
		OrderServices.register(server);
		PayPasswordServices.register(server);
		MeServices.register(server);
		HomeServices.register(server);
		NeighborServices.register(server);
		ChatServices.register(server);
	}
}
