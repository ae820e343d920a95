/*
 * Holds a timeline value and its list of reminder beans. toString renders the time through
 * TimestampUtils.formatMillis instead of printing the raw number. Unlike
 * Result_TimelineReminderBean, it defines no ordering.
 */
package com.evrobex.app.bean;

import com.evrobex.app.util.TimestampUtils;

import java.util.List;

public class TimelineReminderResponse {
	/**
	 * Package-private, so classes in this package can set it without going through the setter.
	 */
	long timeLine;
	List<TimelineReminderBean> timeLineViewList;
	public long getTimeLine() {
		return timeLine;
	}
	public void setTimeLine(long timeLine) {
		this.timeLine = timeLine;
	}
	public List<TimelineReminderBean> getTimeLineViewList() {
		return timeLineViewList;
	}
	public void setTimeLineViewList(List<TimelineReminderBean> timeLineViewList) {
		this.timeLineViewList = timeLineViewList;
	}
	@Override
	public String toString() {
		return "TimelineReminderResponse [timeLine=" + TimestampUtils.formatMillis(timeLine)
				+ ", timeLineViewList=" + timeLineViewList + "]";
	}
	
	
}
