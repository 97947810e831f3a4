package com.mellario.pay.opplugin.v2005.common.service;

import android.os.Binder;

/**
 * What the billing service calls back: a screen to show, or the pay result.
 */
public abstract class PayCtrlServiceCallbackStub extends Binder {

	/**
	 * Passed to registerCallback. As a Binder, the object itself can act as the binder within one
	 * process.
	 */
	public abstract void showUI(String title, String positiveButton, String negativeButton, String hint, int uiStyle);

	public abstract void payResult(String result, boolean bEnd);
}
