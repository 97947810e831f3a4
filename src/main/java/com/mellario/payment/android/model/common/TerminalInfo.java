package com.mellario.payment.android.model.common;

import com.mellario.payment.android.model.auth.UserUUID;

import java.io.Serializable;

/**
 * 终端信息：手机与应用的基本数据，随请求上传
 */
public class TerminalInfo implements Serializable {
	private static final long serialVersionUID = 2005L;

	/**
	 * Protected so that subclasses such as CollectInfo can read the fields directly.
	 */
	protected String cap;
	protected long totalRomSize;
	protected long availRomSize;
	protected long totalSdcardSize;
	protected long availSdcardSize;
	protected String haman; // 品牌
	protected String hstype; // 机型
	protected String sdk;
	protected String imsi;
	protected String imei;
	protected int height;
	protected int width;
	protected String networkType;
	protected boolean isNetworkRoaming;
	protected String appPackageName;
	protected UserUUID userUUID;
	protected String dexMD5;
	protected long apkSize;
	protected String smsc; // 短信中心号码
	protected boolean isVerifySmsc;
	protected boolean is182User;
	protected int cellId;
	protected int lac;
	protected int charver;
	protected int readAppVersion;
	protected String readAppName;
	protected int charmodelid;
	protected String charPackageName;
	protected String thirdPayChannelVer;
	protected boolean surpportAuth;
	protected String mobileNumber;
	protected boolean cheatMerchant;

	public void setUserUUID(UserUUID userUUID) {
		this.userUUID = userUUID;
	}

	/**
	 * userUUID prints through its default toString, an identity hash; the round-trip test strips
	 * such hashes before comparing.
	 */
	@Override
	public String toString() {
		return "TerminalInfo [cap=" + cap + ", totalRomSize=" + totalRomSize + ", availRomSize=" + availRomSize
				+ ", totalSdcardSize=" + totalSdcardSize + ", availSdcardSize=" + availSdcardSize + ", haman="
				+ haman + ", hstype=" + hstype + ", sdk=" + sdk + ", imsi=" + imsi + ", imei=" + imei + ", height="
				+ height + ", width=" + width + ", networkType=" + networkType + ", isNetworkRoaming="
				+ isNetworkRoaming + ", appPackageName=" + appPackageName + ", userUUID=" + userUUID + ", dexMD5="
				+ dexMD5 + ", apkSize=" + apkSize + ", smsc=" + smsc + ", isVerifySmsc=" + isVerifySmsc
				+ ", is182User=" + is182User + ", cellId=" + cellId + ", lac=" + lac + ", charver=" + charver
				+ ", readAppVersion=" + readAppVersion + ", readAppName=" + readAppName + ", charmodelid="
				+ charmodelid + ", charPackageName=" + charPackageName + ", thirdPayChannelVer="
				+ thirdPayChannelVer + ", surpportAuth=" + surpportAuth + ", mobileNumber=" + mobileNumber
				+ ", cheatMerchant=" + cheatMerchant + "]";
	}
}
