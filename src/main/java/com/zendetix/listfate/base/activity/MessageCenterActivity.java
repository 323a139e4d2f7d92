/*
 * Loads the current user's messages from initData and shows them in a three-line list. The request
 * goes through DataMgr with no parameters and the reply arrives at handler, which expects a JSON
 * array of objects and maps each one's title, content and time onto the item_text3 row views.
 */
package com.zendetix.listfate.base.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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
 * 消息中心：当前用户的消息，标题、内容和时间
 */
public class MessageCenterActivity extends BlueTitleActivity {
	@ViewInject(id = R.id.lv_list)
	ListView lv;

	@Override
	protected int getLayoutId() {
		return R.layout.act_list;
	}

	@Override
	protected String getWinTitle() {
		return "消息中心";
	}

	@Override
	protected void initData() {
		super.initData();
		// The request is made only from initData, so the list does not refresh on its own while
		// the screen stays open.
		DataMgr.getInstance(context).getDate(HttpHelper.GET_MESSAGE, null, handler);
	}

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Failure is any what other than 1 or a null obj; a non-null obj is shown as the error
			// text.
			if (msg.what != 1 || msg.obj == null) {
				Utility.showToast(context, msg.obj == null ? "获取数据失败" : msg.obj.toString());
				return;
			}
			try {
				JSONArray ja = new JSONArray(msg.obj.toString());
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < ja.length(); i++) {
					// A non-object element throws and the whole list is dropped with a toast;
					// missing fields become empty strings through optString, so partial messages
					// still get a row.
					JSONObject jo = ja.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", jo.optString("title"));
					map.put("content", jo.optString("content"));
					map.put("time", jo.optString("time"));
					list.add(map);
				}
				lv.setAdapter(new SimpleAdapter(context, list, R.layout.item_text3, new String[] { "title",
						"content", "time" }, new int[] { R.id.item_title, R.id.item_content, R.id.item_time }));
			} catch (JSONException e) {
				Utility.showToast(context, "获取数据失败");
			}
		}
	};
}
