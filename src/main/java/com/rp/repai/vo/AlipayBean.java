/*
 * Bundles the fields of one Alipay payment request: a status flag, notify URL, order name and id,
 * partner and seller ids, total price and it_b_pay. All of them are fixed by the one constructor
 * and kept as given, with prices as strings.
 */
package com.rp.repai.vo;

/**
 * 支付宝支付参数
 */
public class AlipayBean {
	private boolean status;
	private String notify_url;
	private String order_name;
	private String orderid;
	private String partner_id;
	private String seller_id;
	private String total_price;
	private String it_b_pay;

	public AlipayBean(boolean status, String notify_url, String order_name, String orderid, String partner_id, String seller_id, String total_price, String it_b_pay) {
		this.status = status;
		this.notify_url = notify_url;
		this.order_name = order_name;
		this.orderid = orderid;
		this.partner_id = partner_id;
		this.seller_id = seller_id;
		this.total_price = total_price;
		this.it_b_pay = it_b_pay;
	}
}
