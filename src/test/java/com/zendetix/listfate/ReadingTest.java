package com.zendetix.listfate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetix.listfate.base.activity.BaseApplication;
import com.zendetix.listfate.base.activity.CesuanResultActivity;
import com.zendetix.listfate.base.activity.MeActivity;
import com.zendetix.listfate.base.activity.MessageCenterActivity;
import com.zendetix.listfate.base.activity.QinsuanActivity;
import com.zendetix.listfate.base.activity.RechargeActivity;
import com.zendetix.listfate.base.activity.SM1Activity;
import com.zendetix.listfate.base.activity.SMActivity;
import com.zendetix.listfate.base.activity.ZhouGonJieMengActivity;
import com.zendetix.listfate.base.helper.SharedHelper;
import com.zendetix.listfate.info.activity.LoginActivity;
import com.zendetix.listfate.zodiac.activity.ZhiActivity;
import com.zendetix.listfate.zodiac.activity.ZodiacActivity;

import net.bazisuanmingdashi.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReadingTest extends AppTestCase {

	/** A logged-in user whose balance and membership the test itself set on the server. */
	private static void loggedInWith(String money, boolean vip) {
		String username = registerNewUser();
		server.setAccount(username, money, vip);
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, username);
		type(login, R.id.et_password, "secret");
		click(login, R.id.btn_submit);
		waitFor(login::isFinishing);
	}

	private static CesuanResultActivity result(Activity reading) {
		waitFor(() -> shadowOf(reading).peekNextStartedActivity() != null);
		return follow(reading, CesuanResultActivity.class);
	}

	private static CesuanResultActivity moleReading() {
		ZhiActivity zhi = start(ZhiActivity.class, "type", 509, "title", "痣相占卜");
		click(zhi, R.id.btn_submit_face);
		return result(zhi);
	}

	private static Activity birthReading(Class<? extends SMActivity> cls, int type, String title) {
		SMActivity sm = start(cls, "type", type, "title", title);
		type(sm, R.id.et_name, "张三");
		type(sm, R.id.et_birthday, "1990-05-05");
		type(sm, R.id.et_name2, "李四");
		type(sm, R.id.et_birthday2, "1992-12-25");
		click(sm, R.id.btn_submit);
		return sm;
	}

	private static View row(Activity activity, int position) {
		ListView lv = (ListView) activity.findViewById(R.id.act_cesuanResult_listview);
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void confirm(String expected) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.findViewById(android.R.id.content), R.id.dialog_text).contains(expected));
		dialog.findViewById(R.id.dialog_right).performClick();
	}

	@Test
	public void moleReadingShowsItsSectionsAndPrice() {
		CesuanResultActivity result = moleReading();
		assertEquals("额头", text(row(result, 0), R.id.item_content));
		assertTrue(shown(row(result, 1), R.id.item_pay));
		assertFalse(shown(row(result, 1), R.id.item_content));
		assertEquals("幸福开运价：6元", text(result.getWindow().getDecorView(), R.id.act_cesuan_price));

		click(result, R.id.act_cesuanResult_submit);
		follow(result, LoginActivity.class);
	}

	@Test
	public void tooLittleBalanceLeadsToRecharge() {
		loggedInWith("5", false);
		CesuanResultActivity result = moleReading();
		click(result, R.id.act_cesuanResult_submit);
		confirm("余额不足");
		RechargeActivity recharge = follow(result, RechargeActivity.class);
		assertEquals("账户余额：5元", text(recharge.getWindow().getDecorView(), R.id.me_money));
	}

	@Test
	public void buyingChargesThePriceAndShowsAllSections() {
		loggedInWith("50", false);
		CesuanResultActivity result = moleReading();
		click(result, R.id.act_cesuanResult_submit);
		confirm("您将消费：6.0元");
		waitFor(() -> !shown(result, R.id.act_cesuanResult_layout));
		assertEquals("44", SharedHelper.getInstance(result).getString("money"));
		assertTrue(shown(row(result, 1), R.id.item_content));
		assertEquals("额头有痣，主早年得贵人相助，事业易有成就。", text(row(result, 1), R.id.item_content));

		// the shared pay address of 104, 110, 204 and 302
		CesuanResultActivity peach = result(birthReading(SMActivity.class, 104, "今年桃花运"));
		click(peach, R.id.act_cesuanResult_submit);
		confirm("您将消费：38.0元");
		waitFor(() -> !shown(peach, R.id.act_cesuanResult_layout));
		assertEquals("6", SharedHelper.getInstance(result).getString("money"));
	}

	@Test
	public void memberBuysAtTheDiscountAndFindsTheRecordAndMessage() {
		loggedInWith("40", true);
		CesuanResultActivity result = result(birthReading(SMActivity.class, 303, "预测黄金大运"));
		click(result, R.id.act_cesuanResult_submit);
		confirm("您将消费：30.4元");
		waitFor(() -> !shown(result, R.id.act_cesuanResult_layout));
		assertEquals("9.6", SharedHelper.getInstance(result).getString("money"));

		MeActivity me = start(MeActivity.class);
		waitFor(() -> ((ListView) me.findViewById(R.id.me_records)).getCount() == 1);
		tapItem(me, R.id.me_records, 0);
		CesuanResultActivity record = follow(me, CesuanResultActivity.class);
		View header = row(record, 0);
		assertEquals("性别：男", text(header, R.id.view_cesuan_sex));
		assertEquals("生日：1990-05-05", text(header, R.id.view_cesuan_bir));
		assertEquals("生时：子时", text(header, R.id.view_cesuan_time));
		assertEquals("消费价格：19.0", text(header, R.id.view_cesuan_price));
		assertFalse(shown(record, R.id.act_cesuanResult_layout));

		MessageCenterActivity messages = start(MessageCenterActivity.class);
		waitFor(() -> ((ListView) messages.findViewById(R.id.lv_list)).getCount() == 1);
		ListView lv = (ListView) messages.findViewById(R.id.lv_list);
		assertTrue(text(lv.getAdapter().getView(0, null, lv), R.id.item_content).contains("预测黄金大运"));
	}

	@Test
	public void memberKeepsTheDiscountWhenTheAppStartsAgain() {
		loggedInWith("40", true);
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.zhekou = 0;
		app.onCreate();
		CesuanResultActivity result = result(birthReading(SMActivity.class, 303, "预测黄金大运"));
		click(result, R.id.act_cesuanResult_submit);
		confirm("您将消费：30.4元");
		waitFor(() -> !shown(result, R.id.act_cesuanResult_layout));
	}

	@Test
	public void membersReadTheirFreeProductsWhole() {
		loggedInWith("0", true);
		CesuanResultActivity result = result(birthReading(SMActivity.class, 104, "今年桃花运"));
		assertFalse(shown(result, R.id.act_cesuanResult_layout));
		assertTrue(text(row(result, 0), R.id.item_content).contains("生肖：马\n星座：金牛座"));
		assertTrue(shown(row(result, 1), R.id.item_content));
	}

	@Test
	public void pairQuestionBloodAndDreamReadings() {
		CesuanResultActivity pair = result(birthReading(SM1Activity.class, 110, "八字合婚配对"));
		assertTrue(text(row(pair, 1), R.id.item_content).contains("生肖：猴\n星座：摩羯座"));

		birthReading(QinsuanActivity.class, 113, "爱情大师解惑");
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

		ZodiacActivity zodiac = start(ZodiacActivity.class, "type", 504, "title", "血型性格");
		click(zodiac, R.id.btn_submit);
		assertFalse(shown(result(zodiac), R.id.act_cesuanResult_layout));

		ZhouGonJieMengActivity dream = start(ZhouGonJieMengActivity.class, "type", 510, "title", "周公解梦");
		click(dream, R.id.btn_submit);
		assertEquals("请输入梦境关键词", ShadowToast.getTextOfLatestToast());
		type(dream, R.id.et_keyword, "火箭");
		click(dream, R.id.btn_submit);
		waitForToast("没有找到“火箭”的解析");
	}
}
