package com.mellario.payment.android.model.auth;

import java.io.Serializable;

/**
 * 用户标识，认证后带手机号码
 */
public class UserUUID implements Serializable {
	private static final long serialVersionUID = 2010L;

	/**
	 * After authentication the tests expect this to equal the SIM's line number.
	 */
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}
}
