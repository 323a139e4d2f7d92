/*
 * Reuses the login form, submit and reply handling and changes only the title and the URL, so a
 * register reply must carry the same fields as a login reply.
 */
package com.zendetix.listfate.info.activity;

import com.zendetix.listfate.base.helper.HttpHelper;

/**
 * 注册：与登录同一表单，注册成功即登录。
 */
public class RegistActivity extends LoginActivity {

	@Override
	protected String getWinTitle() {
		return "注册";
	}

	@Override
	protected String getUrl() {
		return HttpHelper.REGIST;
	}
}
