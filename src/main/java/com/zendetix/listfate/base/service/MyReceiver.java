/*
 * Turns each broadcast it receives into exactly one Message for the Handler passed to the
 * constructor, whatever the broadcast's action.
 */
package com.zendetix.listfate.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 把广播交给页面的 handler：LOGIN_ACTION 为 what 9001；tab_changed 的 arg1 为要切换的标签下标。
 */
public class MyReceiver extends BroadcastReceiver {
	private final Handler handler;

	public MyReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// what stays 0 unless the action is LOGIN_ACTION. A tab switch therefore arrives as what 0
		// with the index in arg1, and any other action arrives as what 0 with arg1 -1.
		Message msg = handler.obtainMessage();
		// 0 和 3 是标签下标，其他消息不能用
		msg.arg1 = -1;
		if ("LOGIN_ACTION".equals(intent.getAction())) {
			msg.what = 9001;
		} else if ("tab_changed".equals(intent.getAction())) {
			msg.arg1 = intent.getIntExtra("index", -1);
		}
		handler.sendMessage(msg);
	}
}
