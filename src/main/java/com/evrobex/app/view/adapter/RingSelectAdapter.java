/*
 * Shows LocalRing rows with a selected or unselected icon and plays a ring when its row is tapped.
 * RingItemClickListener updates the selection and calls togglePlay with the row view, whose tag is
 * the LocalRing. playRing then starts AudioPlayer and installs PlayerStateCallback. The static
 * playState is shared by every instance and by that callback: togglePlay sets STATE_LOADING, the
 * callback moves it to STATE_PLAYING and then STATE_IDLE, and a failed start resets it to
 * STATE_IDLE.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.app.R;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.LocalRingDao;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;
import com.evrobex.app.view.Ring_Select_Activity;

import java.util.ArrayList;
import java.util.List;

public class RingSelectAdapter  extends BaseAdapter {
	Context context;
	List<LocalRing> rings;
	/**
	 * Kept apart from rings; ClearSelectionTask unmarks its entries on a background thread.
	 */
	List<LocalRing> selectedRings;
	private LocalRing selectedRing;
	private final AudioPlayer player;
	/**
	 * Row view of the last ring togglePlay started; a second tap on it while it plays stops
	 * playback.
	 */
	private View playingView;
	private String lastUrl = "";
	private boolean loadingFlag;
	private int pendingCount;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_LOADING = 1;
	private static final int STATE_IDLE = 3;
	private static final String TAG = "RingSelect_Adapter";
	/**
	 * Static, so PlayerStateCallback writes it and togglePlay reads it across all instances; it
	 * starts at STATE_IDLE.
	 */
	static int playState = STATE_IDLE;
	private List<LocalRing> tempRings = new ArrayList();

	public RingSelectAdapter(Context context, List<LocalRing> rings) {
		this.context = context;
		this.rings = rings;
		this.player = new AudioPlayer();
	}
	
	public AudioPlayer getPlayer() {

		return player;
	}

	public List<LocalRing> getRings() {
		return rings;
	}

	public void setRings(List<LocalRing> rings) {
		this.rings = rings;
	}

	public LocalRing getSelectedRing() {
		return selectedRing;
	}

	public void setSelectedRing(LocalRing selectedRing) {
		this.selectedRing = selectedRing;
		
	}

	public List<LocalRing> getSelectedRings() {
		return this.selectedRings;
	}

	public void setSelectedRings(List<LocalRing> selectedRings) {
		this.selectedRings = selectedRings;
	}

	@Override
	public int getCount()
	{
		return this.rings == null ? 0 : this.rings.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return Integer.valueOf(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws ClassCastException if the adapter was built with any other Context. Each row bind
		// also sets the activity's tab to 1.
		Ring_Select_Activity activity = (Ring_Select_Activity)context;
		activity.setSelectedTab(1);
		
		LocalRingDao localRingDao = DaoManager.getInstance(context.getApplicationContext()).getDao(LocalRingDao.class);
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_ringselect_item, null);
		}
		ImageView iv_select = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_select);
		if (rings != null) {
			LocalRing ring = rings.get(position);
			TextView tv_title = (TextView) ViewFinder.findViewCached(convertView,R.id.tv_title);
			if(ring!=null){
				if(ReminderFormatter.isNotEmptyOrNull(ring.getTitle())){
					tv_title.setText(ring.getTitle());
				}
			}
			RelativeLayout rl_item = (RelativeLayout) ViewFinder.findViewCached(convertView, R.id.rl_item);
			if(ring.isSelected()== true){
				iv_select.setImageResource(R.drawable.is_selected);
			}
			else{
				iv_select.setImageResource(R.drawable.not_selected);
			}
			iv_select.setOnClickListener(new RingImageClickListener(this));
			// playRing reads this LocalRing tag from the tapped view.
			rl_item.setTag(ring);
			rl_item.setOnClickListener(new RingItemClickListener(this, activity, ring));
		}
		return convertView;
		
	}

	void togglePlay(View v){
		// Taps are ignored while a start is pending.
		if(playState == STATE_LOADING){
			// 正在缓冲，不处理
		}
		else
		{
			playState = STATE_LOADING;
			if ((this.player.isPlaying())) {
				this.player.stop();
				playState = STATE_IDLE;
				// Tapping the row that is playing only stops it, and playingView is left
				// unchanged.
				if ((this.playingView != null)&&(this.playingView == v)){
					return;
				}
				else{
					if(this.playingView != null){
						this.playingView = null;
					}
					playState = STATE_LOADING;
					playRing(v);
				}
			}else{
				playRing(v);
			}
			
			this.playingView = v;
		}
	}

	private void playRing(View v) {
		LocalRing tag = (LocalRing)v.getTag();
		String ringpath = tag.getRingurl();
		Logger.d(TAG, "view url:"+ringpath);
		try{
			// This one path uses the Context overload of play; every other URL uses play(path).
			if(ringpath.equals("music/alarm.mp3")){
				this.player.play(context, ringpath);
			}else{
				this.player.play(ringpath);
			}
			
			// Set after play returns, so if play throws, no new listener is installed.
			this.player.setListener(new PlayerStateCallback(this));		
		}catch(Exception e){
			e.printStackTrace();
			// A failed start must not leave playState at STATE_LOADING, or togglePlay would ignore
			// every later tap.
			playState = STATE_IDLE;
			Toast.makeText(context, "无法播放", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Runs ClearSelectionTask on a new thread, so the unmarking of selectedRings may still be
	 * running when this returns, alongside the refresh RingItemClickListener does next.
	 */
	final void clearSelectionAsync() {
		new Thread(new ClearSelectionTask(this)).start();
		
	}
}
