/*
 * Builds a dialog without a title bar from view_dialog, with a title, a body text and two buttons.
 * The constructor inflates the layout, looks up the views and shows the dialog, so every setter
 * changes a dialog that is already on screen. Callers supply each button's text and click
 * listener. A second call to a button setter replaces that button's listener.
 */
package com.zendetix.listfate.base.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.bazisuanmingdashi.android.R;

/**
 * 提示框：标题、内容和左右两个按钮。评价提示不调用 show()，所以创建时即显示。
 */
public class MyDialog extends Dialog {
	private final View layout;
	private final TextView tvTitle, tvText;
	private final Button btnLeft, btnRight;

	public MyDialog(Context context) {
		super(context);
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog);
		layout = findViewById(R.id.dialog_layout);
		tvTitle = (TextView) findViewById(R.id.dialog_title);
		tvText = (TextView) findViewById(R.id.dialog_text);
		btnLeft = (Button) findViewById(R.id.dialog_left);
		btnRight = (Button) findViewById(R.id.dialog_right);
		show();
	}

	public void setTitleText(String title) {
		tvTitle.setText(title);
	}

	public void setTitleSize(int sp) {
		// The size is given in sp, so it scales with the user's font-size setting.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setText(String text) {
		tvText.setText(text);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		btnLeft.setText(text);
		btnLeft.setOnClickListener(listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		btnRight.setText(text);
		btnRight.setOnClickListener(listener);
	}

	/** 评价提示的背景 */
	public void setBackgroundResource() {
		// This changes only the background of the outer layout; the title, text and buttons keep
		// their own styling.
		layout.setBackgroundResource(R.drawable.bg_dialog_assess);
	}
}
