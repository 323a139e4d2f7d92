/*
 * Feeds a grid of icon-over-title cells from two parallel arrays; the cell count comes from titles
 * alone, and each cell reads icons at the same position.
 */
package com.zendetix.listfate.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.bazisuanmingdashi.android.R;

/**
 * 宫格：图标在上，标题在下；数组为 null 时没有格子。
 */
public class MyAdapter extends BaseAdapter {
	private final Context context;
	private final int[] icons;
	private final String[] titles;

	public MyAdapter(Context context, int[] icons, String[] titles) {
		this.context = context;
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// icons must be at least as long as titles, since getView indexes both by one position;
		// e.g. ten titles need ten icon ids.
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is, and both image and text are reset below, so no earlier
		// content remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.item_title)).setText(titles[position]);
		return convertView;
	}
}
