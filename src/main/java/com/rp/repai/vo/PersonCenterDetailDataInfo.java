/*
 * One message entry: logo, title, body text, short time, detailed time, link and a section number,
 * created empty and set field by field. section is an int, so it stays 0 until setSection runs,
 * while every string field stays null until it is set.
 */
package com.rp.repai.vo;

/**
 * 一条消息
 */
public class PersonCenterDetailDataInfo {
	private String logo;
	private String title;
	private String msg;
	private String time;
	private String timedetail;
	private String url;
	private int section;

	public PersonCenterDetailDataInfo() {
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimedetail() {
		return timedetail;
	}

	public void setTimedetail(String timedetail) {
		this.timedetail = timedetail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
