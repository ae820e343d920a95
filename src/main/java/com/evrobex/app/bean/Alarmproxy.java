/*
 * Carries the same alarm fields as AlarmInfo, but remindId and the three times are boxed Long
 * values that can be null, and the class has neither Serializable nor toString. Three constructors
 * cover an empty instance, one keyed only by remindId, and a full one that fills every field. All
 * other members are plain getters and setters.
 */
package com.evrobex.app.bean;

/**
 * 闹钟信息
 */

public class Alarmproxy {
  /**
   * Boxed Long: it stays null until set, so unboxing getRemindId() into a long without a null
   * check throws NullPointerException.
   */
  private Long remindId;//提醒id
   private String uid;//用户id
    private String time;//闹钟时间
    private String alarm_shaohou;//稍后提醒时间
    private String alarm_count;//提醒次数
    private String alarmed;//是否提醒了
    private String cronExp;//cron表达式
    private Long lastalarmtime;//上次提醒时间
    private Long nextalarmtime;//下次提醒时间
    /**
     * Named shaohouarmtime here but shaohoualarmtime in AlarmInfo, so code copying between the two
     * beans has to map the names by hand.
     */
    private Long shaohouarmtime;//稍后提醒的时间
    private String shaohouarmtime_alarmed;//稍后提醒是否提醒过
    private String ismissed;

    public Alarmproxy() {
    }
    /**
     * Only remindId is set; every other field, the times included, stays null.
     */
    public Alarmproxy(Long remindId) {
        this.remindId=remindId;
    }
    /**
     * Parameter order differs from field order: uid and time come before remindId, and the three
     * Long times follow cronExp. Positional calls must follow this signature, not the field list;
     * swapping two adjacent String arguments compiles without error.
     */
    public Alarmproxy(String uid,String time,Long remindId,String alarm_shaohou,String alarm_count,String
                      alarmed,String cronExp,Long lastalarmtime,Long nextalarmtime
    ,Long shaohouarmtime,String shaohouarmtime_alarmed,String ismissed) {
        this.uid=uid;
        this.time=time;
        this.remindId=remindId;
        this.alarm_shaohou=alarm_shaohou;
        this.alarm_count=alarm_count;
        this.alarmed=alarmed;
        this.cronExp=cronExp;
        this.lastalarmtime=lastalarmtime;
        this.nextalarmtime=nextalarmtime;
        this.shaohouarmtime=shaohouarmtime;
        this.shaohouarmtime_alarmed=shaohouarmtime_alarmed;
        this.ismissed=ismissed;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getRemindId() {
        return remindId;
    }

    public void setRemindId(Long remindId) {
        this.remindId = remindId;
    }

    public String getAlarm_shaohou() {
        return alarm_shaohou;
    }

    public void setAlarm_shaohou(String alarm_shaohou) {
        this.alarm_shaohou = alarm_shaohou;
    }

    public String getAlarm_count() {
        return alarm_count;
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    public String getAlarmed() {
        return alarmed;
    }

    public void setAlarmed(String alarmed) {
        this.alarmed = alarmed;
    }

    public String getCronExp() {
        return cronExp;
    }

    public void setCronExp(String cronExp) {
        this.cronExp = cronExp;
    }

    public Long getLastalarmtime() {
        return lastalarmtime;
    }

    public void setLastalarmtime(Long lastalarmtime) {
        this.lastalarmtime = lastalarmtime;
    }

    public Long getNextalarmtime() {
        return nextalarmtime;
    }

    public void setNextalarmtime(Long nextalarmtime) {
        this.nextalarmtime = nextalarmtime;
    }

    public Long getShaohouarmtime() {
        return shaohouarmtime;
    }

    public void setShaohouarmtime(Long shaohouarmtime) {
        this.shaohouarmtime = shaohouarmtime;
    }

    public String getShaohouarmtime_alarmed() {
        return shaohouarmtime_alarmed;
    }

    public void setShaohouarmtime_alarmed(String shaohouarmtime_alarmed) {
        this.shaohouarmtime_alarmed = shaohouarmtime_alarmed;
    }

    public String getIsmissed() {
        return ismissed;
    }

    public void setIsmissed(String ismissed) {
        this.ismissed = ismissed;
    }
}
