/*
 * Lists address-book contacts and recent-contact groups for browsing and search, with no confirm
 * step; tapping a row is left to ContactItemClickListener. The contact list loads on a background
 * LoadContactsTask while onResume and the search watcher rebuild a RecentContactsAdapter over
 * contacts and recentList. A stored uid of "-1" hides the letter index, changes the search hint,
 * and keeps onResume from loading recent groups. Opened with the "is_wo" flag, a refresh button
 * appears that runs UploadContactsTask under a progress dialog, and fetchRelations sends the
 * follow-up relation request, whose RegisterContactsCallback receives the uploaded contacts.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.RecentContactsAdapter;
import com.evrobex.app.view.coustom.address.SideBar;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Remind_SelectContact_Quick_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Remind_SelectContact_Quick_Activity";
    private static final boolean DEBUG = true;
    private static final int REQUEST_CODE = 1000;
    ListView listView;
    SharedPreferences prefs;
    String uid;
    ContactDao contactDao;
    private EditText filterEdit;
    private ImageView ivBack;
    private ImageView ivConfirm;
    RecentContactsAdapter adapter;
    String phoneRegex = "[1][3587]\\d{9}";
    List<SortModel> contacts = new ArrayList<SortModel>();
    List<Recent_Contacts_Info> recentList = new ArrayList<Recent_Contacts_Info>();
    Recent_Contacts_Dao recentDao;
    private SideBar sideBar;
    private TextView dialogText;
    private ImageView ivRefresh;
    /**
     * Read from the "is_wo" intent extra; it shows the refresh button, switches the search hint,
     * suppresses the virtual search entry and changes one adapter argument.
     */
    boolean isFromWo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
    }

    private void init() {
        setContentView(R.layout.activity_selectcontact_new);
        prefs = getSharedPreferences("config", 0);
        recentDao = Recent_Contacts_Dao.getInstance(this.getApplicationContext());
        contactDao = ContactDao.getInstance(this.getApplicationContext());
        uid = prefs.getString("uid", "");
        Logger.log(TAG, "quick uid:" + uid);
        isFromWo = getIntent().getBooleanExtra("is_wo", false);
        initViews();
        initData();
        // Runs after initViews and initData, so the loader thread has already started even when
        // this check closes the screen.
        initPageName();
    }

    void initPageName() {
        // A stored pseudo-user flag sends the user to the not-logged-in screen, unless the caller
        // set "addtuijianren".
        if (!getIntent().getBooleanExtra("addtuijianren", false) && PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
            // finish only schedules teardown, so starting the next activity below still works.
            finish();
            String title = getApplicationContext().getResources().getText(
                    R.string.user_contact).toString();
            String msg = getApplicationContext().getResources().getText(R.string.user_not_login_contacts).toString();
            Intent intent = new Intent(Remind_SelectContact_Quick_Activity.this, User_Not_Login_Activity.class);
            intent.putExtra("Intent_Not_Login_Title", title);
            intent.putExtra("Intent_Not_Login_Desc", msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }


    @Override
    void initViews() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        // This screen has no confirm step, so the confirm button is hidden.
        ivConfirm.setVisibility(View.GONE);
        ivRefresh = (ImageView) findViewById(R.id.iv_reflesh);
        if (isFromWo) {
            ivRefresh.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the header.
            ivRefresh.setVisibility(View.INVISIBLE);
        }
        ivRefresh.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_contact);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        // A uid of "-1" hides the letter index here, and the search watcher also keeps it hidden
        // when the filter is cleared.
        if ("-1".equals(prefs.getString("uid", ""))) {
            sideBar.setVisibility(View.GONE);
        }
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        if (isFromWo || "-1".equals(prefs.getString("uid", ""))) {
            filterEdit.setHint(getResources().getText(R.string.selectcontacts_hint2));
        }
        QuickSearchTextWatcher watcher = new QuickSearchTextWatcher();
        filterEdit.addTextChangedListener(watcher);

        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(
                this));

    }

    @Override
    void initData() {
        Logger.log("contact", "begin init data");
        // Contacts load off the main thread; results are expected back through handler.
        new Thread(new LoadContactsTask(this)).start();

    }

    @Override
    void bindListeners() {
    }

    /**
     * Created during field initialisation, so it exists before initData starts the loader thread.
     */
    Handler handler = new QuickHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        String filterStr = filterEdit.getText().toString().trim();
        if (ReminderFormatter.isEmptyOrNull(filterStr)) {
            // Recent groups are loaded only for a real uid; empty or "-1" leaves recentList as it
            // was, initially empty.
            if (!TextUtils.isEmpty(uid) && !"-1".equals(uid)) {
                recentList = recentDao.queryAll(uid);
                Logger.log(TAG, "recentlist:" + JSON.toJSONString(recentList));
            }
            // The two adapters differ only in the sixth argument, which follows isFromWo.
            if (isFromWo) {
                adapter = new RecentContactsAdapter(Remind_SelectContact_Quick_Activity.this, contacts, recentList, true, true, true, false);

            } else {
                adapter = new RecentContactsAdapter(Remind_SelectContact_Quick_Activity.this, contacts, recentList, true, true, false, false);
            }
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                InputMethodManager imm = (InputMethodManager) ivBack
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ivBack.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.iv_reflesh:
                refreshContacts();
                break;
        }
    }

    /***
     * 刷新联系人
     */
    private void refreshContacts() {
        Logger.log(TAG, "上传同步通讯录");
        // The progress dialog opened here is left for code run after the upload task to dismiss.
        ProgressDialogUtils.showProgress(this, "正在刷新");

        new Thread(new UploadContactsTask(this)).start();
    }

    @Override
    protected void fetchRelations(List<UploadContacts> uploadContacts) {
        // Re-reads uid so the request runs for the currently stored account.
        uid = prefs.getString("uid", "");
        ConfiguredApiResponseHandler mHttpResponseHandler = new ConfiguredApiResponseHandler(
                this.getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        mHttpResponseHandler.setListener(new RegisterContactsCallback(this, uploadContacts));

        // The relation request is sent with no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        String relationUrl = "http://rest.app.example/api/relationv2/getRelation";
        mHttpResponseHandler.request(relationUrl, params);
    }

    /**
     * 模糊搜索
     */
    private class QuickSearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String fStr = s.toString();
            if (ReminderFormatter.isNotEmptyOrNull(fStr)) {
                // 模糊搜索
                contacts = contactDao.queryLike_Contacts(uid, s.toString());
                // 如果通讯录联系人姓名模糊没找到，就显示未注册

                if (null != contacts && contacts.size() == 0 && !isFromWo && !prefs.getString("uid", "").equals("-1")) {
                    SortModel contactsInfo = new SortModel();
                    contactsInfo.setName(fStr);
                    contactsInfo.setPhonenum(fStr);
                    contactsInfo.setRegistered(AppConstants.FLAG_ZERO_H);
                    contactsInfo.setIs_virtual(true);
                    contacts.add(contacts.size(), contactsInfo);
                }
                // Recent groups are hidden while a filter is active.
                recentList.clear();
                if (null != contacts && contacts.size() > 0) {
                    sideBar.setVisibility(View.GONE);
                }

            } else {
                // 查找所有联系人
                contacts = contactDao.queryAll_Contacts(uid);
                // Unlike onResume, clearing the filter reloads recent groups even when uid is
                // "-1".
                recentList = recentDao.queryAll(uid);
                // Keeps the letter index hidden for the "-1" uid, matching initViews.
                if (!"-1".equals(prefs.getString("uid", ""))) {
                    sideBar.setVisibility(View.VISIBLE);
                }

            }
            // A fresh adapter is built on every text change over the newly queried lists.
            if (isFromWo) {
                adapter = new RecentContactsAdapter(Remind_SelectContact_Quick_Activity.this, contacts, recentList, true, true, true, false);
            } else {
                adapter = new RecentContactsAdapter(Remind_SelectContact_Quick_Activity.this, contacts, recentList, true, true, false, false);
            }
            listView.setAdapter(adapter);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }


    }
}
