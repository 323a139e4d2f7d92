/*
 * Shows the signed-in account from stored strings and lists its purchase history fetched from the
 * server. onResume refreshes the labels each time the screen returns, and it asks DataMgr for the
 * records only while the stored FTE_ID is not blank; the reply arrives at handler. handler
 * replaces records and rebuilds the adapter from it, so list row i matches records entry i, which
 * the row click relies on to reopen a past result in CesuanResultActivity.
 */
package com.zendetix.listfate.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendetix.listfate.base.entity.CesuanResultInfo;
import com.zendetix.listfate.base.helper.HttpHelper;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我：用户名、余额、会员状态，充值、关于、退出登录，以及消费记录
 */
public class MeActivity extends BaseTabActivity {
	@ViewInject(id = R.id.me_username)
	TextView tvUsername;
	@ViewInject(id = R.id.me_money)
	TextView tvMoney;
	@ViewInject(id = R.id.me_vip)
	TextView tvVip;
	@ViewInject(id = R.id.me_records)
	ListView lvRecords;

	/** 消费记录，与列表一一对应 */
	private JSONArray records = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_me);
		findViewById(R.id.me_recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MeActivity.this, RechargeActivity.class));
			}
		});
		findViewById(R.id.me_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MeActivity.this, AboutActivity.class));
			}
		});
		findViewById(R.id.me_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout writes empty strings rather than removing keys; since onResume tests
				// FTE_ID with isBlank, the empty value stops the records request on later resumes.
				sh.setString("FTE_ID", "");
				sh.setString("username", "");
				sh.setString("money", "");
				sh.setString("is_vip", "");
				// Only broadcasts tab_changed with index 0; this screen is not finished here.
				sendBroadcast(new Intent("tab_changed").putExtra("index", 0));
			}
		});
		lvRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject record = records.optJSONObject(position);
				try {
					Intent intent = new Intent(MeActivity.this, CesuanResultActivity.class);
					intent.putExtra("from", "xiaofei");
					// A stored record is parsed the same way as a fresh result and the launch is
					// marked with from = xiaofei; a record without an info object makes
					// getJSONObject throw, which ends in the failure toast.
					intent.putExtra("CesuanResultInfo", CesuanResultInfo.parse(record.getJSONObject("info")));
					intent.putExtra("title", record.optString("title"));
					intent.putExtra("type", record.optInt("type"));
					startActivity(intent);
				} catch (JSONException e) {
					Utility.showToast(MeActivity.this, "获取数据失败");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		tvUsername.setText("用户名：" + sh.getString("username"));
		tvMoney.setText("余额：" + sh.getString("money") + "元");
		// Only the exact string 1 counts as a member; null, empty or any other value shows 普通用户.
		tvVip.setText("1".equals(sh.getString("is_vip")) ? "蓝钻会员" : "普通用户");
		if (!Utility.isBlank(sh.getString("FTE_ID"))) {
			DataMgr.getInstance(this).getDate(HttpHelper.GET_XIAOFEI, null, handler);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Failure is any what other than 1 or a null obj; when obj is present its text is
			// shown as the message, otherwise a generic one.
			if (msg.what != 1 || msg.obj == null) {
				Utility.showToast(MeActivity.this, msg.obj == null ? "获取数据失败" : msg.obj.toString());
				return;
			}
			try {
				// If the reply is not a JSON array, this throws before assignment, so records and
				// the list keep their old content.
				records = new JSONArray(msg.obj.toString());
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < records.length(); i++) {
					JSONObject jo = records.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", jo.optString("title"));
					// e.g. a price of 12 is shown as 消费价格：12元.
					map.put("price", "消费价格：" + jo.optString("price") + "元");
					map.put("time", jo.optString("time"));
					list.add(map);
				}
				lvRecords.setAdapter(new SimpleAdapter(MeActivity.this, list, R.layout.item_text3, new String[] {
						"title", "price", "time" }, new int[] { R.id.item_title, R.id.item_content, R.id.item_time }));
			} catch (JSONException e) {
				Utility.showToast(MeActivity.this, "获取数据失败");
			}
		}
	};
}
