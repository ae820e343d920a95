/*
 * Binds TimelineReminderBean rows through a ViewHolder and routes row clicks to a single onClick
 * that switches on the view id. Date headers depend on dateMap, so indexByDate must run on the
 * same list before it is displayed, or the headers follow the old index. Voice playback shares
 * clickedView, preparing and playerHelper across all rows. onClick starts playVoice on a worker
 * thread, and resetVoiceView sends the UI resets back to the main thread through handler. Because
 * views are recycled, bindView resets row visibilities and the alarm icon on each call.
 */
package com.evrobex.app.reflesh;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.ArrayListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.Remind_Create_Activity;
import com.evrobex.app.view.Remind_Receiver_Detail_Activity;
import com.evrobex.app.view.SmartRemind_Sender_Detail_Activity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds timeline reminder rows. The adapter also handles clicks on each row's content area, create
 * icon and voice content, and reads the item from the clicked view's tag. After indexByDate, the
 * first row of each day shows its date.
 */
public class TimelineReminderAdapter extends ArrayListAdapter<TimelineReminderBean> implements View.OnClickListener {

    protected static final String LOG_TAG = "Refresh_SmartRemindList_ZiNengDinYue_Adapter";

    /**
     * This field is static, so all instances share one loader, and each constructor reassigns it
     * from the application object.
     */
    private static ImageLoader imageLoader;

    private Context activity;

    /**
     * Keys are getDayStartMillis values; each value is the remindId of the first reminder of that
     * day in list order.
     */
    private final Map<Long, Long> dateMap = new HashMap<Long, Long>();

    /** 语音播放 */
    private final AudioPlayer playerHelper = new AudioPlayer();

    /** 上次点击的语音控件 */
    private View clickedView;

    /** True while a clip is being prepared on its worker thread; taps are ignored meanwhile. */
    private volatile boolean preparing;

    /**
     * Bound to the main looper so the worker thread in playVoice can hand view updates back to the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimelineReminderAdapter(Context context) {
        super(context);
        this.activity = context;
        // The cast requires the application context to be an AppContext; otherwise construction
        // throws ClassCastException.
        imageLoader = ((AppContext) activity.getApplicationContext()).getImageLoader();

    }

    /**
     * Rebuilds the day index from the list that is about to be shown. A null list keeps the old
     * index.
     */
    public void indexByDate(List<TimelineReminderBean> reminders) {
        if (reminders == null)
            return;
        // Cleared before refilling so that days absent from the new list get no header.
        dateMap.clear();
        for (TimelineReminderBean bean : reminders) {
            long day = getDayStartMillis(bean.getRemindTime());
            // The first reminder met for a day wins. For example, ids 5 at 09:00 and 7 at 15:00 on
            // one day map that day to 5, so only row 5 shows the date.
            if (!dateMap.containsKey(day)) {
                dateMap.put(day, bean.getRemindId());
            }
        }
    }

    /**
     * Returns the last tapped voice view, or null before any tap.
     */
    public View getClickedView() {
        return clickedView;
    }

    public AudioPlayer getPlayerHelper() {
        return playerHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Listeners are attached once per inflated view. onClick reads the item from the tags that
        // bindView sets, so recycled rows act on their current item.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.lv_timeline2_item, null);
            holder = new ViewHolder();
            holder.textTime = (TextView) convertView.findViewById(R.id.timeline_time);
            // Hidden by default; bindView shows it only on a day's first row.
            holder.textTime.setVisibility(View.GONE);

            holder.textReminderTime = (TextView) convertView.findViewById(R.id.timeline_reminder_time);
            holder.textContacts = (TextView) convertView.findViewById(R.id.timeline_reminder_contacts);
            holder.textSource = (TextView) convertView.findViewById(R.id.timeline_reminder_src);
            holder.textContent = (TextView) convertView.findViewById(R.id.timeline_reminder_txt_content);
            holder.textVoice = (TextView) convertView.findViewById(R.id.timeline_reminder_voice_content);
            holder.textVoice.setOnClickListener(this);

            holder.viewBottom = convertView.findViewById(R.id.view_bottom);

            holder.imgAlarm = (ImageView) convertView.findViewById(R.id.iv_timeline_alarm);

            holder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.layoutContent.setOnClickListener(this);

            holder.imgCreate = (ImageView) convertView.findViewById(R.id.iv_create);
            holder.imgCreate.setOnClickListener(this);
            holder.layoutContactInfo = (LinearLayout) convertView.findViewById(R.id.timeline_contact_info);
            holder.layoutReminderContent = (RelativeLayout) convertView.findViewById(R.id.timeline_reminder_content);

            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        TimelineReminderBean item = this.getItems().get(position);
        // A null item skips binding, so the recycled view keeps its previous content.
        if (item != null) {
            bindView(holder, item);
        }
        return convertView;
    }

