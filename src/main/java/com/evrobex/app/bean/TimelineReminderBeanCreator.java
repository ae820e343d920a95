/*
 * Parcelable.Creator that rebuilds TimelineReminderBean objects from a Parcel. Its raw-typed
 * interface methods pass the work to typed helpers, and the bean's Parcel constructor does the
 * reading.
 */
package com.evrobex.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TimelineReminderBean 是自定义对象，当传送data是自定义对象时， 需要 implements Parcelable
 * 需实现Parcelable.Creator接口 它是一个接口它提供我们进行反向序列化的方法。
 * 
 **/

class TimelineReminderBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		// Returns an array of the requested size with every slot null, typed as
		// TimelineReminderBean[].
		return this.newBeanArray(size);
	}

	public TimelineReminderBean fromParcel(Parcel source) {
		// All field reading happens inside the TimelineReminderBean constructor that takes a
		// Parcel.
		TimelineReminderBean mTimeLine = new TimelineReminderBean(source);
		return mTimeLine;
	}

	public TimelineReminderBean[] newBeanArray(int size) {
		return new TimelineReminderBean[size];
	}
}
