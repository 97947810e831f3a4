/*
 * Enlarges the cancel button's touch area and installs it as a TouchDelegate on the given parent
 * view. Its hit rect is only valid after layout.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

// expand the click area of the cancel button
final class TouchAreaExpander implements Runnable {
	final SkyPayPluginServer server;
	private final View view;

	TouchAreaExpander(SkyPayPluginServer server, View view) {
		this.server = server;
		this.view = view;
	}

	@Override
	public final void run() {
		Rect rect = new Rect();
		server.cancelButton.getHitRect(rect);
		// The margins are in pixels. For example, a hit rect spanning 100 to 200 horizontally
		// becomes 50 to 221.
		rect.left -= 50;
		rect.right += 21;
		rect.bottom += 18;
		rect.top -= 21;
		TouchDelegate touchDelegate = new TouchDelegate(rect,
				server.cancelButton);
		view.setTouchDelegate(touchDelegate);
	}
}
