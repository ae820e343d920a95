/*
 * Toggles the selected state of the RecommendRemind stored as the clicked view's tag and asks the
 * adapter to redraw. The tag must hold a RecommendRemind before a click arrives.
 */
package com.evrobex.app.view;

import android.view.View;

import com.evrobex.app.bean.RecommendRemind;

class TuijianSelectListener implements View.OnClickListener {

    final Remind_Tuijian_Add_Activity.RemindAddAdapter adapter;

    TuijianSelectListener(Remind_Tuijian_Add_Activity.RemindAddAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RecommendRemind remindInfo = (RecommendRemind) view.getTag();
        if(remindInfo.isIs_Selected()){
            remindInfo.setIs_Selected(false);
        }else{
            remindInfo.setIs_Selected(true);
        }
        adapter.notifyDataSetChanged();
    }
}
