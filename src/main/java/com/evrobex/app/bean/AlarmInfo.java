/*
 * Holds one alarm's scheduling state as a Serializable bean: the reminder it belongs to, the due
 * time kept as a numeric string, the last and next fire times, a snooze time with its own fired
 * flag, a count and a cron expression. Apart from the two defaulted fields and toString, every
 * member is a plain getter or setter, so any logic that moves these times forward lives with the
 * callers.
 */
package com.evrobex.app.bean;

import com.evrobex.app.AppConstants;
import com.evrobex.app.util.TimestampUtils;

import java.io.Serializable;

/**
 * 闹钟实体
 * 里面包含了很多关于提醒的信息
 */

public class AlarmInfo implements Serializable {
    /**
     * Starts at "1" rather than null, so a new instance reports a count before setAlarm_count
     * runs; the count is kept as text, not as an int.
     */
    private String alarm_count = "1";
    private String alarm_shaohou;
    /**
     * Defaults to the shared AppConstants.FLAG_ZERO_J flag rather than null, so code comparing
     * against that constant works on a freshly built alarm.
     */
    private String alarmed = AppConstants.FLAG_ZERO_J;//是否已闹钟
    private String cronExp;//cron表达式
    private String ismissed;
    private String id;//闹钟id
    /**
     * The three long times read 0 when never set, unlike the boxed Long times in Alarmproxy, which
     * stay null.
     */
    private long lastalarmtime;//上次闹钟时间
    private long nextalarmtime;//下次闹钟时间
    private String uid;//用户id
    private long shaohoualarmtime;//稍后闹钟时间
    private String shaohouarmtime_alarmed;//稍后提醒是否提醒过
    private String time;//  到点时间，为提醒时间
    private String remindId;
    public String getIsmissed() {
        return ismissed;
    }

    public void setIsmissed(String ismissed) {
        this.ismissed = ismissed;
    }

    public String getShaohouarmtime_alarmed() {
        return shaohouarmtime_alarmed;
    }

    public void setShaohouarmtime_alarmed(String shaohouarmtime_alarmed) {
        this.shaohouarmtime_alarmed = shaohouarmtime_alarmed;
    }

    public long getShaohoualarmtime() {
        return shaohoualarmtime;
    }

    public void setShaohoualarmtime(long shaohoualarmtime) {
        this.shaohoualarmtime = shaohoualarmtime;
    }

    public long getNextalarmtime() {
        return nextalarmtime;
    }

    public void setNextalarmtime(long nextalarmtime) {
        this.nextalarmtime = nextalarmtime;
    }

    public long getLastalarmtime() {
        return lastalarmtime;
    }

    public void setLastalarmtime(long lastalarmtime) {
        this.lastalarmtime = lastalarmtime;
    }

    public String getCronExp() {
        return cronExp;
    }

    public void setCronExp(String cronExp) {
        this.cronExp = cronExp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRemindId() {
        return remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    @Override
    public String toString() {
        // Needs time to hold a decimal number: a null or non-numeric time makes Long.parseLong
        // throw NumberFormatException out of toString. The same value is printed twice, once
        // formatted by TimestampUtils.formatMillis and once raw as sourcetime.
        return "remindId:" + remindId + "  到点time:" +
                TimestampUtils.formatMillis(Long.parseLong(time)) +
                "  alarmed:" + alarmed + "  sourcetime:" + time;
    }
}
