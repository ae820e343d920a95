/*
 * Modal waiting dialog built from one layout with a text line, a spinning ProgressBar and a result
 * icon. show puts it in the loading state, and showMessage shows it and then replaces the loading
 * text. showSuccess and showError swap the spinner for an icon and dismiss the dialog one second
 * later. Pressing Back closes the dialog and also finishes the owning activity.
 */
package com.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.utils.CommonUtils;
import com.example.library.R;

/** 
 * @ClassName: MyProgressBar
 * @Description: 等待对话框
 */
public class MyProgressBar extends Dialog {
	// 内容
	private View contentView;
	// 内容描述
	private TextView contentText;
	// 环形等待框
	private ProgressBar progressBar;
	// 结果
	private ImageView resultIcon;
	// activity
	private Activity activity;
	
	public MyProgressBar(Context context) {
		super(context, R.style.dialog_no_animation);
		// The context must be an Activity, or this cast throws ClassCastException; onBackPressed
		// keeps it for finish.
		this.activity = (Activity)context;
		// Views are inflated here rather than in onCreate, so the text and icon setters work even
		// before the first show.
		contentView = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
		contentText = (TextView)contentView.findViewById(R.id.tv_content);
		progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar1);
		resultIcon = (ImageView)contentView.findViewById(R.id.iv_result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
	}

	/** 
	 * @Title: show
	 * @Description: 加载中
	 */
	@Override
	public void show() {
		progressBar.setVisibility(View.VISIBLE);
		resultIcon.setVisibility(View.GONE);
		contentText.setText(R.string.dialog_loading_data);
		super.show();
	}

	/** 
	 * @Title: showMessage 
	 * @Description: 显示提示
	 * @param resId 文字资源id
	 */
	public void showMessage(int resId) {
		// show()会设置默认的加载文字，所以提示文字在其后设置
		this.show();
		if (contentText != null) {
			contentText.setText(resId);
		}
	}

	/** 
	 * @Title: showMessage
	 * @Description: 提示
	 * @param content 文字
	 */
	public void showMessage(String content) {
		this.show();
		if (contentText != null) {
			contentText.setText(CommonUtils.toDisplayText(content));
		}
	}

	/** 
	 * @Title: showSuccess
	 * @Description: 显示成功
	 * @param text 成功提示
	 */
	public void showSuccess(String text) {
		// Does not call show; a later show resets the text to loading and brings the spinner back.
		contentText.setText(CommonUtils.toDisplayText(text));
		showResult(R.drawable.icon_ok);
	}

	/** 
	 * @Title: showError
	 * @Description: 显示错误
	 * @param text 错误提示
	 */
	public void showError(String text) {
		contentText.setText(CommonUtils.toDisplayText(text));
		showResult(R.drawable.icon_error);
	}

	/** 
	 * @Title: showResult
	 * @Description: 显示结果
	 * @param drawable 资源id
	 */
	private void showResult(int drawable) {
		progressBar.setVisibility(View.GONE);
		resultIcon.setVisibility(View.VISIBLE);
		resultIcon.setImageResource(drawable);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread.
		new Handler().postDelayed(new DismissRunnable(this), 1000);
	}

	/** (non-Javadoc)
	 * @see android.app.Dialog#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		activity.finish();
	}
}
