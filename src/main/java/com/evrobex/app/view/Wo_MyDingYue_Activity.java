/*
 * Lists smart reminders and passes a tapped one on to Wo_MyDingYueList_Activity as the smart_Info
 * extra. BaseListActivity calls setContentLayout, createAdapter and loadData. loadData restarts
 * loader 0, onCreateLoader builds a Loader_SmartRemind_Template, and onDataLoaded hands the result
 * to the base class. Only one page is ever shown, because onDataLoaded sets the page count to 0 on
 * every result.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListActivity;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.reflesh.loader.Loader_SmartRemind_Template;
import com.evrobex.app.util.Logger;
import com.evrobex.app.view.adapter.SmartRemindAdapter;

import java.util.List;

/**
 *
 * 我的订阅
 *
 */

@PageTitle(value = "我的订阅")
public class Wo_MyDingYue_Activity extends
        BaseListActivity<SmartReminderInfo, List<SmartReminderInfo>> {

    private ImageView backIcon;

    private static final String TAG = "Wo_MyDingYue_Activity";
    private List<SmartReminderInfo> dataList;
    private SmartRemindAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must precede setContentView in setContentLayout, hence it is called
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_mydinyue_wo);

        // Views are looked up before listeners are set, because initListeners uses the backIcon
        // field that initViews assigns.
        initViews();
        initListeners();
        initData();
    }

    public void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        TextView ignoreText = (TextView) findViewById(R.id.tv_ignore);

        titleText.setText("我的订阅");
        ignoreText.setVisibility(View.GONE);
    }

    public void initListeners() {
        backIcon.setOnClickListener(this);
    }

    void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickPosition(AdapterView<?> parent, View view, int position,
                            long id) {
        // The base handling runs first. The lookup is wrapped in try/catch, so any exception, such
        // as an index outside the item list, is printed and the tap is ignored.
        super.onItemClickPosition(parent, view, position, id);
        try {
            if (adapter != null && adapter.getItems() != null
                    && adapter.getItems().get(position) != null) {
                SmartReminderInfo smartInfo = (SmartReminderInfo) adapter
                        .getItems().get(position);
                Logger.debug(TAG, " faxian:" + smartInfo.toString());

                Intent intent = new Intent(Wo_MyDingYue_Activity.this,
                        Wo_MyDingYueList_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("smart_Info", smartInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ArrayListAdapter<SmartReminderInfo> createAdapter() {
        // The adapter is kept in a field because onItemClickPosition reads the tapped item from
        // it.
        adapter = new SmartRemindAdapter(Wo_MyDingYue_Activity.this);
        return adapter;
    }

    @Override
    protected void loadData() {
        Bundle args = new Bundle();
        // curPage is put in the arguments, but onCreateLoader does not read args, so every load
        // makes the same request.
        args.putInt("curPage", getCurrentPage());
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    protected void onDataLoaded(int loadId, List<SmartReminderInfo> data) {
        switch (loadId) {
            case 0:
                try {
                    // Setting the page count to 0 on every result keeps the list to a single page;
                    // an exception from either call is printed and swallowed.
                    setTotalPages(0);
                    onDataLoaded(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public Loader<List<SmartReminderInfo>> onCreateLoader(int id, Bundle args) {
        Loader<List<SmartReminderInfo>> load = null;

        switch (id) {
            case 0:
                // The loader gets this activity as its context, together with the dataList field.
                load = new Loader_SmartRemind_Template(
                        Wo_MyDingYue_Activity.this, dataList);
                break;
        }
        return load;
    }

}
