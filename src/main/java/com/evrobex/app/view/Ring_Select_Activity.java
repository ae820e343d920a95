/*
 * Lets the user pick an alarm ring from two tabs: device-internal notification sounds and external
 * audio, shown as two RingSelect_Sys_Fragment pages in a ViewPager. queryRings reads MediaStore
 * into LocalRing lists, marks the ring stored for the current uid as selected, and records which
 * tab holds it. initData then hands both lists to the fragments and shows that tab. selectedRing
 * and pendingRing are set through public setters, and the fragments receive this activity in
 * setupAdapter. The confirm button stores selectedRing, and the Back key stores pendingRing.
 * switchTab keeps text colours, indicator, current page and playback in step, stopping the hidden
 * page's player.
 */
package com.evrobex.app.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.LocalRingDao;
import com.evrobex.app.fragment.RingSelect_Sys_Fragment;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择铃声
 * @Description: 用于在设置提醒时选择铃声
 */
public class Ring_Select_Activity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private static final String TAG = "Ring_Select_Activity";
		private ImageView backIcon;//后退
		private TextView  ignoreText;//忽略
		private TextView titleText;//标题
		private RelativeLayout sysRingLayout;//选择系统铃声
		private RelativeLayout soundRingLayout;//选择外来铃声
		private TextView sysRingText;//系统铃声选项
		private View sysRingIndicator;//系统铃声提示符
		private TextView soundRingText;//外来铃声选项
		private View soundRingIndicator;//外来铃声提示符
		private TextView confirmText;//确认铃声
		private TextView cancelText;//取消铃声
		private ViewPager viewPager;//用于显示选择铃声界面（分为系统和外来）
		private List<Fragment> fragments;
		private RingSelect_Sys_Fragment sysFragment;//系统铃声Fragment
		private RingSelect_Sys_Fragment soundFragment;//外来铃声Fragment
		private List<LocalRing> sysRings;//系统铃声列表
		private List<LocalRing> soundRings;//外来铃声列表
		private boolean ringSaved;
		/**
		 * 0 is the system tab and 1 the external tab. It starts at 0 and may be changed by
		 * queryRings before the adapter is attached.
		 */
		private int selectedTab;
		private LocalRing selectedRing ;
		private LocalRing pendingRing ;
		private List<LocalRingDao> daoList = new ArrayList<LocalRingDao>();
		LocalRingDao localRingDao;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ring_select);
		
		initViews();
		bindListeners();
		// The DAO must exist before initData, because queryRings loads the stored ring through it.
		localRingDao = DaoManager
				.getInstance(getApplicationContext()).getDao(
						LocalRingDao.class);
		
		initData();
	}

	@Override
	void initViews() {
		backIcon=(ImageView)findViewById(R.id.iv_back);
		ignoreText=(TextView)findViewById(R.id.tv_ignore);
		titleText=(TextView)findViewById(R.id.tv_title);

		ignoreText.setVisibility(View.GONE);
		titleText.setText("选择铃声");
		
		sysRingLayout=(RelativeLayout)findViewById(R.id.rl_ring_sys);
		soundRingLayout=(RelativeLayout)findViewById(R.id.rl_ring_sound);
		
		sysRingText=(TextView)findViewById(R.id.tv_ring_sys);
		soundRingText=(TextView)findViewById(R.id.tv_ring_sound);
		
		confirmText=(TextView)findViewById(R.id.tv_deter);
		cancelText=(TextView)findViewById(R.id.tv_cancel);
		
		sysRingIndicator=findViewById(R.id.view_ring_sys);
		soundRingIndicator=findViewById(R.id.view_ring_sound);
		viewPager=(ViewPager)findViewById(R.id.pager);

		// At this point the fragments and pager adapter do not exist yet and selectedTab is 0, so
		// this call only sets colours and the page index.
		this.switchTab(selectedTab);
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
		sysRingLayout.setOnClickListener(this);
		soundRingLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	void initData() {
		//初始化Fragment集合
		fragments = new ArrayList<Fragment>();
		//初始化系统铃声和外来铃声Fragment
		sysFragment = new RingSelect_Sys_Fragment();
		// Both pages use the same fragment class; only the list order given to setupAdapter
		// differs.
		soundFragment = new RingSelect_Sys_Fragment();
		//系统铃声数据初始化
        sysRings = queryRings(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
        //外来铃声数据初始化
        soundRings = queryRings(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        //初始化Adapter
        sysFragment.setupAdapter(this,sysRings,soundRings);
        // setupAdapter receives the page's own list first and the other page's list second.
        soundFragment.setupAdapter(this,soundRings,sysRings);
        
        fragments.add(sysFragment);
        fragments.add(soundFragment);
       
    	viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// Applies the tab queryRings chose. For example, if the stored ring is found in the
		// external list, selectedTab is 1 and the external page opens.
		this.switchTab(selectedTab);
	}
	
	/**
	 * 查询铃声
	 * @param uri 系统铃声：MediaStore.Audio.Media.INTERNAL_CONTENT_URI
	 * 			   外来铃声：MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
	 */
	public List<LocalRing> queryRings(Uri uri){
		

		List<LocalRing> Rings = new ArrayList<LocalRing>();
		
		Cursor cursor = null;
		ContentResolver resolver = getContentResolver(); // 取得当前的ContentResolver
		//按照Uri类型加载系统和外来铃声
		if(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.equals(uri)){
			// Internal query keeps only rows whose is_notification column is not 0, sorted by
			// title_key.
			cursor = resolver.query(uri, new String[] { "_id", "_data",
					"title" }, "is_notification != ?",
					new String[] { "0" }, "title_key asc"); // 按title进行排序
		}else if(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)){
			// External query takes every audio row with no filter, also sorted by title_key.
			cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_data",
					"title" },null,null,"title_key asc");
		}
		
		if (cursor != null) {
				// An empty uid pref gives uid 0; a non-numeric value makes Long.parseLong throw.
				String uidstr = PrefsConfig.getString2("uid");
				long uid = 0;
				
				if (ReminderFormatter.isNotEmptyOrNull(uidstr)) {
					uid = Long.parseLong(uidstr);
				}
			
			while (cursor.moveToNext()) { // 游标从顶向下遍历
				LocalRing lring = new LocalRing();
				String ringurl = cursor.getString(1); // 取得铃声url
				String title = cursor.getString(2); // 取得铃声标题
					
				lring.setUid(uid);
				lring.setRingurl("file://"+ringurl);
				lring.setTitle(title);
					Rings.add(lring);
					
				}
				// The cursor is closed only after every row has been copied into LocalRing
				// objects.
				cursor.close();
				//添加默认铃声
				LocalRing ring = new LocalRing();
				// The stored ring is loaded with uid as its key, so each user has at most one
				// saved ring.
				LocalRing ring2 = localRingDao.load(uid); // 取得当前uid铃声
				if(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.equals(uri)){
				ring.setUid(uid);
				// The default asset ring starts selected and is deselected only if a stored ring
				// with a different URL exists.
				ring.setSelected(true);
				ring.setRingurl("music/alarm.mp3");
				ring.setTitle("默认铃声");
				
				if(ring2 != null&& !ring2.getRingurl().equals("music/alarm.mp3")){
					ring.setSelected(false);
					for(LocalRing lr: Rings){
						if(lr.getRingurl().equals( ring2.getRingurl())){
							lr.setSelected(true);
							this.setSelectedTab(0);
						}
					}
				}
				// The default ring is appended last and only to the internal list.
				Rings.add(ring);
				}
				
			// Runs after the internal query in initData, so a match here overrides the tab to 1.
			if(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)){
				for(LocalRing lr: Rings){
					if(ring2 != null&&  lr.getRingurl().equals( ring2.getRingurl())){
						lr.setSelected(true);
						this.setSelectedTab(1);
						ring.setSelected(false);
					}
				}
				return Rings;
			}
			
		}
		return Rings;
	}

	public int getSelectedTab(){
		return this.selectedTab;
	}

    //设置选中tab
	public void setSelectedTab(int selectedTab){
		this.selectedTab =selectedTab;
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.rl_ring_sys:
				this.switchTab(0);
				break;
			case R.id.rl_ring_sound:
				this.switchTab(1);
				break;
			case R.id.tv_deter:
				if(getSelectedRing()!=null){
					// insertOrReplace overwrites any earlier row with the same key; the activity
					// finishes whether or not a ring was chosen.
					localRingDao.insertOrReplace(selectedRing);
					System.out.println(selectedRing.getRingurl());
				}
				finish();
				break;
			default:
				break;
		}
	}
	public LocalRing getSelectedRing(){
		return selectedRing;
	}
	
	public LocalRing getPendingRing(){
		return pendingRing;
	}
	

	//切换系统铃声和外来铃声ViewPager
	private void switchTab(int selectedTab){
		// Both tabs are reset first, so only the tab chosen below ends up highlighted.
		this.resetTabColors();
		switch(selectedTab){
		case 0:
			if(viewPager!=null){
				//刷新系统铃声列表
				if(sysFragment!=null){
					sysFragment.refreshAdapter();
				}
				//停止外来铃声播放
				if(soundFragment!=null && soundFragment.getRingAdapter()!=null && soundFragment.getRingAdapter().getPlayer()!=null){
					// Stops playback on the hidden page so its preview does not keep sounding.
					soundFragment.getRingAdapter().getPlayer().stop();
				}
				//设置金色字体
				this.sysRingText.setTextColor(getResources().getColor(R.color.title_tv_cen));
				//设置底边提示符颜色
				this.sysRingIndicator.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));
				//设置当前ViewPager
				viewPager.setCurrentItem(0);
			}
			break;
		case 1:
			if(viewPager!=null){
				//刷新外来铃声列表
				if(soundFragment!=null){
					soundFragment.refreshAdapter();
				}
				//停止系统铃声播放
				if(sysFragment!=null && sysFragment.getRingAdapter()!=null && sysFragment.getRingAdapter().getPlayer()!=null){
					sysFragment.getRingAdapter().getPlayer().stop();
				}
				this.soundRingText.setTextColor(getResources().getColor(R.color.title_tv_cen));
				this.soundRingIndicator.setBackgroundColor(getResources().getColor(R.color.title_tv_cen));

				viewPager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}
	}

	//重置颜色
	private void resetTabColors(){
		//字体颜色设置为黑色
		this.sysRingText.setTextColor(getResources().getColor(R.color.black));
		this.soundRingText.setTextColor(getResources().getColor(R.color.black));
		//底部分割色设为默认背景色
		this.sysRingIndicator.setBackgroundColor(getResources().getColor(R.color.title_bg));
		this.soundRingIndicator.setBackgroundColor(getResources().getColor(R.color.title_bg));
	}
	
	


	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		//switch  tab
		this.switchTab(position);
	}
	
    @Override   
    protected void onDestroy() {   
        super.onDestroy();   
        
		// Both fragments' players are released on destroy; each is guarded because a fragment or
		// its adapter may not have created one.
		if(sysFragment!=null && sysFragment.getRingAdapter()!=null && sysFragment.getRingAdapter().getPlayer()!=null){
			sysFragment.getRingAdapter().getPlayer().release();
		}
		if(soundFragment!=null && soundFragment.getRingAdapter()!=null && soundFragment.getRingAdapter().getPlayer()!=null){
			soundFragment.getRingAdapter().getPlayer().release();
		}
    }   
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LocalRingDao localRingDao = DaoManager
					.getInstance(getApplicationContext()).getDao(
							LocalRingDao.class);
			if(ringSaved){
			}else {
				if(pendingRing!=null){
					// Back stores pendingRing when one is set; the activity finishes and the key
					// is reported as unhandled.
					localRingDao.insertOrReplace(pendingRing);
				}
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**************************************** adapter **************************************************/

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Returns 0 before initData has created the fragment list.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}
	}

	public void setSelectedRing(LocalRing selectedRing1){
		this.selectedRing =selectedRing1;
	}
	public void setPendingRing(LocalRing pendingRing){
		this.pendingRing =pendingRing;
	}
}
