/*
 * Feeds a list view of contact groups, one row per Recent_Contacts_Info. Each row shows the names
 * of the group's SortModel members on one line and a check icon for the group's selected flag. A
 * tap on the icon goes to a ContactCheckListener, which toggles the flag in the shared contacts
 * list and calls notifyDataSetChanged. getView then redraws every icon from its flag. The section
 * methods read sort letters of SortModel entries so a fast-scroll index can map letters to rows.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Package-visible so ContactCheckListener can read the group at a clicked position. The
	 * constructor and updateContacts store the caller's list reference itself.
	 */
	List<Recent_Contacts_Info> contacts = null;
	private Context context;

	public ContactListAdapter(Context context, List<Recent_Contacts_Info> list) {
		this.context = context;
		this.contacts = list;
	}

	public void updateContacts(List<Recent_Contacts_Info> list) {
		this.contacts = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Recent_Contacts_Info contacts = this.contacts.get(position);
		ContactViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. The holder stored in its tag
		// keeps the lookups, and the phone number line is hidden once, at creation.
		if (convertView == null) {
			viewHolder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_selectcontact_item, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_contactname);
			viewHolder.phoneText = (TextView) convertView
					.findViewById(R.id.tv_phonenum);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_contact);
			viewHolder.phoneText.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}

		List<SortModel> recentContancts = contacts.getList();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < recentContancts.size(); i++) {
			SortModel model = recentContancts.get(i);
			String personName = model.getName();
			// Names are joined with a comma and two spaces, with none after the last. Members Ann
			// and Bo give "Ann,  Bo", and an empty group gives an empty line.
			if (i != recentContancts.size() - 1) {
				stringBuilder.append(personName + ",  ");
			} else {
				stringBuilder.append(personName);
			}
		}
		viewHolder.nameText.setText(stringBuilder.toString());

		if (contacts.isSelected())
			viewHolder.checkIcon.setImageResource(R.drawable.register_wh_checked);
		else
			viewHolder.checkIcon.setImageResource(R.drawable.register_wh_unchecked);
		// Reset on every bind because a recycled icon may still carry another row's position.
		viewHolder.checkIcon.setTag(Integer.valueOf(position));
		viewHolder.checkIcon.setOnClickListener(new ContactCheckListener(this));
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		List<SortModel> recentContancts = contacts.get(position).getList();
		return recentContancts.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			List<SortModel> recentContancts = contacts.get(i).getList();
			String sortStr = recentContancts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			// The upper-cased first sort letter is compared with section as a character code. The
			// first matching row wins, and -1 means no row matched.
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String toSectionLetter(String userLetters) {
		// The first non-blank character is upper-cased, and anything outside A to Z becomes "#".
		// For example, "  bob" gives "B" and "3x" gives "#". A blank string makes substring throw.
		String sectionLetter = userLetters.trim().substring(0, 1).toUpperCase();
		if (sectionLetter.matches("[A-Z]") == false) {
			sectionLetter = "#";
		}
		return sectionLetter;
	}

	final static class ContactViewHolder {
		TextView nameText;
		TextView phoneText;
		ImageView checkIcon;
	}
}
