package com.evrobex.app.bean;

/**
 * 本地铃声（表 localring）
 */
public class LocalRing {

	private Long uid;
	private String ringurl;//铃声地址
	private String title;//铃声名
	private boolean selected;//是否选中，不保存

	public LocalRing() {
	}

	public LocalRing(Long uid, String ringurl, String title) {
		this.uid = uid;
		this.ringurl = ringurl;
		this.title = title;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getRingurl() {
		return ringurl;
	}

	public void setRingurl(String ringurl) {
		this.ringurl = ringurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
