/*
 * Feeds a grid of the contacts held by one Recent_Contacts_Info record, using the home grid's cell
 * layout: a name plus a red marker shown only in delete mode. Unlike HomeGridAdapter it writes
 * nothing to preferences. RecentContactRemoveListener saves changes instead, by setting the
 * shortened list on contactInfo and updating the record through contactDao under the uid read
 * here. The package-visible fields exist for that listener.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.ViewFinder;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

public class RecentContactGridAdapter extends BaseAdapter {
    Recent_Contacts_Dao contactDao;
    private Context context;
    List<SortModel> contacts;
    boolean showDelete;
    Recent_Contacts_Info contactInfo;
    private SharedPreferences preferences;
    /**
     * Read once at construction from "config", defaulting to ""; later changes to the stored uid
     * are not seen here.
     */
    String uid;

    public RecentContactGridAdapter(Context context, Recent_Contacts_Info contactInfo, List<SortModel> contacts, boolean showDelete) {
        super();
        this.context = context;
        this.contacts = contacts;
        this.showDelete = showDelete;
        this.contactInfo = contactInfo;
        contactDao = Recent_Contacts_Dao.getInstance(context);
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
    }

    public List<SortModel> getContacts() {
        return contacts;
    }

    /**
     * Replaces only the reference; contactInfo and the store are untouched until the next removal
     * writes the current list back.
     */
    public void setContacts(List<SortModel> contacts) {
        this.contacts = contacts;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so rows are read from contacts directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SortModel info = contacts.get(position);// 不存在联系人情况会报空。
        System.out.println("position:" + position + " info.getname:" + info.getName());
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gv_home_item, null);
        }
        TextView tv_name = ViewFinder.findViewCached(convertView, R.id.tv_name);
        ImageView iv_remind_red = ViewFinder.findViewCached(convertView, R.id.iv_remind_red);
        // The tag carries the position for the remove listener; a fresh listener is attached on
        // each bind because a recycled cell may show another position.
        iv_remind_red.setTag(position);
        iv_remind_red.setOnClickListener(new RecentContactRemoveListener(this, position));
        if (showDelete) {
            iv_remind_red.setVisibility(View.VISIBLE);
        } else {
            iv_remind_red.setVisibility(View.GONE);
        }
        // Only the name is shown, with no fallback to the phone number as in the other grids.
        tv_name.setText(info.getName());

        return convertView;

    }

    public boolean isDeleteEnabled() {
        return showDelete;
    }

}
