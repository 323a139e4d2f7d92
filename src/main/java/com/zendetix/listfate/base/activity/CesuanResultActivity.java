/*
 * Shows a calculation result passed in the intent as a CesuanResultInfo and lets the user pay to
 * unlock its content. initData reads the intent extras, decides whether the purchase bar is shown
 * and builds the list adapter. The submit button sends the user to login if no FTE_ID is stored.
 * Otherwise it checks the stored balance against the price and shows a confirm dialog. Confirming
 * starts a pay request whose reply reaches handler. The progress dialog field is created in that
 * confirm click and dismissed in the handler.
 */
package com.zendetix.listfate.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetix.listfate.base.adapter.CesuanResultAdapter;
import com.zendetix.listfate.base.entity.CesuanResultInfo;
import com.zendetix.listfate.base.entity.LanMuInfo;
import com.zendetix.listfate.base.helper.Constants;
import com.zendetix.listfate.base.helper.HttpHelper;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;
import com.zendetix.listfate.base.view.MyDialog;
import com.zendetix.listfate.info.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测算结果
 * 
 */
public class CesuanResultActivity extends BaseActivity2 {
	/**
	 * 结果列表
	 */
	@ViewInject(id = R.id.act_cesuanResult_listview)
	ListView lv_result;

	@ViewInject(id = R.id.act_cesuan_price)
	TextView tv_price;
	@ViewInject(id = R.id.act_cesuanResult_submit)
	Button btn_submit;
	@ViewInject(id = R.id.act_cesuanResult_layout)
	ViewGroup buy_layout;

	private CesuanResultAdapter adapter;

	CesuanResultInfo cesuan;
	ProgressDialog dialog;
	private MyDialog myDialog;
	private String title;
	private int type;

	/**
	 * What 1 carries the success JSON and what 3 carries a failure message. Both branches dismiss
	 * the progress dialog, so they rely on it having been shown before the request started.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				JSONObject jo;
				try {
					jo = new JSONObject(msg.obj.toString());

					// A returned balance overwrites the stored "money" so that the next purchase
					// check uses it; a blank value keeps the old one.
					String money = jo.optString("user_money");
					if (!Utility.isBlank(money)) {
						sh.setString("money", money);
					}
					JSONArray ja = jo.optJSONArray("content");
					// Missing or empty content returns early, leaving the old list and the
					// purchase bar as they were.
					if (ja == null || ja.length() == 0) {
						return;
					}

					List<LanMuInfo> content = new ArrayList<LanMuInfo>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						LanMuInfo lanmu = new LanMuInfo();
						lanmu.setId(j.optString("id"));
						lanmu.setShow(j.optString("show"));
						lanmu.setTitle(j.optString("title"));
						lanmu.setContent(Utility.formartString(j.optString("content")));
						content.add(lanmu);
					}

					adapter.setList(content, false);
					buy_layout.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				dialog.dismiss();
				if (msg.obj == null || Utility.isBlank(msg.obj.toString())) {
					Utility.showToast(context, "付费查看失败");
				} else {
					Utility.showToast(context, msg.obj.toString());
				}
				break;
			}
		}
	};
	/**
	 * Handed to the adapter; it ends up true only when the purchase bar stays visible.
	 */
	private boolean isShow = true;

	@Override
	protected int getLayoutId() {
		return R.layout.act_cesuan_result;
	}

