/*
 * Holds a user's profile as received. The constructor fills 23 account fields, including phone,
 * coin balance, grade, province, city, nickname, sex and birthday. Growth details and two
 * app-family entries are added later through setters and stay null until those setters run. Every
 * value is a string.
 */
package com.rp.repai.vo;

/**
 * 用户信息，成长等级和应用家族的前两项
 */
public class InfoBean {
	private String rp_uid;
	private String rp_phone;
	private String rp_phonestatus;
	/**
	 * The coin balance is kept as a raw string; callers that need a number must parse it, and the
	 * same applies to today_rp_coin, user_integral and order_count.
	 */
	private String rp_coin;
	private String rp_grade;
	private String rp_isp;
	private String rp_province;
	private String rp_city;
	private String rp_lastip;
	private String rp_ipaddr;
	private String rp_isseller;
	private String rp_realname;
	private String rp_idcard;
	private String rp_lasttime;
	private String rp_weibo_uid;
	private String rp_regtime;
	private String rp_nick;
	private String rp_sex;
	private String rp_birthday;
	private String cachetime;
	private String user_integral;
	private String today_rp_coin;
	private String order_count;
	/**
	 * The growth fields are info, level, two pictures and two links. The constructor sets none of
	 * them, so each one is null until its own setter is called.
	 */
	private String growth_info;
	private String growth_level;
	private String growth_opic;
	private String growth_pic;
	private String growth_purl;
	private String growth_url;
	/**
	 * icon, name and url form the first app-family entry, and icon1, name1 and url1 form the
	 * second; each field is set separately.
	 */
	private String icon;
	private String name;
	private String url;
	private String icon1;
	private String name1;
	private String url1;

	/**
	 * All 23 string arguments are bound to fields by position. Swapping two of them compiles
	 * without error, so callers must keep this order.
	 */
	public InfoBean(String rp_uid, String rp_phone, String rp_phonestatus, String rp_coin, String rp_grade, String rp_isp, String rp_province, String rp_city, String rp_lastip, String rp_ipaddr, String rp_isseller, String rp_realname, String rp_idcard, String rp_lasttime, String rp_weibo_uid, String rp_regtime, String rp_nick, String rp_sex, String rp_birthday, String cachetime, String user_integral, String today_rp_coin, String order_count) {
		this.rp_uid = rp_uid;
		this.rp_phone = rp_phone;
		this.rp_phonestatus = rp_phonestatus;
		this.rp_coin = rp_coin;
		this.rp_grade = rp_grade;
		this.rp_isp = rp_isp;
		this.rp_province = rp_province;
		this.rp_city = rp_city;
		this.rp_lastip = rp_lastip;
		this.rp_ipaddr = rp_ipaddr;
		this.rp_isseller = rp_isseller;
		this.rp_realname = rp_realname;
		this.rp_idcard = rp_idcard;
		this.rp_lasttime = rp_lasttime;
		this.rp_weibo_uid = rp_weibo_uid;
		this.rp_regtime = rp_regtime;
		this.rp_nick = rp_nick;
		this.rp_sex = rp_sex;
		this.rp_birthday = rp_birthday;
		this.cachetime = cachetime;
		this.user_integral = user_integral;
		this.today_rp_coin = today_rp_coin;
		this.order_count = order_count;
	}

	public String getRp_phone() {
		return rp_phone;
	}

	public String getRp_coin() {
		return rp_coin;
	}

	public String getRp_nick() {
		return rp_nick;
	}

	public String getRp_sex() {
		return rp_sex;
	}

	public String getRp_birthday() {
		return rp_birthday;
	}

	public void setGrowth_info(String growth_info) {
		this.growth_info = growth_info;
	}

	public void setGrowth_level(String growth_level) {
		this.growth_level = growth_level;
	}

	public String getGrowth_opic() {
		return growth_opic;
	}

	public void setGrowth_opic(String growth_opic) {
		this.growth_opic = growth_opic;
	}

	public String getGrowth_pic() {
		return growth_pic;
	}

	public void setGrowth_pic(String growth_pic) {
		this.growth_pic = growth_pic;
	}

	public String getGrowth_purl() {
		return growth_purl;
	}

	public void setGrowth_purl(String growth_purl) {
		this.growth_purl = growth_purl;
	}

	public String getGrowth_url() {
		return growth_url;
	}

	public void setGrowth_url(String growth_url) {
		this.growth_url = growth_url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}
}
