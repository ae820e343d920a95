package com.evrobex.app.bean;

/**
 * 通讯录联系人（一个联系人的全部号码）
 */
public class ContactInfo {

	private String name;//姓名
	private String sort_key;//排序用
	private String shortPinyin;//简拼
	private StringBuilder sb;//号码，以逗号分隔

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public String getShortPinyin() {
		return shortPinyin;
	}

	public StringBuilder getSb() {
		return sb;
	}

	public void setSb(StringBuilder sb) {
		this.sb = sb;
	}
}
