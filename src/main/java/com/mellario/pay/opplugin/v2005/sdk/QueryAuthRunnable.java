/*
 * Runs the auth info query off the UI thread and routes the outcome. A success goes to
 * onAuthInfoReceived. A failed result or a non-200 response becomes a toast on the UI thread.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.payment.android.model.auth.QueryAuthInfoResponse;
import com.mellario.payment.android.model.common.ResponseInfo;

final class QueryAuthRunnable implements Runnable {
	final SkyPayPluginServer server;

	QueryAuthRunnable(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {

		// queryingAuth stays true for the whole query, so button clicks meanwhile show a "please
		// wait" toast instead of acting.
		server.queryingAuth = true;
		ResponseInfo responseInfo = SkyPayPluginServer.requestAuthInfo(server);
		// The flag is cleared as soon as the request returns, whatever its outcome.
		server.queryingAuth = false;

		// If the activity is gone, the result is discarded without feedback.
		if (server.activity != null) {
			// Code 200 only means the request went through. The parsed body's isSuccess decides
			// the auth outcome.
			if (responseInfo.getMsgCode() == 200) {
				QueryAuthInfoResponse responseObject = DataConverter.fromJson(
						responseInfo.getResponseData(),
						QueryAuthInfoResponse.class);
				if (responseObject.isSuccess()) {
					SkyPayPluginServer.onAuthInfoReceived(server, responseObject);
				} else {
					server.activity.runOnUiThread(new QueryFailToast(this));
				}
			} else {
				server.activity.runOnUiThread(new QueryErrorToast(this,
						responseInfo));
			}
		}

	}
}
