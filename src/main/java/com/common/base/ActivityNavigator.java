package com.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.common.interfaces.Navigator;
import com.example.library.R;

import java.io.File;

/**
 * @ClassName: ActivityNavigator
 * @Description: Activity的导航，Fragment放在R.id.simple_fragment里
 */
public class ActivityNavigator extends ContextNavigator implements Navigator {
	private FragmentActivity activity;

	public ActivityNavigator(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
	}

	private void commit(FragmentTransaction transaction, boolean useBackStack) {
		if (useBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	private Intent dataIntent(Class<?> clazz, Bundle extras) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtra(BaseActivity.INTENT_DATA_KEY, extras);
		return intent;
	}

	@Override
	public void addFragment(BaseFragment bf) {
		replaceFragment(R.id.simple_fragment, bf, true);
	}

	@Override
	public void removeFragment(BaseFragment bf) {
		activity.getSupportFragmentManager().beginTransaction().remove(bf).commitAllowingStateLoss();
	}

	@Override
	public void addFragmentToStack(BaseFragment bf, boolean useBackStack) {
		commit(activity.getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, bf), useBackStack);
	}

	@Override
	public void replaceFragment(int viewResId, BaseFragment bf, boolean useBackStack) {
		commit(activity.getSupportFragmentManager().beginTransaction().replace(viewResId, bf), useBackStack);
	}

	@Override
	public void startActivityForUri(String actionString, Uri uri, int flags) {
		Intent intent = new Intent(actionString, uri);
		intent.addFlags(flags);
		activity.startActivity(intent);
	}

	@Override
	public void startActivityByAction(String action) {
		activity.startActivity(new Intent(action));
	}

	/**
	 * 按类名启动，找不到这个类时启动extClazz
	 */
	@Override
	public void startActivityByName(String clazzName, Class<?> extClazz) {
		Class<?> clazz;
		try {
			clazz = Class.forName(clazzName);
		} catch (ClassNotFoundException e) {
			clazz = extClazz;
		}
		startActivity(clazz);
	}

	@Override
	public void startActivityWithExtras(Class<?> clazz, Bundle extras) {
		startActivityWithData(clazz, extras);
	}

	@Override
	public void startActivityClearTopWithExtras(Class<?> clazz, Bundle extras) {
		startActivityClearTopWithData(clazz, extras);
	}

	@Override
	public void startActivityForResult(Class<?> clazz, Bundle extras, int requestCode) {
		activity.startActivityForResult(dataIntent(clazz, extras), requestCode);
	}

	@Override
	public void startActivityForResultClearTop(Class<?> clazz, Bundle extras, int requestCode) {
		Intent intent = dataIntent(clazz, extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void replaceActivityWithExtras(Class<?> clazz, Bundle extras) {
		startActivityWithDataAndFinish(clazz, extras);
	}

	@Override
	public void replaceActivity(Class<?> clazz) {
		startActivityAndFinish(clazz);
	}

	/**
	 * 关闭当前任务中的所有界面
	 */
	@Override
	public void finishAllActivities() {
		activity.finishAffinity();
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLongToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 删除文件，是目录时删除其中的全部内容
	 */
	@Override
	public void clearFileCache(File files) {
		File[] children = files.listFiles();
		if (children == null) {
			files.delete();
			return;
		}
		for (File child : children) {
			clearFileCache(child);
			child.delete();
		}
	}

	/**
	 * 按扩展名的类型用其他应用打开文件
	 */
	@Override
	public void openFile(File file) {
		Uri uri = Uri.fromFile(file);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		activity.startActivity(intent);
	}

	@Override
	public void finishCurrent() {
		activity.finish();
	}
}
