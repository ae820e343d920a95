package com.evrobex.app.bean;

/**
 * 智能提醒的输入项
 */
public class InputInfo {

	private String label;//标签
	private String param;//提交时的参数名
	private String pType;//参数类型
	private String suggestionUrl;//联想地址
	private String value;//值

	public void setpType(String pType) {
		this.pType = pType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getpType() {
		return pType;
	}

	public String getSuggestionUrl() {
		return suggestionUrl;
	}

	public void setSuggestionUrl(String suggestionUrl) {
		this.suggestionUrl = suggestionUrl;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
