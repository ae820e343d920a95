/*
 * Mutable holder for one contact's fields, all kept as strings.
 */
package com.evrobex.app.bean;

public class UploadContacts {

	private String sort_key;
	private String blockid;
	private String blocked;
	/**
	 * Starts as "0", so an instance whose setter is never called reports "0" here, not null. Every
	 * other field starts as null.
	 */
	private String registered = "0";
	private String cname;
	private String cmobile;
	/**
	 * Plain string with no derivation here; a caller has to fill it.
	 */
	private String shortPinyin;

	public String getShortPinyin() {
		return shortPinyin;
	}

	public void setShortPinyin(String shortPinyin) {
		this.shortPinyin = shortPinyin;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public String getBlockid() {
		return blockid;
	}

	public void setBlockid(String blockid) {
		this.blockid = blockid;
	}

	public String getBlocked() {
		return blocked;
	}

	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCmobile() {
		return cmobile;
	}

	public void setCmobile(String cmobile) {
		this.cmobile = cmobile;
	}

	
}
