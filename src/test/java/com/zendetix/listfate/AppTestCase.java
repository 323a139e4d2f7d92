/*
 * Base class for the Robolectric tests. It starts one local FateServer, shared by all subclasses,
 * and provides helpers that act as a user would (start, type, click, tap). Clicks and taps idle
 * the main looper themselves. waitFor is needed only when a reply has to come back from DataMgr's
 * worker thread.
 */
package com.zendetix.listfate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zendetix.listfate.info.activity.RegistActivity;
import com.zendetix.listfate.server.FateServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import net.bazisuanmingdashi.android.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: the server stand-in on a free port, and what a user does on a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Port 0 lets the OS pick a free port. The field is static, so every subclass uses this one
	 * server.
	 */
	protected static FateServer server = startServer(0);

	protected static FateServer startServer(int port) {
		try {
			FateServer s = new FateServer(port);
			// The server's base URL is stored in this system property; it is set here, before any
			// activity starts.
			System.setProperty("listfate.server", "http://127.0.0.1:" + s.getPort() + "/");
			return s;
		} catch (IOException e) {
			// The checked exception is wrapped because a static field initializer cannot throw
			// one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * extras are alternating keys and values. For example, ("type", 1, "title", "x") gives an int
	 * extra type of 1 and a string extra title of "x". Any other value type fails the String cast.
	 */
	protected static <T extends Activity> T start(Class<T> cls, Object... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		// setup drives the activity through its creation lifecycle up to the resumed state before
		// it is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that activity opened last. */
	protected static <T extends Activity> T follow(Activity activity, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each follow consumes one
		// start. The new activity gets the same intent, extras included.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent != null && cls.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as replies from the server arrive. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 seconds of wall time. The condition is checked right after each idle,
		// so it can pass on the first pass.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The sleep gives DataMgr's worker thread time to post its reply before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tapItem(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		// A fresh row view is built from the adapter with no convertView, and the position is also
		// passed as the item id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	/** Registers a new account through the register screen, which logs it in. */
	protected static String registerNewUser() {
		String username = "user" + System.nanoTime();
		Activity regist = start(RegistActivity.class);
		type(regist, R.id.et_username, username);
		type(regist, R.id.et_password, "secret");
		click(regist, R.id.btn_submit);
		// The register screen finishes only on success, so the returned name belongs to an account
		// that is now logged in.
		waitFor(regist::isFinishing);
		return username;
	}

	protected static boolean shown(Activity activity, int id) {
		return shown(activity.getWindow().getDecorView(), id);
	}

	protected static boolean shown(View root, int id) {
		// The view must exist under root, otherwise findViewById returns null and this throws.
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
