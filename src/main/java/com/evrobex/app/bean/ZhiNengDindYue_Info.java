/*
 * Serializable holder that pairs a long usId with one SmartReminder_NoParam object.
 */
package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 智能订阅信息
 * 
 */
public class ZhiNengDindYue_Info implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so it reads 0 until set, never null.
	 */
	private long usId;

	public long getUsId() {
		return usId;
	}

	public void setUsId(long usId) {
		this.usId = usId;
	}

	/**
	 * Static accessor that returns the fixed serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public SmartReminder_NoParam getSmartReminder() {
		return smartReminder;
	}

	public void setSmartReminder(SmartReminder_NoParam smartReminder) {
		this.smartReminder = smartReminder;
	}

	/**
	 * Serialized together with this object, so writing an instance needs this field to be null or
	 * of a serializable class.
	 */
	private SmartReminder_NoParam smartReminder;

}
