package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Order strings, display units and JSON.
 */
public final class DataConverter {
	private static final Gson GSON = new Gson();

	/**
	 * "a=1&b=2" to a map; null when the string is empty or a pair has no key and '='.
	 */
	public static Map<String, String> parseQuery(String query) {
		if (query == null || query.length() == 0) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				return null;
			}
			params.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return params;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel for non-negative values. 3 dip at density 1.5
		// gives 4.5 + 0.5, which is 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return GSON.fromJson(json, classOfT);
	}

	public static <T> T fromJson(String json, Type typeOfT) {
		return GSON.fromJson(json, typeOfT);
	}
}
