/*
 * Bottom sheet with take-photo and pick-photo buttons whose clicks go to the caller's listener,
 * plus a cancel button that only dismisses the sheet.
 */
package com.rp.repai.myview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ssgou.xianyu.R;

/**
 * 选图片弹窗：拍照、从相册选择（点击交给调用方的 itemsOnClick）和取消
 */
public class SelectPicPopup extends PopupWindow {

	public SelectPicPopup(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		// Both buttons share the caller's listener, which tells them apart by view id; those
		// clicks do not dismiss the popup here.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.select_pic_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With focus enabled and a background set, the popup receives the back key and touches
		// outside it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
