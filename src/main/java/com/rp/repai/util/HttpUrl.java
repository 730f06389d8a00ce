package com.rp.repai.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 接口地址
 */
public class HttpUrl {
	/** 公共参数，接在网页地址后面 */
	public static String mainFix = "?app_channel=android";
	/** 首页广告 */
	public static String ad_path = "http://app.api.shop.example/ad/index?app_channel=android";
	/** 首页列表 */
	public static String main_path = "http://app.api.shop.example/home/index?app_channel=android";
	/** 热寻 */
	public static String REHUN = "http://app.api.shop.example/rexun/index?app_channel=android";
	/** 搜索结果 */
	public static String SOUSUODATA = "http://app.api.shop.example/search/items?app_channel=android";
	/** 热拍TOP30 */
	public static String RPTOP30 = "http://app.api.shop.example/search/top30?app_channel=android";
	/** 未读消息数 */
	public static String PCALLNUMBER = "http://app.api.shop.example/message/count?app_channel=android";
	/** 信鸽推送注册 */
	public static String XINGE = "http://app.api.shop.example/push/xinge?app_channel=android";
	/** 用户信息，后接 access_token */
	public static String infoUrl = "http://app.api.shop.example/user/info?app_channel=android&token=";
	/** 订单数量，后接 access_token */
	public static String numUrl = "http://app.api.shop.example/user/order_nums?app_channel=android&token=";
	/** 是否推荐 */
	public static String repaiRecommendFlag = "http://app.api.shop.example/config/recommend?app_channel=android";
	/** 我的足迹 */
	public static String zuji = "http://app.api.shop.example/user/footprints?app_channel=android";
	/** 订单 */
	public static String oderstatus = "http://m.shop.example/order/index?app_channel=android";
	/** 兑换记录 */
	public static String duihuan = "http://m.shop.example/exchange/records?app_channel=android";
	/** 热币 */
	public static String rebi = "http://m.shop.example/coin/index?app_channel=android";
	/** 奖品 */
	public static String jiangpin = "http://m.shop.example/prize/index?app_channel=android";
	/** 收货地址 */
	public static String address = "http://m.shop.example/address/index?app_channel=android";
	/** 刮刮卡 */
	public static String guaka = "http://m.shop.example/game/guaka?app_channel=android";
	/** 分享赚 */
	public static String fenxiangzhaun = "http://m.shop.example/share/earn";

	/**
	 * 以 multipart/form-data 提交 params，结果交给 callBack（主线程）。
	 */
	public static void post_file(String url, Context context, RequestParams params, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}
