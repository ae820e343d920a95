/*
 * Builds a new reminder as either typed text or recorded audio, lets the user pick a time, a
 * repeat cycle, recipients and whether to remind themselves, then submits it to the reminder
 * service. Intent extras, each paired with a matching "prev_page" value, decide which panels,
 * banner and recipients appear at start. Recording runs AudioRecorder alongside a RecordTimer
 * thread that writes elapsed seconds into the "count" and "vtime" keys of the "config" preferences
 * and posts ticks to RecordHandler. The confirm button, the handler and uploadRemind read those
 * keys back. Submission validates input, then either uploadAudio posts the recorded file or
 * uploadRemind sends the create request directly.
 */
package com.evrobex.app.view;

import static com.evrobex.app.util.ReminderFormatter.isEmptyOrNull;
import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;
import static com.evrobex.app.util.ReminderFormatter.buildCronExpression;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.audio.AudioRecorder;
import com.evrobex.app.audio.RecordErrorHandler;
import com.evrobex.app.bean.Quick_Audio_Info;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.RequestSigner;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.ViewUtils;
import com.evrobex.app.view.adapter.HomeGridAdapter;
import com.evrobex.app.view.coustom.address.SortModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.params.HttpConnectionParams;

/**
 * 新建提醒页面
 */
