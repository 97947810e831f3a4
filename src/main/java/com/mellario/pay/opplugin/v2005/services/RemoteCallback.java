package com.mellario.pay.opplugin.v2005.services;

import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceCallbackStub;

/**
 * Forwards remote UI and result events to the proxy's listener. A result also resets the proxy's
 * payStatus to 0.
 */
final class RemoteCallback extends PayCtrlServiceCallbackStub {

	final SkyPayRemoteAPKService service;

	RemoteCallback(SkyPayRemoteAPKService service) {
		this.service = service;
	}

	@Override
	public final void showUI(String title, String msg, String confirmButtonText, String confirmSubmitInfoUrl, int style) {
		SkyPayRemoteAPKService.showDialog(title, msg, confirmButtonText, confirmSubmitInfoUrl, style);
	}

	@Override
	public final void payResult(String result, boolean startNewAppAfterPay) {
		this.service.notifyResult(result, startNewAppAfterPay);
	}

}
