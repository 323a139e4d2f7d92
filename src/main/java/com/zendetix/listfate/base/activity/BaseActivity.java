/*
 * Base for screens with the standard title bar. onCreate inflates the layout from getLayoutId,
 * sets context, sh and app, and then calls findView, setListener and initData in that order.
 * Subclasses that override these hooks call super first so the title bar views and back button are
 * ready before their own code uses them. On resume each screen adds itself to the application's
 * acts list and reports to MobclickAgent, on pause it reports again, and on destroy it removes
 * itself from the list.
 */
package com.zendetix.listfate.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zendetix.listfate.base.helper.SharedHelper;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.FinalActivity;

/**
 * Activity基类,这里初始化了Context,并管理了一个存放Activity的List
 */
public abstract class BaseActivity extends FinalActivity {
	/**
	 * Set to this in onCreate so subclasses and their anonymous listeners can use it as a Context.
	 */
	protected Activity context;

	/** SharedPreferences 持久化存储 */
	protected SharedHelper sh;

	protected BaseApplication app;
	private TextView tvTitleBarText;
	private ImageView leftImg,rightImg;
	protected ImageView ivBack;

	// layout文件得到该布局的id
	protected abstract int getLayoutId();

	/**
	 * 初始化控件
	 */
	protected void findView() {
		// findViewById returns null when a layout lacks these ids; only ivBack is null-checked, so
		// the setTitle methods need a layout with the title bar.
		tvTitleBarText = (TextView) findViewById(R.id.view_top_titel_text);
		leftImg = (ImageView) findViewById(R.id.view_top_titel_leftImg);
		rightImg = (ImageView) findViewById(R.id.view_top_titel_rightImg);
		ivBack=(ImageView)findViewById(R.id.iv_back);
	}

	/**
	 * 设置控件事件
	 */
	protected void setListener() {
		if(ivBack!=null){
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When getLayoutId returns 0 or less, no layout is set, the fields stay null and none of
		// the three hooks run.
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
			context=this;
			sh=SharedHelper.getInstance(getApplicationContext());
			app=(BaseApplication)getApplication();
			findView();
			setListener();
			initData();
		}
	}
	/**
	 * 初始化数据
	 */
	protected void initData() {

	}

	/**
	 * Text-only title: shows the text and hides both images.
	 */
	protected void setTitle(String string) {
		tvTitleBarText.setText(string);
		tvTitleBarText.setVisibility(View.VISIBLE);
		leftImg.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
	}

	/**
	 * Sets both images but leaves their visibility and the text visibility as the layout has them.
	 */
	protected void setTitle(String string,int titleResID,int imgResID) {
		tvTitleBarText.setText(string);
		leftImg.setImageResource(titleResID);
		rightImg.setImageResource(imgResID);
	}
	protected void setTitle(String string,int titleResID) {
		tvTitleBarText.setText(string);
		leftImg.setImageResource(titleResID);
		rightImg.setVisibility(View.GONE);
	}
	protected void setTitleImgResource(int imgResID){
		leftImg.setImageResource(imgResID);
		rightImg.setVisibility(View.GONE);
		tvTitleBarText.setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the screen, so the check keeps each activity in acts
		// only once.
		if (!app.acts.contains(this)) {
			app.acts.add(this);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(app.acts.contains(this)){
			app.acts.remove(this);
		}
	}
}
