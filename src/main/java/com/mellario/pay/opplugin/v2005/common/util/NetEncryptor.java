package com.mellario.pay.opplugin.v2005.common.util;

/**
 * The wire encoding of data uploaded to the pay server.
 */
public interface NetEncryptor {
	/**
	 * Returns what is sent in place of data.
	 */
	String netEncrypt(String data);
}
