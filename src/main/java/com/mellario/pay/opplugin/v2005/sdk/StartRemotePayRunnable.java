/*
 * Calls startRemotePay on the server when run.
 */
package com.mellario.pay.opplugin.v2005.sdk;

final class StartRemotePayRunnable implements Runnable {
	final SkyPayPluginServer server;

	StartRemotePayRunnable(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		server.startRemotePay();
	}
}
