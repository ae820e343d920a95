/*
 * Shows a picker of address-book contacts and recent-contact groups that the user taps to select,
 * then either opens an SMS composer addressed to the picks or returns them to the caller. initData
 * starts a ContactLoadTask on a background thread, while onResume and the search watcher rebuild a
 * RecentContactsAdapter over the contacts and recentContacts lists whenever either changes. Taps
 * flip each item's selected flag and remember the tapped object in selectedContacts or
 * recentSelection, and search results swap in those remembered instances so flags survive a new
 * query. Only on confirm are the flags read and merged into one deduplicated result.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.RecentContactsAdapter;
import com.evrobex.app.view.coustom.SerializableList;
import com.evrobex.app.view.coustom.address.SideBar;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

public class Remind_SelectContact_Activity_new extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Remind_SelectContact_Activity_new";
    private static final boolean DEBUG = true;
    ListView listView;
    private SharedPreferences prefs;
    String uid;
    ContactDao contactDao;
    private EditText filterEdit;
    private ImageView ivBack;
    private ImageView ivConfirm;
    RecentContactsAdapter adapter;
    String phoneRegex = "[1][3587]\\d{9}";
    List<SortModel> contacts = new ArrayList<SortModel>();
    /**
     * selectedContacts and recentSelection keep every item tapped at least once, including ones
     * tapped again to deselect; the item's own selected flag, not membership here, decides the
     * outcome on confirm.
     */
    List<SortModel> selectedContacts = new ArrayList<SortModel>();
    List<Recent_Contacts_Info> recentContacts = new ArrayList<Recent_Contacts_Info>();
    List<Recent_Contacts_Info> recentSelection = new ArrayList<Recent_Contacts_Info>();
    Recent_Contacts_Dao recentDao;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Filled only on confirm: flagged contacts first, then every member of each flagged recent
     * group, each model added once.
     */
    private List<SortModel> selected = new ArrayList<SortModel>();
    private static final int REQUEST_CODE = 1000;
    /**
     * Result code handed to setResult when the picks are returned to the caller.
     */
    private int resultCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, and setContentView happens
        // inside initPageName, so this call must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initPageName();
    }

    private void initPageName() {
        this.setContentView(R.layout.activity_selectcontact_new);
        prefs = this.getSharedPreferences("config", 0);
        contactDao = ContactDao.getInstance(this.getApplicationContext());
        recentDao = Recent_Contacts_Dao.getInstance(this.getApplicationContext());
        // An empty uid means onResume skips loading recent groups.
        uid = prefs.getString("uid", "");
        System.out.println("uid:" + uid);
        // Views are looked up first because bindListeners attaches to listView and initData's
        // loader runs against the same screen.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    void bindListeners() {
        // 点一行选中或取消联系人、最近联系人分组，确定时由 isSelected 计算结果
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map as header, recent groups, one separator row, then contacts; with 3
                // recent groups, positions 1 to 3 hit recentContacts 0 to 2, position 4 is
                // ignored, and position 5 hits contacts index 0 (5 - 3 - 2).
                if (position > 0 && position <= recentContacts.size()) {
                    Recent_Contacts_Info info = recentContacts.get(position - 1);
                    info.setSelected(!info.isSelected());
                    // The contains check keeps one entry per tapped object however many times it
                    // is toggled.
                    if (!recentSelection.contains(info)) {
                        recentSelection.add(info);
                    }
                } else if (position > recentContacts.size() + 1) {
                    SortModel model = contacts.get(position - recentContacts.size() - 2);
                    model.setSelected(!model.isSelected());
                    if (!selectedContacts.contains(model)) {
                        selectedContacts.add(model);
                    }
                }
                // Redraws rows so the toggled flag shows; the adapter holds the same item objects.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    void initViews() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_contact);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        filterEdit = (EditText) findViewById(R.id.filter_edit);
        SearchTextWatcher watcher = new SearchTextWatcher();
        filterEdit.addTextChangedListener(watcher);

        sideBar.setOnTouchingLetterChangedListener(new LetterChangeListener(
                this));

    }


    /**
     * When true, confirm opens an SMS composer with the picks as recipients instead of returning
     * them, and onResume does not load recent groups.
     */
    boolean isSms = false;

    @Override
    void initData() {
        isSms = getIntent().getBooleanExtra(AppConstants.RECOMMEND_TYPE_TUIJIAN, false);
        Thread thread = new Thread(new ContactLoadTask(this));
        thread.start();
    }

    /**
     * Built during field initialisation, so it exists before initData starts the loader thread.
     */
    Handler handler = new ContactHandler(this);

    @Override
    public void onClick(View v) {

        // Fetched once because both buttons hide the soft keyboard, each using ivBack's window
        // token.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.iv_back:
                imm.hideSoftInputFromWindow(ivBack.getWindowToken(), 0);
                finish();
                break;
            case R.id.iv_confirm:
                Logger.log(TAG, "commit mobileContacts_Select:" + JSON.toJSONString(selectedContacts) + " size:" + selectedContacts.size());
                imm.hideSoftInputFromWindow(ivBack.getWindowToken(), 0);
                //计算被选中的联系人
                for (int i = 0; i < selectedContacts.size(); i++) {
                    SortModel model = selectedContacts.get(i);
                    if (model.isSelected()) {
                        if (!selected.contains(model))
                            selected.add(model);
                    }
                }
                // A flagged recent group contributes all of its members; a model already picked
                // individually is not added twice.
                if (recentSelection != null && recentSelection.size() != 0) {
                    //计算被选中的历史记录
                    for (int i = 0; i < recentSelection.size(); i++) {
                        Recent_Contacts_Info recentInfo = recentSelection.get(i);
                        if (recentInfo.isSelected()) {
                            List<SortModel> sorts = recentInfo.getList();
                            for (SortModel model : sorts) {
                                if (!selected.contains(model)) {
                                    selected.add(model);
                                }
                            }
                        }
                    }
                }

                Logger.log(TAG, "select contact:" + JSON.toJSONString(selected) + "  size:" + selected.size());
                Intent intent = new Intent();

                // Phone numbers are joined with semicolons; picks [A, B] give "A;B;" and the
                // trailing separator is cut off to "A;B".
                if (isSms) {
                    StringBuilder builder = new StringBuilder();
                    for (SortModel sortModel : selected) {
                        String name = sortModel.getPhonenum();
                        builder.append(name + ";");
                    }
                    String names = "";
                    if (builder.length() > 0) {
                        names = builder.toString().substring(0, builder.length() - 1);
                    }
                    // With nothing selected, names stays empty and the composer opens with no
                    // recipient.
                    Intent intentt = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + names));
                    String body = getResources().getString(R.string.yaoqing);
                    intentt.putExtra("sms_body", body);
                    startActivity(intentt);
                    finish();
                } else {
                    // The callers read the picks under the key "REMIND_SelectContacts", or as JSON
                    // under "total_list_contacts", with resultCode 1.
                    SerializableList<SortModel> temp = new SerializableList<SortModel>();
                    temp.addAll(selected);
                    Bundle b = new Bundle();
                    b.putSerializable("REMIND_SelectContacts", temp);
                    intent.putExtras(b);
                    intent.putExtra("total_list_contacts", JSON.toJSONString(selected));
                    // finish follows at once, so the caller receives the result when this activity
                    // closes.
                    setResult(resultCode, intent);
                    finish();
                    Logger.log(TAG, "最后带的数据：" + selected + " size:" + selected.size());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String filterStr = filterEdit.getText().toString().trim();
        // The list is rebuilt only while the search box is empty, so returning to the screen
        // mid-search keeps the filtered results.
        if (ReminderFormatter.isEmptyOrNull(filterStr)) {
            if (!TextUtils.isEmpty(uid)) {
                if (!isSms) {
                    recentContacts = recentDao.queryAll(uid);
                }
            }
            // Uses whatever contacts currently holds, which the background loader or the search
            // watcher may have replaced.
            adapter = new RecentContactsAdapter(Remind_SelectContact_Activity_new.this, contacts, recentContacts, true, false, false,isSms);
            listView.setAdapter(adapter);
        }

    }

    /**
     * 模糊搜索
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Logger.log(TAG, "变化前  mobileContacts_Select:" + JSON.toJSONString(selectedContacts) + " size:" + selectedContacts.size());
            String fStr = s.toString();
            // Any non-empty text, spaces included, is treated as a search term.
            if (ReminderFormatter.isNotEmptyOrNull(fStr)) {
                // 模糊搜索
                contacts = contactDao.queryLike_Contacts(uid,
                        s.toString());
                //假如是被选中的就把其状态设置为true

                for (SortModel model : selectedContacts) {
                    // Swaps each matching result for the instance the user already tapped, so its
                    // selected flag and its entry in selectedContacts stay the same object.
                    if (contacts.contains(model)) {
                        int index = contacts.indexOf(model);
                        contacts.set(index, model);
                    }
                }

                // 如果通讯录联系人姓名模糊没找到，就显示未注册

                if (null != contacts
                        && contacts.size() == 0 && !isSms) {
                    SortModel contactsInfo = new SortModel();
                    contactsInfo.setName(fStr);
                    contactsInfo.setPhonenum(fStr);
                    contactsInfo.setRegistered(AppConstants.FLAG_ZERO_H);
                    contactsInfo.setIs_virtual(true);
                    //插入到最后
                    contacts.add(contacts.size(), contactsInfo);
                }
                // Recent groups are hidden while filtering, so the click mapping then treats every
                // row past the separator as a contact.
                recentContacts.clear();
                if (null != contacts && contacts.size() > 0) {
                    // The letter index is hidden while results are shown; it stays hidden if the
                    // query finds nothing in SMS mode.
                    sideBar.setVisibility(View.GONE);
                }
            } else {
                // 查找所有联系人
                contacts = contactDao
                        .queryAll_Contacts(uid);
                // Clearing the filter reloads both lists, and the loops below put back the tapped
                // instances for contacts and for recent groups.
                recentContacts = recentDao.queryAll(uid);
                for (SortModel model : selectedContacts) {
                    if (contacts.contains(model)) {
                        int index = contacts.indexOf(model);
                        contacts.set(index, model);
                    }
                }
                for (Recent_Contacts_Info recent_contacts_info : recentSelection) {
                    if (recentContacts.contains(recent_contacts_info)) {
                        int index = recentContacts.indexOf(recent_contacts_info);
                        recentContacts.set(index, recent_contacts_info);
                    }
                }
                sideBar.setVisibility(View.VISIBLE);

            }
            // A fresh adapter is created on every keystroke over the newly queried lists.
            adapter = new RecentContactsAdapter(Remind_SelectContact_Activity_new.this, contacts, recentContacts, true, false, false,isSms);
            listView.setAdapter(adapter);
            Logger.log(TAG, "变化后 mobileContacts_Select:" + JSON.toJSONString(selectedContacts) + " size:" + selectedContacts.size());
        }


        @Override
        public void afterTextChanged(Editable s) {
        }

    }


}
