/*
 * One help-center link, a title and its URL, created empty and filled through the setters; a field
 * left unset reads as null.
 */
package com.rp.repai.vo;

/**
 * 客服中心的帮助链接
 */
public class CSTitleOrUrl {
	private String title;
	private String url;

	public CSTitleOrUrl() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
