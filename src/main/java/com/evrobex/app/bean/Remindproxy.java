/*
 * Plain mutable holder for one reminder's data, with no behaviour beyond getters and setters.
 * Every field is a boxed type, so any field can be null when it was never set.
 */
package com.evrobex.app.bean;

/**
 * 提醒
 */
public class Remindproxy {
	
	private Integer uid; //  提醒接受者的用户唯一标识
	
	private Integer senderUid; //  提醒发送者的用户唯一标识 
	
	private String name; //  提醒接受者的用户的名字

	private Long remindId; // 提醒的唯一标识
	
	private Long remindTime; //  提醒时间
	
	private String content; //  提醒内容

	private Integer contentType; //   提醒的内容类型 
	
	private Integer status; // 提醒状态
	
	private Integer type; //提醒类型
	
	private Integer highLight;//  高亮标记
	
	private Integer remindMe; //  是否为我提醒
	
	private Integer duration;   //  持续时间
	
	private String cronExp; //  定时表达式
	
	private Long usId; //  智能提醒ID
	
	private String iconSmall;// 头像url

	public Remindproxy() {
		super();
	}

	/**
	 * Sets only the reminder id and leaves all other fields null, for example to stand for a
	 * reminder known only by its id.
	 */
	public Remindproxy(Long remindId) {
		super();
		this.remindId = remindId;
	}

	/**
	 * Parameters follow the field declaration order. Several adjacent Integer and Long parameters
	 * share a type, so swapped arguments still compile and are stored in the wrong fields.
	 */
	public Remindproxy(Integer uid, Integer senderUid, String name,
			Long remindId, Long remindTime, String content,
			Integer contentType, Integer status, Integer type,
			Integer highLight, Integer remindMe, Integer duration,
			String cronExp, Long usId,String iconSmall) {
		super();
		this.uid = uid;
		this.senderUid = senderUid;
		this.name = name;
		this.remindId = remindId;
		this.remindTime = remindTime;
		this.content = content;
		this.contentType = contentType;
		this.status = status;
		this.type = type;
		this.highLight = highLight;
		this.remindMe = remindMe;
		this.duration = duration;
		this.cronExp = cronExp;
		this.usId = usId;
		this.iconSmall=iconSmall;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getSenderUid() {
		return senderUid;
	}

	public void setSenderUid(Integer senderUid) {
		this.senderUid = senderUid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getRemindId() {
		return remindId;
	}

	public void setRemindId(Long remindId) {
		this.remindId = remindId;
	}

	/**
	 * The value is returned as stored; this class applies no time unit or conversion.
	 */
	public Long getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(Long remindTime) {
		this.remindTime = remindTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getHighLight() {
		return highLight;
	}

	public void setHighLight(Integer highLight) {
		this.highLight = highLight;
	}

	/**
	 * Returns a boxed value that may be null, so unboxing it to int without a null check throws.
	 */
	public Integer getRemindMe() {
		return remindMe;
	}

	public void setRemindMe(Integer remindMe) {
		this.remindMe = remindMe;
	}

	/**
	 * May be null; the class sets no default duration.
	 */
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	/**
	 * Null unless set through the full constructor or this setter.
	 */
	public Long getUsId() {
		return usId;
	}

	public void setUsId(Long usId) {
		this.usId = usId;
	}

	public String getIconSmall() {
		return iconSmall;
	}

	public void setIconSmall(String iconSmall) {
		this.iconSmall = iconSmall;
	}

}
