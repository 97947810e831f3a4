package com.mellario.payment.android.model.common;

import java.io.Serializable;

/**
 * 服务器应答：状态码、JSON 数据与提示
 */
public class ResponseInfo implements Serializable {
	private static final long serialVersionUID = 2007L;

	/**
	 * SmsChannelManager treats 200 as success and then parses responseData as JSON.
	 */
	private int msgCode;
	private String responseData;
	private String msgTip;

	public ResponseInfo(int msgCode, String responseData, String msgTip) {
		this.msgCode = msgCode;
		this.responseData = responseData;
		this.msgTip = msgTip;
	}

	public int getMsgCode() {
		return msgCode;
	}

	public String getResponseData() {
		return responseData;
	}

	public String getMsgTip() {
		return msgTip;
	}
}
