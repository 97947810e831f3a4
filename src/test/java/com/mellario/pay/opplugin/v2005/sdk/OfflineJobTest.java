package com.mellario.pay.opplugin.v2005.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.pay.opplugin.v2005.sms.channel.SmsChannelManager;
import com.mellario.pay.sdk.SkyPayActivity;
import com.mellario.payment.android.model.sms.ChannelTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobTest extends HostTestBase {
	/**
	 * The unpaid answer for price 250 that the billing service sends back, wrapped as a message
	 * with what=1000.
	 */
	private static final String UNPAID = "what=1000 obj=msg_code=101&pay_status=unpaid&price=250";

	@Test
	public void payWhileOfflineResumesWhenTheNetworkComesBack() {
		device.setNetwork(false, false);
		SkyPayActivity activity = device.launch(ORDER);
		assertEquals(14, activity.server.payState);
		assertTrue("wifi switched on", device.app.getSystemService(WifiManager.class).isWifiEnabled());
		assertNotNull("the 15 s retry is armed", ReflectionHelpers.getField(activity.server, "networkTimer"));

		press(activity, "confirm");
		// While offline, confirming sends nothing to the caller, so the list stays empty until the
		// network comes back.
		device.idle(300);
		assertTrue(device.messages.isEmpty());
		device.comeOnline();

		assertEquals(UNPAID, awaitMessage(1));
	}

	@Test
	public void noNetworkAndNoSavedChannelAsksForTheSettings() {
		device.setNetwork(false, true);
		SkyPayActivity activity = device.launch(ORDER);
		assertEquals("当前无网络连接，若您需要付费，请设置网络！", title(activity));
		assertEquals("设置网络", activity.server.confirmButton.getText().toString());

		press(activity, "confirm");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(device.app).getNextStartedActivity().getAction());

		// back from the settings, still offline: the five-tick countdown, then the check again
		device.controller.pause().stop().restart().start().resume();
		awaitTitle(activity, "正在处理");
		assertEquals("正在处理，请您耐心等候", title(activity));
		awaitTitle(activity, "当前无网络连接");
		// The five ticks count down to 0 before the no-network hint shows again.
		assertEquals(0, activity.server.countdown);

		// a price that is no whole number of cents finds no saved channel either
		device.end();
		SkyPayActivity cents = device.launch("payMethod=sms&price=2.5&appId=1001&orderDesc=N.NN");
		assertEquals("当前无网络连接，若您需要付费，请设置网络！", title(cents));
	}

	@Test
	public void savedChannelPaysOffline() {
		device.launch(ORDER);
		device.idleUntil(() -> ChannelState.getChannelInfo() != null, 5000);
		device.end();
		ChannelState.clear();
		device.setNetwork(false, true);

		SkyPayActivity activity = device.launch(ORDER);
		// The order price of 250 cents is shown as 2.5元.
		assertEquals("购买100金币，需花费2.5元", title(activity));
		press(activity, "confirm");

		assertEquals(UNPAID, awaitMessage(2));
		// The pay server hands out P1 first, so the offline pay used the channel saved by the
		// online launch and got no new one.
		assertEquals("P1", ChannelState.getChannelInfo().getPayId());
	}

	@Test
	public void channelTableCoversPriceAndApp() {
		ChannelTable table = DataConverter.fromJson(
				"{\"channels\":{\"1001\":{\"payId\":\"P7\",\"paySmsInfos\":[{\"price\":100},{\"price\":150}]}}}",
				ChannelTable.class);

		// The two SMS prices add up to 100 + 150 = 250, which matches the price; 300 is not
		// matched.
		assertTrue(SmsChannelManager.isChannelAvailable(device.app, table, 250, "1001"));
		assertFalse("other price", SmsChannelManager.isChannelAvailable(device.app, table, 300, "1001"));
		assertFalse("other app", SmsChannelManager.isChannelAvailable(device.app, table, 250, "1002"));

		// A failed createChannel leaves ChannelState empty, so a later offline pay finds no
		// channel from it.
		assertFalse(SmsChannelManager.createChannel(device.app, table, 300, "1001"));
		assertNull(ChannelState.getChannelInfo());
		assertTrue(SmsChannelManager.createChannel(device.app, table, 250, "1001"));
		assertEquals("P7", ChannelState.getChannelInfo().getPayId());
	}
}
