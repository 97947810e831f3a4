package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.pay.opplugin.v2005.common.model.AuthState;
import com.mellario.payment.android.model.auth.UserAuthInfo;

/**
 * The user's account: the session's (AuthState) and the one saved in preferences.
 */
public final class AccountSystemPrefs {
	static final String PREFS = "mellario_pay_account";
	private static final String KEY_ACCOUNT = "account_info";
	private static final String KEY_CANCEL_COUNT = "cancel_count";

	/**
	 * fromStore false: the session's account; true: the account saved in preferences, or null.
	 */
	public static UserAuthInfo getAccountInfo(Context context, boolean fromStore) {
		if (!fromStore) {
			return AuthState.getUserAuthInfo();
		}
		// Saved as Gson JSON. It is null when nothing was ever saved.
		String json = ResourceHelper.openPrefs(context, PREFS).getString(KEY_ACCOUNT, null);
		return json == null ? null : DataConverter.fromJson(json, UserAuthInfo.class);
	}

	/**
	 * Saves the account; one that carries a phone number also makes the session's
	 * authentication valid.
	 */
	public static void saveAccountInfo(Context context, UserAuthInfo info) {
		// null is ignored, and the account saved earlier stays.
		if (info == null) {
			return;
		}
		// commit writes before returning.
		ResourceHelper.openPrefs(context, PREFS).edit()
				.putString(KEY_ACCOUNT, DataConverter.toJson(info)).commit();
		// Without a phone number, the account is saved but the session's account and validity stay
		// as they were.
		if (info.getUserUUID() != null && info.getUserUUID().getPhoneNum() != null) {
			AuthState.setUserAuthInfo(info);
			AuthState.setAuthValid(true);
		}
	}

	public static int getCancelCount(Context context) {
		// 0 until a count is saved.
		return ResourceHelper.openPrefs(context, PREFS).getInt(KEY_CANCEL_COUNT, 0);
	}

	public static void saveCancelCount(Context context, int count) {
		SharedPreferences.Editor editor = ResourceHelper.openPrefs(context, PREFS).edit();
		editor.putInt(KEY_CANCEL_COUNT, count).commit();
	}
}
