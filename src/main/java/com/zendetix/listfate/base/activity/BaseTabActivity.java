package com.zendetix.listfate.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zendetix.listfate.base.helper.SharedHelper;
import com.zendetix.listfate.base.helper.Utility;

import net.tsz.afinal.FinalActivity;

/**
 * Base for tab host screens. It sets no layout itself; onCreate fetches app and sh, and the screen
 * registers in app.acts on resume and removes itself on destroy. A back press within 2 seconds of
 * the previous one finishes every registered activity and then ends the process.
 */
public abstract class BaseTabActivity extends FinalActivity {
	/** SharedPreferences 持久化存储 */
	protected SharedHelper sh;
	protected BaseApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
		sh=SharedHelper.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!app.acts.contains(this)) {
			app.acts.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(app.acts.contains(this)){
			app.acts.remove(this);
		}
	}

	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// First press records the time and shows a toast; a second within 2000 ms exits. For
			// example, a press at 10,000 ms sets mExitTime, and a press at 11,500 ms gives 1,500,
			// so the app closes.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Utility.showToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				if (app.acts != null&&app.acts.size()!=0) {
					for (Activity act : app.acts) {
						if(act!=null&&!act.isFinishing()){
							act.finish();	
						}						
					}
				}

				// Runs after finishing every registered screen, so the process ends even if some
				// activities were never added to acts.
				System.exit(0);
			}

			// Returning true consumes the back key, so the first press does not also close the
			// screen.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
