/*
 * Sends form-encoded POST requests on a new background thread and delivers each reply to the
 * caller's Handler as one Message. getDate and ceSuan differ only in the URL and in the what codes
 * they pass to request. request adds the stored FTE_ID and builds the body on the calling thread.
 * A worker thread then posts the body, reads either the response body or the error body, and sends
 * the message. The message is handled on the Handler's own looper, so callers can update views
 * there.
 */
package com.zendetix.listfate.base.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendetix.listfate.base.helper.HttpHelper;
import com.zendetix.listfate.base.helper.SharedHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxParams;

/**
 * 网络请求：在后台线程把参数和当前用户的 FTE_ID 发给服务器，结果交给 handler。
 */
public class DataMgr {
	private static DataMgr instance;
	private Context context;

	public static synchronized DataMgr getInstance(Context context) {
		if (instance == null) {
			instance = new DataMgr();
		}
		// Every call overwrites the stored context with the application context, so the shared
		// instance never keeps a screen alive.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * 成功时 what 1，obj 为返回内容；失败时 what 3，obj 为服务器的错误文字，连不上服务器时为 null。
	 */
	public void getDate(String url, AjaxParams params, Handler handler) {
		request(url, params, handler, 1, 3);
	}

	/**
	 * 测算：成功时 what 200005，obj 为测算结果；失败时 what -200005，obj 同 getDate。
	 */
	public void ceSuan(String sn, AjaxParams params, Handler handler) {
		request(HttpHelper.CESUAN + sn, params, handler, 200005, -200005);
	}

	private void request(final String url, AjaxParams params, final Handler handler, final int ok,
			final int fail) {
		// A null params argument is allowed and gets an empty set, so FTE_ID is always sent.
		AjaxParams p = params == null ? new AjaxParams() : params;
		String fteId = SharedHelper.getInstance(context).getString("FTE_ID");
		// A missing id is sent as an empty value, so requests made while logged out still carry
		// the key.
		p.put("FTE_ID", fteId == null ? "" : fteId);
		// The body string is fixed here, before the thread starts, so later changes to params
		// never reach the request.
		final String body = p.getParamString();
		new Thread() {
			@Override
			public void run() {
				// The message starts with the failure code, and only HTTP 200 switches it to ok.
				// Timeouts, other status codes and IO errors therefore all reach the handler as
				// fail. Example: a 400 reply with body "密码错误" from getDate arrives as what 3 with
				// that text.
				Message msg = handler.obtainMessage(fail);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					// On a non-200 status the text comes from the error stream, which can be null;
					// read then returns null and obj is null as well.
					String text = read(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
					if (code == HttpURLConnection.HTTP_OK) {
						msg.what = ok;
					}
					msg.obj = text;
				} catch (IOException e) {
					msg.obj = null;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop reads until read reports the end of the stream. Decoding only once, at the end,
		// keeps intact a multi-byte UTF-8 character that falls across two 4096-byte chunks.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
