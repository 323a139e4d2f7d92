/*
 * Holds one article of a list, with each field a string that stays null until set. Unlike the
 * reading result types it is not Serializable, so it cannot go into an intent extra as it stands.
 */
package com.zendetix.listfate.base.entity;

public class XZYSResultInfo {
	private String cid;
	private String id;
	private String tid;
	private String title;
	private String create_time;
	private String img_url;
	private String content;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
