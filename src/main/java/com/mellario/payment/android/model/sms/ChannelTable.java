package com.mellario.payment.android.model.sms;

import com.mellario.payment.android.model.common.OperatorChannelInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线使用的通道表：每个应用最近一次取得的计费通道
 */
public class ChannelTable implements Serializable {
	private static final long serialVersionUID = 2020L;

	/**
	 * One entry per appId: a later putChannel replaces the earlier one, and an unknown appId gives
	 * null.
	 */
	private Map<String, OperatorChannelInfo> channels = new HashMap<String, OperatorChannelInfo>();

	public OperatorChannelInfo getChannel(String appId) {
		return channels.get(appId);
	}

	public void putChannel(String appId, OperatorChannelInfo channel) {
		channels.put(appId, channel);
	}
}
