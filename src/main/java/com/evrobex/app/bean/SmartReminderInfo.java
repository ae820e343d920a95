package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 智能提醒模板
 */
public class SmartReminderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int sId;//模板id
	private String title;//标题
	private String description;//描述
	private String iconLarge;//大图标url
	private String input;//输入项，InputInfo 数组的 JSON 字符串
	private int type;//1 需要定位

	public void setSId(int sId) {
		this.sId = sId;
	}

	public int getSId() {
		return sId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconLarge() {
		return iconLarge;
	}

	public void setIconLarge(String iconLarge) {
		this.iconLarge = iconLarge;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
