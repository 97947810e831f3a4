package com.mellario.payment.android.model.auth;

import java.io.Serializable;

/**
 * 查询认证信息的应答
 */
public class QueryAuthInfoResponse implements Serializable {
	/**
	 * No setters or constructor: the fields are filled from outside, such as from JSON.
	 */
	private static final long serialVersionUID = 2011L;

	private boolean success;
	private UserAuthInfo userAuthInfo;

	public boolean isSuccess() {
		return success;
	}

	public UserAuthInfo getUserAuthInfo() {
		return userAuthInfo;
	}
}
