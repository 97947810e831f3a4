package com.mellario.pay.opplugin.v2005.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// on a broadcast, stops waiting and confirms a pending payment
final class ConfirmReceiver extends BroadcastReceiver {
	final SkyPayPluginServer server;

	ConfirmReceiver(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The wait for the channel ends on every broadcast. Confirmation happens only if one is
		// pending.
		SkyPayPluginServer.clearSmsStarted(server);
		if (server.confirmPending) {
			// The network retry timer is stopped first so it cannot also replay the confirmation.
			server.cancelNetworkTimer();
			server.dealConfirmBtnOnClick();
		}
	}
}
