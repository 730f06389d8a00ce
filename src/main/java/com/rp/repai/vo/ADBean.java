/*
 * Holds one home-page advert's image, link and title, set once by the constructor; with no
 * setters, they never change afterwards.
 */
package com.rp.repai.vo;

/**
 * 首页广告
 */
public class ADBean {
	private String adImage;
	private String adLink;
	private String title;

	public ADBean(String adImage, String adLink, String title) {
		this.adImage = adImage;
		this.adLink = adLink;
		this.title = title;
	}

	public String getAdImage() {
		return adImage;
	}

	public String getAdLink() {
		return adLink;
	}
}
