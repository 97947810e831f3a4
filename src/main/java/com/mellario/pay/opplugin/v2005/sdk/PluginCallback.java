/*
 * Receives UI requests from the payment service. Dialogs become LayoutHandler messages through
 * sendUiMessage. Tips go to the server's callback dispatch and can end the plugin.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.os.Message;
import android.os.RemoteException;

final class PluginCallback implements PluginListener {
	final SkyPayPluginServer server;

	PluginCallback(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void showDialog(String title, String positiveButton,
			String negativeButton, String hint, int uiStyle) {
		// While tearing down, the remote UI is told to close instead of drawing a new dialog.
		if (server.destroying) {
			try {
				server.remoteApkService.onCloseUI();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// The poll timer is cancelled so its ticks stop replacing this dialog.
			server.cancelPollTimer();
			Message message = new Message();
			message.obj = new String[] { title, positiveButton,
					negativeButton, hint };
			message.arg1 = uiStyle;
			SkyPayPluginServer.sendUiMessage(server, message);
		}
	}

	@Override
	public final void showTip(String message, boolean bEnd) {
		// Tips use what 1000 and carry the raw message string.
		Message msgTip = new Message();
		msgTip.what = 1000;
		msgTip.obj = message;
		SkyPayPluginServer.dispatchToCallback(server, msgTip);
		if (bEnd) {
			// Teardown runs on the UI thread when an activity exists, otherwise directly on the
			// calling thread.
			if (server.activity != null) {
				server.activity.runOnUiThread(new DestroyRunnable(this));
			} else {
				server.onDestroy(true, false);
			}
		}
	}
}
