package com.mellario.pay.opplugin.v2005.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.pay.opplugin.v2005.common.net.PayCtrlNetworkManager;
import com.mellario.pay.opplugin.v2005.sms.channel.SmsChannelHelper;
import com.mellario.payment.android.model.common.CollectInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Work kept off the UI thread: start times, collected info and uploads to the pay server.
 */
public final class DoInBackground {
	private static final String PREFS = "mellario_pay_collect";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_COLLECT_INFO = "collect_info";

	/**
	 * The background part of a pay start: records its start time.
	 */
	public static void runInBackground(Activity activity, Map<String, String> params) {
		// The application context keeps the thread from holding the activity.
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				// Each start overwrites the previous time, stored as decimal milliseconds.
				ResourceHelper.openPrefs(context, PREFS).edit()
						.putString(KEY_START_TIME, String.valueOf(System.currentTimeMillis())).commit();
			}
		}).start();
	}

	public static String getStartTime(Context context) {
		return ResourceHelper.openPrefs(context, PREFS).getString(KEY_START_TIME, null);
	}

	/**
	 * Uploads the sync record saved for upload, and drops it once the server has it.
	 */
	public static void syncInBackground(Activity activity) {
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				String record = SmsChannelHelper.loadSyncInfo(context);
				// The record is dropped only on 200. After any failure it stays for a later sync.
				if (record != null && new PayCtrlNetworkManager(context)
						.post(PayCtrlNetworkManager.PATH_SYNC, record).getMsgCode() == 200) {
					SmsChannelHelper.clearSyncInfo(context);
				}
			}
		}).start();
	}

	public static void upLoadCanclePayInfo(Context context, String orderInfo) {
		send(context, PayCtrlNetworkManager.PATH_CANCEL, orderInfo);
	}

	public static void sendInBackground(Context context, String data) {
		send(context, PayCtrlNetworkManager.PATH_COLLECT, data);
	}

	/**
	 * One thread per call. The answer is ignored, so a failed upload is not retried.
	 */
	private static void send(final Context context, final String path, final String data) {
		new Thread(new Runnable() {
			public void run() {
				new PayCtrlNetworkManager(context).post(path, data);
			}
		}).start();
	}

	/**
	 * synchronized so that two saves in this process cannot read the same list and lose one date.
	 */
	public static synchronized void savePayStartDate(Context context, long time) {
		CollectInfo info = getCollectInfo(context);
		if (info == null) {
			info = new CollectInfo();
		}
		// Saved info whose JSON lacks the list gets an empty one.
		if (info.getPayStartDates() == null) {
			info.setPayStartDates(new ArrayList<Long>());
		}
		info.getPayStartDates().add(time);
		ResourceHelper.openPrefs(context, PREFS).edit()
				.putString(KEY_COLLECT_INFO, DataConverter.toJson(info)).commit();
	}

	/**
	 * The saved CollectInfo with its pay start dates, or null.
	 */
	public static CollectInfo getCollectInfo(Context context) {
		SharedPreferences prefs = ResourceHelper.openPrefs(context, PREFS);
		String json = prefs.getString(KEY_COLLECT_INFO, null);
		return json == null ? null : DataConverter.fromJson(json, CollectInfo.class);
	}
}
