/*
 * Pairs a timeline value with a list of TimelineReminderBean and orders instances by that value.
 */
package com.evrobex.app.bean;

import java.util.List;

public class Result_TimelineReminderBean implements Comparable<Result_TimelineReminderBean>{
	
	private long timeLine;
	
	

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

	private List<TimelineReminderBean> timeLineViewList;

	
	/*
	 * 时间由小到大排序
	 */
	@Override
	public int compareTo(Result_TimelineReminderBean another) {
		if(another != null && this.getTimeLine() != another.getTimeLine()) {
			return (this.getTimeLine() > another.timeLine) ? 1 : -1;
		}
		return 0;
	}

}
