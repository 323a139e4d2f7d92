/*
 * Stand-in for Umeng's update agent (not served by any registry here). The update service is
 * not rebuilt: update checks nothing and returns.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
