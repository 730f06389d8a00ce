/*
 * One goods record, also reused for home-page entries, with three constructors that fill different
 * sets of fields. The 15-argument constructor sets full product data. The 5-argument constructor
 * sets only the entry fields. The 6-argument constructor builds a favorites item by mapping its
 * inputs onto product fields. Any field a constructor leaves out stays null until a setter runs.
 * Serializable lets the whole object be written through Java serialization.
 */
package com.rp.repai.vo;

import java.io.Serializable;

/**
 * 商品，也用于首页的活动、主题和分类入口（pic, url, text, is_web, cid）
 * 作为 "bean" 传给 WebActivity。
 */
public class ProductBean implements Serializable {
	/**
	 * The serial version is fixed at 1. Changing it makes instances serialized under the old value
	 * fail to read back with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String rp_type;
	private String num_iid;
	private String title;
	private String pic_url;
	private String now_price;
	private String show_time;
	private String origin_price;
	private String discount;
	private String start_discount;
	private String deal_num;
	private String is_vip_price;
	private String is_onsale;
	private String total_love_number;
	private String item_url;
	/**
	 * item_url and item_urls are two link fields with separate setters; only the favorites
	 * constructor fills both with one value.
	 */
	private String item_urls;
	private String pic;
	private String url;
	private String text;
	private String is_web;
	private String cid;
	private String category_t;
	private String category_b;
	/**
	 * is_end is a string flag, not a boolean, so a check on it has to compare text.
	 */
	private String is_end;
	private String hot_words;
	/**
	 * lefttop_pic, leftbottom_pic and tagimage are filled only through their setters; no
	 * constructor touches them.
	 */
	private String lefttop_pic;
	private String leftbottom_pic;
	private String tagimage;

	/**
	 * Leaves every field null, for callers that fill the object through its setters.
	 */
	public ProductBean() {
	}

	/**
	 * All 15 string arguments are bound by position. Swapping two of them compiles silently, so
	 * callers must keep this order.
	 */
	public ProductBean(String rp_type, String num_iid, String title, String pic_url, String now_price, String show_time, String origin_price, String discount, String start_discount, String deal_num, String is_vip_price, String is_onsale, String total_love_number, String item_url, String item_urls) {
		this.rp_type = rp_type;
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.now_price = now_price;
		this.show_time = show_time;
		this.origin_price = origin_price;
		this.discount = discount;
		this.start_discount = start_discount;
		this.deal_num = deal_num;
		this.is_vip_price = is_vip_price;
		this.is_onsale = is_onsale;
		this.total_love_number = total_love_number;
		this.item_url = item_url;
		this.item_urls = item_urls;
	}

	/**
	 * Entry shape: only pic, url, text, is_web and cid are set, so product getters such as
	 * getTitle or getNow_price return null on these objects.
	 */
	public ProductBean(String pic, String url, String text, String is_web, String cid) {
		this.pic = pic;
		this.url = url;
		this.text = text;
		this.is_web = is_web;
		this.cid = cid;
	}

	/** 我的收藏 */
	public ProductBean(String title, String pic_url, String item_url, String price, String rp_sold, String rp_iid) {
		this.title = title;
		this.pic_url = pic_url;
		this.item_url = item_url;
		this.item_urls = item_url;
		this.now_price = price;
		this.deal_num = rp_sold;
		this.num_iid = rp_iid;
	}

	public String getRp_type() {
		return rp_type;
	}

	public void setRp_type(String rp_type) {
		this.rp_type = rp_type;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getShow_time() {
		return show_time;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getStart_discount() {
		return start_discount;
	}

	public void setStart_discount(String start_discount) {
		this.start_discount = start_discount;
	}

	public String getDeal_num() {
		return deal_num;
	}

	/** 已售数量，即 deal_num */
	public void setRp_sold(String rp_sold) {
		// This writes the same field that getDeal_num reads. No separate rp_sold field exists, so
		// a later call overwrites whatever the 15-argument or 6-argument constructor stored there.
		this.deal_num = rp_sold;
	}

	public String getIs_vip_price() {
		return is_vip_price;
	}

	public String getIs_onsale() {
		return is_onsale;
	}

	public String getTotal_love_number() {
		return total_love_number;
	}

	public String getItem_url() {
		return item_url;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
	}

	public String getItem_urls() {
		return item_urls;
	}

	public void setItem_urls(String item_urls) {
		this.item_urls = item_urls;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}

	public String getIs_web() {
		return is_web;
	}

	public String getCid() {
		return cid;
	}

	public String getCategory_t() {
		return category_t;
	}

	public void setCategory_t(String category_t) {
		this.category_t = category_t;
	}

	public String getCategory_b() {
		return category_b;
	}

	public void setCategory_b(String category_b) {
		this.category_b = category_b;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public String getHot_words() {
		return hot_words;
	}

	public void setHot_words(String hot_words) {
		this.hot_words = hot_words;
	}

	public void setLefttop_pic(String lefttop_pic) {
		this.lefttop_pic = lefttop_pic;
	}

	public void setLeftbottom_pic(String leftbottom_pic) {
		this.leftbottom_pic = leftbottom_pic;
	}

	public void setTagimage(String tagimage) {
		this.tagimage = tagimage;
	}
}
