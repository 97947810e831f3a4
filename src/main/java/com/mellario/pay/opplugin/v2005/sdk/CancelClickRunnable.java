/*
 * Forwards a cancel click to the remote payment service while holding the server's shared lock. If
 * no service is bound, it reports tip code 205 with the end flag set instead.
 */
package com.mellario.pay.opplugin.v2005.sdk;

final class CancelClickRunnable implements Runnable {
	final SkyPayPluginServer server;

	CancelClickRunnable(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		// Any exception, including one from the remote call, is caught and ignored.
		try {
			synchronized (server.lock) {
				if (server.remoteApkService != null) {
					server.remoteApkService.onClickCancel();
				} else {
					server.remoteCallback.showTip("msg_code=101&error_code=205",
							true);
				}
				// Wakes one thread waiting on lock, as the confirm path does.
				server.lock.notify();
			}
		} catch (Exception e) {

		}
	}
}