    private void bindView(ViewHolder holder, TimelineReminderBean item) {
        // The tags set here are what onClick casts back to TimelineReminderBean.
        holder.layoutContent.setTag(item);

        holder.imgCreate.setVisibility(View.GONE);
        holder.imgCreate.setTag(item);
        holder.layoutContent.setBackgroundResource(R.drawable.timeline_item_bg);
        holder.layoutContactInfo.setVisibility(View.VISIBLE);
        holder.layoutReminderContent.setVisibility(View.VISIBLE);
        // 没有提醒的一天（占位项，remindId 为 0）只显示日期和创建按钮
        if (item.getRemindId() == 0) {
            holder.imgCreate.setVisibility(View.VISIBLE);
            holder.layoutContactInfo.setVisibility(View.GONE);
            holder.layoutReminderContent.setVisibility(View.GONE);
        }

        // 日期: only on the first row of each day
        Long firstId = dateMap.get(getDayStartMillis(item.getRemindTime()));
        // The unboxed Long is compared with this row's id, so the header appears only on the row
        // indexByDate recorded for this day. A day missing from dateMap shows no header.
        if (firstId != null && firstId == item.getRemindId()) {
            holder.textTime.setVisibility(View.VISIBLE);
            holder.textTime.setText(TimestampUtils.formatMillisWithPattern(item.getRemindTime(), "MM-dd"));
        } else {
            holder.textTime.setVisibility(View.GONE);
        }

        // 日程提醒时间
        if (isValidReminder(item)) {
            String remindTime = TimestampUtils.formatMillisWithPattern(item.getRemindTime(), "MM-dd HH:mm:ss");
            holder.textReminderTime.setText(remindTime);
            // With a cron expression, the line becomes its parsed repeat type, a space, then the
            // formatted time.
            if (ReminderFormatter.isNotEmptyOrNull(item.getCronExp())) {
                holder.textReminderTime.setText(ReminderFormatter.parseReminderType(item.getCronExp()) + " " + remindTime);
            }
        } else {
            // Cleared rather than left alone so a recycled view does not show another reminder's
            // time.
            holder.textReminderTime.setText("");
        }

        // 朋友
        holder.textContacts.setText(item.getName());

        // 差异化标识
        holder.textSource.setText(item.getType() == 1 ? R.string.timeline_remind_to : R.string.timeline_remind_from);

        // 提醒内容
        if (item.getContentType() == 1) { // 文字
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContent.setText(item.getContent());
            holder.textVoice.setVisibility(View.GONE);
        } else if (item.getContentType() == 2) { // 语音
            holder.textContent.setVisibility(View.GONE);
            holder.textVoice.setVisibility(View.VISIBLE);
            holder.textVoice.setText(item.getDuration() + "s");
            // A row counts as playing only if its view is clickedView and is still tagged with
            // this same item, which is checked before setTag below. A recycled view reused for
            // another item gets the idle background.
            boolean playingHere = holder.textVoice == clickedView && holder.textVoice.getTag() == item
                && (preparing || playerHelper.isPlaying());
            holder.textVoice.setBackgroundResource(playingHere ? R.drawable.timeline_video_play_pre : R.drawable.timeline_video_play_nor);
            holder.textVoice.setTag(item);
        } else {
            holder.textContent.setVisibility(View.GONE);
            holder.textVoice.setVisibility(View.GONE);
        }

        // The default icon and its 20dp size are restored on every bind because the custom-icon
        // branch below changes them to 22x25dp. A custom icon still loading for the row's last
        // reminder is cancelled first.
        if (imageLoader != null) {
            imageLoader.cancelDisplayTask(holder.imgAlarm);
        }
        holder.imgAlarm.setImageResource(R.drawable.timeline_item_alarm_nor);
        ViewGroup.LayoutParams params = holder.imgAlarm.getLayoutParams();
        params.width = DensityUtils.dpToPx(activity, 20.0F);
        params.height = DensityUtils.dpToPx(activity, 20.0F);
        holder.imgAlarm.setLayoutParams(params);

        if (ReminderFormatter.isNotEmptyOrNull(item.getStatus() + "")) {
            // Statuses 12, 2 and 14 show the cancel icon and never the custom one.
            if (item.getStatus() == 12 || item.getStatus() == 2 || item.getStatus() == 14) {
                holder.imgAlarm.setImageResource(R.drawable.timeline_item_alarm_cancel);
            } else {
                // The custom icon is loaded only for a non-empty iconSmall with a non-zero usId;
                // otherwise the default alarm set above stays.
                if (ReminderFormatter.isNotEmptyOrNull(item.getIconSmall()) && ReminderFormatter.isNotEmptyOrNull(item.getUsId() + "")
                    && item.getUsId() != 0 && imageLoader != null) {
                    params.width = DensityUtils.dpToPx(activity, 22.0F);
                    params.height = DensityUtils.dpToPx(activity, 25.0F);
                    holder.imgAlarm.setLayoutParams(params);
                    imageLoader.displayImage(item.getIconSmall(), holder.imgAlarm);
                }
            }
        }
    }

