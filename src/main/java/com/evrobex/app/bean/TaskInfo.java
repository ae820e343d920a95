package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 已安装的应用
 */
public class TaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//应用名
	private String packname;//包名

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}
}
