/*
 * One page of the category home page: a goods list, the second-level categories, a total and an
 * end flag, all fixed at construction. The getters return the same list objects that were passed
 * in, so edits made through them change this object.
 */
package com.rp.repai.vo;

import java.util.List;

/**
 * 分类首页：商品和二级分类
 */
public class MainCatBean {
	private boolean isEnd;
	private String total;
	private List<ProductBean> productBeans;
	private List<MainCatItemBean> catBeans;

	public MainCatBean(boolean isEnd, String total, List<ProductBean> productBeans, List<MainCatItemBean> catBeans) {
		this.isEnd = isEnd;
		this.total = total;
		this.productBeans = productBeans;
		this.catBeans = catBeans;
	}

	public List<ProductBean> getProductBeans() {
		return productBeans;
	}

	public List<MainCatItemBean> getCatBeans() {
		return catBeans;
	}
}
