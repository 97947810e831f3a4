package com.mellario.pay.opplugin.v2005.services;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final SkyPayRemoteAPKService service;

	private MessageHandler(SkyPayRemoteAPKService service) {
		this.service = service;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	MessageHandler(SkyPayRemoteAPKService service, byte b) {
		this(service);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 1000 carries a result string in obj and ends the request like a remote result.
		if (msg.what == 1000) {
			String data = (String) msg.obj;
			this.service.notifyResult(data, true);
		}
	}
}
