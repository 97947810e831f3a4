package com.mellario.payment.android.model.sms;

import java.io.Serializable;

/**
 * 单通短信发送信息记录 表级别相对应
 * 
 */
public class SmsStaInfo implements Serializable {
	private static final long serialVersionUID = -4911435307337089640L;

	public static final int SMS_FAIL_CODE_CANCEL = 503;
	public static final int SMS_FAIL_CODE_CONCEL_REVERT = 506;
	public static final int SMS_FAIL_CODE_FAILED = 501;
	public static final int SMS_FAIL_CODE_GENERIC_FAILURE = 600;

	public static final int SMS_FAIL_CODE_NORECVSMS = 505;
	public static final int SMS_FAIL_CODE_NO_SERVICE = 601;
	public static final int SMS_FAIL_CODE_NULL_PDU = 602;
	public static final int SMS_FAIL_CODE_RADIO_OFF = 603;
	public static final int SMS_FAIL_CODE_SENDERR = 504;
	public static final int SMS_FAIL_CODE_SEND_EXCEPTION = 605;
	public static final int SMS_FAIL_CODE_THREATAPP_RUNNING = 507;
	public static final int SMS_FAIL_CODE_TIMEOUT = 502;
	public static final int SMS_FAIL_CODE_UNKOWN = 604;
	public static final int SMS_STATUS_CANCEL = 3;
	public static final int SMS_STATUS_CONCEL_REVERT = 6;

	public static final int SMS_STATUS_DELIVERED_SUCCESS = 700;

	public static final int SMS_STATUS_FAILED = 1;

	public static final int SMS_STATUS_NORECVSMS = 5;

	public static final int SMS_STATUS_NOT_INIT = -1;

	public static final int SMS_STATUS_RDOPAYURL_FAILED = 610;
	public static final int SMS_STATUS_RDOSPURL_FAILED = 609;
	public static final int SMS_STATUS_SEND_SUCCESS = 0;
	public static final int SMS_STATUS_SENDERR = 4;

	public static final int SMS_STATUS_SEND_SUMLATE = 606;

	public static final int SMS_STATUS_TIMEOUT = 2;

	/**
	 * 预融合请求授权失败
	 */
	public static final int SMS_STATUS_USERAUTH_FAILED = 611;

	/**
	 * 预融合请求短信正文失败
	 */
	public static final int SMS_STATUS_VERIFYCODE_FAILED = 607;
	/**
	 * 預融合請求短信正文超时－》请求失败
	 */
	public static final int SMS_STATUS_VERIFYCODE_FAILNET = 608; // 请求运营商url不通

	public static final String USER_SELECT_D = "D"; // 不选择

	public static final String USER_SELECT_N = "N";
	public static final String USER_SELECT_Y = "Y";

	private String content; // 短信内容

	private String feeCode; // 计费码

	private String payChannelId; // 支付渠道
	private int payRealSucc; // 是否真实收费成功标识
	private int payType; // 计费类型

	private String phoneNum; // 定制的目标号码
	private int price; // 以分为单位

	/**
	 * 收到的回复短信的内容
	 */
	private String recvRevertSmsContent;

	/**
	 * 收到回复短信时候的接收手机回复消息时间
	 */
	private long recvRevertTime;

	private long recvStatTime; // 接收到状态时的时间

	private String revertContent; // 返回短信的内容

	/**
	 * 返回短信给sp的手机号码（此手机有可能是发送短信给sp的手机号码，也有可能接收到短信的手机号码）
	 */
	private String revertPhoneNum;
	/**
	 * 返回短信的失败代码
	 */
	private int revertSmsFailCode;

	/**
	 * 自动回复短信状态(0：表示成功，1：表示失败，2：表示超时)
	 */
	private int revertSmsStatus;

	/**
	 * 发送回复短信时候的时间
	 */
	private long sendRevertTime;
	private long sendTime; // 发送时的时间

	private int smsFailCode; // 短信发送失败的代码
	private int smsId; // 短信请求ID
	private int smsStatus; // 短信请求状态(0：表示成功，1：表示失败，2：表示超时)
	private String spCode; // sp代码
	private boolean startAppSend; // 是不是由回复短信引起的收费

