/*
 * Builds the "我" profile tab. It shows the stored name, a one-character nickname and the phone
 * number, opens other screens from its rows, and sets up the Umeng share board behind the
 * title-bar button. onActivityCreated reads uid from the "config" preferences, finds the views,
 * binds clicks and then sets up sharing. refreshUserInfo() reruns from PrefsConfig values on every
 * onResume and onPause. ShareBoardListener and SharePostListener report board visibility and share
 * results back to the fragment. onDestroy removes the post listener that setup registered.
 */
package com.evrobex.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.LoginActivity;
import com.evrobex.app.view.Message_Activity;
import com.evrobex.app.view.PersonInformation_Activity;
import com.evrobex.app.view.Refresh_Bill_Activity;
import com.evrobex.app.view.Refresh_MyReminList_Activity;
import com.evrobex.app.view.Setting_Activity;
import com.evrobex.app.view.Wo_MyDingYue_Activity;

/**
 * 我
 *
 */
public class WO_Fragment extends BaseFragment {
    private static final String LOG_TAG = "WO_Fragment";
    /**
     * Same value as the descriptor string given to UMServiceFactory in setupShare(), though that
     * call uses the literal rather than this constant.
     */
    public static final String UMENG_SHARE_PACKAGE = "com.umeng.share";

    /**
     * The "config" preferences file; only uid is read from it here.
     */
    private SharedPreferences prefs;
    private Activity activity;
    /**
     * Empty when no uid is stored, which makes the personal-info row ignore taps.
     */
    private String uid;

    private TextView titleView;
    private ImageView shareButton;
    private TextView ignoreView;
    private TextView nameView;
    private TextView nicknameView;
    private TextView phoneView;
    private RelativeLayout remindListLayout;
    private RelativeLayout billLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout dingyueLayout;
    private RelativeLayout personInfoLayout;
    private RelativeLayout settingLayout;
    /**
     * The single post listener instance: it is registered in setupShare(), passed to openShare and
     * unregistered in onDestroy.
     */
    private SharePostListener snsListener;
    /**
     * Fixed to Sina and used only as the platform for the follow setting in setupShare().
     */
    private final SHARE_MEDIA shareMedia = SHARE_MEDIA.SINA;
    /**
     * Null until setupShare() runs; onDestroy checks this before unregistering.
     */
    private UMSocialService shareService;

    /**
     * Set in onCreateView; if it is null, onActivityCreated does no setup.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied from a container.
        rootView = arg0.inflate(R.layout.activity_wo, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only when both the inflated view and getActivity() are non-null; otherwise no field is
        // set, and the later methods here depend on it.
        if (rootView != null && getActivity() != null) {
            prefs = getActivity().getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            uid = prefs.getString("uid", "");
            activity = getActivity();
            // initViews() must run before bindClicks(), because it sets the view fields that
            // bindClicks() uses; setupShare() needs the activity field assigned just above for its
            // handlers.
            initViews();
            bindClicks();
            onInitDone();
            setupShare();
        }
    }

    /**
     * For each platform, creates an SSO or share handler, adds it with addToSocialSDK(), and gives
     * the service a content object whose text, title and link come from string resources. It then
     * removes Renren and Douban, fixes the board order and attaches the post and board listeners.
     * It must run after the activity field is set, because the WeChat and QQ handlers take it.
     */
    private void setupShare() {
        // 配置需要分享的相关平台
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Default text set on the service before the per-platform contents below.
        shareService.setShareContent(getResources().getString(R.string.share_default));
        shareService.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler());
        shareService.getConfig().setSsoHandler(new com.umeng.socialize.sso.TencentWBSsoHandler());
        SocializeConfig snsPlatform = shareService.getConfig();
        // Follow target for Sina, the value of shareMedia; results arrive through
        // FollowStatusListener.
        snsPlatform.setFollow(shareMedia, "SINA_FOLLOW_UID");
        snsPlatform.setOauthDialogFollowListener(new FollowStatusListener(this));
        UMWXHandler wxHandler = new UMWXHandler(activity,
                AppConstants.WEIXIN_APP_ID);
        wxHandler.addToSocialSDK();
        // WeChat content uses share_app as its text, app_name as its title and the WeChat link
        // resource.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(getResources().getString(R.string.share_app));
        weixinContent.setTitle(getResources().getString(
                R.string.app_name));
        weixinContent.setTargetUrl(getResources().getString(R.string.share_urlweixin));
        shareService.setShareMedia(weixinContent);

