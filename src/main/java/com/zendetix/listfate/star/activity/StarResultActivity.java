/*
 * Lists the articles in app.list, with the screen titled by the "title" extra. initData passes the
 * list to an ArrayAdapter whose getView fills each row from item_article and starts loading the
 * row's image.
 */
package com.zendetix.listfate.star.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetix.listfate.base.activity.BlueTitleActivity;
import com.zendetix.listfate.base.entity.XZYSResultInfo;
import com.zendetix.listfate.base.helper.Utility;

import java.util.List;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 文章列表：app.list 中的文章，标题、时间、内容和图片
 */
public class StarResultActivity extends BlueTitleActivity {
	@ViewInject(id = R.id.lv_list)
	ListView lv;

	@Override
	protected int getLayoutId() {
		return R.layout.act_list;
	}

	@Override
	protected String getWinTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected void initData() {
		super.initData();
		showList(app.list);
	}

	protected void showList(List<XZYSResultInfo> list) {
		// Resource id 0 is never inflated, because getView is overridden and builds every row
		// itself.
		lv.setAdapter(new ArrayAdapter<XZYSResultInfo>(context, 0, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a reused view keeps its old children, so every field below
				// has to be set again for each position.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
				}
				XZYSResultInfo info = getItem(position);
				((TextView) convertView.findViewById(R.id.item_title)).setText(info.getTitle());
				((TextView) convertView.findViewById(R.id.item_time)).setText(info.getCreate_time());
				((TextView) convertView.findViewById(R.id.item_content)).setText(Utility.formartString(info.getContent()));
				ImageView iv = (ImageView) convertView.findViewById(R.id.item_icon);
				// The placeholder is set first, so a recycled row never shows the previous
				// article's image while the new one loads. The same drawable is passed to
				// loadImage as the image to show when loading fails.
				iv.setImageResource(R.drawable.img_load_fail);
				app.loadImage(info.getImg_url(), iv, R.drawable.img_load_fail);
				return convertView;
			}
		});
	}
}