public class Remind_Create_Activity extends BaseActivity implements
        View.OnClickListener {

    /** log tag */
    private static final String LOG_TAG = "Remind_New_Activity";

    /**
     * The only recorder type that startRecording and stopRecording handle, and the value both
     * callers pass when starting the AudioRecorder.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_AUDIO = 1;
    /**
     * Command codes stored under the "cmd" key of a message bundle; RecordHandler switches on
     * them, and the "msg" key carries the seconds, the error code or the stopped type.
     */
    private static final int CMD_TICK = 2000;
    private static final int CMD_ERROR = 2001;
    private static final int CMD_STOP = 2002;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    /**
     * Set in onCreate from the application's loader; fillTopicData checks it for null before
     * loading a banner image.
     */
    private static ImageLoader imageLoader;
    InputMethodManager inputMethodManager;
    private ImageView backButton;
    private TextView ignoreText, titleText;

    EditText remindEditText;// 文字编辑框
    TextView remindCountText; // 提醒内容数量
    RelativeLayout textPanel; // 文字页面
    ImageView recordTextButton; // 录音、文字切换
    ImageView recordBeginButton;// 录音按钮
    private AnimationDrawable recordAnimation; // 动画
    ImageView recordConfirmButton;// 录音完成按钮
    RelativeLayout recordPanel;// 录音页面
    private TextView countdownText;
    ImageView rerecordBeginButton;// 重录音按钮
    ImageView rerecordButton; // 重新录音语音 、重新选择语音
    LinearLayout playLayout; // 播放
    ImageView alarmButton; // 提醒时间

    private AudioRecorder audioRecorder;
    private String userUid;
    private LinearLayout contentLayout;
    private RelativeLayout audioPanel; // 语音页面
    private FrameLayout bannerLayout; // banner View
    private TextView weatherCityText; // 天气
    private TextView weatherTempText;// 气温
    private ImageView backgroundImage;// 背景
    private TextView bannerDescText; // 描述
    private ImageView locationIcon; // 定位
    private ImageView mengcengImage;// 蒙层
    private RelativeLayout zqLayout; // 周期
    private TextView zqText;
    RelativeLayout optionsPanel;// 提醒时间
    private TextView remindTimeText; // 时间
    ImageView addPersonButton;
    ImageView reducePersonButton; // 减人
    LinearLayout optionsLayout; // 提醒给他
    ImageView remindMyselfButton;// 给自己提醒
    RelativeLayout remindMyselfPanel;
    GridView contactsGrid; // 联系人
    ImageView bottomButton; // 提醒
    private SharedPreferences preferences;
    String rawRemindText;
    private HomeGridAdapter contactAdapter;
    private SoundPool soundPool;
    private RecordHandler uiHandler;
    private RecordTimer recordTimer;
    private Quick_Audio_Info quickAudioInfo; // 快捷语音
    final int defaultTimeLimit = AppConstants.MAX_ITEMS; // 默认时间限制
    int timeLimit = defaultTimeLimit; // 录音时间限制

    /**
     * Chooses between the text and audio paths in submitRemind and uploadRemind; onCreate sets it
     * from the IS_REMIND_TEXT extra, and the confirm and quick-audio paths set it to false.
     */
    private boolean isTextMode = false; // 默认语音模式

    /**
     * Toggled by the remind-myself panel; while false, submitRemind demands at least one contact,
     * and uploadRemind sends it as "remindMe" "1" or "0".
     */
    private boolean remindMe = true;// 是否勾选 提醒自己,默认勾选 true

    /**
     * Result code that onActivityResult requires from the contact picker before it reads the
     * returned list.
     */
    private int resultCode = 1; // resultcode

    /**
     * Recipients for the reminder, replaced by JSON from the intent or from the
     * "total_list_contacts" preference and merged in onActivityResult. uploadRemind sends their
     * phone numbers and saveRecentContacts their names.
     */
    private List<SortModel> contacts = new ArrayList<SortModel>();

    /**
     * Whether the contact adapter shows delete marks; the reduce button flips it, and a fresh
     * contact result resets it to false.
     */
    private boolean isContactsReduced = false;

    /**
     * Checked by submitRemind to refuse a second create once a reminder has been made.
     */
    boolean isRemindCreated = false;

    private boolean isExiting = false;

    /**
     * -1 means no recording is active; startRecording sets it only after the recorder reports
     * success, and stopRecording puts it back to -1. A start while it is not -1 posts an error
     * instead.
     */
    private int activeRecordType = -1;

    /**
     * Value sent as "content" by uploadRemind: the trimmed text or hint in text mode, or the
     * quick-audio URL when a template was chosen.
     */
    String remindContent = "";

    /**
     * Cleared in onPause and never set again, so onResume forces the keyboard only on the resume
     * before the first pause.
     */
    private boolean isPageVisible = true; // 页面可见性

    /**
     * 30000 ms, used as both the connection and the socket timeout of the upload client.
     */
    private final int HTTP_TIMEOUT = 30 * 1000;

    /**
     * Banner height in dp, converted to pixels in initBanner.
     */
    private int bannerHeight = AppConstants.LIST_WIDTH_DP;

    /**
     * Preference flag for the first-use overlay; a missing key reads as true so the overlay shows,
     * and tapping the overlay writes false so it is not shown again.
     */
    private String mengcengPrefKey = "REMIND_CREATE_MC";

    /**
     * Plays the failure sound and recording previews; released in releaseResources.
     */
    private final AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Receives what=1 with the play button as obj when playAudioWithView fails to start playback.
     */
    Handler handler = new PlayHandler(this);

    private boolean isFirstRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // uiHandler and preferences must exist before initViews, because initViews can start
        // recording, which posts to uiHandler on failure, and it reads the overlay flag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_new);

        uiHandler = new RecordHandler();// 初始化handler
        preferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        AppContext.timelineNeedsRefresh = false;
        userUid = preferences.getString("uid", "");
        // 清空
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("total_list_contacts", "");
        editor.commit();

        dateFormatType = AppConstants.LABEL_NONE;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        AppContext app = (AppContext) getApplication();
        imageLoader = app.getImageLoader();

        // Views are found before listeners are bound, since bindListeners attaches to the fields
        // that initViews fills.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        ignoreText = (TextView) findViewById(R.id.tv_ignore);
        titleText = (TextView) findViewById(R.id.tv_title);
        ignoreText.setVisibility(View.GONE);
        titleText.setText("新建");
        remindEditText = (EditText) findViewById(R.id.et_remindtext);
        remindCountText = (TextView) findViewById(R.id.tv_remindtext_num);
        textPanel = (RelativeLayout) findViewById(R.id.relative01);
        recordTextButton = (ImageView) findViewById(R.id.iv_record_text);
        recordBeginButton = (ImageView) findViewById(R.id.iv_record_begin);
        // The record button's background must be an AnimationDrawable in the layout, or this cast
        // throws ClassCastException.
        recordAnimation = (AnimationDrawable) recordBeginButton.getBackground();

        recordConfirmButton = (ImageView) findViewById(R.id.iv_record_confirm02);
        recordPanel = (RelativeLayout) findViewById(R.id.relative02);
        countdownText = (TextView) findViewById(R.id.tv_downtime);
        audioPanel = (RelativeLayout) findViewById(R.id.relative03);
        rerecordBeginButton = (ImageView) findViewById(R.id.iv_rerecord_begin);
        rerecordButton = (ImageView) findViewById(R.id.iv_chonglu);
        playLayout = (LinearLayout) findViewById(R.id.linear_play);

        optionsPanel = (RelativeLayout) findViewById(R.id.relative04);
        alarmButton = (ImageView) findViewById(R.id.iv_alarm);
        optionsLayout = (LinearLayout) findViewById(R.id.relative05);
        addPersonButton = (ImageView) findViewById(R.id.remind_add_person);
        reducePersonButton = (ImageView) findViewById(R.id.remind_reduce_person);
        remindMyselfButton = (ImageView) findViewById(R.id.iv_remind_myself);
        remindMyselfPanel = (RelativeLayout) findViewById(R.id.relative06);
        bottomButton = (ImageView) findViewById(R.id.iv_bottom);
        bottomButton.setVisibility(View.GONE);

        remindTimeText = (TextView) findViewById(R.id.tv_remindtime);
        contactsGrid = (GridView) findViewById(R.id.remind_gv);
        contentLayout = (LinearLayout) findViewById(R.id.linear);

        mengcengImage = (ImageView) findViewById(R.id.iv_remind_create_mc);
        zqLayout = (RelativeLayout) findViewById(R.id.rl_zq);
        zqText = (TextView) findViewById(R.id.tv_zq);
        // Must run before the code below, which uses bannerLayout, bannerDescText and the weather
        // views.
        initBanner();

        // 设置时间
        Calendar cal = Calendar.getInstance();
        // Truncates now to the whole minute, e.g. 09:41:37.512 becomes 09:41:00.000, and that
        // formatted text becomes the shown time and sessionId.
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String timeMin = TimestampUtils.formatMillis(cal.getTimeInMillis());
        if (isNotEmptyOrNull(timeMin)) {
            remindTimeText.setText(timeMin);
            this.sessionId = timeMin;
        }
        // 传入了提醒日期时，保留当前时分
        if (getIntent().getLongExtra(
                AppConstants.TIMELINE_INTENT_REMIND_TIME, 0) != 0) {
            // A passed date keeps the current hour and minute: midnight of the passed day with now
            // at 14:25 becomes that day at 14:25. Only the text changes here; sessionId picks it
            // up at the end of this method.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            cal.setTimeInMillis(getIntent().getLongExtra(
                    AppConstants.TIMELINE_INTENT_REMIND_TIME, 0));
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            String remindTime = TimestampUtils.formatMillis(cal
                    .getTimeInMillis());
            remindTimeText.setText(remindTime);
        }
        // Names the screen that opened this one; each branch below needs both its extra and the
        // matching prev_page value.
        String prePage = getIntent().getStringExtra("prev_page");
        String quickContacts = getIntent().getStringExtra(
                "quick_contacts");
        // Quick-contacts entry: shows the text panel with options, shows the overlay on first use
        // with the keyboard dismissed, and fills the grid from the passed JSON.
        if (!TextUtils.isEmpty(quickContacts)
                && "quick_contacts".equals(prePage)) {
            // 快捷
            textPanel.setVisibility(View.VISIBLE);
            recordPanel.setVisibility(View.GONE);
            audioPanel.setVisibility(View.GONE);
            if (preferences.getBoolean(mengcengPrefKey, true)) {
                mengcengImage.setVisibility(View.VISIBLE);
                mengcengImage
                        .setImageResource(R.drawable.remind_create_mengceng_txt);
                inputMethodManager.hideSoftInputFromWindow(
                        remindEditText.getWindowToken(), 0); // 隐藏键盘
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            showOptions();
            reducePersonButton.setVisibility(View.VISIBLE);
            // Replaces contacts with the parsed list and builds the grid adapter around that same
            // list.
            contacts = JSON.parseArray(quickContacts, SortModel.class);
            contactAdapter = new HomeGridAdapter(getApplicationContext(),
                    contacts, isContactsReduced);
            contactsGrid.setAdapter(contactAdapter);

            remindEditText
                    .setHint(getResources().getText(R.string.remind_new_quick_text));
        }
        String heContacts = getIntent().getStringExtra("remind_he");
        // Remind-him entry: the same contact parsing as above, leaving the panels at their
        // defaults.
        if (isNotEmptyOrNull(heContacts) && "remind_he".equals(prePage)) {
            // 提醒他
            reducePersonButton.setVisibility(View.VISIBLE);
            contacts = JSON.parseArray(heContacts, SortModel.class);
            contactAdapter = new HomeGridAdapter(getApplicationContext(),
                    contacts, isContactsReduced);
            contactsGrid.setAdapter(contactAdapter);
        }
        boolean longRecord = getIntent().getBooleanExtra("onLong", false);
        if (longRecord && "onLong".equals(prePage)) {
            // 长按语音
            initPageName();
            isTextMode = false;
        }

        // Read after the branches above and before the banner code, because showBanner picks its
        // template from this flag; a missing extra means audio mode.
        isTextMode = getIntent().getBooleanExtra("IS_REMIND_TEXT", false);
        // A topic entry fills the banner from the topic; any other entry shows the default
        // description text.
        if (getIntent().getBooleanExtra(AppConstants.BANNER_KEY_ALT, false)
                && AppConstants.BANNER_KEY.equals(prePage)) {
            // 话题数据的展现
            fillTopicData();
        } else {
            showBanner(false);
        }
        // An edit entry calls showBanner again with true, which also reveals the options.
        if (getIntent().getBooleanExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON,
                false)
                && AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE.equals(prePage)) {
            showBanner(true);
        }
        if (isTextMode) {
            remindEditText.requestFocus();
            remindEditText.setEnabled(true);
            remindEditText.setCursorVisible(true);
            textPanel.setVisibility(View.VISIBLE);
            recordPanel.setVisibility(View.GONE);
        } else {
            // 直接开始录音
            if (!longRecord && isEmptyOrNull(quickContacts)) {
                if (!AppConstants.QUICK_AUDIO_KEY.equals(getIntent().getStringExtra(
                        "prev_page"))) {
                    bannerLayout.setVisibility(View.GONE);
                    recordAnimation.start();
                    int type = TYPE_TEXT;
                    startRecording(type);
                }

            }
        }
        // Text-mode overlay on first use: the options are shown behind it and the keyboard is
        // dismissed.
        if (isTextMode && preferences.getBoolean(mengcengPrefKey, true)) {
            mengcengImage.setVisibility(View.VISIBLE);
            mengcengImage.setImageResource(R.drawable.remind_create_mengceng_txt);
            showOptions();
            inputMethodManager.hideSoftInputFromWindow(
                    mengcengImage.getApplicationWindowToken(), 0); // 隐藏键盘
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Quick-audio entry: the re-record button becomes re-choose, and a non-null quickAudioInfo
        // makes preview, re-record and submit use the template's URL, duration and id instead of a
        // recording.
        if (AppConstants.QUICK_AUDIO_KEY.equals(getIntent().getStringExtra(
                "prev_page"))) {
            // 快捷语音-重新选择
            isTextMode = false;
            bannerLayout.setVisibility(View.VISIBLE);
            rerecordButton.setImageResource(R.drawable.remind_chongxuan);
            initPageName();
            quickAudioInfo = (Quick_Audio_Info) getIntent().getSerializableExtra(
                    "audio_Info");
            if (quickAudioInfo != null && isNotEmptyOrNull(quickAudioInfo.getName())) {
                bannerDescText.setText(quickAudioInfo.getName());
            }
            Logger.log(LOG_TAG, "audio_Info :" + quickAudioInfo);
        }

        ViewUtils.adjustLayout(textPanel);

        // Copies the final shown time into sessionId, so a passed date or a topic time set above
        // becomes the time uploadRemind parses.
        if (isNotEmptyOrNull(remindTimeText.getText().toString())) {
            this.sessionId = remindTimeText.getText().toString().trim();
        }
    }

    /**
     * Shows the finished-audio panel with its first-use overlay and the reminder options, hiding
     * the text and recording panels.
     */
    private void initPageName() {
        textPanel.setVisibility(View.GONE);
        recordPanel.setVisibility(View.GONE);
        audioPanel.setVisibility(View.VISIBLE);
        if (preferences.getBoolean(mengcengPrefKey, true)) {
            mengcengImage.setVisibility(View.VISIBLE);
            // 完成蒙层
            mengcengImage.setImageResource(R.drawable.remind_create_mengceng_audio);
        }
        showOptions();
    }

    /**
     * Hides the weather views and shows a description that depends on isTextMode; for an edit it
     * also shows the options.
     */
    private void showBanner(boolean isEditRemind) {
        locationIcon.setVisibility(View.GONE);
        weatherCityText.setVisibility(View.GONE);
        weatherTempText.setVisibility(View.GONE);
        bannerDescText.setVisibility(View.VISIBLE);
        if (isTextMode) {
            bannerDescText.setText(getResources().getText(R.string.remind_new_banner_txt));// 文字模板
        } else {
            bannerDescText
                    .setText(getResources().getText(R.string.remind_new_banner_video));// 语音模板
        }
        if (isEditRemind) {
            showOptions();
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // Converts bannerHeight from dp to pixels for the banner layout and caches the banner
        // child views for later topic filling.
        bannerLayout = (FrameLayout) findViewById(R.id.fl_banner);
        bannerLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
        params.height = DensityUtils.dpToPx(getApplicationContext(), bannerHeight);
        bannerLayout.setLayoutParams(params);
        weatherCityText = (TextView) findViewById(R.id.weather_city);
        weatherTempText = (TextView) findViewById(R.id.weather_temprature);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        bannerDescText = (TextView) findViewById(R.id.tv_remind_desc); // 描述
        locationIcon = (ImageView) findViewById(R.id.iv_loc);
    }

    /**
     * 显示 提醒选项
     */
    final void showOptions() {
        // Makes all four option views visible; the re-record path sets the same four INVISIBLE
        // while recording.
        optionsPanel.setVisibility(View.VISIBLE); // 提醒时间
        optionsLayout.setVisibility(View.VISIBLE); // 提醒选项
        remindMyselfPanel.setVisibility(View.VISIBLE); // 提醒自己
        bottomButton.setVisibility(View.VISIBLE); // 提醒按钮
    }

    /**
     * 填充话题数据
     */
    private void fillTopicData() {
        // Fills the text, time and banner from the Topic passed under TOPIC_KEY; with no topic
        // only the options are shown.
        showOptions();
        Topic topic = (Topic) getIntent().getSerializableExtra(AppConstants.TOPIC_KEY);
        Logger.log(LOG_TAG, "topic :" + topic);
        if (topic != null) {
            if (isNotEmptyOrNull(topic.getClickContent())) {
                remindEditText.setText(topic.getClickContent());
            }
            // Type 1 adds an offset to now, e.g. 3600000 ms gives one hour from now; type 2 shows
            // the value as an absolute time; any other type keeps the minute-truncated default.
            int timeType = topic.getClickTimeType();
            long time = topic.getClickRemindTime();
            switch (timeType) {
                case 1:
                    // 从当前时间开始计算
                    Calendar remindTime = Calendar.getInstance();
                    remindTime.setTimeInMillis(System.currentTimeMillis());
                    long addTime = remindTime.getTimeInMillis() + time;
                    remindTimeText.setText(TimestampUtils.formatMillis(addTime));
                    break;

                case 2:
                    // 直接展现时间
                    if (isNotEmptyOrNull(time + "")) {
                        remindTimeText.setText(TimestampUtils.formatMillis(time));
                    }
                    break;

                default:
                    break;
            }

            // Type 0 shows only the background image. Type 1 shows weather text when a payload
            // exists.
            switch (topic.getTopicType()) {
                case 0:
                    backgroundImage.setVisibility(View.VISIBLE);
                    weatherCityText.setVisibility(View.GONE);
                    weatherTempText.setVisibility(View.GONE);
                    bannerDescText.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.GONE);
                    if (isNotEmptyOrNull(topic.getTitle())) {
                        weatherCityText.setText(topic.getTitle());
                    }
                    if (isNotEmptyOrNull(topic.getName())) {
                        weatherTempText.setText(topic.getName());
                    }
                    Logger.log(LOG_TAG, "  imageLoader:" + imageLoader
                            + "  topic.getBackgroundImg():"
                            + topic.getBackgroundImg());
                    if (isNotEmptyOrNull(topic.getBackgroundImg())
                            && imageLoader != null) {
                        Logger.log(LOG_TAG, "  imageLoader:" + imageLoader
                                + "  topic.getBackgroundImg():"
                                + topic.getBackgroundImg());
                        imageLoader.displayImage(topic.getBackgroundImg(),
                                backgroundImage);
                    }
                    break;

                case 1:
                    if (topic.getPayload() != null) {
                        backgroundImage.setVisibility(View.VISIBLE);
                        locationIcon.setVisibility(View.VISIBLE);
                        weatherCityText.setVisibility(View.VISIBLE);
                        weatherTempText.setVisibility(View.VISIBLE);
                        bannerDescText.setVisibility(View.GONE);
                        // City, weather and wind are joined, e.g. city "A", weather "Sunny", wind
                        // "N3" give "A:SunnyN3"; empty parts are skipped.
                        StringBuilder tService = new StringBuilder();

                        Topic.TopicPayload payload = topic
                                .getPayload();
                        if (!TextUtils.isEmpty(payload.getCity())) {
                            tService.append(payload.getCity()).append(":");
                        }
                        if (!TextUtils.isEmpty(payload.getWeather())) {
                            tService.append(payload.getWeather());
                        }
                        if (!TextUtils.isEmpty(payload.getWind())) {
                            tService.append(payload.getWind());
                        }
                        weatherCityText.setText(tService.toString());

                        // Temperature, when present, is followed by " PM2.5:" and the pm25 value,
                        // which is appended even when missing.
                        StringBuilder tText = new StringBuilder();
                        if (payload.getTemperature() != null) {
                            tText.append(payload.getTemperature());
                        }
                        tText.append(" PM2.5:").append(payload.getPm25());
                        weatherTempText.setText(tText.toString());
                        if (isNotEmptyOrNull(topic.getBackgroundImg())
                                && imageLoader != null) {
                            imageLoader.displayImage(topic.getBackgroundImg(),
                                    backgroundImage);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        isPageVisible = false;
        super.onPause();
    }

    @Override
    void bindListeners() {
        // Every clickable view routes to onClick, which dispatches on the view id; the edit box
        // also gets text, editor-action and focus listeners.
        recordTextButton.setOnClickListener(this);
        recordConfirmButton.setOnClickListener(this);
        rerecordBeginButton.setOnClickListener(this);
        rerecordButton.setOnClickListener(this);
        zqLayout.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        remindTimeText.setOnClickListener(this);
        addPersonButton.setOnClickListener(this);
        reducePersonButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        optionsPanel.setOnClickListener(this);
        optionsLayout.setOnClickListener(this);
        remindMyselfPanel.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        mengcengImage.setOnClickListener(this);
        remindEditText.addTextChangedListener(new RemindTextWatcher(this));
        remindEditText.setOnEditorActionListener(new RemindEditorActionListener(this));
        remindEditText.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    @Override
    void initData() {
    }

    @Override
    public void onClick(View view) {
        // Fetches the shared recorder on every click; its record file is what the text-toggle case
        // deletes.
        AudioRecorder audioRecorder = AudioRecorder.getInstance(this);
        File record = audioRecorder.getRecordFile();
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                // Marks the exit, stops any recording and zeroes the counters through
                // releaseResources before finishing.
                isExiting = true;
                releaseResources();
                finish();
                inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
                break;
            case R.id.iv_bottom:// 提醒
                submitRemind();
                break;
            case R.id.relative06:// 提醒自己
                // Flips remindMe and its checkbox image.
                if (remindMe) { // 已选中时，点击取消
                    remindMyselfButton.setImageResource(R.drawable.register_wh_unchecked);
                    remindMe = false;
                } else { // 未选中时，点击选中
                    remindMyselfButton.setImageResource(R.drawable.register_wh_checked);
                    remindMe = true;
                }
                inputMethodManager.hideSoftInputFromWindow(
                        remindMyselfPanel.getWindowToken(), 0); // 隐藏键盘
                break;
            case R.id.iv_record_text:// 录音、文字切换
                // Switching to text deletes any recorded file and closes this screen.
                if (record != null && record.exists()) {
                    record.delete();
                }
                releaseResources();
                finish();
                break;
            case R.id.iv_record_confirm02:// 录音完成按钮
                // "count" holds the seconds written by RecordTimer; below AppConstants.MAX_RETRY
                // the recording is rejected with a toast, otherwise recording stops and the audio
                // panel and options appear.
                int videoSeconds = preferences.getInt("count", 0);
                if (videoSeconds < AppConstants.MAX_RETRY) {
                    Toast.makeText(getApplicationContext(), "最少录音时长为3秒", Toast.LENGTH_SHORT).show();
                } else {
                    bannerLayout.setVisibility(View.VISIBLE);
                    textPanel.setVisibility(View.GONE);
                    recordPanel.setVisibility(View.GONE);
                    audioPanel.setVisibility(View.VISIBLE);
                    showOptions();
                    isTextMode = false;
                    recordAnimation.stop();
                    stopRecording();
                    if (preferences.getBoolean(mengcengPrefKey, true)) {
                        mengcengImage.setVisibility(View.VISIBLE);
                        mengcengImage
                                .setImageResource(R.drawable.remind_create_mengceng_audio);
                    }
                }
                break;
            case R.id.iv_rerecord_begin: // 重听
                // Without a quick template the local recording is played by path with flag true;
                // with one its URL is played through the context overload with flag false.
                if (quickAudioInfo == null) {
                    File recordAudio = audioRecorder.getRecordFile();
                    if (recordAudio != null
                            && isNotEmptyOrNull(recordAudio.getAbsolutePath())) {
                        togglePlayback(recordAudio.getAbsolutePath(), true);
                    } else {
                        ToastUtils.showShortToastIn(getApplicationContext(), "文件不存在");
                    }
                } else {
                    if (isNotEmptyOrNull(quickAudioInfo.getUrl())) {
                        togglePlayback(quickAudioInfo.getUrl(), false);
                    } else {
                        ToastUtils.showShortToastIn(getApplicationContext(), "文件不存在");
                    }
                }
                break;
            case R.id.iv_chonglu:// 重新录音、重新选择
                // Re-record hides the options as INVISIBLE so the layout keeps its space, zeroes
                // the counters so the minimum-length check and countdown start fresh, then
                // restarts the recorder.
                if (quickAudioInfo == null) { // 非快捷提醒的重新选择 为重新录音
                    recordPanel.setVisibility(View.VISIBLE); // 录音面板
                    textPanel.setVisibility(View.GONE); // 隐藏文字
                    audioPanel.setVisibility(View.GONE); // 隐藏语音
                    optionsPanel.setVisibility(View.INVISIBLE); // 提醒时间
                    optionsLayout.setVisibility(View.INVISIBLE); // 提醒对象
                    remindMyselfPanel.setVisibility(View.INVISIBLE); // 提醒自己
                    bottomButton.setVisibility(View.INVISIBLE); // 提醒按钮
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(getResources().getText(
                            R.string.remind_new_recorder_notes));

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("count", 0);
                    editor.putInt("vtime", 0);
                    editor.commit();
                    recordAnimation.start();
                    int type = TYPE_TEXT;
                    startRecording(type);
                } else {
                    // 跳转到语音列表 进行重新选择语音
                    Intent intent = new Intent(Remind_Create_Activity.this,
                            Quick_Audio_Activity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_remindtime:// 提醒时间
                // The picker updates the shown time; the keyboard is dismissed.
                showTimePicker(remindTimeText);
                inputMethodManager.hideSoftInputFromWindow(
                        optionsPanel.getWindowToken(), 0); // 隐藏键盘
                break;
            case R.id.rl_zq: // 周期
                // The cycle text chosen here is later turned into a cron expression by
                // uploadRemind.
                showTimeOptionPopup(zqLayout, zqText, remindTimeText);
                break;
            case R.id.relative05:
                inputMethodManager.hideSoftInputFromWindow(
                        optionsLayout.getWindowToken(), 0); // 隐藏键盘
                break;
            case R.id.remind_add_person:// 加人
                // Opens the contact picker with request code 0 unless the grid is in delete mode;
                // the picked list comes back in onActivityResult.
                if (contactAdapter != null) {
                    if (!contactAdapter.isDeleteEnabled()) {
                        // 跳转至联系人分组
                        Intent intent = new Intent(Remind_Create_Activity.this,
                                Remind_SelectContact_Activity_new.class);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    Intent intent = new Intent(Remind_Create_Activity.this,
                            Remind_SelectContact_Activity_new.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.remind_reduce_person:// 减人
                // Reloads the recipients from the stored list and toggles delete mode on the
                // adapter; an empty or absent stored list does nothing.
                String contactsInfo = preferences.getString("total_list_contacts", "");
                if (!TextUtils.isEmpty(contactsInfo)) {
                    contacts = JSON.parseArray(contactsInfo, SortModel.class);
                    if (contacts != null && contacts.size() > 0) {
                        if (isContactsReduced) {
                            isContactsReduced = false;
                            contactAdapter.setShowDelete(isContactsReduced);
                            contactAdapter.setContacts(contacts);
                            contactAdapter.notifyDataSetChanged();
                        } else {
                            isContactsReduced = true;
                            contactAdapter.setShowDelete(isContactsReduced);
                            contactAdapter.setContacts(contacts);
                            contactAdapter.notifyDataSetChanged();

                        }

                    }
                }
                break;
            case R.id.iv_remind_create_mc: // 蒙层
                // Hides the overlay for good by saving false under its key; in text mode the
                // keyboard is brought back.
                mengcengImage.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(mengcengPrefKey, false).commit();
                if (isTextMode) {
                    inputMethodManager.showSoftInput(mengcengImage, 0);
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }


    // 提交提醒
    private void submitRemind() {
        // Checks run in order: login, duplicate create, content, time, recipients; each failure
        // plays the failure sound, shows a toast and stops.
        if (isEmptyOrNull(userUid)) {
            audioPlayer.play(this, "music/faile.mp3");
            Toast.makeText(getApplicationContext(), "亲，请登录!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Remind_Create_Activity.this,
                    LoginActivity.class);
            startActivity(intent);
            return;
        }

        if (isRemindCreated) {
            audioPlayer.play(this, "music/faile.mp3");
            Toast.makeText(getApplicationContext(), "提醒已经创建成功，不用重复创建", Toast.LENGTH_SHORT).show();
        } else {
            if (isTextMode) {
                // Empty text falls back to the hint, such as the quick-contacts hint; only an
                // empty hint too is rejected.
                remindContent = remindEditText.getText().toString().trim();
                if (isEmptyOrNull(remindContent)) {
                    if (isEmptyOrNull("" + remindEditText.getHint())) {
                        audioPlayer.play(this, "music/faile.mp3");
                        Toast.makeText(getApplicationContext(), "提醒内容不能为空",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        remindContent = remindEditText.getHint().toString().trim();
                    }
                }
            } else {
                // A recording must exist on disk; a quick template needs no file.
                if (quickAudioInfo == null) {
                    File audioContentFile = AudioRecorder.getInstance(this)
                            .getRecordFile();
                    if (!audioContentFile.exists()) {
                        audioPlayer.play(this, "music/faile.mp3");
                        Toast.makeText(getApplicationContext(), "请重新录音",
                                Toast.LENGTH_SHORT).show();
                        Logger.log(LOG_TAG, "重新录音");
                        return;
                    }
                }
            }
            final String remindTime = remindTimeText.getText().toString().trim();
            // Both the shown time and sessionId must be non-empty, since uploadRemind parses
            // sessionId for the time.
            if ((TextUtils.isEmpty(remindTime) || isEmptyOrNull(this.sessionId))) {
                audioPlayer.play(this, "music/faile.mp3");
                Toast.makeText(getApplicationContext(), "提醒日期不能为空",
                        Toast.LENGTH_SHORT).show();
            } else {
                String contactsInfo = preferences.getString("total_list_contacts", "");
                // With no stored list, contacts keeps whatever came from the intent or the picker;
                // a stored list replaces it, and an empty list passes only when remindMe is set.
                if (TextUtils.isEmpty(contactsInfo)) {
                    if (!remindMe) {
                        audioPlayer.play(this, "music/faile.mp3");
                        Toast.makeText(getApplicationContext(), "请选择联系人",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    contacts = JSON.parseArray(contactsInfo, SortModel.class);
                    if (contacts.size() == 0 && !remindMe) {
                        audioPlayer.play(this, "music/faile.mp3");
                        Toast.makeText(getApplicationContext(), "请选择联系人",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The progress dialog is shown before the asynchronous requests start.
                ProgressDialogUtils.showProgress(Remind_Create_Activity.this, "正在提交数据......");
                // A local recording is uploaded first; a quick template sends its URL as content;
                // text goes straight to create.
                if (!isTextMode) {
                    if (quickAudioInfo == null) {
                        uploadAudio(remindTime);
                    } else {
                        remindContent = quickAudioInfo.getUrl();
                        uploadRemind(remindTime);
                    }
                } else {
                    uploadRemind(remindTime);
                }
            }
        }
    }

    /**
     * 上传录音
     */
    private void uploadAudio(final String remindTime) {
        // Posts the recorded file as a multipart request with the app, version, timestamp, device
        // and optional token fields, plus a signature over those fields.
        String uploadURI = "https://rest.reminders.example/api/upload/file";
        File uploadFile = AudioRecorder.getInstance(this).getRecordFile();
        AsyncHttpClient fileUploadClient = new AsyncHttpClient();
        fileUploadClient.setUserAgent("DontForget_Android_V2.3.0");
        fileUploadClient.getHttpClient().getParams()
                .setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, HTTP_TIMEOUT);
        fileUploadClient.getHttpClient().getParams()
                .setParameter(HttpConnectionParams.SO_TIMEOUT, HTTP_TIMEOUT);
        RequestParams tParams = new RequestParams();

        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            tParams.put("type", "wav");
            tParams.put("file", uploadFile.getAbsoluteFile());

            // Every field put here except the file is also put in uploadRawParams below, so the
            // signature covers the same values the server receives.
            tParams.put("_appId", "YOUR_APP_ID");
            tParams.put("_password", "YOUR_APP_PASSWORD");
            tParams.put("_v", AppConstants.APP_VERSION);
            tParams.put("_s", timestamp);
            // Reading the device id through TelephonyManager needs the phone-state permission on
            // Android.
            String devNum = ((TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
            tParams.put("_deviceNumber", devNum);
            String t = preferences.getString("_t", "");
            // The token is added only when stored, and the same condition below keeps it in or out
            // of the signed map.
            if (!TextUtils.isEmpty(t)) {
                tParams.put("_t", t);
            }

            Map<String, String> uploadRawParams = new HashMap<String, String>();
            uploadRawParams.put("type", "wav");
            uploadRawParams.put("_appId", "YOUR_APP_ID");
            uploadRawParams.put("_password", "YOUR_APP_PASSWORD");
            uploadRawParams.put("_v", AppConstants.APP_VERSION);
            uploadRawParams.put("_s", timestamp);
            uploadRawParams.put("_deviceNumber", devNum);
            if (!TextUtils.isEmpty(t)) {
                uploadRawParams.put("_t", t);
            }
            // The map excludes the file; RequestSigner builds the value sent as "_sig".
            String signature = RequestSigner.signParams(uploadRawParams,
                    this);
            tParams.put("_sig", signature);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "准备上传文件");
        // POST请求
        fileUploadClient.post(uploadURI, tParams, new UploadFileResponseHandler(
                this, remindTime));
    }

    final void uploadRemind(String remindTime) {

        // Responses to the create request go to RemindCreateCallback.
        ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(
                getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        apiHandler.setListener(new RemindCreateCallback(this));
        String apiURI_Create = "https://rest.reminders.example/api/remindv2/create";
        Map<String, String> params = new HashMap<String, String>();
        try {
            // contentType "1" is text with duration "0"; "2" is audio.
            if (isTextMode) {
                params.put("content", this.remindContent);
                params.put("contentType", "1");// 文字
                params.put("duration", "0");// 语音时长
            } else {
                params.put("content", this.remindContent);
                params.put("contentType", "2");
                if (quickAudioInfo == null) {
                    // A recorded count of 2 or more is sent one lower, e.g. 5 becomes "4"; 0 and 1
                    // are sent as they are. A quick template sends its own duration.
                    int duration = preferences.getInt("count", 0);
                    if (duration >= 2) {
                        params.put("duration", (duration - 1) + "");
                    } else {
                        params.put("duration", duration + "");
                    }
                    Logger.log(LOG_TAG, "duration:" + duration);
                } else {
                    int time = quickAudioInfo.getDuration();
                    params.put("duration", time + "");
                }
            }
            // remindMe
            if (remindMe) {
                params.put("remindMe", "1");
                Logger.log(LOG_TAG, "remind Me:" + remindMe);
            } else {
                params.put("remindMe", "0");
                Logger.log(LOG_TAG, "remind Me:" + remindMe);
            }
            // phones
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < contacts.size(); i++) {
                String phone = contacts.get(i).getPhonenum();
                Logger.log(LOG_TAG, "remind create :" + contacts.get(i) + "");
                list.add(phone);
            }
            params.put("cellphones", JSON.toJSONString(list));
            // fill topic data here
            Topic topic = (Topic) getIntent().getSerializableExtra(
                    AppConstants.TOPIC_KEY);
            // The topic that opened the screen is sent as JSON, or an empty string when there is
            // none.
            String topicDataStr = topic != null ? JSON.toJSONString(topic) : "";
            params.put("topicData", topicDataStr);
            // A non-empty cron expression built from the cycle text means a repeating reminder and
            // sends remindTime "0"; otherwise the parsed millis are sent for a single reminder.
            long time = TimestampUtils.parseMinuteToMillis(sessionId);
            String cronExp = buildCronExpression(zqText.getText().toString().trim(),
                    time);
            Logger.log(LOG_TAG, " cronExp:" + cronExp);
            params.put("cronExp", cronExp);
            // remindTime
            if (isNotEmptyOrNull(cronExp)) {
                params.put("remindTime", "0"); // 长期或者循环提醒时 为0
            } else {
                params.put("remindTime", time + "");
                // 单次
            }
            // templateId
            if (quickAudioInfo != null) {
                params.put("templateId", quickAudioInfo.getId() + "");
            }
            // 发送请求
            apiHandler.request(apiURI_Create, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code equal to the field (1) with extras is read; any other result leaves
        // the recipients as they are.
        if (resultCode == this.resultCode && intent != null
                && intent.getExtras() != null) {
            String infos = intent.getExtras().getString("total_list_contacts");
            Logger.log(LOG_TAG, "onactivity infos:" + infos);
            if (!TextUtils.isEmpty(infos)) {
                isContactsReduced = false; // 初始化是否 正在减人
                List<SortModel> tempContacts = JSON.parseArray(infos,
                        SortModel.class);
                // New picks are merged without duplicates by SortModel equality, e.g. [A,B] plus
                // [B,C] gives [A,B,C]; an empty list is replaced outright, creating the adapter if
                // needed.
                if (contacts.size() > 0) {
                    for (int i = 0; i < tempContacts.size(); i++) {
                        SortModel sortModel = tempContacts.get(i);
                        if (!contacts.contains(sortModel)) {
                            contacts.add(sortModel);
                        }
                    }
                    contactAdapter.setContacts(contacts);
                    contactAdapter.notifyDataSetChanged();
                } else {
                    contacts = tempContacts;
                    if (contactAdapter == null) {
                        contactAdapter = new HomeGridAdapter(getApplicationContext(),
                                contacts, isContactsReduced);
                        contactsGrid.setAdapter(contactAdapter);
                    } else {
                        contactAdapter.setContacts(contacts);
                        contactAdapter.notifyDataSetChanged();
                    }

                }
                // The reduce button appears once there is at least one recipient.
                if (contacts != null && contacts.size() > 0) {
                    reducePersonButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 开始录音并启动计时线程，失败时通知 uiHandler
     */
    private void startRecording(int recordType) {
        // Starts the recorder and, only on success, the timer thread; a start while active, or any
        // code other than the one treated as success, is posted as CMD_ERROR.
        try {
            int state = -1;
            if (this.activeRecordType != -1) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("cmd", CMD_ERROR);
                b.putInt("msg", 1002);
                msg.setData(b);
                uiHandler.sendMessage(msg);
            } else {
                switch (recordType) {
                    case TYPE_TEXT:
                        audioRecorder = AudioRecorder.getInstance(this);
                        state = audioRecorder.startRecording();
                        break;
                }
                // 1000 is the value treated as a successful start; any other value is forwarded as
                // the error code to RecordErrorHandler.
                if (state == 1000) {
                    recordTimer = new RecordTimer();
                    new Thread(recordTimer).start();
                    // Set after the thread starts, so stopRecording sees an active recording.
                    this.activeRecordType = recordType;
                } else {
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putInt("cmd", CMD_ERROR);
                    b.putInt("msg", state);
                    msg.setData(b);
                    uiHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放或暂停录音
     */
    private void togglePlayback(String filePath, boolean flag) {
        // A playing preview is paused with the play icon shown; otherwise the pause icon is shown
        // and playback starts on a new thread.
        if (audioPlayer.isPlaying()) {
            rerecordBeginButton.setImageResource(R.drawable.remind_create_play);
            audioPlayer.pause();
        } else {
            rerecordBeginButton.setImageResource(R.drawable.remind_create_pause);
            // 改变状态
            Thread thread = new Thread(new PlayAudioTask(this,
                    filePath, flag));
            thread.start();
        }
    }

    void playAudioWithView(ImageView buttonView, String filePath,
                                   boolean flag) {
        // The message is handed to the completion listener on success, or filled and sent to the
        // play handler on failure.
        Message msgToSend = new Message();
        try {
            // true plays a file path; false uses the context overload, as the quick-template URL
            // does.
            if (flag) {
                audioPlayer.play(filePath);
            } else {
                audioPlayer.play(getApplicationContext(), filePath);
            }
            audioPlayer.setListener(new PlaybackCompletionListener(this, msgToSend,
                    buttonView));
        } catch (Exception e) {
            msgToSend.obj = buttonView;
            msgToSend.what = 1;
            handler.sendMessage(msgToSend);
            e.printStackTrace();
            // Looper.prepare throws if the thread already has a Looper, so this path expects to
            // run on a worker thread; Looper.loop then blocks that thread.
            Looper.prepare();// 给当前线程初始化Looper
            Looper.loop();
        }
    }

    private void stopRecording() {
        // When active: stops the recorder, signals the timer to end, and posts CMD_STOP with the
        // type after one second. Idle calls only stop the animation and zero the counters.
        if (this.activeRecordType != -1) {
            switch (activeRecordType) {
                case TYPE_TEXT:
                    AudioRecorder recorder = AudioRecorder.getInstance(this);
                    recorder.stopRecording();
                    break;
            }
            if (recordTimer != null) {
                recordTimer.stop();
            }
            if (uiHandler != null) {
                uiHandler.removeCallbacks(recordTimer);
            }
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putInt("cmd", CMD_STOP);
            b.putInt("msg", activeRecordType);
            msg.setData(b);
            uiHandler.sendMessageDelayed(msg, 1000);
            this.activeRecordType = -1;
        }
        recordAnimation.stop();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("vtime", 0);
        editor.putInt("count", 0);
        editor.commit();
    }

    void loadSoundPool(Context context) {
        // A single-stream pool on the music stream; the sound is loaded from the asset
        // "music/send.ogg", and a failed open is only printed.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            soundPool.load(context.getAssets().openFd("music/send.ogg"), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    @Override
    protected void onResume() {
        // Forces the keyboard for the text-reminder entry only while isPageVisible is still true.
        if ("new_text_remind".equals(getIntent().getStringExtra(
                "prev_page")) && isPageVisible) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees sound, recorder and player however the screen is closed.
        releaseResources();
    }

    private void releaseResources() {
        // Zeroes the counters even when nothing is recording, then stopRecording stops any active
        // recording.
        if (soundPool != null) {
            soundPool.release();
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("vtime", 0);
            editor.putInt("count", 0);
            editor.commit();
        }
        stopRecording();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hides the keyboard whenever the window loses focus.
        if (!hasFocus) {
            inputMethodManager.hideSoftInputFromWindow(
                    remindEditText.getWindowToken(), 0);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("Remind_New_Activity", "touch");
        // The rectangle uses the text panel's measured size at origin (0,0), not its position; a
        // touch at (100,600) against a 720x400 panel counts as outside.
        int height = textPanel.getMeasuredHeight();
        int width = textPanel.getMeasuredWidth();

        Rect rect = new Rect(0, 0, width, height);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                Logger.log("Remind_New_Activity", "width:" + width + "  height:"
                        + height + " x:" + x + "  y:" + y);
                // In text mode, a touch outside that rectangle shows the options and hides the
                // keyboard. The method only sees touches no view consumed.
                if (isTextMode && !rect.contains(x, y)) {
                    showOptions();
                    inputMethodManager.hideSoftInputFromWindow(
                            remindEditText.getWindowToken(), 0); // 隐藏键盘
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void pre(View v) {
        // Same exit as the back button, plus a slide-out transition.
        this.releaseResources();
        finish();

        inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    /**
     * Runs on its own thread; each second it raises both counters together, stores them in
     * preferences and posts CMD_TICK. The stop flag is checked only at the top of the loop, after
     * a full iteration.
     */
    class RecordTimer implements Runnable {
        int elapsedSeconds = 0;
        int recordedCount = 0;
        boolean isRunning = true;
        SharedPreferences.Editor prefsEditor = preferences.edit();

        public void stop() {
            isRunning = false;
        }

        @Override
        public void run() {
            while (isRunning) {
                try {
                    // Sleeping first makes the first tick report 1 after one second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                elapsedSeconds++;
                recordedCount++;
                prefsEditor.putInt("count", recordedCount);
                prefsEditor.putInt("vtime", elapsedSeconds);
                prefsEditor.commit();
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("cmd", CMD_TICK);
                b.putInt("msg", elapsedSeconds);
                msg.setData(b);
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Built on the main thread in onCreate, so messages from the timer thread are handled there
     * and can touch views.
     */
    class RecordHandler extends Handler {
        public RecordHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            int what = b.getInt("cmd");
            // Seconds are read from preferences, where RecordTimer writes them, not from the
            // message.
            int vtime = preferences.getInt("vtime", 0);
            int count = preferences.getInt("count", 0);
            Logger.log(LOG_TAG, "count：" + count + "  vTIme:" + vtime);
            SharedPreferences.Editor editor = preferences.edit();
            int downtime;
            switch (what) {
                case CMD_TICK:
                    // Remaining seconds are the limit minus vtime, e.g. with a limit of 60 and
                    // vtime 57 the countdown shows "剩余时间：3 s"; it appears once 5 or fewer remain.
                    downtime = AppConstants.CACHE_DAYS - vtime;
                    Logger.log(LOG_TAG, "record vTime:" + vtime + "  count:" + count
                            + "  downtime:" + downtime);
                    if (vtime <= AppConstants.CACHE_DAYS) {
                        // Reaching the limit exactly stops recording and shows the audio panel and
                        // options, like the confirm button but without the minimum-length check;
                        // ticks past the limit are ignored.
                        if (vtime == AppConstants.CACHE_DAYS) {
                            stopRecording();
                            countdownText.setText("录音已结束");
                            countdownText.setVisibility(View.GONE);
                            textPanel.setVisibility(View.GONE);
                            recordPanel.setVisibility(View.GONE);
                            audioPanel.setVisibility(View.VISIBLE);
                            optionsPanel.setVisibility(View.VISIBLE);
                            optionsLayout.setVisibility(View.VISIBLE);
                            remindMyselfPanel.setVisibility(View.VISIBLE);
                            bottomButton.setVisibility(View.VISIBLE);
                        } else {
                            if (downtime <= 5) {
                                countdownText.setVisibility(View.VISIBLE);
                                String downTimeMsg = "剩余时间：" + downtime +" s";
                                countdownText.setText(downTimeMsg);
                            }
                        }
                    }
                    break;
                // The error code from startRecording is passed to RecordErrorHandler, and the record
                // animation is stopped.
                case CMD_ERROR:
                    int errorCode = b.getInt("msg");
                    RecordErrorHandler.handle(Remind_Create_Activity.this,
                            errorCode);
                    recordAnimation.stop();
                    Toast.makeText(getApplicationContext(), "录音失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case CMD_STOP:
                    // Only logs the counters for the stopped type.
                    int wh = b.getInt("msg");
                    switch (wh) {
                        case TYPE_TEXT:
                            Logger.log(LOG_TAG, "stop  vTIME:" + vtime + "  count:"
                                    + count);
                            break;
                    }

            }
        }
    }

    /**
     * Saves the current recipients as a recent group titled with at most three names, inserting a
     * new group or updating a stored one with the same members.
     */
    final void saveRecentContacts() {
        Recent_Contacts_Dao recent_Contacts_Dao = Recent_Contacts_Dao
                .getInstance(getApplicationContext());
        Recent_Contacts_Info recent_Contacts_Info = new Recent_Contacts_Info();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            String contact = contacts.get(i).getName();
            // Names are comma-joined up to the third: [A,B,C,D] gives "A,B,C" then "......", and
            // [A,B] gives "A,B".
            if (i == contacts.size() - 1 || i > 1) {
                sb.append(contact);
            } else {
                sb.append(contact + ",");
            }
            if (i >= 2) {
                break;
            }
        }
        if (contacts.size() > 3) {
            sb.append("......");
        }
        recent_Contacts_Info.setTitle(sb.toString());
        List<Recent_Contacts_Info> recent_Contacts_Lists = recent_Contacts_Dao
                .queryAll(userUid);
        Recent_Contacts_Info recent_Contacts_Info2 = null;
        for (Iterator<Recent_Contacts_Info> iterator = recent_Contacts_Lists
                .iterator(); iterator.hasNext(); ) {
            recent_Contacts_Info2 = iterator.next();
            List<SortModel> list = recent_Contacts_Info2.getList();
            // A stored group matches when it has the same size and contains every current contact,
            // regardless of order.
            if (list.size() == contacts.size() && list.containsAll(contacts)) {
                break;
            } else {
                recent_Contacts_Info2 = null;
            }
        }

        if (recent_Contacts_Info2 == null) {
            // A new group is stored and uploaded only when there is at least one contact.
            if (contacts.size() > 0) {
                recent_Contacts_Info.setList(contacts);
                recent_Contacts_Dao.insert(userUid, recent_Contacts_Info);
                uploadRecentContacts(false);
            }
        } else {
            // A matching group is updated through the DAO using the stored entry.
            recent_Contacts_Dao.update(userUid, recent_Contacts_Info2);
        }

    }


}
