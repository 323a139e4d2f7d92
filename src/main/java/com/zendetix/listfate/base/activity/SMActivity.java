/*
 * Runs one reading request: the form becomes request parameters, the product code for the page
 * type is looked up, and DataMgr sends the request with handler as the reply target. type and
 * title come from the launching intent in initData and are passed on to CesuanResultActivity with
 * the parsed result. Subclasses change the form by overriding putParams, which returns false to
 * stop submission after showing its own message. The progress dialog is created on the first
 * submit, reused afterwards and dismissed by handler on each reply.
 */
package com.zendetix.listfate.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zendetix.listfate.base.entity.CesuanResultInfo;
import com.zendetix.listfate.base.helper.Constants;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测算页：填写姓名、性别、生日和生时，按 type 对应的产品测算后打开测算结果。
 * 其他测算页继承它，只换布局和 putParams。
 */
public class SMActivity extends BlueTitleActivity {
	@ViewInject(id = R.id.et_name)
	EditText etName;
	@ViewInject(id = R.id.sp_sex)
	Spinner spSex;
	@ViewInject(id = R.id.et_birthday)
	EditText etBirthday;
	@ViewInject(id = R.id.sp_hour)
	Spinner spHour;
	@ViewInject(id = R.id.btn_submit)
	Button btnSubmit;

	protected int type;
	protected String title;
	private ProgressDialog dialog;

	@Override
	protected int getLayoutId() {
		return R.layout.act_sm;
	}

	@Override
	protected String getWinTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected void initData() {
		super.initData();
		// type defaults to 0 when absent, and 0 has no product in Constants, so a submit then
		// stops at the missing-product toast.
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
	}

	/**
	 * 把表单填进参数；缺项时提示并返回 false。
	 */
	protected boolean putParams(AjaxParams params) {
		return putPerson(params, "", etName, spSex, etBirthday, spHour);
	}

	/**
	 * suffix lets one check serve several people: empty for the first person, 2 for the second,
	 * giving keys like sex and sex2. Name and birthday are required; sex and hour are sent as the
	 * toString of each spinner's selected item.
	 */
	protected boolean putPerson(AjaxParams params, String suffix, EditText name, Spinner sex, EditText birthday,
			Spinner hour) {
		if (Utility.isBlank(name.getText().toString()) || Utility.isBlank(birthday.getText().toString())) {
			Utility.showToast(context, "请填写姓名和生日");
			return false;
		}
		params.put("realname" + suffix, name.getText().toString().trim());
		params.put("sex" + suffix, sex.getSelectedItem().toString());
		params.put("birthday" + suffix, birthday.getText().toString().trim());
		params.put("birthdayTime" + suffix, hour.getSelectedItem().toString());
		return true;
	}

	@Override
	protected void setListener() {
		super.setListener();
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				if (!putParams(params)) {
					return;
				}
				// Looked up only after the form passes, so form errors are reported first; e.g.
				// type 104 yields CS104 and an unknown type yields an empty string.
				String pro_sn = Constants.getProductSN(type, "sn");
				if (Utility.isBlank(pro_sn)) {
					Utility.showToast(context, "没有获取到产品编号");
					return;
				}
				// One dialog is kept per screen; it is cancelable, so the user can close it while
				// the request runs, and a later reply still opens the result.
				if (dialog == null) {
					dialog = ProgressDialog.show(context, null, null);
					dialog.setCancelable(true);
				} else {
					dialog.show();
				}
				DataMgr.getInstance(context).ceSuan(pro_sn, params, handler);
			}
		});
	}

	/**
	 * 200005 带测算结果，-200005 带错误文字。
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			dialog.dismiss();
			// Only what 200005 with a non-blank obj counts as success; otherwise obj's text, or
			// 测算失败 when it is null, becomes the toast.
			if (msg.what != 200005 || msg.obj == null || Utility.isBlank(msg.obj.toString())) {
				Utility.showToast(context, msg.obj == null ? "测算失败" : msg.obj.toString());
				return;
			}
			Intent intent = new Intent(context, CesuanResultActivity.class);
			try {
				intent.putExtra("CesuanResultInfo", CesuanResultInfo.parse(new JSONObject(msg.obj.toString())));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("type", type);
			intent.putExtra("title", title);
			// 蓝钻会员免费查看这几种测算
			if (type == 104 || type == 110 || type == 204 || type == 302) {
				// isBlue is added only for these four types and is true only when the stored
				// is_vip is exactly 1; other types launch without the extra.
				intent.putExtra("isBlue", "1".equals(sh.getString("is_vip")));
			}
			startActivity(intent);
		}
	};
}
