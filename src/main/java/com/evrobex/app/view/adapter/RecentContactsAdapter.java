/*
 * Drives a sectioned contact picker with a title row, the recent contacts, a second title row, and
 * then all contacts. With R recent entries, position 0 is the recent title, positions 1 to R read
 * recentContacts[position-1], R+1 is the all title, and R+2 onward read allContacts[position-R-2].
 * getCount, getItemViewType, getView and both SectionIndexer lookups all depend on this mapping.
 * The constructor flags decide whether rows show a check icon, an avatar letter or a delete icon.
 * The click listeners in this package reach activity, showDelete and deleteRecentContact directly.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人Adapter（最近联系人+全部联系人）
 */ 
public class RecentContactsAdapter extends BaseAdapter implements SectionIndexer { 
    
    /** 类名，打印日志用 */
    static final String TAG = RecentContactsAdapter.class.getSimpleName();
    /** debug开关 */
	private static final boolean DEBUG = true;
	
	/** 头部view的type */
	private static int TYPE_HEADER = 0;
	/** 最近联系人列表view的type */
	private int TYPE_RECENT = 1;
	/** 全部联系人列表view的type */
	private int TYPE_ALL = 2;
	
	 /** SharedPreferences用于缓存一些数据 */
	SharedPreferences prefs;
	
	/** 数据库操作类 */
	Recent_Contacts_Dao recentDao;
	
	/**
	 * Used to inflate rows, read strings and preferences, and start activities; the click
	 * listeners in this package use it too.
	 */
	Activity activity;
	
	/** 是否显示右侧选择框，true:显示，false:不显示 */
    private boolean showCheckbox = true;
    /** 是否显示头像，true:显示，false:不显示(点击头像打开联系人详情) */
    private boolean showLetters = false;
    /** 是否显示删除icon，true:显示，false:不显示(删除icon用于从最近联系人列表中删除此联系人) */
    boolean showDelete = false;
    /** 是否隐藏最近联系人相关的view */
    private boolean hidden = false;
    
	/**
	 * The constructor and updateData copy the caller's elements into these lists, so later changes
	 * to the caller's lists are not seen until updateData is called.
	 */
	private List<SortModel> allContacts = new ArrayList<SortModel>();
	List<Recent_Contacts_Info> recentContacts = new ArrayList<Recent_Contacts_Info>();
    
    public RecentContactsAdapter(
    		Activity activity,
    		List<SortModel> contactList,
    		List<Recent_Contacts_Info> recentList,
    		boolean showCheckbox,
    		boolean showLetters,
    		boolean showDelete,
    		boolean hidden) {
		this.activity = activity;
		this.showCheckbox = showCheckbox;
		this.showLetters = showLetters;
		this.showDelete = showDelete;
		this.hidden = hidden;
		allContacts.addAll(contactList);
		recentContacts.addAll(recentList);
		// With no recent contacts, TYPE_ALL drops to 1 and TYPE_RECENT becomes -1; no position
		// returns -1 because the recent range is empty.
		if (recentContacts.size() == 0) {
			TYPE_RECENT = -1;
			TYPE_ALL = 1;
		} else {
			TYPE_RECENT = 1;
			TYPE_ALL = 2;
		}
		// The config preferences hold the uid that the recent title and deleteRecentContact both
		// read.
		prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		recentDao = Recent_Contacts_Dao.getInstance(activity);
	}
	
