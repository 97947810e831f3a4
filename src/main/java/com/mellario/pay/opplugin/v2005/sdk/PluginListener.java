/*
 * Callback contract for driving the plugin UI: show a dialog, or report a tip and optionally end.
 */
package com.mellario.pay.opplugin.v2005.sdk;

public interface PluginListener {

	void showTip(String message, boolean bEnd);

	void showDialog(String title, String positiveButton, String negativeButton,
			String hint, int uiStyle);

}
