/*
 * Hosts five reminder-creation pages in a ViewPager under a custom row of tabs, each tab built
 * from an icon, a label and an indicator bar. Tab clicks and page swipes both end in selectTab.
 * selectTab resets every tab to its normal look, highlights the chosen one and moves the pager,
 * and through updateAudioFragment it starts or resets recording on the custom-audio page. The
 * fragments list, the customAudioFragment field and the pager adapter share state, because the
 * adapter swaps in any fragment the FragmentManager already holds. onCreate must run initViews
 * before bindListeners and initData, since both use the views it looks up.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.Quick_Audio_Info;
import com.evrobex.app.fragment.Fragment_RemindCreate_Birthday;
import com.evrobex.app.fragment.Fragment_RemindCreate_CustomAudio;
import com.evrobex.app.fragment.Fragment_RemindCreate_CustomText;
import com.evrobex.app.fragment.Fragment_RemindCreate_Huankuan;
import com.evrobex.app.fragment.Fragment_RemindCreate_JindCaiAudio;
import com.evrobex.app.util.Logger;

import java.util.ArrayList;

/**
 * 
 * 创建提醒的滑动标签
 *
 */
public class Remind_Create_Slidingtab_Activity extends BaseActivity implements OnPageChangeListener{
	
	private static final String TAG = "Remind_Create_Slidingtab_Activity";
	
	/**
	 * 为true时切换页面不重置自定义语音
	 */
	public static boolean sSkipAudioReset = false;
	
	private ImageView ivBack;
	private TextView tvIgnore;
	private TextView tvTitle;
	private ViewPager pager;
	
	/** 滑动标签 */
	private RelativeLayout rlRemindTxt;//自定文字
	private RelativeLayout rlCustomAudio;//自定语音
	private RelativeLayout rlJingcaiAudio;//精彩语音
	private RelativeLayout rlBirthday;//生日提醒
	private RelativeLayout rlHuankuan;//还款提醒
	
	private ImageView ivCustomTxt;
	private ImageView ivCustomAudio;
	private ImageView ivJingcaiAudio;
	private ImageView ivBirthday;
	private ImageView ivHuankuan;
	
	private TextView tvCustomTxt;
	private TextView tvCustomAudio;
	private TextView tvJingcaiAudio;
	private TextView tvBirthday;
	private TextView tvHuankuan;
	
	private View viewCustomTxt;
	private View viewCustomAudio;
	private View viewJingcaiAudio;
	private View viewBirthday;
	private View viewHuankuan;
	
	/**
	 * The order of this list is the page order, and it must match the indexes 0 to 4 used by
	 * onClick and selectTab.
	 */
	private ArrayList<Fragment> fragments;
	