    private boolean isValidReminder(TimelineReminderBean item) {
        // Name and content must be non-empty along with the id checks; rows that fail show no
        // reminder time.
        return ReminderFormatter.isNotEmptyOrNull(item.getUserId() + "") && ReminderFormatter.isNotEmptyOrNull(item.getRemindId() + "") && ReminderFormatter.isNotEmptyOrNull(item.getName())
            && ReminderFormatter.isNotEmptyOrNull(item.getContent());
    }

    private long getDayStartMillis(long time) {
        // Truncates to local midnight in the default time zone, giving the dateMap key. For
        // example, 14:35 on a day becomes 00:00:00.000 of that same day.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three clickable views: the id picks the action and the tag
        // supplies the item.
        switch (v.getId()) {
            case R.id.rl_content:
                TimelineReminderBean info = (TimelineReminderBean) v.getTag();
                if (info != null) {
                    Intent intent = null;
                    // Type 2 opens the receiver screen and type 1 the sender screen; any other
                    // type opens nothing.
                    if (info.getType() == 2) { // 接收者详情页面
                        intent = new Intent(activity, Remind_Receiver_Detail_Activity.class);
                    } else if (info.getType() == 1) { // 发送者详情页面
                        intent = new Intent(activity, SmartRemind_Sender_Detail_Activity.class);
                    }

                    if (intent != null) {
                        // The extras are passed as strings, and a usId of 0 marks the reminder as
                        // not smart.
                        boolean isSmartRemind = ReminderFormatter.isNotEmptyOrNull(info.getUsId() + "") && info.getUsId() != 0;
                        intent.putExtra("is_SmartRemind", isSmartRemind);
                        intent.putExtra("usId", info.getUsId() + "");
                        intent.putExtra("remindId", info.getRemindId() + "");
                        // NEW_TASK is needed because activity is a plain Context that may not be
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.iv_create:
                Intent intent = new Intent(activity, Remind_Create_Activity.class);
                TimelineReminderBean bean = (TimelineReminderBean) v.getTag();
                if (bean != null) {
                    // The create screen is pre-filled with the remindTime of the placeholder day
                    // whose create icon was tapped.
                    intent.putExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, bean.getRemindTime());
                    intent.putExtra("prev_page", AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE);
                    intent.putExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON, true);
                    intent.putExtra("IS_REMIND_TEXT", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;
            case R.id.timeline_reminder_voice_content:
                // Taps during preparation are dropped, so a second clip is not started while one
                // is being prepared.
                if (!preparing) {
                    // Tapping the playing view only stops it; any other tap stops the old clip
                    // and plays this one.
                    boolean sameView = v == clickedView && playerHelper.isPlaying();
                    playerHelper.stop();
                    if (clickedView != null) {
                        clickedView.setBackgroundResource(R.drawable.timeline_video_play_nor);
                    }
                    // Recorded even for a stop tap, so the next tap on the same view starts the
                    // clip again because nothing is playing.
                    clickedView = v;
                    TimelineReminderBean voice = (TimelineReminderBean) v.getTag();
                    if (!sameView && voice != null) {
                        v.setBackgroundResource(R.drawable.timeline_video_play_pre);
                        playVoice(v, voice.getContent());
                    }
                }
                break;

        }
    }

    /**
     * For voice reminders the content holds the audio URL. It is prepared on a worker thread, and
     * the view gets its idle background back when the clip ends or cannot be played.
     */
    private void playVoice(final View v, final String url) {
        // Set on the UI thread before the thread starts, so a tap right after this one is already
        // blocked. The finally below clears it once play returns or fails.
        preparing = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    playerHelper.play(activity, url);
                    // The completion listener is attached after play returns, and it restores the
                    // idle background without a toast.
                    playerHelper.setListener(new AudioPlayer.AudioPlayerListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                        }

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            resetVoiceView(v, false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while preparing restores the idle background and shows a network
                    // error toast.
                    resetVoiceView(v, true);
                } finally {
                    preparing = false;
                }
            }
        }.start();
    }

    private void resetVoiceView(final View v, final boolean failed) {
        // Posted to the main-thread handler because the callers run on the worker thread or in
        // player callbacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                v.setBackgroundResource(R.drawable.timeline_video_play_nor);
                if (failed) {
                    Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the row's views so that getView looks them up once per inflation; it is stored as the
     * convertView tag.
     */
    private static class ViewHolder {
        TextView textTime;
        TextView textReminderTime;
        TextView textContacts;
        TextView textSource;
        TextView textContent;
        TextView textVoice;
        ImageView imgAlarm;
        View viewBottom;
        RelativeLayout layoutContent;
        ImageView imgCreate;
        LinearLayout layoutContactInfo;
        RelativeLayout layoutReminderContent;
    }
}
