package com.mellario.payment.android.model.sms;

import java.io.Serializable;

/**
 * 服务器下发的 apk 信息
 */
public class RetApkInfo implements Serializable {
	/**
	 * No setters: the values come only from the server's answer.
	 */
	private static final long serialVersionUID = 2017L;

	private String packageName;
	private int versionCode;
	private long size;

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public long getSize() {
		return size;
	}
}
