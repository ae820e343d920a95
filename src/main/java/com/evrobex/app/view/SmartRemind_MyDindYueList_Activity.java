/*
 * Shows the user's subscribed items for one smart reminder passed in the intent, pages them
 * through a loader, and offers an auto-complete input whose suggestions come from a URL in the
 * reminder's input settings. setContentLayout binds the views, which sets up the location client
 * and reads the reminder. loadData then restarts loader 0, and onDataLoaded decides from the page
 * size whether more pages may be loaded. Each text edit runs fetchSuggestions, which for
 * address-type reminders needs the currentLocation that LocationReceiver stores. The add button
 * checks that a suggestion is held in the input's keyed tag before it opens the create screen.
 */
package com.evrobex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.GeofenceClient;
import com.common.base.ArrayListAdapter;
import com.common.base.BaseListActivity;
import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.InputInfo;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.reflesh.RemindListAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_SmartRemind_MyDingYue;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.adapter.AutoCompleteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged list screen: the base class is given the adapter, the loader and the page count, and this
 * class adds the reminder header, the suggestion input and location lookup.
 */
@PageTitle(value = "智能提醒列表")
public class SmartRemind_MyDindYueList_Activity extends BaseListActivity<UserSmartReminderviewInfo, List<UserSmartReminderviewInfo>>
{

    /**
     * 日志标记
     */
    private static final String TAG = "SmartRemind_MyDindYueList_Activity";

    /**
     * 头部标题
     */
    private TextView titleText;

    /**
     * 忽略
     */
    private TextView ignoreText;

    /**
     * 返回按钮
     */
    private ImageView backImage;

    /**
     * Holds the reminder description, and is hidden when the reminder is missing or its
     * description is empty.
     */
    private TextView descText;

    /**
     * Opens the create screen on click, but only after isInputInvalid passes.
     */
    private TextView addRemindText;

    /**
     * Carries two tags. The default tag holds the InputInfo whose suggestion URL is queried, and
     * the tag keyed by R.id.at_smartremindtext holds the chosen Suggestion_Info that onClick and
     * isInputInvalid read.
     */
    private AutoCompleteTextView suggestInput;

    /**
     * Created in setupFromIntent only when a reminder is present, so the text watcher checks it
     * for null.
     */
    AutoCompleteAdapter suggestAdapter;

    /**
     * The "config" preferences; fetchSuggestions sends nothing while its "_t" entry is empty.
     */
    private SharedPreferences preferences;

    /**
     * Shows the label of the first input item, if that label is not empty.
     */
    private TextView nameText;

    /**
     * Read from the "smart_Info" extra. When it is null, loadData reports an empty result and no
     * loader runs.
     */
    private SmartReminderInfo reminderInfo;

    private List<UserSmartReminderviewInfo> items;

    /**
     * Kept so onItemClickPosition can look up the clicked item by position.
     */
    private RemindListAdapter listAdapter;

    /**
     * The loader built most recently by onCreateLoader for id 0.
     */
    private Refresh_Loader_SmartRemind_MyDingYue loader;

    /**
     * 定位辅助类
     */
    public GeofenceClient locationHelper;

    /**
     * 默认地址信息
     */
    private BDLocation currentLocation;

    /**
     * 定位监听
     */
    public SmartRemind_MyDindYueList_Activity.LocationReceiver locationListener;

    /**
     * 定位客户端
     */
    public LocationClient locationClient;

    /**
     * 坐标类型
     */
    private String coordType = "bd09ll";

    /**
     * 扫描时间
     */
    private int scanInterval = 5000;

    /**
     * Becomes false once the first result arrives, so onResume reloads only on later visits and
     * never starts a second load before the first one returns.
     */
    private boolean firstLoad = true;

