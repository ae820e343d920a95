/*
 * Carries the full detail of one reminder: who created it and who it is for, its time, type,
 * content and content type, status, event settings, name, update time, duration, topic data, cron
 * expression and ids. Every time and flag is kept as a string, so parsing is left to callers. The
 * four constructors differ only in how many fields they fill. externalUrl can only be set through
 * its setter, because no constructor takes it.
 */
package com.evrobex.app.bean;

/**
 * 提醒详情
 */

public class RemindInfo_Detail {
    private String uid;//用户id
    /**
     * Kept apart from uid: uid holds the owning user and userId the user being reminded, and the
     * constructors take them as two distinct String arguments that are easy to swap.
     */
    private String userId;//提醒用户id
    private String remindTime;//提醒时间
    private String remindType;//提醒类型
    private String content;//提醒信息
    private String contentType;//内容类型
    private String status;//提醒状态
    private String eventReminders;//事件提醒
    private String name;//名称
    private String updateTime;//修改时间
    private String remindMe;//给自己提醒
    private String duration;//时长
    private String topicData;
    private String cronExp;//cron表达式
    /**
     * Boxed Long, so it is null until a constructor or setRemindId supplies it.
     */
    private Long remindId;//提醒id
    /**
     * Primitive long, so it reads 0 rather than null unless the last constructor or setUsId sets
     * it.
     */
    private long usId;

    public RemindInfo_Detail() {
    }
    /**
     * Sets only remindId; the strings stay null and usId stays 0.
     */
    public RemindInfo_Detail(Long remindId) {
        this.remindId=remindId;
    }
    /**
     * Fills every field except usId and externalUrl, so usId stays 0 and externalUrl stays null.
     */
    public RemindInfo_Detail(Long remindId,String uid,String userId,String remindTime,
                             String remindType,String content,String contentType
            ,String status,String eventReminders,String name,String updateTime,
                             String remindMe,String duration,String topicData,String cronExp) {
        this.remindId=remindId;
        this.uid=uid;
        this.userId=userId;
        this.remindTime=remindTime;
        this.remindType=remindType;
        this.content=content;
        this.contentType=contentType;
        this.status=status;
        this.eventReminders=eventReminders;
        this.name=name;
        this.updateTime=updateTime;
        this.remindMe=remindMe;
        this.duration=duration;
        this.topicData=topicData;
        this.cronExp=cronExp;
    }

    /**
     * Same argument order as the constructor above, with usId added at the end; the trailing long
     * is the only thing that separates the two overloads.
     */
    public RemindInfo_Detail(Long remindId,String uid,String userId,String remindTime,
                             String remindType,String content,String contentType
            ,String status,String eventReminders,String name,String updateTime,
                             String remindMe,String duration,String topicData,String cronExp,long usId) {
        this.remindId=remindId;
        this.uid=uid;
        this.userId=userId;
        this.remindTime=remindTime;
        this.remindType=remindType;
        this.content=content;
        this.contentType=contentType;
        this.status=status;
        this.eventReminders=eventReminders;
        this.name=name;
        this.updateTime=updateTime;
        this.remindMe=remindMe;
        this.duration=duration;
        this.topicData=topicData;
        this.cronExp=cronExp;
        this.usId = usId;
    }

    public long getUsId() {
        return usId;
    }

    public void setUsId(long usId) {
        this.usId = usId;
    }

    /**
     * Declared among the methods and set by no constructor, so it is null until setExternalUrl is
     * called.
     */
    private String externalUrl;

    public Long getRemindId() {
        return remindId;
    }

    public void setRemindId(Long remindId) {
        this.remindId = remindId;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventReminders() {
        return eventReminders;
    }

    public void setEventReminders(String eventReminders) {
        this.eventReminders = eventReminders;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemindMe() {
        return remindMe;
    }

    public void setRemindMe(String remindMe) {
        this.remindMe = remindMe;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTopicData() {
        return topicData;
    }

    public void setTopicData(String topicData) {
        this.topicData = topicData;
    }

    public String getCronExp() {
        return cronExp;
    }

    public void setCronExp(String cronExp) {
        this.cronExp = cronExp;
    }
}
