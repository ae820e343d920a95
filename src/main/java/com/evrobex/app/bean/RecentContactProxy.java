package com.evrobex.app.bean;

/**
 * 最近联系人（表 recent_contacts）
 */
public class RecentContactProxy {

	private Long id;
	private String uid;//用户id
	private String recentList;//联系人，JSON 字符串
	private Long time;//保存时间
	private Integer registered;
	private String title;//显示的标题

	public RecentContactProxy() {
	}

	public RecentContactProxy(Long id, String uid, String recentList, Long time, Integer registered, String title) {
		this.id = id;
		this.uid = uid;
		this.recentList = recentList;
		this.time = time;
		this.registered = registered;
		this.title = title;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRecentList() {
		return recentList;
	}

	public void setRecentList(String recentList) {
		this.recentList = recentList;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Integer getRegistered() {
		return registered;
	}

	public void setRegistered(Integer registered) {
		this.registered = registered;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
