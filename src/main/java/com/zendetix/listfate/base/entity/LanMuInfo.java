/*
 * Holds one section of a reading result as four strings; it is Serializable so it can be carried
 * inside CesuanResultInfo.
 */
package com.zendetix.listfate.base.entity;

import java.io.Serializable;

public class LanMuInfo implements Serializable {
	private String id;
	/**
	 * CesuanResultAdapter treats only the exact string 1 as viewable when a result is purchasable.
	 */
	private String show;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