	@Override
	protected void setListener() {
		super.setListener();
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isBlank(sh.getString("FTE_ID"))) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					// A parse failure leaves that value at 0. For example, an unparsable balance
					// with a price of "30" gives 0 < 30 and opens the low-balance dialog.
					double money = 0;
					double price = 0;
					try {
						money = Double.parseDouble(sh.getString("money"));
						price = Double.parseDouble(cesuan.getPrice());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (money < price) {
						notEnoughDialog();
					} else {

						// The balance check above uses the full price; only the amount shown is
						// discounted for VIPs. For example, a price of 30 and a zhekou of 8 give
						// 30 × (8 / 10) = 24.0.
						double xiaofei = 0;
						try {
							xiaofei = Double.parseDouble(cesuan.getPrice());
							if ("1".equals(sh.getString("is_vip"))) {
								xiaofei = Utility.doubleMultiply(xiaofei, Utility.doubleDivide(app.zhekou, 10.0));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						myDialog = new MyDialog(context);
						myDialog.setTitleText("提示");
						myDialog.setText("确定购买？您将消费：" + xiaofei + "元；购买后，可在会员中心-消费记录查看。");
						myDialog.setLeftButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.cancel();
							}
						});
						myDialog.setRightButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.cancel();

								dialog = ProgressDialog.show(context, null, null);
								dialog.setCancelable(true);

								// These four types pay through OTHER_CESUAN_PAY. Every other type
								// appends its product sn from Constants to PAY_SEE_ESSAY.
								if (type == 104 || type == 110 || type == 204 || type==302) {
									DataMgr.getInstance(context).getDate(HttpHelper.OTHER_CESUAN_PAY, null, handler);
								} else {
									DataMgr.getInstance(context).getDate(
											HttpHelper.PAY_SEE_ESSAY + Constants.getProductSN(type, "sn"), null,
											handler);
								}
							}
						});
						myDialog.show();

					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// A color of 0 keeps the title bar's default text color.
		int color = intent.getIntExtra("color", 0);
		int titleImg = intent.getIntExtra("titleImg", R.drawable.img_title_lahy_bg);
		if (color != 0)
			tvTitleBarText.setTextColor(color);
		String from = intent.getStringExtra("from");
		cesuan = (CesuanResultInfo) intent.getSerializableExtra("CesuanResultInfo");
		title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", 0);
		// When from is "xiaofei", a header with the stored sex, birthday, birth time and price is
		// added and the purchase bar is hidden. The local tv_price here shadows the field.
		if ("xiaofei".equals(from)) {
			buy_layout.setVisibility(View.GONE);
			isShow = false;
			View headerView = LayoutInflater.from(context).inflate(R.layout.view_cesuan_info, null);
			TextView tv_sex = (TextView) headerView.findViewById(R.id.view_cesuan_sex);
			TextView tv_bir = (TextView) headerView.findViewById(R.id.view_cesuan_bir);
			TextView tv_time = (TextView) headerView.findViewById(R.id.view_cesuan_time);
			TextView tv_price = (TextView) headerView.findViewById(R.id.view_cesuan_price);
			tv_sex.setText("性别：" + cesuan.getSex());
			tv_bir.setText("生日：" + cesuan.getBirthday());
			tv_time.setText("生时：" + cesuan.getBirthdayTime());

			// Only an is_vip of "0" shows the plain price. Any other value, including a missing
			// one, halves the price for the listed titles; for example "30" shows 15.0.
			String isBlue = sh.getString("is_vip");
			if ("0".equals(isBlue)) {
				tv_price.setText("消费价格：" + cesuan.getPrice());
			} else {
				if (title.contains("桃花运势") || title.contains("八字合婚配对") || title.contains("整年运势")
						|| title.contains("财富运") || title.contains("预测黄金大运")) {
					String price = cesuan.getPrice();
					try {
						float p = Float.parseFloat(price);
						tv_price.setText("消费价格：" + p / 2);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					tv_price.setText("消费价格：" + cesuan.getPrice());
				}
			}
			lv_result.addHeaderView(headerView);
		}
		setTitle(title, titleImg);
		// Any exception here, such as a null cesuan, is only printed, and the list is then left
		// without an adapter.
		try {
			List<LanMuInfo> dataList = cesuan.getContent();
			String text = "幸福开运价：" + cesuan.getPrice() + "元";

			if ("1".equals(sh.getString("is_vip") + "")) {
				text = text + "，蓝钻会员可享" + app.zhekou + "折优惠";
			}

			if (dataList != null && dataList.size() > 0) {
				// For the four special types the intent's isBlue flag decides whether the purchase
				// bar shows. For all other types it shows only when need_pay is "1".
				if (type == 104 || type == 110 || type == 204 || type == 302) {
					if (intent.getBooleanExtra("isBlue", false)) {
						isShow = false;
						buy_layout.setVisibility(View.GONE);
					} else {
						isShow = true;
						tv_price.setText(text);
					}
				} else {
					if ("1".equals(cesuan.getNeed_pay())) {
						isShow = true;
						tv_price.setText(text);
					} else {
						isShow = false;
						buy_layout.setVisibility(View.GONE);
					}
				}
				adapter = new CesuanResultAdapter(context, dataList, isShow);
				// Types above 400 turn on the adapter's star display.
				if (type > 400) {
					adapter.setShowStar(true);
				}
				lv_result.setAdapter(adapter);
			} else {
				buy_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a low-balance notice whose confirm button opens RechargeActivity. The local dialog
	 * shadows the progress dialog field.
	 */
	private void notEnoughDialog() {// 余额不足
		final MyDialog dialog = new MyDialog(context);
		dialog.setTitleText("提示");
		dialog.setText("您的账户余额不足，需先充值才可以测算!");
		dialog.setLeftButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, RechargeActivity.class);
				startActivity(intent);

			}
		});
		dialog.show();
	}

}
