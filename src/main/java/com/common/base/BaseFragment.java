/*
 * Base fragment that forwards navigation, toast and file calls to a FragmentNavigator, unpacks
 * activity results for subclasses, and can print each lifecycle step. onAttach keeps the host
 * activity and creates a ResourceReleaser. onCreate builds the navigator and a MyProgressBar, and
 * onDetach releases the resource releaser. When the static debugEnabled flag is set, each
 * lifecycle override here prints a fixed prefix followed by the callback name to standard output.
 */
package com.common.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.common.interfaces.Navigator;
import com.common.util.ResourceReleaser;
import com.common.dialog.MyProgressBar;

import java.io.File;

/**
 * 继承fragment，设置调试数据，用于开发时调试。加载弹窗，fragment的页面跳转，
 * 错误信息显示，界面finish等操作
 * */
public class BaseFragment extends Fragment implements View.OnClickListener,Navigator {

	/**
	 * Static, so switching it on affects every BaseFragment instance in the process.
	 */
	public static boolean debugEnabled = false;
	
	/**
	 * Set in onAttach, which the framework calls before onCreate.
	 */
	public Activity activity;
	
	public MyProgressBar progressBar;
	
	protected ResourceReleaser resourceReleaser;
	
	
	//Navigator types
	private Navigator navigator;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonAttach");
		}
		// Created on attach and released in onDetach, so it covers the whole attached period.
		resourceReleaser = new ResourceReleaser();
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonCreate");
		}
		super.onCreate(savedInstanceState);
		// The navigation methods depend on this field, which exists only from here on; calling
		// them during onAttach would reach a null navigator.
		navigator = new FragmentNavigator(this);
		// getActivity is available here because onAttach has already run.
		progressBar = new MyProgressBar(getActivity());
	}

	/**
	 * 限制fragment中的EditText输入长度，这里不做处理
	 * @param et
	 * @param maxLength
	 */
	public void limitInputLength(EditText et,int maxLength){
	}

	@Override
	public void addFragment(BaseFragment bf) {
		// The Navigator methods from here on only forward to the FragmentNavigator built in
		// onCreate.
		navigator.addFragment(bf);
	}
	
	@Override
	public void removeFragment(BaseFragment bf) {
		navigator.removeFragment(bf);
	}
	
	@Override
	public void addFragmentToStack(BaseFragment bf, boolean useBackStack) {
		navigator.addFragmentToStack(bf, useBackStack);
	}
	
	@Override
	public void replaceFragment(int viewResId, BaseFragment bf, boolean useBackStack) {
		navigator.replaceFragment(viewResId, bf, useBackStack);
	}

	
	@Override
	public void startActivityForUri(String actionString, Uri uri, int flags){
		navigator.startActivityForUri(actionString, uri, flags);
	}
	
	@Override
	public void startActivityByAction(String action){
		navigator.startActivityByAction(action);
	}
	
	@Override
	public void startActivityByName(String clazzName, Class<?> extClazz) {
		navigator.startActivityByName(clazzName, extClazz);
	}
	
	@Override
	public void startActivity(Class<?> clazz){
		navigator.startActivity(clazz);
	}
	
	@Override
	public void startActivityClearTop(Class<?> clazz){
		navigator.startActivityClearTop(clazz);
	}
	
	@Override
	public void startActivityWithExtras(Class<?> clazz,Bundle extras){
		navigator.startActivityWithExtras(clazz, extras);
	}
	
	@Override
	public void startActivityClearTopWithExtras(Class<?> clazz,Bundle extras){
		navigator.startActivityClearTopWithExtras(clazz, extras);
	}
	
	@Override
	public void startActivityForResult(Class<?> clazz, Bundle extras, int requestCode){
		navigator.startActivityForResult(clazz, extras, requestCode);
	}
	
	@Override
	public void startActivityForResultClearTop(Class<?> clazz, Bundle extras, int requestCode){
		navigator.startActivityForResultClearTop(clazz, extras, requestCode);
	}
	
	@Override
	public void replaceActivityWithExtras(final Class<?> clazz,Bundle extras){
		navigator.replaceActivityWithExtras(clazz, extras);
	}
	
	@Override
	public void replaceActivity(final Class<?> clazz) {
		navigator.replaceActivity(clazz);
		
	}

	@Override
	public void finishAllActivities(){
		navigator.finishAllActivities();
	}
	
	
	/**
	 * fragment处理Toast事件
	 * */
	@Override
	public void showToast(String message){
		navigator.showToast(message);
	}
	@Override
	public void showLongToast(String text){
		navigator.showLongToast(text);
	}
	@Override
	public void clearFileCache(File files){
		navigator.clearFileCache(files);
	}
	
	@Override
	public void openFile(File file) {
		navigator.openFile(file);
	}
	
	@Override
	public void finishCurrent(){
		navigator.finishCurrent();
	}
	
	public void onClick(View v) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = null;
		
		if(data!=null){
			// Uses BaseActivity.INTENT_DATA_KEY so results are unpacked as the activity does it:
			// nested Bundle first, then all extras, and null when no Intent came back.
			bundle = data.getBundleExtra(BaseActivity.INTENT_DATA_KEY);
			if(bundle==null){
				bundle = data.getExtras();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		// Subclasses override onResultReceived to get the unpacked bundle instead of handling the
		// raw Intent.
		onResultReceived(requestCode, resultCode, bundle);
	}
	protected void onResultReceived(int requestCode, int resultCode,Bundle bundle){
		
	}
	
	/**
	 * activity的页面的onCreate已经执行
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonActivityCreated");
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * activity的页面的onStart执行
	 */
	@Override
	public void onStart() {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonStart");
		}
		super.onStart();
	}
	
	/**
	 * activity的页面的onResume执行
	 */
	@Override
	public void onResume() {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonResume");
		}
		super.onResume();
	}
	
	/**
	 * activity的页面的onPause执行
	 */
	@Override
	public void onPause() {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonPause");
		}
		super.onPause();
	}
	
	/**
	 * fragment的view销毁时执行
	 */
	@Override
	public void onDestroyView() {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonDestroyView");
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonDestroy");
		}
		super.onDestroy();
	}
	
	/**
	 * 退出销毁
	 * */
	@Override
	public void onDetach() {
		if(debugEnabled){
			System.out.println("fragment\u951f\u65a4\u62f7\u59cbonDetach");
		}
		// Released before super.onDetach; the releaser was created in onAttach, which precedes
		// this call.
		resourceReleaser.release();
		super.onDetach();
	}
	
}
