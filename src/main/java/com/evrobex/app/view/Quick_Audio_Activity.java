/*
 * Lists voice templates and passes on the one the user checks. onCreate opens the "config"
 * preferences, then runs initViews, bindListeners and initData. initData requests the template
 * list only when both a stored uid and a stored _t are present, and QuickAudioTemplateCallback
 * handles the reply. The bottom button takes the first checked entry in audioList. It either hands
 * the entry back to a caller that started this screen for a result or opens Remind_Create_Activity
 * with it. The adapter's player is stopped in onStop and onDestroy so that playback ends with the
 * screen.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.Quick_Audio_Info;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.adapter.QuickAudioAdapter;

import java.util.HashMap;
import java.util.List;

public class Quick_Audio_Activity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "Quick_Audio_Activity";
	private ImageView backView;
	private TextView ignoreView;
	private TextView titleView;
	private SharedPreferences prefs6;
	ListView listView;
	/**
	 * audioAdapter and audioList are null-checked in onClick, onStop and onDestroy, so pressing
	 * the buttons before the list exists does nothing.
	 */
	QuickAudioAdapter audioAdapter;
	List<Quick_Audio_Info> audioList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_audio);
		
		prefs6 = getSharedPreferences("config", MODE_PRIVATE);
		
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backView = (ImageView)findViewById(R.id.iv_back); 
		ignoreView = (TextView)findViewById(R.id.tv_ignore);
		titleView = (TextView)findViewById(R.id.tv_title);
		ignoreView.setVisibility(View.GONE);
		titleView.setText("选择精彩语音");
		listView = (ListView) findViewById(R.id.listview);
		// bottomView is declared further down, but it is found here along with the other views;
		// bindListeners needs it set first.
		bottomView = (ImageView) findViewById(R.id.iv_bottom);
	}

	@Override
	void bindListeners() {
		bottomView.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	void initData() {
		// _t first holds the uid and is then reused for the "_t" value. A missing uid gives the
		// login toast, a missing _t gives the data-error toast, and in both cases no request is
		// sent.
		String _t = prefs6.getString("uid", "");
		if(ReminderFormatter.isNotEmptyOrNull(_t)){
			_t = prefs6.getString("_t", "");
			if(ReminderFormatter.isNotEmptyOrNull(_t)){
				ProgressDialogUtils.showProgress(this, getResources().getText(R.string.dialog_load).toString());
				ConfiguredApiResponseHandler requestHandler2 = new ConfiguredApiResponseHandler(this.getApplicationContext(),AppConstants.NEED_CANCEL_FLAG);
				requestHandler2.setListener(new QuickAudioTemplateCallback(Quick_Audio_Activity.this));
				requestHandler2.request("http://rest.reminder.example/api/remindv2/getAudioTemplate", new HashMap<String, String>());
			}else{
				ToastUtils.showShortToastIn(getApplicationContext(), getResources().getText(R.string.toast_data_err).toString());
			}

		}else{
			ToastUtils.showShortToastIn(getApplicationContext(), "请登陆");
		}
	}
	ImageView bottomView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_bottom:
				// The loop stops at the first checked item, so if several items are checked, the
				// earliest in list order wins.
				Quick_Audio_Info audioInfo = null;
				boolean hasAudioSel = false;
				if(audioList!=null){
					for(Quick_Audio_Info audio : audioList){
						if(audio.isChecked()){
							hasAudioSel = true;
							audioInfo = audio;
							break;
						}
					}
				}
				if(hasAudioSel){
					if(audioInfo!=null){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("audio_Info", audioInfo);
						intent.putExtras(bundle);
						// 不是为结果打开时（首页、新建页的重新选择），用选中的语音新建提醒
						if (getCallingActivity() == null) {
							intent.setClass(this, Remind_Create_Activity.class);
							intent.putExtra("prev_page", AppConstants.QUICK_AUDIO_KEY);
							startActivity(intent);
						}
						// The result is set in both cases: code 2, with the chosen item under
						// "audio_Info".
						setResult(2, intent);
						finish();
					}
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(audioAdapter!=null && audioAdapter.getPlayer()!=null)
			audioAdapter.getPlayer().stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(audioAdapter!=null && audioAdapter.getPlayer()!=null)
			audioAdapter.getPlayer().stop();
	}
	
}
