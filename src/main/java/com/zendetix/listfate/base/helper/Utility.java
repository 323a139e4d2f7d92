/*
 * Collects stateless static helpers used across screens: blank checks, toasts, the app version,
 * cleanup of server text, decimal arithmetic on doubles and spinner adapters with fixed item
 * lists. Each spinner getter builds a new adapter over its own array.
 */
package com.zendetix.listfate.base.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 工具类
 */
public class Utility {

	/** null、空串或只有空白都算空 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to the ASCII space, so a string of full-width spaces
		// does not count as blank.
		return str == null || str.trim().length() == 0;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 清单中的 versionName */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 把服务器内容里的 br 换成换行，&nbsp; 换成空格 */
	public static String formartString(String str) {
		if (str == null) {
			return null;
		}
		// e.g. a<br />b&nbsp;c becomes a, newline, b, space, c.
		return str.replace("<br />", "\n").replace("<br>", "\n").replace("&nbsp;", " ");
	}

	public static double doubleMultiply(double d1, double d2) {
		// Going through Double.toString keeps the short decimal form, so 0.1 times 3 gives 0.3
		// instead of the 0.30000000000000004 of plain double multiplication.
		return new BigDecimal(Double.toString(d1)).multiply(new BigDecimal(Double.toString(d2))).doubleValue();
	}

	public static double doubleDivide(double d1, double d2) {
		// DECIMAL64 rounds to 16 significant digits, so 1 divided by 3 gives 0.3333333333333333
		// instead of throwing; dividing by zero still throws ArithmeticException.
		return new BigDecimal(Double.toString(d1)).divide(new BigDecimal(Double.toString(d2)), MathContext.DECIMAL64).doubleValue();
	}

	public static ArrayAdapter<String> getSpinnerStarAdapter(Context context) {
		return spinnerAdapter(context, new String[] { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
				"天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" });
	}

	public static ArrayAdapter<String> getSpinnerFaceAdapter(Context context) {
		return spinnerAdapter(context, new String[] { "额头", "眉毛", "眼角", "鼻子", "嘴角", "下巴" });
	}

	public static ArrayAdapter<String> getSpinnerBodyAdapter(Context context) {
		return spinnerAdapter(context, new String[] { "颈部", "胸口", "背部", "腰部" });
	}

	public static ArrayAdapter<String> getSpinnerHandAdapter(Context context) {
		return spinnerAdapter(context, new String[] { "手心", "手背", "手指" });
	}

	public static ArrayAdapter<String> getSpinnerFootAdapter(Context context) {
		return spinnerAdapter(context, new String[] { "脚心", "脚背", "脚趾" });
	}

	/**
	 * Uses the platform's simple spinner layouts for both the closed view and the drop-down list.
	 */
	private static ArrayAdapter<String> spinnerAdapter(Context context, String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
