package com.evrobex.app.bean;

import java.util.Date;

/**
 * 推荐的提醒（首次使用时的推荐列表）
 */
public class RecommendRemind {

	private int id;
	private int contentType;//内容类型
	private long remindTime;//提醒时间
	private int status;//状态
	private int seq;//顺序
	private Date updateTime;//修改时间
	private String cronExp;//定时表达式
	private String remindContent;//提醒内容
	private boolean is_Selected;//是否选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	public String getRemindContent() {
		return remindContent;
	}

	public void setRemindContent(String remindContent) {
		this.remindContent = remindContent;
	}

	public boolean isIs_Selected() {
		return is_Selected;
	}

	public void setIs_Selected(boolean is_Selected) {
		this.is_Selected = is_Selected;
	}
}
