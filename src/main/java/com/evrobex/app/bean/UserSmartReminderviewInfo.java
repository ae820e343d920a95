/*
 * Serializable holder for one smart reminder's settings, with getters and setters and no other
 * logic. It defines two status constants, and its fields are boxed, so each can be null until set.
 */
package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 智能提醒vIEW
 * 
 */
public class UserSmartReminderviewInfo implements Serializable {
	/**
	 * Fixed at 1, so Java serialization keeps accepting stored data as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The two values match the 0 and 1 status meanings documented on status.
	 */
	public static int SmartRemin_Started = 0, SmartRemin_Closed = 1;

	private Long usId;

	private String uid;

	private Integer userId;

	private Integer sId;

	/**
	 * 0开始,1关闭
	 **/
	private Integer status;

	private String receivers;

	private String title;

	private String desc;

	private String input;

	private String remindMe;

	private Integer type;

	private String cronExp;

	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	private Boolean is_Notify_Server;

	public UserSmartReminderviewInfo() {
		super();

	}

	/**
	 * Sets only usId; every other field stays null.
	 */
	public UserSmartReminderviewInfo(Long usId) {
		super();
		this.usId = usId;
	}

	/**
	 * Parameter order differs from field order: uid comes before usId, and cronExp comes before
	 * remindMe. Callers must follow this signature, since adjacent String and Integer parameters
	 * compile even when swapped.
	 */
	public UserSmartReminderviewInfo(String uid, Long usId, Integer userId,
			Integer sId, Integer status, String receivers, String title,
			String desc, String input, String cronExp, String remindMe,
			Integer type, Boolean is_Notify_Server) {
		super();
		this.uid = uid;
		this.usId = usId;
		this.userId = userId;
		this.sId = sId;
		this.status = status;
		this.receivers = receivers;
		this.title = title;
		this.desc = desc;
		this.input = input;
		this.cronExp = cronExp;
		this.remindMe = remindMe;
		this.type = type;
		this.is_Notify_Server = is_Notify_Server;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Long getUsId() {
		return usId;
	}

	public void setUsId(Long usId) {
		this.usId = usId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getSId() {
		return sId;
	}

	public void setSId(Integer sId) {
		this.sId = sId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	/**
	 * Typed as String here, while Remindproxy keeps its remindMe as an Integer.
	 */
	public String getRemindMe() {
		return remindMe;
	}

	public void setRemindMe(String remindMe) {
		this.remindMe = remindMe;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Unboxing a null here, for example in an if condition, throws.
	 */
	public Boolean getIs_Notify_Server() {
		return is_Notify_Server;
	}

	public void setIs_Notify_Server(Boolean is_Notify_Server) {
		this.is_Notify_Server = is_Notify_Server;
	}

}
