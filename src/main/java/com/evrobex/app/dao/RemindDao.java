/*
 * Process-wide singleton over RemindproxyDao that stores reminders per user id and returns them as
 * RemindInfo or TimelineReminderBean objects. Every conversion goes through ModelConverter, so
 * this class only chooses the queries and the write modes. The insert and update methods and the
 * time-range query lock on this instance, so they run one at a time. The id lookups, the full list
 * and the deletes take no lock.
 */
package com.evrobex.app.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.bean.Remindproxy;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.util.ModelConverter;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.Logger;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class RemindDao {

	private final static byte [] sLock = new byte[0];
	
	private static RemindDao sInstance;
	
	private  RemindproxyDao dao;	
	
	private static final String TAG = "RemindDao";
	
	private RemindDao(Context context){
		dao = DaoManager.getInstance(context).getDao(RemindproxyDao.class);
	}

	/**
	 * Keeps the application context, so a short-lived caller context is not retained.
	 */
	public static synchronized RemindDao getInstance(Context context) {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new RemindDao(context.getApplicationContext());
				}
			}
		}
		return sInstance;
		
	}
	
	/**
	 * 插入（替换）
	 * @param uid
	 * @param remindInfos
	 */
	public void insert_Remind(String uid, List<RemindInfo> remindInfos){
		synchronized(this){
			List<Remindproxy> remindproxies = ModelConverter.remindInfosToProxies(uid, remindInfos);
			// The whole list is written in one transaction, so if a write fails the rows already
			// written in that call are rolled back.
			dao.insertOrReplaceInTx(remindproxies);
		}
	}
	
	/**
	 * 插入（替换）
	 * @param uid
	 * @param beans
	 */
	public void insert_TimelineReminderBean(String uid, List<TimelineReminderBean> beans){
		synchronized(this){
			List<Remindproxy> proxies = ModelConverter.timelineBeansToRemindProxies(uid, beans);
			dao.insertOrReplaceInTx(proxies);
			
			Logger.log(TAG,"插入的提醒数据 The reminders are : " + beans);
		}
	}
	
	/**
	 * 插入（替换）
	 * @param uid
	 * @param bedas
	 */
	public void insert_TimelineReminderBean(String uid, TimelineReminderBean bedas){
		synchronized(this){
			Remindproxy proxy = ModelConverter.timelineBeanToRemindProxy(uid, bedas);
			dao.insertOrReplaceInTx(new Remindproxy[]{proxy});
			
		}
	}
	
	/**
	 * 插入（替换）
	 * @param uid
	 * @param remindInfo
	 */
	public void insert_Remind(String uid,RemindInfo remindInfo){
		synchronized(this){
			Remindproxy remindproxy = ModelConverter.remindInfoToProxy(uid, remindInfo);
			// insertOrReplace returns the row id written, which is only logged.
			long i = dao.insertOrReplace(remindproxy);
			Logger.log(TAG, " insert:"+i);
		}
	}
	
	/**
	 * 更新（替换）
	 * @param uid
	 * @param remindInfo
	 */
	public void update_Remind(String uid,RemindInfo remindInfo){
		synchronized(this){
			Remindproxy remindproxy = ModelConverter.remindInfoToProxy(uid, remindInfo);
			// This also inserts or replaces, so a reminder with no stored row is created rather
			// than ignored.
			dao.insertOrReplace(remindproxy);
		}
	}
	
	/**更新提醒状态
	 * @param uid
	 * @param remindId
	 * @param status
	 */
	public void update_Remind(String uid, String remindId, String status){
		synchronized(this){
			// Only fields with non-empty input are set, on the stored row for this uid and remindId
			// when one is found, else on a fresh Remindproxy. update writes every mapped column by key.
			Remindproxy remindproxy = null;
			if(ReminderFormatter.isNotEmptyOrNull(uid) && ReminderFormatter.isNotEmptyOrNull(remindId)){
				QueryBuilder<Remindproxy> builder = dao.queryBuilder();
				builder.where(builder.and(RemindproxyDao.Properties.Uid.eq(uid),
						RemindproxyDao.Properties.RemindId.eq(remindId)));
				remindproxy = builder.unique();
			}
			if(remindproxy == null)
				remindproxy = new Remindproxy();
			
			// Integer.parseInt and Long.parseLong throw NumberFormatException on non-numeric text,
			// so uid, remindId and status must be plain digits.
			if(ReminderFormatter.isNotEmptyOrNull(uid))
				remindproxy.setUid(Integer.parseInt(uid));
			
			if(ReminderFormatter.isNotEmptyOrNull(remindId))
				remindproxy.setRemindId(Long.parseLong(remindId));
			
			if(ReminderFormatter.isNotEmptyOrNull(status))
				remindproxy.setStatus(Integer.parseInt(status));
			
			dao.update(remindproxy);
		}
		
	}
	
	/**
	 * @param uid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<TimelineReminderBean> queryRemind_By_Time(String uid, long startTime, long endTime) {
		synchronized (this) {
			QueryBuilder<Remindproxy> builder = dao.queryBuilder();
			// All three conditions must hold: same uid, status not FLAG_ZERO_A, and remindTime in
			// range. BETWEEN is inclusive, so with startTime 1000 and endTime 2000 reminders at
			// exactly 1000 or 2000 are included. No sort order is set.
			builder.where(builder.and(RemindproxyDao.Properties.Uid.eq(uid),
					RemindproxyDao.Properties.Status.notEq(AppConstants.FLAG_ZERO_A),
					RemindproxyDao.Properties.RemindTime.between(startTime, endTime)));

			List<Remindproxy> list = builder.list(); 
			
			Logger.log(TAG,"querytime提醒数据 The reminders are : " + list);

			// The loop only logs fields; the list is converted unchanged.
			for (Remindproxy rp : list) {
				Logger.log(TAG,"  rps:[" + "userId=" + uid + ", name="
						+ rp.getName() + ", remindId=" + rp.getRemindId()
						+ ", remindTime=" + rp.getRemindTime() + ", content="
						+ rp.getContent() + ", contentType="
						+ rp.getContentType() + ", status=" + rp.getStatus()
						+ ", type=" + rp.getType() + ", highLight="
						+ rp.getHighLight() + " ,remindme:" + rp.getRemindMe()
						+ "  ,duration:" + rp.getDuration() + " fortmatTime:"+TimestampUtils.formatMillis(rp.getRemindTime())+ "]");
			}
			return ModelConverter.remindProxiesToTimelineBeans(list);
		}

	}
	
	/**
	 * @param uid
	 * @param remindId
	 * @return
	 */
	public RemindInfo query_Remind_BY_Id(String uid,String remindId){
			QueryBuilder<Remindproxy> builder = dao.queryBuilder();
			WhereCondition where1 = RemindproxyDao.Properties.Uid.eq(uid);
			WhereCondition where2 = RemindproxyDao.Properties.RemindId.eq(remindId);
			builder.where(builder.and(where1, where2));
			// greenDAO's unique returns null when no row matches and throws when more than one
			// does.
			Remindproxy p = builder.unique();

			List<Remindproxy> list = builder.list();
			// This adds another uid condition to the same builder and feeds only the log line; the
			// returned value comes from p, fetched earlier.
			QueryBuilder<Remindproxy> qq = builder.where(RemindproxyDao.Properties.Uid.eq(uid));
			Logger.log(TAG, "unique:"+JSON.toJSONString(p)+ "  list:"+JSON.toJSONString(list)+"uid:"+uid+"  remindId:"+remindId+"  where:"+JSON.toJSONString(qq));
			return ModelConverter.remindProxyToInfo(p);
	}
	 
	/**
	 * @param uid
	 * @param remindId
	 * @return
	 */
	public TimelineReminderBean query_TimelineReminderBean_BY_Id(String uid,String remindId){
			QueryBuilder<Remindproxy> builder = dao.queryBuilder();
			WhereCondition where1 = RemindproxyDao.Properties.Uid.eq(uid);
			WhereCondition where2 = RemindproxyDao.Properties.RemindId.eq(remindId);
			builder.where(builder.and(where1, where2));
			Remindproxy p = builder.unique();
			return ModelConverter.remindProxyToTimelineBean(p);
	}
	
	/**
	 * @param uid
	 * @return
	 */
	public List<TimelineReminderBean> query_allRemind(String uid){
		QueryBuilder<Remindproxy> builder = dao.queryBuilder();
		// Unlike queryRemind_By_Time, no status or time filter applies, so every reminder of the
		// user is returned.
		builder.where(RemindproxyDao.Properties.Uid.eq(uid));
		List<Remindproxy> list = builder.list();
		return ModelConverter.remindProxiesToTimelineBeans(list);
	}
	
	
	/**
	 * @param uid
	 * @param remindId
	 */
	public void delete_RemindById(String uid,String remindId){
		QueryBuilder<Remindproxy> builder = dao.queryBuilder();
		WhereCondition where1 = RemindproxyDao.Properties.Uid.eq(uid);
		WhereCondition where2 = RemindproxyDao.Properties.RemindId.eq(remindId);
		builder.where(builder.and(where1, where2));
		List<Remindproxy> proxies = builder.list();
		// Matching rows are deleted in one transaction; when none match, nothing is removed.
		dao.deleteInTx(proxies);
	}



	/**
	 * 根据uid 删除当前用户信息
	 */
	public void delete_AllRemindInfos_By_Uid(){
		// The uid comes from saved preferences, not a parameter, so this clears the reminders of
		// whichever user is stored there.
		String uid= PrefsConfig.getString2("uid");
		QueryBuilder<Remindproxy> builder =dao.queryBuilder();
		Property property=RemindproxyDao.Properties.Uid;
		WhereCondition where=property.eq(uid);
		//删除当前登录用户的提醒
		builder.where(where);
		List<Remindproxy> list=builder.list();
		dao.deleteInTx(list);
	}
}
