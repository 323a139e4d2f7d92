/*
 * Checks the article and test lists fetched from the server: star forecasts by sign, zodiac
 * articles behind the rating prompt, psychology tests by type, and the message shown when the
 * server is down. Screens fetch first and then open StarResultActivity. Tests wait with
 * peekNextStartedActivity, which leaves the intent in place for follow to consume.
 */
package com.zendetix.listfate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendetix.listfate.base.activity.PortalActivity;
import com.zendetix.listfate.base.activity.XLCSResultActivity;
import com.zendetix.listfate.star.activity.StarResultActivity;
import com.zendetix.listfate.star.activity.StarYSActivity;

import net.bazisuanmingdashi.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ArticlesTest extends AppTestCase {

	private static String row(Activity list, int position, int id) {
		ListView lv = (ListView) list.findViewById(R.id.lv_list);
		// The row is built fresh through getView, so the text comes straight from the adapter
		// data, without any layout pass.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static StarYSActivity askForSign(int type, int sign) {
		StarYSActivity star = start(StarYSActivity.class, "type", type, "title", "星座年运势");
		((Spinner) star.findViewById(R.id.sp_star)).setSelection(sign);
		click(star, R.id.btn_submit);
		return star;
	}

	@Test
	public void signWithArticlesOpensThemAndOthersSayWhy() {
		StarYSActivity star = askForSign(StarYSActivity.TYPE_NIAN, 1);
		waitFor(() -> shadowOf(star).peekNextStartedActivity() != null);
		StarResultActivity result = follow(star, StarResultActivity.class);
		// The title bar shows the "title" extra passed along from the star screen.
		assertEquals("星座年运势", ((TextView) result.findViewById(R.id.view_blue_text)).getText().toString());
		assertEquals(1, ((ListView) result.findViewById(R.id.lv_list)).getCount());
		assertEquals("金牛座年度运势", row(result, 0, R.id.item_title));
		assertEquals("2026-01-01", row(result, 0, R.id.item_time));
		// The content is shown as it looks after formartString, including the line break.
		assertEquals("财运是今年的亮点，\n投资宜稳健，感情平顺。", row(result, 0, R.id.item_content));

		askForSign(StarYSActivity.TYPE_NIAN, 11);
		// For spinner position 11 the server returns no articles, so a toast appears instead of a
		// new screen.
		waitForToast("没有获取到数据");
		askForSign(0, 0);
		// Type 0 gets the message about a missing product number instead of a list.
		waitForToast("没有获取到产品编号");
	}

	@Test
	public void zodiacArticlesWaitForTheRatingThenOpen() throws Exception {
		PortalActivity portal = start(PortalActivity.class, "type", 5);
		tapItem(portal, R.id.gv_one, 0);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// The first tap only shows the rating prompt and opens no screen.
		assertNull(shadowOf(portal).getNextStartedActivity());
		// Spending 5100 ms in the store unlocks the item, so the second tap fetches the articles
		// and opens the list.
		RatingGateTest.rateInStore(portal, 5100);
		tapItem(portal, R.id.gv_one, 0);
		waitFor(() -> shadowOf(portal).peekNextStartedActivity() != null);
		StarResultActivity result = follow(portal, StarResultActivity.class);
		assertEquals("生肖运势", ((TextView) result.findViewById(R.id.view_blue_text)).getText().toString());
		assertEquals("生肖鼠本月运势", row(result, 0, R.id.item_title));
		assertEquals(2, ((ListView) result.findViewById(R.id.lv_list)).getCount());
	}

	@Test
	public void psychologyTestsOfTheirType() {
		XLCSResultActivity tests = start(XLCSResultActivity.class, "type", 606, "title", "感情小测试");
		// XLCSResultActivity loads its own list, so the test waits until the row count reaches 2.
		waitFor(() -> ((ListView) tests.findViewById(R.id.lv_list)).getCount() == 2);
		assertEquals("你的恋爱类型", row(tests, 0, R.id.item_title));
		assertEquals("测出你在感情中的真实模样。", row(tests, 0, R.id.item_content));
	}

	@Test
	public void serverDownSaysSo() {
		int port = server.getPort();
		// With the shared server stopped, DataMgr's request fails and the screen shows "获取数据失败".
		server.stop();
		try {
			askForSign(StarYSActivity.TYPE_NIAN, 0);
			waitForToast("获取数据失败");
		} finally {
			// The server is restarted in finally, on the same port, so later tests still reach a
			// server even if the toast check fails.
			server = startServer(port);
		}
		assertTrue(server.getPort() == port);
	}
}
