// Stand-in server: the actions of one area (see ApiServer).
package com.evvinia.stubs.server;

final class FeeActions {
	static void register(ApiServer server) {
	}
}
