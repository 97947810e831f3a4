package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;

/**
 * The browser's user agent, saved once for the pay server's logs.
 */
public final class UnicomLog {
	/**
	 * Kept in the shared account prefs file, so clearing that file also drops the user agent.
	 */
	private static final String KEY_USER_AGENT = "user_agent";

	public static String getUserAgent(Context context) {
		return ResourceHelper.openPrefs(context, AccountSystemPrefs.PREFS).getString(KEY_USER_AGENT, null);
	}

	/**
	 * commit() writes synchronously, so the value is on disk when this returns.
	 */
	public static void saveUserAgent(Context context, String userAgent) {
		ResourceHelper.openPrefs(context, AccountSystemPrefs.PREFS).edit()
				.putString(KEY_USER_AGENT, userAgent).commit();
	}
}
