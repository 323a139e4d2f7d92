/*
 * Turns the reading form into a dream-keyword lookup with its own layout; putParams does not call
 * the base version, so only the trimmed keyword is sent and name and birthday are never checked.
 */
package com.zendetix.listfate.base.activity;

import android.widget.EditText;

import com.zendetix.listfate.base.helper.Utility;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 周公解梦：按梦境关键词测算
 */
public class ZhouGonJieMengActivity extends SMActivity {
	@ViewInject(id = R.id.et_keyword)
	EditText etKeyword;

	@Override
	protected int getLayoutId() {
		return R.layout.act_zhougong;
	}

	@Override
	protected boolean putParams(AjaxParams params) {
		if (Utility.isBlank(etKeyword.getText().toString())) {
			Utility.showToast(context, "请输入梦境关键词");
			return false;
		}
		params.put("keyword", etKeyword.getText().toString().trim());
		return true;
	}
}
