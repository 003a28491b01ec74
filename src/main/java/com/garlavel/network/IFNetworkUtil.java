/*
 * Sends form POSTs without waiting for them. Each call starts a new thread that encodes the
 * params, sends them through HttpURLConnection, reads the reply and parses it with fastjson. The
 * outcome is then posted to the main looper. The caller gets nothing back; results arrive only
 * through the handler.
 */
package com.garlavel.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlavel.pay.handler.IFRequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class IFNetworkUtil {

	private static final String TAG = "IFNetworkUtil";

	/**
	 * POSTs the params form-encoded off the main thread. HTTP 200 with a JSON body answers
	 * onRequestSuccess, anything else onRequestFailure; both on the main thread.
	 */
	public static void sendPostRequest(final String url, final HashMap<String, String> params, final IFRequestHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 if the request fails before a status is read; onRequestFailure then
				// gets -1, with the exception text as the body.
				int status = -1;
				String body;
				try {
					StringBuilder form = new StringBuilder();
					// Keys and values are URL-encoded as UTF-8, and a null value is sent as empty;
					// {a:"x y"} becomes a=x+y. HashMap gives no fixed pair order.
					for (Map.Entry<String, String> param : params.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					// The timeouts are 10 seconds each. A timeout before the status arrives ends
					// with status -1.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(form.toString().getBytes("UTF-8"));
					}
					status = connection.getResponseCode();
					// A status of 400 or above puts its body on the error stream, which may be
					// null; read turns null into "".
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					body = read(in);
				} catch (IOException e) {
					Log.e(TAG, "POST " + url + " failed: " + e);
					body = e.toString();
				}
				JSONObject json = null;
				// Only 200 is parsed; a 201 or 204 goes to onRequestFailure even with a JSON body.
				if (status == 200) {
					try {
						json = JSON.parseObject(body);
					} catch (RuntimeException e) {
						Log.e(TAG, "POST " + url + " answered no JSON: " + body);
					}
				}
				final int httpStatus = status;
				final String responseBody = body;
				final JSONObject result = json;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The handler is checked on the main thread, so a null handler still costs
						// the whole request.
						if (handler == null) {
							return;
						}
						if (result != null) {
							handler.onRequestSuccess(result);
						} else {
							handler.onRequestFailure(httpStatus, responseBody);
						}
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = input.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
