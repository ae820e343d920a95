/*
 * Reports whether the stored token "_t" is empty. If it is, the method either requests pseudo-user
 * info or logs out with a notice, depending on the IS_PSEUDOUSER flag.
 */
package com.evrobex.app.util;

import android.content.Context;

import com.evrobex.app.AppContext;

public class LoginChecker {
	private static Context appContext = AppContext.getInstance().getApplicationContext();
	public static boolean checkLoginState() {
		boolean isLogout = false;
		String _t = PrefsConfig.getString2("_t");
		//判断当前用户是否登录
		if(ReminderFormatter.isEmptyOrNull(_t)){
			isLogout = true;
			boolean isPseudoUser = PrefsConfig.getBoolean2("IS_PSEUDOUSER");
			if(isPseudoUser){
				LoginUtils.requestPseudoUserInfo();
			}else{
				ToastUtils.logoutWithNotice(appContext);
			}
		}
		return isLogout;
	}
}
