/*
 * Describes one ordered item on the review page together with the review being written. The review
 * part holds star ratings for item, packing, speed and attitude, the review text, an anonymous
 * flag and a status. The rest holds user, order and item details. Every value is a string set
 * after an empty construction, and fields left unset stay null.
 */
package com.rp.repai.vo;

/**
 * 评价页的订单商品
 */
public class EvaluateBean {
	private String rp_phone;
	private String rp_uid;
	/**
	 * The four star ratings are held as strings, not numbers; whatever builds or reads them has to
	 * do any conversion itself.
	 */
	private String item_stars;
	private String evaluate_info;
	private String packing_stars;
	private String speed_stars;
	private String attitude_stars;
	private String anonymous;
	private String evaluate_status;
	/**
	 * sorderid and orderid are separate fields with separate setters, and setting one never
	 * touches the other.
	 */
	private String sorderid;
	private String orderid;
	private String item_type;
	private String num_iid;
	private String pic_url;
	private String title;
	/**
	 * There are three price strings, price, price1 and price2, each set on its own; nothing here
	 * derives one from another.
	 */
	private String price;
	private String price1;
	private String price2;

	public EvaluateBean() {
	}

	public void setRp_phone(String rp_phone) {
		this.rp_phone = rp_phone;
	}

	public void setRp_uid(String rp_uid) {
		this.rp_uid = rp_uid;
	}

	public void setItem_stars(String item_stars) {
		this.item_stars = item_stars;
	}

	public void setEvaluate_info(String evaluate_info) {
		this.evaluate_info = evaluate_info;
	}

	public void setPacking_stars(String packing_stars) {
		this.packing_stars = packing_stars;
	}

	public void setSpeed_stars(String speed_stars) {
		this.speed_stars = speed_stars;
	}

	public void setAttitude_stars(String attitude_stars) {
		this.attitude_stars = attitude_stars;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public void setEvaluate_status(String evaluate_status) {
		this.evaluate_status = evaluate_status;
	}

	public String getSorderid() {
		return sorderid;
	}

	public void setSorderid(String sorderid) {
		this.sorderid = sorderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}
}
