/*
 * Adds a required question to the reading form: initData reveals the question box, and putParams
 * runs the base checks first, then stops on a blank question.
 */
package com.zendetix.listfate.base.activity;

import android.view.View;
import android.widget.EditText;

import com.zendetix.listfate.base.helper.Utility;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 大师解惑：测算时附上一个问题
 */
public class QinsuanActivity extends SMActivity {
	@ViewInject(id = R.id.et_question)
	EditText etQuestion;

	@Override
	protected void initData() {
		super.initData();
		etQuestion.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean putParams(AjaxParams params) {
		if (!super.putParams(params)) {
			return false;
		}
		if (Utility.isBlank(etQuestion.getText().toString())) {
			Utility.showToast(context, "请输入您的问题");
			return false;
		}
		// The trimmed text is sent as question, after the name and birthday fields.
		params.put("question", etQuestion.getText().toString().trim());
		return true;
	}
}
