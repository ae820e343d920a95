package com.evrobex.app.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查本地通讯录，为空时开始同步通讯录
 * <p>
 * 
 */
public class CheckContacts_Receiver extends BroadcastReceiver {
	protected static final String logTag = "CheckContacts_Receiver";
	SharedPreferences prefs;
	Context context;
	ContactDao contactDao;
	String uid;

	@SuppressLint("HandlerLeak")
	Handler handler = new CheckContactsHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		Logger.debug(logTag, " uid:" + uid + "  检查通讯录是否为空");
		if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
			Logger.debug(logTag, " _t为null");
			return;
		}
		// 未登陆用户
        if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")){
        	Logger.debug(logTag, " CheckContacts_Receiver 未登陆用户不用上传通讯录");
            return;
        }
		this.context = context;
		contactDao = ContactDao.getInstance(context);
		if (contactDao != null && ReminderFormatter.isNotEmptyOrNull(uid)
				&& !"0".equals(uid) && !"-1".equals(uid) && !"1".equals(uid)) {

			List<SortModel> contacts = contactDao.queryAll_Contacts(uid);
			// 通讯录为空
			if (contacts == null
					|| contacts.size() == 0) {

				Logger.debug(logTag, "通讯录 为空 开始同步通讯录");
				// 开始上传通讯录
				startSync();

			} else {
				Logger.debug(logTag, "通讯录 不为空  不用同步通讯录");
			}
		}
	}
	
	/**
	 * 同步通讯录
	 */
	private void startSync() {// 启动同步更改联系人线程
		Thread contactSyncThread = new Thread(new ContactQueryTask(this));
		contactSyncThread.start();
	}
	

	/**
	 * 上传通讯录
	 * @param localContacts
	 */
	final void uploadContacts(List<UploadContacts> localContacts) {
		// 未登陆用户
		if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
			Logger.debug(logTag, " _t为null");
			return;
		}
       if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")){
           Logger.debug(logTag, " CheckContacts_Receiver 未登陆用户不用同步通讯录");
           return;
       }
	   
		if (context == null) {
			Logger.debug(logTag, " checkContacts 上传通讯录时 context为null");
			return;
		}
		// 读取通讯录结束
		if (localContacts != null) {
			if (localContacts.size() == 0) {
				Logger.info(logTag, " checkcontacts 停止上传同步通讯录 ：通讯录为空");
			} else {
				Logger.info(logTag, " checkcontacts 上传同步通讯录");
                new Thread(new ContactsUploadTask(this, localContacts)).start();
			}
		}
	}

	/**
	 * 更新注册用户
	 * 
	 * @param localContacts
	 */
	final void fetchRegisteredUsers(List<UploadContacts> localContacts) {
		// 未登陆用户
		if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
			Logger.debug(logTag, " _t为null");
			return;
		}
        if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")){
            Logger.debug(logTag, " CheckContacts_Receiver 未登陆用户不用获取系统已注册用户");

            return;
        }
		
		if (context == null) {
			Logger.debug(logTag, " 更新注册用户失败 context为null");
			return;
		}

		// 获取服务端已注册用户
		ConfiguredApiResponseHandler apin = new ConfiguredApiResponseHandler(
				context, AppConstants.UNNEED_CANCEL_FLAG);
		apin.setListener(new RegisterUserListener(this, localContacts));

		String urlStr = "http://rest.app-backend.example/api/relationv2/getRelation";
		Map<String, String> params = new HashMap<String, String>();
		apin.request(urlStr, params);
	}
	
	
}
