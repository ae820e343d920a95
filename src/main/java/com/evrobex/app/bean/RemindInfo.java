package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 提醒（我发送的提醒列表 getMyRemindList）
 */
public class RemindInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;//发送者id
	private String name;//对方名字
	private String remindId;//提醒id
	private String remindTime;//提醒时间
	private String content;//提醒内容
	private String contentType;//内容类型
	private String status;//提醒状态
	private String type;//提醒类型
	private String highLight;//高亮标记
	private String remindMe;//是否为我提醒
	private String duration;//持续时间
	private String cronExp;//定时表达式
	private String iconSmall;//头像url
	private Long usId;//智能提醒ID
	private boolean show_yinchang;//列表中是否显示隐藏的操作栏

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemindId() {
		return remindId;
	}

	public void setRemindId(String remindId) {
		this.remindId = remindId;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHighLight() {
		return highLight;
	}

	public void setHighLight(String highLight) {
		this.highLight = highLight;
	}

	public String getRemindMe() {
		return remindMe;
	}

	public void setRemindMe(String remindMe) {
		this.remindMe = remindMe;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	public String getIconSmall() {
		return iconSmall;
	}

	public void setIconSmall(String iconSmall) {
		this.iconSmall = iconSmall;
	}

	public Long getUsId() {
		return usId;
	}

	public void setUsId(Long usId) {
		this.usId = usId;
	}

	public boolean isShow_yinchang() {
		return show_yinchang;
	}

	public void setShow_yinchang(boolean show_yinchang) {
		this.show_yinchang = show_yinchang;
	}
}
