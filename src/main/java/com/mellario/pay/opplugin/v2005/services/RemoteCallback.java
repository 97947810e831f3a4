/*
 * Callback handed to the remote pay-control service. UI requests go to the listener's dialog, and
 * pay results go to notifyResult, which also clears the local pay status.
 */
package com.mellario.pay.opplugin.v2005.services;

import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceCallbackStub;

final class RemoteCallback extends PayCtrlServiceCallbackStub {

	final SkyPayRemoteAPKService service;

	RemoteCallback(SkyPayRemoteAPKService service) {
		this.service = service;
	}

	@Override
	public final void showUI(String title, String positiveButton, String negativeButton, String hint, int uiStyle) {
		SkyPayRemoteAPKService.showDialog(title, positiveButton, negativeButton, hint, uiStyle);
	}

	@Override
	public final void payResult(String result, boolean bEnd) {
		this.service.notifyResult(result, bEnd);
	}

}
