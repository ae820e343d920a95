/*
 * Navigation for screens hosted in a support Fragment. It passes the fragment's activity to
 * ActivityNavigator and overrides the result-based and fragment-switching calls so they run
 * through the fragment. Results from cropImage, captureImage and pickImage come back to the
 * fragment's onActivityResult with request codes 3, 1 and 2. Fragment switches replace whatever a
 * container holds, by default R.id.simple_fragment, and commit while allowing state loss.
 */
package com.common.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.example.library.R;

import java.io.File;

/**
 * @ClassName: FragmentNavigator
 * @Description: 有Fragment的导航
 */
public class FragmentNavigator extends ActivityNavigator {
	// fragment
	private Fragment fragment;

	public FragmentNavigator(Fragment fragment) {
		// The fragment must already be attached, since its activity is read here and handed to the
		// parent navigator.
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	/**
	 * @Title: startActivityForResult
	 * @Description: 开始另一个带参数界面
	 * @param  cls
	 * @param  extras
	 * @param  requestCode
	 */

	@Override
	public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), cls);
		intent.putExtra("intentData", extras);
		// Starting through the fragment rather than the activity sends the result to the
		// fragment's onActivityResult.
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * @Title: setResultAndFinish
	 * @Description: 设置返回结果并关闭
	 * @param  cls
	 * @param  extras
	 * @param  result
	 */

	@Override
	public void setResultAndFinish(Class<?> cls, Bundle extras, int result) {
		Intent intent = new Intent();
		// A null cls leaves the result Intent without a target class; it still carries the extras
		// under "intentData".
		if (cls != null) {
			intent.setClass(fragment.getActivity(), cls);
		}
		intent.putExtra("intentData", extras);
		// The result must be set before finish so that the calling screen receives it.
		fragment.getActivity().setResult(result, intent);
		fragment.getActivity().finish();
	}

	/**
	 * @Title: beginTransaction
	 * @Description: 开始Fragment切换
	 * @return
	 */
	private FragmentTransaction beginTransaction() {
		return fragment.getFragmentManager().beginTransaction();
	}

	/**
	 * 切换Fragment并顶替
	 */
	@Override
	public void replaceFragment(BaseFragment base) {
		FragmentTransaction transaction = beginTransaction();
		transaction.replace(R.id.simple_fragment, base);
		// commitAllowingStateLoss does not throw after the activity has saved its state, but the
		// switch can be lost if the activity is later restored from that state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 切换Fragment加入堆栈
	 */
	@Override
	public void addFragment(BaseFragment base) {
		// Same container as replaceFragment, but pushed onto the back stack so that Back returns
		// to the previous fragment.
		replaceFragmentInContainer(R.id.simple_fragment, base, true);
	}

	/**
	 * @Title: replaceFragmentWithStack
	 * @Description: 泛型切换带堆栈
	 * @param  base
	 * @param  addToBackStack
	 */

	@Override
	public void replaceFragmentWithStack(BaseFragment base, boolean addToBackStack) {
		BaseFragment base1 = base;
		replaceFragmentInContainer(R.id.simple_fragment, base1, addToBackStack);
	}

	/**
	 * 按容器切换Fragment
	 */
	@Override
	public void replaceFragmentInContainer(int id, BaseFragment base, boolean addToBackStack) {
		FragmentTransaction transaction = beginTransaction();
		transaction.replace(id, base);
		if (addToBackStack) {
			// A null name means the entry can only be popped in order, not found by name.
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void cropImage(String path, Uri outputUri, int outputSize) {
		// path must be non-null, because new File(null) throws NullPointerException; a missing
		// file starts nothing.
		File file = new File(path);
		if (file.exists()) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputSize);// 输出图片大小
			intent.putExtra("outputY", outputSize);
			// With no bitmap in the result, the cropped image is read from outputUri after request
			// code 3 returns.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri); 
			fragment.startActivityForResult(intent, 3);
		}
	}

	/**
	 * 启动拍照
	 */
	@Override
	public void captureImage(File file) {
		try {
			Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
			// "output" is the key MediaStore.EXTRA_OUTPUT stands for, so the camera writes the
			// full image to this file.
			intent1.putExtra("output", Uri.fromFile(file));
			fragment.startActivityForResult(intent1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动相册
	 */
	@Override
	public void pickImage() {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			fragment.startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
