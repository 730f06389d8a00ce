/*
 * Reuses RexunFenleiAdapter for the topic list, with full-width header images and a count equal to
 * the whole list.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.widget.AbsListView;

import com.rp.repai.util.AppFlag;
import com.rp.repai.vo.ZhutiBean;

import java.util.List;

/**
 * 热寻专题列表：整行宽的专题图，不限条数；显示和点击（按 is_web 跳转）同 RexunFenleiAdapter
 */
public class ReXunListviewAdapter extends RexunFenleiAdapter {
	private List<ZhutiBean> list;

	public ReXunListviewAdapter(List<ZhutiBean> list, Activity mContext) {
		super(list, mContext);
		this.list = list;
		// Height is two fifths of the screen width: a 1080 px wide screen gives 1080×432.
		paramsHeadImg = new AbsListView.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 2 / 5);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
