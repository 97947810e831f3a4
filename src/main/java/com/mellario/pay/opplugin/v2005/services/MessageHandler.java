/*
 * Turns messages whose what code is 1000 into an ending result for the proxy, using the message
 * object as the result string; other codes are ignored.
 */
package com.mellario.pay.opplugin.v2005.services;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final SkyPayRemoteAPKService service;

	MessageHandler(SkyPayRemoteAPKService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1000) {
			this.service.notifyResult((String) msg.obj, true);
		}
	}
}
