package com.common.interfaces;

import android.net.Uri;
import android.os.Bundle;

import com.common.base.BaseFragment;

import java.io.File;

/**
 * 页面跳转、Fragment切换和提示，BaseActivity和BaseFragment交给各自的导航实现
 */
public interface Navigator {
	void addFragment(BaseFragment bf);

	void removeFragment(BaseFragment bf);

	void addFragmentToStack(BaseFragment bf, boolean useBackStack);

	void replaceFragment(int viewResId, BaseFragment bf, boolean useBackStack);

	void startActivityForUri(String actionString, Uri uri, int flags);

	void startActivityByAction(String action);

	void startActivityByName(String clazzName, Class<?> extClazz);

	void startActivity(Class<?> clazz);

	void startActivityClearTop(Class<?> clazz);

	void startActivityWithExtras(Class<?> clazz, Bundle extras);

	void startActivityClearTopWithExtras(Class<?> clazz, Bundle extras);

	void startActivityForResult(Class<?> clazz, Bundle extras, int requestCode);

	void startActivityForResultClearTop(Class<?> clazz, Bundle extras, int requestCode);

	void replaceActivityWithExtras(Class<?> clazz, Bundle extras);

	void replaceActivity(Class<?> clazz);

	void finishAllActivities();

	void showToast(String message);

	void showLongToast(String text);

	void clearFileCache(File files);

	void openFile(File file);

	void finishCurrent();
}
