/*
 * Adapts a list of result sections to item_cesuan rows, each showing a title, either the section
 * text or a pay marker, and an optional star view. setList swaps the data and the purchasable flag
 * together, setShowStar toggles the star for every row, and both call notifyDataSetChanged so
 * visible rows redraw.
 */
package com.zendetix.listfate.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendetix.listfate.base.entity.LanMuInfo;

import java.util.List;

import net.bazisuanmingdashi.android.R;

/**
 * 测算结果，一行一个栏目。isShow（可购买）时，show 不为 "1" 的栏目只显示"付费查看"。
 */
public class CesuanResultAdapter extends BaseAdapter {
	private final Context context;
	private List<LanMuInfo> list;
	private boolean isShow;
	private boolean showStar;

	public CesuanResultAdapter(Context context, List<LanMuInfo> list, boolean isShow) {
		this.context = context;
		this.list = list;
		this.isShow = isShow;
	}

	public void setList(List<LanMuInfo> list, boolean isShow) {
		this.list = list;
		this.isShow = isShow;
		notifyDataSetChanged();
	}

	public void setShowStar(boolean showStar) {
		this.showStar = showStar;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// list must be non-null; the constructor and setList store whatever reference they are
		// given.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cesuan, parent, false);
		}
		LanMuInfo info = list.get(position);
		// A row is locked only when isShow is true and show is not exactly 1; e.g. isShow true
		// with show 0 hides the text and shows item_pay, while isShow false shows every section's
		// text.
		boolean locked = isShow && !"1".equals(info.getShow());
		convertView.findViewById(R.id.item_star).setVisibility(showStar ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.item_title)).setText(info.getTitle());
		TextView content = (TextView) convertView.findViewById(R.id.item_content);
		content.setText(info.getContent());
		// Each visibility is set on every call because recycled rows keep the state of the row
		// they last showed.
		content.setVisibility(locked ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.item_pay).setVisibility(locked ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
