/*
 * Handles the server reply to an unblock request sent by BlockListAdapter. On a success status it
 * shows the server message or a default text, removes the captured user from the adapter's list,
 * and refreshes the list. Any other status shows a message looked up from the code, with a
 * fallback text. Network errors and parse failures are only printed.
 */
package com.evrobex.app.view.adapter;

import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

/**
 * The contact is taken when the request is sent, so an earlier removal that shifts the list does
 * not change which contact this response removes.
 */
class UnblockResponseListener implements ResponseListener {

			final BlockListAdapter adapter;
			/**
			 * Typed as Object, so the remove call below binds to List.remove(Object) and deletes
			 * this user rather than an index.
			 */
			private final Object contact;
			
			UnblockResponseListener(BlockListAdapter adapter, int position) {
				this.adapter = adapter;
				this.contact = adapter.contacts.get(position);
			}

			@Override
			public void onError(VolleyError error) {
				error.printStackTrace();
			}

			@Override
			public void onResponse(String result) {
				Log.i("BlockList_Adapter", "黑名单移除是否成功："+result);
				try {
					JSONObject resultObject = ResponseParser.extractResultObject(result);
					// A reply without a result object is ignored, and no toast is shown.
					if(resultObject != null) {
						String resCode = resultObject.optString("status");
						String resMessage = resultObject.optString("message");
						if(AppConstants.FLAG_ZERO_C.equals(resCode)) {
							if(ReminderFormatter.isNotEmptyOrNull(resMessage)){
								ToastUtils.showShortToast(resMessage);
							}else{
								ToastUtils.showShortToast("移除成功");
							}
							adapter.contacts.remove(contact);
							adapter.notifyDataSetChanged();
						}else {
							String message = ResponseParser.describeCode(resCode);
							if (ReminderFormatter.isNotEmptyOrNull(message)) {
								ToastUtils.showShortToast(message);
							} else {
								ToastUtils.showShortToast("移除失败");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
