package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * The SMS service center of the SIM.
 */
public final class SmsCenterHelper {

	/**
	 * The service center number, or "" when the device does not give it.
	 */
	public static String getServiceCenter(Context context) {
		// Any exception also gives "", so callers never receive null and can call length()
		// directly.
		try {
			String smsc = SmsManager.getDefault().getSmscAddress();
			return smsc == null ? "" : smsc;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Verified when the device gives a service center number.
	 */
	public static boolean isVerified(Context context) {
		return getServiceCenter(context).length() > 0;
	}
}