	private Fragment customTextFragment;//自定义文字fragment
	private Fragment_RemindCreate_CustomAudio customAudioFragment;//自定义语音fragment
	private Fragment jingcaiAudioFragment;//精彩语音fragment
	private Fragment birthdayFragment;//生日提醒fragment
	private Fragment huankuanFragment;//还款提醒fragment
	/**
	 * Cleared on the first visit to page 1, so recording starts automatically only once per
	 * activity instance.
	 */
	private boolean isFirstLoad = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindcreate_slidingtab);
		initPageName();
		initViews();
		bindListeners();
		initData();
	}
	
	/**
	 * 关闭AppContext的调试开关
	 */
	private void initPageName() {
		// Sets the shared AppContext.timelineNeedsRefresh flag to false when this page opens.
		AppContext.timelineNeedsRefresh = false;
	}
	 
	@Override
	public void onClick(View v) {
		// Each tab row maps to its page index, and selectTab both restyles the tabs and moves the
		// pager, so the page follows the click.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_remind_txt://自定义文字点击
			selectTab(0);
			break;
		case R.id.rl_customaudio://自定义语音点击
			selectTab(1);
			break;
		case R.id.rl_jingcaiaudio://精彩语音点击
			selectTab(2);
			break;
		case R.id.rl_birthday://生日提醒点击
			selectTab(3);
			break;
		case R.id.rl_huankuan://还款提醒点击
			selectTab(4);
			break;

		default:
			break;
		}
		
	}

	@Override
	void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvIgnore = (TextView) findViewById(R.id.tv_ignore);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvIgnore.setVisibility(View.GONE);
		tvTitle.setText("创建提醒");
		pager = (ViewPager) findViewById(R.id.pager);
		
		rlRemindTxt = (RelativeLayout) findViewById(R.id.rl_remind_txt);//自定文字
		rlCustomAudio = (RelativeLayout) findViewById(R.id.rl_customaudio);//自定语音
		rlJingcaiAudio = (RelativeLayout) findViewById(R.id.rl_jingcaiaudio);//精彩语音
		rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);//生日提醒
		rlHuankuan = (RelativeLayout) findViewById(R.id.rl_huankuan);//还款提醒
		
		ivCustomTxt = (ImageView) findViewById(R.id.iv_customtxt);
		ivCustomAudio = (ImageView) findViewById(R.id.iv_customaudio);
		ivJingcaiAudio = (ImageView) findViewById(R.id.iv_jingcaiaudio);
		ivBirthday  = (ImageView) findViewById(R.id.iv_birthday);
		ivHuankuan = (ImageView) findViewById(R.id.iv_huankuan);
		
		tvCustomTxt = (TextView) findViewById(R.id.tv_customtxt);
		tvCustomAudio = (TextView) findViewById(R.id.tv_customaudio);
		tvJingcaiAudio = (TextView) findViewById(R.id.tv_jingcaiaudio);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		tvHuankuan = (TextView) findViewById(R.id.tv_huankuan);
		
		viewCustomTxt = findViewById(R.id.view_customtxt);
		viewCustomAudio = findViewById(R.id.view_customaudio);
		viewJingcaiAudio = findViewById(R.id.view_jingcaiaudio);
		viewBirthday = findViewById(R.id.view_birthday);
		viewHuankuan = findViewById(R.id.view_huankuan);
	}

	@Override
	void bindListeners() {
		//返回键监听
		ivBack.setOnClickListener(this);
		
		//自定文字
		rlRemindTxt.setOnClickListener(this);
		//自定语音
		rlCustomAudio.setOnClickListener(this);
		//精彩语音
		rlJingcaiAudio.setOnClickListener(this);
		//生日提醒
		rlBirthday.setOnClickListener(this);
		//还款提醒
		rlHuankuan.setOnClickListener(this);
		
		
		// Swipes reach onPageSelected, which feeds them into the same selectTab path as tab
		// clicks.
		pager.setOnPageChangeListener(this);
	}

	@Override
	void initData() {
		fragments = new ArrayList<Fragment>();

		customTextFragment = new Fragment_RemindCreate_CustomText();
		customAudioFragment = new Fragment_RemindCreate_CustomAudio();
		jingcaiAudioFragment = new Fragment_RemindCreate_JindCaiAudio();
		birthdayFragment = new Fragment_RemindCreate_Birthday();
		huankuanFragment = new Fragment_RemindCreate_Huankuan();

		fragments.add(customTextFragment);
		fragments.add(customAudioFragment);
		fragments.add(jingcaiAudioFragment);
		fragments.add(birthdayFragment);
		fragments.add(huankuanFragment);

		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// With five pages, a limit of 4 keeps every page alive, so off-screen fragments, including
		// the custom-audio one, are not destroyed as the user moves between tabs.
		pager.setOffscreenPageLimit(4);
		
		// When a serialized audio_Info extra is present, the page opens on page 2 instead of the
		// default page 0.
		if (getIntent()!=null&&(Quick_Audio_Info)getIntent().getSerializableExtra("audio_Info")!=null) {
			//带有精彩语音信息时选中精彩语音Tab
			selectTab(2);
		}
	}
	
	/**
	 * getItem is only asked for pages the FragmentManager does not already hold, so the fragments
	 * list is not always what is on screen.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// May return a fragment restored by the FragmentManager; keep the fields pointing at it.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Page 1 must be a Fragment_RemindCreate_CustomAudio, or this cast throws
			// ClassCastException.
			fragments.set(position, fragment);
			if (position == 1) customAudioFragment = (Fragment_RemindCreate_CustomAudio) fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			// Returns 0 while the list is null, and 5 once initData has filled it.
			return fragments==null?0:fragments.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		Logger.log(TAG, "pageselected:"+arg0);
		// setCurrentItem inside selectTab fires this callback when the page actually changes, so a
		// tab click runs selectTab twice: once directly and once from here. On the second pass the
		// pager is already on that item.
		selectTab(arg0);
	}
	
	/**
	 * 选择一个页面
	 * 
	 * @param i
	 */
	private void selectTab(int i) {
		// All tabs are first drawn in their normal state, so exactly one ends up highlighted. An
		// index outside 0 to 4 leaves none highlighted and the pager where it was.
		resetTabIcons();
		
		//更新自定义语音状态
		updateAudioFragment(i);
		Logger.log(TAG, "index:"+i);
		
		switch (i) {
		case 0:
			ivCustomTxt.setImageResource(R.drawable.remindcreate_txt_pre);
			tvCustomTxt.setTextColor(getResources().getColor(R.color.title_tv_cen));
			viewCustomTxt.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));
			// The null check still lets the tab be restyled when pager has not been set.
			if (pager != null) 
				pager.setCurrentItem(0);
			break;
			
		case 1:
			hideSoftInput(ivBack);
			ivCustomAudio.setImageResource(R.drawable.remindcreate_audio_pre);
			tvCustomAudio.setTextColor(getResources().getColor(R.color.title_tv_cen));
			viewCustomAudio.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));
			if (pager != null) 
				pager.setCurrentItem(1);
			break;
			
		case 2:
			hideSoftInput(ivBack);
			ivJingcaiAudio.setImageResource(R.drawable.remindcreate_jingcaiaudio_pre);
			tvJingcaiAudio.setTextColor(getResources().getColor(R.color.title_tv_cen));
			viewJingcaiAudio.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));
			if (pager != null) 
				pager.setCurrentItem(2);
			break;
			
		case 3:
			ivBirthday.setImageResource(R.drawable.remindcreate_birthday_pre);
			tvBirthday.setTextColor(getResources().getColor(R.color.title_tv_cen));
			viewBirthday.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));
			if (pager != null) 
				pager.setCurrentItem(3);
			break;
			
		case 4:
			ivHuankuan.setImageResource(R.drawable.remindcreate_huankuan_pre);
			tvHuankuan.setTextColor(getResources().getColor(R.color.title_tv_cen));
			viewHuankuan.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));
			if (pager != null) 
				pager.setCurrentItem(4);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 根据选中的页面更新自定义语音状态
	 * 
	 * @param i
	 */
	private void updateAudioFragment(int i) {
		// An exception from any of the fragment calls is caught and printed, so the tab switch
		// still completes.
		try {
			//自定语音点击
			if (i==1) {
				//第一次进入语音时，自动开始录制
				if (isFirstLoad&&customAudioFragment!=null) {
					// The flag is cleared before startRecording. As a result, the second selectTab
					// pass that follows a click on tab 1, and any later visit, does not start
					// recording again.
					isFirstLoad = false;
					
					customAudioFragment.startRecording();
				}
			} else {
				// Every switch to a page other than 1 discards the current recording and shows the
				// finished state, unless sSkipAudioReset is set. This also runs when initData
				// opens the activity on page 2.
				if (customAudioFragment!=null&&!sSkipAudioReset) {
					//重置录音
					customAudioFragment.discardRecording();
					customAudioFragment.showRecordFinished();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重置所有标签的图标、文字和指示条颜色
	 */
	private void resetTabIcons() {
		ivCustomTxt.setImageResource(R.drawable.remindcreate_txt_nor);
		ivCustomAudio.setImageResource(R.drawable.remindcreate_audio_nor);
		ivJingcaiAudio.setImageResource(R.drawable.remindcreate_jingcaiaudio_nor);
		ivBirthday.setImageResource(R.drawable.remindcreate_birthday_nor);
		ivHuankuan.setImageResource(R.drawable.remindcreate_huankuan_nor);
		
		tvCustomTxt.setTextColor(getResources().getColor(R.color.remindcreate_tv_nor));
		tvCustomAudio.setTextColor(getResources().getColor(R.color.remindcreate_tv_nor));
		tvJingcaiAudio.setTextColor(getResources().getColor(R.color.remindcreate_tv_nor));
		tvBirthday.setTextColor(getResources().getColor(R.color.remindcreate_tv_nor));
		tvHuankuan.setTextColor(getResources().getColor(R.color.remindcreate_tv_nor));
		
		viewCustomTxt.setBackgroundColor(getResources().getColor(R.color.remindcreate_tv_nor));
		viewCustomAudio.setBackgroundColor(getResources().getColor(R.color.remindcreate_tv_nor));
		viewJingcaiAudio.setBackgroundColor(getResources().getColor(R.color.remindcreate_tv_nor));
		viewBirthday.setBackgroundColor(getResources().getColor(R.color.remindcreate_tv_nor));
		viewHuankuan.setBackgroundColor(getResources().getColor(R.color.remindcreate_tv_nor));
	}
	
}
