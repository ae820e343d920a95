package com.evrobex.app.bean;

/**
 * 通讯录联系人（姓名、电话）
 */
public class ContactInfo2 {

	private String name;//姓名
	private String phone;//电话

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
