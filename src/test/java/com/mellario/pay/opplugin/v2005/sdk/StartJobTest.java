package com.mellario.pay.opplugin.v2005.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.sdk.SkyPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends HostTestBase {

	@Test
	public void openPaySessionShowsOrderAndGetsChannel() {
		SkyPayActivity activity = sessionWithChannel(ORDER);

		// An accepted order gives payResult 0; a rejected one gives -1.
		assertEquals(0, activity.payResult);
		assertEquals("购买100金币，需花费2.5元", title(activity));
		TextView hint = (TextView) activity.findViewById(activity.id("tv_hint"));
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertTrue(hint.getText().length() > 0);
		assertEquals(View.GONE, activity.findViewById(activity.id("auth_btn")).getVisibility());
		String request = device.payServer.received("/sms/channel").get(0);
		// The price goes to the pay server as the string "250", in cents.
		assertTrue(request, request.contains("\"price\":\"250\"") && request.contains("\"appId\":\"1001\""));
		assertEquals(250, ChannelState.getChannelInfo().getPaySmsInfos().get(0).getPrice());
		// the channel broadcast reached ConfirmReceiver, which ends the wait for the channel
		assertFalse(activity.server.smsStarted);
	}

	@Test
	public void payReturnCodesAndOrderMistakes() {
		SkyPayActivity host = Robolectric.buildActivity(SkyPayActivity.class).get();
		TextView title = new TextView(host);
		Button confirm = new Button(host);
		TextView cancel = new TextView(host);

		// A server that was never initialised returns 2 from pay.
		SkyPayPluginServer fresh = new SkyPayPluginServer();
		assertEquals("pay before init", 2, fresh.pay(host, ORDER, null, title, confirm, cancel));

		SkyPayActivity noTitle = device.launch(ORDER);
		// Without a title view, pay returns -1.
		assertEquals(-1, noTitle.server.pay(noTitle, ORDER, null, null, confirm, cancel));
		device.end();

		// A price key with no value is refused before any session: payResult is -1 and a toast is
		// shown.
		SkyPayActivity rejected = device.launch("payMethod=sms&price");
		assertEquals(-1, rejected.payResult);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单请求字符串有误"));
		device.end();

		// The session opens (payResult 0) but shows the item-description hint, and confirming
		// gives error 211.
		SkyPayActivity noDesc = device.launch("payMethod=sms&price=250&appId=1001&orderDesc=购买100金币");
		assertEquals(0, noDesc.payResult);
		assertEquals("请传入付费道具描述参数！", title(noDesc));
		// A second pay while one is running returns 1.
		assertEquals("a payment in progress", 1,
				noDesc.server.pay(noDesc, ORDER, null, title, confirm, cancel));
		device.messages.clear();
		press(noDesc, "confirm");
		assertEquals("what=1000 obj=msg_code=101&error_code=211", awaitMessage(1));
	}
}
