/*
 * Shows the "featured" screen, with the back and ignore views hidden, a title and a list. initData
 * shows a progress dialog and requests all template types when a "_t" token is stored in "config";
 * the reply goes to JingXuanRequestCallback, which is given this activity. With no token the
 * dialog is dismissed at once. onClick and onItemClick are empty, so taps on the list do nothing
 * in this class.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;

@PageTitle(value = "精选提醒")
public class JingXuan_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "JingXuan_Activity";
    private ImageView backView;
    private TextView ignoreView;
    private TextView titleView;
    private SharedPreferences preferences;
    ListView listView;
    private String uid3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxuan);
        preferences = this.getSharedPreferences("config", MODE_PRIVATE);
        // Reads the uid from "config" once at creation, before the views are set up.
        uid3 = preferences.getString("uid", "");
        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        ignoreView = (TextView) findViewById(R.id.tv_ignore);
        titleView = (TextView) findViewById(R.id.tv_title);
        // This screen shows no back button and no ignore view in its title bar.
        backView.setVisibility(View.GONE);
        ignoreView.setVisibility(View.GONE);
        titleView.setText("精选");
        listView = (ListView) findViewById(R.id.lv_jingxuan);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    void initData() {
        // The dialog is shown before the token check, which is why the else branch dismisses it.
        ProgressDialogUtils.showProgress(this, getResources().getText(R.string.dialog_load).toString());
        String token = preferences.getString("_t", "");
        if (ReminderFormatter.isNotEmptyOrNull(token)) {
            ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
            handler.setListener(new JingXuanRequestCallback(this));
            HashMap paramMap = new HashMap();
            // The request sends an empty parameter map.
            handler.request("http://service.example/api/templatev2/getAllTemplateType", paramMap);
        } else {
            ProgressDialogUtils.dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

}
