package com.mellario.pay.opplugin.v2005.sms.channel;

import android.content.Context;
import android.content.Intent;

import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.opplugin.v2005.common.net.PayCtrlNetworkManager;
import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.payment.android.model.common.OperatorChannelInfo;
import com.mellario.payment.android.model.common.ResponseInfo;
import com.mellario.payment.android.model.sms.ChannelTable;
import com.mellario.payment.android.model.sms.CommitOrderInfo;
import com.mellario.payment.android.model.sms.PaySmsInfo;

import java.util.Map;

/**
 * The SMS billing channel: asked of the pay server, and saved for offline use.
 */
public final class SmsChannelManager {
	private static final String KEY_CHANNEL_TABLE = "channel_table";

	/**
	 * Off the UI thread: sends the order, keeps a usable channel, then always broadcasts
	 * "get_sms_channel_action_internal".
	 */
	public static void requestChannel(final Context context) {
		// The request runs off the main thread; callers learn the outcome from the broadcast
		// rather than a return value.
		new Thread(new Runnable() {
			public void run() {
				try {
					Map<String, String> params = ChannelState.getChannelParams();
					CommitOrderInfo order = new CommitOrderInfo();
					order.setAppId(params.get("appId"));
					order.setPrice(params.get("price"));
					order.setOrderDesc(params.get("orderDesc"));
					order.setOrderId(params.get("orderId"));
					order.setPayMethod(params.get("payMethod"));
					// The cached sync record, if any, travels with this request.
					order.setSmsSynDataInfo(SmsChannelHelper.getCachedSyncInfo());
					ResponseInfo response = new PayCtrlNetworkManager(context)
							.post(PayCtrlNetworkManager.PATH_CHANNEL, DataConverter.toJson(order));
					if (response.getMsgCode() == 200) {
						// Cleared as soon as the server answers 200, even if the channel it sends
						// is then rejected.
						SmsChannelHelper.cacheSyncInfo(context, null);
						OperatorChannelInfo info = DataConverter.fromJson(response.getResponseData(),
								OperatorChannelInfo.class);
						// Only a channel with no error becomes the session's channel and is saved
						// for offline use.
						if (ResourceHelper.getChannelError(context, info) == null) {
							ChannelState.setChannelInfo(info);
							ChannelTable table = loadChannelTable(context);
							if (table == null) {
								table = new ChannelTable();
							}
							// Replaces any earlier channel for this appId; entries for other apps
							// stay.
							table.putChannel(params.get("appId"), info);
							ResourceHelper.openPrefs(context, SmsChannelHelper.PREFS).edit()
									.putString(KEY_CHANNEL_TABLE, DataConverter.toJson(table)).commit();
						}
					}
				} catch (Exception e) {
				} finally {
					// In finally, so listeners hear back after success, a refusal, or any
					// exception.
					context.sendBroadcast(new Intent("get_sms_channel_action_internal"));
				}
			}
		}).start();
	}

	public static ChannelTable getChannelTable(Context context) {
		return loadChannelTable(context);
	}

	/**
	 * The saved table, or null when none.
	 */
	public static ChannelTable loadChannelTable(Context context) {
		String json = ResourceHelper.openPrefs(context, SmsChannelHelper.PREFS).getString(KEY_CHANNEL_TABLE, null);
		return json == null ? null : DataConverter.fromJson(json, ChannelTable.class);
	}

	/**
	 * True when the table holds a channel for appId whose SMS prices add up to price.
	 */
	public static boolean isChannelAvailable(Context context, ChannelTable table, int price, String appId) {
		// table must not be null.
		OperatorChannelInfo channel = table.getChannel(appId);
		if (channel == null || channel.getPaySmsInfos() == null || channel.getPaySmsInfos().isEmpty()) {
			return false;
		}
		// Prices are in fen: two SMS of 100 and 150 cover an order of 250.
		int sum = 0;
		for (PaySmsInfo sms : channel.getPaySmsInfos()) {
			sum += sms.getPrice();
		}
		// Exact match only: a channel costing more or less than the order is refused.
		return sum == price;
	}

	/**
	 * Makes the saved channel for appId and price the session's channel; false when none covers
	 * them.
	 */
	public static boolean createChannel(Context context, ChannelTable table, int price, String appId) {
		if (!isChannelAvailable(context, table, price, appId)) {
			return false;
		}
		ChannelState.setChannelInfo(table.getChannel(appId));
		return true;
	}
}
