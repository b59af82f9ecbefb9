// Stand-in server: the actions of one area (see ApiServer).
package com.evvinia.stubs.server;

final class PayActions {
	static void register(ApiServer server) {
	}
}
