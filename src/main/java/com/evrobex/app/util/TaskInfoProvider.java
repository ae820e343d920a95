/*
 * Scans all installed packages, including those reported with the GET_UNINSTALLED_PACKAGES flag.
 * For each package whose name equals one of five fixed names, it returns a TaskInfo holding the
 * package name and its display label. The list is empty when none match.
 */
package com.evrobex.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrobex.app.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoProvider {
	private static final String TAG = "TaskInfoProvider";
	public static List<TaskInfo> getTaskInfos(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		 List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
        for (PackageInfo packageInfo : packages) {
        	String packname = packageInfo.packageName;
			// Every installed package name is logged, not only the matching ones.
			Log.i(TAG, "packname:"+packname);
			if(packname.equals("cn.opda.a.phonoalbumshoushou")||packname.equals("com.cleanmaster.mguard_cn")
					||packname.equals("com.lbe.security")||packname.equals("com.tencent.qqpimsecure")
					||packname.equals("com.qihoo360.mobilesafe")){
				
				 TaskInfo taskInfo = new TaskInfo();//进程的javabean
				 Log.i(TAG,"PACKname:"+packname);
				 taskInfo.setPackname(packname);
				 try {
						String name = packageInfo.applicationInfo.loadLabel(pm).toString();      
						taskInfo.setName(name);
						 Log.i(TAG,"name:"+name);
						
					} catch (Exception e) {
						e.printStackTrace();
						//当该应用无名称的时候，默认以包名作为名称
					
						taskInfo.setName(packname);
						
					}
				// One entry is added per matching package, in the order the package manager
				// returned them, even when the label could not be loaded.
				taskInfos.add(taskInfo);
			}
 
           
        }
        return taskInfos;
	}

	
}
