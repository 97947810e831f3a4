package com.mellario.pay.opplugin.v2005.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellario.pay.common.service.PayCtrlService;
import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceCallbackStub;
import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceStub;
import com.mellario.pay.sdk.HostDevice;
import com.mellario.pay.sdk.SkyPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class RemotePayJobTest extends HostTestBase {
	private static final String PAY_CTRL = "com.mellario.pay.common.service.PayCtrlService";

	@Test
	public void confirmPaysThroughRemoteServiceAndCallerGetsUnpaidAnswer() {
		SkyPayActivity activity = sessionWithChannel(ORDER);
		AtomicBoolean processingShown = new AtomicBoolean();

		press(activity, "confirm");
		// compareAndSet(false, …) latches the flag: once the processing title has been seen, it
		// stays true after the title changes.
		device.idleUntil(() -> {
			processingShown.compareAndSet(false, title(activity).equals("正在处理，请您耐心等候"));
			return activity.isFinishing();
		}, 15000);
		// Lets the answer posted while the activity finishes reach device.messages.
		device.idle(500);

		assertTrue("the poll screen showed", processingShown.get());
		assertEquals("[what=1000 obj=msg_code=101&pay_status=unpaid&price=250]", device.messages.toString());
		assertTrue("the session was torn down", activity.isFinishing());
		// The pay server decodes the Base64 body of /collect before recording it, so the body
		// parses as JSON here.
		JsonObject collected = JsonParser.parseString(device.payServer.received("/collect").get(0)).getAsJsonObject();
		assertEquals(HostDevice.IMSI, collected.get("imsi").getAsString());
		assertEquals(ORDER, collected.get("orderInfo").getAsString());
	}

	@Test
	public void requestPayErrorsReachTheCaller() {
		// A card order is refused with 301, because only SMS pay is taken.
		assertEquals("msg_code=101&error_code=301", errorAfterConfirm("payMethod=card&price=250&appId=1001",
				"订单信息有误，目前仅支持短信支付！（错误码：301）"));

		device.setSimReady(false);
		assertEquals("msg_code=101&error_code=303", errorAfterConfirm(ORDER,
				"未检测到可用的SIM卡，请插入SIM卡后再试！（错误码：303）"));
		// Restored so that each later case fails only for its own cause.
		device.setSimReady(true);

		device.setFreeStorage(10);
		assertEquals("msg_code=101&error_code=304", errorAfterConfirm(ORDER,
				"手机存储空间不足，请清理后再试！（错误码：304）"));
		// Restored for the same reason, so the busy case below is not refused for lack of storage.
		device.setFreeStorage(50000);

		// a pay left waiting in the remote service (here: for authentication) makes the next one busy
		PayCtrlService.requestAuth("认证", "10690000", "RZ");
		SkyPayActivity waiting = sessionWithChannel(ORDER);
		press(waiting, "confirm");
		// The 立即认证 button shows that the auth prompt reached the screen, so the first pay is now
		// waiting.
		device.idleUntil(() -> device.button("立即认证") != null, 12000);
		device.end();
		SkyPayActivity next = sessionWithChannel(ORDER);
		press(next, "confirm");
		awaitTitle(next, "上次支付正在进行中");
		assertEquals("上次支付正在进行中，请您稍后再试！", title(next));
		// The busy hint offers only 确定.
		assertEquals("确定", next.server.confirmButton.getText().toString());
	}

	@Test
	public void requestPayOfflineWithoutChannelRefusesAPriceThatIsNoWholeNumber() {
		// online, the pay server has no channel for the price; the connection drops before confirm
		SkyPayActivity activity = device.launch("payMethod=sms&price=2.5&appId=1001&orderDesc=N.NN");
		// The network drops only after the channel request was sent, so the offline path runs with
		// no channel saved.
		device.idleUntil(() -> !device.payServer.received("/sms/channel").isEmpty(), 5000);
		device.setNetwork(false, true);
		press(activity, "confirm");
		String hint = "当前无网络连接，且无可用的计费通道，请设置网络后再试！（错误码：302）";
		awaitTitle(activity, hint);
		assertEquals(hint, title(activity));
		// A second confirm on the 302 hint passes the error on to the caller.
		press(activity, "confirm");
		assertEquals("what=1000 obj=msg_code=101&error_code=302", awaitMessage(1));
	}

	@Test
	public void billingServiceFailingAsThePayStartsEndsTheRequest() {
		// Binds for PAY_CTRL get this binder, whose startPay throws DeadObjectException; the
		// caller then gets error 300.
		Intent intent = new Intent().setClassName(device.app.getPackageName(), PAY_CTRL);
		shadowOf(device.app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(device.app.getPackageName(), PAY_CTRL), new PayCtrlServiceStub() {
					public void registerCallback(PayCtrlServiceCallbackStub callback) {}
					public void unregisterCallback(PayCtrlServiceCallbackStub callback) {}
					public void startPay(String orderInfo) throws RemoteException {
						throw new DeadObjectException();
					}
					public void exitPay() {}
					public void cancelPay() {}
					public void clearPayState() {}
					public int getState() {
						return 0;
					}
					public void stopService() {}
				});
		press(sessionWithChannel(ORDER), "confirm");
		assertEquals("what=1000 obj=msg_code=101&error_code=300", awaitMessage(1));
	}

	/** Confirms, checks the hint shown with 确定, confirms again and gives what the caller gets. */
	private String errorAfterConfirm(String order, String hint) {
		SkyPayActivity activity = sessionWithChannel(order);
		press(activity, "confirm");
		awaitTitle(activity, hint);
		assertEquals(hint, title(activity));
		assertEquals("确定", activity.server.confirmButton.getText().toString());
		// Cleared so that awaitMessage(1) picks up the error, not an earlier message.
		device.messages.clear();
		press(activity, "confirm");
		String message = awaitMessage(1);
		// Ends the session so the next call starts a fresh one.
		device.end();
		// Strips the what=1000 prefix, so callers compare only the obj part.
		return message.substring("what=1000 obj=".length());
	}
}
