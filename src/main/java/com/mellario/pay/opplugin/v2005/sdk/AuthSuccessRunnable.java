/*
 * Applies a successful auth result to the payment server, then shows a long congratulation toast
 * on the server's activity; it must run on the UI thread.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.widget.Toast;

import com.mellario.payment.android.model.auth.UserAuthInfo;

final class AuthSuccessRunnable implements Runnable {
	final SkyPayPluginServer server;
	private final UserAuthInfo authInfo;

	AuthSuccessRunnable(SkyPayPluginServer server, UserAuthInfo authInfo) {
		this.server = server;
		this.authInfo = authInfo;
	}

	@Override
	public final void run() {
		SkyPayPluginServer.applyAuthInfo(server, authInfo);

		Toast.makeText(server.activity, "恭喜您，认证成功！", Toast.LENGTH_LONG).show();
	}
}
