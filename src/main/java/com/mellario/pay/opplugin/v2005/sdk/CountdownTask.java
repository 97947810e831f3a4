/*
 * Timer task that counts down once per run while it waits for network. It resumes the payment once
 * a connection appears, or hands off to the network check when the count runs out.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import com.mellario.pay.opplugin.v2005.common.util.SimCardUtil;

import java.util.TimerTask;

// counts down while waiting for the network
final class CountdownTask extends TimerTask {
	final SkyPayPluginServer server;

	CountdownTask(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		// The decrement comes before the check, so starting from 3 the third run without network
		// reaches 0.
		server.countdown--;
		if (SimCardUtil.isNetworkConnected(server.context)) {
			server.cancelCountdown();
			server.resumeAfterNetwork();
			return;
		}
		// Both branches cancel the countdown first so no further ticks arrive.
		if (server.countdown <= 0) {
			if (!SimCardUtil.isNetworkConnected(server.context)) {
				server.cancelCountdown();
				server.checkNetworkForPayment();
			}
		}
	}
}
