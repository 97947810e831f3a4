package com.mellario.payment.android.model.sms;

import java.io.Serializable;
import java.util.List;

/**
 * 短信计费的同步记录
 */
public class SmsSynDataInfo implements Serializable {
	private static final long serialVersionUID = 2019L;

	private String payId;
	private long serverTime;
	/**
	 * One entry per sent SMS, resends included; a failed entry carries smsFailCode and smsStatus.
	 */
	private List<SmsStaInfo> smsStaInfos;
	private String systemId;
	private int realPrice; // 实际收费，以分为单位
	private boolean is182User;

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public void setSmsStaInfos(List<SmsStaInfo> smsStaInfos) {
		this.smsStaInfos = smsStaInfos;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public void setRealPrice(int realPrice) {
		this.realPrice = realPrice;
	}

	public void setIs182User(boolean is182User) {
		this.is182User = is182User;
	}
}
