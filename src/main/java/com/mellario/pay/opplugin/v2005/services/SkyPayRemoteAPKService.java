/*
 * A host Service delegates SMS payments to this proxy. requestPay checks the order query string
 * and the device, binds the pay-control service and waits for it, and reports device data in the
 * background. It then hands off to ConnectWaiter, which starts the remote payment. Listener UI
 * events are routed by phase: 0 before the remote payment starts, 1 during it. payStatus is 0 when
 * idle, 1 while a request runs, and holds the error code after a failed check; notifyResult resets
 * it to 0 and passes the result to the static listener.
 */
package com.mellario.pay.opplugin.v2005.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.mellario.pay.opplugin.v2005.common.constants.Constants;
import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.opplugin.v2005.common.model.PhoneInfo;
import com.mellario.pay.opplugin.v2005.common.service.IPayCtrlService;
import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceCallbackStub;
import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.pay.opplugin.v2005.common.util.DoInBackground;
import com.mellario.pay.opplugin.v2005.common.util.LogTag;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.pay.opplugin.v2005.common.util.ScrambleCipher;
import com.mellario.pay.opplugin.v2005.common.util.SimCardUtil;
import com.mellario.pay.opplugin.v2005.sdk.PluginListener;
import com.mellario.pay.opplugin.v2005.sms.channel.SmsChannelManager;
import com.mellario.payment.android.model.common.CollectInfo;
import com.mellario.payment.android.model.sms.ChannelTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付服务代理类。
 */
public class SkyPayRemoteAPKService {
	private static LogTag logger = LogTag.forTag("[SkyPayRemoteAPKService]");

	/**
	 * 0 means idle and a new request is accepted. It is volatile because ConnectWaiter and remote
	 * callback threads reset it through notifyResult.
	 */
	private volatile int payStatus = 0;
	
	private final PayServiceBinder binder = new PayServiceBinder(this);
	private Service service = null;
	/**
	 * Set by PayServiceConnection while holding lock, and cleared on disconnect or destroy. The
	 * waiting threads also read it outside the lock.
	 */
	IPayCtrlService remoteService = null;
	private boolean bound = false;
	/**
	 * Monitor shared with PayServiceConnection and ConnectWaiter for the connect wait and notify.
	 */
	Integer lock = 0;
	/**
	 * Static, so one listener serves every instance. It is replaced only while idle, and a null
	 * argument keeps the current one.
	 */
	private static PluginListener payCallback = null;
	private MessageHandler messageHandler = null;
	
	Map<String, String> orderParams;
	String orderInfo;
	/**
	 * 0 while local checks run, 1 once ConnectWaiter has started the remote payment; getPayStatus
	 * also tests for 2.
	 */
	int phase;

	private ServiceConnection connection = new PayServiceConnection(this);

	PayCtrlServiceCallbackStub remoteCallback = new RemoteCallback(this);

	/**
	 * requestPay and connectPayService return early until this has run.
	 */
	private void attach(Service service) {
		this.service = service;
		this.messageHandler = new MessageHandler(this);
		bound = true;
	}

