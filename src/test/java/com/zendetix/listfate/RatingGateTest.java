/*
 * Checks the rating prompt that locks some grid items: a tap opens nothing until the user has gone
 * to the store from the prompt and stayed long enough. rateInStore measures the stay with a real
 * sleep between starting the store and delivering the result. The result code is RESULT_CANCELED
 * in every case, so the outcomes differ only in the time waited.
 */
package com.zendetix.listfate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendetix.listfate.base.activity.AllCeSuanActivity;
import com.zendetix.listfate.base.activity.WebActivity;

import net.bazisuanmingdashi.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RatingGateTest extends AppTestCase {

	/** Taps 五星好评 on the prompt on screen and comes back from the store after the given time. */
	static void rateInStore(Activity activity, long millis) throws InterruptedException {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The right button starts the store for a result, with the app's details URI.
		prompt.findViewById(R.id.dialog_right).performClick();
		Intent market = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("market://details?id=net.bazisuanmingdashi.android", market.getDataString());
		// started once
		assertEquals(market, shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The sleep uses real wall time, so the screen sees the full interval pass before the
		// result arrives.
		Thread.sleep(millis);
		shadowOf(activity).receiveResult(market, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void gridItemOpensItsPageOnlyAfterTheStoreWasLeftOpenLongEnough() throws Exception {
		AllCeSuanActivity activity = start(AllCeSuanActivity.class);
		tapItem(activity, R.id.act_all_gv, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A 0 ms stay gives "评价失败" and leaves the item locked, so the next tap shows the prompt
		// again.
		rateInStore(activity, 0);
		assertEquals("评价失败", ShadowToast.getTextOfLatestToast());

		tapItem(activity, R.id.act_all_gv, 3);
		rateInStore(activity, 5100);
		// After a 5100 ms stay, a tap opens the page directly, with no prompt.
		tapItem(activity, R.id.act_all_gv, 3);
		WebActivity web = follow(activity, WebActivity.class);
		assertEquals("星座详解", ((TextView) web.findViewById(R.id.view_blue_text)).getText().toString());
		assertEquals("http://www.fortune-pages.example/site/m/xingzuoxiangjie.html",
				shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
	}
}
