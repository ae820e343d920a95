/*
 * Wraps RecentContactProxyDao in a process-wide singleton that stores and fetches recent-contact
 * groups per user id. Writes convert Recent_Contacts_Info to RecentContactProxy through
 * ModelConverter, and queryAll converts back the same way. find_RecentContact_BY_ID instead builds
 * the info by hand and parses the stored JSON member list.
 */
package com.evrobex.app.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.RecentContactProxy;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.util.ModelConverter;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.address.SortModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class Recent_Contacts_Dao {
	
	private final static byte [] sLock = new byte[0];
	private static Recent_Contacts_Dao sInstance;
	private RecentContactProxyDao dao;
	
	private Recent_Contacts_Dao(Context context) {
		dao = DaoManager.getInstance(context).getDao(RecentContactProxyDao.class);
	}

	/**
	 * The singleton keeps the application context rather than the caller's, and the method is
	 * synchronized, so only one thread can create the instance.
	 */
	public static synchronized Recent_Contacts_Dao getInstance(Context context) {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new Recent_Contacts_Dao(context.getApplicationContext());
				}
			}
		}
		return sInstance;
	}

	public void insert(String uid, Recent_Contacts_Info rIQIs) {
		// Insert or replace: a proxy whose id matches an existing row overwrites that row.
		dao.insertOrReplaceInTx(new RecentContactProxy[]{ModelConverter.recentInfoToProxy(uid, rIQIs)});
	}

	public void update(String uid, Recent_Contacts_Info rIQIs) {
		dao.updateInTx(new RecentContactProxy[]{ModelConverter.recentInfoToProxy(uid, rIQIs)});
	}

	public synchronized void insert(String uid, List<Recent_Contacts_Info> rIQIs) {
		List<RecentContactProxy> proxies = ModelConverter.recentInfosToProxies(uid, rIQIs);
		dao.insertOrReplaceInTx(proxies);
	}

	public synchronized List<Recent_Contacts_Info> queryAll(String uid) {
		QueryBuilder<RecentContactProxy> builder = dao.queryBuilder();
		// Only the given uid's rows are returned, newest first by the time column.
		builder.orderDesc(RecentContactProxyDao.Properties.Time);
		builder.where(RecentContactProxyDao.Properties.Uid.eq(uid));
		List<RecentContactProxy> list = builder.list();
		List<Recent_Contacts_Info> recent_Contacts_Infos = ModelConverter.proxiesToRecentInfos(list);
		return recent_Contacts_Infos;
	}
	
	
	/**
	 * @param uid
	 * @param id
	 * @return
	 */
	public Recent_Contacts_Info find_RecentContact_BY_ID(String uid,String id){
		QueryBuilder<RecentContactProxy> builder = dao.queryBuilder();
		WhereCondition where1 = RecentContactProxyDao.Properties.Uid.eq(uid);
		WhereCondition where2 = RecentContactProxyDao.Properties.Id.eq(id);
		// Both conditions must hold, so a record of another uid is not returned even when the id
		// matches; id is the primary key, so at most one row matches, which unique needs.
		builder.where(builder.and(where1,where2));
		RecentContactProxy proxy = builder.unique();
		Recent_Contacts_Info info = null;
		if(proxy!=null){
			info = new Recent_Contacts_Info();
			info.setTitle(proxy.getTitle());
			info.setId(proxy.getId()+"");
			String s_list = proxy.getRecentList();
			// With a null or empty recentList the info gets no member list; otherwise the JSON
			// array is parsed into SortModel items.
			if(ReminderFormatter.isNotEmptyOrNull(s_list)){
				 List<SortModel> sortModels = JSON.parseArray(s_list,SortModel.class);
				 info.setList(sortModels);
			}
		}
		return info;
	}
	
	/**
	 * @param uid
	 * @param id
	 */
	public void delete_Recent_Contacts_Info_BY_ID(String uid,String id){
		QueryBuilder<RecentContactProxy> builder = dao.queryBuilder();
		WhereCondition where1 = RecentContactProxyDao.Properties.Uid.eq(uid);
		WhereCondition where2 = RecentContactProxyDao.Properties.Id.eq(id);
		builder.where(builder.and(where1,where2));
		List<RecentContactProxy> proxies = builder.list();
		// The matching rows are removed in one transaction; when none match, nothing is deleted.
		dao.deleteInTx(proxies);
	}
	
	
	public void deleteAllRecent(){
		// Clears the whole table, across every uid.
		dao.deleteAll();
	}

}
