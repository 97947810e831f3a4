package com.mellario.pay.opplugin.v2005.sdk;

import android.widget.TextView;

import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.sdk.HostDevice;
import com.mellario.pay.sdk.SkyPayActivity;

import org.junit.After;
import org.junit.Before;

/** A device with the host example, the billing stand-in and the pay server stand-in. */
abstract class HostTestBase {
	static final String ORDER = "payMethod=sms&price=250&appId=1001&orderDesc=购买100金币，需花费N.NN元";

	HostDevice device;

	@Before
	public void startDevice() throws Exception {
		device = new HostDevice();
	}

	@After
	public void stopServer() {
		device.payServer.stop();
	}

	/** A pay session whose channel has arrived from the pay server. */
	SkyPayActivity sessionWithChannel(String order) {
		return sessionWithChannel(order, null);
	}

	SkyPayActivity sessionWithChannel(String order, String frame) {
		SkyPayActivity activity = device.launch(order, frame);
		// Waits for the channel to arrive and for SMS sending to stop, so every test starts from
		// an idle session.
		device.idleUntil(() -> ChannelState.getChannelInfo() != null && !activity.server.smsStarted, 5000);
		return activity;
	}

	String title(SkyPayActivity activity) {
		return ((TextView) activity.findViewById(activity.id("title"))).getText().toString();
	}

	void press(SkyPayActivity activity, String id) {
		activity.findViewById(activity.id(id)).performClick();
	}

	/** Waits for the caller to get its n-th message and gives it. */
	String awaitMessage(int n) {
		device.idleUntil(() -> device.messages.size() >= n, 12000);
		// Gives null on timeout instead of failing, so the caller's assertEquals shows what was
		// expected.
		return device.messages.size() >= n ? device.messages.get(n - 1) : null;
	}

	void awaitTitle(SkyPayActivity activity, String text) {
		device.idleUntil(() -> title(activity).startsWith(text), 12000);
	}
}
