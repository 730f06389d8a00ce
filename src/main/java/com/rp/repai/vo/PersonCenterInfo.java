/*
 * One message category in the message center: title, icon, latest message text, an id, a count, a
 * type and a link, all set after an empty construction. The count in nums is a string, so a reader
 * must parse it before doing arithmetic, and a field left unset reads as null.
 */
package com.rp.repai.vo;

/**
 * 消息中心的一类消息
 */
public class PersonCenterInfo {
	private String title;
	private String icon;
	private String lmsg;
	private String lid;
	private String nums;
	private String type;
	private String url;

	public PersonCenterInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLmsg() {
		return lmsg;
	}

	public void setLmsg(String lmsg) {
		this.lmsg = lmsg;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
