/*
 * Ends the plugin through the callback's server, with onDestroy(true, false), when posted to the
 * UI thread.
 */
package com.mellario.pay.opplugin.v2005.sdk;

// end a plugin activity
final class DestroyRunnable implements Runnable {
	final PluginCallback callback;

	DestroyRunnable(PluginCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.server.onDestroy(true, false);
	}
}
