/*
 * Shows the friend-circle tab as a plain page: it reuses the shared tab layout and sets only the
 * title text, with no data loading.
 */
package com.zendetix.listfate.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 朋友圈
 */
public class FriendCircleActivity extends BaseTabActivity {
	@ViewInject(id = R.id.tab_title)
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tab);
		tvTitle.setText("朋友圈");
	}
}