        // Moments gets its own handler instance rather than reusing wxHandler, and it is
        // configured with setToCircle(true) before addToSocialSDK().
        UMWXHandler wxCircleHandler = new UMWXHandler(
                activity,AppConstants.WEIXIN_APP_ID);
        wxCircleHandler.setToCircle(true);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(getResources().getString(R.string.app_name));
        circleMedia.setShareContent(getResources().getString(R.string.share_text_weixinfri));
        circleMedia.setTargetUrl(getResources().getString(R.string.share_urlweifri));
        shareService.setShareMedia(circleMedia);
        wxCircleHandler.addToSocialSDK();

        // The QQ and QZone handlers both take the QQ app id and key from AppConstants.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
                activity,AppConstants.QQ_APP_ID,
                AppConstants.QQ_APP_KEY);
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(getResources().getString(R.string.app_name));
        qqShareContent.setShareContent(getResources().getString(R.string.share_qq));
        qqShareContent.setTargetUrl(getResources().getString(R.string.share_urlqq));
        shareService.setShareMedia(qqShareContent);
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,AppConstants.QQ_APP_ID,AppConstants.QQ_APP_KEY);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(getResources().getString(R.string.share_qqzone));
        qzone.setTitle(getResources().getString(R.string.app_name));
        qzone.setTargetUrl(getResources().getString(R.string.share_urlqzone));
        shareService.setShareMedia(qzone);
        qZoneSsoHandler.addToSocialSDK();

        // SMS content carries only the share_urlsms text, with no title or link.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        SmsShareContent smsContent = new SmsShareContent();
        smsContent.setShareContent(getResources().getString(R.string.share_urlsms));
        shareService.setShareMedia(smsContent);

        EmailHandler emailHandler = new EmailHandler();
        // Mail content sets only a title, from share_urlsms_title; no body text is set on it.
        MailShareContent mailContent = new MailShareContent();
        mailContent.setTitle(getResources().getText(R.string.share_urlsms_title)
                .toString());
        shareService.setShareMedia(mailContent);
        emailHandler.addToSocialSDK();

        SinaShareContent share2sina = new SinaShareContent();
        // Sina content uses share_app as its text and share_urlsina as its title, with no target
        // link.
        share2sina.setShareContent(getResources().getString(R.string.share_app));
        share2sina.setTitle(getResources().getString(R.string.share_urlsina));
        shareService.setShareMedia(share2sina);
        // This addToSocialSDK() call is on a new instance, not the one passed to setSsoHandler
        // earlier.
        new com.umeng.socialize.sso.TencentWBSsoHandler().addToSocialSDK();

        TencentWbShareContent share2tc = new TencentWbShareContent();
        share2tc.setShareContent(getResources().getString(R.string.share_urltencent));
        shareService.setShareMedia(share2tc);

        // Renren and Douban are removed so they do not appear on the board.
        shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN,
                SHARE_MEDIA.DOUBAN);
        // Board order: WeChat, QQ, SMS, email, Moments, Sina, QZone, Tencent Weibo.
        shareService
                .getConfig()
                .setPlatformOrder(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.SMS,
                        SHARE_MEDIA.EMAIL,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.TENCENT);

        // Kept in a field so onClick and onDestroy() use the same listener instance that is registered
        // here.
        snsListener = new SharePostListener();
        shareService.registerListener(snsListener);
        // The board listener keeps shareBoardShown current for dismissShareBoard().
        shareService.setShareBoardListener(new ShareBoardListener(this));

    }
    /**
     * Dismisses the board only while shareBoardShown is true. Only the board listener attached in
     * setupShare() sets that flag, so shareService is non-null whenever the dismiss call runs.
     */
    public void dismissShareBoard() {
        if (shareBoardShown) {
            shareService.dismissShareBoard();
        }
    }
    /**
     * Looks up the header and row views; the title bar's iv_back view is reused as the share
     * button.
     */
    public void initViews() {
        shareButton = (ImageView) rootView.findViewById(R.id.iv_back);
        ignoreView = (TextView) rootView.findViewById(R.id.tv_ignore);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.wo_share);
        // The cast requires the button's parent to be a RelativeLayout. The button is resized to
        // 28 by 28 dp with a 10 dp left margin, converted to pixels by DensityUtils.
        android.widget.RelativeLayout.LayoutParams shareLayoutParams = (android.widget.RelativeLayout.LayoutParams) shareButton
                .getLayoutParams();
        shareLayoutParams.width = DensityUtils.dpToPx(getActivity(), 28f);
        shareLayoutParams.height = DensityUtils.dpToPx(getActivity(), 28f);
        shareLayoutParams.leftMargin = DensityUtils.dpToPx(getActivity(),
                10f);
        shareButton.setLayoutParams(shareLayoutParams);
        // The title bar's tv_ignore view is hidden on this tab.
        ignoreView.setVisibility(View.GONE);
        titleView.setText("我");
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        remindListLayout = (RelativeLayout) rootView
                .findViewById(R.id.relative03);
        billLayout = (RelativeLayout) rootView.findViewById(R.id.relative05);
        messageLayout = (RelativeLayout) rootView.findViewById(R.id.relative06);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.relative08);
        dingyueLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dingyue);
        personInfoLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_per_info);
    }


    /**
     * Refreshes the user rows after super.onPause(); onResume() does the same.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshUserInfo();
    }

    /**
     * All seven views route to onClick below, which dispatches by view id.
     */
    public void bindClicks() {
        shareButton.setOnClickListener(this);
        remindListLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        dingyueLayout.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);
    }

    void onInitDone() {

    }

    /**
     * Each layout row opens its own screen. The share button opens the board, and the
     * personal-info row depends on uid and the pseudo-user flag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // An exception from openShare is printed and control reaches the break after the
                // catch, so no later case runs.
                try {
                    shareService.openShare(activity,
                            snsListener);
                    break;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.relative03:
                startActivity(new Intent(activity,
                        Refresh_MyReminList_Activity.class));
                break;
            case R.id.relative05:
                startActivity(new Intent(activity, Refresh_Bill_Activity.class));
                break;
            case R.id.relative06:
                startActivity(new Intent(activity, Message_Activity.class));
                break;
            case R.id.relative08:
                startActivity(new Intent(activity, Setting_Activity.class));
                break;
            case R.id.rl_dingyue:
                startActivity(new Intent(getActivity(),
                        Wo_MyDingYue_Activity.class));
                break;
            case R.id.rl_per_info:
                // With an empty uid the tap does nothing; a pseudo user is sent to LoginActivity
                // instead of the information screen.
                if (ReminderFormatter.isNotEmptyOrNull(uid)) {
                    boolean isPseudoUser = PrefsConfig.getBoolean2("IS_PSEUDOUSER");
                    if (isPseudoUser) {
                        startActivity(new Intent(this.activity,
                                LoginActivity.class));
                    } else {
                        startActivity(new Intent(this.activity,
                                PersonInformation_Activity.class));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Package-private so ShareBoardListener can write it; false until the board is first shown.
     */
    boolean shareBoardShown = false;


    /**
     * Post listener that shows a toast only for status 200 on WeChat Moments; other platforms and
     * status codes are silent.
     */
    private class SharePostListener implements
            SocializeListeners.SnsPostListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int status,
                               SocializeEntity postData) {
            if (status == 200 && platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        boolean isPseudoUser = PrefsConfig.getBoolean2("IS_PSEUDOUSER");
        if (isPseudoUser) {
            phoneView.setVisibility(View.GONE);
            nicknameView.setText("");
            nameView.setText(getResources().getText(R.string.wo_logout));
            remindListLayout.setVisibility(View.GONE);
            return;
        } else {
            String name = PrefsConfig.getString2("name");
            nameView.setText(name);
            if (ReminderFormatter.isNotEmptyOrNull(name)) {
                // The nickname is the last character of the name: "abc" gives "c".
                nicknameView.setText(name.substring(name.length() - 1));
            } else {
                nicknameView.setText("");
            }
            String cellphone = PrefsConfig.getString2("cellphone");
            // A missing or empty phone number is shown as an empty string.
            if (ReminderFormatter.isEmptyOrNull(cellphone)) {
                cellphone = "";
            }
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(cellphone);
            remindListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shareService stays null if setupShare() never ran because the view or activity was
        // missing.
        if (shareService != null) {
            shareService.unregisterListener(snsListener);
        }
    }
}
