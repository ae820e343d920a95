package com.evrobex.app.bean;

/**
 * 模板分类
 */
public class TemplateType {

	private String typeName;//分类名
	private String iconUrl;//图标url

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
