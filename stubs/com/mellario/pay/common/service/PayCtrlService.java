/*
 * STAND-IN for the billing service (PayCtrlService) that the plug-in binds. The real one belongs
 * to the billing provider and is not to be had; this plain stand-in only lets the plug-in's code
 * run. It answers unpaid unless a test's own call sets it paid, and a test or run may have it ask
 * for SMS authentication (showUI style 2) before it answers.
 */
package com.mellario.pay.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceCallbackStub;
import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceStub;
import com.mellario.pay.opplugin.v2005.common.util.DataConverter;

import java.util.Map;

public class PayCtrlService extends Service {
	private static boolean paid = false;
	private static String[] authRequest = null;
	private static PayCtrlService current = null;

	private PayCtrlServiceCallbackStub callback;
	private int state = 0;
	private String price;

	/** Only a test's own call sets the answer to paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Before answering, ask for SMS authentication: the prompt, the number and the body. A pay
	 * that waits asks at once.
	 */
	public static void requestAuth(String prompt, String number, String body) {
		authRequest = prompt == null ? null : new String[] { prompt, number, body };
		if (authRequest != null && current != null && current.state == 1 && current.callback != null) {
			current.callback.showUI(prompt, number, body, null, 2);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		current = this;
	}

	private final PayCtrlServiceStub binder = new PayCtrlServiceStub() {
		public void registerCallback(PayCtrlServiceCallbackStub cb) {
			callback = cb;
		}

		public void unregisterCallback(PayCtrlServiceCallbackStub cb) {
			if (callback == cb) {
				callback = null;
			}
		}

		public void startPay(String orderInfo) {
			Map<String, String> order = DataConverter.parseQuery(orderInfo);
			price = order == null ? null : order.get("price");
			state = 1;
			if (authRequest != null && callback != null) {
				callback.showUI(authRequest[0], authRequest[1], authRequest[2], null, 2);
			} else {
				answer(payAnswer());
			}
		}

		/** The pay that waits is answered now. */
		public void cancelPay() {
			if (state == 1) {
				answer(payAnswer());
			}
		}

		public void exitPay() {
			answer("msg_code=101&pay_status=exit");
		}

		public void clearPayState() {
			state = 0;
		}

		public int getState() {
			return state;
		}

		public void stopService() {
			stopSelf();
		}
	};

	private String payAnswer() {
		return paid ? "msg_code=100&pay_status=paid&price=" + price : "msg_code=101&pay_status=unpaid&price=" + price;
	}

	private void answer(String result) {
		state = 0;
		if (callback != null) {
			callback.payResult(result, true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
