/*
 * Shows one saved group loaded from the DAO by the "gid" intent extra: its title goes into an
 * editable name box and its members into a grid through RecentContactGridAdapter. The back button
 * saves a changed title, the add button opens the contact picker, and the contacts it returns are
 * merged in by phone number. The minus button toggles delete marks in the grid, and the bottom
 * button asks before deleting the group. The fields info, recent_Contacts_Members and adapter are
 * shared by every handler, and several of them check for null. onResume rereads the group, and
 * onDestroy uploads it when the members or the title differ from the stored copy.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.RecentContactGridAdapter;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组资料
 *
 */
public class Group_Detail_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Group_Detail_Activity";
    private ImageView backView;
    private TextView ignoreView;
    private TextView titleView;
    private EditText groupNameView;
    private GridView gridView;
    private ImageView addPersonView;
    private ImageView reducePersonView;
    private ImageView bottomView;
    private RecentContactGridAdapter adapter;
    /**
     * Holds the "config" preferences; only its "uid" entry is read, to decide whether initData
     * loads anything.
     */
    private SharedPreferences preferences;
    //是否编辑模式，true则显示减号编辑状态
    private boolean editMode = false;
    //最近联系人
    private Recent_Contacts_Info info;
    //数据库对象
    Recent_Contacts_Dao dao;
    //群组id
    String groupId;
    //组员列表
    List<SortModel> recent_Contacts_Members = new ArrayList<SortModel>();
    //最近联系人原名称
    private String recentContactOldTitle;
    //选人页返回的结果码
    private int addPersonRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_contact_detail);
        // Any exception during view lookup or loading is printed and swallowed, so the activity
        // stays open with whatever was set before the failure.
        try {
            preferences = this.getSharedPreferences("config", MODE_PRIVATE);
            initViews();
            bindListeners();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        ignoreView = (TextView) findViewById(R.id.tv_ignore);
        titleView = (TextView) findViewById(R.id.tv_title);
        ignoreView.setVisibility(View.GONE);
        titleView.setText("群组信息");
        groupNameView = (EditText) findViewById(R.id.tv_group_name);
        gridView = (GridView) findViewById(R.id.gv_group);
        addPersonView = (ImageView) findViewById(R.id.iv_add_person);
        reducePersonView = (ImageView) findViewById(R.id.iv_reduce_person);
        bottomView = (ImageView) findViewById(R.id.iv_bottom);
    }

    @Override
    void bindListeners() {
        backView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        addPersonView.setOnClickListener(this);
        reducePersonView.setOnClickListener(this);
        reducePersonView.setOnClickListener(this);
        groupNameView.setOnClickListener(this);
    }

    @Override
    void initData() {
        // The DAO is fetched before the early returns below, so onResume and onDestroy can use it
        // even when no group gets loaded.
        dao = Recent_Contacts_Dao.getInstance(getApplicationContext());
        if (ReminderFormatter.isEmptyOrNull(preferences.getString("uid", ""))) return;
        groupId = getIntent().getStringExtra("gid");
        if (ReminderFormatter.isEmptyOrNull(groupId)) return;
        // Looks the group up by the inherited uid field and the group id; a null result leaves
        // info, the title and the adapter unset.
        info = dao.find_RecentContact_BY_ID(uid, groupId);
        if (info == null) return;
        // Keeps the title as loaded, so that back and onDestroy can detect a rename by comparing
        // against it.
        recentContactOldTitle = info.getTitle();
        groupNameView.setText(info.getTitle());
        recent_Contacts_Members = info.getList();
        // When the stored member list is null no adapter is built, setAdapter receives null and
        // the grid stays empty; the add and minus handlers allow for a null adapter.
        if (recent_Contacts_Members != null) {
            adapter = new RecentContactGridAdapter(getApplicationContext(), info, recent_Contacts_Members, false);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GroupDetailItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                String newName = groupNameView.getText().toString().trim();
                // A rename is saved only when both the old and the new title are non-empty and
                // they differ. Clearing the box leaves the stored title as it was; for example, "
                // Team " is saved as "Team".
                if (ReminderFormatter.isNotEmptyOrNull(recentContactOldTitle) && ReminderFormatter.isNotEmptyOrNull(newName)) {
                    if ((!recentContactOldTitle.equals(newName)) && ReminderFormatter.isNotEmptyOrNull(uid) && info != null) {
                        if (dao != null) {
                            info.setTitle(newName);
                            dao.update(uid, info);
                        }
                    }
                }
                finish();
                break;
            case R.id.iv_add_person:
                //跳转到选人页，并且回调
                if (adapter == null || !adapter.isDeleteEnabled()) {
                    // The picker is opened only while the grid is not in delete mode. Its answer
                    // is recognised in onActivityResult by the result code, not by the request
                    // code 0 passed here.
                    startActivityForResult(new Intent(Group_Detail_Activity.this, Remind_SelectContact_Activity_new.class), 0);
                }
                break;
            case R.id.iv_reduce_person:
                //改变gridview的显示模式，显示减号
                if (adapter == null) break;
                // Each tap flips editMode, for example from false to true to show the minus marks.
                // Both branches hand the adapter the same member list, and only the delete flag
                // changes between them.
                if (editMode) {
                    editMode = false;
                    adapter.setShowDelete(editMode);
                    adapter.notifyDataSetChanged();
                    adapter.setContacts(recent_Contacts_Members);
                } else {
                    editMode = true;
                    adapter.setShowDelete(editMode);
                    adapter.setContacts(recent_Contacts_Members);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_bottom:
                //弹出删除对话框
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                // The custom layout is set after show(), so it takes over the dialog window; the
                // findViewById calls that follow search that layout.
                dialog.show();
                dialog.setContentView(R.layout.dialog_remind);
                TextView tv_tip = (TextView) dialog.findViewById(R.id
                        .tv_title);
                tv_tip.setText("真的要删除吗?");
                View tv_delet = dialog.findViewById(R.id.tv_ok);
                // The confirm button gets a listener holding this activity and the dialog, and the
                // cancel button gets one of its own.
                tv_delet.setOnClickListener(new DeleteRecentContactClickListener(this, dialog));
                View tv_cent = dialog.findViewById(R.id
                        .tv_cancel);
                tv_cent.setOnClickListener(new CancelDialogClickListener(this, dialog));
                break;
            // Shows the cursor, which onTouchEvent hides again on a touch outside the box, and
            // then opens the rename screen for this group id.
            case R.id.tv_group_name:
                //让编辑框里面文字处于编辑状态
                groupNameView.setCursorVisible(true);
                // 修改群组名称，返回时 onResume 重新读取群组
                startActivity(new Intent(this, Change_GroupName_Activity.class).putExtra("gid", groupId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any result whose result code equals addPersonRequestCode (1). The returned
        // intent must carry a JSON array of SortModel under "total_list_contacts".
        if (resultCode == addPersonRequestCode) {
            Bundle extras = data.getExtras();
            String json = extras.getString("total_list_contacts");
            System.out.println("onactivityresult:" + json);
            // A null or empty JSON string changes nothing; any other result also resets editMode
            // to false.
            if (!TextUtils.isEmpty(json)) {
                editMode = false;
                List<SortModel> list = JSON.parseArray(json, SortModel.class);

                // Returned contacts are merged in order. For example, current phones [A, B] and
                // returned [B, C] give [A, B, C]. A contact with a null phone never matches, so it
                // is always added, and a phone repeated within the returned list is added only
                // once because later copies are checked against the growing list.
                if (recent_Contacts_Members.size() > 0) {
                    //筛选出没有重复的联系人
                    for (int i = 0; i < list.size(); i++) {
                        SortModel sortModel = list.get(i);
                        String phonenum = sortModel.getPhonenum();
                        boolean isAdd = true;
                        for (int j = 0; j < recent_Contacts_Members.size(); j++) {
                            String mPhonenum = recent_Contacts_Members.get(j).getPhonenum();
                            if (phonenum != null && mPhonenum != null) {
                                if (phonenum.equals(mPhonenum)) {
                                    isAdd = false;
                                }
                            }
                        }
                        if (isAdd) {
                            recent_Contacts_Members.add(sortModel);
                        }
                    }
                    // After the merge the grid is redrawn and the merged list is written back
                    // through dao.update.
                    adapter.setContacts(recent_Contacts_Members);
                    adapter.notifyDataSetChanged();
                    info.setList(recent_Contacts_Members);
                    dao.update(uid, info);
                } else {
                    // When the group is empty, the returned list replaces it whole, without the
                    // duplicate check, and this branch makes no DAO write.
                    recent_Contacts_Members = list;
                    // Builds the adapter here when initData left none, with editMode just set to
                    // false.
                    if (adapter == null) {
                        adapter = new RecentContactGridAdapter(getApplicationContext(), info, recent_Contacts_Members, editMode);
                        gridView.setAdapter(adapter);
                    } else {
                        adapter.setContacts(recent_Contacts_Members);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onTouchEvent sees only touches that no child view consumed; a down touch outside
                // the name box's bounds hides its cursor.
                int downX = (int) event.getX();
                int downY = (int) event.getY();
                Log.i(TAG, "downX:" + downX + "  downY:" + downY);
                Rect groupNameRect = new Rect(groupNameView.getLeft(), groupNameView.getTop(), groupNameView.getRight(), groupNameView.getBottom());
                if (groupNameView.isCursorVisible()) {
                    if (!groupNameRect.contains(downX, downY)) {
                        groupNameView.setCursorVisible(false);
                    }
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the group on every resume, so a title changed on the rename screen shows up, and
        // onDestroy compares against this fresh copy.
        info = dao.find_RecentContact_BY_ID(uid, groupId);
        if (info != null) {
            groupNameView.setText(info.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        //判断组员列表和群组名称是否改变
        boolean isChange = true;
        // isChange starts true, so the group is uploaded when info is null; it becomes false only
        // when the member count matches and every stored member is contained, by SortModel equals.
        if (info != null) {
            if (recent_Contacts_Members != null) {
                if (recent_Contacts_Members.size() == info.getList().size() && recent_Contacts_Members.containsAll(info.getList())) {
                    isChange = false;
                }
            }
        }
        String newName = groupNameView.getText().toString().trim();
        // A title that differs from the one loaded counts as a change even when the members match.
        if (ReminderFormatter.isNotEmptyOrNull(recentContactOldTitle) && ReminderFormatter.isNotEmptyOrNull(newName) && ReminderFormatter.isNotEmptyOrNull(uid) && (!recentContactOldTitle.equals(newName)) && info != null && dao != null) {
            isChange = true;
        }
        Log.i(TAG, "ischange:" + isChange);
        // The upload itself is left to uploadRecentContacts, called with false.
        if (isChange) {
            //如果其中一项发生了改变
            uploadRecentContacts(false);
        }
        super.onDestroy();
    }

}
