package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 无参数的智能提醒（ZhiNengDindYue_Info.smartReminder）
 */
public class SmartReminder_NoParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private int sId;//模板id
	private String title;//标题
	private String description;//描述
	private String iconLarge;//大图标url
	private String iconSmall;//小图标url
	private int type;//类型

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

	public String getIconSmall() {
		return iconSmall;
	}

	public void setIconSmall(String iconSmall) {
		this.iconSmall = iconSmall;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
