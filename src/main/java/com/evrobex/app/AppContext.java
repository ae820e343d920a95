package com.evrobex.app;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.evrobex.app.http.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：Activity 栈、请求队列、图片加载器。
 */
public class AppContext extends Application {

	private static AppContext instance;

	/** 时间轴需要刷新（创建提醒后置为 true，列表重新加载后置为 false） */
	public static boolean timelineNeedsRefresh = false;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}

	public void finishAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public boolean isActivityInStack(String className) {
		for (Activity activity : activities) {
			if (activity.getClass().getSimpleName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public RequestQueue getRequestQueue() {
		return HttpHelper.getQueue(this);
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
