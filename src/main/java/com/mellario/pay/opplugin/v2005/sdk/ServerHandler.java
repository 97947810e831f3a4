/*
 * On any message, ends the plugin and then forwards a copy of the message to the listener handler.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServerHandler extends Handler {
	final SkyPayPluginServer server;

	public ServerHandler(SkyPayPluginServer server, Looper looper) {
		super(looper);
		this.server = server;
	}

	@Override
	public final void handleMessage(Message msg) {

		server.onDestroy(true, true);

		// A copy is sent because the incoming Message is still being dispatched and cannot be
		// queued again.
		Message tip = new Message();
		tip.what = msg.what;
		tip.arg1 = msg.arg1;
		tip.arg2 = msg.arg2;
		tip.obj = msg.obj;
		server.listenerHandler.sendMessage(tip);

		super.handleMessage(msg);
	}
}
