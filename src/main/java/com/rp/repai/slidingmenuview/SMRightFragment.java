/*
 * Right-hand sliding menu that lists each category, followed by its level-3 subcategories, as
 * clickable text rows. setData may arrive before or after onCreateView; both call fill, which does
 * nothing until the layout and the data both exist. Row clicks call updateCatData with that row's
 * url and name, and the close button calls closeWindows, both on UpdateCatDataListener.
 */
package com.rp.repai.slidingmenuview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.MainFenLeiDetailActivity.UpdateCatDataListener;
import com.rp.repai.vo.CatBean;
import com.rp.repai.vo.MainCatItemBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 侧滑菜单的右菜单：列出各个分类和它们的三级分类，点哪个就按它的 url 和名字重新加载列表
 */
public class SMRightFragment extends Fragment {
	/**
	 * May be null, in which case clicks do nothing.
	 */
	private UpdateCatDataListener updateCatDataListener;
	private List<MainCatItemBean> data;
	private LinearLayout listLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm_right_fragment, container, false);
		listLayout = (LinearLayout) view.findViewById(R.id.sm_right_list);
		view.findViewById(R.id.sm_right_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateCatDataListener != null) {
					updateCatDataListener.closeWindows();
				}
			}
		});
		// Covers data that was set before the view existed.
		fill();
		return view;
	}

	public void setUpdateCatDataListener(UpdateCatDataListener updateCatDataListener) {
		this.updateCatDataListener = updateCatDataListener;
	}

	/** 界面建好前后都可以调用 */
	public void setData(List<MainCatItemBean> data) {
		this.data = data;
		fill();
	}

	private void fill() {
		// listLayout is null before onCreateView and data is null before setData; whichever of the
		// two calls comes later does the work.
		if (listLayout == null || data == null) {
			return;
		}
		// Rows are rebuilt from scratch, so a second setData replaces the list instead of
		// appending to it.
		listLayout.removeAllViews();
		for (MainCatItemBean item : data) {
			addRow(item.getName(), item.getUrl(), false);
			// Each parent's level-3 entries follow it directly, giving an order such as A, A1, A2,
			// B, B1.
			for (CatBean cat : item.getLevel3()) {
				addRow(cat.getTitle(), cat.getUrl(), true);
			}
		}
	}

	/** 一行分类：二级分类加粗，三级分类缩进 */
	private void addRow(final String name, final String url, boolean level3) {
		// Padding is given in dp and multiplied by density. At density 2, level-3 rows get 64 px
		// of left padding and other rows 32 px, with 20 px top and bottom.
		float density = getResources().getDisplayMetrics().density;
		TextView row = new TextView(getActivity());
		row.setText(name);
		row.setTextSize(level3 ? 14 : 15);
		row.setTextColor(getResources().getColor(level3 ? R.color.text_grey : R.color.text_dark));
		// The paint draws fake bold, so no bold typeface is needed.
		row.getPaint().setFakeBoldText(!level3);
		row.setPadding((int) ((level3 ? 32 : 16) * density), (int) (10 * density), 0, (int) (10 * density));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateCatDataListener != null) {
					// name and url are captured per row, so each click reports its own entry.
					updateCatDataListener.updateCatData(url, name);
				}
			}
		});
		listLayout.addView(row);
	}
}
