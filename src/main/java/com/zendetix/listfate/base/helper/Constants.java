/*
 * Maps page types to product records built once in the static initializer. product registers one
 * record under one or more types, productRange creates a record per type across an inclusive
 * numbered range, and getProductSN reads a field from the record of a type.
 */
package com.zendetix.listfate.base.helper;

import com.zendetix.listfate.star.activity.StarYSActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品表：每个页面类型对应一个产品，产品的字段按名字取（目前只有 sn）。
 */
public class Constants {
	/**
	 * Types registered in one product call share the same map instance; registering a type again
	 * replaces its earlier record.
	 */
	private static final Map<Integer, Map<String, String>> PRODUCTS = new HashMap<Integer, Map<String, String>>();

	static {
		// 文章列表，星座页面和首页的同一栏目共用一个产品
		product("XZNIAN", StarYSActivity.TYPE_NIAN, 403);
		product("XZXINGGE", StarYSActivity.TYPE_XINGGE, 404);
		product("XZYUE", StarYSActivity.TYPE_YUE, 402);
		product("XZPAIHANG", 406);
		product("SXYUNSHI", 501);
		product("SXXINGGE", 502);
		// 测算：恋爱婚姻、事业财富、命格运势、血型、痣相、解梦
		productRange(101, 113);
		productRange(201, 212);
		productRange(301, 306);
		productRange(308, 311);
		productRange(504, 504);
		productRange(509, 510);
		// 心理测试
		productRange(601, 608);
	}

	private static void productRange(int from, int to) {
		for (int type = from; type <= to; type++) {
			// Types above 600 get the prefix XL, the others CS; e.g. 605 becomes XL605 and 210
			// becomes CS210. Bounds are inclusive, so 504 to 504 registers exactly one type.
			product((type > 600 ? "XL" : "CS") + type, type);
		}
	}

	private static void product(String sn, int... types) {
		Map<String, String> product = new HashMap<String, String>();
		product.put("sn", sn);
		for (int type : types) {
			PRODUCTS.put(type, product);
		}
	}

	/** 取类型对应产品的字段，未知类型返回空串 */
	public static String getProductSN(int type, String key) {
		Map<String, String> product = PRODUCTS.get(type);
		// A missing type and a missing key both yield an empty string, never null, so callers test
		// the result with isBlank.
		if (product == null || product.get(key) == null) {
			return "";
		}
		return product.get(key);
	}
}
