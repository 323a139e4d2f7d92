/*
 * Reuses the star result screen to list psychological-test articles. initData is overridden
 * entirely with one request for the first page of up to 20 items, keyed by the product code of the
 * intent's type, and handler turns the JSON array reply into XZYSResultInfo items for the parent's
 * showList.
 */
package com.zendetix.listfate.base.activity;

import android.os.Handler;
import android.os.Message;

import com.zendetix.listfate.base.entity.XZYSResultInfo;
import com.zendetix.listfate.base.helper.Constants;
import com.zendetix.listfate.base.helper.HttpHelper;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;
import com.zendetix.listfate.star.activity.StarResultActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心理测试：从服务器取该类型的测试文章，按文章列表显示
 */
public class XLCSResultActivity extends StarResultActivity {

	@Override
	protected void initData() {
		AjaxParams params = new AjaxParams();
		// cid is the product code of the type; e.g. type 601 gives XL601, and an unknown type
		// sends an empty cid.
		params.put("cid", Constants.getProductSN(getIntent().getIntExtra("type", 0), "sn"));
		params.put("page", "1");
		params.put("page_num", "20");
		DataMgr.getInstance(context).getDate(HttpHelper.GET_XLCS, params, handler);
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
				List<XZYSResultInfo> list = new ArrayList<XZYSResultInfo>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					// Only title, create_time, img_url and content are filled; cid, id and tid
					// stay null.
					XZYSResultInfo info = new XZYSResultInfo();
					info.setTitle(jo.optString("title"));
					info.setCreate_time(jo.optString("create_time"));
					info.setImg_url(jo.optString("img_url"));
					info.setContent(jo.optString("content"));
					list.add(info);
				}
				// An empty array still reaches showList with the empty list after the toast.
				if (list.size() == 0) {
					Utility.showToast(context, "没有获取到数据");
				}
				showList(list);
			} catch (JSONException e) {
				Utility.showToast(context, "获取数据失败");
			}
		}
	};
}
