/*
 * Shows the message center as a paged list built on BaseListActivity and lets the user delete one
 * message or all of them. Each page is fetched by a Refresh_Loader restarted under id 0 with the
 * current page number. Its result comes back through onDataLoaded, which decides whether more
 * pages may exist before handing the list to the base class. The delete button and item clicks
 * both open the same confirmation dialog. Its OK action goes to DeleteMessageClickListener with
 * the delete-all flag and the position.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListActivity;
import com.evrobex.app.R;
import com.evrobex.app.bean.MessageInfo;
import com.evrobex.app.reflesh.MessageAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader;

import java.util.List;

/**
 * 消息中心
 * 
 */

public class Message_Activity extends BaseListActivity<MessageInfo, List<MessageInfo>> {
	static String TAG="Message_Activity";
	private ImageView backButton;
	private TextView titleText;
	private ImageView confirmButton;
	private List<MessageInfo>messages;
	MessageAdapter adapter;
	/**
	 * requestWindowFeature must run before any content is set, including the setContentView in
* setContentLayout, so it comes before super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// disable screen rotate
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);

	}


	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_message_center);
		backButton = (ImageView) findViewById(R.id.iv_back);
		confirmButton = (ImageView) findViewById(R.id.iv_confirm);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("消息中心");
		backButton.setOnClickListener(new MessageBackClickListener(this));
		confirmButton.setImageResource(R.drawable.msg_dele);
		confirmButton.setOnClickListener(this);

	}


	@Override
	protected ArrayListAdapter<MessageInfo> createAdapter() {
		adapter=new MessageAdapter(this.getApplicationContext());
		return adapter;
	}


	@Override
	protected void loadData() {
		Bundle bundle = new Bundle();
		// Loader id 0 and the "curPage" key must match onCreateLoader and onDataLoaded.
		bundle.putInt("curPage", getCurrentPage());
		// restartLoader discards any loader already registered under id 0 and builds a new one
		// from this bundle, so each page request starts a fresh load.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}
	
	@Override
	protected void onDataLoaded(int id, List<MessageInfo> messages) {
		switch (id) {
		case 0:
			// a full page means more messages may follow
			if (null != messages && messages.size() >= 20) {
				setTotalPages(Integer.MAX_VALUE);
			} else {
				setTotalPages(0);
			}
			onDataLoaded(messages);
			break;
		default:
			break;
		}
		
	}

	@Override
	public Loader<List<MessageInfo>> onCreateLoader(int id, Bundle bundle) {
		Refresh_Loader loader = null;
		switch (id) {
		case 0:
			int curPage = 0;
			// Without a bundle the loader starts at page 0; any id other than 0 returns null.
			if (null != bundle) {
				curPage = bundle.getInt("curPage");
			}
			loader = new Refresh_Loader(this.getApplicationContext(), curPage,messages);
			break;
		}
		return loader;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_confirm:
			// Opens the clear-all dialog when the adapter is missing or holds at least one
			// message; if the adapter exists but its list is empty, the tap is ignored.
			if(null==adapter||0!=adapter.getItems().size())
		     showDeleteDialog(true,0);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClickPosition(AdapterView<?> parent, View view,
			int position, long id) {
		
		super.onItemClickPosition(parent, view, position, id);
		// Opens the single-delete dialog for the tapped row's position after the base class has
		// handled the click.
		showDeleteDialog(false,position);
		
	}
	
	
	
	private void showDeleteDialog(boolean delAll,int position) {
		final AlertDialog dialog = (new AlertDialog.Builder(this)).create();
		// show() must come before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace an earlier dialog_remind; the findViewById calls below
		// depend on dialog_remind.
		dialog.show();
		dialog.setContentView(R.layout.dialog_remind);

		final TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		if(delAll)
		title.setText("真的要清空所有消息吗?");
		else
		title.setText("真的要删除这条消息吗?");
			
		final TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
		ok.setText("确定");
		ok.setOnClickListener(new DeleteMessageClickListener(this,dialog,delAll,position));
		
		// Cancel is handled by DialogDismissClickListener with the same dialog.
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new DialogDismissClickListener(this,dialog));
	}
}
