/*
 * Opens the url extra in a WebView under the title extra, both read from the launching intent.
 */
package com.zendetix.listfate.base.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 网页：打开 url，标题为 title
 */
public class WebActivity extends BlueTitleActivity {
	@ViewInject(id = R.id.web)
	WebView web;

	@Override
	protected int getLayoutId() {
		return R.layout.act_web;
	}

	@Override
	protected String getWinTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected void initData() {
		super.initData();
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
