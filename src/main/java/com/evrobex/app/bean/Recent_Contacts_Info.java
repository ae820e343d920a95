package com.evrobex.app.bean;

import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

/**
 * 最近联系人（一组联系人）
 */
public class Recent_Contacts_Info {

	private String id;
	private String uid;//用户id
	private String title;//显示的标题
	private List<SortModel> list;//联系人
	private boolean selected;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<SortModel> getList() {
		return list;
	}

	public void setList(List<SortModel> list) {
		this.list = list;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
