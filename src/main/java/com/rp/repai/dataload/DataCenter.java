/*
 * Builds the category entries shown at the top of the main page from two parallel drawable tables,
 * one for the normal look and one for the pressed look, plus one extra entry placed second.
 */
package com.rp.repai.dataload;

import com.rp.repai.vo.CatBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心, 用来存储头部分类的数据
 *
 */
public class DataCenter {
	
	/**
	 * Indexed in step with main_cat_pressed, so both tables need the same length and order; a
	 * shorter pressed table would fail inside getMainCatData.
	 */
	private static int[] main_cat_default = {
		R.drawable.select_btn_default,
		R.drawable.womem_btn_default,
		R.drawable.life_btn_default,
		R.drawable.man_btn_default,
		R.drawable.it_btn_default,
		R.drawable.sports_btn_default,
		R.drawable.makeup_btn_default,
		R.drawable.mother_btn_default,
		R.drawable.shoes_btn_default,
		R.drawable.recre_btn_default
	};
	
	
	private static int[] main_cat_pressed = {
		R.drawable.select_btn_pressed,
		R.drawable.womem_btn_pressed,
		R.drawable.life_btn_pressed,
		R.drawable.man_btn_pressed,
		R.drawable.it_btn_pressed,
		R.drawable.sports_btn_pressed,
		R.drawable.makeup_btn_pressed,
		R.drawable.mother_btn_pressed,
		R.drawable.shoes_btn_pressed,
		R.drawable.recre_btn_pressed
	};
	
	/**
	 * 返回主页面顶部分类数据
	 */
	public static List<CatBean> getMainCatData(){
		List<CatBean> list = new ArrayList<CatBean>();
		int len = main_cat_default.length;
		for(int i = 0;i<len;i++){
			// The id is the loop index as text, so the ten entries get ids 0 through 9.
			list.add(new CatBean(null, String.valueOf(i), main_cat_default[i], main_cat_pressed[i]));
		}
		//加个新商品
		list.add(1, new CatBean(null, "10", R.drawable.new_btn_default, R.drawable.new_btn_pressed));
		return list;
	}

}
