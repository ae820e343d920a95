/*
 * Shows one smart reminder passed in through the intent and lets the user edit its inputs,
 * receivers and self-reminder flag, switch it on or off, or delete it. onCreate creates the Baidu
 * location client first, then finds the views, fills them from the UserSmartReminderviewInfo extra
 * and wires the clicks. The reminder object, the inputViews map and the contacts list are the
 * state every later step reads. Input rows come from the reminder's input JSON; a row with a
 * suggestion URL queries the server as the user types, adding the last located city when the
 * reminder type needs it. Confirm runs the validation chain and then posts the rebuilt input JSON,
 * receiver phone list and flag, while the status buttons post turn-on, turn-off or delete requests
 * keyed by usId.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.InputInfo;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.enums.SmartRemindMode;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.adapter.AutoCompleteAdapter;
import com.evrobex.app.view.adapter.SmartRemindDetailAdapter;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Detail screen for a single smart reminder; every click is routed through onClick, and network
 * results go to the listener classes passed to ConfiguredApiResponseHandler.
 */
@PageTitle(value = "智能提醒详情")
public class SmartRemind_Detail_Activity extends BaseActivity {

    /***************************************************** global private parms ***************************************************************/

    /******************* activity life *******************/
    private static final String TAG = "SmartRemind_Detail_Activity";

    /******************* views *******************/
    // header
    private ImageView backButton, confirmButton;
    /**
     * Starts with a fixed title; loadIntentData replaces it with the reminder's own title when
     * that is non-empty.
     */
    private TextView titleView;

    // input 滑动框
    private LinearLayout inputContainer;

    //  联系人
    private ImageView addPersonButton;
    private ImageView reducePersonButton;
    private GridView contactGrid;
    private LinearLayout contactContainer;

    // 给自己也提醒下
    private ImageView remindMeButton;

    /**
     * statusButton shows a cancel image while the reminder is started and a delete image
     * otherwise; resumeButton is visible only when the reminder is not started.
     */
    private ImageView statusButton, resumeButton;

    /**
     * Filled from the reminder's description in loadIntentData; left as laid out when the
     * description is empty.
     */
    private TextView descView;

    /******************* data *******************/

    // input 内容
    private HashMap<InputInfo, AutoCompleteTextView> inputViews = new HashMap<InputInfo, AutoCompleteTextView>();

    // 联系人 选中回调结果
    private int selectResultCode = 1;

    // 联系人列表
    private List<SortModel> contacts = new ArrayList<SortModel>();
    // 联系人 编辑状态
    private boolean selectMode = false;

    // 接收的数据
    UserSmartReminderviewInfo reminderInfo;

    // 给自己也提醒下
    private boolean remindMe = true;

    // 播音
    final AudioPlayer audioPlayer = new AudioPlayer();

    /*************智能提醒_自动输入 add*************/
    public com.baidu.location.LocationClient locationClient = null;
    public com.baidu.location.GeofenceClient geoCoder = null;
    /**
     * Kept in a field so onDestroy can unregister the same instance it registered.
     */
    public SmartRemind_Detail_Activity.BaiduLocationListener locationListener = null;

    /**
     * Coordinate system requested from the location SDK for every fix.
     */
    private String coordType = "gcj02";
    /**
     * Interval in milliseconds between periodic fixes, so 5000 gives one fix every five seconds
     * until the listener stops the client.
     */
    private int scanSpan = 5000;
    /**
     * Reassigned for each suggestion row in loadIntentData, so it holds only the most recently
     * created adapter; that one adapter is what every SuggestionTextWatcher clears.
     */
    AutoCompleteAdapter autoCompleteAdapter;

    /**
     * Latest fix from the listener; requestSuggestions needs it to carry an address before it can
     * send a city.
     */
    private BDLocation lastLocation;

    /**
     * Default-tag value that findLocationView looks for on an input row.
     */
    private static String LOCATION_TAG = "location";
    private InputMethodManager inputMethodManager;

    /**
     * Owner id read from preferences and passed to ContactDao so receiver names are looked up
     * within this user's contacts.
     */
    private  String userId;

    /**
     * Created only by initContactList when a reminder arrived, or by onActivityResult; stays null
     * otherwise, which openContactPicker and toggleContactSelection check for.
     */
    private SmartRemindDetailAdapter contactAdapter;

    /**
     * The "config" preferences hold the user id, the "_t" token that gates every request, and the
     * cached "total_list_contacts" JSON list.
     */
    private SharedPreferences preferences;

