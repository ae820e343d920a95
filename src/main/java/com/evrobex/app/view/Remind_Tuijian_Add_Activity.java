/*
 * Shows four built-in recommended reminders in a selectable list. When the user confirms, it posts
 * the selected ones to the server and opens the timeline. On creation it builds the list, then
 * either runs the no-registration activation request or starts calendar sync, depending on the
 * launching intent's login extra. The adapter renders rows straight from the shared remindList and
 * hands itself to the row listeners, so selection changes land on the same RecommendRemind objects
 * that are later serialized. bindDevice sends the stored client id only when both it and the token
 * are non-empty in prefs.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.RecommendRemind;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.CalendarUtils;
import com.evrobex.app.util.ChannelUtil;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResourceUtils;
import com.evrobex.app.util.ViewFinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐事项 添加
 */
public class Remind_Tuijian_Add_Activity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "Remind_Tuijian_Add_Activity";
	
	private RelativeLayout directExperLayout;
	private ListView listView;// 显示推荐事项
	private ImageView addAllIcon;// 全部添加
	/**
	 * Shared by buildDefaultReminds (fills it), the adapter (renders it) and
	 * createRemindsByRecommend (sends only the items whose Is_Selected flag is set).
	 */
	private List<RecommendRemind> remindList = new ArrayList<RecommendRemind>();// 存放需要添加的事务
	/**
	 * Forwarded to the timeline as the HongDian_TimeLine_Change extra in gotoTimeline.
	 */
	private boolean remindChanged = false;//表示是否修改过
	UserPassport userPassport;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_tuijian_add);
		
		initViews();
		bindListeners();
		// Must run after initViews, because buildDefaultReminds sets the adapter on listView.
		initData();
	}

	@Override
	void initViews() {
		directExperLayout = (RelativeLayout) findViewById(R.id.rl_direxper);
		listView = (ListView) findViewById(R.id.listview);
		addAllIcon = (ImageView) findViewById(R.id.iv_addall);

		// Writes false to the Intent_ShowRemindAdd flag as soon as this screen is set up.
		PrefsConfig.putBoolean2("Intent_ShowRemindAdd",false);//标示 添加推荐事项界面显示状态
	}

	@Override
	void bindListeners() {
		addAllIcon.setOnClickListener(this);
		directExperLayout.setOnClickListener(this);
	}

	@Override
	void initData() {
		buildDefaultReminds();
		if (getIntent() != null) {
			// The default of true means an intent without this extra takes the logged-in path and
			// only starts sync.
			boolean isLogin = getIntent().getBooleanExtra("Intent_Is_Login",true);
			if (!isLogin) {
				activateUser();
			} else {
				CalendarUtils.startSync();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add-all icon and the direct-experience row both do the same thing: send the
		// selection and leave.
		case R.id.iv_addall:
			confirmAdd();
			break;
		case R.id.rl_direxper:
			confirmAdd();
			break;
		default:
			break;
		}
	}

	/**
	 * 确定添加所选事项并跳转到时间轴
	 */
	private void confirmAdd() {
		// gotoTimeline follows in the same call and finishes this activity, whatever the request's
		// outcome.
		createRemindsByRecommend();
		gotoTimeline();
	}

	/**
	 * 跳转到时间轴
	 */
	private void gotoTimeline() {
		//如果是伪用户 则需要获取Token
		if (PrefsConfig.getBoolean2("IS_PSEUDOUSER") && ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))) {
			// A pseudo user with no stored token requests its user info before the timeline opens.
			LoginUtils.requestPseudoUserInfo();
		}
		Intent intent = new Intent(Remind_Tuijian_Add_Activity.this, TimelineActivity.class);
		intent.putExtra("HongDian_TimeLine_Change", remindChanged);
		// CLEAR_TOP removes any activities stacked above an existing timeline instance, so the
		// timeline is brought back rather than stacked again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing here means Back from the timeline does not return to the recommendation list.
		finish();
	}

	/**
	 * 添加推荐事项
	 */
	private void createRemindsByRecommend() {
		if (ReminderFormatter.isEmptyOrNull("_t")) {
			return;
		}
		if (remindList == null) {
			return;
		}
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		// The callback receives this activity so it can act on it when the reply arrives.
		handler.setListener(new TuijianAddCallback(this));
		try {
			Map<String, String> map = new HashMap<String, String>();
			
			// Example: if rows 1 and 3 are selected, only those two items go into the JSON array;
			// with nothing selected, fastjson sends an empty array.
			List<RecommendRemind> recommendRemindsTemp = new ArrayList<RecommendRemind>();
			for (RecommendRemind reminds : remindList) {
				if (reminds.isIs_Selected()) {
					recommendRemindsTemp.add(reminds);
				}
			}
			
			// All selected items go in one form field as a single JSON string.
			map.put("recommendReminds", JSON.toJSONString(recommendRemindsTemp));
			Logger.debug(TAG, " map:" + map.toString());
			handler.request("http://server.example/api/remindv2/createByRecommend", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示默认推荐事项
	 */
	private void buildDefaultReminds(){
		Calendar c0 = Calendar.getInstance();
		c0.setTimeInMillis(System.currentTimeMillis());
		// Builds four fixed reminders with ids 110 to 113. Each has remindTime 0, so getView shows
		// the cron description instead of a formatted time. The cron strings have six fields
		// (seconds, minutes, hours, day of month, month, day of week); for example, the first
		// fires at 07:00 on days 2-6 of the week.
		for (int i = 1; i <= 4; i++) {
			RecommendRemind r1 = new RecommendRemind();
			r1.setContentType(1);
			r1.setRemindTime(0);
			r1.setStatus(0);
			r1.setSeq(1);
			r1.setUpdateTime(new Date(System.currentTimeMillis()));
			if (i == 1) {
				r1.setId(110);
				r1.setCronExp("00 00 7 ? * 2-6");
				r1.setRemindContent("早起");
				
			} else if (i == 2) {
				r1.setId(111);
				r1.setCronExp("00 00 21 * * ?");
				r1.setRemindContent("早睡");
				
			} else if (i == 3) {
				r1.setId(112);
				r1.setCronExp("00 00 17 ? * 01");
				r1.setRemindContent("制定下周计划");
				
			} else if (i == 4) {
				r1.setId(113);
				r1.setCronExp("00 00 10 1 * ?");
				r1.setRemindContent("每月还款提醒");
			}
			remindList.add(r1);
			// The adapter wraps remindList itself, so selection toggled on a row's RecommendRemind
			// is what createRemindsByRecommend later filters.
			RemindAddAdapter adapter1 = new RemindAddAdapter(
					remindList);
			listView.setAdapter(adapter1);
			
		}
	}

	/************************************** Adapter ***************************************/

	public class RemindAddAdapter extends BaseAdapter {
		private static final String TAG = "Remind_Tuijian_Add_Adapter";
		/**
		 * The same list instance the activity passes in, normally remindList.
		 */
		private List<RecommendRemind> reminds;
		/** The owning activity, for the row listeners. */
		final Remind_Tuijian_Add_Activity activity = Remind_Tuijian_Add_Activity.this;

		public RemindAddAdapter(List<RecommendRemind> recommendReminds) {
			super();
			this.reminds = recommendReminds;
		}

		public List<RecommendRemind> getReminds() {
			return reminds;
		}

		public void setReminds(List<RecommendRemind> recommendReminds) {
			this.reminds = recommendReminds;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of an exception.
			return reminds == null ? 0 : reminds.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the RecommendRemind; rows read their data from
			// reminds directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lv_remind_tuijian_add_item, null);
			}
			
			if (reminds != null) {
				if (reminds.get(position) != null) {
					RecommendRemind recommendRemind = reminds.get(position);
					ImageView iv_icon = (ImageView) ViewFinder.findViewCached(view,R.id.iv_icon);
					TextView tv_title = (TextView) ViewFinder.findViewCached(view,R.id.tv_title);
					TextView tv_time = (TextView) ViewFinder.findViewCached(view,R.id.tv_time);
					RelativeLayout relativelayout = (RelativeLayout) ViewFinder.findViewCached(view,R.id.relative);

					// Tags are rewritten on every bind, so a recycled row always carries the data
					// of its current position.
					iv_icon.setTag(recommendRemind);
					if (recommendRemind.isIs_Selected()) {//选中状态
						iv_icon.setImageResource(R.drawable.tuijian_sekected);
					} else {
						iv_icon.setImageResource(R.drawable.tuijian_not_selected);
					}
					if (ReminderFormatter.isNotEmptyOrNull(recommendRemind.getRemindContent())) {
						tv_title.setText(recommendRemind.getRemindContent());
					}
					
					String zq;
					if (ReminderFormatter.isNotEmptyOrNull(recommendRemind.getCronExp())) {
						// zq is the repeat label derived from the cron expression, or LABEL_NONE
						// when there is none; it drives both the time format and the tv_time tag.
						zq = ReminderFormatter.parseReminderType(recommendRemind.getCronExp());
					}else {
						zq = AppConstants.LABEL_NONE;
					}
					Logger.debug(TAG, "zq:" + zq + "  content:" + recommendRemind.getRemindContent() + " zq_CronExp:" + dateFormatType);
					
					tv_time.setTag(zq);
					
					// 设置提醒日期部分
					long timeStamp = recommendRemind.getRemindTime();
					sessionId = timeStamp + "";
					// 转换时间戳为设置好的时间格式
					Calendar calendar = Calendar.getInstance();
					// With a timeStamp of 0 the calendar sits at the epoch. The formatted text set
					// next is therefore replaced below, as happens for all four default reminders.
					calendar.setTimeInMillis(timeStamp);
					tv_time.setText(formatRemindTime(calendar,zq));
					if(timeStamp == 0){
						// For a zero remindTime the cron description is shown; e.g. the "早起" row
						// shows the text describeReminder makes from "00 00 7 ? * 2-6".
						tv_time.setText(ReminderFormatter.describeReminder(recommendRemind.getCronExp()));
					}
					
					//时间点击监听
					tv_time.setOnClickListener(new TuijianItemClickListener(this,recommendRemind));

					// 选择判断
					iv_icon.setOnClickListener(new TuijianSelectListener(this));
				}

			}
			return view;
		}

	}
	
	/**********************免注册流程************/
	private void activateUser() {
		// The progress dialog is shown before the request is built, so it is visible while
		// activation runs.
		ProgressDialogUtils.showProgress(this,ResourceUtils.getString(R.string.dialog_load));
		// Unlike the add request, this handler is built with NEED_CANCEL_FLAG.
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		//添加返回处理
		handler.setListener(new TuijianLoginListener(this));
		try {
				// Token and secret key are blanked and written synchronously with commit before
				// the activation request is issued.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("_t", "");
				editor.putString("userSecretKey", "");
				editor.commit();
				Map<String, String> userInfoMap = new HashMap<String, String>();
				
				String url = "http://server.example/api/accountv2/firstTimeActive";
				
				// A device already marked IS_ACTIVE asks for its pseudo-user info instead of
				// running first-time activation.
				if (PrefsConfig.getBoolean2("IS_ACTIVE")) {
					url = "http://server.example/api/accountv2/getPseudoUserInfo";
				}
				
				// The only parameter sent is the install channel.
				userInfoMap.put("channel", ChannelUtil.getChannel(getApplicationContext()));
				handler.request(url, userInfoMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Binds this device's push client id to the account. It does nothing unless both the stored
	 * clientid and the stored token are non-empty.
	 */
	protected void bindDevice() {
		String clientId = prefs.getString("clientid", "");
		Logger.info(TAG, "  login clientid:" + clientId);
		if (ReminderFormatter.isNotEmptyOrNull(clientId) && ReminderFormatter.isNotEmptyOrNull(prefs.getString("_t", ""))) {
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			//添加返回处理
			handler.setListener(new TuijianClientIdListener(this));
			Map<String, String> map = new HashMap<String, String>();
			map.put("deviceToken", clientId);
			// The device type is sent as the FLAG_ONE_R constant.
			map.put("deviceType", AppConstants.FLAG_ONE_R);
			handler.request("http://server.example/api/settingv2/bindDevice", map);
		}
	}
}
