/*
 * Lets the user pick a star sign from a spinner and fetches a list of articles for it. initData
 * reads the type and title extras, and the submit click sends the request through DataMgr with
 * handler. handler parses the JSON array reply, stores the parsed list on app.list and opens
 * StarResultActivity with the same type and title.
 */
package com.zendetix.listfate.star.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.zendetix.listfate.base.activity.BaseActivity2;
import com.zendetix.listfate.base.entity.XZYSResultInfo;
import com.zendetix.listfate.base.helper.Constants;
import com.zendetix.listfate.base.helper.HttpHelper;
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

public class StarYSActivity extends BaseActivity2 {

	@ViewInject(id = R.id.sp_star)
	Spinner spStar;
	@ViewInject(id = R.id.btn_submit)
	Button btnSubmit;

	private ProgressDialog dialog;

	/**
	 * Read from the intent in initData and defaults to 0 when the extra is absent; it picks the
	 * product number and is forwarded to the result screen.
	 */
	private int type = 0;
	private String title;
	public static final int TYPE_NIAN = 1;
	public static final int TYPE_XINGGE = 2;
	public static final int TYPE_YUE = 3;

	@Override
	protected void setListener() {
		super.setListener();

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				params.put("xingzuo", spStar.getSelectedItem().toString());
				String pro_sn = Constants.getProductSN(type, "sn");
				if (Utility.isBlank(pro_sn)) {
					Utility.showToast(context, "没有获取到产品编号");
				} else {
					// Built on the first click and reused afterwards; being cancelable, it can be
					// closed early, and the reply is still handled when it arrives.
					if (dialog == null) {
						dialog = ProgressDialog.show(context, null, null);
						dialog.setCancelable(true);
					} else {
						dialog.show();
					}
					params.put("cid", pro_sn);
					params.put("page", "1");
					params.put("page_num", "20");

					app.params = params;
					app.url = HttpHelper.GET_XZYS;

					DataMgr.getInstance(context).getDate(HttpHelper.GET_XZYS,
							params, handler);
				}
			}

		});
	}

	@Override
	protected void initData() {
		super.initData();
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");

		setTitle(title, R.drawable.img_title_xzys_bg);

		ArrayAdapter<String> adapter = Utility.getSpinnerStarAdapter(context);

		spStar.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_starys;
	}

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Dismissed before the switch, so it closes for every message code, including codes
			// other than 1 and 3.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (msg.obj == null || Utility.isBlank(msg.obj.toString())) {
					Utility.showToast(context, "获取数据失败");
				} else {
					try {
						// A reply that is not a JSON array, or that holds a non-object element,
						// throws JSONException and ends in the failure toast; missing fields
						// become empty strings through optString.
						JSONArray ja = new JSONArray(msg.obj.toString());
						List<XZYSResultInfo> list = new ArrayList<XZYSResultInfo>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							XZYSResultInfo info = new XZYSResultInfo();
							info.setCid(jo.optString("cid"));
							info.setId(jo.optString("id"));
							info.setTid(jo.optString("tid"));
							info.setTitle(jo.optString("title"));
							info.setCreate_time(jo.optString("create_time"));
							info.setImg_url(jo.optString("img_url"));
							info.setContent(jo.optString("content"));
							list.add(info);
						}
						// An empty array such as [] parses without error but yields zero items, so
						// it gets its own toast instead of opening the result screen.
						if (list.size() == 0) {
							Utility.showToast(context, "没有获取到数据");
						} else {
							// The list travels through app.list rather than the intent; only type
							// and title go in as extras.
							app.list = list;
							Intent intent = new Intent(context,
									StarResultActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("title", title);
							startActivity(intent);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Utility.showToast(context, "获取数据失败");
					}

				}
				break;
			case 3:
				if (msg.obj == null || Utility.isBlank(msg.obj.toString())) {
					Utility.showToast(context, "获取数据失败");
				} else {
					Utility.showToast(context, msg.obj.toString());
				}
				break;
			}
		}

	};
}
