package com.mellario.payment.android.model.auth;

import java.io.Serializable;

/**
 * 用户认证信息
 */
public class UserAuthInfo implements Serializable {
	private static final long serialVersionUID = 2009L;

	/**
	 * May be null, as in a response of "{}"; check before reading the phone number.
	 */
	private UserUUID userUUID;

	public UserUUID getUserUUID() {
		return userUUID;
	}
}
