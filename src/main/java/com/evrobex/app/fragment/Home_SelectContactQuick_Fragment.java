/*
 * Shows a contact picker that lists recent contacts and all of the user's contacts from local
 * DAOs, with a letter side bar and a search field. initData reads the uid from the "config"
 * preferences, finds the views, starts loadContacts on a new thread with a ContactQueryTask for
 * this fragment, and then attaches the button listeners. Typing in the search field swaps in a new
 * adapter built from a like-query, or the full lists when the text is empty. setupAdapter attaches
 * the list's item-click listener. The side bar jumps to a letter section, and the register and
 * login buttons open their screens.
 */
package com.evrobex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.LoginActivity;
import com.evrobex.app.view.Register_WriteAuthCode_Activity;
import com.evrobex.app.view.adapter.RecentContactsAdapter;
import com.evrobex.app.view.coustom.address.SideBar;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

public class Home_SelectContactQuick_Fragment extends BaseFragment implements
		View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

	private ImageView backButton;
	private ImageView confirmButton;
	private ImageView refreshButton;

	private static final String TAG7 = "Remind_SelectContact_Quick_Activity";
    // Data
	private ListView listView;
	private RecentContactsAdapter adapter;
	private SharedPreferences prefs;

	private SideBar sideBar;
	private TextView letterDialog;

	/**
	 * Matches 11 digits: a 1, then one of 3, 5, 8 or 7, then nine more digits.
	 */
	String phonePattern = "[1][3587]\\d{9}";

	private RelativeLayout notLoginLayout;
	private ImageView registerButton;
	private ImageView loginButton;
	private TextView notLoginText;

	private EditText filterEdit;

	Recent_Contacts_Dao recentDao;
	ContactDao contactDao;
	String userId;

	// UI
	private View rootView;
	/**
	 * Shared by setupAdapter, the search watcher and the side bar. The search watcher replaces
	 * these lists instead of changing them in place.
	 */
	List<SortModel> sortModels = new ArrayList<SortModel>();
	List<Recent_Contacts_Info> recentContacts = new ArrayList<Recent_Contacts_Info>();

	private static final int REQUEST_CODE = 1000;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
		 rootView =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_selectcontact_new, null);
	     return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(rootView != null){
			initData();
		}
	}
	

	private void initData() {

		// The uid read here is used for every DAO query. A uid of "-1" also hides the side bar,
		// both here and in the search watcher.
		prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		recentDao = Recent_Contacts_Dao.getInstance(getActivity());
		contactDao = ContactDao.getInstance(getActivity());
		userId = prefs.getString("uid", "");

		Logger.info(TAG7, "quick uid:" + userId);

		initViews();
		// The thread starts before the button listeners are attached in initFragmentName.
		loadContacts();
		initFragmentName();

	}

	void initFragmentName() {
		refreshButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}


	void initViews() {
		backButton = (ImageView) rootView.findViewById(R.id.iv_back);
		confirmButton = (ImageView) rootView.findViewById(R.id.iv_confirm);
		// Confirm, refresh and back are hidden. Refresh still gets a click listener, but onClick
		// has no case for it.
		confirmButton.setVisibility(View.GONE);

		refreshButton = (ImageView) rootView.findViewById(R.id.iv_reflesh);
		refreshButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);

		notLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notlogin);
		registerButton = (ImageView) rootView.findViewById(R.id.iv_register);
		loginButton = (ImageView) rootView.findViewById(R.id.iv_login);
		notLoginText = (TextView) rootView.findViewById(R.id.tv01);
		notLoginText.setText((getResources().getText(
				R.string.user_not_login_contacts).toString()));

		listView = (ListView) rootView.findViewById(R.id.lv_contact);

		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		letterDialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(letterDialog);

		if ("-1".equals(prefs.getString("uid", ""))) {
			sideBar.setVisibility(View.GONE);
		}

		filterEdit = (EditText) rootView.findViewById(R.id.filter_edit);

		TextWatcher searchWatcher = new SearchWatcher();
		filterEdit.addTextChangedListener(searchWatcher);

		sideBar.setOnTouchingLetterChangedListener(this);

		// The not-logged-in layout with the register and login buttons is shown only when
		// IS_PSEUDOUSER is true.
		if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
			notLoginLayout.setVisibility(View.VISIBLE);
		} else {
			notLoginLayout.setVisibility(View.GONE);
		}
	}

	public void hideSoftInput(View view) {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		imm.toggleSoftInput(0, 3);
	}
	
	
	private class SearchWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			String filter = s.toString();
			if (ReminderFormatter.isNotEmptyOrNull(filter)) {
				// Non-empty text runs a like-query on the user's contacts.
				sortModels = contactDao.queryLike_Contacts(userId, s.toString());

				// When nothing matches and the uid is not "-1", the typed text is added as one
				// virtual entry, with the text as both name and number and the registered flag set
				// to AppConstants.FLAG_ZERO_H.
				if (sortModels != null && sortModels.size() == 0) {
					if (prefs.getString("uid", "").equals("-1") == false) {

						SortModel sortModel = new SortModel();
						sortModel.setName(filter);
						sortModel.setPhonenum(filter);
						sortModel.setRegistered(AppConstants.FLAG_ZERO_H);
						sortModel.setIs_virtual(true);
						sortModels.add(sortModels.size(), sortModel);
					}
				}
				// Recent contacts are emptied while searching, so only matches are listed. The
				// side bar is hidden whenever there are results.
				recentContacts.clear();
				if (sortModels != null && sortModels.size()>0) {
					sideBar.setVisibility(View.GONE);
				}
			} else {
				// Empty text reloads both full lists from the DAOs and shows the side bar again
				// unless the uid is "-1".
				sortModels = contactDao.queryAll_Contacts(userId);
				recentContacts = recentDao.queryAll(userId);

				if (!"-1".equals(prefs.getString("uid", ""))) {
					sideBar.setVisibility(View.VISIBLE);
				}
			}
			// A new adapter is built on every text change. The item-click listener set in
			// setupAdapter stays on the ListView, so clicks still work.
			adapter = new RecentContactsAdapter(getActivity(), sortModels,
					recentContacts, true, true, false, false);
			listView.setAdapter(adapter);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			

		}
		
	}


	void loadContacts() {
		Thread loadContacts = new Thread(new ContactQueryTask(this));
		loadContacts.start();
	}

	Handler handler = new ContactQuickHandler(this);

	/** 适配器初始化 */
	final void setupAdapter() {
		adapter = new RecentContactsAdapter(getActivity(), sortModels,
				recentContacts, true, true, false, false);

		listView.setAdapter(adapter);

		// Attached to the ListView, not the adapter, so later adapter swaps keep it.
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	// alpha listeners
	@Override
	public void onTouchingLetterChanged(String s) {
		// Built lazily when a letter is touched before setupAdapter has run, but it is not set on
		// the list here.
		if(adapter == null) {
			adapter = new RecentContactsAdapter(getActivity(), sortModels,
					recentContacts, true, true, false, false);
		}
		// A jump happens only when the position is not -1, 0 or recentContacts.size()+1. For
		// example, with 3 recent contacts, positions 0 and 4 are skipped.
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1 && position != 0
				&& position != (recentContacts.size() + 1)) {

			listView.setSelection(position);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the register and login ids start activities; every other id does nothing.
		switch (v.getId()) {
		

		case R.id.iv_register:
			intent = new Intent(getActivity(), Register_WriteAuthCode_Activity.class);
			startActivity(intent);
			break;

		case R.id.iv_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;

		}
	}

}
