package com.mellario.pay.opplugin.v2005.common.util;

/**
 * A tag for android.util.Log.
 */
public final class LogTag {
	private final String tag;

	private LogTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Each call makes a new instance.
	 */
	public static LogTag forTag(String tag) {
		return new LogTag(tag);
	}
}
