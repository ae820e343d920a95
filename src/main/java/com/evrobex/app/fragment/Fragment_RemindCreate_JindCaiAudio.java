/*
 * Builds a reminder whose content is a prepared audio clip chosen on a separate screen, then sends
 * it to the server along with contacts, time and repeat cycle. Setup runs once from
 * onActivityCreated in a fixed order: the default time is set, the views are looked up, then their
 * click listeners and the contact grid adapter are attached. The audio screen and the contact
 * picker report back through onActivityResult, which fills audioInfo or the contact adapter. The
 * submit button in onClick checks the audio, the date and the contacts before building the
 * request. The remindMe flag and the remindTime field are shared state that the request reads.
 */
package com.evrobex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.Quick_Audio_Info;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.Quick_Audio_Activity;
import com.evrobex.app.view.adapter.RemindContactAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Fragment_RemindCreate_JindCaiAudio extends BaseFragment_RemindCreate {

    private static final String TAG6 = "Fragment_RemindCreate_JindCaiAudio";
    private ImageView addPersonIcon;
    private GridView contactGrid;
    RemindContactAdapter contactAdapter;
    private RelativeLayout recordLayout;
    private ImageView jingCaiIcon, recordTextIcon, recordConfirmIcon, rerecordIcon, reselectIcon,
            remindMeIcon, bottomIcon;
    private TextView remindTimeView,cycleView;
    private RelativeLayout cycleLayout,resultLayout;
    private View rootView;
    /**
     * Starts true, and toggleRemindMe flips it together with the checkbox icon; it is sent to the
     * server as a flag string.
     */
    private boolean remindMe = true;
    /**
     * Null until the audio screen returns result code 2; validateRecording and playRecord both
     * refuse to act while it is null or has no URL.
     */
    private Quick_Audio_Info audioInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_recmindcreate_customaudio, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception during setup is printed and swallowed, so a failure partway leaves the
        // later steps undone.
        try {
            if (rootView != null && getActivity() != null) {
                // Must run after onCreateView, because it looks up the time view through rootView.
                initDefaults(); // 初始化默认值
                initFragmentName2(); // 初始化控件
                // Needs the views found by the previous call; run earlier, every view here would
                // still be null.
                bindClickListeners(); // 绑定监听器
                initContactGrid(); // 初始化联系人列表
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化默认值
     */
    private void initDefaults() {
        setDefaultRemindTime();
    }

    /**
     * 设置默认提醒时间（当前时间）
     */
    private void setDefaultRemindTime() {
        // Takes the current moment and zeroes seconds and milliseconds, so the default is a whole
        // minute: 10:15:42.123 becomes 10:15:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String currentTimeString = TimestampUtils.formatMillis(calendar.getTimeInMillis());

        remindTimeView = (TextView) rootView.findViewById(R.id.tv_remindtime);
        if (ReminderFormatter.isNotEmptyOrNull(currentTimeString)) {
            remindTimeView.setText(currentTimeString);
            // Stores the formatted string in the inherited remindTime field only when formatting
            // produced text; otherwise the field keeps its earlier value.
            remindTime = currentTimeString;
        }
        // 填充默认日期
        fillDefaultDate(remindTimeView);
    }

    /**
     * 初始化控件
     */
    public void initFragmentName2() {
        // 初始化各个视图控件
        remindTimeView = (TextView) rootView.findViewById(R.id.tv_remindtime);
        cycleView = (TextView) rootView.findViewById(R.id.tv_zq);
        cycleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zq);
        addPersonIcon = (ImageView) rootView.findViewById(R.id.remind_add_person);
        contactGrid = (GridView) rootView.findViewById(R.id.remind_gv);
        recordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_record);
        jingCaiIcon = (ImageView) rootView.findViewById(R.id.iv_jingcai);
        jingCaiIcon.setImageResource(R.drawable.remindcreate_jingcaiaudio_select);
        recordConfirmIcon = (ImageView) rootView.findViewById(R.id.iv_record_confirm02);

        recordTextIcon = (ImageView) rootView.findViewById(R.id.iv_record_text);
        rerecordIcon = (ImageView) rootView.findViewById(R.id.iv_rerecord_begin);
        reselectIcon = (ImageView) rootView.findViewById(R.id.iv_chonglu);
        reselectIcon.setImageResource(R.drawable.remind_chongxuan);
        remindMeIcon = (ImageView) rootView.findViewById(R.id.iv_remind_myself);
        bottomIcon = (ImageView) rootView.findViewById(R.id.iv_bottom);
        resultLayout= (RelativeLayout) rootView.findViewById(R.id.relative03);
        hideKeyboard(bottomIcon); // 隐藏键盘
    }

    /**
     * 绑定点击监听器
     */
    public void bindClickListeners() {
        bottomIcon.setOnClickListener(this); // 底部按钮
        addPersonIcon.setOnClickListener(this); // 添加联系人按钮
        remindMeIcon.setOnClickListener(this); // 提醒自己按钮
        remindTimeView.setOnClickListener(this); // 提醒时间
        cycleLayout.setOnClickListener(this); // 提醒周期
        recordLayout.setOnClickListener(this);// 录音布局
        recordTextIcon.setOnClickListener(this); // 录音文本
        recordConfirmIcon.setOnClickListener(this);// 录音确认
        rerecordIcon.setOnClickListener(this); // 重新录音
        reselectIcon.setOnClickListener(this); // 重新选择
    }

    /**
     * 初始化联系人列表
     */
    void initContactGrid() {
        contactAdapter = new RemindContactAdapter(getActivity(), true);
        contactGrid.setAdapter(contactAdapter);
    }

    /**
     * 各个视图控件点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bottom:
                // The checks short-circuit left to right, so a missing audio clip is reported
                // first and stops the date and contact checks from running.
                if (validateRecording() && validateDate(remindTimeView) && validateContacts(remindMe,contactAdapter)){
                    submitRemind();
                }
                break;
            case R.id.iv_remind_myself: // 提醒自己图标点击事件
                toggleRemindMe();
                break;

            case R.id.iv_rerecord_begin: // 播放语音
                playRecord();
                break;

            // Both the reselect icon and the record layout open the same audio screen.
            case R.id.iv_chonglu: // 点击重新选择
                openQuickAudio();
                break;

            case R.id.tv_remindtime: // 设置提醒时间
                showTimePicker(remindTimeView);
                break;

            case R.id.rl_zq: // 选择提醒周期
                showRepeatPopup(cycleLayout,cycleView,remindTimeView);
                break;

            case R.id.remind_add_person: // 添加联系人
                openContactPicker();
                break;

            case R.id.rl_record: //点击录音布局
                openQuickAudio();
                break;
        }
    }

    /**
     * 验证是否已选择精彩语音
     */
    @Override
    public boolean validateRecording() {
        boolean flag = true;
        // Fails when no clip has been returned yet, or when the returned clip has an empty URL,
        // and shows a toast asking the user to pick the audio again.
        if (audioInfo == null || ReminderFormatter.isEmptyOrNull(audioInfo.getUrl())){
            ToastUtils.showShortToast("请重新选择精彩语音");
            flag =false;
        }
        return flag;
    }

    /**
     * 打开精彩语音选择页面
     */
    private void openQuickAudio() {
        Intent intent = new Intent(getActivity(), Quick_Audio_Activity.class);
        // Request code 0 is not inspected later; onActivityResult dispatches on the result code
        // alone.
        startActivityForResult(intent, 0);
    }


    private void playRecord() {
        // 播放录音
        if (audioInfo != null && ReminderFormatter.isNotEmptyOrNull(audioInfo.getUrl())) {
            // Passes the clip URL and the play icon to the inherited togglePlay, which handles
            // starting and stopping playback.
            togglePlay(audioInfo.getUrl(), false,rerecordIcon);

        } else {
            ToastUtils.showShortToast("文件不存在");
        }
    }
    /**
     * 释放录音资源
     */
    private void releaseResources() {

        // Releases both the sound pool and the player. Each is skipped when
        // null.
        if (getSoundPool() != null) {
            // Called from onDestroy, so both the pool and the player are released when the
            // fragment goes away.
            getSoundPool().release();
        }

        if (getAudioPlayer() != null) {
            getAudioPlayer().stop();
        }

    }
    /**
     * 提交提醒请求到服务器
     */
    private void submitRemind() {

        // 发起网络请求到服务器，提交信息
        ConfiguredApiResponseHandler mHandler = new ConfiguredApiResponseHandler(getActivity(),
                AppConstants.NEED_CANCEL_FLAG);
        mHandler.setListener(new JindCaiAudioRemindCallback(this));
        try {

            // audioInfo is known to be non-null here, because onClick calls this only after
            // validateRecording has passed.
            Map<String, String> params = new HashMap<String, String>();
            params.put("content", audioInfo.getUrl());
            // Content type "2" marks the content as an audio URL rather than text.
            params.put("contentType", "2");
            params.put("duration", audioInfo.getDuration()+"");
            params.put("remindMe", boolToFlag(remindMe));
            params.put("cellphones", getPhoneNumbersJson(contactAdapter));
            params.put("topicData", "");
            // The cron expression and the remind time are both derived from the text of the cycle
            // view.
            params.put("cronExp", getContentWithTime(cycleView));
            params.put("remindTime", getTimeMillisText(getContentWithTime(cycleView)));
            // The clip's id goes out as templateId, so the server can tell which prepared audio
            // was chosen.
            params.put("templateId", audioInfo.getId()+"");
            Logger.debug(TAG6,
                    "commit fields:content:" + audioInfo.getUrl() + "remindme:" + boolToFlag(remindMe)+
                    "cellphones:" + getPhoneNumbersJson(contactAdapter)
                    +"topicData:" + getTopicJson()+"duration"+audioInfo.getDuration()+
                    "cronExp:"+getContentWithTime(cycleView)+"remindTime:"+getTimeMillisText(getContentWithTime(cycleView)));

            // The server reply goes to JindCaiAudioRemindCallback, which was attached to the
            // handler above.
            mHandler.request("http://service.example/api/remindv2/create", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Result code 1 comes from the contact picker; the selected contacts are appended to
            // the grid's adapter instead of replacing its list.
            if (resultCode == 1) { // 返回值为 1 时代表联系人的Intent

                if (data != null && data.getExtras()!= null){
                    Bundle data01 = data.getExtras();
                    if (data01.getSerializable("REMIND_SelectContacts")!=null) {
                        ArrayList sl = (ArrayList) data01
                                .getSerializable("REMIND_SelectContacts");
                        contactAdapter.addModels(sl);
                        Logger.info(TAG6,"onactivity serlist:"+JSON.toJSONString(sl));
                    }
                }
            } else if (resultCode == 2) { // 返回值为 2 语音

                // A null intent or missing extras throws here and is caught below, leaving
                // audioInfo unchanged.
                audioInfo = (Quick_Audio_Info) data.getExtras().getSerializable("audio_Info");
                showAudioResult();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showAudioResult() {
        // Swaps the record prompt for the result panel, which carries the play and reselect icons.
        resultLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    private void toggleRemindMe() {
        // 切换提醒自己按钮图标
        if (remindMe) {
            // The icon follows the flag: unchecked when turning it off, checked when turning it
            // on.
            remindMeIcon.setImageResource(R.drawable.register_wh_unchecked);
            remindMe = false;
        }else{
            remindMeIcon.setImageResource(R.drawable.register_wh_checked);
            remindMe = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment is no longer in the foreground.
        hideKeyboard(remindTimeView); //隐藏键盘
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors from releasing audio are printed, so destruction always completes.
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
