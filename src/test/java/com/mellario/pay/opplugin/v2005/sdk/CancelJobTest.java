package com.mellario.pay.opplugin.v2005.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellario.pay.common.service.PayCtrlService;
import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.sdk.SkyPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelJobTest extends HostTestBase {

	private SharedPreferences syncPrefs() {
		// The same file name as SmsChannelHelper.PREFS; mode 0 is private.
		return device.app.getSharedPreferences("mellario_pay_sms", 0);
	}

	/** Presses the host's cancel and gives what the caller gets. */
	private String cancel(SkyPayActivity activity) {
		device.messages.clear();
		activity.server.cancelButton.performClick();
		String message = awaitMessage(1);
		// Every cancel also ends the host activity, not only the message to the caller.
		assertTrue("the session ended", activity.isFinishing());
		return message;
	}

	@Test
	public void cancelWithoutRemoteServiceRecordsTheCancel() {
		// online, no channel (the pay server has none for an order without an app): the order is uploaded
		String noApp = "payMethod=sms&price=250&orderDesc=N.NN";
		assertEquals("what=1000 obj=msg_code=101&error_code=503", cancel(sessionWithChannel(noApp)));
		// The upload runs in the background, so wait for it before reading the server's log.
		device.idleUntil(() -> !device.payServer.received("/pay/cancel").isEmpty(), 5000);
		assertEquals(noApp, device.payServer.received("/pay/cancel").get(0));

		// online with a channel: the failed sync record is saved with status 0 and SynService asked for
		assertEquals("what=1000 obj=msg_code=101&error_code=503", cancel(sessionWithChannel(ORDER)));
		JsonObject record = JsonParser.parseString(syncPrefs().getString("sync_info", null)).getAsJsonObject();
		JsonObject firstSms = record.getAsJsonArray("smsStaInfos").get(0).getAsJsonObject();
		assertEquals(503, firstSms.get("smsFailCode").getAsInt());
		assertEquals(3, firstSms.get("smsStatus").getAsInt());
		assertEquals(0, record.get("realPrice").getAsInt());
		// Status 0 marks a record saved online and handed to SynService; 2 marks one saved
		// offline.
		assertEquals(0, syncPrefs().getInt("sync_status", -1));
		Intent started = shadowOf(device.app).getNextStartedService();
		assertEquals("com.mellario.pay.sms.service.SynService", started.getComponent().getClassName());

		// an SMS to be sent again twice gives two entries more, with the ids after its own
		SkyPayActivity resent = sessionWithChannel(ORDER);
		// Changed on the live session channel before the cancel, so the record reflects the
		// resends.
		ChannelState.getChannelInfo().getPaySmsInfos().get(0).setResendTimes(2);
		assertEquals("what=1000 obj=msg_code=101&error_code=503", cancel(resent));
		JsonArray entries = JsonParser.parseString(syncPrefs().getString("sync_info", null)).getAsJsonObject()
				.getAsJsonArray("smsStaInfos");
		assertEquals(3, entries.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, entries.get(i).getAsJsonObject().get("smsId").getAsInt());
		}

		// offline with a channel: saved with status 2
		syncPrefs().edit().clear().commit();
		SkyPayActivity offline = sessionWithChannel(ORDER);
		device.setNetwork(false, true);
		assertEquals("what=1000 obj=msg_code=101&error_code=503", cancel(offline));
		assertTrue(syncPrefs().contains("sync_info"));
		assertEquals(2, syncPrefs().getInt("sync_status", -1));

		// offline with a closed channel: cached (not marked for a later upload), and it travels with
		// the next channel request
		syncPrefs().edit().clear().commit();
		// Online to obtain a channel, then offline before the cancel.
		device.setNetwork(true, true);
		SkyPayActivity closed = sessionWithChannel(ORDER);
		device.setNetwork(false, true);
		ChannelState.markClosed();
		assertEquals("what=1000 obj=msg_code=101&error_code=503", cancel(closed));
		assertEquals(0, syncPrefs().getInt("sync_status", -1));
		device.setNetwork(true, true);
		// Counts the earlier requests so the check looks only at the new one.
		int requests = device.payServer.received("/sms/channel").size();
		sessionWithChannel(ORDER);
		assertTrue(device.payServer.received("/sms/channel").get(requests).contains("\"smsSynDataInfo\""));
	}

	@Test
	public void cancelAfterConfirmReachesTheBillingService() {
		PayCtrlService.requestAuth("认证", "10690000", "RZ");
		SkyPayActivity activity = sessionWithChannel(ORDER);
		press(activity, "confirm");
		device.idleUntil(() -> device.button("立即认证") != null, 12000);

		assertEquals("what=1000 obj=msg_code=101&pay_status=exit", cancel(activity));
	}

	@Test
	public void endingTheHostActivityEndsTheSession() {
		SkyPayActivity activity = sessionWithChannel(ORDER);
		// Back (4) is consumed and Home (3) is not.
		assertTrue("back key consumed", activity.server.onKeyDown(4, null));
		assertFalse(activity.server.onKeyDown(3, null));
		assertTrue("touches swallowed", activity.server.onTouchEvent(null));

		device.end();
		activity.server.onDestroy();
		// Ending the host activity gives the caller error_code 208 and broadcasts exit_ation_sdk.
		assertEquals("[what=1000 obj=msg_code=101&error_code=208]", device.messages.toString());
		assertEquals("exit_ation_sdk", shadowOf(device.app).getBroadcastIntents().stream()
				.filter(i -> "exit_ation_sdk".equals(i.getAction())).findFirst().get().getAction());

		SkyPayActivity paying = device.launch("payMethod=sms&price=250&appId=1001&orderDesc=无");
		// init returns 1 while a payment is running, and -1 when given no handler.
		assertEquals("init during a payment", 1, paying.server.init(new Handler(), null));
		assertEquals(-1, new SkyPayPluginServer().init(null, null));
	}
}