	public void updateData(List<SortModel> contactList,List<Recent_Contacts_Info> recentList) {
		// Uses the same monitor as getCount, so a count is never taken between clear and refill.
		synchronized (this) {
			allContacts.clear();
			recentContacts.clear();
			allContacts.addAll(contactList);
			recentContacts.addAll(recentList);
			// The type values are recomputed as in the constructor, because the recent range may
			// have emptied or filled.
			if (recentContacts.size() == 0) {
				TYPE_RECENT = -1;
				TYPE_ALL = 1;
			} else {
				TYPE_RECENT = 1;
				TYPE_ALL = 2;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		synchronized (this) {
        	if (DEBUG) Log.d(TAG, "[[getCount]] return = " + (allContacts.size() + recentContacts.size() + 2));
	    	// The two extra rows are the titles, which are counted even when both lists are empty.
	    	// For example, 3 recent entries and 5 contacts give 10 rows.
	    	return allContacts.size() + recentContacts.size() + 2;
        }
    }
    
    @Override
    public Object getItem(int position) {
    	return null;
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    @Override
    public int getViewTypeCount() {
        // Three types cover title, recent and all rows. With no recent entries only types 0 and 1
        // are produced, which stay inside this range.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_HEADER;
        // With 3 recent entries, positions 0 and 4 are titles, 1 to 3 are recent rows, and 5
        // onward are all-contact rows.
        if (position == 0 || position == recentContacts.size() + 1) {//title
            type = TYPE_HEADER;
        } else if (position > 0 && position <= recentContacts.size()) {//recentContact
            type = TYPE_RECENT;
        } else {
            type = TYPE_ALL;
        }
        return type;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int type = getItemViewType(position);
		// Both titles share one layout; position 0 labels the recent part and the other title
		// labels the full list.
		if (type == TYPE_HEADER) {//展示的是头部title
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.contact_tv, null);
			}
			View view01 = convertView.findViewById(R.id.view01);//标题头部
			if (position == 0) {//展示的是最近联系人
				TextView recent = (TextView) convertView.findViewById(R.id.recent_tv);
				recent.setText(activity.getString(R.string.contact_recent));
				// view01 is set on both branches because a view recycled from the other title
				// keeps its old state.
				view01.setVisibility(View.VISIBLE);

				Log.i(TAG, "uid:" + prefs.getString("uid", ""));
				// The recent label is hidden when the adapter hides recents or when the stored uid
				// is the string "-1".
				if (hidden || "-1".equals(prefs.getString("uid", ""))) {
					recent.setVisibility(View.GONE);
				}
			} else {//展示的是全部联系人
				TextView recent = (TextView) convertView.findViewById(R.id.recent_tv);
				recent.setText(activity.getString(R.string.contact_all));
				view01.setVisibility(View.GONE);
				recent.setVisibility(View.VISIBLE);
				
			}
		} else if (type == TYPE_RECENT) {//最近联系人列表条目
		    //从最近联系人列表获取最近联系人数据
            final Recent_Contacts_Info model = recentContacts.get(position - 1);
            // A recent row is inflated once with a RecentViewHolder in its tag; reused views are
            // only rebound.
            RecentViewHolder holder = null;
            if (convertView == null) {
                holder = new RecentViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.lv_selectcontact_item, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.tv_contactname);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phonenum);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_contact);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_register);

