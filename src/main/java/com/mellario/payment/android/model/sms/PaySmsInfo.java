package com.mellario.payment.android.model.sms;

import java.io.Serializable;

/**
 * 一条计费短信的策略
 */
public class PaySmsInfo implements Serializable {
	private static final long serialVersionUID = 2018L;

	private int smsId; // 短信请求ID
	private int price; // 以分为单位
	private int resendTimes; // 重发次数
	private String retRevertContent; // 回复短信内容
	private String feeCode; // 计费码
	private String spCode; // sp代码
	private int payType; // 计费类型

	public int getSmsId() {
		return smsId;
	}

	public void setSmsId(int smsId) {
		this.smsId = smsId;
	}

	/**
	 * SmsChannelManager sums these prices to match the order price.
	 */
	public int getPrice() {
		return price;
	}

	public int getResendTimes() {
		return resendTimes;
	}

	/**
	 * Each resend adds a sync entry numbered after the original; an SMS with id 1 resent twice
	 * gives ids 1, 2 and 3.
	 */
	public void setResendTimes(int resendTimes) {
		this.resendTimes = resendTimes;
	}

	public String getRetRevertContent() {
		return retRevertContent;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getSpCode() {
		return spCode;
	}

	public int getPayType() {
		return payType;
	}
}
