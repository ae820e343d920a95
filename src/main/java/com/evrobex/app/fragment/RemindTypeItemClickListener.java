/*
 * Applies a choice from the remind-type popup of HomeRemind_Fragment. It resets the arrow icon,
 * sets the label and the static remindType on HomeRemind_Fragment, then passes the same position
 * to switchTab and closes the popup. Positions 0 to 3 map to All, RemindMe, RemindTa and
 * DingYueRemind. Any other position leaves the label and the type unchanged but still reaches
 * switchTab.
 */
package com.evrobex.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evrobex.app.R;

/**
 * Item click listener for the remind type popup of HomeRemind_Fragment.
 */
class RemindTypeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeRemind_Fragment fragment;

    RemindTypeItemClickListener(HomeRemind_Fragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        fragment.arrowIcon.setImageResource(R.drawable.home_jiantou_nor);
        if (position == 0) {
            // Only positions 0 and 3 hide the iv_hongdian view in the clicked row and notify
            // popAdapter so the list redraws.
            ImageView hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);
            hongdian.setVisibility(View.GONE);
            fragment.popAdapter.notifyDataSetChanged();
            HomeRemind_Fragment.remindTypeText.setText("全部");
            HomeRemind_Fragment.remindType = HomeRemind_Fragment.LoaderRemindType.All;
        } else if (position == 1) {
            HomeRemind_Fragment.remindTypeText.setText("提醒我");
            HomeRemind_Fragment.remindType = HomeRemind_Fragment.LoaderRemindType.RemindMe;
        } else if (position == 2) {
            HomeRemind_Fragment.remindTypeText.setText("提醒Ta");
            HomeRemind_Fragment.remindType = HomeRemind_Fragment.LoaderRemindType.RemindTa;
        } else if (position == 3) {
            ImageView hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);
            hongdian.setVisibility(View.GONE);
            fragment.popAdapter.notifyDataSetChanged();
            HomeRemind_Fragment.remindType = HomeRemind_Fragment.LoaderRemindType.DingYueRemind;
            HomeRemind_Fragment.remindTypeText.setText("订阅提醒");
        }
        // switchTab runs after the static type is updated, so it sees the new remindType value.
        fragment.switchTab(position);
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
    }
}
