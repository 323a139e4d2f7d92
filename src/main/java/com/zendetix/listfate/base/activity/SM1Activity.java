/*
 * Extends the reading form to two people: initData reveals the second block, and the second
 * person's fields are sent with the suffix 2.
 */
package com.zendetix.listfate.base.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 双人测算：再填写另一人的资料
 */
public class SM1Activity extends SMActivity {
	@ViewInject(id = R.id.et_name2)
	EditText etName2;
	@ViewInject(id = R.id.sp_sex2)
	Spinner spSex2;
	@ViewInject(id = R.id.et_birthday2)
	EditText etBirthday2;
	@ViewInject(id = R.id.sp_hour2)
	Spinner spHour2;

	@Override
	protected void initData() {
		super.initData();
		findViewById(R.id.layout_second).setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean putParams(AjaxParams params) {
		// && short-circuits, so the second person is checked only after the first passes; e.g. the
		// second name goes out as realname2.
		return super.putParams(params) && putPerson(params, "2", etName2, spSex2, etBirthday2, spHour2);
	}
}
