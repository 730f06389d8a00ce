/*
 * A second-level category: name, id, flag, picture, link and the list of CatBean entries below it,
 * all fixed by the constructor. getLevel3 returns that same list, so changes made through it alter
 * this object's contents.
 */
package com.rp.repai.vo;

import java.util.List;

/**
 * 二级分类，带它的三级分类
 */
public class MainCatItemBean {
	private String name;
	private String cid;
	private int flag;
	private String pic;
	private String url;
	private List<CatBean> level3;

	public MainCatItemBean(String name, String cid, int flag, String pic, String url, List<CatBean> level3) {
		this.name = name;
		this.cid = cid;
		this.flag = flag;
		this.pic = pic;
		this.url = url;
		this.level3 = level3;
	}

	public String getName() {
		return name;
	}

	public String getCid() {
		return cid;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public List<CatBean> getLevel3() {
		return level3;
	}
}
