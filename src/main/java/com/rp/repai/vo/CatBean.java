/*
 * One category entry, with two shapes chosen by the constructor. The first stores drawable
 * resource ids for a normal icon and a pressed icon. The second stores a picture address and a
 * link. Any field the chosen constructor skips stays null or 0.
 */
package com.rp.repai.vo;

/**
 * 分类：首页顶部分类条的一项（两张图，flag 为 1 时选中），或分类页、场景页的一项（pic, url）
 */
public class CatBean {
	private String title;
	private String cid;
	private int defaultRes;
	private int pressedRes;
	private String pic;
	private String url;
	/**
	 * flag is the only field that can change after construction. Every instance starts at 0 until
	 * setFlag is called.
	 */
	private int flag;

	public CatBean(String title, String cid, int defaultRes, int pressedRes) {
		this.title = title;
		this.cid = cid;
		this.defaultRes = defaultRes;
		this.pressedRes = pressedRes;
	}

	public CatBean(String title, String cid, String pic, String url) {
		this.title = title;
		this.cid = cid;
		this.pic = pic;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getCid() {
		return cid;
	}

	public int getDefaultRes() {
		return defaultRes;
	}

	public int getPressedRes() {
		return pressedRes;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
