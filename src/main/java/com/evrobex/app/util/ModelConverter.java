/*
 * Copies data field by field between the app's proxy types and its bean and model types, in both
 * directions: contacts, recent-contact groups, alarms and reminders. Each method builds new target
 * objects and returns a new ArrayList for list input, keeping the input order. Bean fields held as
 * strings are parsed into numbers only when ReminderFormatter.isNotEmptyOrNull accepts them.
 * Numbers are turned back into strings by concatenating them with an empty string. Apart from the
 * log tag, no state is shared between calls.
 */
package com.evrobex.app.util;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.Alarmproxy;
import com.evrobex.app.bean.ContactProxy;
import com.evrobex.app.bean.RecentContactProxy;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.bean.Remindproxy;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: TO Domain/Entity conversion utils.
 * 
 */
public class ModelConverter {
	/**
	 * Tag passed to Logger.debug by the reminder conversions below.
	 */
	private static final String LOG_TAG = "ModelConversion";

	/**
	 * Copies each ContactProxy into a new SortModel, and the contact's uid goes into the model's
	 * userId. The list must not be null, since the for-each would throw NullPointerException; an
	 * empty list gives an empty result.
	 */
	public static List<SortModel> contactsToSortModels(List<ContactProxy> contacts) {
		List<SortModel> models = new ArrayList<SortModel>();
		for(ContactProxy contact: contacts) {
			SortModel model = new SortModel();
			model.setName(contact.getName());
			model.setPhonenum(contact.getPhonenum());
			model.setRegistered(contact.getRegistered());
			model.setBlocked(contact.getBlocked());
			model.setBlockid(contact.getBlockid());
			model.setUserId(contact.getUid());
			model.setSortLetters(contact.getSortLetters());
			model.setSort_key(contact.getSort_key());
			model.setShortpinyin(contact.getShortpinyin());
			models.add(model);
		}
		return models;
	}
	
	
	/**
	 * Inverse of contactsToSortModels over the same nine fields, so a list passed through both
	 * comes back with equal field values; userId maps back to uid.
	 */
	public static List<ContactProxy> sortModelsToContacts(List<SortModel> models) {
		List<ContactProxy> contacts = new ArrayList<ContactProxy>();
		for(SortModel model: models) {
			ContactProxy contact = new ContactProxy();
			contact.setName(model.getName());
			contact.setPhonenum(model.getPhonenum());
			contact.setRegistered(model.getRegistered());
			contact.setBlocked(model.getBlocked());
			contact.setBlockid(model.getBlockid());
			contact.setUid(model.getUserId());
			contact.setSortLetters(model.getSortLetters());
			contact.setSort_key(model.getSort_key());
			contact.setShortpinyin(model.getShortpinyin());
			contacts.add(contact);
		}
		return contacts;
	}
	
	/**
	 * Builds a proxy for one recent-contact group. fastjson serializes the member list into one
	 * JSON string field, and time is stamped from the current clock rather than taken from info.
	 */
	public static RecentContactProxy recentInfoToProxy(String userId, Recent_Contacts_Info info) {
		RecentContactProxy proxy = new RecentContactProxy();
		// An id that is empty or the literal "null" leaves the proxy id unset; any other
		// non-numeric id makes Long.parseLong throw NumberFormatException, which is not caught
		// here.
		if(ReminderFormatter.isNotEmptyOrNull(info.getId())) {
			proxy.setId(Long.parseLong(info.getId()));
		}
		proxy.setUid(userId);
		proxy.setTitle(info.getTitle());
		proxy.setTime(System.currentTimeMillis());
		proxy.setRecentList(JSON.toJSONString(info.getList()));
		return proxy;
	}
	
