package com.evrobex.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 时间轴上的一条提醒（getTimeLineRemind 等返回，数据库对应 Remindproxy）
 */
public class TimelineReminderBean implements Parcelable, Comparable<TimelineReminderBean> {

	public static final Parcelable.Creator CREATOR = new TimelineReminderBeanCreator();

	private int userId;//发送者id
	private String name;//对方名字
	private long remindId;//提醒id
	private long remindTime;//提醒时间（本次发生的时间）
	private String content;//提醒内容
	private int contentType;//1 文字，2 语音
	private int status;//提醒状态
	private int type;//1 我发出的，2 我收到的
	private int highLight;//高亮标记
	private int remindMe;//是否为我提醒
	private int duration;//语音时长（秒）
	private String cronExp;//定时表达式
	private long usId;//智能提醒ID，0 为普通提醒
	private String iconSmall;//图标url

	public TimelineReminderBean() {
	}

	/**
	 * 由数据库的 Remindproxy 构造，为 null 的值取 0
	 */
	public TimelineReminderBean(Integer userId, String name, Long remindId, Long remindTime, String content, Integer contentType, Integer status, Integer type, Integer highLight, Integer remindMe, Integer duration, String cronExp, Long usId, String iconSmall) {
		this.userId = userId == null ? 0 : userId;
		this.name = name;
		this.remindId = remindId == null ? 0 : remindId;
		this.remindTime = remindTime == null ? 0 : remindTime;
		this.content = content;
		this.contentType = contentType == null ? 0 : contentType;
		this.status = status == null ? 0 : status;
		this.type = type == null ? 0 : type;
		this.highLight = highLight == null ? 0 : highLight;
		this.remindMe = remindMe == null ? 0 : remindMe;
		this.duration = duration == null ? 0 : duration;
		this.cronExp = cronExp;
		this.usId = usId == null ? 0 : usId;
		this.iconSmall = iconSmall;
	}

	public TimelineReminderBean(Parcel source) {
		userId = source.readInt();
		name = source.readString();
		remindId = source.readLong();
		remindTime = source.readLong();
		content = source.readString();
		contentType = source.readInt();
		status = source.readInt();
		type = source.readInt();
		highLight = source.readInt();
		remindMe = source.readInt();
		duration = source.readInt();
		cronExp = source.readString();
		usId = source.readLong();
		iconSmall = source.readString();
	}

	/**
	 * 某天没有提醒时，时间轴上用来占位的一条，只有时间
	 */
	public static TimelineReminderBean newPlaceHolderInstance(long time) {
		TimelineReminderBean bean = new TimelineReminderBean();
		bean.setRemindTime(time);
		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeLong(remindId);
		dest.writeLong(remindTime);
		dest.writeString(content);
		dest.writeInt(contentType);
		dest.writeInt(status);
		dest.writeInt(type);
		dest.writeInt(highLight);
		dest.writeInt(remindMe);
		dest.writeInt(duration);
		dest.writeString(cronExp);
		dest.writeLong(usId);
		dest.writeString(iconSmall);
	}

	/*
	 * 按提醒时间由早到晚排序
	 */
	@Override
	public int compareTo(TimelineReminderBean another) {
		if (another != null && remindTime != another.remindTime) {
			return remindTime > another.remindTime ? 1 : -1;
		}
		return 0;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getRemindId() {
		return remindId;
	}

	public void setRemindId(long remindId) {
		this.remindId = remindId;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHighLight() {
		return highLight;
	}

	public void setHighLight(int highLight) {
		this.highLight = highLight;
	}

	public int getRemindMe() {
		return remindMe;
	}

	public void setRemindMe(int remindMe) {
		this.remindMe = remindMe;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	public long getUsId() {
		return usId;
	}

	public void setUsId(long usId) {
		this.usId = usId;
	}

	public String getIconSmall() {
		return iconSmall;
	}

	public void setIconSmall(String iconSmall) {
		this.iconSmall = iconSmall;
	}
}
