package com.mellario.pay.opplugin.v2005.sdk;

/**
 * Forwards a confirm click to the remote service, or ends with the 205 error tip if no service is
 * bound.
 */
final class ConfirmClickRunnable implements Runnable {
	final SkyPayPluginServer server;

	ConfirmClickRunnable(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		try {
			// lock is the monitor shared with PayRequestRunnable and
			// ServiceConnector.
			synchronized (server.lock) {
				if (server.remoteApkService != null) {
					server.remoteApkService.onClickConfirm();
				} else {
					server.remoteCallback.showTip("msg_code=101&error_code=205",
							true);
				}
				// Wakes one thread waiting on lock.
				server.lock.notify();
			}
		} catch (Exception e) {

		}
	}
}
