/*
 * Lists IntroduceInfo entries as rows showing a name and a cellphone number. A ViewHolder stored
 * in each row's tag lets recycled rows skip the findViewById lookups. setIntroduces swaps the list
 * and refreshes the view in one call.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.IntroduceInfo;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

public class IntroduceAdapter extends BaseAdapter
{
    private List<IntroduceInfo> introduces = null;
    private Activity activity;

    public IntroduceAdapter(Activity activity, List<IntroduceInfo> introduces)
    {
        super();
        this.activity = activity;
        this.introduces = introduces;
    }

    public void setIntroduces(List<IntroduceInfo> introduces)
    {
        this.introduces = introduces;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The list must be non-null; a null passed to the constructor or setIntroduces fails here.
        return introduces.size();
    }

    @Override
    public Object getItem(int position)
    {
        return introduces.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        IntroduceInfo introduce = introduces.get(position);
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_introduce_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contactname);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phonenum);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        String nameString = introduce.getName();
        // Text is set only when ReminderFormatter.isNotEmptyOrNull accepts the value; otherwise
        // the TextView is left as it was.
        if (ReminderFormatter.isNotEmptyOrNull(nameString))
        {
            holder.nameView.setText(nameString);
        }
        String phoneString = introduce.getCellphone();
        if (ReminderFormatter.isNotEmptyOrNull(phoneString))
        {
            holder.phoneView.setText(phoneString);
        }
        return convertView;
    }

    /**
     * Static holder kept in the row's tag, pairing each row with its two TextViews.
     */
    static final class ViewHolder
    {
        TextView nameView;
        TextView phoneView;
    }
}
