/*
 * One goods entry for coin exchange or prize draws. All 23 fields are fixed by the constructor and
 * have read-only getters. It implements Serializable, so it can be written whole through Java
 * serialization, for example as an Intent extra.
 */
package com.rp.repai.vo;

import java.io.Serializable;

/**
 * 热币兑换/抽奖商品
 */
public class ExchangeBean implements Serializable {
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
	private String total_hate_number;
	private String item_url;
	/**
	 * rp_coin, rp_quantity, rp_stime, rp_etime and rp_xiangou are raw strings, so any numeric or
	 * time use needs parsing by the reader.
	 */
	private String rp_coin;
	private String rp_quantity;
	private String rp_stime;
	private String rp_etime;
	private String rp_xiangou;
	/**
	 * is_end, like is_onsale and is_vip_price, is a string flag rather than a boolean, so a test
	 * has to compare text.
	 */
	private String is_end;
	private String item_hot;
	private String rang_num;

	/**
	 * All 23 arguments are strings and are bound to fields purely by position. Swapping two of
	 * them still compiles, so callers must keep exactly the order shown.
	 */
	public ExchangeBean(String rp_type, String num_iid, String title, String pic_url, String now_price, String show_time, String origin_price, String discount, String start_discount, String deal_num, String is_vip_price, String is_onsale, String total_love_number, String total_hate_number, String item_url, String rp_coin, String rp_quantity, String rp_stime, String rp_etime, String rp_xiangou, String is_end, String item_hot, String rang_num) {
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
		this.total_hate_number = total_hate_number;
		this.item_url = item_url;
		this.rp_coin = rp_coin;
		this.rp_quantity = rp_quantity;
		this.rp_stime = rp_stime;
		this.rp_etime = rp_etime;
		this.rp_xiangou = rp_xiangou;
		this.is_end = is_end;
		this.item_hot = item_hot;
		this.rang_num = rang_num;
	}

	public String getRp_type() {
		return rp_type;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getShow_time() {
		return show_time;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getStart_discount() {
		return start_discount;
	}

	public String getDeal_num() {
		return deal_num;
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

	public String getTotal_hate_number() {
		return total_hate_number;
	}

	public String getItem_url() {
		return item_url;
	}

	public String getRp_coin() {
		return rp_coin;
	}

	public String getRp_quantity() {
		return rp_quantity;
	}

	public String getRp_stime() {
		return rp_stime;
	}

	public String getRp_etime() {
		return rp_etime;
	}

	public String getRp_xiangou() {
		return rp_xiangou;
	}

	public String getIs_end() {
		return is_end;
	}

	public String getItem_hot() {
		return item_hot;
	}

	public String getRang_num() {
		return rang_num;
	}
}
