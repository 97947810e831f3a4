/*
 * Draws the payment screen from Message objects. arg1 carries the UI style and obj a String array
 * ordered {title, confirm, cancel, hint}. Style 2 swaps in a security certificate layout. Other
 * messages with what 100 fill in the shared title, buttons, hint and progress bar.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellario.pay.opplugin.v2005.common.util.DataConverter;

// updates the payment UI from the messages it receives
final class LayoutHandler extends Handler {
	final SkyPayPluginServer server;

	public LayoutHandler(SkyPayPluginServer server, Looper looper) {
		super(looper);
		this.server = server;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages that arrive after the activity is gone or teardown has begun are dropped.
		if (server.activity == null || server.destroying) {
			return;
		}
		// Every required view must exist. Otherwise the message is ignored.
		if (server.titleView == null) {
			return;
		}
		if (server.confirmButton == null) {
			return;
		}
		if (server.cancelButton == null) {
			return;
		}

		// arg1 holds the uiStyle passed to PluginCallback.showDialog.
		switch (msg.arg1) {
		case 2: {
			String[] messages = (String[]) msg.obj;
			// Style 2 needs at least three strings; the first three are passed in order to the
			// certificate view.
			if (messages.length < 3) {
				return;
			}

			// SMS data is prepared before the certificate view is built from the three strings.
			server.prepareSmsData();

			server.rootView = server.getMain_sm_secutity_certificate_View(
					messages[0], messages[1], messages[2]);
			// The pay screen's auth button goes with it, so later auth info is not shown there.
			SkyPayPluginServer.clearAuthButton(server);
			// The content swap is posted to the UI thread. The layout params and padding below are
			// set on the same rootView object.
			server.activity.runOnUiThread(new ShowContentRunnable(this));
			server.rootView.setLayoutParams(new FrameLayout.LayoutParams(server.screenWidth,
					server.screenHeight));
			// Horizontal padding is the screen width over 24 on large layouts, otherwise over 16,
			// both integer division, and is then converted from dip. For example, width 480 gives
			// 20 dip or 30 dip.
			if (server.largeLayout) {
				server.rootView.setPadding(
						DataConverter.dipToPx(server.activity,
								server.screenWidth / 24), 0,
						DataConverter.dipToPx(server.activity,
								server.screenWidth / 24), 0);
			} else {
				server.rootView.setPadding(
						DataConverter.dipToPx(server.activity,
								server.screenWidth / 16), 0,
						DataConverter.dipToPx(server.activity,
								server.screenWidth / 16), 0);
			}
			return;
		}
		default:
			// Every style except 5 resets the title's top margin to 20 dip. A visible cancel
			// button then zeroes it again below.
			if (5 != msg.arg1) {
				ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) server.titleView
						.getLayoutParams();
				titleParams.topMargin = DataConverter.dipToPx(server.context,
						20f);
				server.titleView.setLayoutParams(titleParams);
			}

			// Only what 100 carries texts. Other messages only get the margin change above.
			if (msg.what == 100) {
				String[] messages = (String[]) msg.obj;
				if (messages.length < 3) {
					return;
				}

				// show or hide the progress bar
				if ((server.pollTimer != null || 4 == msg.arg1)
						&& server.progressBar != null
						&& server.progressBar.getVisibility() == View.GONE) {
					server.progressBar.setVisibility(View.VISIBLE);
				} else if (server.pollTimer == null
						&& 4 != msg.arg1
						&& server.progressBar != null
						&& server.progressBar.getVisibility() == View.VISIBLE) {
					server.progressBar.setVisibility(View.GONE);
				}

				// set title
				if (server.titleView != null) {
					if (messages[0] != null) {
						server.titleView.setText(messages[0]);
					}
				}

				// A null confirm text hides the confirm button.
				if (messages[1] != null) {
					if (server.confirmButton != null) {
						server.confirmButton.setText(messages[1]);
						server.confirmButton.setVisibility(View.VISIBLE);
					}
				} else {
					if (server.confirmButton != null) {
						server.confirmButton.setVisibility(View.GONE);
					}
				}

				// remove the title's top margin when the cancel button is shown
				if (messages[2] != null) {
					if (server.cancelButton != null) {
						server.cancelButton.setVisibility(View.VISIBLE);
					}
					ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) server.titleView
							.getLayoutParams();
					titleParams.topMargin = 0;
					server.titleView.setLayoutParams(titleParams);
				} else {
					if (server.cancelButton != null) {
						server.cancelButton.setVisibility(View.GONE);
					}
				}

				// The hint is optional. Arrays shorter than 4 or with a null fourth entry hide it.
				if (messages.length >= 4 && messages[3] != null) {
					if (server.hintView != null) {
						if (server.hintView.getVisibility() != View.VISIBLE) {
							server.hintView.setVisibility(View.VISIBLE);
						}
						server.hintView.setText(messages[3]);
					}
				} else {
					if (server.hintView != null
							&& server.hintView.getVisibility() != View.GONE) {
						server.hintView.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
	}
}
