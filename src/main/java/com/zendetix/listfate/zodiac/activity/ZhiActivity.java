/*
 * Shows four spinners, each with its own submit button, and sends the chosen item as the mole
 * parameter of a calculation request. A single click listener serves all four buttons and picks
 * the spinner by view id. DataMgr.ceSuan posts the reply to handler. On code 200005, handler
 * parses a JSON object into a CesuanResultInfo and opens CesuanResultActivity with the type and
 * title read in initData; on -200005 it shows the returned text.
 */
package com.zendetix.listfate.zodiac.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.zendetix.listfate.base.activity.BaseActivity;
import com.zendetix.listfate.base.activity.CesuanResultActivity;
import com.zendetix.listfate.base.entity.CesuanResultInfo;
import com.zendetix.listfate.base.entity.LanMuInfo;
import com.zendetix.listfate.base.helper.Constants;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;

import java.util.ArrayList;
import java.util.List;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiActivity extends BaseActivity {

	/**
	 * Only forwarded to the result screen; the product number below uses a fixed 509 rather than
	 * this value.
	 */
	private int type;
	private String title;

	@ViewInject(id = R.id.sp_face)
	Spinner spFace;
	@ViewInject(id = R.id.sp_body)
	Spinner spBody;
	@ViewInject(id = R.id.sp_hand)
	Spinner spHand;
	@ViewInject(id = R.id.sp_foot)
	Spinner spFoot;

	@ViewInject(id = R.id.btn_submit_face)
	Button btnSubmitFace;
	@ViewInject(id = R.id.btn_submit_body)
	Button btnSubmitBody;
	@ViewInject(id = R.id.btn_submit_hand)
	Button btnSubmitHand;
	@ViewInject(id = R.id.btn_submit_foot)
	Button btnSubmitFoot;
	

	private ProgressDialog dialog;

	@Override
	protected void setListener() {
		super.setListener();

		btnSubmitBody.setOnClickListener(clickListener);
		btnSubmitFace.setOnClickListener(clickListener);
		btnSubmitHand.setOnClickListener(clickListener);
		btnSubmitFoot.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AjaxParams params = new AjaxParams();
			// Each button id selects its own spinner; a click from any other view would send
			// product_type alone, with no mole value.
			switch (v.getId()) {
			case R.id.btn_submit_face:
				params.put("mole", spFace.getSelectedItem().toString());
				break;
			case R.id.btn_submit_body:
				params.put("mole", spBody.getSelectedItem().toString());
				break;
			case R.id.btn_submit_hand:
				params.put("mole", spHand.getSelectedItem().toString());
				break;
			case R.id.btn_submit_foot:
				params.put("mole", spFoot.getSelectedItem().toString());
				break;
			}
			params.put("product_type", "2");
			String pro_sn = Constants.getProductSN(509, "sn");
			if (Utility.isBlank(pro_sn)) {
				Utility.showToast(context, "没有获取到产品编号");
			} else {
				// Created on the first click and reused afterwards; being cancelable, closing it
				// does not stop the reply from being handled.
				if (dialog == null) {
					dialog = ProgressDialog.show(context, null, null);
					dialog.setCancelable(true);
				} else {
					dialog.show();
				}
				DataMgr.getInstance(context).ceSuan(pro_sn, params, handler);
			}
		}

	};

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Closed for every message code before the switch; codes other than 200005 and -200005
			// do nothing else.
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent intent;
			switch (msg.what) {
			case 200005:
				if (msg.obj == null || Utility.isBlank(msg.obj.toString())) {
					Utility.showToast(context, "测算失败");
				} else {
					intent = new Intent(context, CesuanResultActivity.class);
					JSONObject jo;
					CesuanResultInfo info = null;
					// optString turns missing fields into empty strings. If the reply is not a
					// JSON object, info stays null; if an element of content fails to parse, info
					// keeps the fields set so far but no content. In both cases the exception is
					// only logged and the result screen still opens.
					try {
						jo = new JSONObject(msg.obj.toString());
						info = new CesuanResultInfo();
						info.setRealname(jo.optString("realname"));
						info.setSex(jo.optString("sex"));
						info.setBirthday(jo.optString("birthday"));
						info.setCalendar(jo.optString("calendar"));
						info.setIs_leapmonth(jo.optString("is_leapmonth"));
						info.setNeed_pay(jo.optString("need_pay"));
						info.setPrice(jo.optString("price"));

						JSONArray ja = jo.optJSONArray("content");
						// A missing or empty content array leaves content unset on info instead of
						// setting an empty list.
						if (ja != null && ja.length() != 0) {
							JSONObject j;
							LanMuInfo lanmu;
							List<LanMuInfo> content = new ArrayList<LanMuInfo>();
							for (int i = 0; i < ja.length(); i++) {
								j = ja.getJSONObject(i);
								lanmu = new LanMuInfo();
								lanmu.setId(j.optString("id"));
								lanmu.setShow(j.optString("show"));
								lanmu.setTitle(j.optString("title"));
								// Only the content text passes through Utility.formartString; the
								// other fields are copied as read.
								lanmu.setContent(Utility.formartString(j.optString("content")));
								content.add(lanmu);
							}
							info.setContent(content);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The parsed result goes inside the intent under the key CesuanResultInfo, so
					// CesuanResultInfo must be Serializable or Parcelable for this putExtra to
					// apply.
					intent.putExtra("CesuanResultInfo", info);
					intent.putExtra("type", type);
					intent.putExtra("title", title);
					startActivity(intent);
				}
				break;
			case -200005:
				if (msg.obj == null || Utility.isBlank(msg.obj.toString())) {
					Utility.showToast(context, "测算失败");
				} else {
					Utility.showToast(context, msg.obj.toString());
				}
				break;
			}
		}

	};

	@Override
	protected void initData() {
		super.initData();
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		setTitle(title, R.drawable.ic_zhixiangzhanpu);

		ArrayAdapter<String> faceAdapter = Utility
				.getSpinnerFaceAdapter(context);
		ArrayAdapter<String> bodyAdapter = Utility
				.getSpinnerBodyAdapter(context);
		ArrayAdapter<String> handAdapter = Utility
				.getSpinnerHandAdapter(context);
		ArrayAdapter<String> footAdapter = Utility
				.getSpinnerFootAdapter(context);

		spFace.setAdapter(faceAdapter);
		spBody.setAdapter(bodyAdapter);
		spHand.setAdapter(handAdapter);
		spFoot.setAdapter(footAdapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_zhi;
	}
}
