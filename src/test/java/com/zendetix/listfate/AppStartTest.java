/*
 * Checks how the tab screen starts up, plus some simple routes: the database and image loader are
 * ready, there are four labelled tabs, the Me tab redirects to login, broadcasts switch tabs, the
 * first back press warns, and the main grid, about screen and constellation boundaries behave as
 * expected. The helpers read the TabHost through Robolectric shadows to find which activity the
 * current tab holds.
 */
package com.zendetix.listfate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendetix.listfate.base.activity.AboutActivity;
import com.zendetix.listfate.base.activity.AllCeSuanActivity;
import com.zendetix.listfate.base.activity.MainActivity;
import com.zendetix.listfate.base.activity.MainTabActivity;
import com.zendetix.listfate.base.activity.MeActivity;
import com.zendetix.listfate.base.activity.PortalActivity;
import com.zendetix.listfate.base.helper.SharedHelper;
import com.zendetix.listfate.info.activity.LoginActivity;
import com.zendetix.listfate.star.activity.StarYSActivity;
import com.zendetix.listfate.utils.AppUtils;

import net.bazisuanmingdashi.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestCase {

	private static TabHost tabHost(MainTabActivity activity) {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	private static String currentTabActivity(MainTabActivity activity) {
		// The current tab spec's content intent names the activity class shown in that tab.
		return shadowOf(shadowOf(tabHost(activity)).getCurrentTabSpec()).getContentAsIntent().getComponent()
				.getClassName();
	}

	@Test
	public void appStartsOnTheFirstOfFourTabs() {
		MainTabActivity activity = start(MainTabActivity.class);
		// The database file name is spelled exactly as the app spells it.
		assertTrue(activity.getDatabasePath("lisstFate.db").exists());
		assertTrue(ImageLoader.getInstance().isInited());
		String[] labels = { "占星坊", "朋友圈", "祈愿墙", "我" };
		for (int i = 0; i < labels.length; i++) {
			// Tab tags run from "1" to "4", one more than each tab's index.
			assertEquals(labels[i], shadowOf(shadowOf(tabHost(activity)).getSpecByTag(String.valueOf(i + 1)))
					.getIndicatorLabel());
		}
		assertEquals(0, tabHost(activity).getCurrentTab());
		assertEquals(MainActivity.class.getName(), currentTabActivity(activity));
	}

	@Test
	public void meTabWhileLoggedOutOpensLoginAndFallsBack() {
		MainTabActivity activity = start(MainTabActivity.class);
		((RadioButton) activity.findViewById(R.id.tab_radio2)).setChecked(true);
		// Tab 2 (index 1) switches normally, because it needs no login.
		assertEquals(1, tabHost(activity).getCurrentTab());
		((RadioButton) activity.findViewById(R.id.tab_radio4)).setChecked(true);
		// While logged out, choosing the Me tab starts login instead of switching to it.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The selection falls back to the first tab and its radio button, not to tab 2, which was
		// selected just before.
		assertEquals(0, tabHost(activity).getCurrentTab());
		assertTrue(((RadioButton) activity.findViewById(R.id.tab_radio1)).isChecked());
	}

	@Test
	public void tabChangedBroadcastSwitchesTabs() {
		MainTabActivity activity = start(MainTabActivity.class);
		// FTE_ID is set so that switching to index 3 is not redirected to login.
		SharedHelper.getInstance(activity).setString("FTE_ID", "7");
		activity.sendBroadcast(new Intent("tab_changed").putExtra("index", 3));
		// The broadcast is delivered through the main looper, so the looper must idle before the
		// check.
		idle();
		assertEquals(3, tabHost(activity).getCurrentTab());
		assertEquals(MeActivity.class.getName(), currentTabActivity(activity));
		activity.sendBroadcast(new Intent("tab_changed").putExtra("index", 0));
		idle();
		assertEquals(0, tabHost(activity).getCurrentTab());
	}

	@Test
	public void firstBackOnATabScreenWarns() {
		MainActivity activity = start(MainActivity.class);
		// A true return means the key was consumed: the first press only warns and does not finish
		// the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void mainGridOpensCategoriesAndStarScreens() {
		MainActivity activity = start(MainActivity.class);
		// Grid positions are zero-based: position 4 opens portal type 5, position 6 opens
		// AllCeSuanActivity, and position 8 opens the star screen of TYPE_XINGGE.
		tapItem(activity, R.id.gv_main, 4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PortalActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("type", 0));
		tapItem(activity, R.id.gv_main, 6);
		assertEquals(AllCeSuanActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tapItem(activity, R.id.gv_main, 8);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StarYSActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(StarYSActivity.TYPE_XINGGE, intent.getIntExtra("type", 0));
		assertEquals("星座性格", intent.getStringExtra("title"));
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActivity activity = start(AboutActivity.class);
		assertEquals("关  于", ((TextView) activity.findViewById(R.id.view_top_titel_text)).getText().toString());
		assertEquals("V1.0", ((TextView) activity.findViewById(R.id.act_version_name)).getText().toString());
	}

	@Test
	public void constellationAtTheEdgesOfSigns() {
		// The cases straddle two boundaries: January 19 and 20, and December 21 and 22, where
		// Capricorn wraps across the year.
		assertEquals("摩羯座", AppUtils.getConstellation(1, 19));
		assertEquals("水瓶座", AppUtils.getConstellation(1, 20));
		assertEquals("射手座", AppUtils.getConstellation(12, 21));
		assertEquals("摩羯座", AppUtils.getConstellation(12, 22));
		assertEquals("30", com.zendetix.listfate.base.activity.BaseApplication.starCode);
	}
}