                holder.avatarText = (TextView) convertView.findViewById(R.id.tv_touxiang);
                holder.avatarText.setTag(position - 1);
                convertView.setTag(holder);
            } else {
                holder = (RecentViewHolder) convertView.getTag();
            }

            // The phone line starts hidden and is shown again further down only for an entry that
            // wraps exactly one contact.
            holder.phoneText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(model.getTitle());
            holder.avatarText = (TextView) convertView.findViewById(R.id.tv_touxiang);
            if (showLetters) {//显示头像
                holder.checkIcon.setVisibility(View.GONE);
                holder.avatarText.setVisibility(View.VISIBLE);

                // The avatar shows the title's last character, or its first character when the
                // title ends in a dot; an empty title shows the fixed placeholder. For example,
                // "Team." gives "T" and "Alice" gives "e".
                String fastKey = "无";
                String title = model.getTitle();
                if (ReminderFormatter.isNotEmptyOrNull(title)) {
                    fastKey = title.substring(title.length() - 1);
                    if (fastKey.equals(".")) {
                        fastKey = model.getTitle().substring(0, 1);
                    }
                }
                holder.avatarText.setText(fastKey);
                // Tapping the avatar opens a contact or group detail screen through
                // RecentItemClickListener.
                holder.avatarText.setOnClickListener(new RecentItemClickListener(this, model));
            } else {//不显示头像，显示该条目的选中标志
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.avatarText.setVisibility(View.GONE);
            }
            //根据是否被选中设置选择框样式
            if (model.isSelected()) {
                holder.checkIcon.setImageResource(R.drawable.is_selected);
            } else {
                holder.checkIcon.setImageResource(R.drawable.not_selected);
            }

            List<SortModel> dataList = model.getList();
            // An entry that wraps exactly one contact shows that contact's name and phone instead
            // of the entry title.
            if (dataList != null && dataList.size() == 1) {
                holder.nameText.setText(dataList.get(0).getName());
                holder.phoneText.setVisibility(View.VISIBLE);
                holder.phoneText.setText(dataList.get(0).getPhonenum());
            }
            if (showDelete) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setImageResource(R.drawable.recent_dele);
                // A new listener is made on each bind and captures this row's record, so a
                // recycled view deletes the entry it currently shows.
                holder.deleteIcon.setOnClickListener(new RecentDeleteClickListener(this, model));
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
            View view02 = convertView.findViewById(R.id.view02);
            view02.setVisibility(View.VISIBLE);
            // view02 is shown on every recent row except the last one, at position R.
            if (position == recentContacts.size()) {
                view02.setVisibility(View.GONE);
            }

            if (hidden) {
                convertView.setVisibility(View.GONE);
            }
        } else if (type == TYPE_ALL) {
            //从全部联系人列表获取数据
			final SortModel sortModel = allContacts.get(position - recentContacts.size() - 2);

            // The all-contacts index is position minus R minus 2; with 3 recent entries, position
            // 5 reads allContacts[0].
            ContactViewHolder holder = null;
			if (convertView == null) {
			    holder = new ContactViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.lv_selectcontact_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_contactname);
				holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phonenum);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_contact);
				holder.registerIcon = (ImageView) convertView.findViewById(R.id.iv_register);
				holder.avatarText = (TextView) convertView.findViewById(R.id.tv_touxiang);
                
				holder.avatarText.setTag(position - recentContacts.size() - 2);
                holder.checkIcon.setTag(position - recentContacts.size() - 2);
                
                convertView.setTag(holder);
			} else {
			    holder = (ContactViewHolder)convertView.getTag();
			}
			
			holder.phoneText.setText(sortModel.getPhonenum());
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(sortModel.getName());
			
			String fk = "无";
			
			// Unlike recent rows, the avatar uses the last character of the name, with no dot
			// rule.
			if (showLetters) {//显示头像，点击头像打开联系人详情
				holder.avatarText = (TextView) convertView.findViewById(R.id.tv_touxiang);
				holder.checkIcon.setVisibility(View.GONE);
				holder.avatarText.setVisibility(View.VISIBLE);
				String title = sortModel.getName();
				if (ReminderFormatter.isNotEmptyOrNull(title)) {
					fk = title.substring(title.length() - 1);
				}
				holder.avatarText.setText(fk);
				holder.avatarText.setOnClickListener(new OpenContactListener(this, sortModel));
			} else {//不显示头像
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.avatarText.setVisibility(View.GONE);
			}
			
			//电话号码颜色
			holder.phoneText.setTextColor(activity.getResources().getColor(R.color.select_phone));
			if (sortModel.isIs_virtual()) {
				// A virtual contact is labelled with a fixed description string followed by its
				// phone number.
				holder.nameText.setText(activity.getResources().getText(R.string.selectcontacts_remind_desc) + sortModel.getPhonenum());
				holder.phoneText.setText(sortModel.getPhonenum());
				
			}
			
			// showCheckbox is applied after the avatar branch and can only hide the check icon,
			// never show it; recent rows ignore this flag.
			if (!showCheckbox) {
			    holder.checkIcon.setVisibility(View.GONE);
			}
			
			holder.registerIcon.setVisibility(View.VISIBLE);
			// Only the value FLAG_ONE_K gets the registered icon; every other value, including
			// null, gets the unregistered one.
			if (AppConstants.FLAG_ONE_K.equals(sortModel.getRegistered())) {
			    holder.registerIcon.setImageResource(R.drawable.is_registered);
			} else {
			    holder.registerIcon.setImageResource(R.drawable.not_registered);
			}
			
			// The tag carries the contact for InviteClickListener, which reads it back on tap.
			holder.registerIcon.setTag(sortModel);
			holder.registerIcon.setOnClickListener(new InviteClickListener(this));
			
			if (sortModel.isSelected()) {
				holder.checkIcon.setImageResource(R.drawable.is_selected);
			} else {
			    holder.checkIcon.setImageResource(R.drawable.not_selected);
			}
		}
		return convertView;
    }

	@Override
	public int getSectionForPosition(int position) {
		// Every position up to R+1, which means the titles and the recent rows, reports section
		// -1.
		if ((position > 0 && position <= recentContacts.size()) || position <= recentContacts.size() + 1) {
			return -1;
		} else {
			SortModel model = allContacts.get(position - recentContacts.size() - 2);
			// For an all-contacts row, the section is the first character of its sort key as an
			// int, so that key must be non-empty.
			return model.getSort_key().charAt(0);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		int position = -1;
        // Scans all-contact rows in order and returns the first position whose upper-cased short
        // pinyin starts with the section character. For example, with 3 recent entries and
        // allContacts[2] the first entry starting with b, section 'B' returns 7.
        for (int testPosition = recentContacts.size() + 2; testPosition < getCount(); testPosition++) {
			String sortStr = allContacts.get(testPosition - recentContacts.size() - 2).getShortpinyin();
			// The scan stops with -1 at the first contact whose short pinyin is empty, even if a
			// later contact would match.
			if (ReminderFormatter.isEmptyOrNull(sortStr)) {
				return -1;
			}
			char firstChar = sortStr.toUpperCase().toCharArray()[0];
			if (firstChar == section) {
				return testPosition;
			}
		}
		return position;
	}

	private String getSortLetter(String name) {
		String letter = "#";
		// name must contain a non-space character, or substring throws. For example, " bob" gives
		// "B", and a name starting with a digit gives "#".
		String pinyin = name.trim().substring(0, 1);
		pinyin = pinyin.toUpperCase();
		if (pinyin.matches("[A-Z]")) {
			letter = pinyin;
		}
		return letter;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Loads the stored recent list for the current uid and drops the model's id. The
	 * remainder is uploaded, even when no entry is left. Failures are printed only.
	 */
	protected void deleteRecentContact(Recent_Contacts_Info model) {
		ProgressDialogUtils.showProgress(activity,"正在删除");
        ConfiguredApiResponseHandler configuredApiResponseHandler =
            new ConfiguredApiResponseHandler(activity, AppConstants.UNNEED_CANCEL_FLAG);
        configuredApiResponseHandler.setListener(new RecentContactDeleteCallback(this, model));
        Map<String, String> params = new HashMap<String, String>();
		try {
			// The list is read back from the DAO for the uid in preferences, not taken from
			// recentContacts.
			List<Recent_Contacts_Info> list = recentDao.queryAll(prefs.getString("uid", ""));
			// The stored rows are new objects, so the entry is found by its id.
			for (Iterator<Recent_Contacts_Info> it = list.iterator(); it.hasNext();) {
				if (it.next().getId().equals(model.getId())) {
					it.remove();
				}
			}
	        // The remaining list is sent as JSON under the key data, with osType 1. When no stored
	        // id matched, the full stored list is sent unchanged.
	        params.put("data",JSON.toJSONString(list));
	        params.put("osType", "1");
		    configuredApiResponseHandler.request("https://api.service.example/api/relationv2/uploadRecentContact", params);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	//-------------------------内部静态ViewHolder-----------------------------------
	
	private static class RecentViewHolder {
	    /** 显示最近联系人名称 */
        TextView nameText;
        /** 显示最近联系人电话号码 */
        TextView phoneText;
        /** 选中标志 */
        ImageView checkIcon;
        /** 删除按钮 */
        ImageView deleteIcon;
        TextView avatarText;
	}
	
	//-----------------------------全部联系人列表条目View Holder-------------------------------------
    
    private static class ContactViewHolder {
        /** 显示所有联系人名称 */
        TextView nameText;
        /** 显示所有联系人电话号码 */
        TextView phoneText;
        /** 选中标识 */
        ImageView checkIcon;
        /** 已注册标识 */
        ImageView registerIcon;
        TextView avatarText;
    }
}
