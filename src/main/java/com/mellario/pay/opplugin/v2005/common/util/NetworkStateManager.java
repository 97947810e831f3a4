package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Switches a network on where the device lets it, or sends the user to the settings.
 */
public final class NetworkStateManager {
	private final Context context;

	private NetworkStateManager(Context context) {
		// The application context keeps an activity from being held.
		this.context = context.getApplicationContext();
	}

	public static NetworkStateManager getInstance(Context context) {
		return new NetworkStateManager(context);
	}

	/**
	 * Turns wifi on when it is off; false when there was nothing to switch on or the device
	 * refused.
	 */
	public boolean openNetwork(boolean enable) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// false also when wifi is already in the asked state or the device has no wifi service, so
		// false does not alone mean refusal. With enable false, wifi is switched off.
		if (wifi == null || wifi.isWifiEnabled() == enable) {
			return false;
		}
		return wifi.setWifiEnabled(enable);
	}

	public static void openNetworkSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK lets a context that is not an activity start the settings.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