	private String userSelect; // 用户对回复短信选择是（Y）,否(N)或者为不选择（D）

	public SmsStaInfo() {
		smsFailCode = 0;
		smsStatus = SMS_STATUS_NOT_INIT;
		payRealSucc = 1;
		userSelect = USER_SELECT_D;
		revertSmsStatus = SMS_STATUS_NOT_INIT;
		revertSmsFailCode = 0;
	}

	public String getContent() {
		return content;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getPayChannelId() {
		return payChannelId;
	}

	/**
	 * @return the payRealSucc
	 */
	public int getPayRealSucc() {
		return payRealSucc;
	}

	public int getPayType() {
		return payType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public int getPrice() {
		return price;
	}

	public String getRecvRevertSmsContent() {
		return recvRevertSmsContent;
	}

	public long getRecvRevertTime() {
		return recvRevertTime;
	}

	public long getRecvStatTime() {
		return recvStatTime;
	}

	public String getRevertContent() {
		return revertContent;
	}

	public String getRevertPhoneNum() {
		return revertPhoneNum;
	}

	public int getRevertSmsFailCode() {
		return revertSmsFailCode;
	}

	public int getRevertSmsStatus() {
		return revertSmsStatus;
	}

	public long getSendRevertTime() {
		return sendRevertTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public int getSmsFailCode() {
		return smsFailCode;
	}

	public int getSmsId() {
		return smsId;
	}

	public int getSmsStatus() {
		return smsStatus;
	}

	public String getSpCode() {
		return spCode;
	}

	public String getUserSelect() {
		return userSelect;
	}

	public boolean isStartAppSend() {
		return startAppSend;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}

	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}

	/**
	 * @param payRealSucc
	 *            the payRealSucc to set
	 */
	public void setPayRealSucc(int payRealSucc) {
		this.payRealSucc = payRealSucc;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRecvRevertSmsContent(String recvRevertSmsContent) {
		this.recvRevertSmsContent = recvRevertSmsContent;
	}

	public void setRecvRevertTime(long recvRevertTime) {
		this.recvRevertTime = recvRevertTime;
	}

	public void setRecvStatTime(long recvStatTime) {
		this.recvStatTime = recvStatTime;
	}

	public void setRevertContent(String revertContent) {
		this.revertContent = revertContent;
	}

	public void setRevertPhoneNum(String revertPhoneNum) {
		this.revertPhoneNum = revertPhoneNum;
	}

	public void setRevertSmsFailCode(int revertSmsFailCode) {
		this.revertSmsFailCode = revertSmsFailCode;
	}

	public void setRevertSmsStatus(int revertSmsStatus) {
		this.revertSmsStatus = revertSmsStatus;
	}

	public void setSendRevertTime(long sendRevertTime) {
		this.sendRevertTime = sendRevertTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setSmsFailCode(int smsFailCode) {
		this.smsFailCode = smsFailCode;
	}

	public void setSmsId(int smsId) {
		this.smsId = smsId;
	}

	public void setSmsStatus(int smsStatus) {
		this.smsStatus = smsStatus;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public void setStartAppSend(boolean startAppSend) {
		this.startAppSend = startAppSend;
	}

	public void setUserSelect(String userSelect) {
		this.userSelect = userSelect;
	}

	@Override
	public String toString() {
		return "SmsStaInfo [content=" + content + ", feeCode=" + feeCode + ", payChannelId=" + payChannelId
				+ ", payRealSucc=" + payRealSucc + ", payType=" + payType + ", phoneNum=" + phoneNum + ", price="
				+ price + ", recvRevertSmsContent=" + recvRevertSmsContent + ", recvRevertTime=" + recvRevertTime
				+ ", recvStatTime=" + recvStatTime + ", revertContent=" + revertContent + ", revertPhoneNum="
				+ revertPhoneNum + ", revertSmsFailCode=" + revertSmsFailCode + ", revertSmsStatus=" + revertSmsStatus
				+ ", sendRevertTime=" + sendRevertTime + ", sendTime=" + sendTime + ", smsFailCode=" + smsFailCode
				+ ", smsId=" + smsId + ", smsStatus=" + smsStatus + ", spCode=" + spCode + ", startAppSend="
				+ startAppSend + ", userSelect=" + userSelect + "]";
	}

}
