package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 智能提醒输入项的联想结果
 */
public class Suggestion_Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//显示的名字
	private String value;//提交的值

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
