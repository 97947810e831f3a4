package com.mellario.pay.opplugin.v2005.common.constants;

import android.app.Activity;
import android.content.Context;

import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;

/**
 * Resource look-ups by name ("R.id.x", "R.string.x") and the pay server's address.
 */
public final class Constants {

	/**
	 * The pay server's address: the system property "mellario.pay.server", by default this
	 * machine.
	 */
	public static String getServerUrl() {
		// Read on every call, so a changed property takes effect on the next request.
		return System.getProperty("mellario.pay.server", "http://127.0.0.1:18080");
	}

	/**
	 * Sets ResourceHelper up for the activity that shows the payment.
	 */
	public static void initialize(Activity activity, String payMethod) {
		// Cleared first so that the helper is built for this activity, not for an earlier context.
		ResourceHelper.clearInstance();
		ResourceHelper.initInstance(activity);
	}

	public static int getInt(Context context, String name) {
		return ResourceHelper.initInstance(context).getResourceId(name);
	}

	public static String getString(Context context, String name) {
		return ResourceHelper.initInstance(context).getString(name);
	}

	/**
	 * The text that follows a hint: its error code.
	 */
	public static String getErrorMessage(Context context, int code) {
		// For example, code 3 gives "（错误码：3）", with full-width brackets and colon.
		return "（错误码：" + code + "）";
	}
}
