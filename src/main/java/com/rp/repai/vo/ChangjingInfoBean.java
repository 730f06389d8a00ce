/*
 * One item in a scene or goods list, built empty and then filled by setters. It holds a picture,
 * link, title, prices, item id, a begin and end time, discount, description and two tags with
 * their links. Every value is kept as the string that was set, with no parsing or checking, and
 * unset fields read as null.
 */
package com.rp.repai.vo;

/**
 * 场景/物品列表中的一项
 */
public class ChangjingInfoBean {
	private String pic_url;
	private String url;
	/**
	 * The begin and end times are raw strings; nothing here compares them or checks their order.
	 */
	private String begin_time;
	private String end_time;
	private String title;
	private String discount;
	private String des;
	/**
	 * Both prices are strings, so callers must parse them before doing any arithmetic or
	 * comparison.
	 */
	private String origin_price;
	private String now_price;
	private String num_iid;
	/**
	 * Two tag slots, each a label paired with a link: tag_bt0 goes with tag_bt0url, and tag_bt1
	 * goes with tag_bt1url.
	 */
	private String tag_bt0;
	private String tag_bt1;
	private String tag_bt0url;
	private String tag_bt1url;

	public ChangjingInfoBean() {
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public String getTag_bt0() {
		return tag_bt0;
	}

	public void setTag_bt0(String tag_bt0) {
		this.tag_bt0 = tag_bt0;
	}

	public void setTag_bt1(String tag_bt1) {
		this.tag_bt1 = tag_bt1;
	}

	public String getTag_bt0url() {
		return tag_bt0url;
	}

	public void setTag_bt0url(String tag_bt0url) {
		this.tag_bt0url = tag_bt0url;
	}

	public void setTag_bt1url(String tag_bt1url) {
		this.tag_bt1url = tag_bt1url;
	}
}
