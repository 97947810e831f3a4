package com.mellario.pay.opplugin.v2005.sms.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.payment.android.model.sms.SmsSynDataInfo;

/**
 * The SMS sync record: saved for upload, or cached to travel with the next channel request.
 */
public final class SmsChannelHelper {
	/**
	 * The same file also holds the channel table written by SmsChannelManager, and the tests open
	 * it by this name.
	 */
	static final String PREFS = "mellario_pay_sms";
	private static final String KEY_SYNC_INFO = "sync_info";
	private static final String KEY_SYNC_STATUS = "sync_status";

	/**
	 * Only in memory and process-wide: lost when the process ends, and separate from the record
	 * saveSyncInfo writes.
	 */
	private static SmsSynDataInfo cachedSyncInfo = null;

	/**
	 * Stores the record for upload; true when it was stored.
	 */
	public static boolean saveSyncInfo(Context context, SmsSynDataInfo info) {
		return ResourceHelper.openPrefs(context, PREFS).edit()
				.putString(KEY_SYNC_INFO, DataConverter.toJson(info)).commit();
	}

	/**
	 * Stored beside the record, and clearSyncInfo removes both together.
	 */
	public static void setSyncStatus(Context context, int status) {
		ResourceHelper.openPrefs(context, PREFS).edit().putInt(KEY_SYNC_STATUS, status).commit();
	}

	/**
	 * Keeps the record aside, to travel with the next channel request.
	 */
	public static void cacheSyncInfo(Context context, SmsSynDataInfo info) {
		// Passing null drops the cached record.
		cachedSyncInfo = info;
	}

	static SmsSynDataInfo getCachedSyncInfo() {
		return cachedSyncInfo;
	}

	/**
	 * The stored JSON, or null when nothing has been saved.
	 */
	public static String loadSyncInfo(Context context) {
		return ResourceHelper.openPrefs(context, PREFS).getString(KEY_SYNC_INFO, null);
	}

	public static void clearSyncInfo(Context context) {
		SharedPreferences.Editor editor = ResourceHelper.openPrefs(context, PREFS).edit();
		// Both keys go in one commit, so a status is never left without its record.
		editor.remove(KEY_SYNC_INFO).remove(KEY_SYNC_STATUS).commit();
	}
}
