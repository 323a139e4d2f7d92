/*
 * Wraps one private preferences file as a process-wide singleton bound to the application context.
 */
package com.zendetix.listfate.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 持久化存储，单例
 */
public class SharedHelper {
	private static SharedHelper instance;
	private final Context appContext;
	private final SharedPreferences sp;

	private SharedHelper(Context appContext) {
		this.appContext = appContext;
		sp = appContext.getSharedPreferences("listfate", Context.MODE_PRIVATE);
	}

	public static synchronized SharedHelper getInstance(Context context) {
		// Converting to the application context first means that passing an activity never keeps
		// that activity alive through the singleton.
		context = context.getApplicationContext();
		// Application 重建后换用新的 Context
		if (instance == null || instance.appContext != context) {
			instance = new SharedHelper(context);
		}
		return instance;
	}

	/** 没有该 key 时返回 null */
	public String getString(String key) {
		return sp.getString(key, null);
	}

	public void setString(String key, String value) {
		// commit writes synchronously before returning, unlike apply.
		sp.edit().putString(key, value).commit();
	}
}
