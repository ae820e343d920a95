package com.evrobex.app.bean;

/**
 * 我推荐的用户
 */
public class IntroduceInfo {

	private String userId;//用户id
	private String name;//名字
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

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
