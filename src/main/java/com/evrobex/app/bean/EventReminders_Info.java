package com.evrobex.app.bean;

/**
 * 提醒的接收者（RemindInfo_Detail.eventReminders 的一项）
 */
public class EventReminders_Info {

	private String userId;//用户id
	private String name;//名字
	private String status;//该接收者的提醒状态
	private String cellphone;//手机号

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
