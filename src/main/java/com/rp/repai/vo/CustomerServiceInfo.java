/*
 * Combines the help center's two lists: the links and the question-and-answer pairs. Each getter
 * returns the same list object that was passed to its setter, so changes made through either
 * reference show in both places.
 */
package com.rp.repai.vo;

import java.util.List;

/**
 * 客服中心：帮助链接和常见问题
 */
public class CustomerServiceInfo {
	private List<CSTitleOrUrl> mCsTitleOrUrls;
	private List<CSQA> mCsqas;

	public CustomerServiceInfo() {
	}

	public List<CSTitleOrUrl> getmCsTitleOrUrls() {
		return mCsTitleOrUrls;
	}

	public void setmCsTitleOrUrls(List<CSTitleOrUrl> mCsTitleOrUrls) {
		this.mCsTitleOrUrls = mCsTitleOrUrls;
	}

	public List<CSQA> getmCsqas() {
		return mCsqas;
	}

	public void setmCsqas(List<CSQA> mCsqas) {
		this.mCsqas = mCsqas;
	}
}
