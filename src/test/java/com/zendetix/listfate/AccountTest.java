/*
 * Drives account flows through the real screens against the server that AppTestCase starts:
 * registering, logging in, refused logins, logout and the answer icon. Every test makes a fresh
 * username from System.nanoTime, so accounts never collide on the shared server. Results are
 * checked in SharedHelper, which the screens write to.
 */
package com.zendetix.listfate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.zendetix.listfate.base.activity.AllCeSuanActivity;
import com.zendetix.listfate.base.activity.MainTabActivity;
import com.zendetix.listfate.base.activity.MeActivity;
import com.zendetix.listfate.base.activity.MessageCenterActivity;
import com.zendetix.listfate.base.activity.PortalActivity;
import com.zendetix.listfate.base.helper.SharedHelper;
import com.zendetix.listfate.info.activity.LoginActivity;
import com.zendetix.listfate.info.activity.RegistActivity;

import net.bazisuanmingdashi.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

	/**
	 * Fills in both fields and clicks submit. It returns the same screen, so a refused attempt can
	 * be retried on it.
	 */
	private static LoginActivity submit(LoginActivity screen, String username, String password) {
		type(screen, R.id.et_username, username);
		type(screen, R.id.et_password, password);
		click(screen, R.id.btn_submit);
		return screen;
	}

	@Test
	public void registerThenLogInStoresTheAccountAndHidesTheLoginBar() {
		PortalActivity portal = start(PortalActivity.class, "type", 1);
		assertTrue(shown(portal, R.id.gv_login_layout));
		click(portal, R.id.gv_regist);
		String username = "new" + System.nanoTime();
		RegistActivity regist = (RegistActivity) submit(follow(portal, RegistActivity.class), username, "pw1");
		// The register screen finishes only after it has stored a successful reply, so waiting for
		// the finish means waiting for success.
		waitFor(regist::isFinishing);
		SharedHelper sh = SharedHelper.getInstance(portal);
		String id = sh.getString("FTE_ID");
		assertFalse(id.isEmpty());
		assertEquals(username, sh.getString("username"));
		// The server gives a new account its balance and VIP flag as the string "0".
		assertEquals("0", sh.getString("money"));
		assertEquals("0", sh.getString("is_vip"));
		// The portal is not restarted, so it must hide the login bar by itself after the login.
		assertFalse(shown(portal, R.id.gv_login_layout));

		// Clearing FTE_ID means the id checked after the next login can only come from the login
		// reply. Matching it shows that the same account gets the same id.
		sh.setString("FTE_ID", "");
		click(portal, R.id.gv_login);
		LoginActivity login = submit(follow(portal, LoginActivity.class), username, "pw1");
		waitFor(login::isFinishing);
		assertEquals(id, sh.getString("FTE_ID"));
	}

	@Test
	public void refusedOrIncompleteLoginStoresNothing() {
		String username = registerNewUser();
		SharedHelper sh = SharedHelper.getInstance(start(PortalActivity.class));
		// The id is set to null rather than "", so the final assertNull shows that no reply wrote
		// it.
		sh.setString("FTE_ID", null);
		LoginActivity login = submit(start(LoginActivity.class), username, "wrong");
		// Server error texts are shown exactly as sent.
		waitForToast("密码错误");
		submit(login, "nobody" + System.nanoTime(), "pw");
		waitForToast("用户不存在");
		// The toast is reset so the check below sees only this attempt. No wait is needed, because
		// the empty-password check is synchronous and sends nothing.
		ShadowToast.reset();
		submit(login, username, "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertNull(sh.getString("FTE_ID"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void logoutReturnsToTheFirstTab() {
		MainTabActivity main = start(MainTabActivity.class);
		String username = registerNewUser();
		((RadioButton) main.findViewById(R.id.tab_radio4)).setChecked(true);
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(3, tabHost.getCurrentTab());
		MeActivity me = start(MeActivity.class);
		assertEquals("用户名：" + username, ((TextView) me.findViewById(R.id.me_username)).getText().toString());
		assertEquals("余额：0元", ((TextView) me.findViewById(R.id.me_money)).getText().toString());
		assertEquals("普通用户", ((TextView) me.findViewById(R.id.me_vip)).getText().toString());
		click(me, R.id.me_logout);
		// Logout happens in MeActivity, a separate activity, yet the main screen's TabHost goes
		// back to tab 0.
		assertEquals(0, tabHost.getCurrentTab());
		assertEquals("", SharedHelper.getInstance(me).getString("FTE_ID"));
	}

	@Test
	public void answerIconOpensMessagesOrLoginFirst() {
		AllCeSuanActivity all = start(AllCeSuanActivity.class);
		click(all, R.id.act_all_answer);
		// While logged out, the answer icon opens login with action "message", so the login then
		// continues to the message center.
		LoginActivity login = follow(all, LoginActivity.class);
		assertEquals("message", login.getIntent().getStringExtra("action"));
		login = submit(login, registerNewUser(), "secret");
		waitFor(login::isFinishing);
		follow(login, MessageCenterActivity.class);

		// The login above persists in preferences, so portal type 2 opens messages directly.
		PortalActivity portal = start(PortalActivity.class, "type", 2);
		click(portal, R.id.gv_answer);
		follow(portal, MessageCenterActivity.class);
	}
}
