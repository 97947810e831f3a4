package com.mellario.pay.opplugin.v2005.common.net;

import android.content.Context;

import com.mellario.pay.opplugin.v2005.common.constants.Constants;
import com.mellario.payment.android.model.common.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every HTTP call to the pay server. A call never gives null: a failed one gives a code other
 * than 200 and a tip.
 */
public class PayCtrlNetworkManager {
	public static final String PATH_AUTH_QUERY = "/auth/query";
	public static final String PATH_CHANNEL = "/sms/channel";
	public static final String PATH_SYNC = "/sms/sync";
	public static final String PATH_CANCEL = "/pay/cancel";
	public static final String PATH_COLLECT = "/collect";

	public PayCtrlNetworkManager(Context context) {
	}

	public ResponseInfo queryAuthInfo(String json) {
		return post(PATH_AUTH_QUERY, json);
	}

	/**
	 * POSTs the body as UTF-8. An answer of 200 carries its data; any other carries the server's
	 * tip.
	 */
	public ResponseInfo post(String path, String body) {
		HttpURLConnection conn = null;
		try {
			// The path is appended as given, so it must begin with '/'.
			conn = (HttpURLConnection) new URL(Constants.getServerUrl() + path).openConnection();
			// 10 s to connect and 15 s to read, so a call can wait about 25 s.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// A non-200 answer may have no body. The tip is then "".
			InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			String text = in == null ? "" : read(in);
			return code == HttpURLConnection.HTTP_OK ? new ResponseInfo(code, text, null)
					: new ResponseInfo(code, null, text);
		} catch (Exception e) {
			return new ResponseInfo(-1, null, "网络连接失败，请您稍后重试。");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Stops at end of stream (-1).
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
