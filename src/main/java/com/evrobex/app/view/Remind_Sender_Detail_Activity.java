/*
 * Shows one reminder to its sender and lets the sender edit, delete, cancel or restore it. On
 * create it loads the reminder named by the "remindId" extra, from the server when a network is
 * available and otherwise from the local greenDAO table matched by the stored "uid".
 * showRemindDetail then fills the banner, content, time, cycle, remind-me flag and receiver grid,
 * and sets status, expired and canRestore, which later decide what the two action icons do.
 * onClick handles every tappable view; the confirm icon checks the time and contacts and then
 * posts the edit. Contacts come from the "total_list_contacts" preference or from the contact
 * picker's result, and server replies go to listener objects that are given this activity.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.audio.AudioRecorder;
import com.evrobex.app.bean.EventReminders_Info;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.RemindInfo_DetailDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.adapter.SendDetailAdapter;
import com.evrobex.app.view.coustom.address.SortModel;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒详细（发送者）
 */

public class Remind_Sender_Detail_Activity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "Remind_Sender_Detail_Activity";
    private ImageView backButton;
    private ImageView confirmButton;
    private TextView titleText;

    private EditText contentEdit;
    private RelativeLayout contentLayout;

    private RelativeLayout contentTypeLayout;
    private TextView timeText;
    private RelativeLayout timeLayout;
    private GridView receiverGrid;
    private ImageView addPersonButton;
    private ImageView reducePersonButton;

    private RelativeLayout remindMeLayout;
    private ImageView remindMeIcon;

    private ImageView actionIcon1;
    private ImageView actionIcon2;
    /**
     * Static and assigned in onCreate from the application; showTopic checks it for null before
     * loading a background image.
     */
    private static ImageLoader imageLoader;
    private FrameLayout bannerLayout;
    private TextView cityText, temperatureText;
    private ImageView bannerImage;
    /**
     * remindId comes from the intent extra. formattedTime is the remind time as "yyyy-MM-dd
     * HH:mm", set by computeRemindTime and used on confirm when the time label still contains
     * "提醒".
     */
    private String remindId, formattedTime;
    private SendDetailAdapter receiverAdapter;
    private List<SortModel> eventReceivers;
    /**
     * Mirrors the check icon. It is loaded from the reminder's remindMe flag, toggled by the
     * relative06 row, sent to the server as "1" or "0", and lets a confirm with no contacts go
     * through.
     */
    private boolean remindMe = false;
    ImageView recordButton;
    private TextView wordCountText;

    private LinearLayout repeatLayout;
    SharedPreferences prefs;
    /**
     * Reminder status copied in showRemindDetail; FLAG_TWO_A shows the cancelled state and
     * FLAG_ONE_A makes the content editable. Both action icons require it to be non-empty.
     */
    private String status;
    /**
     * Source of the content and duration for playback and for commitModify; the play button checks
     * it for null before reading its content.
     */
    RemindInfo_Detail remindDetail;

    private RelativeLayout noDataLayout;
    private RelativeLayout cycleLayout;
    private TextView cycleText;
    private TextView bannerDescText;
    private ImageView locationIcon;
    /**
     * Request code for the contact picker. onActivityResult branches on the result code, not on
     * this value.
     */
    private static final int REQUEST_CODE_CONTACTS = 0;
    // 选择联系人页面返回的结果码
    private int contactsResultCode = 1;
    /**
     * Working receiver list. It is replaced by showReceivers, by the parsed preference list on
     * reduce and confirm, and by the picker result, or merged with that result.
     */
    private List<SortModel> contacts = new ArrayList<SortModel>();
    /**
     * Delete mode of the receiver grid, flipped by the reduce button and reset to false whenever
     * the picker returns contacts.
     */
    private boolean selectAll = false;
    private boolean created = false;// created=false未创建,可创建;true已创建,不可重复创建

    /**
     * deleteRemind uses this value to pick an endpoint: FLAG_ONE_B selects the sender delete URL
     * and FLAG_TWO_B the receiver one.
     */
    private String remindType = AppConstants.FLAG_ONE_B;

    /**
     * One player per activity. Its isPlaying state decides whether the play button stops or starts
     * playback, and onDestroy releases it.
     */
    final AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Receives the what=0 message carrying the play icon when playRecord fails.
     */
    Handler handler = new RecordIconHandler(this);

    /**
     * Set to true in computeRemindTime when the remind time has passed and there is no cron
     * expression. An expired active reminder is then deleted instead of cancelled.
     */
    private boolean expired = false;
    /**
     * Set only by showCancelledState. When true, the second action icon restores the reminder
     * instead of opening the cancel screen.
     */
    private boolean canRestore = false;
    final int maxLength = AppConstants.MAX_ITEMS;
    /**
     * Characters still allowed, shown in wordCountText and never below 0.
     */
    int remainingCount = maxLength;

    /**
     * Preferences and the image loader are assigned before initData, because the offline path
     * reads "uid" and showTopic uses the loader. Views are found before data loads because
     * showRemindDetail writes into them. finishEditing sets the timeline refresh flag back to
     * true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_sender_detail);
        prefs = getSharedPreferences("config",MODE_PRIVATE);
        imageLoader = ((AppContext) getApplication()).getImageLoader();
        AppContext.timelineNeedsRefresh = false;
        initViews();
        initData();
        bindListeners();
    }

    @Override
    void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        confirmButton = (ImageView) findViewById(R.id.iv_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("详细");
        contentEdit = (EditText) findViewById(R.id.et_remindtext);
        contentLayout = (RelativeLayout) findViewById(R.id.relative01);
        recordButton = (ImageView) findViewById(R.id.iv_rerecord_begin);

        contentTypeLayout = (RelativeLayout) findViewById(R.id.relative02);

        timeLayout = (RelativeLayout) findViewById(R.id.relative04);

        timeText = (TextView) findViewById(R.id.tv_remindtime);

        repeatLayout = (LinearLayout) findViewById(R.id.relative05);
        addPersonButton = (ImageView) findViewById(R.id.remind_add_person);
        reducePersonButton = (ImageView) findViewById(R.id.remind_reduce_person);
        receiverGrid = (GridView) findViewById(R.id.remind_gv);
        remindMeIcon = (ImageView) findViewById(R.id.iv_remind_myself);
        remindMeLayout = (RelativeLayout) findViewById(R.id.relative06);
        actionIcon1 = (ImageView) findViewById(R.id.iv_01);
        actionIcon2 = (ImageView) findViewById(R.id.iv_02);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        cycleLayout = (RelativeLayout) findViewById(R.id.rl_zq);
        cycleText = (TextView) findViewById(R.id.tv_zq);

        initPageName();
        wordCountText = (TextView) findViewById(R.id.tv_remindtext_num);

        // The watcher is attached before any content is loaded, so text set later by
        // showRemindDetail also runs through the length check and the counter.
        contentEdit.addTextChangedListener(new RemindTextWatcher());
        contentEdit.setFocusable(false);
        timeText.requestFocus();
        timeText.setFocusable(true);
    }

    @Override
    void bindListeners() {
        recordButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        addPersonButton.setOnClickListener(this);
        reducePersonButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        remindMeLayout.setOnClickListener(this);
        actionIcon1.setOnClickListener(this);
        actionIcon2.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        timeText.setOnClickListener(this);
        cycleLayout.setOnClickListener(this);
    }

    private void initPageName() {
        bannerLayout = (FrameLayout) findViewById(R.id.fl_banner);
        bannerLayout.setVisibility(View.VISIBLE);
        // Sets the banner height to AppConstants.LIST_WIDTH_DP converted to pixels for the current
        // screen density.
        ViewGroup.LayoutParams lp2 = bannerLayout.getLayoutParams();
        lp2.height = DensityUtils.dpToPx(getApplicationContext(),
                AppConstants.LIST_WIDTH_DP);
        bannerLayout.setLayoutParams(lp2);
        cityText = (TextView) findViewById(R.id.weather_city);
        temperatureText = (TextView) findViewById(R.id.weather_temprature);
        bannerImage = (ImageView) findViewById(R.id.iv_bg);
        bannerDescText = (TextView) findViewById(R.id.tv_remind_desc);
        locationIcon = (ImageView) findViewById(R.id.iv_loc);
    }

    /**
     * Topic type 0 shows only the background image. Type 1 shows two text lines built from its
     * payload plus the image. A null topic, a type 1 topic with a null payload, or any other type
     * leaves the banner as the layout left it.
     */
    private void showTopic(Topic topic) {

        if (topic != null) {
            switch (topic.getTopicType()) {
                case 0:
                    bannerImage.setVisibility(View.VISIBLE);
                    cityText.setVisibility(View.GONE);
                    temperatureText.setVisibility(View.GONE);
                    bannerDescText.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.GONE);
                    // For type 0 the title and name are still written into views that were just
                    // hidden, so they only appear if something later makes those views visible.
                    if (ReminderFormatter.isNotEmptyOrNull(topic.getTitle())) {
                        cityText.setText(topic.getTitle());
                    }
                    if (ReminderFormatter.isNotEmptyOrNull(topic.getName())) {
                        temperatureText.setText(topic.getName());
                    }
                    if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg()) && imageLoader != null) {
                        imageLoader.displayImage(topic.getBackgroundImg(), bannerImage);
                    }
                    break;
                case 1:
                    if (topic.getPayload() != null) {
                        bannerImage.setVisibility(View.VISIBLE);
                        locationIcon.setVisibility(View.VISIBLE);
                        cityText.setVisibility(View.VISIBLE);
                        temperatureText.setVisibility(View.VISIBLE);
                        bannerDescText.setVisibility(View.GONE);
                        // Non-empty parts are joined in order: city followed by ":", then weather,
                        // then wind. For example, a city "A" with weather "B" and no wind gives
                        // "A:B".
                        StringBuilder sb = new StringBuilder();
                        Topic.TopicPayload pl = topic.getPayload();
                        if (!TextUtils.isEmpty(pl.getCity())) {
                            sb.append(pl.getCity()).append(":");
                        }
                        if (!TextUtils.isEmpty(pl.getWeather())) {
                            sb.append(pl.getWeather());
                        }
                        if (!TextUtils.isEmpty(pl.getWind())) {
                            sb.append(pl.getWind());
                        }
                        cityText.setText(sb.toString());
                        StringBuilder sb2 = new StringBuilder();
                        if (pl.getTemperature() != null) {
                            sb2.append(pl.getTemperature());
                        }
                        // The PM2.5 label and value are appended whether or not a temperature was
                        // present.
                        sb2.append(" PM2.5:").append(pl.getPm25());
                        temperatureText.setText(sb2.toString());

                        if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg()) && imageLoader != null) {
                            imageLoader.displayImage(topic.getBackgroundImg(), bannerImage);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    void initData() {
        // With a network the detail is fetched from the server, and the reply is handled outside
        // this method. Offline, the cached row for this user and reminder is shown directly.
        remindId = getIntent().getExtras().getString("remindId");
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            fetchRemindDetail();
        } else {
            QueryBuilder qb = DaoManager.getInstance(getApplicationContext())
                    .getDao(RemindInfo_DetailDao.class).queryBuilder();
            // Needs a non-null remindId and a non-empty stored uid; otherwise the no-data layout
            // appears and tapping it retries. If no row matches, nothing is filled in and the
            // no-data layout stays hidden.
            if (remindId != null && ReminderFormatter.isNotEmptyOrNull(prefs.getString("uid", ""))) {
                qb.where(qb.and(RemindInfo_DetailDao.Properties.Uid.eq(prefs.getString("uid", "")),
                        RemindInfo_DetailDao.Properties.RemindId.eq(getIntent().getExtras().getString("remindId"))));

                // unique() returns the single row matching both uid and remindId, or null when
                // none matches.
                if (qb.unique() != null) {
                    showRemindDetail((RemindInfo_Detail) qb.unique());
                    Logger.log(TAG, "qb.unique():" + JSON.toJSONString(qb.unique()));
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty remindId sends nothing and shows no progress. Otherwise a progress dialog is shown
     * before the request, and SenderDetailCallback receives the reply.
     */
    private void fetchRemindDetail() {
        remindId = getIntent().getExtras().getString("remindId");
        if (!TextUtils.isEmpty(remindId)) {
            ProgressDialogUtils.showProgress(Remind_Sender_Detail_Activity.this, "正在加载......");
            ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(getApplicationContext(),
                    AppConstants.NEED_CANCEL_FLAG);
            apiHandler.setListener(new SenderDetailCallback(Remind_Sender_Detail_Activity.this));

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("remindId", remindId);
                String url = "http://rest.remind-service.example/api/remindv2/getReminderDetail";
                apiHandler.request(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            // Flips the remind-me flag and its icon. Like the other edit actions, it shows the
            // confirm icon so the change can be submitted.
            case R.id.relative06:
                if (remindMe) {
                    remindMeIcon
                            .setImageResource(R.drawable.register_wh_unchecked);
                    remindMe = false;

                } else {
                    remindMeIcon
                            .setImageResource(R.drawable.register_wh_checked);
                    remindMe = true;
                }
                confirmButton.setVisibility(View.VISIBLE);

                break;
            // When playing, this stops playback and restores the play icon. Otherwise it shows the
            // stop icon and starts SenderDetailLoadTask on a new thread. Without a loaded detail
            // or content it only shows a toast.
            case R.id.iv_rerecord_begin:// 播放录音
                if (remindDetail != null && remindDetail.getContent() != null) {
                    if (audioPlayer.isPlaying()) {
                        recordButton.setImageResource(R.drawable.remind_record_display);
                        audioPlayer.stop();
                    } else {
                        recordButton.setImageResource(R.drawable.remind_create_stop);
                        Thread thread = new Thread(new SenderDetailLoadTask(Remind_Sender_Detail_Activity.this));
                        thread.start();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_remindtime:
                showTimePicker(timeText);
                confirmButton.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_zq:
                showTimeOptionPopup(cycleLayout, cycleText, timeText);
                break;
            // The picker opens only when there is no receiver adapter yet or the adapter is not in
            // delete mode. Its result is handled in onActivityResult.
            case R.id.remind_add_person:

                if (receiverAdapter != null) {
                    if (receiverAdapter.isDeleteEnabled() == false) {
                        Intent intent = new Intent(
                                Remind_Sender_Detail_Activity.this,
                                Remind_SelectContact_Activity_new.class);
                        startActivityForResult(intent, REQUEST_CODE_CONTACTS);
                    }
                } else {
                    Intent intent = new Intent(
                            Remind_Sender_Detail_Activity.this,
                            Remind_SelectContact_Activity_new.class);
                    startActivityForResult(intent, REQUEST_CODE_CONTACTS);
                }

                confirmButton.setVisibility(View.VISIBLE);
                break;
            // Reloads the receiver list from the "total_list_contacts" preference and toggles the
            // grid's delete mode. It does nothing when that preference is empty, parses to an
            // empty list, or there is no adapter.
            case R.id.remind_reduce_person:
                String totalContacts = prefs.getString("total_list_contacts",
                        "");
                if (!TextUtils.isEmpty(totalContacts)) {
                    contacts = JSON.parseArray(totalContacts, SortModel.class);
                    if (contacts != null && contacts.size() > 0 && receiverAdapter != null) {

                        if (selectAll) {
                            selectAll = false;
                            receiverAdapter.setShowDelete(selectAll);
                            receiverAdapter.setContacts(contacts);
                            receiverAdapter.notifyDataSetChanged();
                        } else {
                            selectAll = true;
                            receiverAdapter.setShowDelete(selectAll);
                            receiverAdapter.setContacts(contacts);
                            receiverAdapter.notifyDataSetChanged();
                        }
                    }

                }

                confirmButton.setVisibility(View.VISIBLE);
                break;

            // A reminder already submitted by this screen is refused. A submit needs a non-empty
            // time label and a non-empty sessionId, plus either at least one contact in the
            // preference list or remind-me checked. For example, a stored "[]" with remind-me
            // unchecked stops with "请选择联系人".
            case R.id.iv_confirm:
                String list = prefs.getString("total_list_contacts", "");

                if (created) {
                    Toast.makeText(getApplicationContext(), "提醒已经创建成功，不用重复创建", Toast.LENGTH_SHORT).show();
                    return;
                }
                String remindTime = timeText.getText().toString().trim();
                if (!TextUtils.isEmpty(remindTime)
                        && !ReminderFormatter.isEmptyOrNull(sessionId)) {
                    // When the label still contains "提醒", the formatted "yyyy-MM-dd HH:mm" value
                    // replaces it. commitModify itself reads the time from sessionId.
                    if (remindTime.contains("提醒")) {
                        if (ReminderFormatter.isNotEmptyOrNull(formattedTime)) {
                            remindTime = formattedTime;
                        }
                    }
                    Logger.log(TAG, "提交给服务器的联系人：" + list);
                    if (TextUtils.isEmpty(list)) {
                        if (!remindMe) {
                            Toast.makeText(getApplicationContext(), "请选择联系人",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        contacts = JSON.parseArray(list, SortModel.class);
                        if (contacts.size() == 0 && !remindMe) {
                            Toast.makeText(getApplicationContext(), "请选择联系人",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    commitModify(remindTime, remindDetail);
                } else {
                    Toast.makeText(getApplicationContext(), "提醒时间不能为空",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Retries loading only when a network is present, hiding the no-data layout first;
            // offline it just shows a toast.
            case R.id.rl_no_data:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    noDataLayout.setVisibility(View.GONE);
                    initData();
                } else {
                    ToastUtils.showShortToastIn(
                            getApplicationContext(),
                            getResources().getText(R.string.toast_no_network)
                                    .toString());
                }
                break;
            // Checked in this order: a smart reminder is deleted with its usId, and without one
            // the change fails. A cancelled status (FLAG_TWO_A) is deleted. An active status
            // (FLAG_ONE_A) is deleted if expired; otherwise it opens Remind_Now_Activity with
            // cancel=true and request code 2.
            case R.id.iv_01:
                if (ReminderFormatter.isNotEmptyOrNull(status) && ReminderFormatter.isNotEmptyOrNull(remindId) && ReminderFormatter.isNotEmptyOrNull(remindType)) {
                    boolean is_SmartRemind = getIntent().getBooleanExtra("is_SmartRemind", false);
                    if (is_SmartRemind) {
                        String usId = getIntent().getStringExtra("usId");
                        if (ReminderFormatter.isNotEmptyOrNull(usId)) {
                            confirmDelete(remindId, remindType, true, usId);
                        } else {
                            ToastUtils.showShortToastIn(getApplicationContext(), getResources().getText(R.string.toast_change_error).toString());
                        }
                    } else if (AppConstants.FLAG_TWO_A.equals(status)) {
                        confirmDelete(remindId, remindType, false, "0");
                    } else if (AppConstants.FLAG_ONE_A.equals(status)) {
                        if (expired) {
                            confirmDelete(remindId, remindType, false, "0");
                        } else {

                            // The result from this screen has a result code other than
                            // contactsResultCode, so onActivityResult reloads the detail through
                            // initData.
                            Intent intent3 = new Intent(Remind_Sender_Detail_Activity.this,
                                    Remind_Now_Activity.class);
                            intent3.putExtra("remindId", remindId);
                            intent3.putExtra("type", remindType);
                            intent3.putExtra("cancel", true);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent3, 2);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // A restorable cancelled reminder opens the restore dialog for the sender recover
            // endpoint. Otherwise the reminder opens in Remind_Now_Activity without the cancel
            // extra, again using request code 2.
            case R.id.iv_02:
                if (ReminderFormatter.isNotEmptyOrNull(status) && ReminderFormatter.isNotEmptyOrNull(remindId) && ReminderFormatter.isNotEmptyOrNull(remindType)) {
                    if (canRestore) {
                        showRestoreRemindDialog("http://rest.remind-service.example/api/remindv2/recoverBySender", remindId, this);
                    } else {
                        Intent intent2 = new Intent(Remind_Sender_Detail_Activity.this,
                                Remind_Now_Activity.class);

                        intent2.putExtra("remindId", remindId);
                        intent2.putExtra("type", remindType);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent2, 2);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before deleteRemind runs; cancel only dismisses. The custom layout is
     * set after show(), and the title and buttons are then looked up inside the dialog.
     */
    private void confirmDelete(final String remindId, final String type, final boolean is_SmartRemind, final String usId) {
        final AlertDialog ad = new AlertDialog.Builder(this).create();

        ad.show();
        ad.setContentView(R.layout.dialog_remind);
        TextView titileTv = (TextView) ad.findViewById(R.id.tv_title);
        titileTv.setText("真的要删除提醒吗?");
        View okButton = ad.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRemind(remindId, type, is_SmartRemind, usId);
                ad.dismiss();
            }
        });
        View cancelBtn = ad.findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * The reply goes to DeleteRemindCallback, which receives the smart flag, usId and id. A type
     * other than FLAG_ONE_B or FLAG_TWO_B leaves url null, and that null is passed to request.
     */
    final void deleteRemind(String remindId, String type, boolean is_SmartRemind, String usId) {
        ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        apiHandler.setListener(new DeleteRemindCallback(Remind_Sender_Detail_Activity.this, is_SmartRemind, usId, remindId));
        Map<String, String> params = new HashMap<String, String>();
        params.put("remindId", remindId);
        String url = null;
        if (AppConstants.FLAG_ONE_B.equals(type)) {
            url = "http://rest.remind-service.example/api/remindv2/deleteBySender";
        } else if (AppConstants.FLAG_TWO_B.equals(type)) {
            url = "http://rest.remind-service.example/api/remindv2/deleteByReceiver";
        }

        apiHandler.request(url, params);
    }

    /**
     * Posts the sender's edit. Text reminders (FLAG_ONE_C) send contentType "1" with the edited
     * text; all others send "2" with the stored content. The time is taken from sessionId, and the
     * timeString argument is not read. Failures while building the request dismiss the progress
     * dialog.
     */
    private void commitModify(String timeString, RemindInfo_Detail remindInfo_Detail) {
        ProgressDialogUtils.showProgress(this, "正在提交数据......");

        ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(getApplicationContext(),
                AppConstants.NEED_CANCEL_FLAG);
        apiHandler.setListener(new ModifyRemindCallback(this));
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("remindId", remindId);
            if (AppConstants.FLAG_ONE_C.equals(remindInfo_Detail.getContentType())) {
                params.put("contentType", "1");
                params.put("content", contentEdit.getText().toString().trim());
            } else {
                params.put("contentType", "2");
                params.put("content", remindInfo_Detail.getContent());
            }
            if (remindMe) {
                params.put("remindMe", "1");
            } else {
                params.put("remindMe", "0");
            }
            params.put("duration", remindInfo_Detail.getDuration());
            // sessionId starts as the "yyyy-MM-dd HH:mm" string set in computeRemindTime and is
            // converted here to epoch milliseconds.
            long timestamp = TimestampUtils.parseMinuteToMillis(sessionId);
            String cycleTxt = cycleText.getText().toString().trim();
            String cronExp = ReminderFormatter.buildCronExpression(cycleTxt, timestamp);
            params.put("cronExp", cronExp);
            // A repeating reminder is sent with its cron expression and remindTime "0". A one-off
            // reminder sends an empty or null cronExp and the absolute timestamp.
            if (ReminderFormatter.isNotEmptyOrNull(cronExp)) {
                params.put("remindTime", "0");
            } else {
                params.put("remindTime", timestamp + "");
            }

            Logger.log(TAG, "commit remindId:" + remindId + "  content:" +
                    remindInfo_Detail.getContent() + " remindTime:" + TimestampUtils.formatMillis(timestamp) +
                    " cronExp:" + cronExp);
            String url = "http://rest.remind-service.example/api/remindv2/modifyBySender";
            apiHandler.request(url, params);
        } catch (Exception e) {
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == contactsResultCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String newListContacts = bundle
                        .getString("total_list_contacts");
                Logger.log(TAG, "onactivityresult:" + newListContacts);
                if (!TextUtils.isEmpty(newListContacts)) {
                    selectAll = false;
                    List<SortModel> newcontacts = JSON.parseArray(
                            newListContacts, SortModel.class);

                    // With existing receivers, each picked contact that contains() does not find
                    // in the list is appended, so repeats from the picker are skipped. With none,
                    // the picked list replaces the list, and the adapter is created here if it
                    // does not exist yet.
                    if (contacts.size() > 0) {

                        for (int i = 0; i < newcontacts.size(); i++) {
                            SortModel model = newcontacts.get(i);
                            if (!contacts.contains(model)) {
                                contacts.add(model);

                            }
                        }

                        receiverAdapter.setContacts(contacts);
                        receiverAdapter.notifyDataSetChanged();
                        Logger.log(TAG, "requestCode :" + requestCode
                                + "  resultCode:" + resultCode + "  notify");
                    } else {
                        contacts = newcontacts;
                        if (receiverAdapter == null) {
                            receiverAdapter = new SendDetailAdapter(
                                    this, contacts, selectAll, remindDetail.getRemindId() + "");
                            receiverGrid.setAdapter(receiverAdapter);
                        } else {
                            receiverAdapter.setContacts(contacts);
                            receiverAdapter.notifyDataSetChanged();
                        }
                    }

                }

            }
        } else {
            initData();
        }

        Logger.log(TAG, "requestCode :" + requestCode + "  resultCode:"
                + resultCode);

    }

    /**
     * Sends the receiver list as a JSON array of phone numbers in list order; for example, two
     * stored contacts become a two-element string array. The list is read again from the
     * "total_list_contacts" preference, not from the grid.
     */
    final void uploadReceivers() {

        ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(
                getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        apiHandler.setListener(new ModifyContactCallback(this));
        String list = prefs.getString("total_list_contacts", "");
        Logger.log(TAG, "联系人：" + list);
        contacts = JSON.parseArray(list, SortModel.class);

        List<String> cts = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            cts.add(contacts.get(i).getPhonenum());
        }

        String phones = JSON.toJSONString(cts);
        Logger.log(TAG, "修改接收人：" + "phones:" + phones + "  remindid:" +
                remindDetail.getRemindId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("remindId", remindId);
        params.put("cellphones", phones);
        String url = "http://rest.remind-service.example/api/remindv2/modifyReceiversBySender";
        apiHandler.request(url, params);

    }

    /**
     * Marks the timeline for refresh, starts the cache thread, and deletes the recorder's file if
     * it exists. It then sets created and locks the inputs, so a second confirm on this instance
     * is refused with a toast.
     */
    final void finishEditing() {
        AppContext.timelineNeedsRefresh = true;
        clearCache();
        AudioRecorder audioRecorder = AudioRecorder.getInstance(this);
        if (audioRecorder != null) {
            if (audioRecorder.getRecordFile().exists()) {
                audioRecorder.getRecordFile().delete();
            }
        }
        finish();
        created = true;
        disableEditing();
    }

    /**
     * Playback starts first and the completion listener is attached afterwards, with the message
     * and icon it will use. If play throws, the same message is sent at once with what=0 and the
     * icon, followed by a network error toast.
     */
    void playRecord(final ImageView imageView) {
        String content = remindDetail.getContent();
        final Message message = new Message();

        try {
            audioPlayer.play(getApplicationContext(), content);
            audioPlayer.setListener(new SoundCompletionListener(this, message,
                    imageView));
        } catch (Exception e) {
            message.obj = imageView;
            message.what = 0;
            handler.sendMessage(message);

            e.printStackTrace();
            ToastUtils.showToastOnUiThread("网络异常，请稍后重试");
        }

    }

    /**
     * The cycle is computed before the time text because updateCycleDisplay sets dateFormatType
     * and expired, which formatRemindTime and the status checks below read. A reminder with topic
     * JSON shows that topic; otherwise the plain banner is used.
     */
    void showRemindDetail(RemindInfo_Detail remindInfo_Detail) {

        status = remindInfo_Detail.getStatus();
        if (ReminderFormatter.isNotEmptyOrNull(remindInfo_Detail.getTopicData())) {
            Topic topic = JSON.parseObject(remindInfo_Detail.getTopicData(), Topic.class);
            showTopic(topic);
        } else {
            showBanner(remindInfo_Detail);
        }

        Calendar calendar = updateCycleDisplay(remindInfo_Detail);

        // Text reminders (FLAG_ONE_C) show the editable content row and hide the content-type row.
        // FLAG_TWO_C only sets the time, and any other content type leaves the time label unset.
        if (AppConstants.FLAG_ONE_C.equals(remindInfo_Detail.getContentType())) {
            String msg = remindInfo_Detail.getContent();
            contentEdit.setText(msg);
            contentEdit.setSelection(contentEdit.getText().toString().length());
            contentLayout.setVisibility(View.VISIBLE);
            contentTypeLayout.setVisibility(View.GONE);
            String remindTimeTxt = formatRemindTime(calendar, dateFormatType);
            timeText.setText(remindTimeTxt);

        } else if (AppConstants.FLAG_TWO_C.equals(remindInfo_Detail.getContentType())) {

            String remindTimeTxt = formatRemindTime(calendar, dateFormatType);
            timeText.setText(remindTimeTxt);

        }
        // Only FLAG_ONE_E and FLAG_ZERO_D change the flag; any other value keeps the current
        // remindMe state.
        if (AppConstants.FLAG_ONE_E.equals(remindInfo_Detail.getRemindMe())) {
            remindMe = true;
            remindMeIcon.setImageResource(R.drawable.register_wh_checked);
        } else if (AppConstants.FLAG_ZERO_D.equals(remindInfo_Detail
                .getRemindMe())) {
            remindMe = false;
            remindMeIcon.setImageResource(R.drawable.register_wh_unchecked);
        }
        // An active reminder whose time has passed gets the delete icon on the first action. Its
        // content still becomes editable.
        String reminderStatus = remindInfo_Detail.getStatus();
        if (AppConstants.FLAG_TWO_A.equals(reminderStatus)) {
            showCancelledState(remindInfo_Detail);
        } else if (AppConstants.FLAG_ONE_A.equals(reminderStatus)) {
            if (expired) {
                actionIcon1.setImageResource(R.drawable.remind_senddetail_dele);
            }
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
        }

        showReceivers(remindInfo_Detail);

        // Applied last, so a smart reminder always ends read-only with a delete-only action and no
        // confirm icon, whatever its status set above.
        boolean isSmartRemind = getIntent().getBooleanExtra("is_SmartRemind", false);

        if (isSmartRemind) {
            bannerDescText.setText(getResources().getText(R.string.remind_new_banner_smartRmeind));
            actionIcon1.setVisibility(View.VISIBLE);
            actionIcon1.setImageResource(R.drawable.remind_senddetail_dele_x);
            actionIcon2.setVisibility(View.GONE);
            disableEditing();
            confirmButton.setVisibility(View.GONE);
        }
        Logger.log(TAG, " view remindtime:" + TimestampUtils.formatMillis(Long.parseLong(remindInfo_Detail.getRemindTime())));
    }

    /**
     * The cycle label comes from the cron expression, or is the none label when there is none, and
     * is copied into dateFormatType before the remind time is computed.
     */
    private Calendar updateCycleDisplay(RemindInfo_Detail remindInfo_Detail) {
        if (ReminderFormatter.isNotEmptyOrNull(remindInfo_Detail.getCronExp())) {
            String cycle = ReminderFormatter.parseReminderType(remindInfo_Detail.getCronExp());
            cycleText.setText(cycle);
        } else {
            cycleText.setText(AppConstants.LABEL_NONE);
        }
        dateFormatType = cycleText.getText().toString().trim();
        return computeRemindTime(remindInfo_Detail);
    }

    /**
     * The remind time is truncated to the minute. For example, 10:30:45 becomes 10:30:00, so a
     * current time of 10:30:10 with no cron counts as expired. Repeating reminders are never
     * marked expired here, and the flag is never cleared. Both formattedTime and sessionId receive
     * the minute-level string.
     */
    private Calendar computeRemindTime(RemindInfo_Detail remindInfo_Detail) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long currentTime = calendar.getTimeInMillis();
        long remindTimeLong = Long.parseLong(remindInfo_Detail
                .getRemindTime());
        calendar.setTimeInMillis(remindTimeLong);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long remindTime = calendar.getTimeInMillis();
        Logger.log(TAG,
                " currentTime:" + TimestampUtils.formatMillis(currentTime)
                        + " remindTime:" + TimestampUtils.formatMillis(remindTime));
        if (currentTime >= remindTime && ReminderFormatter.isEmptyOrNull(remindInfo_Detail.getCronExp())) {
            expired = true;
        }
        formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(remindTimeLong);
        sessionId = formattedTime;
        return calendar;
    }

    /**
     * Turns the time and remind-me rows, both person buttons and the content field back on, and
     * shows the confirm icon.
     */
    private void enableEditing() {
        timeLayout.setEnabled(true);
        remindMeLayout.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
        addPersonButton.setEnabled(true);
        reducePersonButton.setEnabled(true);
        contentEdit.setEnabled(true);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
    }

    /**
     * Fallback banner when the reminder has no topic data: it hides the location and two text
     * lines and shows a text chosen by content type. Other content types leave the description
     * text unchanged.
     */
    private void showBanner(RemindInfo_Detail remindInfo_Detail) {
        locationIcon.setVisibility(View.GONE);
        cityText.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);
        bannerDescText.setVisibility(View.VISIBLE);
        if (AppConstants.FLAG_ONE_C.equals(remindInfo_Detail.getContentType())) {
            bannerDescText.setText(getResources().getText(R.string.remind_new_banner_txt));

        } else if (AppConstants.FLAG_TWO_C.equals(remindInfo_Detail
                .getContentType())) {
            bannerDescText.setText(getResources().getText(R.string.remind_new_banner_video));

        }

    }

    /**
     * Converts each event reminder entry into a SortModel with its status, name, phone and user
     * id. The result replaces contacts, and a fresh adapter with delete mode off is set on the
     * grid. A null or empty JSON string leaves the grid unchanged.
     */
    private void showReceivers(RemindInfo_Detail remindInfo_Detail) {
        String ercs = remindInfo_Detail.getEventReminders();
        if (ReminderFormatter.isNotEmptyOrNull(ercs)) {
            List<EventReminders_Info> eventRemindersList = JSON.parseArray(ercs, EventReminders_Info.class);
            eventReceivers = new ArrayList<SortModel>();
            SortModel ercBean;
            String name;
            String cellphone;
            String userId;
            for (EventReminders_Info item : eventRemindersList) {
                ercBean = new SortModel();
                name = item.getName();
                cellphone = item.getCellphone();
                userId = item.getUserId();
                ercBean.setStatus(item.getStatus());
                ercBean.setName(name);
                ercBean.setPhonenum(cellphone);
                ercBean.setUserId(userId);
                eventReceivers.add(ercBean);
            }
            contacts = eventReceivers;
            receiverAdapter = new SendDetailAdapter(this, contacts, false, remindInfo_Detail.getRemindId() + "");
            receiverGrid.setAdapter(receiverAdapter);

        }
    }

    /**
     * Shows when and by whom the reminder was cancelled, with an empty name if none is stored.
     * Restore is offered only when the receiver JSON is present but parses to an empty array and
     * remind-me is FLAG_ONE_E; in every other case only the crossed delete icon remains.
     */
    private void showCancelledState(RemindInfo_Detail remindInfo_Detail) {
        TextView msgView = (TextView) findViewById(R.id.tv_cancel);
        msgView.setVisibility(View.VISIBLE);
        long timestamp = Long.parseLong(remindInfo_Detail.getUpdateTime());
        String cancelUserName = remindInfo_Detail.getName();
        if (ReminderFormatter.isEmptyOrNull(remindInfo_Detail.getName())) {
            cancelUserName = "";
        }
        msgView.setText("该提醒已于" + TimestampUtils.formatMillis(timestamp)
                + "被" + cancelUserName + "取消");
        String ercs = remindInfo_Detail.getEventReminders();
        if (ReminderFormatter.isNotEmptyOrNull(ercs)
                && JSON.parseArray(ercs, EventReminders_Info.class).size() == 0
                && AppConstants.FLAG_ONE_E.equals(remindInfo_Detail.getRemindMe())) {
            actionIcon1.setImageResource(R.drawable.remind_senddetail_dele);
            actionIcon2.setImageResource(R.drawable.remind_senddetail_huifu);
            canRestore = true;
        } else {
            actionIcon1.setImageResource(R.drawable.remind_senddetail_dele_x);
            actionIcon2.setVisibility(View.GONE);
        }
        wordCountText.setVisibility(View.GONE);

    }

    /**
     * Locks every input row and the content field; the confirm icon visibility is not changed
     * here.
     */
    private void disableEditing() {
        timeText.setEnabled(false);
        cycleLayout.setEnabled(false);
        timeLayout.setEnabled(false);
        repeatLayout.setEnabled(false);
        remindMeLayout.setEnabled(false);
        addPersonButton.setEnabled(false);
        reducePersonButton.setEnabled(false);
        contentEdit.setFocusable(false);
        contentEdit.setFocusableInTouchMode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    /**
     * When the screen was not opened from the user's own reminder list and came from a push, the
     * timeline is started with CLEAR_TOP before this screen finishes.
     */
    private void goBack() {
        boolean isMyRemindList = getIntent().getBooleanExtra(AppConstants.IS_MY_REMIND_LIST_KEY, false);
        if (!isMyRemindList) {
            if (getIntent().getBooleanExtra("push", false)) {
                Intent intent = new Intent(Remind_Sender_Detail_Activity.this, TimelineActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void pre(View v) {
        goBack();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    /**
     * The work runs on a new SoundPlayThread so it stays off the UI thread.
     */
    private void clearCache() {
        Thread thread = new SoundPlayThread(Remind_Sender_Detail_Activity.this);
        thread.start();
    }

    /**
     * Enforces the length limit on the content field except for smart reminders. When the trimmed
     * text grows past maxLength, the field is reset to the last accepted text with the cursor at
     * the end. That reset fires the watcher again, and this time the text is within the limit.
     */
    private class RemindTextWatcher implements TextWatcher {

        /**
         * Holds the last accepted text. It is first captured when the watcher is built in
         * initViews, before any content is loaded.
         */
        String tempValue = contentEdit.getText().toString().trim();

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            contentEdit.setCursorVisible(true);
            boolean is_SmartRemind = getIntent().getBooleanExtra("is_SmartRemind", false);

            if (!is_SmartRemind) {
                // The counter uses the untrimmed length, while the limit check below uses the
                // trimmed length. For example, if the limit were 50, 48 characters plus two
                // trailing spaces show 0 remaining and are still accepted.
                remainingCount = maxLength
                        - contentEdit.getText().length();
                if (remainingCount <= 0) {
                    remainingCount = 0;
                }
                if (contentEdit.getText().toString().trim().length() <= maxLength) {
                    tempValue = contentEdit.getText().toString().trim();
                }
                if (contentEdit.getText().toString().trim().length() > maxLength) {
                    Toast.makeText(getApplicationContext(), "最多只能输入50个字",
                            Toast.LENGTH_SHORT).show();

                    contentEdit.setText(tempValue);
                    contentEdit.setSelection(contentEdit.getText().toString()
                            .length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // Shows the count from the previous change; afterTextChanged then shows the new count.
            wordCountText.setText(remainingCount + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
            wordCountText.setText(remainingCount + "");
        }


    }


}
