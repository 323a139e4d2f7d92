/*
 * Builds every endpoint address once, at class load, by appending a path to a base read from a
 * system property with a fallback.
 */
package com.zendetix.listfate.base.helper;

/**
 * 服务器接口地址。根地址默认 http://localhost:8080/，可用系统属性 listfate.server 改写。
 */
public class HttpHelper {
	/**
	 * The constants are computed when the class loads, so setting the property later has no
	 * effect; the base must end with a slash since paths are appended directly.
	 */
	public static final String BASE_URL = System.getProperty("listfate.server", "http://localhost:8080/");

	/** 星座文章列表 */
	public static final String GET_XZYS = BASE_URL + "article/xzys";
	/** 生肖文章列表 */
	public static final String GET_SXXX = BASE_URL + "article/sxxx";
	/** 心理测试列表 */
	public static final String GET_XLCS = BASE_URL + "article/xlcs";
	/** 测算，后接产品编号 */
	public static final String CESUAN = BASE_URL + "cesuan/";
	/** 付费查看，后接产品编号 */
	public static final String PAY_SEE_ESSAY = BASE_URL + "pay/";
	/** 104、110、204、302 的付费查看 */
	public static final String OTHER_CESUAN_PAY = BASE_URL + "pay/other";
	public static final String LOGIN = BASE_URL + "user/login";
	public static final String REGIST = BASE_URL + "user/regist";
	/** 消息中心 */
	public static final String GET_MESSAGE = BASE_URL + "user/message";
	/** 消费记录 */
	public static final String GET_XIAOFEI = BASE_URL + "user/xiaofei";
}
