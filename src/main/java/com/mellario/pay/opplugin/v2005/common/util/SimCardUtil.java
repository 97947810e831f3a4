package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

/**
 * SIM, network and storage state of the device.
 */
public final class SimCardUtil {
	/** Free data space a payment needs: its records and preferences. */
	private static final long MIN_FREE_BYTES = 1024 * 1024;

	/**
	 * True only when an active network exists and is connected; a missing connectivity service
	 * counts as offline.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * False without a telephony service, or while the SIM is absent, locked or otherwise not
	 * ready.
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * The IMSI, or null when it cannot be read.
	 */
	public static String getSubscriberId2(Context context) {
		// Any exception, including a missing telephony service or a refused permission, gives null
		// instead of propagating.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean hasEnoughStorage(Context context, String payMethod) {
		// Measures only the internal data partition, never external storage; the threshold is 1
		// MiB, 1,048,576 bytes.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes() >= MIN_FREE_BYTES;
	}
}
