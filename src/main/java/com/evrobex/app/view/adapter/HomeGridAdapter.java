/*
 * Feeds a grid of chosen contacts, each cell showing a name and a red marker that is visible only
 * while delete mode is on. Whenever a list is handed in, through the constructor or setContacts,
 * it is serialized to JSON with fastjson and committed to the "config" preferences under
 * "total_list_contacts". HomeGridDeleteListener rewrites the same key after each removal, so the
 * stored copy follows the grid. The list, showDelete and preferences are package-visible so that
 * listener can change them directly.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    private static final String logTag = "GrideView_Home_Adapter";
    private Context context;
    /**
     * Held by reference, so removals made by HomeGridDeleteListener also change the list the
     * caller passed in.
     */
    List<SortModel> contacts;
    boolean showDelete;

    public List<SortModel> getContacts() {
        return contacts;
    }

    /**
     * Replacing the list also overwrites the stored JSON at once through commit; redrawing is left
     * to the caller.
     */
    public void setContacts(List<SortModel> contacts) {
        this.contacts = contacts;
        // 保存首页显示的联系人列表
        SharedPreferences.Editor edit = preferences.edit();
        String totalContacts = JSON.toJSONString(contacts);
        edit.putString("total_list_contacts", totalContacts);
        edit.commit();
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    SharedPreferences preferences;

    public HomeGridAdapter(Context context, List<SortModel> contacts, boolean showDelete) {
        super();
        this.context = context;
        this.contacts = contacts;
        this.showDelete = showDelete;
        // Must be opened before the write below; setContacts and HomeGridDeleteListener also
        // depend on it.
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // 保存首页显示的联系人列表
        SharedPreferences.Editor edit = preferences.edit();
        String totalContacts = JSON.toJSONString(contacts);
        edit.putString("total_list_contacts", totalContacts);
        edit.commit();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so rows are read from contacts directly rather
        // than through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must be below contacts.size().
        SortModel info = contacts.get(position);//不存在联系人情况会报空。
        Log.i(logTag, "position:" + position + " info.getname:" + info.getName());
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gv_home_item, null);
        }
        TextView tv_name = ViewFinder.findViewCached(convertView, R.id.tv_name);
        ImageView iv_remind_red = ViewFinder.findViewCached(convertView, R.id.iv_remind_red);
        // The tag carries the position for the delete listener. A new listener is attached on
        // every bind because a recycled cell may now show another position.
        iv_remind_red.setTag(position);
        iv_remind_red.setOnClickListener(new HomeGridDeleteListener(this, position));
        if (showDelete) {
            iv_remind_red.setVisibility(View.VISIBLE);
        } else {
            iv_remind_red.setVisibility(View.GONE);
        }
        String name = info.getName();
        tv_name.setText(name);
        // When the name equals the selectcontacts_name string, the phone number replaces the text
        // just set, e.g. a placeholder entry shows its number.
        if (ReminderFormatter.isNotEmptyOrNull(name) && name.equals(context.getResources().getText(R.string.selectcontacts_name))) {
            tv_name.setText(info.getPhonenum());

        }
        return convertView;
    }

    public boolean isDeleteEnabled() {
        return showDelete;
    }

}
