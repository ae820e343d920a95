package com.evrobex.app.view.coustom.address;

import java.io.Serializable;

/**
 * 联系人列表的一行（数据库对应 ContactProxy，最近联系人以 JSON 保存）
 */
public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//姓名
	private String phonenum;//电话号码
	private String sortLetters;//分类搜索 首字母
	private String sort_key;//分类搜索使用
	private String shortpinyin;//简拼
	private String registered;//是否注册
	private String blocked;//是否被屏蔽
	private String blockid;
	private String userId;//用户id
	private String status;//提醒状态
	private boolean is_virtual;//是否为手动输入的号码
	private boolean selected;//是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public String getShortpinyin() {
		return shortpinyin;
	}

	public void setShortpinyin(String shortpinyin) {
		this.shortpinyin = shortpinyin;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getBlocked() {
		return blocked;
	}

	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}

	public String getBlockid() {
		return blockid;
	}

	public void setBlockid(String blockid) {
		this.blockid = blockid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isIs_virtual() {
		return is_virtual;
	}

	public void setIs_virtual(boolean is_virtual) {
		this.is_virtual = is_virtual;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 同一个电话号码即同一个联系人（选人去重、最近联系人分组比较）
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SortModel)) {
			return false;
		}
		String other = ((SortModel) o).phonenum;
		return phonenum == null ? other == null : phonenum.equals(other);
	}

	@Override
	public int hashCode() {
		return phonenum == null ? 0 : phonenum.hashCode();
	}
}
