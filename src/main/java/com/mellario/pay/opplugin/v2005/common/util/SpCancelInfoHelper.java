package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the user's line.
 */
public final class SpCancelInfoHelper {

	/**
	 * True when the SIM's own number is in the 182 number segment.
	 */
	public static boolean is182User(Context context) {
		// Any failure while reading the number counts as not in the segment.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			if (number == null) {
				return false;
			}
			// Drops the country prefix so that "+8618200000000" and "18200000000" both match.
			if (number.startsWith("+86")) {
				number = number.substring(3);
			}
			return number.startsWith("182");
		} catch (Exception e) {
			return false;
		}
	}
}
