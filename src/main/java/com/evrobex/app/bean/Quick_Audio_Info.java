package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 快捷语音模板
 */
public class Quick_Audio_Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;//模板id
	private String name;//名称
	private String url;//语音url
	private int duration;//时长（秒）
	private boolean checked;//是否选中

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
