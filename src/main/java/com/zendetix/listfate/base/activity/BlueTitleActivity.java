/*
 * A base screen with a blue title bar. onCreate sets the layout from getLayoutId and then calls
 * findView, setListener and initData in that order, so subclasses can override those hooks and
 * rely on the title views already being bound. Subclasses supply the layout and the title text,
 * and may override the icons and the click callbacks. While the screen is resumed it sits in the
 * application's shared acts list, and it is taken off that list in onDestroy. Resume and pause are
 * reported to Umeng analytics.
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
import com.zendetix.listfate.base.helper.Utility;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.FinalActivity;

public abstract class BlueTitleActivity extends FinalActivity {

	protected Activity context;

	protected ViewGroup title_layout;
	protected TextView tvTitleBarText;
	protected ImageView ivRight;
	private ImageView ivBack;

	protected BaseApplication app;
	protected SharedHelper sh;

	/**
	 * 返回布局id
	 * 
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 返回布局的title
	 * 
	 * @return
	 */
	protected abstract String getWinTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of zero or less skips all setup, so context, sh and app stay null and none
		// of the hooks run.
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
			context = this;
			sh = SharedHelper.getInstance(getApplicationContext());
			app = (BaseApplication) getApplication();
			findView();
			setListener();
			initData();
		}
	}

	protected void findView() {
		title_layout = (ViewGroup) findViewById(R.id.view_blue_layout);
		tvTitleBarText = (TextView) findViewById(R.id.view_blue_text);
		ivBack = (ImageView) findViewById(R.id.view_blue_back);
		ivRight = (ImageView) findViewById(R.id.view_blue_right);
	}

	protected void setListener() {
		// The back button gets the shared listener even when it ends up hidden. Its icon defaults
		// to ic_blue_back, and a subclass returning 0 from getLeftResourceID hides it.
		if (ivBack != null) {
			ivBack.setOnClickListener(listener);
			if (getLeftResourceID() != 0) {
				ivBack.setImageResource(getLeftResourceID());
			} else {
				ivBack.setVisibility(View.GONE);
			}
		}
		if (ivRight != null) {
			// getRightResourceID returns 0 by default, so the right button stays hidden and
			// inactive unless a subclass supplies an icon.
			if (getRightResourceID() != 0) {
				ivRight.setImageResource(getRightResourceID());
				ivRight.setOnClickListener(listener);
				ivRight.setVisibility(View.VISIBLE);
			} else {
				ivRight.setVisibility(View.GONE);
			}
		}
	}

	protected int getLeftResourceID() {
		return R.drawable.ic_blue_back;
	}

	protected int getRightResourceID() {
		return 0;
	}

	protected void leftClick() {
		finish();
	}

	protected void rightClick() {
	}

	protected void initData() {

	}

	/**
	 * One listener serves both buttons and picks the callback by view id; clicks from any other id
	 * are ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_blue_back:
				leftClick();
				break;
			case R.id.view_blue_right:
				rightClick();
				break;
			}
		}
	};

	/**
	 * 设置title显示文字
	 * 
	 * @param title
	 */
	protected void setTitle(String title) {
		tvTitleBarText.setText(title);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title is reapplied on every onStart, so a non-blank getWinTitle replaces any text
		// set earlier through setTitle.
		if (!Utility.isBlank(getWinTitle())) {
			tvTitleBarText.setText(getWinTitle());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs each time the screen returns to the foreground, so the contains check
		// keeps the screen from being added to acts twice.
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
		if (app.acts.contains(this)) {
			app.acts.remove(this);
		}
	}

}
