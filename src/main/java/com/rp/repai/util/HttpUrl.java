/*
 * Central table of endpoint strings, held as mutable public statics. Most already carry the
 * android channel parameter, so callers append more parameters as &name=value, as CatPopupWindow
 * does with num_iid, quantity and access_token. Entries ending in token= expect the token appended
 * directly after the equals sign. mainFix holds only the channel query, to be joined to an address
 * that has no query yet. post_file sends a multipart POST through xUtils.
 */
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
	/** 手机号密码登录，后接 &phone= 和 &password= */
	public static String loginUrl = "http://m.mall.example/user/app_login?app_channel=android";
	/** 获取短信验证码，后接 &phone= */
	public static String codeUrl = "http://m.mall.example/user/send_code?app_channel=android";
	/** 微信账号绑定手机，后接 &unionid= 、&phone= 和 &code= ，返回登录信息 */
	public static String bindUrl = "http://m.mall.example/user/bind_phone?app_channel=android";
	/** 退出登录，后接 &access_token= */
	public static String cancleUrl = "http://app.api.shop.example/user/logout?app_channel=android";
	/** 保存个人信息，后接 &access_token= 、&nick= 、&sex= 和 &birthday= */
	public static String saveInfoUrl = "http://app.api.shop.example/user/save_info?app_channel=android";
	/** 加入购物车，后接 &num_iid= 、&quantity= 和 &access_token= */
	public static String addCart = "http://m.shop.example/bcart/add_cart?app_channel=android";
	/** 购物车页面，后接 &access_token= */
	public static String carUrl = "http://m.shop.example/bcart/index?app_channel=android";
	/** 我的收藏，后接 &access_token= */
	public static String collectUrl = "http://app.api.shop.example/user/collect?app_channel=android";
	/** 积分兑换商品 */
	public static String jifenUrl = "http://app.api.shop.example/exchange/jifen?app_channel=android";
	/** 发现：精选商品 */
	public static String faxian = "http://app.api.shop.example/find/items?app_channel=android";
	/** 发现：抽奖商品 */
	public static String faxianChoujiang = "http://app.api.shop.example/exchange/choujiang?app_channel=android";
	/** 发现：热币兑换商品 */
	public static String faxianDuihuan = "http://app.api.shop.example/exchange/duihuan?app_channel=android";
	/** 客服中心：帮助链接和常见问题 */
	public static String kefu = "http://app.api.shop.example/help/index?app_channel=android";
	/** 更多常见问题，后接 &page= （从1开始） */
	public static String kefuList = "http://app.api.shop.example/help/questions?app_channel=android";
	/** 意见反馈，后接 &content= 、&contact= 和 &access_token= */
	public static String fedback = "http://app.api.shop.example/feedback/add?app_channel=android";
	/** 消息分类，后接 &access_token= ，每个分类的 url 即其消息列表 */
	public static String PCINFO = "http://app.api.shop.example/message/category?app_channel=android";
	/** 搜索热词 */
	public static String SOUSUORECI = "http://app.api.shop.example/search/hot_words?app_channel=android";
	/** 搜索联想，后接 &keyword= */
	public static String SOUSUO = "http://app.api.shop.example/search/suggest?app_channel=android";
	/** 邀请好友页面，后接 &access_token= */
	public static String yaoqing = "http://m.shop.example/invite/index?app_channel=android";

	/**
	 * 以 multipart/form-data 提交 params，结果交给 callBack（主线程）。
	 */
	public static void post_file(String url, Context context, RequestParams params, RequestCallBack<String> callBack) {
		// A new HttpUtils is made on each call; the request runs asynchronously and this method
		// returns at once.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}
