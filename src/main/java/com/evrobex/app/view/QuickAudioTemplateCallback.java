/*
 * Fills the quick-audio list from the server's template reply. The result text is parsed into
 * Quick_Audio_Info items stored on the activity. A new QuickAudioAdapter is bound to the list view
 * only when at least one item came back. An empty result shows a fetch-failure toast; a network
 * error only closes the progress dialog.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.Quick_Audio_Info;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.adapter.QuickAudioAdapter;

class QuickAudioTemplateCallback implements ResponseListener {
    final Quick_Audio_Activity activity;

    QuickAudioTemplateCallback(Quick_Audio_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String str) {
        ProgressDialogUtils.dismissProgress();
        Logger.info("Quick_Audio_Activity", " 获取语音模板" + str);
        String content = ResponseParser.extractResult(str);
        if (ReminderFormatter.isNotEmptyOrNull(content)) {
            activity.audioList = JSON.parseArray(content, Quick_Audio_Info.class);
            // For an empty array, audioList is still replaced, but the list view keeps whatever
            // adapter it had.
            if (activity.audioList != null && activity.audioList.size() > 0) {
                activity.audioAdapter = new QuickAudioAdapter(activity, activity.audioList);
                activity.listView.setAdapter(activity.audioAdapter);
            }
        } else {
            ToastUtils.showShortToastIn(activity.getApplicationContext(), "数据获取失败");
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        ProgressDialogUtils.dismissProgress();
    }
}
