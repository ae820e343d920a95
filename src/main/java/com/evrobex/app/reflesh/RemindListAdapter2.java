/*
 * List adapter for the user's reminders: it binds each RemindInfo to a reused row view, showing
 * text or a voice entry with highlight and cancelled styling. When a row is expanded it also shows
 * the sender, the time and three action buttons whose listeners depend on the status. It holds the
 * playback state (player, playState, currentPlayingView, handler) shared by the play listeners. It
 * starts the list load and delete requests whose callbacks update the items, show toasts and clean
 * up local storage.
 */
package com.evrobex.app.reflesh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.evrobex.app.R;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindListAdapter2 extends ArrayListAdapter<RemindInfo>

{
    /**
     * Play icon of the row started last; PlayClickListener compares it with the tapped icon to
     * tell a stop tap from a switch to another row.
     */
    ImageView currentPlayingView;

    protected static final String LOG_TAG = "Refresh_MyRemindlist_Adapter";

    // 正在播放
    private static final int STATE_PLAYING = 1;

    // 播放开始
    private static final int STATE_PAUSED = 2;

    // 停止播放
    private static final int STATE_STOPPED = 3;

    // 无状态
    private static final int STATE_NONE = 0;

    // 加载状态
    private static final int STATE_LOADING = 1;

    // 播放状态，默认是停止的
    int playState = STATE_STOPPED;

    /**
     * One player shared by every row, so starting one row's voice while another plays goes through
     * PlayClickListener's stop branch.
     */
    final AudioPlayer player = new AudioPlayer();

    /**
     * Last list parsed by RemindListCallback; it is also passed to setItems, which getView reads
     * through getItems.
     */
    List<RemindInfo> remindList;
    Activity activity;
    String userId;
    private SharedPreferences preferences;
    RemindDao remindDao;

    /**
     * The three values tell PlayClickListener which idle icon to put back on the previous row.
     */
    static int PLAY_ICON_CANCEL = 0;
    static int PLAY_ICON_NORMAL = 1;
    static int PLAY_ICON_IMPORTANT = 2;
    /**
     * Static, so it is shared by all adapter instances, not kept per list.
     */
    static int currentPlayIcon = PLAY_ICON_NORMAL;

    /**
     * userId comes from the "config" preferences key "uid" and falls back to an empty string,
     * which is then used in the local delete calls.
     */
    public RemindListAdapter2(Activity activity)
    {
        super(activity);

        this.activity = activity;
        preferences = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        remindDao = RemindDao.getInstance(activity);

    }

    /**
     * Only a null convertView is inflated; a reused row keeps the views and listeners of its last
     * item, so bindView resets everything it varies.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RemindInfo reminfInfo = (RemindInfo) getItems().get(position);

        // 复用已有的convertView
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.lv_item02_home, null);
        }

        RemindInfo currentRemindInfo = (RemindInfo) getItems().get(position);

        bindView(position, currentRemindInfo, convertView);
        return convertView;
    }

    /**
     * Resets visibility, text colour and width first, then applies content type, highlight,
     * cancelled status and expanded state in that order; later steps override earlier ones, so the
     * cancelled colour beats the highlight colour.
     */
    private void bindView(int position, final RemindInfo remindInfo, View convertView)
    {
        // 展开和关闭区域
        final LinearLayout yinChangLayout = (LinearLayout) ViewFinder.findViewCached(convertView, R.id.ll_yinchang);

        final ImageView jiantouImg = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_jiantou);

        final ImageView nowButton = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_liji);

        final ImageView deleteButton = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_cancel);

        final ImageView moreButton = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_more);

        // Made visible on every bind because bindSenderActions hides moreButton and the row may be
        // reused.
        nowButton.setVisibility(View.VISIBLE);

        deleteButton.setVisibility(View.VISIBLE);

        moreButton.setVisibility(View.VISIBLE);

        // 正文内容
        final TextView contentView = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_content);

        contentView.setTextColor(activity.getResources().getColor(R.color.black));

        RelativeLayout.LayoutParams contentlaylp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Width goes back to wrap content because voice rows fix it to 90dp and the view may be
        // reused.
        contentlaylp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

        contentView.setText(remindInfo.getContent());

        // 语音时长和播放按钮默认隐藏
        convertView.findViewById(R.id.tv_recordtime).setVisibility(View.GONE);
        // Hidden by default so text rows reused from voice rows do not keep the play button and
        // duration.
        convertView.findViewById(R.id.iv_home_play).setVisibility(View.GONE);
        // Voice reminders show the name in place of the content, which holds the audio URL read by
        // playVoice, in a 90dp text area.
        if (AppConstants.FLAG_TWO_C.equals(remindInfo.getContentType()))
        {
            RelativeLayout.LayoutParams lpx = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            lpx.width = DensityUtils.dpToPx(activity, 90f);
            contentView.setLayoutParams(lpx);
            if (remindInfo != null)
            {
                if (remindInfo.getName() != null)
                {
                    contentView.setText(remindInfo.getName());
                }
            }

            bindVoiceRow(remindInfo, convertView);
        }

        // 分割线
        View viewContent = convertView.findViewById(R.id.view_content);

        // 设置正文样式和图标背景色
        if (AppConstants.FLAG_ONE_D.equals(remindInfo.getHighLight()))
        {
            viewContent.setVisibility(View.VISIBLE);
            contentView.setTextColor(activity.getResources().getColor(R.color.black));

        }
        else if (AppConstants.FLAG_TWO_D.equals(remindInfo.getHighLight()))
        {
            viewContent.setVisibility(View.GONE);
            contentView.setTextColor(activity.getResources().getColor(R.color.black));
        }
        else if (AppConstants.FLAG_THREE_A.equals(remindInfo.getHighLight()))
        {
            viewContent.setVisibility(View.GONE);
            contentView.setTextColor(activity.getResources().getColor(R.color.home_tv_imp));
        }

        // 设置已取消的背景色,在基础良好高亮基础显示之上
        if (AppConstants.FLAG_TWO_A.equals(remindInfo.getStatus()) || AppConstants.CODE_TWELVE.equals(remindInfo.getStatus()))
        {
            contentView.setTextColor(activity.getResources().getColor(R.color.view_color));
        }

        // 设置收缩与展开按钮
        if (remindInfo.isShow_yinchang())
        {
            // Tags are set only for expanded rows; the listeners read the reminder from the tag at
            // click time.
            nowButton.setTag(remindInfo);
            deleteButton.setTag(remindInfo);

            moreButton.setTag(remindInfo);
            yinChangLayout.setVisibility(View.VISIBLE);
            jiantouImg.setImageResource(R.drawable.home_jiantou_right);
            ViewGroup.LayoutParams jiantouparams = jiantouImg.getLayoutParams();
            // The right arrow is 12x16 dp while the collapsed down arrow is 14x14 dp.
            jiantouparams.width = DensityUtils.dpToPx(activity, 12f);
            jiantouparams.height = DensityUtils.dpToPx(activity, 16f);

            jiantouImg.setLayoutParams(jiantouparams);

            // 发送者和发送时间
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);

            String name = remindInfo.getName();
            // An empty or null name leaves nameView's text as it was from the last bind.
            if (ReminderFormatter.isNotEmptyOrNull(name))
            {
                nameView.setText(name);
            }
            String remindTime = remindInfo.getRemindTime();
            if (ReminderFormatter.isNotEmptyOrNull(remindTime))
            {
                // remindTime is epoch milliseconds; a non-numeric value throws
                // NumberFormatException here, outside the try below.
                long timeStamp = Long.parseLong(remindTime);

                Calendar currentTime = Calendar.getInstance();

                currentTime.setTimeInMillis(timeStamp);
                try
                {
                    SimpleDateFormat sdf = null;
                    // A time earlier today shows only hour and minute; any other day adds year,
                    // month and day.
                    if (CalendarUtils2.isToday(currentTime))
                    {
                        sdf = new SimpleDateFormat("HH:mm");
                    }
                    else
                    {
                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    }
                    String timeFormat = sdf.format(timeStamp);
                    if (ReminderFormatter.isNotEmptyOrNull(timeFormat))
                    {}

                    timeView.setText(timeFormat);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // Action listeners are bound only for expanded rows, because the buttons sit in the
            // expanded area.
            bindActionButtons(remindInfo, nowButton, deleteButton, moreButton);
        }
        else
        {
            // Collapsed rows only hide the area and swap the arrow; the buttons keep their
            // previous listeners and tags.
            yinChangLayout.setVisibility(View.GONE);
            jiantouImg.setImageResource(R.drawable.home_jiantou_down);
            ViewGroup.LayoutParams jiantouparams = jiantouImg.getLayoutParams();
            jiantouparams.width = DensityUtils.dpToPx(activity, 14f);
            jiantouparams.height = DensityUtils.dpToPx(activity, 14f);
            jiantouImg.setLayoutParams(jiantouparams);
        }

    }

    /**
     * Shows the play icon and duration, picks the icon and duration colour from the highlight and
     * then the status (cancelled comes last, so it wins), and tags the icon with the reminder for
     * playVoice.
     */
    private void bindVoiceRow(RemindInfo remindInfo, View convertView)
    {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_home_play);
        imageView.setVisibility(View.VISIBLE);
        TextView recordTime = (TextView) convertView.findViewById(R.id.tv_recordtime);
        recordTime.setVisibility(View.VISIBLE);
        // Duration gets two apostrophes, for example 12 becomes 12''.
        recordTime.setText(remindInfo.getDuration() + "''");

        imageView.setImageResource(R.drawable.home_play_nor);
        if (AppConstants.FLAG_THREE_A.equals(remindInfo.getHighLight()))
        {
            imageView.setImageResource(R.drawable.home_play_nor_imp);
            recordTime.setTextColor(activity.getResources().getColor(R.color.home_tv_imp));

        }
        else
        {
            imageView.setImageResource(R.drawable.home_play_nor);
            recordTime.setTextColor(activity.getResources().getColor(R.color.black));
        }

        // 设置已取消的状态
        if (AppConstants.FLAG_TWO_A.equals(remindInfo.getStatus()) || AppConstants.CODE_TWELVE.equals(remindInfo.getStatus()))
        {
            imageView.setImageResource(R.drawable.home_play_nor_cancel);
            // 设置已取消的背景色,在基础良好高亮基础显示之上
            recordTime.setTextColor(activity.getResources().getColor(R.color.view_color));
        }

        // playVoice reads the reminder back from this tag, so it is set before the click listener
        // can fire.
        imageView.setTag(remindInfo);

        imageView.setOnClickListener(new PlayClickListener(this, remindInfo, imageView));

    }

    /**
     * Receives icon updates from PlayerCallback on completion and from playVoice when a play
     * fails.
     */
    Handler handler = new PlayHandler(this);

    /**
     * Starts playback of the reminder tagged on the icon, using its content as the audio URL, then
     * attaches a PlayerCallback holding a new Message for the completion icon update. If play
     * throws, that message is sent straight away with what 0 so PlayHandler restores the idle
     * icon, and a network toast is shown.
     */
    void playVoice(ImageView imageView)
    {
        RemindInfo remindInfo = (RemindInfo) imageView.getTag();
        String voiceUrl = remindInfo.getContent();

        Message msg = new Message();

        try
        {
            player.play(activity, voiceUrl);
            player.setListener(new PlayerCallback(this, msg, imageView, remindInfo));
        }
        catch (Exception e)
        {
            msg.obj = imageView;
            msg.what = STATE_NONE;
            // A non-numeric highlight or status throws inside this catch, so the handler message
            // and the toast are skipped.
            msg.arg1 = Integer.parseInt(remindInfo.getHighLight());
            msg.arg2 = Integer.parseInt(remindInfo.getStatus());
            handler.sendMessage(msg);
            e.printStackTrace();

            ToastUtils.showToastOnUiThread("网络异常，请稍后重试");
        }

    }

    /**
     * 绑定按钮名称与事件
     * 
     * @param remindInfo
     *            提醒信息
     * @param nowButton
     *            立即提醒
     * @param cancelButton
     *            取消或删除
     * @param moreButton
     *            更多
     */
    private void bindActionButtons(final RemindInfo remindInfo, final ImageView nowButton, final ImageView cancelButton, final ImageView moreButton)
    {
        // FLAG_TWO_A rows get delete and detail actions; FLAG_ONE_A rows get remind now, cancel or
        // delete depending on the time, and detail; any other status clears the three listeners so
        // a reused row keeps no earlier action.
        if (AppConstants.FLAG_TWO_A.equals(remindInfo.getStatus()))
        {
            bindSenderActions(remindInfo, nowButton, cancelButton, moreButton);
        }
        else if (AppConstants.FLAG_ONE_A.equals(remindInfo.getStatus()))
        {
            nowButton.setImageResource(R.drawable.home_remind_liji);
            nowButton.setOnClickListener(new NowClickListener(this, remindInfo));

            // 比较时间，如果当前时间小于提醒时间，显示取消提醒
            Calendar currentTime = Calendar.getInstance();
            // Current time truncated to the minute: at 10:05:42 the value compared is 10:05:00, so
            // a reminder due at 10:05:00 still gets the cancel action.
            currentTime.setTimeInMillis(System.currentTimeMillis());
            currentTime.set(Calendar.SECOND, 0);
            currentTime.set(Calendar.MILLISECOND, 0);
            // A missing or non-numeric remind time throws here and aborts binding of this row.
            long remindTime = Long.parseLong(remindInfo.getRemindTime());
            if (currentTime.getTimeInMillis() <= remindTime)
            {
                cancelButton.setImageResource(R.drawable.home_remind_cancel_h);
                cancelButton.setOnClickListener(new NowCancelClickListener(this, remindInfo));
            }
            else
            {
                cancelButton.setImageResource(R.drawable.home_remind_dele_h);
                cancelButton.setOnClickListener(new DeleteClickListener2(this, remindInfo));
            }
            moreButton.setImageResource(R.drawable.home_more_h);
            moreButton.setOnClickListener(new SenderDetailClickListener(this, moreButton));
        }
        else
        {
            nowButton.setOnClickListener(null);
            cancelButton.setOnClickListener(null);
            moreButton.setOnClickListener(null);
        }
    }

    /**
     * 删除提醒
     * 
     * @param remindInfo
     */
    void deleteRemind(RemindInfo remindInfo)
    {
        ConfiguredApiResponseHandler httpHandler = new ConfiguredApiResponseHandler(activity, AppConstants.NEED_CANCEL_FLAG);
        // DeleteResponseCallback gets the same reminder so it can remove the local row and alarm
        // on success.
        httpHandler.setListener(new DeleteResponseCallback(this, remindInfo));
        Map<String, String> params = new HashMap<String, String>();
        params.put("remindId", remindInfo.getRemindId());
        String url = null;
        // The endpoint depends on the type: FLAG_ONE_B uses the sender delete and FLAG_TWO_B the
        // receiver delete; for any other type url is still null when request is called.
        if (AppConstants.FLAG_ONE_B.equals(remindInfo.getType()))
        {
            url = "https://rest.remind.example/api/remindv2/deleteBySender";
        }
        else if (AppConstants.FLAG_TWO_B.equals(remindInfo.getType()))
        {
            url = "https://rest.remind.example/api/remindv2/deleteByReceiver";
        }
        httpHandler.request(url, params);
    }

    /**
     * 绑定删除和更多按钮的事件，隐藏更多按钮
     * 
     * @param remindInfo
     *            提醒信息
     * @param nowButton
     *            改为删除按钮
     * @param cancelButton
     *            改为更多按钮
     * @param moreButton
     *            隐藏
     */
    private void bindSenderActions(final RemindInfo remindInfo, final ImageView nowButton, final ImageView cancelButton, final ImageView moreButton)
    {
        // 设置更多详情为隐藏
        moreButton.setVisibility(View.GONE);
        // 设置立即提醒为删除

        nowButton.setImageResource(R.drawable.home_remind_dele);
        // The buttons swap roles here: the first one deletes, and the second opens details through
        // MoreClickListener, which reads the reminder from the second button's tag set in
        // bindView.
        nowButton.setOnClickListener(new DeleteClickListener2(this, remindInfo));

        // 设置取消提醒为更多
        cancelButton.setImageResource(R.drawable.home_more);
        cancelButton.setOnClickListener(new MoreClickListener(this, cancelButton));
    }

    /**
     * 加载提醒列表信息
     */
    final void loadRemindList()
    {
        // The progress dialog shown here is dismissed by RemindListCallback on a response or an
        // error.
        ProgressDialogUtils.showProgress(activity, "加载数据......");
        ConfiguredApiResponseHandler httpHandler = new ConfiguredApiResponseHandler(activity, AppConstants.NEED_CANCEL_FLAG);
        httpHandler.setListener(new RemindListCallback(this));
        try
        {
            // The request sends an empty parameter map.
            httpHandler.request("https://rest.remind.example/api/remindv2/getMyRemindList", new HashMap<String, String>());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
