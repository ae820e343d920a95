package com.evrobex.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.view.Message_Activity;
import com.evrobex.app.view.User_Not_Login_Activity;
import com.evrobex.app.view.adapter.PopMenuAdapter;

import java.util.Calendar;

/**
 * Hosts the four reminder tabs and the shared top bar; its static views are read by the child
 * fragments.
 */
public class HomeRemind_Fragment extends BaseFragment {
    private ImageView messageIcon;
    PopupWindow popupWindow;
    ImageView arrowIcon;
    /**
     * These static fields are set in initViews() and read by child fragments, which check them for
     * null.
     */
    public static TextView remindTypeText;
    public static RelativeLayout todayLayout;
    private TextView yearText;
    private TextView dateText;
    public static RelativeLayout popLayout;
    public static LoaderRemindType remindType = LoaderRemindType.All;
    private static final String LOG_TAG = "HomeRemind_Fragment";
    // 首页红点
    private ImageView popHongDianIcon;
    // 4个小fragment的绑定
    private HomeRemind_All_Fragment allFragment;
    private HomeRemind_Me_Fragment meFragment;
    private HomeRemind_Ta_Fragment taFragment;
    private HomeRemind_Dingyue_Fragment dingyueFragment;
    PopMenuAdapter popAdapter;
    private View rootView;
    private Activity activity;

    public ImageView initFragmentName() {
        return messageIcon;
    }

    public ImageView getPopHongDianIcon() {
        return popHongDianIcon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied.
        rootView = inflater.inflate(R.layout.fragment_home_remind, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Nothing is set up unless both rootView and getActivity() are non-null.
            if (rootView == null || getActivity() == null) {
                return;
            }
            activity = getActivity();
            // The views must come before switchTab(0), because the child fragment reads the static
            // layouts they set.
            initViews();
            bindClicks();
            setupData();
            switchTab(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        remindTypeText = (TextView) rootView.findViewById(R.id.tv_remindtype);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_home_jiantou);
        messageIcon = (ImageView) rootView.findViewById(R.id.iv_message);
        boolean conversation_compare = PrefsConfig.getBoolean2("HongDian_maxMsgInfoId_Change");
        // The message icon shows its highlighted state while the unread-message flag is set.
        if (conversation_compare) {
            messageIcon.setImageResource(R.drawable.home_message_pre);
        } else {
            messageIcon.setImageResource(R.drawable.home_message_nor);
        }
        popHongDianIcon = (ImageView) rootView.findViewById(R.id.iv_pophongdian);
        boolean popHongDianState = PrefsConfig.getBoolean2("HongDian_Pop_Change");
        // The popup red dot is only ever made visible here; it stays hidden when the flag is
        // false.
        if (popHongDianState) {
            popHongDianIcon.setVisibility(View.VISIBLE);
        }
        popLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pop);
        todayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_today);
        // 设置当前日期
        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        yearText.setText(c.get(Calendar.YEAR) + "");
        dateText.setText((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        // 没有网络时顶部变为网络断开
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            remindTypeText.setText(getResources().getText(R.string.timeline_unnetwork));
        }
        // 初始化PopupWindow
        initPopup();
    }

    public void bindClicks() {
        this.messageIcon.setOnClickListener(this);
        this.popLayout.setOnClickListener(this);
        this.popHongDianIcon.setOnClickListener(this);
    }

