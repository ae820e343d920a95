package com.evrobex.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrobex.app.util.BackGroundUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;

public class CheckHonddianBroadcast extends BroadcastReceiver {
	protected static final String logTag = "CheckHonddianBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
        	//app在前台
        	if(BackGroundUtils.isAppInForeground()){
			    Logger.info(logTag, "app在前台 开始取红点数据: HongDian_get："+PrefsConfig.getBoolean2("HongDian_get"));

        		if(PrefsConfig.getBoolean2("HongDian_get")){
			    	LoginUtils.refreshUserCounts();
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