	/**
	 * List form of recentInfoToProxy. Each element reads the clock separately, so the times in one
	 * result can differ by a few milliseconds.
	 */
	public static List<RecentContactProxy> recentInfosToProxies(String userId, List<Recent_Contacts_Info> infos) {
		List<RecentContactProxy> proxies = new ArrayList<RecentContactProxy>();
		for(Recent_Contacts_Info info: infos) {
			RecentContactProxy proxy = new RecentContactProxy();
			proxy.setUid(userId);
			if(ReminderFormatter.isNotEmptyOrNull(info.getId())) {
				proxy.setId(Long.parseLong(info.getId()));
			}
			proxy.setTitle(info.getTitle());
			proxy.setTime(System.currentTimeMillis());
			proxy.setRecentList(JSON.toJSONString(info.getList()));
			proxies.add(proxy);
		}
		return proxies;
	}
	
	/**
	 * Reverses recentInfosToProxies: the JSON member list is parsed back into SortModel objects,
	 * but the stored time is not copied onto the info.
	 */
	public static List<Recent_Contacts_Info> proxiesToRecentInfos(List<RecentContactProxy> proxies) {
		List<Recent_Contacts_Info> infos = new ArrayList<Recent_Contacts_Info>();
		for(RecentContactProxy proxy: proxies) {
			Recent_Contacts_Info info = new Recent_Contacts_Info();
			info.setUid(proxy.getUid());
			// If getId returns null, the concatenation yields the text "null", which the check
			// rejects, so the info id stays unset instead of becoming "null".
			if(ReminderFormatter.isNotEmptyOrNull(proxy.getId()+"")) {
				info.setId(proxy.getId()+"");
			}
			info.setTitle(proxy.getTitle());
			// Empty or "null" JSON leaves the info list unset rather than empty, so readers of
			// getList must allow for null.
			if(ReminderFormatter.isNotEmptyOrNull(proxy.getRecentList())) {
				List<SortModel> list = JSON.parseArray(proxy.getRecentList(), SortModel.class);
				info.setList(list);
			}
			infos.add(info);
		}
		return infos;
	}
	/**
	 * Unlike the other converters this is an instance method, so a caller needs a ModelConverter
	 * object. remindId is turned into a string; the other four fields pass through unchanged.
	 */
	public List<AlarmInfo> alarmProxiesToAlarmInfos(List<Alarmproxy> proxies) {
		List<AlarmInfo> infos = new ArrayList<AlarmInfo>();
		for(Alarmproxy proxy: proxies) {
			AlarmInfo info = new AlarmInfo();
			info.setRemindId(proxy.getRemindId()+"");
			info.setTime(proxy.getTime());
			info.setAlarm_shaohou(proxy.getAlarm_shaohou());
			info.setAlarm_count(proxy.getAlarm_count());
			info.setAlarmed(proxy.getAlarmed());
			infos.add(info);
		}
		return infos;
	}
	
	
	
	/**
	 * userId is parsed into uid for every item, while the bean's own userId becomes senderUid. The
	 * field types already match, so nothing else is parsed, but a non-numeric userId throws
	 * NumberFormatException out of the loop.
	 */
	public static List<Remindproxy> timelineBeansToRemindProxies(String userId, List<TimelineReminderBean> remindInfos) {
		List<Remindproxy> proxies = new ArrayList<Remindproxy>();
		for(TimelineReminderBean info: remindInfos) {
			Remindproxy proxy = new Remindproxy();
			if(ReminderFormatter.isNotEmptyOrNull(userId)) {
				proxy.setUid(Integer.parseInt(userId));
			}
			proxy.setSenderUid(info.getUserId());
			proxy.setName(info.getName());
			proxy.setRemindId(info.getRemindId());
			proxy.setRemindTime(info.getRemindTime());
			proxy.setContent(info.getContent());
			proxy.setContentType(info.getContentType());
			proxy.setStatus(info.getStatus());
			proxy.setType(info.getType());
			proxy.setHighLight(info.getHighLight());
			proxy.setRemindMe(info.getRemindMe());
			proxy.setDuration(info.getDuration());
			proxy.setCronExp(info.getCronExp());
			proxy.setUsId(info.getUsId());
			proxy.setIconSmall(info.getIconSmall());
			
			
			proxies.add(proxy);
			// Logs each source bean after its proxy is added.
			Logger.debug(LOG_TAG, " model info:"+info);
		}
		return proxies;
	}
	
