package com.evrobex.app.bean;

/**
 * 智能订阅分类
 */
public class SmartreminderCategory_Tnfo {

	private int id;//分类id
	private String name;//分类名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
