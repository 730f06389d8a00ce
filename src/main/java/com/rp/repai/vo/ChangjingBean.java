/*
 * Groups the scene page data: two titles for the label section, two for the object section, and a
 * CatBean list for each section. The constructor keeps the list references it is given rather than
 * copies, so later edits to those lists show through here.
 */
package com.rp.repai.vo;

import java.util.List;

/**
 * 场景数据
 */
public class ChangjingBean {
	private String scenelabel_title1;
	private String scenelabel_title2;
	private String sceneobject_title1;
	private String sceneobject_title2;
	private List<CatBean> sceneObjects;
	private List<CatBean> sceneLabels;

	public ChangjingBean(String scenelabel_title1, String scenelabel_title2, String sceneobject_title1, String sceneobject_title2, List<CatBean> sceneObjects, List<CatBean> sceneLabels) {
		this.scenelabel_title1 = scenelabel_title1;
		this.scenelabel_title2 = scenelabel_title2;
		this.sceneobject_title1 = sceneobject_title1;
		this.sceneobject_title2 = sceneobject_title2;
		this.sceneObjects = sceneObjects;
		this.sceneLabels = sceneLabels;
	}
}
