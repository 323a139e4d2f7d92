/*
 * Hosts the home screen as a container of four child activities, switched by a bottom radio group.
 * Checking a radio button selects the matching tab and recolors all four buttons so that only the
 * chosen one uses the highlight color. The fourth tab requires a stored FTE_ID; without one, the
 * login screen opens and selection falls back to the first tab. A receiver registered for the
 * "tab_changed" action is given a handler that can switch to the first or fourth tab, and the
 * receiver is unregistered in onDestroy.
 */
package com.zendetix.listfate.base.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zendetix.listfate.base.helper.SharedHelper;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.MyReceiver;
import com.zendetix.listfate.info.activity.LoginActivity;

import net.bazisuanmingdashi.android.R;

/**
 * 首页，通过底部标签切换各个页面
 *
 */
public class MainTabActivity extends TabActivity{
	private TabHost tabHost;
	private RadioButton rb1,rb2,rb3,rb4;
	private SharedHelper sh;
	private Activity context;
	private MyReceiver receiver;
	/**
	 * Normal and highlight text colors. They are loaded after the listener is installed, which
	 * works because the listener only reads them when a check change happens.
	 */
	private int color,color_checked;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tabhost);
		
		context = this;
		sh = SharedHelper.getInstance(this);
		rb1 = (RadioButton)findViewById(R.id.tab_radio1);
		rb2 = (RadioButton)findViewById(R.id.tab_radio2);
		rb3 = (RadioButton)findViewById(R.id.tab_radio3);
		rb4 = (RadioButton)findViewById(R.id.tab_radio4);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabHost.setFocusable(true);
		
		TabSpec tabSpec = tabHost.newTabSpec("1");
		Intent intent = new Intent(this, MainActivity.class);
		tabSpec.setIndicator("占星坊").setContent(intent);
		
		// This setup call must come before the first addTab, because the tabs' content is given as
		// activity intents run by the local activity manager.
		tabHost.setup(this.getLocalActivityManager());
		tabHost.addTab(tabSpec);
		
		TabSpec tabSpec2 = tabHost.newTabSpec("2");
		Intent intent2 = new Intent(this, FriendCircleActivity.class);
		tabSpec2.setIndicator("朋友圈").setContent(intent2);
		tabHost.addTab(tabSpec2);
		
		TabSpec tabSpec3 = tabHost.newTabSpec("3");
		Intent intent3 = new Intent(this, SupplicationWallActivity.class);
		tabSpec3.setIndicator("祈愿墙").setContent(intent3);
		tabHost.addTab(tabSpec3);
		
		TabSpec tabSpec4 = tabHost.newTabSpec("4");
		Intent intent4 = new Intent(this, MeActivity.class);
		tabSpec4.setIndicator("我").setContent(intent4);
		tabHost.addTab(tabSpec4);
		
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.tab_radioGroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio buttons tab_radio1 to tab_radio4 map to tab indexes 0 to 3.
				switch (checkedId) {
				case R.id.tab_radio1:
					tabHost.setCurrentTab(0);
					rb1.setTextColor(color_checked);
					rb2.setTextColor(color);
					rb3.setTextColor(color);
					rb4.setTextColor(color);
					break;
				case R.id.tab_radio2:
					tabHost.setCurrentTab(1);
					rb1.setTextColor(color);
					rb2.setTextColor(color_checked);
					rb3.setTextColor(color);
					rb4.setTextColor(color);
					break;
				case R.id.tab_radio3:
					tabHost.setCurrentTab(2);
					rb1.setTextColor(color);
					rb2.setTextColor(color);
					rb3.setTextColor(color_checked);
					rb4.setTextColor(color);
					break;
				case R.id.tab_radio4:
					// A blank FTE_ID leads to the login screen. Checking rb1 then fires this
					// listener again with tab_radio1, so tab 0 is shown and recolored, and tab 3
					// is never displayed.
					String fte_id = sh.getString("FTE_ID");
					if(Utility.isBlank(fte_id)){
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(intent);
						rb1.setChecked(true);
					}else{
						tabHost.setCurrentTab(3);
						rb1.setTextColor(color);
						rb2.setTextColor(color);
						rb3.setTextColor(color);
						rb4.setTextColor(color_checked);
					}
					break;

				default:
					break;
				}
			}
		});
		
		color = this.getResources().getColor(R.color.text2);
		color_checked = this.getResources().getColor(R.color.title_blue);
		tabHost.setCurrentTab(0);
		
		// The handler field is set when the instance is constructed, so it is already non-null
		// here.
		receiver = new MyReceiver(handler);
		IntentFilter filter = new IntentFilter("tab_changed");
		this.registerReceiver(receiver, filter);
		
		//友盟自动更新检查
		UmengUpdateAgent.update(this);
	}
	
	
	private Handler handler = new Handler(){
        public void dispatchMessage(Message msg) {
			// An arg1 of 0 checks rb1, and 3 checks rb4; any other value is ignored. Both go
			// through the radio listener, so a request for tab 3 still passes the login check.
			if(msg.arg1 == 0){
				rb1.setChecked(true);
			}else if(msg.arg1 == 3){
				rb4.setChecked(true);
			}
        }
    };
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(receiver != null){
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the analytics call in onResume, so page time is counted between the two
		// calls.
		MobclickAgent.onPause(this);
	}
}
