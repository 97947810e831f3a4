package com.mellario.pay.opplugin.v2005.sdk;

import java.util.TimerTask;

// stops the network timer and checks the network for the payment
final class RetryTimerTask extends TimerTask {
	final SkyPayPluginServer server;

	RetryTimerTask(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		server.cancelNetworkTimer();
		server.checkNetworkForPayment();
	}
}
