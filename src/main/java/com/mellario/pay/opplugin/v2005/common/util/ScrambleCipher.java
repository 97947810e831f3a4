package com.mellario.pay.opplugin.v2005.common.util;

/**
 * Holds the encoding that uploads go through.
 */
public final class ScrambleCipher {
	/**
	 * Shared by every caller: null until setDecryptor runs, and each call replaces the previous
	 * one.
	 */
	public static NetEncryptor decryptor;

	public static NetEncryptor getDecryptor() {
		return decryptor;
	}

	public static void setDecryptor(NetEncryptor d) {
		decryptor = d;
	}
}
