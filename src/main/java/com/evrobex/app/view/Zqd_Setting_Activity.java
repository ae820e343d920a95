/*
 * Shows whitelist instructions for one security app, chosen by the TaskInfo passed as the taskInfo
 * extra. initViews does all the work. It sets the title to the entry's name plus 设置, then compares
 * the package string with the values built in White_List_Activity.initPageName to pick an image
 * and two description texts. The 360 geek-edition entry also reveals an extra section with its own
 * image and texts.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.TaskInfo;
import com.evrobex.app.util.ReminderFormatter;

public class Zqd_Setting_Activity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zqd_setting);

		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);

		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);

		ignoreText.setVisibility(View.GONE);
		titleText.setText("设置");

		TextView desc1 = (TextView) findViewById(R.id.tv_desc1);
		TextView desc2 = (TextView) findViewById(R.id.tv_desc2);
		ImageView zqd = (ImageView) findViewById(R.id.iv_zqd);

		// 接受参数
		Intent intent = getIntent();
		TaskInfo info = (TaskInfo) intent.getSerializableExtra("taskInfo");

		// An absent extra, or an entry with an empty name, leaves the title as 设置 and the layout's
		// image and texts untouched.
		if (info != null) {
			if (ReminderFormatter.isNotEmptyOrNull(info.getName())) {
				titleText.setText(info.getName() + "设置");
				String packname = info.getPackname();
				// Each branch sets the same three views from its own drawable and string pair, so
				// a package string that matches no branch changes only the title. For example,
				// com.lbe.security gets whilelist_lbe with whitelist_lbe_desc1 and
				// whitelist_lbe_desc2.
				if (packname.equals("cn.opda.a.phonoalbumshoushou")) {
					zqd.setImageResource(R.drawable.whilelist_bdsjws);

					desc1.setText(getResources().getText(
							R.string.whitelist_bdsjwz_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_bdsjwz_desc2));
				} else if (packname.equals("com.qihoo360jk.mobilesafe")) {
					// This entry shows the same main image as 360手机卫士 but its own texts, and it
					// also shows the ll_360jk section below.
					zqd.setImageResource(R.drawable.whilelist_360);

					desc1.setText(getResources().getText(
							R.string.whitelist_360js_yh_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_360js_yh_desc2));

					LinearLayout ll_xm = (LinearLayout) findViewById(R.id.ll_360jk);
					// ll_360jk is made visible only here; for every other entry it keeps the
					// visibility the layout gives it.
					ll_xm.setVisibility(View.VISIBLE);

					ImageView xmivimg = (ImageView) findViewById(R.id.iv_xm_zqd);
					xmivimg.setImageResource(R.drawable.whilelist_360jk);

					TextView tv_xm_desc1 = (TextView) findViewById(R.id.tv_xm_desc1);
					TextView tv_xm_desc2 = (TextView) findViewById(R.id.tv_xm_desc2);

					tv_xm_desc1.setText(getResources().getText(
							R.string.whitelist_360js_xm_desc1));
					tv_xm_desc2.setText(getResources().getText(
							R.string.whitelist_360js_xm_desc2));
				} else if (packname.equals("com.qihoo360.mobilesafe")) {
					zqd.setImageResource(R.drawable.whilelist_360);

					desc1.setText(getResources().getText(
							R.string.whitelist_360_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_360_desc2));

				} else if (packname.equals("com.lbe.security")) {
					zqd.setImageResource(R.drawable.whilelist_lbe);

					desc1.setText(getResources().getText(
							R.string.whitelist_lbe_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_lbe_desc2));
				} else if (packname.equals("com.cleanmaster.mguard_cn")) {
					zqd.setImageResource(R.drawable.whilelist_lb);

					desc1.setText(getResources().getText(
							R.string.whitelist_lbqlds_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_lbqlds_desc2));
				} else if (packname.equals("com.tencent.qqpimsecure")) {
					zqd.setImageResource(R.drawable.whilelist_txsjws);

					desc1.setText(getResources().getText(
							R.string.whitelist_txgj_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_txgj_desc2));
				} else if (packname.equals("miui")) {
					zqd.setImageResource(R.drawable.whilelist_miui);

					desc1.setText(getResources().getText(
							R.string.whitelist_miui_desc1));
					desc2.setText(getResources().getText(
							R.string.whitelist_miui_desc2));
				}
			}
		}
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
