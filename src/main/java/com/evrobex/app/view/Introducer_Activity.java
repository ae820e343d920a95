/*
 * Shows the "my invitations" screen with a coin text view and a list of invitation data. initData
 * requests that data through ConfiguredApiResponseHandler, and the reply goes to
 * IntroducerRequestCallback, which is given this activity. The recommend button opens the contact
 * picker in recommendation mode. When the activity was started with the "push" extra set to true,
 * both the back icon and the system back key bring TimelineActivity to the front.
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
import com.evrobex.app.bean.IntroduceInfo;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.List;

/**
 * 我的邀请类
 */
public class Introducer_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView ignoreView;
    private TextView titleView;
    private ImageView recommendButton;
    private SharedPreferences preferences;
    /**
     * These fields are package-private, so classes in the same package, such as the callbacks
     * given this activity, can reach them.
     */
    TextView coinView;
    //推荐列表
    ListView recommendList;
    //邀请人数据
    List<IntroduceInfo> introducers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducer);
        preferences = this.getSharedPreferences("config", MODE_PRIVATE);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        ignoreView = (TextView) findViewById(R.id.tv_ignore);
        titleView = (TextView) findViewById(R.id.tv_title);
        ignoreView.setVisibility(View.GONE);
        titleView.setText("我的邀请");
        coinView = (TextView) findViewById(R.id.tv_jinbi);
        recommendButton = (ImageView) findViewById(R.id.iv_tuijian);
        recommendList = (ListView) findViewById(R.id.lv_tuijian);
        // List item clicks go to IntroducerItemClickListener, which is given this activity.
        recommendList.setOnItemClickListener(new IntroducerItemClickListener(this));
    }

    @Override
    void bindListeners() {
        backView.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
    }

    @Override
    void initData() {
        // A pseudo user, or a missing uid in "config", skips the request, so the list stays empty
        // and no progress dialog appears.
        if (PrefsConfig.getBoolean2("IS_PSEUDOUSER") ||
                ReminderFormatter.isEmptyOrNull(preferences.getString("uid", "")))
            return;
        // The progress dialog is shown before the request is made; it is not dismissed anywhere in
        // this class.
        ProgressDialogUtils.showProgress(this, "正在加载数据......");
        ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        handler.setListener(new IntroducerRequestCallback(this));
        // The request sends an empty parameter map; only what the handler itself adds goes with
        // it.
        HashMap paramMap = new HashMap();
        handler.request("http://service.example/api/relationv2/getIntroducer", paramMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // With "push" true, FLAG_ACTIVITY_CLEAR_TOP brings an existing TimelineActivity to
                // the top and closes the activities above it, or starts a new one.
                if (getIntent().getBooleanExtra("push", false)) {
                    Intent intent = new Intent(this, TimelineActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_tuijian:
                //跳转到选人页
                Intent intent = new Intent(Introducer_Activity.this, Remind_SelectContact_Activity_new.class);
                // Sets the recommendation flag so the picker opens in recommendation mode.
                intent.putExtra(AppConstants.RECOMMEND_TYPE_TUIJIAN, true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the timeline is then started only for the "push"
        // case.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("push", false)) {
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

}
