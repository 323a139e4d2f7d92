/*
 * Fills the home grid with ten icon-and-title cells and turns a tap into an activity launch chosen
 * by the cell position alone. The first six positions open PortalActivity, the seventh opens the
 * full catalogue, and the last three open StarYSActivity with a star type and a title taken from
 * the same arrays.
 */
package com.zendetix.listfate.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zendetix.listfate.base.adapter.MyAdapter;
import com.zendetix.listfate.star.activity.StarYSActivity;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 占星坊：六个栏目（PortalActivity 的 type 1 到 6）、测算大全和三个星座运势入口
 */
public class MainActivity extends BaseTabActivity {
	@ViewInject(id = R.id.tab_title)
	TextView tvTitle;
	@ViewInject(id = R.id.gv_main)
	GridView gv;

	/**
	 * TITLES, the icon array in onCreate and the click mapping all depend on one shared order, so
	 * inserting a cell shifts every index after it.
	 */
	private static final String[] TITLES = { "恋爱婚姻", "事业财富", "命格运势", "星座运势", "生肖血型", "心理测试",
			"测算大全", "星座年运势", "星座性格", "星座月运势" };
	private static final int[] STAR_TYPES = { StarYSActivity.TYPE_NIAN, StarYSActivity.TYPE_XINGGE,
			StarYSActivity.TYPE_YUE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		tvTitle.setText("占星坊");
		int[] icons = { R.drawable.ic_lahy1, R.drawable.ic_sycf1, R.drawable.ic_mgys1, R.drawable.ic_xzys1,
				R.drawable.ic_sxxx1, R.drawable.ic_xlcs1, R.drawable.ic_csdq1, R.drawable.ic_xzys3,
				R.drawable.ic_xzys4, R.drawable.ic_xzys2 };
		gv.setAdapter(new MyAdapter(this, icons, TITLES));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				if (position < 6) {
					intent = new Intent(MainActivity.this, PortalActivity.class);
					// Position 0 becomes type 1, so position 5 (心理测试) becomes type 6.
					intent.putExtra("type", position + 1);
				} else if (position == 6) {
					intent = new Intent(MainActivity.this, AllCeSuanActivity.class);
				} else {
					intent = new Intent(MainActivity.this, StarYSActivity.class);
					// Positions 7, 8 and 9 map to STAR_TYPES indexes 0, 1 and 2; e.g. position 8
					// sends TYPE_XINGGE with the title 星座性格.
					intent.putExtra("type", STAR_TYPES[position - 7]);
					intent.putExtra("title", TITLES[position]);
				}
				startActivity(intent);
			}
		});
	}
}
