package com.mellario.pay.opplugin.v2005.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellario.pay.common.service.PayCtrlService;
import com.mellario.pay.opplugin.v2005.common.model.AuthState;
import com.mellario.pay.opplugin.v2005.common.util.AccountSystemPrefs;
import com.mellario.pay.sdk.HostDevice;
import com.mellario.pay.sdk.SkyPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class AuthJobTest extends HostTestBase {
	private static final String PROMPT = "为了您的资金安全，请进行支付安全认证";
	private static final String SUCCESS = "恭喜您，认证成功！";

	/** A session whose confirm made the billing stand-in ask for authentication. */
	private SkyPayActivity certificateView() {
		// Armed before the launch, so the confirm press is what triggers the authentication
		// request.
		PayCtrlService.requestAuth(PROMPT, "10690000", "RZ " + HostDevice.IMSI);
		SkyPayActivity activity = sessionWithChannel(ORDER);
		press(activity, "confirm");
		assertTrue("the certificate view", device.idleUntil(() -> device.button("立即认证") != null, 12000));
		return activity;
	}

	private void clickAndAwaitToast(String button, String toast) {
		int before = device.toasts.size();
		device.button(button).performClick();
		// Waits on the toast count rather than its text, so the last toast is the one this click
		// produced.
		device.idleUntil(() -> device.toasts.size() > before, 10000);
		assertEquals(toast, device.toasts.get(device.toasts.size() - 1));
	}

	@Test
	public void authenticateBySms() {
		SkyPayActivity activity = certificateView();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame("the certificate view replaced the pay screen", activity.server.rootView, content.getChildAt(0));
		assertTrue("with the display's size", activity.server.rootView.getLayoutParams().height > 0
				&& activity.server.rootView.getLayoutParams().width > 0);
		clickAndAwaitToast("立即认证", SUCCESS);

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		assertEquals("RZ " + HostDevice.IMSI, sms.getText());
		// Exactly one query per press of the button.
		assertEquals(1, device.payServer.received("/auth/query").size());
		assertEquals(HostDevice.LINE_NUMBER,
				AccountSystemPrefs.getAccountInfo(device.app, true).getUserUUID().getPhoneNum());
		assertTrue(AuthState.isAuthValid());
	}

	@Test
	public void laterPromptsAgainAndNoPayCancelsOnceAuthenticated() {
		SkyPayActivity activity = certificateView();
		TextView later = device.button("下次再说");
		later.performClick();
		// "Later" records one cancel and returns to the prompt instead of ending the session.
		device.idle(300);
		assertEquals(1, AccountSystemPrefs.getCancelCount(device.app));
		assertEquals(PROMPT, activity.server.titleView.getText().toString());

		clickAndAwaitToast("立即认证", SUCCESS);
		// With authentication already valid, a new request offers "不付啦", which ends the session
		// with pay_status=exit.
		PayCtrlService.requestAuth(PROMPT, "10690000", "RZ " + HostDevice.IMSI);
		device.idleUntil(() -> device.button("不付啦") != null, 5000);
		// Cleared so that the exit message is the first one awaited.
		device.messages.clear();
		device.button("不付啦").performClick();
		assertEquals("what=1000 obj=msg_code=101&pay_status=exit", awaitMessage(1));
	}

	@Test
	public void queryOutcomes() {
		SkyPayActivity activity = certificateView();

		device.carriesSms = false;
		clickAndAwaitToast("立即认证", "查询失败，请您稍后重试。  ^_^");

		device.payServer.refuse("服务器维护中，请稍后再试");
		clickAndAwaitToast("立即认证", "服务器维护中，请稍后再试");

		// refuse(null) lifts the refusal; the 1.5 s delay keeps the first query running while the
		// second press arrives.
		device.payServer.refuse(null);
		device.payServer.delayMillis = 1500;
		device.button("立即认证").performClick();
		device.idleUntil(() -> activity.server.queryingAuth, 6000);
		clickAndAwaitToast("立即认证", "正在后台查询认证信息，请您稍后。  ^_^");
		// The button stays, so the user can press again once the query ends.
		assertNotNull(device.button("立即认证"));
	}
}
