/*
 * Shows one row per TemplateType with its type name and an add icon. The icon's clicks are handled
 * by AddReminderClickListener, which reaches back into this adapter's activity field. Rows are
 * inflated from lv_jingxuan_item only when no convertView is handed back.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.TemplateType;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

public class TemplateTypeAdapter extends BaseAdapter
{
    private static final String TAG = "JingXuan_Adapter";
    /**
     * Package-visible so that AddReminderClickListener can show its toast in this activity.
     */
    Activity activity;
    private List<TemplateType> templateTypes;

    public TemplateTypeAdapter(Activity activity, List<TemplateType> templateTypes)
    {
        super();
        this.activity = activity;
        this.templateTypes = templateTypes;
    }

    public List<TemplateType> getTemplateTypes()
    {
        return templateTypes;
    }

    public void setTemplateTypes(List<TemplateType> templateTypes)
    {
        // Replaces the list without notifying, so callers must call notifyDataSetChanged
        // themselves.
        this.templateTypes = templateTypes;
    }

    @Override
    public int getCount()
    {
        return templateTypes.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position boxed as an Integer, not the TemplateType; use getTemplateTypes to
        // reach the object.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        TemplateType templateType = templateTypes.get(position);
        if (convertView == null)
        {
            view = View.inflate(activity, R.layout.lv_jingxuan_item, null);
        }
        else
        {
            view = convertView;
        }
        TextView jxTv = ViewFinder.findViewCached(view, R.id.tv_remind_desc);
        TextView jxRemindTv = ViewFinder.findViewCached(view, R.id.tv_remind);
        ImageView addView = ViewFinder.findViewCached(view, R.id.iv_add);
        String typeString = templateType.getTypeName();
        // The type name is set only when ReminderFormatter.isNotEmptyOrNull accepts it; otherwise
        // the TextView keeps its previous text.
        if (ReminderFormatter.isNotEmptyOrNull(typeString))
        {
            jxTv.setText(typeString);
        }
        // A new listener object is created on every bind, recycled rows included.
        addView.setOnClickListener(new AddReminderClickListener(this));
        return view;
    }
}
