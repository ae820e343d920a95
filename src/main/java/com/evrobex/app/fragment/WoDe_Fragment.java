/*
 * Shows the subscribe-reminder list. Once the activity exists, it sets up the title bar, then
 * requests all template types. TemplateResponseListener fills templateTypes and sets the list
 * adapter. Tapping a row shows that template as JSON in a short toast.
 */
package com.evrobex.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.TemplateType;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

@PageTitle(value = "我的")
public class WoDe_Fragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "WoDe_Fragment";

    private SharedPreferences prefs;
    private String uid;
    private View rootView;


    private ImageView backButton;
    private TextView titleView;
    private TextView ignoreView;

    ListView templateList;
    List<TemplateType> templateTypes;

    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        rootView = arg0.inflate(R.layout.fragment_subscribe_remind, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the rootView check and needs getActivity() to be non-null here.
        prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        if (rootView != null) {
            initFragmentName();
            onLoad();
            loadTemplateTypes();
        }
    }
    public void initFragmentName() {
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        ignoreView = (TextView) rootView.findViewById(R.id.tv_ignore);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // The back button and tv_ignore are hidden; this fragment handles item clicks on the
        // template list itself.
        backButton.setVisibility(View.GONE);
        ignoreView.setVisibility(View.GONE);
        titleView.setText("订阅提醒");
        templateList = (ListView) rootView.findViewById(R.id.lv_sb_remind);
        templateList.setOnItemClickListener(this);
    }


    public void onLoad() {

    }


    /**
     * The request is sent only when the "_t" preference is non-empty; otherwise the list stays
     * empty. It is sent with an empty parameter map, and its response goes to
     * TemplateResponseListener.
     */
    void loadTemplateTypes() {
        String type = prefs.getString("_t", "");
        if (ReminderFormatter.isNotEmptyOrNull(type)) {
            ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getActivity(), AppConstants.NEED_CANCEL_FLAG);
            handler.setListener(new TemplateResponseListener(this));
            String url = "http://api.remind-app.example/api/templatev2/getAllTemplateType";
            handler.request(url, new HashMap<>());
        }
    }




    /**
     * 事件响应
     */
    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes templateTypes directly, which fits one adapter row per template; with
        // no templates loaded the tap is ignored.
        if (templateTypes != null && templateTypes.size() > 0) {
            TemplateType templateType = templateTypes.get(position);
            ToastUtils.showShortToastIn(getActivity(), JSON.toJSONString(templateType));
        }
    }
}
