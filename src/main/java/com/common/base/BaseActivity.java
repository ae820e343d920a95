/*
 * Base activity that unpacks its launch extras into a Bundle for subclasses, keeps those extras
 * across recreation, and forwards navigation, toast and file calls to a navigator object. onCreate
 * takes the extras from the launching Intent or from the saved state. It prefers a Bundle nested
 * under INTENT_DATA_KEY and hands the result to initData before the framework's own onCreate runs.
 * onSaveInstanceState writes the same extras back under INTENT_DATA_KEY so the next onCreate finds
 * them. Results from started activities are unpacked the same way and passed to onResultReceived,
 * and the ResourceReleaser made in onCreate is released in onDestroy.
 */
package com.common.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.interfaces.Navigator;
import com.common.util.ResourceReleaser;
import com.common.dialog.MyProgressBar;

import java.io.File;

/**
 * 封装一下显示进度条、关闭进度条的功能
 * 结合自己应用来扩充
 * 
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,Navigator {

	/**是否存活*/
	public boolean keepAlive = false;

	/**
	 * Key used for the Bundle nested inside Intent extras and for the saved-state entry;
	 * BaseFragment reads result intents with the same key.
	 */
	public static final String INTENT_DATA_KEY = "intentData";
	
	/**
	 * The outer extras as received, not the nested Bundle, kept so onSaveInstanceState can store
	 * them again; null when the Intent carried no extras.
	 */
	private Bundle intentData;

	protected ResourceReleaser resourceReleaser;

	public MyProgressBar progressBar;


	private Navigator navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resourceReleaser = new ResourceReleaser();

		progressBar = new MyProgressBar(this);
		// A null savedInstanceState means a fresh start, so the Intent's extras are used; on
		// recreation the copy saved under INTENT_DATA_KEY is used instead.
		if(savedInstanceState == null){
			intentData = getIntent().getExtras();
		}else{
			intentData = savedInstanceState.getBundle(INTENT_DATA_KEY);
		}

		Bundle data = null;
		// If the extras hold a Bundle under INTENT_DATA_KEY, subclasses get that inner Bundle,
		// otherwise the extras themselves. Example: extras {intentData: {id: 5}} give initData
		// {id: 5}, while extras {id: 5} give {id: 5} directly.
		if(intentData!=null&&intentData.getBundle(INTENT_DATA_KEY)!=null){
			data = intentData.getBundle(INTENT_DATA_KEY);
		}else{
			data = intentData;
		}
		// initData never receives null: with no extras at all an empty Bundle is passed.
		if(data==null){
			data = new Bundle();
		}
		// initData runs before super.onCreate and before navigator is assigned, so overrides must
		// not call the navigation methods from here.
		initData(data);
		super.onCreate(savedInstanceState);
		navigator = new ActivityNavigator(this);
	}
	
	@Override
	protected void onDestroy() {
		// Releases whatever was registered with the releaser during the activity's life, before
		// the framework tears the activity down.
		resourceReleaser.release();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBundle(INTENT_DATA_KEY, intentData);
		super.onSaveInstanceState(outState);
	}
	
	protected void initData(Bundle bundle){}




	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 限制EditText输入长度
	 * @param et
	 * @param maxLength
	 */
	public void limitInputLength(EditText et,int maxLength){
		// Each call adds one more watcher, so two calls on one EditText install two limits.
		et.addTextChangedListener(new MaxLengthWatcher(et, maxLength));
	}
	private class MaxLengthWatcher implements TextWatcher {
		  private int maxLength;
		  private EditText editText;   
		  public MaxLengthWatcher(EditText editText,int maxLength) {
		   this.editText = editText;
		   this.maxLength = maxLength;
		  }
		  public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
		   
		  }
		  public void onTextChanged(CharSequence s, int start, int before, int count) {
		   
		  }
		  public void afterTextChanged(Editable s) {  
		    
		   // Text longer than maxLength is cut to its first maxLength characters. setText fires
		   // this watcher again, but that pass finds the length within the limit and stops.
		   // Example: maxLength 3, typing "abcd" leaves "abc".
		   String content = editText.getText().toString();
		   if (content.length() > maxLength) {
		    content = content.substring(0, maxLength);
		    editText.setText(content);
		    
		   }
		  }   
		 }  

	/**
	 * 显示或隐藏软键盘
	 * */
	public void toggleSoftInput2() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// With HIDE_NOT_ALWAYS the keyboard is shown when hidden and hidden when shown, unless it
		// was forced open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}


	@Override
	public void addFragment(BaseFragment bf) {
		// The Navigator methods from here on only forward to the ActivityNavigator built at the
		// end of onCreate.
		navigator.addFragment(bf);
	}

	@Override
	public void removeFragment(BaseFragment bf) {
		navigator.removeFragment(bf);
	}

	@Override
	public void addFragmentToStack(BaseFragment bf, boolean useBackStack){
		navigator.addFragmentToStack(bf, useBackStack);
	}

	@Override
	public void replaceFragment(int viewResId, BaseFragment bf, boolean useBackStack){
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
	 * activity处理Toast事件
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
	public void onClick(View v) {
		
	}

	@Override
	public void openFile(File file) {
		navigator.openFile(file);
	}
	@Override
	public void finishCurrent(){
		navigator.finishCurrent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		Bundle bundle = null;
		
		// Result extras are read like launch extras: a Bundle nested under INTENT_DATA_KEY comes
		// first, then the whole extras; bundle stays null when no Intent came back.
		if(data!=null){
			bundle = data.getBundleExtra(INTENT_DATA_KEY);
			if(bundle==null){
				bundle = data.getExtras();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		// Subclasses override onResultReceived instead of onActivityResult to get the already
		// unpacked bundle.
		onResultReceived(requestCode, resultCode, bundle);
	}
	protected void onResultReceived(int requestCode, int resultCode,Bundle bundle){
		
	}
	
}
