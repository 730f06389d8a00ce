/*
 * A mutable holder for one scene entry: picture, baner and banero image fields, title, category id
 * and link. Each has a plain getter and setter. The empty constructor leaves every field null, so
 * a getter called before its setter returns null.
 */
package com.rp.repai.vo;

/**
 * 场景
 */
public class CJBean {
	private String pic;
	private String baner;
	private String banero;
	private String title;
	private String cid;
	private String url;

	public CJBean() {
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getBaner() {
		return baner;
	}

	public void setBaner(String baner) {
		this.baner = baner;
	}

	public String getBanero() {
		return banero;
	}

	public void setBanero(String banero) {
		this.banero = banero;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
