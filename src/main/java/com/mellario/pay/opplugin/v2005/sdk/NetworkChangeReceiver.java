package com.mellario.pay.opplugin.v2005.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellario.pay.opplugin.v2005.common.util.SimCardUtil;

// resumes a payment that waits for the network once a connection is back
final class NetworkChangeReceiver extends BroadcastReceiver {
	/**
	 * Read on every broadcast; the receiver acts only through this session.
	 */
	final SkyPayPluginServer server;

	NetworkChangeReceiver(SkyPayPluginServer server) {
		this.server = server;
	}

	/**
	 * Broadcasts in any other state, or while still offline, are ignored.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only state 14 (network being opened) waits here; the retry timer is no longer needed.
		if (server.payState == 14 && SimCardUtil.isNetworkConnected(context)) {
			server.cancelNetworkTimer();
			server.resumeAfterNetwork();
		}
	}
}