    void setupData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 下拉的弹出窗
            case R.id.rl_pop:
                try {
                    // The red dot and its flag are cleared even when offline, although the popup
                    // then does not open.
                    popHongDianIcon.setVisibility(View.GONE);
                    PrefsConfig.putBoolean2("HongDian_Pop_Change", false);
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        showPopup();
                        arrowIcon.setImageResource(R.drawable.home_jiantou_pre);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 首页的消息界面
            case R.id.iv_message:
                // Opening messages always clears the unread flag and icon, whether or not the user
                // is a pseudo user.
                messageIcon.setImageResource(R.drawable.home_message_nor);
                PrefsConfig.putBoolean2("HongDian_maxMsgInfoId_Change", false);
                boolean isPseUser = PrefsConfig.getBoolean2("IS_PSEUDOUSER");
                Intent intent;
                // Pseudo users get the not-logged-in screen with setting texts instead of the
                // message list.
                if (isPseUser) {
                    intent = new Intent(activity, User_Not_Login_Activity.class);
                    String title = getResources().getText(R.string.user_setting).toString();
                    String desc = getResources().getText(R.string.user_not_login_setting).toString();
                    intent.putExtra("Intent_Not_Login_Title", title);
                    intent.putExtra("Intent_Not_Login_Desc", desc);
                } else {
                    intent = new Intent(activity, Message_Activity.class);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示下拉框
     */
    private void showPopup() {
        // The adapter is refreshed before every show so the menu reflects current data.
        if (popAdapter != null) {
            popAdapter.notifyDataSetChanged();
        }
        if (popupWindow != null) {
            // Offsets of -22 dp and 10 dp place the menu relative to popLayout.
            popupWindow.showAsDropDown(popLayout, DensityUtils.dpToPx(activity, -22.0F), DensityUtils.dpToPx(activity, 10.0F));
        }
    }

    private void initPopup() {
        View popContentView = View.inflate(getActivity(), R.layout.pop_homeremind, null);
        ListView popListView = (ListView) popContentView.findViewById(R.id.poplistview);
        popListView.setVerticalScrollBarEnabled(false);
        String[] remindTypes = activity.getResources().getStringArray(R.array.titleline_getremind);
        popAdapter = new PopMenuAdapter(activity, remindTypes);
        popListView.setAdapter(popAdapter);
        // The popup is 100 dp wide and as tall as its content.
        popupWindow = new PopupWindow(popContentView, DensityUtils.dpToPx(activity, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable goes with setOutsideTouchable(true) so touches outside dismiss the
        // window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popListView.setOnItemClickListener(new RemindTypeItemClickListener(this));
        popupWindow.setOnDismissListener(new RemindTypeDismissListener(this));
    }

    public enum LoaderRemindType {
        All, // 获取全部提醒
        RemindMe, // 获取提醒我的提醒
        RemindTa, // 获取提醒TA的提醒
        DingYueRemind;// 获取我订阅的提醒
    }

    /**
     * Every created tab is hidden first, so exactly one is shown afterwards; an index outside 0 to
     * 3 leaves them all hidden.
     */
    void switchTab(int index) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                // Each tab fragment is created once, on first selection, and the same instance is
                // used afterwards.
                if (allFragment == null) {
                    allFragment = new HomeRemind_All_Fragment();
                    fragmentTransaction.add(R.id.content, allFragment);
                } else {
                    fragmentTransaction.show(allFragment);
                    // The refresh check runs only when an existing tab is selected again, not on
                    // first creation.
                    allFragment.refreshIfRedDot();
                }
                //清除全部提醒的红点
                PrefsConfig.putBoolean2("HongDian_AllRemind_Change", false);
                break;
            case 1:
                if (meFragment == null) {
                    meFragment = new HomeRemind_Me_Fragment();
                    fragmentTransaction.add(R.id.content, meFragment);
                } else {
                    fragmentTransaction.show(meFragment);
                }
                break;
            case 2:
                if (taFragment == null) {
                    taFragment = new HomeRemind_Ta_Fragment();
                    fragmentTransaction.add(R.id.content, taFragment);
                } else {
                    fragmentTransaction.show(taFragment);
                }
                break;
            case 3:
                if (dingyueFragment == null) {
                    dingyueFragment = new HomeRemind_Dingyue_Fragment();
                    fragmentTransaction.add(R.id.content, dingyueFragment);
                } else {
                    fragmentTransaction.show(dingyueFragment);
                    // refreshIfHongDian() reads the red-dot flag, so it must run before the flag
                    // is cleared below.
                    dingyueFragment.refreshIfHongDian();
                }
                //清除订阅提醒的红点
                PrefsConfig.putBoolean2("HongDian_MaxTriggeredRemindId_Change", false);
                break;
        }
        // All the hide and show steps above take effect together when the transaction is committed
        // here.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (allFragment != null) {
            fragmentTransaction.hide(allFragment);
        }
        if (meFragment != null) {
            fragmentTransaction.hide(meFragment);
        }
        if (taFragment != null) {
            fragmentTransaction.hide(taFragment);
        }
        if (dingyueFragment != null) {
            fragmentTransaction.hide(dingyueFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(LOG_TAG, "homeremind");
    }

}
