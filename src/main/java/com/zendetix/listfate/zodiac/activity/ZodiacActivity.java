/*
 * A measurement screen built on SMActivity that adds one field to the request: the blood type
 * chosen in a spinner.
 */
package com.zendetix.listfate.zodiac.activity;

import android.widget.Spinner;

import com.zendetix.listfate.base.activity.SMActivity;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 血型性格：按所选血型测算
 */
public class ZodiacActivity extends SMActivity {
	@ViewInject(id = R.id.sp_blood)
	Spinner spBlood;

	@Override
	protected int getLayoutId() {
		return R.layout.act_zodiac;
	}

	@Override
	protected boolean putParams(AjaxParams params) {
		// The selected item's text, not its position, is sent as "blood"; the method returns true
		// in every case.
		params.put("blood", spBlood.getSelectedItem().toString());
		return true;
	}
}
