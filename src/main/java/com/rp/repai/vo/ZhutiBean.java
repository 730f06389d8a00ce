/*
 * Holds one themed or category entry (a picture, url, text, is_web value and cid), set once by the
 * constructor and afterwards only read through getters.
 */
package com.rp.repai.vo;

/**
 * 热寻主题和分类
 */
public class ZhutiBean {
	private String pic;
	private String url;
	private String text;
	private String is_web;
	private String cid;

	public ZhutiBean(String pic, String url, String text, String is_web, String cid) {
		this.pic = pic;
		this.url = url;
		this.text = text;
		this.is_web = is_web;
		this.cid = cid;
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
}
