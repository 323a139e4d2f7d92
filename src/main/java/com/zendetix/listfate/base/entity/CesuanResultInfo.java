/*
 * Holds one reading result as strings plus its list of sections. parse builds it from the server's
 * JSON: each top-level field is read with optString, so a missing key becomes an empty string, and
 * each element of the content array becomes a LanMuInfo whose text passes through
 * Utility.formartString. The screens here pass it between activities as a Serializable intent
 * extra.
 */
package com.zendetix.listfate.base.entity;

import com.zendetix.listfate.base.helper.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization works only because LanMuInfo is Serializable too and parse fills content with an
 * ArrayList; setContent with a non-serializable list would break passing it in an intent.
 */
public class CesuanResultInfo implements Serializable {
	private String realname;
	private String sex;
	private String birthday;
	private String birthdayTime;
	private String calendar;
	private String is_leapmonth;
	private String need_pay;
	private String price;
	private List<LanMuInfo> content;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthdayTime() {
		return birthdayTime;
	}

	public void setBirthdayTime(String birthdayTime) {
		this.birthdayTime = birthdayTime;
	}

	public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}

	public String getIs_leapmonth() {
		return is_leapmonth;
	}

	public void setIs_leapmonth(String is_leapmonth) {
		this.is_leapmonth = is_leapmonth;
	}

	public String getNeed_pay() {
		return need_pay;
	}

	public void setNeed_pay(String need_pay) {
		this.need_pay = need_pay;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<LanMuInfo> getContent() {
		return content;
	}

	public void setContent(List<LanMuInfo> content) {
		this.content = content;
	}

	/** 由服务器返回的测算结果生成，栏目内容里的换行标记转成换行 */
	public static CesuanResultInfo parse(JSONObject jo) throws JSONException {
		CesuanResultInfo info = new CesuanResultInfo();
		info.setRealname(jo.optString("realname"));
		info.setSex(jo.optString("sex"));
		info.setBirthday(jo.optString("birthday"));
		info.setBirthdayTime(jo.optString("birthdayTime"));
		info.setCalendar(jo.optString("calendar"));
		info.setIs_leapmonth(jo.optString("is_leapmonth"));
		info.setNeed_pay(jo.optString("need_pay"));
		info.setPrice(jo.optString("price"));
		// An absent or empty content array leaves content null, not an empty list, so callers of
		// getContent must handle null.
		JSONArray ja = jo.optJSONArray("content");
		if (ja != null && ja.length() != 0) {
			List<LanMuInfo> content = new ArrayList<LanMuInfo>();
			for (int i = 0; i < ja.length(); i++) {
				// An element that is not an object makes getJSONObject throw, aborting the whole
				// parse with JSONException.
				JSONObject j = ja.getJSONObject(i);
				LanMuInfo lanmu = new LanMuInfo();
				lanmu.setId(j.optString("id"));
				lanmu.setShow(j.optString("show"));
				lanmu.setTitle(j.optString("title"));
				// e.g. a content of a<br>b becomes a, a newline, then b.
				lanmu.setContent(Utility.formartString(j.optString("content")));
				content.add(lanmu);
			}
			info.setContent(content);
		}
		return info;
	}
}