	/**
	 * Single-item form of timelineBeansToRemindProxies that catches every exception and still
	 * returns the proxy. Example: userId "abc" fails at parseInt before any field is set, so an
	 * empty proxy comes back; a null remindInfo gives a proxy holding only uid.
	 */
	public static Remindproxy timelineBeanToRemindProxy(String userId, TimelineReminderBean remindInfo) {
		Remindproxy proxy = new Remindproxy();
		try {
		if(ReminderFormatter.isNotEmptyOrNull(userId)) {
				proxy.setUid(Integer.parseInt(userId));
			}
			proxy.setSenderUid(remindInfo.getUserId());
			proxy.setName(remindInfo.getName());
			proxy.setRemindId(remindInfo.getRemindId());
			proxy.setRemindTime(remindInfo.getRemindTime());
			proxy.setContent(remindInfo.getContent());
			proxy.setContentType(remindInfo.getContentType());
			proxy.setStatus(remindInfo.getStatus());
			proxy.setType(remindInfo.getType());
			proxy.setHighLight(remindInfo.getHighLight());
			proxy.setRemindMe(remindInfo.getRemindMe());
			proxy.setDuration(remindInfo.getDuration());
			proxy.setCronExp(remindInfo.getCronExp());
			proxy.setUsId(remindInfo.getUsId());
			proxy.setIconSmall(remindInfo.getIconSmall());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proxy;
	}
	
	/**
	 * Parses the string fields of each RemindInfo into the proxy's numeric fields, skipping any
	 * that are empty or "null", so those keep the proxy's defaults. This list form copies no
	 * duration, usId or iconSmall, which remindInfoToProxy does copy.
	 */
	public static List<Remindproxy> remindInfosToProxies(String userId, List<RemindInfo> remindInfos) {
		List<Remindproxy> proxies = new ArrayList<Remindproxy>();
		for(RemindInfo info: remindInfos) {
			Remindproxy proxy = new Remindproxy();
			if(ReminderFormatter.isNotEmptyOrNull(userId)) {
				proxy.setUid(Integer.parseInt(userId));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getUserId())) {
				proxy.setSenderUid(Integer.parseInt(info.getUserId()));
			}
			proxy.setName(info.getName());
			if(ReminderFormatter.isNotEmptyOrNull(info.getRemindId())) {
				proxy.setRemindId(Long.parseLong(info.getRemindId()));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getRemindTime())) {
				// remindTime is parsed as a long, like remindId, while the other codes are parsed
				// as int. Example: "4000000000" fits a long but would overflow Integer.parseInt.
				proxy.setRemindTime(Long.parseLong(info.getRemindTime()));
			}
			proxy.setContent(info.getContent());
			if(ReminderFormatter.isNotEmptyOrNull(info.getContentType())) {
				proxy.setContentType(Integer.parseInt(info.getContentType()));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getStatus())) {
				proxy.setStatus(Integer.parseInt(info.getStatus()));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getType())) {
				proxy.setType(Integer.parseInt(info.getType()));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getHighLight())) {
				proxy.setHighLight(Integer.parseInt(info.getHighLight()));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getRemindMe())) {
				proxy.setRemindMe(Integer.parseInt(info.getRemindMe()));
			}
			if(ReminderFormatter.isNotEmptyOrNull(info.getCronExp())) {
				proxy.setCronExp(info.getCronExp());
			}			
			proxies.add(proxy);
		}
		return proxies;
	}
	
	/**
	 * Single-item conversion carrying every field remindInfosToProxies copies, plus duration, usId
	 * and iconSmall. cronExp and usId are copied as they stand, while iconSmall is copied only
	 * when it is non-empty and not "null".
	 */
	public static Remindproxy remindInfoToProxy(String userId, RemindInfo reminderInfo) {
		Remindproxy proxy = new Remindproxy();
		if(ReminderFormatter.isNotEmptyOrNull(userId)) {
			proxy.setUid(Integer.parseInt(userId));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getUserId())) {
			proxy.setSenderUid(Integer.parseInt(reminderInfo.getUserId()));
		}
		proxy.setName(reminderInfo.getName());
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getRemindId())) {
			proxy.setRemindId(Long.parseLong(reminderInfo.getRemindId()));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getRemindTime())) {
			proxy.setRemindTime(Long.parseLong(reminderInfo.getRemindTime()));
		}
		proxy.setContent(reminderInfo.getContent());
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getContentType())) {
			proxy.setContentType(Integer.parseInt(reminderInfo.getContentType()));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getStatus())) {
			proxy.setStatus(Integer.parseInt(reminderInfo.getStatus()));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getType())) {
			proxy.setType(Integer.parseInt(reminderInfo.getType()));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getHighLight())) {
			proxy.setHighLight(Integer.parseInt(reminderInfo.getHighLight()));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getRemindMe())) {
			proxy.setRemindMe(Integer.parseInt(reminderInfo.getRemindMe()));
		}
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getDuration())) {
			proxy.setDuration(Integer.parseInt(reminderInfo.getDuration()));
		}
		proxy.setCronExp(reminderInfo.getCronExp());
		proxy.setUsId(reminderInfo.getUsId());
		if(ReminderFormatter.isNotEmptyOrNull(reminderInfo.getIconSmall())) {
			proxy.setIconSmall(reminderInfo.getIconSmall());
		}
		
		return proxy;
	}
	
	/**
	 * Turns proxies back into RemindInfo objects, copying only non-null fields and turning numbers
	 * into strings with +"". The receiving uid, duration, cronExp, usId and iconSmall are not
	 * copied; remindProxyToInfo copies the last four.
	 */
	public static List<RemindInfo> remindProxiesToInfos(List<Remindproxy> remindproxies) {
		List<RemindInfo> reminderInfos = new ArrayList<RemindInfo>();
		for(Remindproxy remind: remindproxies) {
			RemindInfo reminderInfo = new RemindInfo();
			// The null checks keep an unset boxed field from becoming the text "null" on the info.
			if(remind.getSenderUid() != null) {
				reminderInfo.setUserId(remind.getSenderUid()+"");
			}
			if(remind.getName() != null) {
				reminderInfo.setName(remind.getName());
			}
			if(remind.getRemindId() != null) {
				reminderInfo.setRemindId(remind.getRemindId()+"");
			}
			if(remind.getContent() != null) {
				reminderInfo.setContent(remind.getContent());
			}
			if(remind.getContentType() != null) {
				reminderInfo.setContentType(remind.getContentType()+"");
			}
			if(remind.getType() != null) {
				reminderInfo.setType(remind.getType()+"");
			}
			if(remind.getHighLight() != null) {
				reminderInfo.setHighLight(remind.getHighLight()+"");
			}
			if(remind.getRemindMe() != null) {
				reminderInfo.setRemindMe(remind.getRemindMe()+"");
			}
			if(remind.getRemindTime() != null) {
				reminderInfo.setRemindTime(remind.getRemindTime()+"");
			}
			if(remind.getStatus() != null) {
				reminderInfo.setStatus(remind.getStatus()+"");
			}
			reminderInfos.add(reminderInfo);		
		}
		return reminderInfos;
	}
	
	/**
	 * Builds each bean through the 14-argument constructor, so the argument order must match that
	 * constructor's parameter list; the first argument is the proxy's uid. Each proxy is logged
	 * after conversion.
	 */
	public static List<TimelineReminderBean> remindProxiesToTimelineBeans(List<Remindproxy> remindproxies) {
		List<TimelineReminderBean> timelineReminders = new ArrayList<TimelineReminderBean>();
		for(Remindproxy remind: remindproxies) {
			TimelineReminderBean reminderInfo = 
					new TimelineReminderBean(remind.getUid(),
							remind.getName(), remind.getRemindId(),
							remind.getRemindTime(), remind.getContent(),
							remind.getContentType(), remind.getStatus(),
							remind.getType(), remind.getHighLight(), remind.getRemindMe(), remind.getDuration(), 
							remind.getCronExp(), remind.getUsId(), remind.getIconSmall());
			
			timelineReminders.add(reminderInfo);
			Logger.debug(LOG_TAG, " remindproToTimelineReminderBean:"+remind);
		}
		return timelineReminders;
	}
		
	/**
	 * A null proxy yields a default-constructed bean rather than null, so callers can read the
	 * result without a null check. The proxy is logged even when it is null.
	 */
	public static TimelineReminderBean remindProxyToTimelineBean(Remindproxy remindproxy) {
		TimelineReminderBean timelineBean = new TimelineReminderBean();
		if(remindproxy != null) {
			timelineBean = 
					new TimelineReminderBean(remindproxy.getUid(),
										remindproxy.getName(), remindproxy.getRemindId(),
										remindproxy.getRemindTime(), remindproxy.getContent(),
										remindproxy.getContentType(), remindproxy.getStatus(),
										remindproxy.getType(), remindproxy.getHighLight(), remindproxy.getRemindMe(), remindproxy.getDuration(),
										remindproxy.getCronExp(), remindproxy.getUsId(), remindproxy.getIconSmall());
		}
		Logger.debug(LOG_TAG, " remindproToTimelineReminderBean:"+remindproxy);
		return timelineBean;
	}
	
	/**
	 * Unlike remindProxyToTimelineBean, a null proxy here yields null. Otherwise it copies the
	 * same fields as remindProxiesToInfos, plus duration, cronExp, usId and iconSmall.
	 */
	public static RemindInfo remindProxyToInfo(Remindproxy remind) {
		RemindInfo reminderInfo = null;
		if(remind != null) {
			reminderInfo = new RemindInfo();
			if(remind.getSenderUid() != null) {
				reminderInfo.setUserId(remind.getSenderUid()+"");
			}
			if(remind.getName() != null) {
				reminderInfo.setName(remind.getName());
			}
			if(remind.getRemindId() != null) {
				reminderInfo.setRemindId(remind.getRemindId()+"");
			}
			if(remind.getContent() != null) {
				reminderInfo.setContent(remind.getContent());
			}
			if(remind.getContentType() != null) {
				reminderInfo.setContentType(remind.getContentType()+"");
			}
			if(remind.getType() != null) {
				reminderInfo.setType(remind.getType()+"");
			}
			if(remind.getHighLight() != null) {
				reminderInfo.setHighLight(remind.getHighLight()+"");
			}
			if(remind.getRemindMe() != null) {
				reminderInfo.setRemindMe(remind.getRemindMe()+"");
			}
			if(remind.getRemindTime() != null) {
				reminderInfo.setRemindTime(remind.getRemindTime()+"");
			}
			if(remind.getStatus() != null) {
				reminderInfo.setStatus(remind.getStatus()+"");
			}
			if(remind.getDuration() != null) {
				reminderInfo.setDuration(remind.getDuration()+"");
			}
			if(remind.getCronExp() != null) {
				reminderInfo.setCronExp(remind.getCronExp());
			}
			if(remind.getUsId() != null) {
				reminderInfo.setUsId(remind.getUsId());
			}
			// iconSmall uses the string check rather than a null check, so an empty value or the
			// text "null" is also skipped.
			if(ReminderFormatter.isNotEmptyOrNull(remind.getIconSmall())) {
				reminderInfo.setIconSmall(remind.getIconSmall());
			}
		}
		return reminderInfo;
	}
}
