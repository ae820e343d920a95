package com.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.common.navigation.Navigator;
import com.common.utils.CommonUtils;

import java.io.File;

/** 
 * @ClassName: ContextNavigator
 * @Description: 跳转基类
 */
public class ContextNavigator implements Navigator{
	/**
	 * Navigator that needs only a Context. The result, fragment and image capture, pick and crop
	 * calls do nothing here; FragmentNavigator fills them in.
	 */
	private Context context;
	
	public ContextNavigator(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 
	 * @Title: goHome
	 * @Description: 返回首页
	 */
	@Override
	public void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}
	
	/** 
	 * @Title: openUrl 
	 * @Description: 使用本地浏览器打开链接
	 * @param url
	 */
	@Override
	public void openUrl(String url) {
		Uri uri = Uri.parse(url); 
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
        context.startActivity(intent);
	}
	
	/** 
	 * @Title: dial 
	 * @Description: 打电话
	 * @param phone
	 */
	@Override
	public void dial(String phone) {
		// Numbers that CommonUtils.isEmpty rejects are skipped without feedback. ACTION_DIAL only
		// opens the dialer with the number filled in and places no call.
		if (!CommonUtils.isEmpty(phone)) {
			try {
				Uri uri = Uri.parse("tel:" + phone);
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				// A device with no dialer fails here, and a toast is shown instead.
				e.printStackTrace();
				Toast.makeText(context, "该设备无法提供电话服务！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * @Title: installApk
	 * @Description: apk安装
	 * @param  apkFile
	 */
	@Override
	public void installApk(File apkFile) {
		if (apkFile != null && apkFile.exists()) {
			Intent intent = new Intent();  
			// NEW_TASK lets the installer start from a context that is not an Activity. A null or
			// missing file is ignored.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);  
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");  
			context.startActivity(intent); 
		}
	}
	
	/**
	 * 
	 * @Title: startActivityWithData
	 * @Description: 开始带参数界面
	 * @param cls
	 * @param extras
	 */
	@Override
	public void startActivityWithData(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("intentData", extras);
		context.startActivity(intent);
	}
	
	/** 
	 * @Title: startActivityForResult 
	 * @Description: 开始带参数界面
	 * @param cls
	 * @param extras
	 * @param requestCode
	 */
	@Override
	public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
	}

	/** 
	 * @Title: setResultAndFinish
	 * @Description: 设置返回结果并关闭
	 * @param cls
	 * @param extras
	 * @param result
	 */
	@Override
	public void setResultAndFinish(Class<?> cls, Bundle extras, int result) {
	}

	/** 
	 * @Title: replaceFragment 
	 * @Description: Fragment切换
	 * @param fragment
	 */
	@Override
	public void replaceFragment(BaseFragment fragment) {
	}

	/** 
	 * @Title: addFragment 
	 * @Description: 加入Fragment
	 * @param fragment
	 */
	@Override
	public void addFragment(BaseFragment fragment) {
	}
	
	/** 
	 * @Title: replaceFragmentWithStack
	 * @Description: 泛型切换带堆栈
	 * @param fragment
	 * @param addToBackStack
	 */
	@Override
	public void replaceFragmentWithStack(BaseFragment fragment, boolean addToBackStack){
	}

	/** 
	 * @Title: replaceFragmentInContainer
	 * @Description: 按容器切换Fragment
	 * @param id
	 * @param fragment
	 * @param addToBackStack
	 */
	@Override
	public void replaceFragmentInContainer(int id, BaseFragment fragment, boolean addToBackStack) {
	}

	/** 
	 * @Title: startActivity
	 * @Description: 开始界面
	 * @param cls
	 */
	@Override
	public void startActivity(Class<?> cls) {
		// Passes null extras, so the started activity finds null under "intentData".
		startActivityWithData(cls, null);
	}

	/** 
	 * @Title: startActivityAndFinish
	 * @Description: 开始界面后关闭
	 * @param cls
	 */
	@Override
	public void startActivityAndFinish(Class<?> cls) {
		startActivity(cls);
		// Casts context to Activity, so calling this with any other kind of context throws
		// ClassCastException. The new activity is started before this one finishes.
		Activity activity = (Activity)context;
		activity.finish();
	}

	/** 
	 * @Title: startActivityWithDataAndFinish
	 * @Description: 开始带参数界面后关闭
	 * @param cls
	 * @param extras
	 */
	@Override
	public void startActivityWithDataAndFinish(Class<?> cls, Bundle extras) {
		startActivityWithData(cls, extras);
		Activity activity = (Activity)context;
		activity.finish();
	}

	/** 
	 * @Title: startActivityClearTopWithData
	 * @Description: 开始另一个界面并关闭当前界面
	 * @param cls
	 * @param extras
	 */
	@Override
	public void startActivityClearTopWithData(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);  
		// CLEAR_TOP: if cls is already in the task, the activities above it are closed and it
		// receives this intent. The current activity is also finished, and it needs an Activity
		// context too.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		intent.putExtra("intentData", extras);
		context.startActivity(intent);  
		Activity activity = (Activity)context;
		activity.finish();  
	}

	/** 
	 * @Title: startActivityClearTop
	 * @param cls
	 */
	@Override
	public void startActivityClearTop(Class<?> cls) {
		startActivityClearTopWithData(cls, null);
	}
	
	@Override
	public void captureImage(File file) {
	}

	@Override
	public void pickImage() {
	}

	@Override
	public void cropImage(String path, Uri outputUri, int outputSize) {
	}

	@Override
	public void openImage(String path) {
		// Empty paths and files that do not exist are ignored without feedback.
		if (!CommonUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "image/*");
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void startImageActivity(String path, Class<?> cls) {
		if (!CommonUtils.isEmpty(path)) {  
	        File file = new File(path);  
	        if(file.exists()) {  
	            Intent intent = new Intent(context , cls);  
	            // The target gets the raw file path under "imagePath", not a Uri.
	            intent.putExtra("imagePath", path);  
	            context.startActivity(intent);  
	        }  
	    }
	}  
}
