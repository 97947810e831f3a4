/*
 * Runs off the UI thread. It waits on the shared lock for the remote service to bind, then either
 * reports failure, shows a "payment already in progress" dialog, or registers the callback and
 * requests the payment.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.os.Message;

// waits for the remote service, then requests the payment from it
final class PayRequestRunnable implements Runnable {
	final SkyPayPluginServer server;

	PayRequestRunnable(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		try {
			// wait releases the lock, so ServiceConnector or a click runnable can notify. The wait
			// also ends after 4000 ms without one.
			synchronized (server.lock) {
				// no connection established
				if (server.remoteApkService == null) {
					server.lock.wait(4000);
				}
			}
			// The service is checked again because the wait can end by timeout or by an unrelated
			// notify.
			if (server.remoteApkService == null) {
				server.remoteCallback.showTip("msg_code=101&error_code=209",
						true);
			} else if (server.remoteApkService.getPayStatus() != 0) {
				SkyPayPluginServer.markWaiting(server);
				Message message = new Message();
				message.what = 100;
				// message data is {title, ok, cancel, hint}
				message.obj = new String[] { "上次支付正在进行中，请您稍后再试！", "确定", null, null };
				SkyPayPluginServer.sendUiMessage(server, message);
			} else {
				// The callback is registered before requestPay so the service can report results
				// back.
				server.remoteApkService.registerCallback(server.remoteCallback);
				server.remoteApkService.requestPay(server.orderInfo);
			}
		} catch (Exception e) {
			// Any failure here reports code 209 and ends the plugin.
			server.remoteCallback.showTip("msg_code=101&error_code=209", true);
		}
	}
}
