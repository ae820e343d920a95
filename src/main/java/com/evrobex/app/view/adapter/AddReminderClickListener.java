/*
 * Shows a fixed short toast in the owning TemplateTypeAdapter's activity when a row's add icon is
 * clicked.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

import com.evrobex.app.util.ToastUtils;

class AddReminderClickListener implements View.OnClickListener
{
    final TemplateTypeAdapter adapter;

    AddReminderClickListener(TemplateTypeAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        ToastUtils.showShortToastIn(adapter.activity, "添加提醒");
    }
}
