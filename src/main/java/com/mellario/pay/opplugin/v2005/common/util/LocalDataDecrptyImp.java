package com.mellario.pay.opplugin.v2005.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Uploads travel as Base64 of their UTF-8 bytes, which the pay server reverses.
 */
public final class LocalDataDecrptyImp implements NetEncryptor {

	@Override
	public String netEncrypt(String data) {
		// NO_WRAP keeps the result on one line. "ab" becomes "YWI=".
		return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
