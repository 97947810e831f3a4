/*
 * STAND-IN for the pay server, which is not to be had: a small HTTP server on loopback. It answers
 * the channel request with a channel for the order's price and app, the auth query from the auth
 * SMS that reached it, and takes the uploads. Starting it points the plug-in's server setting
 * ("mellario.pay.server") at it.
 */
package com.mellario.pay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PayServerStub {
	private final HttpServer http;
	private final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();
	/** IMSI to phone number, from the auth SMS that reached the server. */
	private final Map<String, String> authenticated = new ConcurrentHashMap<String, String>();
	private volatile String refusal = null;
	/** How long each answer takes. */
	public volatile long delayMillis = 0;
	/** Prints each request it takes. */
	public volatile boolean verbose = false;
	private int payIds = 0;

	public PayServerStub() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		System.setProperty("mellario.pay.server", "http://127.0.0.1:" + http.getAddress().getPort());
	}

	public void stop() {
		http.stop(0);
	}

	/** The bodies received on a path, decoded. */
	public List<String> received(String path) {
		List<String> bodies = received.get(path);
		return bodies == null ? new ArrayList<String>() : bodies;
	}

	/** The operator's network hands over an SMS sent by the SIM with this IMSI and number. */
	public void deliverSms(String imsi, String fromNumber, String body) {
		if (imsi != null && body != null && body.length() > 0) {
			authenticated.put(imsi, fromNumber);
		}
	}

	/** Until called again with null, every request is refused with this tip (status 503). */
	public void refuse(String tip) {
		refusal = tip;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String answer = "{}";
		try {
			Thread.sleep(delayMillis);
			if (refusal != null) {
				status = 503;
				answer = refusal;
			} else if (path.equals("/collect")) {
				body = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
			} else if (path.equals("/sms/channel")) {
				answer = channel(JsonParser.parseString(body).getAsJsonObject());
			} else if (path.equals("/auth/query")) {
				answer = auth(JsonParser.parseString(body).getAsJsonObject());
			}
		} catch (InterruptedException e) {
			status = 503;
		} catch (RuntimeException e) {
			status = 400;
			answer = "请求数据有误";
		}
		received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<String>()).add(body);
		if (verbose) {
			System.out.println("pay server got " + path + " (" + status + "): "
					+ (body.length() > 160 ? body.substring(0, 160) + "..." : body));
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** One SMS for the whole price of an sms order with an app. */
	private synchronized String channel(JsonObject order) {
		if (!order.has("appId") || !"sms".equals(order.get("payMethod").getAsString())) {
			throw new IllegalArgumentException("no channel for this order");
		}
		int price = Integer.parseInt(order.get("price").getAsString());
		String appId = order.get("appId").getAsString();
		JsonObject sms = new JsonObject();
		sms.addProperty("smsId", 1);
		sms.addProperty("price", price);
		sms.addProperty("feeCode", appId + "-" + price);
		sms.addProperty("spCode", "1066" + appId);
		sms.addProperty("payType", 1);
		JsonArray smsList = new JsonArray();
		smsList.add(sms);
		JsonObject channel = new JsonObject();
		channel.addProperty("payId", "P" + (++payIds));
		channel.addProperty("payMethod", 100);
		channel.addProperty("serverTime", System.currentTimeMillis());
		channel.addProperty("systemId", "2005");
		channel.add("paySmsInfos", smsList);
		return channel.toString();
	}

	private String auth(JsonObject terminal) {
		String phone = terminal.has("imsi") ? authenticated.get(terminal.get("imsi").getAsString()) : null;
		JsonObject response = new JsonObject();
		response.addProperty("success", phone != null);
		if (phone != null) {
			JsonObject uuid = new JsonObject();
			uuid.addProperty("phoneNum", phone);
			JsonObject info = new JsonObject();
			info.add("userUUID", uuid);
			response.add("userAuthInfo", info);
		}
		return response.toString();
	}
}
