/*
 * Base for screens that use the alternate title bar (view_top_layout with view_top_titel_text2 and
 * iv_back2). It runs the same onCreate sequence as BaseActivity, sets context, sh and app, then
 * findView, setListener and initData, and it keeps the same acts registration and MobclickAgent
 * resume and pause calls. title_layout and tvTitleBarText are protected so subclasses can restyle
 * the bar.
 */
package com.zendetix.listfate.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zendetix.listfate.base.helper.SharedHelper;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.FinalActivity;

/**
 * Activity基类,这里初始化了Context,并管理了一个存放Activity的List
 */
public abstract class BaseActivity2 extends FinalActivity {
	protected Activity context;

	/** SharedPreferences 持久化存储 */
	protected SharedHelper sh;
	protected BaseApplication app;

	protected TextView tvTitleBarText;

	protected ViewGroup title_layout;
	private ImageView ivBack;
	// layout文件得到该布局的id
	protected abstract int getLayoutId();

	/**
	 * 初始化控件
	 */
	protected void findView() {
		title_layout=(ViewGroup)findViewById(R.id.view_top_layout);
		tvTitleBarText = (TextView) findViewById(R.id.view_top_titel_text2);
		ivBack=(ImageView)findViewById(R.id.iv_back2);
	}

	/**
	 * 设置控件事件
	 */
	protected void setListener() {
		// Layouts without iv_back2 get a null here and simply have no back handler.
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
	 * Only changes the text; the background from the layout stays.
	 */
	protected void setTitle(String string) {
		tvTitleBarText.setText(string);
	}

	protected void setTitle(String string,int titleResouceID) {
		tvTitleBarText.setText(string);
		// 0 means no resource, so the existing background is kept.
		if(titleResouceID!=0)tvTitleBarText.setBackgroundResource(titleResouceID);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
