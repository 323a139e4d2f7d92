/*
 * Checks the portal's category grid: how many items and which first title each type shows, and
 * which screen, type extra and title each tap sends.
 */
package com.zendetix.listfate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.zendetix.listfate.base.activity.PortalActivity;
import com.zendetix.listfate.base.activity.QinsuanActivity;
import com.zendetix.listfate.base.activity.SM1Activity;
import com.zendetix.listfate.base.activity.SMActivity;
import com.zendetix.listfate.base.activity.WebActivity;
import com.zendetix.listfate.base.activity.XLCSResultActivity;
import com.zendetix.listfate.base.activity.ZhouGonJieMengActivity;
import com.zendetix.listfate.star.activity.StarResultActivity;
import com.zendetix.listfate.utils.PreferenceUtils;
import com.zendetix.listfate.zodiac.activity.ZhiActivity;
import com.zendetix.listfate.zodiac.activity.ZodiacActivity;

import net.bazisuanmingdashi.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PortalActivityTest extends AppTestCase {

	@Test
	public void eachCategoryShowsItsTitles() {
		// Types 1 to 6 in order; a portal started without a type shows an empty grid.
		int[] counts = { 13, 12, 10, 11, 10, 8 };
		String[] first = { "爱情命盘查询", "事业命盘查询", "终生命盘查询", "个人星盘解析", "生肖运势", "生活小测试" };
		for (int type = 1; type <= 6; type++) {
			GridView grid = (GridView) start(PortalActivity.class, "type", type).findViewById(R.id.gv_one);
			assertEquals(counts[type - 1], grid.getAdapter().getCount());
			assertEquals(first[type - 1], grid.getAdapter().getItem(0));
		}
		assertEquals(0, ((GridView) start(PortalActivity.class).findViewById(R.id.gv_one)).getAdapter().getCount());
	}

	@Test
	public void tapsRouteToTheScreenAndTypeOfTheSwitch() {
		// unlocked: the store was opened for rating long ago
		PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "millis", 1000L);
		// Each row is {portal type, grid position, expected screen, expected type extra}. The type
		// extra follows type×100 + position + 1: type 2 position 3 gives 204, and type 5 position
		// 8 gives 509. The web page row expects 0, the default when no extra is set.
		Object[][] routes = { { 1, 0, SMActivity.class, 101 }, { 1, 9, SM1Activity.class, 110 },
				{ 1, 12, QinsuanActivity.class, 113 }, { 2, 3, SMActivity.class, 204 },
				{ 2, 11, QinsuanActivity.class, 212 }, { 3, 6, SMActivity.class, 308 },
				{ 3, 9, QinsuanActivity.class, 311 }, { 4, 4, WebActivity.class, 0 },
				{ 5, 3, ZodiacActivity.class, 504 }, { 5, 8, ZhiActivity.class, 509 },
				{ 5, 9, ZhouGonJieMengActivity.class, 510 }, { 6, 7, XLCSResultActivity.class, 608 } };
		for (Object[] route : routes) {
			PortalActivity portal = start(PortalActivity.class, "type", route[0]);
			tapItem(portal, R.id.gv_one, (Integer) route[1]);
			Intent intent = shadowOf(portal).getNextStartedActivity();
			assertEquals(((Class<?>) route[2]).getName(), intent.getComponent().getClassName());
			assertEquals(route[3], intent.getIntExtra("type", 0));
			String title = ((GridView) portal.findViewById(R.id.gv_one)).getAdapter().getItem((Integer) route[1])
					.toString();
			// The title extra is the text of the tapped grid item.
			assertEquals(title, intent.getStringExtra("title"));
		}
		// 星座排行 opens its articles once they arrive
		PortalActivity star = start(PortalActivity.class, "type", 4);
		// This item fetches its articles before opening, so the test waits. Its 406 also fits the
		// rule: 4×100 + 5 + 1.
		tapItem(star, R.id.gv_one, 5);
		waitFor(() -> shadowOf(star).peekNextStartedActivity() != null);
		assertEquals(406, follow(star, StarResultActivity.class).getIntent().getIntExtra("type", 0));
	}
}
