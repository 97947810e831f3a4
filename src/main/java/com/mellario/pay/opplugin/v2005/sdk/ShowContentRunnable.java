/*
 * Swaps the activity content to the handler server's rootView; it must run on the UI thread.
 */
package com.mellario.pay.opplugin.v2005.sdk;

final class ShowContentRunnable implements Runnable {
	final LayoutHandler parent;

	ShowContentRunnable(LayoutHandler parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.server.activity.setContentView(parent.server.rootView);
	}
}
