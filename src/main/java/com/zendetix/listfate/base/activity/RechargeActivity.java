/*
 * Shows only the stored balance, formatted in initData; e.g. a stored 50 becomes 账户余额：50元.
 */
package com.zendetix.listfate.base.activity;

import android.widget.TextView;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 充值：显示账户余额。在线支付属于计费服务，这里没有接入。
 */
public class RechargeActivity extends BlueTitleActivity {
	@ViewInject(id = R.id.me_money)
	TextView tvMoney;

	@Override
	protected int getLayoutId() {
		return R.layout.act_recharge;
	}

	@Override
	protected String getWinTitle() {
		return "充值";
	}

	@Override
	protected void initData() {
		super.initData();
		tvMoney.setText("账户余额：" + sh.getString("money") + "元");
	}
}
