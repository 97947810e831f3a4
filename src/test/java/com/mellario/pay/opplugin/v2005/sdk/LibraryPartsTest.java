package com.mellario.pay.opplugin.v2005.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.TextView;

import com.mellario.pay.opplugin.v2005.common.model.PhoneInfo;
import com.mellario.pay.opplugin.v2005.common.util.AccountSystemPrefs;
import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.pay.sdk.HostDevice;
import com.mellario.pay.sdk.SkyPayActivity;
import com.mellario.payment.android.model.auth.BalancePayResponse;
import com.mellario.payment.android.model.auth.UserAuthInfo;
import com.mellario.payment.android.model.common.OperatorChannelInfo;
import com.mellario.payment.android.model.sms.CommitOrderInfo;
import com.mellario.payment.android.model.sms.SmsStaInfo;
import com.mellario.payment.android.model.third.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest extends HostTestBase {

	private static List<String> shownTexts(android.view.View view) {
		List<String> texts = new ArrayList<String>();
		for (TextView text : HostDevice.shown(view)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	@Test
	public void codeBuiltPayFrame() {
		SkyPayActivity activity = sessionWithChannel(ORDER, "code");
		android.view.View frame = activity.getWindow().getDecorView();
		List<String> texts = shownTexts(frame);
		assertTrue(texts.toString(), texts.containsAll(List.of("欢迎使用指易付", "确   定", "取   消", "安全认证")));
		activity.confirm.performClick();
		assertTrue(device.idleUntil(() -> shownTexts(frame).contains("正在处理，请您耐心等候"), 12000));
		// Confirming in this frame ends with an unpaid status that carries the order price.
		assertEquals("what=1000 obj=msg_code=101&pay_status=unpaid&price=250", awaitMessage(1));

		// A saved account changes the next launch: the phone number is shown in place of the
		// authentication offer.
		AccountSystemPrefs.saveAccountInfo(device.app,
				DataConverter.fromJson("{\"userUUID\":{\"phoneNum\":\"13912345678\"}}", UserAuthInfo.class));
		device.end();
		texts = shownTexts(device.launch(ORDER, "code").getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("13912345678"));
		assertFalse(texts.contains("安全认证"));
	}

	@Test
	public void phoneInfoCachesAndChecksTheCaller() {
		PhoneInfo sms = PhoneInfo.getInstance(device.app, "sms");
		// One instance per payMethod; a different key, null included, gives another, and reset()
		// drops the cache.
		assertSame(sms, PhoneInfo.getInstance(device.app, "sms"));
		assertNotSame(sms, PhoneInfo.getInstance(device.app, null));
		String query = sms.toQueryString();
		assertTrue(query, query.contains("&imsi=" + HostDevice.IMSI + "&")
				&& query.contains("&networkType=wifi&") && query.contains("&cheatMerchant=false&"));
		PhoneInfo.reset();
		assertNotSame(sms, PhoneInfo.getInstance(device.app, "sms"));

		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName(device.app.getPackageName(), "com.other.Game");
		// A top task whose activity class is not the host's makes checkCheatMerchant set the flag.
		shadowOf(device.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
		sms.checkCheatMerchant(device.app);
		assertTrue(sms.toQueryString().contains("&cheatMerchant=true&"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void resourceHelperRules() {
		// Matches an exact version, a comma list with spaces, or a range in either direction;
		// blank patterns and zero or non-numeric versions never match.
		assertTrue(ResourceHelper.matchVersion("5", "5"));
		assertFalse(ResourceHelper.matchVersion("5", "4"));
		assertTrue("a list", ResourceHelper.matchVersion("5", "1, 3,5"));
		assertTrue("a range", ResourceHelper.matchVersion("5", "1-9"));
		assertTrue("a range the other way round", ResourceHelper.matchVersion("5", "9-1"));
		assertFalse(ResourceHelper.matchVersion("10", "1-9,12"));
		assertFalse("blank pattern", ResourceHelper.matchVersion("5", " "));
		assertFalse("zero version", ResourceHelper.matchVersion("0", "0"));
		assertFalse("unreadable version", ResourceHelper.matchVersion("v5", "0-9"));

		String error = "计费通道信息有误，请您稍后重试！";
		// payMethod 100 needs non-empty paySmsInfos and 1008 needs non-empty rdoPayInfos; 101 is
		// refused even with SMS entries.
		assertEquals(error, channelError("{\"payMethod\":101,\"paySmsInfos\":[{}]}"));
		assertEquals(error, channelError("{\"payMethod\":100}"));
		assertEquals(error, channelError("{\"payMethod\":100,\"paySmsInfos\":[]}"));
		assertEquals(error, channelError("{\"payMethod\":1008,\"paySmsInfos\":[{}],\"rdoPayInfos\":[]}"));
		assertNull(channelError("{\"payMethod\":100,\"paySmsInfos\":[{}]}"));
		assertNull(channelError("{\"payMethod\":1008,\"rdoPayInfos\":[{}]}"));

		Bitmap phone = ResourceHelper.loadBitmap(device.app, "sm_phone.png");
		float density = device.app.getResources().getDisplayMetrics().density;
		// Scaled from a 1.5 density: at density 2.0 the width is (int)(20 * 2 / 1.5) = 26.
		assertEquals((int) (20 * density / 1.5F), phone.getWidth());
		assertTrue(ResourceHelper.loadNinePatch("sm_pay_bg") instanceof NinePatchDrawable);
		// An image without nine-patch data gives null, not a plain drawable.
		assertNull("not a nine-patch", ResourceHelper.loadNinePatch("sm_phone"));
	}

	private String channelError(String json) {
		return ResourceHelper.getChannelError(device.app, DataConverter.fromJson(json, OperatorChannelInfo.class));
	}

	@Test
	public void modelRules() {
		CardInfo card = DataConverter.fromJson("{\"cardIndex\":50,\"tipMap\":{\"cardPwdTip\":\"密码\"}}", CardInfo.class);
		roundTrip(card, CardInfo.class);
		card.getTipMap().put(CardInfo.CARD_NUM_TIP, null);
		// A key present with a null value returns null; only an absent key falls back to the
		// default.
		assertNull("present with null", card.getTip(CardInfo.CARD_NUM_TIP, "卡号"));
		assertEquals("密码", card.getTip(CardInfo.CARD_PWD_TIP, "x"));
		assertEquals("卡号", card.getTip("other", "卡号"));
		for (int index : new int[] { 50, 51, 58, 200 }) {
			card.setCardIndex(index);
			// Only card indexes 50 and 51 count as third-party plugin pays.
			assertEquals("card " + index, index == 50 || index == 51, card.is3rdPluginPay());
		}

		roundTrip(DataConverter.fromJson("{\"payId\":\"P1\",\"payMethod\":100,\"serverTime\":7,"
				+ "\"paySmsInfos\":[{\"smsId\":1,\"price\":250}],\"reserveOperatorChannelInfo\":{\"payId\":\"P2\"}}",
				OperatorChannelInfo.class), OperatorChannelInfo.class);
		roundTrip(DataConverter.fromJson("{\"appId\":\"1001\",\"price\":\"250\",\"cpOrderInfoMap\":{\"k\":\"v\"},"
				+ "\"imsi\":\"460\",\"smsSynDataInfo\":{\"realPrice\":0}}", CommitOrderInfo.class), CommitOrderInfo.class);
		roundTrip(new SmsStaInfo(), SmsStaInfo.class);
		roundTrip(DataConverter.fromJson("{\"balance\":9,\"tip\":\"ok\",\"userAuthInfo\":{}}", BalancePayResponse.class),
				BalancePayResponse.class);
	}

	private static <T> void roundTrip(T model, Class<T> type) {
		T back = DataConverter.fromJson(DataConverter.toJson(model), type);
		assertNotNull(back);
		assertEquals(DataConverter.toJson(model), DataConverter.toJson(back));
		// Default identity hashes are stripped so that only the content is compared.
		assertEquals(model.toString().replaceAll("@[0-9a-f]+", ""), back.toString().replaceAll("@[0-9a-f]+", ""));
	}
}
