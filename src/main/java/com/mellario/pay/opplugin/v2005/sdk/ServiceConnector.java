/*
 * Tracks the binding to the payment service. On connect it stores the service and wakes the thread
 * waiting on the shared lock. On disconnect it clears the service and may end the plugin.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mellario.pay.opplugin.v2005.services.PayServiceBinder;

// Service connection's handle
final class ServiceConnector implements ServiceConnection {
	final SkyPayPluginServer server;

	ServiceConnector(SkyPayPluginServer server) {
		this.server = server;
	}

	// keep the service from the binder and wake up the waiting thread
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (server.lock) {
			// Any other binder type leaves the service null. The notify still runs, so the waiting
			// thread wakes and reports code 209.
			if (service instanceof PayServiceBinder) {
				PayServiceBinder binder = (PayServiceBinder) service;
				server.remoteApkService = binder.getService();
			}
			server.lock.notify();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		server.remoteApkService = null;
		// Only while payState is 11 does a lost service report code 205 and end the plugin.
		if (server.payState == 11) {
			try {
				server.remoteCallback.showTip("msg_code=101&error_code=205",
						true);
			} catch (Exception e) {
			}
		}
	}
}
