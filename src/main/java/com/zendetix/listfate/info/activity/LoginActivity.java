/*
 * Sends the username and password to getUrl through DataMgr and handles the reply on the main
 * thread. A what 1 reply is parsed as JSON and its account fields are written to shared
 * preferences. Only after that is LOGIN_ACTION broadcast and the screen finished. A what 3 reply
 * shows the server's text or a connection message, and the screen stays open for another try. The
 * progress dialog opened on submit is closed by whichever reply comes back.
 */
package com.zendetix.listfate.info.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendetix.listfate.base.activity.BlueTitleActivity;
import com.zendetix.listfate.base.activity.MessageCenterActivity;
import com.zendetix.listfate.base.helper.HttpHelper;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：成功后保存用户信息，广播 LOGIN_ACTION；action 为 "message" 时再打开消息中心。
 */
public class LoginActivity extends BlueTitleActivity {
	@ViewInject(id = R.id.et_username)
	EditText etUsername;
	@ViewInject(id = R.id.et_password)
	EditText etPassword;
	@ViewInject(id = R.id.btn_submit)
	Button btnSubmit;

	private ProgressDialog dialog;

	@Override
	protected int getLayoutId() {
		return R.layout.act_login;
	}

	@Override
	protected String getWinTitle() {
		return "登录";
	}

	/** 提交的地址，注册页换成注册地址 */
	protected String getUrl() {
		return HttpHelper.LOGIN;
	}

	@Override
	protected void setListener() {
		super.setListener();
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is trimmed but the password is taken as typed, so spaces in a
				// password are kept. If either field is blank, the method returns before any
				// dialog opens or any request is made.
				String username = etUsername.getText().toString().trim();
				String password = etPassword.getText().toString();
				if (Utility.isBlank(username) || Utility.isBlank(password)) {
					Utility.showToast(context, "请输入用户名和密码");
					return;
				}
				dialog = ProgressDialog.show(context, null, null);
				AjaxParams params = new AjaxParams();
				params.put("username", username);
				params.put("password", password);
				// The subclass's getUrl is used here, so the register screen reuses this whole
				// submit path.
				DataMgr.getInstance(context).getDate(getUrl(), params, handler);
			}
		});
	}

	/**
	 * The Handler is created by the field initializer on the main thread, so messages from
	 * DataMgr's worker thread run there. Overriding dispatchMessage means every message is handled
	 * directly in this method.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1:
				try {
					// FTE_ID is read first with getString, which throws when the key is missing,
					// so such a reply stores nothing at all. The later fields use opt methods,
					// which never throw.
					JSONObject jo = new JSONObject(msg.obj.toString());
					sh.setString("FTE_ID", jo.getString("FTE_ID"));
					sh.setString("username", jo.optString("username"));
					sh.setString("money", jo.optString("money"));
					sh.setString("is_vip", jo.optString("is_vip"));
					// A missing zhekou becomes 10 and is stored as the string "10.0".
					app.zhekou = jo.optDouble("zhekou", 10);
					sh.setString("zhekou", String.valueOf(app.zhekou));
				} catch (JSONException e) {
					Utility.showToast(context, "登录失败");
					return;
				}
				// The broadcast goes out only after the preferences are written, so receivers
				// already see the new FTE_ID.
				sendBroadcast(new Intent("LOGIN_ACTION"));
				if ("message".equals(getIntent().getStringExtra("action"))) {
					startActivity(new Intent(context, MessageCenterActivity.class));
				}
				finish();
				break;
			case 3:
				// obj is null when the server could not be reached, and that case gets its own
				// message.
				if (msg.obj == null || Utility.isBlank(msg.obj.toString())) {
					Utility.showToast(context, "连接服务器失败");
				} else {
					Utility.showToast(context, msg.obj.toString());
				}
				break;
			}
		}
	};
}