    /**
     * Built once from the reminder's receivers; initContactList then points contacts at this same
     * list object, so additions through contacts also change it.
     */
    private List<SortModel> receiverContacts = new ArrayList<SortModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartremind_detail);

        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        userId = preferences.getString("uid", "");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Must run before initViews, because loadIntentData calls locationClient.start() for
        // location-type reminders and the client has to exist by then.
        initLocation();
        initViews();
        bindListeners();
        initData();
    }

    @Override
    void initViews() {
        // Runs first because loadIntentData writes into titleView, descView and inputContainer;
        // the three calls after loadIntentData all read the reminderInfo it sets.
        initPageName();
        // 初始化intent 数据
        loadIntentData();
        // RemindMe 初始化
        updateRemindMeState();
        // contact
        initContactList();
        // status
        updateStatusButtons();
    }

    private void initPageName() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        confirmButton = (ImageView) findViewById(R.id.iv_confirm);
        // The confirm icon is hidden by default in the shared header layout and is shown here
        // because this page can submit edits.
        confirmButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("智能提醒详情");

        descView = (TextView) findViewById(R.id.tv_smartremind_desc);

        inputContainer = (LinearLayout) findViewById(R.id.ll_input);

        addPersonButton = (ImageView) findViewById(R.id.remind_add_person);

        reducePersonButton = (ImageView) findViewById(R.id.remind_reduce_person);

        remindMeButton = (ImageView) findViewById(R.id.iv_remind_myself);

        contactGrid = (GridView) findViewById(R.id.remind_gv);

        contactContainer = (LinearLayout) findViewById(R.id.ll_gv);

        statusButton = (ImageView) findViewById(R.id.iv_01);

        resumeButton = (ImageView) findViewById(R.id.iv_02);
    }

    // 更新状态按钮
    final void updateStatusButtons() {
        // With no reminder the buttons keep their layout images; otherwise only the started status
        // selects the cancel look, and every other status selects delete plus resume.
        if (reminderInfo != null) {
            if (UserSmartReminderviewInfo.SmartRemin_Started == reminderInfo
                    .getStatus()) {
                statusButton
                        .setImageResource(R.drawable.remind_senddetail_cancel_x);
                resumeButton.setVisibility(View.GONE);
            } else {
                statusButton
                        .setImageResource(R.drawable.remind_senddetail_dele);
                resumeButton
                        .setImageResource(R.drawable.remind_senddetail_huifu);
                resumeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the reminder's receivers string into SortModel entries and shows them in the grid in
     * normal (non-select) mode; does nothing when no reminder arrived.
     */
    private  void initContactList(){
        if (reminderInfo != null) {
            String receivers = reminderInfo.getReceivers();
            if (ReminderFormatter.isNotEmptyOrNull(receivers)) {
                // Strips JSON array brackets and then quotes, so ["111","222"] becomes 111,222 and
                // splits into two phone strings; a null or empty value skips all parsing and
                // leaves the list empty.
                receivers = receivers.replace("[", "").replace("]", "");
            }
            if(ReminderFormatter.isNotEmptyOrNull(receivers)){
                receivers = receivers.replaceAll("\"","");
            }
            if (ReminderFormatter.isNotEmptyOrNull(receivers)) {
                String[] receivers_array = receivers.split(",");

                // One DAO instance serves every lookup in the loop below.
                ContactDao dao = ContactDao.getInstance(getApplicationContext());
                for (int i = 0; i < receivers_array.length; i++) {
                    String phone = receivers_array[i];
                    // Empty pieces, such as those from a doubled comma, are skipped so no blank
                    // receiver is added.
                    if(ReminderFormatter.isNotEmptyOrNull(phone)){
                        SortModel item = new SortModel();
                        item.setPhonenum(phone);
                        String receiverName = dao.queryName_By_Phone(userId, phone);
                        // When the DAO finds no name the entry keeps only its phone number.
                        if(ReminderFormatter.isNotEmptyOrNull(receiverName)){
                            item.setName(receiverName);
                        }
                        receiverContacts.add(item);
                    }
                }
            }

            // contacts and receiverContacts become the same list object from here on.
            contacts = receiverContacts;
            // The third argument false matches the slot onActivityResult fills with selectMode, so
            // the grid opens out of select mode.
            contactAdapter = new SmartRemindDetailAdapter(SmartRemind_Detail_Activity.this,contacts,false);
            contactGrid.setAdapter(contactAdapter);
        }
    }

    /**
     * Maps the reminder's remindMe flag to the field and checkbox image; a value equal to neither
     * constant leaves remindMe at its default true and the image as laid out.
     */
    private void updateRemindMeState() {
        if (reminderInfo != null) {
            if (AppConstants.FLAG_ONE_E
                    .equals(reminderInfo.getRemindMe())) {
                remindMe = true;
                remindMeButton
                        .setImageResource(R.drawable.register_wh_checked);
            } else {
                if (AppConstants.FLAG_ZERO_D
                        .equals(reminderInfo.getRemindMe())) {
                    remindMe = false;
                    remindMeButton
                            .setImageResource(R.drawable.register_wh_unchecked);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadIntentData() {
        // The reminder arrives as a Serializable extra under "userSmart_Info"; a missing extra
        // leaves reminderInfo null, and every later step then does nothing.
        reminderInfo = (UserSmartReminderviewInfo) getIntent().getSerializableExtra("userSmart_Info");

        // Location-type reminders start locating at once so a city is likely ready before the
        // first suggestion request.
        if (reminderInfo!=null&&AppConstants.ONE_VALUE==reminderInfo.getType()) {
            if (null != locationClient) {
                locationClient.start();
            }
        }

        // 数据
        if (reminderInfo != null) {
            // Logs the whole reminder as JSON for debugging.
            Logger.info(TAG,"userSmart_Info:"+JSON.toJSONString(reminderInfo));
            if (ReminderFormatter.isNotEmptyOrNull(reminderInfo.getTitle())) {
                titleView.setText(reminderInfo.getTitle());
            }
            if (ReminderFormatter.isNotEmptyOrNull(reminderInfo.getDesc())) {
                descView.setText(reminderInfo.getDesc());
            }
            if (ReminderFormatter.isNotEmptyOrNull(reminderInfo.getInput())) {

             // The input field is a JSON array; each element becomes one labelled text row.
             List<InputInfo> infoList =    JSON.parseArray(reminderInfo.getInput(), InputInfo.class);
             for (int i = 0; i < infoList.size(); i++) {
              InputInfo item =   infoList.get(i);
                // A fresh row view is inflated for each element and added to inputContainer only
                // if the element is non-null.
                View view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.lv_smartremind_item, null);

                TextView textView = (TextView) view
                        .findViewById(R.id.tv_smartremind_title);
                AutoCompleteTextView inputText = (AutoCompleteTextView) view
                        .findViewById(R.id.at_smartremindtext);

                // Null array elements are skipped, so their inflated row is never shown and never
                // entered into inputViews.
                if(item!=null){
                    if (ReminderFormatter.isNotEmptyOrNull(item.getLabel())) {
                        textView.setText(item.getLabel());
                    }
                    if (ReminderFormatter.isNotEmptyOrNull(item.getValue())) {
                        inputText.setText(item.getValue());
                        // Setting text on an AutoCompleteTextView can pop its list, so it is
                        // closed right away for the prefilled value.
                        inputText.dismissDropDown();

                    }
                    // 附加 自动智能输入
                    if (ReminderFormatter.isNotEmptyOrNull(item
                            .getSuggestionUrl())) {

                        // Only rows with a suggestion URL get a watcher, so only they query the
                        // server as the user types.
                        inputText
                                .addTextChangedListener(new SuggestionTextWatcher(
                                        inputText));
                        inputText.requestFocus();
                        // The default tag holds the InputInfo that requestSuggestions reads the
                        // URL from; buildInput treats any row with a non-null default tag as a
                        // suggestion row.
                        inputText.setTag(item);
                        // A threshold of 0 lets the drop-down show suggestions even for very short
                        // text.
                        inputText.setThreshold(0);
                        inputText.clearListSelection();

                        // 设定详情
                        String value = item.getValue();
                        if (ReminderFormatter.isNotEmptyOrNull(value)) {
                            // For suggestion rows the stored value is a Suggestion_Info JSON
                            // object; its name becomes the visible text and the whole object is
                            // kept under the keyed tag.
                            Suggestion_Info suggestionInfo = JSON.parseObject(
                                    value,
                                    Suggestion_Info.class);
                            if (ReminderFormatter.isNotEmptyOrNull(suggestionInfo
                                    .getName())) {
                                inputText
                                        .setText(suggestionInfo.getName());
                            }
                            // buildInput reads this keyed tag; a suggestion row without it makes
                            // the whole input build fail.
                            inputText
                                    .setTag(R.id.at_smartremindtext,
                                            suggestionInfo);
                        }

                        // Each suggestion row gets its own adapter bound to its view, starting
                        // with an empty suggestion list.
                        autoCompleteAdapter = new AutoCompleteAdapter(
                                SmartRemind_Detail_Activity.this,
                                new ArrayList<>(), inputText);
                        inputText.setAdapter(autoCompleteAdapter);

                    }

                    // Moves the cursor to the end of any prefilled text.
                    inputText.setSelection(inputText.getText()
                            .toString().length());

                    // 设定 只能输入数字
                    if (AppConstants.TYPE_NAME_INT.equals(item
                            .getpType())
                            || AppConstants.TYPE_NAME_FLOAT.equals(item
                            .getpType())) {
                        // Integer and float parameters both get the plain number keyboard.
                        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    // Keyed by the InputInfo element; later loops follow the HashMap's order, not
                    // the order of the rows on screen.
                    inputViews.put(item, inputText);

                    inputContainer.addView(view);
                }
            }
        }
    }
    }

    /**
     * 请求数据 根据用户输入
     */
    private void requestSuggestions(AutoCompleteTextView mAutoCompleteTextView) {

        // Without a stored "_t" token nothing is requested.
        if(ReminderFormatter.isNotEmptyOrNull(preferences.getString("_t", ""))) {
            ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
                    getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
            handler.setListener(new DetailSuggestionListener(
                    SmartRemind_Detail_Activity.this, mAutoCompleteTextView));
            Map<String, String> params = new HashMap<String, String>();
            // 加载自己位置
            if (AppConstants.ONE_VALUE == reminderInfo.getType()) {
                // For location-type reminders a missing fix or one without an address starts
                // locating and returns without querying; the next text change tries again.
                if (lastLocation == null
                        || ReminderFormatter.isEmptyOrNull(lastLocation
                        .getAddrStr())) {
                    locationClient.start();
                    locationClient.requestLocation();
                    return;
                }
                // The city of the last fix narrows the server's suggestions.
                params.put("city", lastLocation.getCity());
            }
            // The trimmed text is sent as the query, for example "  park " as "park".
            params.put("query", mAutoCompleteTextView.getText().toString()
                    .trim());

            // Empty text after trimming sends no request.
            if (!ReminderFormatter.isEmptyOrNull(mAutoCompleteTextView
                    .getText().toString().trim())) {
                // The row's InputInfo supplies the per-row suggestion URL set in loadIntentData.
                InputInfo input = (InputInfo) mAutoCompleteTextView.getTag();
                if (input != null
                        && !ReminderFormatter.isEmptyOrNull(input.getSuggestionUrl())) {
                    handler.request(input.getSuggestionUrl(), params);
                }
            }
        }
    }

    /**
     * Scans the input rows for one whose default tag is the String "location" and returns the
     * first found, or null; because inputViews is a HashMap, "first" follows hash order.
     */
    final AutoCompleteTextView findLocationView() {
        AutoCompleteTextView locationView = null;
        String getLocation_Text = null;
        Iterator<Entry<InputInfo, AutoCompleteTextView>> iterator = inputViews
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<InputInfo, AutoCompleteTextView> next = iterator.next();
            AutoCompleteTextView autoCompleteTextView = next.getValue();
            Object obj = autoCompleteTextView.getTag();
            // Suggestion rows carry an InputInfo tag, so only rows tagged with a String are
            // compared.
            if (obj != null && (obj instanceof String)) {
                getLocation_Text = (String) obj;
                Logger.info(TAG," getLocation_Text:"+getLocation_Text);
                if (getLocation_Text.equals(LOCATION_TAG)) {
                    locationView = autoCompleteTextView;
                    break;
                }
            }
        }
        return locationView;
    }

    @Override
    void bindListeners() {
        // The activity itself is the click listener for every button; onClick dispatches on the
        // view id.
        backButton.setOnClickListener(this);

        addPersonButton.setOnClickListener(this);
        reducePersonButton.setOnClickListener(this);
        remindMeButton.setOnClickListener(this);

        statusButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        contactContainer.setOnClickListener(this);
    }

    /**
     * Called from onCreate and again from onActivityResult for result codes other than
     * selectResultCode; the body is empty here.
     */
    @Override
    void initData() {

    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any action so dialogs and pickers open over an
        // unobstructed screen.
        hideSoftInputWithManager(inputMethodManager,view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_remind_myself:
                toggleRemindMe();
                break;
            case R.id.remind_add_person:
                openContactPicker();
                break;
            case R.id.remind_reduce_person:
                toggleContactSelection();
                break;
            case R.id.iv_confirm:
                try{
                    // Submission happens only when every check in validateForm passes; each
                    // failing check shows its own message.
                    if (validateForm()) {
                        submitModify();
                    }
                }catch(Exception e){
                    Logger.error(TAG," detail 提交失败:"+e.toString());
                    ToastUtils.showShortToastIn(getApplicationContext(),
                            getResources()
                                    .getText(R.string.toast_commit_error)
                                    .toString());
                }
                break;
            case R.id.iv_01:
                toggleReminderStatus();
                break;
            case R.id.iv_02:
                turnOnReminder();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from resumeButton, which is visible only for reminders that are not started.
     */
    private void turnOnReminder() {
        // 恢复提醒
        if (reminderInfo != null) {
            sendRemindRequest(SmartRemindMode.TurnOnUserSmartReminder);
        }
    }

    /**
     * A started reminder is turned off directly; a closed one asks for delete confirmation first;
     * any other status does nothing.
     */
    private void toggleReminderStatus() {
        if (reminderInfo == null) {
            return;
        } else if ((UserSmartReminderviewInfo.SmartRemin_Started == reminderInfo
                .getStatus())) {
            // 点击取消提醒
            sendRemindRequest(SmartRemindMode.TurnOffUserSmartReminder);
        } else if ((UserSmartReminderviewInfo.SmartRemin_Closed == reminderInfo
                .getStatus())) {
            // 点击删除提醒
            showDeleteDialog();
        }
    }

    /**
     * 发起 开启 关闭 删除的 请求.
     */
    void sendRemindRequest(final SmartRemindMode mode) {

        // With a token, a progress dialog is shown and the request posted; without one the user is
        // sent to the logout notice.
        if(ReminderFormatter.isNotEmptyOrNull(preferences.getString("_t", ""))) {
            // 初始化 mode 对应的字符串
            String modeString = "";
            // The mode selects the progress text and, further down, the endpoint; a mode outside
            // these three leaves both empty.
            if (mode == SmartRemindMode.TurnOnUserSmartReminder) {
                modeString = getResources().getText(R.string.dialog_huifu_remind)
                        .toString();
            } else if (mode == SmartRemindMode.TurnOffUserSmartReminder) {
                modeString = getResources().getText(
                        R.string.dialog_cancel_reminde).toString();
            } else if (mode == SmartRemindMode.DeleteUserSmartReminder) {
                modeString = getResources().getText(
                        R.string.dialog_delete_remind).toString();
            }

            // 请求请求
            ProgressDialogUtils.showProgress(SmartRemind_Detail_Activity.this,
                    modeString);
            // The activity, not the application context, is passed here, unlike in submitModify
            // and requestSuggestions.
            final ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
                    SmartRemind_Detail_Activity.this, AppConstants.NEED_CANCEL_FLAG);
            // The mode travels with the listener so the response handling knows which action it
            // answers.
            handler.setListener(new SmartRemindModeListener(
                    SmartRemind_Detail_Activity.this, mode));

            String url = "";
            if (mode == SmartRemindMode.TurnOnUserSmartReminder) {
                url = "https://app-server.example/api/smartRemindv2/turnOnUserSmartReminder";
            } else if (mode == SmartRemindMode.TurnOffUserSmartReminder) {
                url = "https://app-server.example/api/smartRemindv2/turnOffUserSmartReminder";
            } else if (mode == SmartRemindMode.DeleteUserSmartReminder) {
                url = "https://app-server.example/api/smartRemindv2/deleteUserSmartReminder";
            }

            Map<String, String> map = new HashMap<String, String>();
            // Every status request identifies the reminder only by its usId.
            map.put("usId", ""+reminderInfo.getUsId());

            handler.request(url, map);
        }else{
            ToastUtils.logoutWithNotice(SmartRemind_Detail_Activity.this);
        }
    }

    /**
     * Flips the local flag and its checkbox image; the server learns the new value only when
     * confirm submits it through buildRemindMe.
     */
    private void toggleRemindMe() {
        if (remindMe) {
            remindMeButton
                    .setImageResource(R.drawable.register_wh_unchecked);
            remindMe = false;
        } else {
            remindMeButton
                    .setImageResource(R.drawable.register_wh_checked);
            remindMe = true;
        }
    }

    /**
     * 取出缓存 联系人列表 设置为 可编辑状态
     */
    private void toggleContactSelection() {
        // Works from the cached "total_list_contacts" JSON, not the reminder's receivers; with no
        // cache nothing changes.
        String total_contact = preferences.getString(
                "total_list_contacts", "");
        if (!TextUtils.isEmpty(total_contact)) {
            // contacts is replaced by the cached list even when contactAdapter is null and no
            // toggle follows.
            contacts = JSON.parseArray(total_contact,
                    SortModel.class);
            if (contacts != null && contacts.size() > 0&&contactAdapter!=null) {
                // Each call flips select mode and gives the adapter the cached list, so two
                // presses return the grid to normal mode.
                if (selectMode) {
                    selectMode = false;
                    contactAdapter.setSelectMode(selectMode);
                    contactAdapter.setContacts(contacts);
                    contactAdapter.notifyDataSetChanged();
                } else {
                    selectMode = true;
                    contactAdapter.setSelectMode(selectMode);
                    contactAdapter.setContacts(contacts);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 联系人 选择 -- 联系人adapter 处于编辑状态时 不打开选择列表
     */
    private void openContactPicker() {
        // The picker opens only when the adapter is not in edit mode; with no adapter there is no
        // edit mode to block it.
        if (contactAdapter != null) {
            if (!contactAdapter.isEditMode()) {
                Intent intent = new Intent(SmartRemind_Detail_Activity.this, Remind_SelectContact_Activity_new.class);
                // Request code 0 is not checked on return; onActivityResult decides by result code
                // alone.
                startActivityForResult(intent, 0);
            }
        } else {
            Intent intent = new Intent(SmartRemind_Detail_Activity.this, Remind_SelectContact_Activity_new.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 表单检测
     */
    private boolean validateForm() {
        // Checks run left to right and stop at the first failure: reminder present, every row
        // filled, input JSON buildable, then receivers.
        return checkInfoExists() && checkInputsFilled() && checkInputJson() && checkContacts();
    }

    private void submitModify() {

        // A missing token sends the user to the logout notice and nothing is posted.
        if(ReminderFormatter.isEmptyOrNull(preferences.getString("_t", ""))){
            ToastUtils.logoutWithNotice(getApplicationContext());
        }else{


            if (ReminderFormatter.isEmptyOrNull(""+reminderInfo.getSId())&&reminderInfo.getSId()!=0) {
                ToastUtils.showShortToastIn(getApplicationContext(),getResources().getText(R.string.toast_commit_error).toString());
                return;
            }

            // The progress dialog stays until the listener handles the response, or is dismissed
            // in the catch block below.
            ProgressDialogUtils.showProgress(SmartRemind_Detail_Activity.this,getResources().getText(R.string.smartRemind_Create_Commit).toString());

            // 回调处理
            final ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
                    getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
            // SmartRemindEditListener receives the result of the modify request.
            handler.setListener(new SmartRemindEditListener(
                    SmartRemind_Detail_Activity.this));
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("usId", "" + reminderInfo.getUsId());

                // buildInput runs a second time here after checkInputJson already ran it, so it
                // must give the same result for unchanged rows.
                String createInput = buildInput();

                map.put("input", createInput);

                String receiver = buildReceivers();

                // Receivers come from contacts, which checkContacts may just have replaced with
                // the cached contact list.
                map.put("receivers", receiver);

                String remindMeFlag = buildRemindMe();

                map.put("remindMe", remindMeFlag);

                // All four values are posted as strings, two of them JSON text.
                handler.request("https://app-server.example/api/smartRemindv2/modifyUserSmartReminder", map);


            } catch (Exception e) {
                // A failure while building parameters closes the progress dialog so the screen is
                // not left blocked.
                ProgressDialogUtils.dismissProgress();
                ToastUtils.showShortToastIn(getApplicationContext(), "提交失败");
                e.printStackTrace();
            }
        }
    }

    private String buildRemindMe() {
        Logger.debug(TAG,"remind Me:"+remindMe);
        // The server expects the flag as "1" for true and "0" for false.
        return remindMe ? "1" : "0";
    }

    /**
     * Serialises the phone numbers of contacts as a JSON string array, for example two contacts
     * give ["111","222"] and no contacts give [].
     */
    private String buildReceivers() {
        List<String> receivers = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            receivers.add(contacts.get(i).getPhonenum());
        }
        // 提交
        String result = JSON.toJSONString(receivers);
        return result;
    }

    /**
     * Builds the input JSON object by hand from inputViews; for example a plain row a=1 and a
     * suggestion row b picked as N/V give {"a":"1","b":"{\"name\":\"N\",\"value\":\"V\"}"}, the
     * trailing comma is cut before the braces are added, and no rows give {}. Returns "" as soon
     * as a suggestion row has no Suggestion_Info, which checkInputJson reports as no drop-down
     * choice made.
     */
    private String buildInput() {
        String createInput = "";

        Iterator<Entry<InputInfo, AutoCompleteTextView>> iterator = inputViews
                .entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<InputInfo, AutoCompleteTextView> next = iterator.next();
            InputInfo inputInfo = next.getKey();
            AutoCompleteTextView textView = next.getValue();
            // Rows without a default tag are plain text rows; rows with one are suggestion rows
            // handled in the else branch.
            if (textView.getTag() == null) {
                String string = textView.getText().toString().trim();
                // 转义 JSON 字符串中的特殊字符
                string = string.replace("\\", "\\\\").replace("\"", "\\\"");
                // Keys come from InputInfo.getParam(); each pair ends with a comma that is trimmed
                // after the loop.
                createInput = createInput + "\"" + inputInfo.getParam() + "\""
                        + ":" + "\"" + string + "\"" + ",";
            } else {

                // The keyed tag holds the Suggestion_Info set in loadIntentData for a prefilled
                // row.
                if (textView.getTag(R.id.at_smartremindtext) != null) {
                    Suggestion_Info sug = (Suggestion_Info) textView
                            .getTag(R.id.at_smartremindtext);
                    if (sug != null
                            && ReminderFormatter.isNotEmptyOrNull(JSON
                            .toJSONString(sug))) {
                        // The suggestion is stored as a string holding an escaped JSON object with
                        // name and value; those two values are inserted without the escaping
                        // applied to plain rows.
                        createInput = createInput + "\""
                                + inputInfo.getParam() + "\"" + ":"
                                + "\"{" + "\\" + "\"" + "name" + "\\" + "\""
                                + ":" + "\\" + "\"" + sug.getName() + "\\"
                                + "\"" + ",\\" + "\"" + "value" + "\\" + "\""
                                + ":" + "\\" + "\"" + sug.getValue() + "\\"
                                + "\"" + "}" + "\"" + ",";
                    } else {
                        // 下拉框信息是无效信息.
                        return "";
                    }
                } else {
                    // A suggestion row with no chosen suggestion makes the whole build return "".
                    return "";
                }
            }
        }
        // 提交
        createInput = "{"
                + (ReminderFormatter.isNotEmptyOrNull(createInput) ? createInput
                .substring(0, createInput.length() - 1) : createInput)
                + "}";
       // Logs the final JSON text before returning it.
       Logger.info(TAG,"create input:"+createInput);
        return createInput;
    }

    /*************************************************************************检测******************************************************************************************/

    //检查 reminder 是否空
    private boolean checkInfoExists(){
        // Guards the later checks and submitModify, which read reminderInfo without null tests.
        if(reminderInfo==null){
            ToastUtils.showShortToastIn(getApplicationContext(), "提交失败");
            return false;
        }
        return true;
    }

    private boolean  checkContacts(){
        // Receivers are judged from the cached contact list, not the grid; an empty cache fails
        // only when remindMe is off.
        String defaultValues = preferences.getString( "total_list_contacts", "");
        if(TextUtils.isEmpty(defaultValues)){
            if(!remindMe){
                audioPlayer.play(this, "music/faile.mp3");
                Toast.makeText(getApplicationContext(),"请选择联系人",Toast.LENGTH_SHORT).show();
                return false;
            }
        } else{
            // On a non-empty cache, contacts is replaced by the cached list, which buildReceivers
            // then submits.
            contacts = JSON.parseArray(defaultValues,
                    SortModel.class);
            if(contacts==null){
                if (!remindMe) {
                    audioPlayer.play(this, "music/faile.mp3");
                    Toast.makeText(getApplicationContext(),"请选择联系人",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            else if(contacts.size() == 0){
                if (!remindMe) {
                    audioPlayer.play(this, "music/faile.mp3");
                    Toast.makeText(getApplicationContext(),"请选择联系人",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
      return true;
    }

    /**
     * Any row whose trimmed text is empty stops validation with a single toast, however many rows
     * are empty.
     */
    private boolean checkInputsFilled(){
        Iterator<Entry<InputInfo, AutoCompleteTextView>> iterator = inputViews.entrySet().iterator();
        boolean hasEmpty = false;
        while (iterator.hasNext()) {
            Entry<InputInfo, AutoCompleteTextView> next = iterator.next();
            AutoCompleteTextView textView = next.getValue();
            if(ReminderFormatter.isEmptyOrNull(textView.getText().toString().trim())){
                hasEmpty = true;
                break;
            }
        }
        if(hasEmpty){
            ToastUtils.showShortToastIn(getApplicationContext(), getResources().getText(R.string.smartRemind_Create_AutoText_Null).toString());
            return false;
        }
       return true;
    }

    // 检测 buildInputJson
    private boolean checkInputJson(){
        // Validation succeeds exactly when buildInput returns non-empty text, which even an input
        // with no rows does as {}.
        String inputJson = buildInput();
        // 判断
        if (!ReminderFormatter.isEmptyOrNull(inputJson)) {
            return true;
        } else {
            ToastUtils.showShortToastIn(getApplicationContext(), "请选择下拉框的内容");
        }
        return false;
    }

    //****************************************************************************  删除 *******************************************************************************//
    private void showDeleteDialog(){
        // Uses the plain builder only to get a window; its content is replaced by a custom layout.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView so the custom layout replaces the window
        // content and findViewById can reach its views.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_remind);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
        textView.setText("真的要删除提醒吗?");
        // The OK and cancel buttons get listener objects that receive the dialog so they can close
        // it.
        dialog.findViewById(R.id.tv_ok).setOnClickListener(
                new DeleteReminderClickListener(this,dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new DeleteDialogCancelListener(this, dialog));
    }

//**************************************************** 联系人选择回调 *******************************************************************///

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code 1 is handled; the request code is ignored, and any other
        // result code ends in initData.
        if (resultCode == selectResultCode) {
            if (data != null && data.getExtras() != null) {
                // The picker returns its selection as a Serializable list under
                // "REMIND_SelectContacts".
                List<SortModel> result = (ArrayList<SortModel>) data.getExtras()
                        .getSerializable("REMIND_SelectContacts");
                if (result != null) {
                    selectMode = false;
                    // With contacts already listed, picked contacts are merged using
                    // List.contains, so entries equal under SortModel.equals are not added twice.
                    if (contacts.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            SortModel model = result.get(i);
                            if (!contacts.contains(model)) {
                                contacts.add(model);
                            }
                        }
                        contactAdapter.setContacts(contacts);
                        contactAdapter.notifyDataSetChanged();
                        Logger.debug(TAG,"requestCode :"+requestCode+"  resultCode:"+resultCode+"  notify");

                    } else {
                        // With an empty list the picked list replaces it, and an adapter is
                        // created if initContactList never made one.
                        contacts = result;
                        if (contactAdapter == null) {
                            contactAdapter = new SmartRemindDetailAdapter(
                                    SmartRemind_Detail_Activity.this, contacts,
                                    selectMode);
                            contactGrid.setAdapter(contactAdapter);
                        } else {
                            contactAdapter.setContacts(contacts);
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }else{
            initData();
        }
        Logger.debug(TAG,"requestCode :"+requestCode+"  resultCode:"+resultCode);
    }

    /*********************************************************************************************** 百度定位 *****************************************************************************/
    // 初始化定位

    private void initLocation(){
        // Uses the application context so the client is not tied to this activity's context.
        locationClient = new com.baidu.location.LocationClient(getApplicationContext());
        locationListener = new BaiduLocationListener();
        locationClient.registerLocationListener(locationListener);

        geoCoder = new com.baidu.location.GeofenceClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        // 设定定位模式为 高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 设定坐标类型的参数
        option.setCoorType(coordType);

        // 扫描间隔时间
        option.setScanSpan(scanSpan);

        // Address data is requested so fixes carry the address string and city that
        // requestSuggestions needs.
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
    }

    /**
     * Receives every fix, logs its details, stores it in lastLocation and stops locating once a
     * city is known.
     */
    public class BaiduLocationListener implements com.baidu.location.BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bDLocation) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(bDLocation.getTime());
            sb.append("\nerror code : ");
            sb.append(bDLocation.getLocType());
            sb.append("\nlatitude : ");
            sb.append(bDLocation.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(bDLocation.getLongitude());
            sb.append("\nradius : ");
            sb.append(bDLocation.getRadius());
            // Only the type codes 61 and 161 add extra fields to the log text; every fix is stored
            // either way.
            if (bDLocation.getLocType() == 61) {
                sb.append("\nspeed : ");
                sb.append(bDLocation.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(bDLocation.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(bDLocation.getAddrStr());
                sb.append(bDLocation.getDirection());
            } else if (bDLocation.getLocType() == 161) {
                sb.append("\naddr : ");
                sb.append(bDLocation.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(bDLocation.getOperators());
            }

            // Every fix is stored, even one without an address.
            lastLocation = bDLocation;
            if (lastLocation != null
                    && ReminderFormatter.isNotEmptyOrNull(lastLocation.getCity())) {
                // Once a city is known the periodic scan stops; requestSuggestions restarts the
                // client if a later query still lacks an address.
                locationClient.stop();
            }
            Logger.info(TAG,sb.toString());
        }
    }
//----------------------------------------------------------------------------------Lifecycle ---------------------------------------//

    @Override
    protected void onStop() {
        // Locating stops whenever the screen is no longer visible.
        super.onStop();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the audio player used by checkContacts and detaches the listener before the
        // final stop.
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.stop();
        }
    }

    //-------------------------------------- 文本输入 --------------------------------------------------------//

    private class SuggestionTextWatcher implements TextWatcher {

        /**
         * The row this watcher was attached to; requests are made for it even though clearing acts
         * on the shared adapter field.
         */
        private AutoCompleteTextView targetView;

        public SuggestionTextWatcher(AutoCompleteTextView v) {
            targetView = v;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Logger.debug(TAG, "onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Before each change the suggestions of the adapter held in autoCompleteAdapter are
            // cleared, so stale entries from the last query are not shown.
            if (autoCompleteAdapter != null
                    && autoCompleteAdapter.getSuggestions() != null) {
                autoCompleteAdapter.getSuggestions().clear();
            }
            if (autoCompleteAdapter != null
                    && autoCompleteAdapter.getAutoCompleteView() != null) {
                // Also blanks the text view bound to that adapter, which for the last suggestion
                // row is its own input.
                autoCompleteAdapter.getAutoCompleteView().setText("");
            }
            Logger.debug(TAG, "BEFORE");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.debug(TAG, "afterTextChanged");
            // Every finished edit triggers a suggestion request; requestSuggestions itself drops
            // empty text and waits for a location when one is needed.
            requestSuggestions(targetView);
        }
    }

}