    /**
     * requestWindowFeature has to run before any content is set, so both window settings come
     * ahead of super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, opens the preferences, then binds views before listeners, because
     * bindListeners uses the views that bindViews finds; bindViews also reads the intent and may
     * start location updates.
     */
    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_mydinyue);
        preferences = this.getSharedPreferences("config",
                Activity.MODE_PRIVATE);

        bindViews();
        bindListeners();
    }

    /**
     * Keeps its own reference to the adapter it hands to the base class, for item click lookups.
     */
    @Override
    protected ArrayListAdapter<UserSmartReminderviewInfo> createAdapter()
    {
        listAdapter = new RemindListAdapter(this);

        return listAdapter;
    }

    /**
     * Without a reminder the empty result is reported as id 0, which sets the page total to 0.
     * Otherwise restartLoader rather than initLoader makes a new loader every time, so the page in
     * the args is used.
     */
    @Override
    protected void loadData()
    {
        if (null == reminderInfo)
        {
            onDataLoaded(0, null);
            return;
        }
        Bundle args = new Bundle();
        args.putInt("curPage", getCurrentPage());
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    /**
     * Only id 0 gives a loader; any other id returns null. curPage stays 0 when no args are
     * passed, and the loader also gets the reminder's SId to query with.
     */
    @Override
    public Loader<List<UserSmartReminderviewInfo>> onCreateLoader(int id, Bundle args)
    {
        // 先得到动态的起始页
        int curPage = 0;
        if (args != null)
        {
            curPage = args.getInt("curPage");
        }
        Refresh_Loader_SmartRemind_MyDingYue result;
        switch (id)
        {
            case 0:
                loader = new Refresh_Loader_SmartRemind_MyDingYue(getApplicationContext(),
                        curPage, items, reminderInfo.getSId());
                result = loader;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * 20 is treated as a full page. For example, 20 rows set the total to Integer.MAX_VALUE so the
     * base class may ask for the next page, while 7 rows or null set it to 0 and paging stops. The
     * rows are then passed on to the base onDataLoaded.
     */
    @Override
    protected void onDataLoaded(int id, List<UserSmartReminderviewInfo> data)
    {
        firstLoad = false;

        switch (id)
        {
            case 0:
                // 满一页时允许继续加载更多，否则不再加载
                if (null != data && data.size() >= 20)
                {
                    setTotalPages(Integer.MAX_VALUE);
                }
                else
                {
                    setTotalPages(0);
                }

                onDataLoaded(data);

                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh starts a reload from the first page and closes the pull indicator at once,
     * without waiting for the loader to return.
     */
    @Override
    public void refresh()
    {
        reloadList();

        pullToRefreshView.onRefreshComplete();
    }

    /**
     * Coming back from another screen, such as the create or detail screen, reloads the list. The
     * empty-list text is set again on every resume when the no-data view has that text field.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (!firstLoad)
        {
            // 非首次进入此界面时，需要刷新列表
            reloadList();
        }

        if (noDataView != null)
        {
            // 自定义设置空列表内容
            TextView text = (TextView) noDataView.findViewById(R.id.tv_no_data);
            if (null != text)
            {
                text.setText(getResources().getText(R.string.fragment_smartremind_tv_nodata).toString());
            }
        }
    }

    /**
     * The listener is unregistered before the client stops, so no location callback reaches the
     * activity while it is being destroyed.
     */
    @Override
    protected void onDestroy()
    {
        if (null != locationClient)
        {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 刷新列表
     */
    private void reloadList()
    {
        // The reset must finish before loadData, so that getCurrentPage() puts curPage 0 into
        // the loader args and the list reloads from its first page.
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);

        // 先重置数据列表
        currentPage = 0;
        isRefreshing = true;

        // 执行刷新动作
        loadData();
    }

    /**
     * 跳转到详情界面
     */
    @Override
    public void onItemClickPosition(AdapterView<?> parent, View view, int position, long id)
    {
        if (null != listAdapter && listAdapter.getItems() != null && null != listAdapter.getItems().get(position))
        {
            UserSmartReminderviewInfo userSmart_Info = listAdapter.getItems().get(position);
            Intent intent = new Intent(SmartRemind_MyDindYueList_Activity.this, SmartRemind_Detail_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userSmart_Info", userSmart_Info);
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    /**
     * The fixed title set here is replaced by the reminder's title in setupFromIntent when that
     * title is not empty.
     */
    public void bindViews()
    {
        backImage = (ImageView) findViewById(R.id.iv_back);
        ignoreText = (TextView) findViewById(R.id.tv_ignore);

        titleText = (TextView) findViewById(R.id.tv_title);
        backImage.setVisibility(View.VISIBLE);
        ignoreText.setVisibility(View.GONE);
        titleText.setText("智能提醒列表");

        descText = (TextView) findViewById(R.id.tv_smartremind_desc);

        addRemindText = (TextView) findViewById(R.id.tv_add_remind);

        suggestInput = (AutoCompleteTextView) findViewById(R.id.at_suggest);

        nameText = (TextView) findViewById(R.id.tv_name);

        // Runs before setupFromIntent, which starts the client for address-type reminders.
        initLocation();
        setupFromIntent();
    }

    /**
     * 定位初始化
     */
    private void initLocation()
    {
        // 初始化定位实例
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new SmartRemind_MyDindYueList_Activity.LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        locationHelper = new GeofenceClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(coordType);
        option.setScanSpan(scanInterval);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * Fills the header from the reminder and sets up the suggestion input. Location updates start
     * only for reminders whose type equals AppConstants.ONE_VALUE.
     */
    private void setupFromIntent()
    {
        reminderInfo = (SmartReminderInfo) getIntent().getSerializableExtra("smart_Info");

        if (null != reminderInfo)
        {
            Logger.debug(TAG, "smart_Info: " + reminderInfo.toString());
        }

        // 设置提醒备注
        if (null != reminderInfo && ReminderFormatter.isNotEmptyOrNull(reminderInfo.getDescription()))
        {
            descText.setText(reminderInfo.getDescription());
        }
        else
        {
            // 隐藏备注
            descText.setVisibility(View.GONE);
        }

        if (null != reminderInfo && AppConstants.ONE_VALUE == reminderInfo.getType() && null != locationClient)
        {
            // 如果带有地址属性，则先去更新地址
            locationClient.start();
        }

        if (null != reminderInfo)
        {
            if (ReminderFormatter.isNotEmptyOrNull(reminderInfo.getTitle()))
            {
                titleText.setText(reminderInfo.getTitle());
            }

            if (ReminderFormatter.isNotEmptyOrNull(reminderInfo.getInput()))
            {
                // Every input item with a suggestion URL replaces the tag, so the last one wins.
                // With items A(url), B(no url), C(url), the tag ends as C. Only item 0 supplies
                // the name label.
                List<InputInfo> inputInfos = JSON.parseArray(reminderInfo.getInput(), InputInfo.class);
                for (int i = 0; i < inputInfos.size(); i++)
                {
                    InputInfo info = inputInfos.get(i);
                    if (null != info && ReminderFormatter.isNotEmptyOrNull(info.getSuggestionUrl()))
                    {
                        // 存储到ViewTag中，后面取有用
                        suggestInput.setTag(info);
                    }

                    if (i == 0)
                    {
                        // 第一个输入项的标签作为名称显示
                        if (null != info && ReminderFormatter.isNotEmptyOrNull(info.getLabel()))
                        {
                            nameText.setText(info.getLabel());
                        }
                    }
                }
            }

            // The watcher is added before the adapter is set, and its null checks cover edits made
            // before suggestAdapter exists.
            suggestInput.addTextChangedListener(new SmartRemind_MyDindYueList_Activity.SuggestTextWatcher(suggestInput));
            suggestInput.requestFocus();
            suggestInput.setThreshold(0);
            suggestInput.clearListSelection();

            // 初始化显示的内容
            suggestAdapter = new AutoCompleteAdapter(SmartRemind_MyDindYueList_Activity.this, new ArrayList<Suggestion_Info>(), suggestInput);

            suggestInput.setAdapter(suggestAdapter);
        }
    }

    /**
     * 请求智能提醒备注名称搜索结果
     */
    private void fetchSuggestions(AutoCompleteTextView suggestInput)
    {
        if (ReminderFormatter.isNotEmptyOrNull(preferences.getString("_t", "")))
        {
            ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(getApplicationContext(),
                    AppConstants.NEED_CANCEL_FLAG);
            responseHandler.setListener(new SuggestionSearchCallback(SmartRemind_MyDindYueList_Activity.this, suggestInput));
            HashMap<String, String> params = new HashMap<String, String>();

            // Address-type reminders send no request until a location with a non-empty getAddrStr() has
            // arrived. Until then the request is abandoned, and the next text change tries again.
            // Once allowed, "city" is filled from getCity().
            if (AppConstants.ONE_VALUE == reminderInfo.getType())
            {
                // 地址属性的请求依赖定位返回的城市信息，在未返回该信息前，不允许加载请求
                if (null == currentLocation || ReminderFormatter.isEmptyOrNull(currentLocation.getAddrStr()))
                {
                    if (null != locationClient)
                    {
                        locationClient.start();
                        locationClient.requestLocation();
                    }

                    return;
                }
                else
                {
                    params.put("city", currentLocation.getCity());
                }
            }
            if (null != currentLocation)
            {
                Logger.info(TAG, " city:" + currentLocation.getCity());
            }

            // The query is always put into the params, but a request goes out only when the
            // trimmed text is not empty and the tagged InputInfo has a URL. Text of "  " trims to
            // "" and sends nothing.
            params.put("query", suggestInput.getText().toString().trim());
            if (!ReminderFormatter.isEmptyOrNull(suggestInput.getText().toString().trim()))
            {
                InputInfo info = (InputInfo) suggestInput.getTag();
                if (null != info && !ReminderFormatter.isEmptyOrNull(info.getSuggestionUrl()))
                {
                    responseHandler.request(info.getSuggestionUrl(), params);
                }
            }
        }
    }

    /**
     * The activity itself handles clicks, and only the back and add views are wired to it.
     */
    public void bindListeners()
    {
        backImage.setOnClickListener(this);
        addRemindText.setOnClickListener(this);
    }

    /**
     * Back hides the soft keyboard with the clicked view's window token before finish. Add sends
     * the reminder and the chosen suggestion to the create screen with request code 0.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 返回
            case R.id.iv_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                SmartRemind_MyDindYueList_Activity.this.finish();
                break;
            // 添加提醒
            case R.id.tv_add_remind:
                if (!isInputInvalid())
                {
                    Suggestion_Info info = (Suggestion_Info) suggestInput.getTag(R.id.at_smartremindtext);
                    Intent intent = new Intent(SmartRemind_MyDindYueList_Activity.this, SmartRemind_Create_Activity.class);

                    Bundle bd = new Bundle();
                    bd.putSerializable("smart_Info", reminderInfo);
                    bd.putSerializable("tag_Info", info);
                    intent.putExtras(bd);

                    startActivityForResult(intent, 0);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 输入备注名称，智能提醒内容的校验
     */
    private boolean isInputInvalid()
    {
        boolean invalid = false;
        if (null == suggestInput.getTag(R.id.at_smartremindtext))
        {
            invalid = true;
        }
        else
        {
            Suggestion_Info info = (Suggestion_Info) suggestInput.getTag(R.id.at_smartremindtext);
            if (null == info || ReminderFormatter.isEmptyOrNull(JSON.toJSONString(info)))
            {
                invalid = true;
            }
        }
        if (invalid)
        {
            ToastUtils.showShortToastIn(SmartRemind_MyDindYueList_Activity.this.getApplicationContext(), getResources().getText(R.string.smartRemind_Create_AutoText_Null)
                    .toString());
        }

        return invalid;
    }

    /**
     * Ties edits of the suggestion input to fetchSuggestions, so a request is attempted after
     * every text change.
     */
    private class SuggestTextWatcher implements TextWatcher
    {
        private AutoCompleteTextView view;

        public SuggestTextWatcher(AutoCompleteTextView view)
        {
            this.view = view;
        }

        /**
         * Empties the adapter's current suggestion list and clears the adapter's view text before
         * each edit is applied.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // 输入前，清空可能存在的值
            if (null != suggestAdapter && null != suggestAdapter.getSuggestions())
            {
                suggestAdapter.getSuggestions().clear();
            }

            if (null != suggestAdapter && null != suggestAdapter.getAutoCompleteView())
            {
                suggestAdapter.getAutoCompleteView().setText("");
            }
            Logger.debug(TAG, "BEFORE");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            Logger.debug(TAG, "onTextChanged");
        }

        /**
         * Runs after every edit, including one with no location yet, which is how an abandoned
         * address-type request gets retried.
         */
        @Override
        public void afterTextChanged(Editable s)
        {
            Logger.debug(TAG, "afterTextChanged");

            fetchSuggestions(view);
        }
    }

    /**
     * 获取到个人所在区域的信息接口
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * Builds a text summary that is only logged; the two loc type codes checked below just add
         * extra fields to it. The location is then stored for fetchSuggestions, and the client
         * stops once a city is known.
         */
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            sb.append("\ncity:");
            sb.append(location.getCity());

            if (location.getLocType() == 61)
            {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());
                sb.append("\ncity:");
                sb.append(location.getCity());
            }
            else if (location.getLocType() == 161)
            {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());

                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ncity:");
                sb.append(location.getCity());
            }

            // currentLocation is replaced on every callback, whatever the code. stop() is called only
            // once getCity() is non-empty.
            currentLocation = location;
            // 当获取到了城市信息，则关闭定位
            if (currentLocation != null && ReminderFormatter.isNotEmptyOrNull(currentLocation.getCity()))
            {
                // After this, fetchSuggestions starts the client again only if the stored location
                // has no address string.
                locationClient.stop();

            }
            // 只为提供查看
            Logger.info(TAG, sb.toString());
        }
    }
}
