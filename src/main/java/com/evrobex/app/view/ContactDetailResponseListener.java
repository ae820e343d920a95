/*
 * Fills Contact_Detail_Activity from the contact-detail reply. It stores the contact's userId and
 * blocked flag on the activity, where the block toggle later reads them. It shows the block
 * controls only for registered users. It fills the name, contact-name and phone rows and hides the
 * rows that have no value. When the reply has neither a contact name nor a phone, it falls back to
 * a ContactDao lookup by the activity's userId and cellPhone.
 */
package com.evrobex.app.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.address.SortModel;

import org.json.JSONObject;

import java.util.List;

class ContactDetailResponseListener implements ResponseListener {

    final Contact_Detail_Activity activity;

    ContactDetailResponseListener(Contact_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        ProgressDialogUtils.dismissProgress();
        volleyError.printStackTrace();
    }

    @Override
    public void onResponse(String response) {
        Logger.info("Contact_Detail_Activity", "contact detail:" + response);
        ProgressDialogUtils.dismissProgress();
        try {
            // Unlike the other listeners, this one parses the reply directly. A missing code,
            // result or field key throws JSONException and lands in the catch, leaving the views
            // as they were.
            JSONObject data = new JSONObject(response);
            String code = data.getString("code");
            if (AppConstants.FLAG_ZERO_C.equals(code)) {
                // result is read as text and parsed again. This works because getString coerces a
                // nested object to its JSON text.
                String result = data.getString("result");
                if (ReminderFormatter.isNotEmptyOrNull(result)) {
                    JSONObject objectR = new JSONObject(result);
                    // blockedUserId and blocked are kept on the activity for the block request and
                    // for BlockToggleResponseListener, which inverts blocked on success.
                    activity.blockedUserId = objectR.getString("userId");
                    String name = objectR.getString("name");
                    String cname = objectR.getString("cname");
                    activity.blocked = objectR.getBoolean("blocked");
                    boolean registed = objectR.getBoolean("registered");
                    String cellphone = objectR.getString("cellphone");

                    // 已注册的用户，才显示屏蔽、提醒布局
                    if (registed) {
                        // For registered users the invite button is hidden and the block row and
                        // its divider are shown, with the checkbox image matching blocked. For
                        // unregistered users these views keep the visibility the layout gives
                        // them.
                        activity.inviteButton.setVisibility(View.GONE);

                        activity.remindButton.setImageResource(R.drawable.remind_he);
                        activity.findViewById(R.id.view_blacked).setVisibility(View.VISIBLE);
                        ((RelativeLayout) activity.findViewById(R.id.relative_black)).setVisibility(View.VISIBLE);
                        if (activity.blocked) {
                            activity.blackImage.setImageResource(R.drawable.register_wh_checked);
                        } else {
                            activity.blackImage.setImageResource(R.drawable.register_wh_unchecked);
                        }
                    }

                    if (ReminderFormatter.isNotEmptyOrNull(name)) {
                        activity.nameText.setText(name);
                    } else {
                        activity.layout01.setVisibility(View.GONE);
                        activity.divider01.setVisibility(View.GONE);
                    }

                    // The local lookup runs only when both server values are empty. For example,
                    // an empty cname with a set cellphone takes the else branch: it shows the
                    // server phone and hides the contact-name row.
                    if (ReminderFormatter.isEmptyOrNull(cname) && ReminderFormatter.isEmptyOrNull(cellphone)) {
                        ContactDao contactDao = ContactDao.getInstance(activity.getApplicationContext());
                        List<SortModel> localdata = contactDao.query_By_Phone(activity.userId, activity.cellPhone);
                        SortModel contact = localdata.isEmpty() ? null : localdata.get(0);
                        // A missing or null first entry hides the name row and shows the activity's own
                        // cellPhone, if any.
                        if (contact == null) {
                            activity.layout02.setVisibility(View.GONE);
                            activity.divider02.setVisibility(View.GONE);

                            if (ReminderFormatter.isNotEmptyOrNull(activity.cellPhone)) {
                                activity.phoneText.setText(activity.cellPhone);
                            }

                        } else {
                            activity.cnameText.setText(contact.getName());
                            activity.phoneText.setText(contact.getPhonenum());
                        }
                    } else {
                        activity.phoneText.setText(cellphone);

                        if (ReminderFormatter.isEmptyOrNull(cname)) {
                            activity.layout02.setVisibility(View.GONE);
                            activity.divider02.setVisibility(View.GONE);
                        } else {
                            activity.cnameText.setText(cname);
                        }
                    }

                }
            }

        } catch (Exception e) {
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
        }
    }
}