	/**
	 * Callers poll this: 0 is idle, 1 is a request in progress, and 301 or higher is an error code
	 * from requestPay.
	 */
	public int getPayStatus() {
		if (phase == 2 && payStatus != 0) {
			// 第二次，告诉调用方，处理状态已结束
			payStatus = 0;
		}
		return payStatus;
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * In phase 1 cancel asks the remote service to exit. In phase 0 it ends the request with error
	 * 300, and in other phases it does nothing.
	 */
	public void onClickCancel() throws RemoteException {
		if (phase == 1) {
			if (remoteService != null) {
				remoteService.exitPay();
			} else {
				notifyResult("msg_code=101&error_code=300", true);
			}
		} else if (phase == 0) {
			notifyResult("msg_code=101&error_code=300", true);
		}

	}

	/**
	 * Confirm in phase 1 calls the remote cancelPay. In phase 0 it ends the request with the
	 * stored code when that lies between 301 and 306, otherwise with 300. Example: a missing SIM
	 * leaves payStatus 303, which gives error_code=303.
	 */
	public void onClickConfirm() throws RemoteException {
		if (phase == 1) {
			if (remoteService != null) {
				remoteService.cancelPay();
			} else {
				notifyResult("msg_code=101&error_code=300", true);
			}
		} else if (phase == 0) {
			if (payStatus > 300 && payStatus < 307) {
				notifyResult("msg_code=101&error_code=" + payStatus, true);
			} else {
				notifyResult("msg_code=101&error_code=300", true);
			}
		}

	}

	/**
	 * In phase 1 the remote service clears its state. Without it the caller gets error 300, as with
	 * the cancel and confirm handlers.
	 */
	public void onCloseUI() throws RemoteException {
		if (phase == 1) {
			if (remoteService != null) {
				remoteService.clearPayState();
			} else {
				notifyResult("msg_code=101&error_code=300", true);
			}
		} else if (phase == 0) {
			// In phase 0 only a stored error from 301 to 306 is reported; a running status of 1 is
			// left as it is.
			if (payStatus > 300 && payStatus < 307) {
				notifyResult("msg_code=101&error_code=" + payStatus, true);
			}
		}
	}

	public void onCreate(Service service) {
		attach(service);
	}

	/**
	 * The callback is unregistered before the remote service is stopped. The binding is released
	 * even when no remote interface is held; a service that was never bound throws and is skipped.
	 */
	public void onDestroy() {
		// Reset first so that a new request is accepted after the host recreates the service.
		payStatus = 0;
		
		if (remoteService != null) {
			try {
				remoteService.unregisterCallback(remoteCallback);
				remoteService.stopService();
			} catch (RemoteException ex) {

			}
		}
		try {
			service.unbindService(connection);
		} catch (IllegalArgumentException ex) {
		}
		remoteService = null;
		bound = false;
	}

	/**
	 * Attaches only if onCreate has not already done so.
	 */
	public void onStart(Service service, Intent intent, int startId) {
		if (!bound) {
			attach(service);
		}
	}

	/**
	 * Ignored while a request runs, so the listener that will get that request's result does not
	 * change.
	 */
	public void registerCallback(PluginListener callback) {
		if (payStatus == 0) {
			if (callback != null) {
				payCallback = callback;
			}
		}
	}

	/**
	 * Only one request runs at a time: any nonzero status makes later calls return at once.
	 */
	public void requestPay(String orderInfo) {
		int errorCode = 0;
		if (payStatus != 0) {
			return;
		}
		payStatus = 1;
		this.orderInfo = orderInfo;
		this.phase = 0;
		if (!bound) {
			return;
		}
		// A null map means the string could not be parsed, which is reported as 301.
		orderParams = DataConverter.parseQuery(orderInfo);
		if (orderParams == null) {
			errorCode = 301;
		} else {
			// Offline with no cached channel info, a local channel table must create a channel. A
			// missing or non-numeric "price" reads as 0, which no saved channel covers.
			if (ChannelState.getChannelInfo() == null
					&& !SimCardUtil.isNetworkConnected(service.getApplicationContext())) {
				// 无法联网
				// 从本地获取通道
				ChannelTable channelTable = SmsChannelManager.loadChannelTable(service);
				
				int price = ResourceHelper.parseIntSafe(orderParams.get("price"));
				String appId = orderParams.get("appId");
				boolean created = channelTable != null
						&& SmsChannelManager.createChannel(service, channelTable, price, appId);
				if (!created) {
					errorCode = 302;
				}
			}
			// Checks run in order and the first failure wins. payMethod must be "sms" (301), the
			// SIM must be ready (303), storage must suffice (304), and the pay-control service
			// must connect and report state 0 (305).
			if (errorCode == 0) {
				String payMethod = orderParams.get("payMethod");
				if (payMethod == null || !payMethod.equals("sms")) {
					errorCode = 301;
				} else {
					if (!SimCardUtil.isSimReady(service.getApplicationContext())) {
						errorCode = 303;
					} else {
						if (!SimCardUtil.hasEnoughStorage(service, payMethod)) {
							errorCode = 304;
						} else {
							if (!connectPayService()) {
								errorCode = 305;
							}
						}
					}
				}
			}
		}
		if (errorCode != 0) {
			// 错误码同时作为支付状态返回给调用方
			payStatus = errorCode;
			// Each code shows a dialog with its hint text followed by that code's message and a
			// single confirm button; 306 uses the same hint as 305.
			switch (errorCode) {
			case 304:
				showDialog(Constants.getString(service, "R.string.STRING_HINT_NO_MEM_ERROR")
						+ Constants.getErrorMessage(service, errorCode),
						Constants.getString(service, "R.string.STRING_HINT_CONFIRM"), null, null, 3);
				break;
			case 305:
				showDialog(Constants.getString(service, "R.string.STRING_HINT_IS_PAYING_ERROR")
						+ Constants.getErrorMessage(service, errorCode),
						Constants.getString(service, "R.string.STRING_HINT_CONFIRM"), null, null, 3);
				break;
			case 306:
				showDialog(Constants.getString(service, "R.string.STRING_HINT_IS_PAYING_ERROR")
						+ Constants.getErrorMessage(service, errorCode),
						Constants.getString(service, "R.string.STRING_HINT_CONFIRM"), null, null, 3);
				break;
			case 303:
				showDialog(Constants.getString(service, "R.string.STRING_HINT_NO_SIM_ERROR")
						+ Constants.getErrorMessage(service, errorCode),
						Constants.getString(service, "R.string.STRING_HINT_CONFIRM"), null, null, 3);
				break;
			case 302:
				showDialog(Constants.getString(service, "R.string.STRING_HINT_NO_NETWORK_ERROR")
						+ Constants.getErrorMessage(service, errorCode),
						Constants.getString(service, "R.string.STRING_HINT_CONFIRM"), null, null, 3);
				break;
			case 301:
				showDialog(Constants.getString(service, "R.string.STRING_HINT_ORDER_INFO_LEGAL_ERROR")
						+ Constants.getErrorMessage(service, errorCode),
						Constants.getString(service, "R.string.STRING_HINT_CONFIRM"), null, null, 3);
				break;
			}
			// The status keeps the error code until a UI event or notifyResult resets it.
			return;
		}

		// **********服务已经开启后的操作************

		String method = null;
		// orderParams is non-null here, because a null map sets error 301 and returns above.
		if (orderParams != null) {
			method = orderParams.get("payMethod");
		}
		Context context = service.getApplicationContext();
		// 保存支付开始时间
		DoInBackground.savePayStartDate(context, System.currentTimeMillis());

		// 收集手机信息，并在后台发送到服务器
		CollectInfo collectInfo = DoInBackground.getCollectInfo(context);
		// Phone info for the pay method goes through JSON and back to build a CollectInfo, so
		// fields with matching names are copied.
		String jsonString = DataConverter.toJson(PhoneInfo.getInstance(context, orderParams.get("payMethod")));

		CollectInfo realInfo = DataConverter.fromJson(
				jsonString, new CollectInfoTypeToken().getType());
		List<Long> appStartDates;
		// When collected info is stored, the report carries the app start time (if one is saved)
		// and the earlier pay start dates.
		if (collectInfo != null) {
			appStartDates = new ArrayList<Long>();
			String appTime = DoInBackground.getStartTime(context);
			if (appTime != null) {
				appStartDates.add(Long.parseLong(appTime));
			}
			realInfo.setAppStartDates(appStartDates);
			realInfo.setPayStartDates(collectInfo.getPayStartDates());
		}

		realInfo.setPackageName(context.getPackageName());
		realInfo.setOrderInfo(this.orderInfo);

		jsonString = DataConverter.toJson(realInfo);
		// The JSON report is scrambled with netEncrypt and sent on a background task; requestPay
		// does not wait for it.
		DoInBackground.sendInBackground(context,
				ScrambleCipher.decryptor.netEncrypt(jsonString));

		// The checks above already require "sms". The remote start runs on its own thread, so
		// requestPay does not wait for the remote payment to begin.
		if ("sms".equals(method)) {
			Thread thread = new Thread(new ConnectWaiter(this));
			thread.start();
		}
	}

	/**
	 * Only the current listener can be removed. The remote callback is detached as well, so remote
	 * results stop arriving.
	 */
	public void unregisterCallback(PluginListener callback)
			throws RemoteException {
		if (payCallback == callback) {
			if (remoteService != null) {
				remoteService.unregisterCallback(this.remoteCallback);
			}
			payCallback = null;
		}
	}

	/**
	 * Starts the pay-control service in this package and binds it when no interface is held. It
	 * then blocks for up to about five seconds, a three-second wait plus four half-second polls,
	 * until the interface arrives. Success needs the interface, a bound proxy and a remote state
	 * of 0, and any exception counts as failure.
	 */
	private boolean connectPayService() {
		boolean success = false;
		if (!bound) {
			return false;
		}
		Intent serviceIntent = new Intent();
		serviceIntent.setClassName(service.getPackageName(),
				"com.mellario.pay.common.service.PayCtrlService");
		service.startService(serviceIntent);
		if (this.remoteService == null) {
			serviceIntent = new Intent();
			serviceIntent.setClassName(service.getPackageName(),
					"com.mellario.pay.common.service.PayCtrlService");
			service.bindService(serviceIntent, connection,
					Context.BIND_AUTO_CREATE);
		}
		try {

			synchronized (lock) {
				if (this.remoteService == null) {
					lock.wait(3000);
				}
			}
			if (this.remoteService == null) {
				int polls = 4;
				while (polls > 0) {
					Thread.sleep(500);
					if (this.remoteService != null) {
						break;
					}
					polls--;
				}
			}
			if (this.remoteService != null && bound) {
				// A nonzero remote state counts as busy, and requestPay turns it into error 305.
				success = remoteService.getState() == 0;
			} else {
				success = false;
			}
		} catch (Exception ex) {
			success = false;
		}

		return success;
	}

	/**
	 * The status is cleared before the listener is told, so a new request is accepted from inside
	 * showTip. With no listener the result is dropped.
	 */
	final void notifyResult(String resultInfo, boolean bEnd) {
		payStatus = 0;
		if (payCallback != null) {
			payCallback.showTip(resultInfo, bEnd);
		}
	}

	/**
	 * Static so RemoteCallback can call it; with no listener registered the dialog is dropped.
	 */
	static void showDialog(String title, String positiveButton, String negativeButton,
			String hint, int uiStyle) {
		if (payCallback != null) {
			payCallback.showDialog(title, positiveButton, negativeButton,
					hint, uiStyle);
		}
	}

}
