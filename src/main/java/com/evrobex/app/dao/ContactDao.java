/*
 * Stores and queries contacts for one user id at a time in the "contacts" table, working through
 * the ContactProxyDao obtained from DaoManager. Uploaded contacts are copied field by field into
 * ContactProxy rows and written in one transaction. Each read filters by uid and, except the phone
 * lookups, orders by sort_key ascending, then converts rows to SortModel through ModelConverter or
 * back to UploadContacts. The insert and query methods lock on the single shared instance, so
 * callers get that instance from getInstance first.
 */
package com.evrobex.app.dao;

import android.content.Context;

import com.evrobex.app.bean.ContactProxy;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.ModelConverter;
import com.evrobex.app.view.coustom.address.SortModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 *ContactDao 联系人数据库操作
 */
public class ContactDao{
	private static ContactDao sInstance;
	private ContactProxyDao dao;
	private static final String TAG="ContactDao";
	/**
	 * Zero-length array that serves only as a monitor for the inner check in getInstance.
	 */
	private static final byte[] sLock = new byte[0];
	private ContactDao(Context context) {
		// Built once for the lifetime of the singleton, so all callers share this DAO.
		dao = DaoManager.getInstance(context).getDao(ContactProxyDao.class);
		// A static flag, so turning off SQL logging here affects every QueryBuilder in the
		// process, not just this class.
		QueryBuilder.LOG_SQL = false;
	}	
	public static synchronized ContactDao getInstance(Context context)
	{
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					// The application context is kept rather than the caller's, so the long-lived
					// singleton does not hold on to a short-lived Activity.
					sInstance = new ContactDao(context.getApplicationContext());
				}
			}
		}
		return sInstance;
	}
	public void insert_ListContacts(final String uid,List<UploadContacts> contactsList){
		synchronized (this) {
				List<ContactProxy> listProxy = new ArrayList<ContactProxy>();
				// Only these seven fields are copied, so SortLetters and Id are left null in the
				// stored row.
				for (UploadContacts contacts : contactsList) {
					ContactProxy proxy = new ContactProxy();
					proxy.setUid(uid);
					proxy.setName(contacts.getCname());
					proxy.setPhonenum(contacts.getCmobile());
					proxy.setRegistered(contacts.getRegistered());
					proxy.setBlocked(contacts.getBlocked());
					proxy.setBlockid(contacts.getBlockid());
					proxy.setShortpinyin(contacts.getShortPinyin());
					if (contacts.getSort_key() != null) {
						// Upper-casing makes the ascending sort_key order ignore case, e.g. "abc"
						// and "ABD" both sort under A; a null key stays null and SQLite places
						// NULLs first in ascending order.
						proxy.setSort_key(contacts.getSort_key().toUpperCase());
					}
					listProxy.add(proxy);
				}
				// Rows are keyed by phone number alone, so a number already stored, even under
				// another uid, is replaced rather than duplicated.
				dao.insertOrReplaceInTx(listProxy);
		}
	}
	/**
	 * 查询所有已保存的联系人信息
	 */
	public synchronized List<SortModel> queryAll_Contacts(final String uid){
		
		QueryBuilder<ContactProxy> qb = dao.queryBuilder();
		qb.where(ContactProxyDao.Properties.Uid.eq(uid));
		qb.orderAsc(ContactProxyDao.Properties.Sort_key);
		List<ContactProxy> list = qb.list();
		return ModelConverter.contactsToSortModels(list);
	}
	/**
	 * 查询所有已保存的联系人信息
	 */
	public synchronized List<UploadContacts> queryAll_UploadContacts(final String uid){
		
		QueryBuilder<ContactProxy> qb = dao.queryBuilder();
		qb.where(ContactProxyDao.Properties.Uid.eq(uid));
		qb.orderAsc(ContactProxyDao.Properties.Sort_key);
		List<ContactProxy> pplist = qb.list();
		// Only name and phone number are copied back; the other stored fields are dropped.
		List<UploadContacts> uploadlist = new ArrayList<UploadContacts>();
		for (ContactProxy proxy : pplist) {
			UploadContacts contacts = new UploadContacts();
			contacts.setCname(proxy.getName());
			contacts.setCmobile(proxy.getPhonenum());
			uploadlist.add(contacts);
		}
		return uploadlist;
	}
	/**
	 * 模糊查询
	 * @param querywhere
	 */
	public synchronized List<SortModel> queryLike_Contacts(final String uid,final String querywhere){
		QueryBuilder<ContactProxy> qb = dao.queryBuilder();
		qb.orderAsc(ContactProxyDao.Properties.Sort_key);	
		// The term is wrapped in % on both sides, so "138" matches any name, number or short
		// pinyin containing it, e.g. "13800001111"; SQLite's LIKE ignores case for ASCII letters.
		WhereCondition or = qb.or(ContactProxyDao.Properties.Name.like("%" + querywhere + "%"), ContactProxyDao.Properties.Phonenum.like("%" + querywhere + "%"), ContactProxyDao.Properties.Shortpinyin.like("%" + querywhere + "%"));
		// Both conditions passed to where are ANDed, so matches are limited to this uid.
		qb.where(ContactProxyDao.Properties.Uid.eq(uid),or);
		return ModelConverter.contactsToSortModels(qb.list());
	}
	
	public synchronized List<SortModel> query_By_Phone(final String uid,final String phone){
		QueryBuilder<ContactProxy> qb = dao.queryBuilder();
		// Exact match on both uid and number, so formatting differences in the number give no
		// result.
		qb.where(qb.and(ContactProxyDao.Properties.Uid.eq(uid),ContactProxyDao.Properties.Phonenum.eq(phone)));
		return ModelConverter.contactsToSortModels(qb.list());
	}
	
	public synchronized String queryName_By_Phone(final String uid,final String phone){
		String name = "";
		QueryBuilder<ContactProxy> qb = dao.queryBuilder();
		qb.where(qb.and(ContactProxyDao.Properties.Uid.eq(uid),ContactProxyDao.Properties.Phonenum.eq(phone)));
		// Phone number is the primary key, so at most one row matches and unique() returns that
		// row or null; with no match the method returns the empty string.
		if (qb.unique() != null) {
			name = qb.unique().getName();
		}
		return name;
	}
	
	/**
	 * 删除所有联系人信息  
	 */
	public void deleteAllContacts(){
		dao.deleteAll();	
	}
	
}
