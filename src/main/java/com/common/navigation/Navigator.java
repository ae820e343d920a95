package com.common.navigation;

import android.net.Uri;
import android.os.Bundle;

import com.common.base.BaseFragment;

import java.io.File;

/**
 * 基于Context的跳转：界面、Fragment、电话、网页、安装包和图片
 */
public interface Navigator {
	void goHome();

	void openUrl(String url);

	void dial(String phone);

	void installApk(File apkFile);

	void startActivityWithData(Class<?> cls, Bundle extras);

	void startActivityForResult(Class<?> cls, Bundle extras, int requestCode);

	void setResultAndFinish(Class<?> cls, Bundle extras, int result);

	void replaceFragment(BaseFragment fragment);

	void addFragment(BaseFragment fragment);

	void replaceFragmentWithStack(BaseFragment fragment, boolean addToBackStack);

	void replaceFragmentInContainer(int id, BaseFragment fragment, boolean addToBackStack);

	void startActivity(Class<?> cls);

	void startActivityAndFinish(Class<?> cls);

	void startActivityWithDataAndFinish(Class<?> cls, Bundle extras);

	void startActivityClearTopWithData(Class<?> cls, Bundle extras);

	void startActivityClearTop(Class<?> cls);

	void captureImage(File file);

	void pickImage();

	void cropImage(String path, Uri outputUri, int outputSize);

	void openImage(String path);

	void startImageActivity(String path, Class<?> cls);
}
