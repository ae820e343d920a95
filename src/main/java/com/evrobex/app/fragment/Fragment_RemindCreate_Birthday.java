/*
 * Runs a reminder-creation form with a yearly default repeat: text, time, repeat cycle, recipients
 * and a remind-me flag, sent to a remote create endpoint. onActivityCreated calls initState,
 * initFragmentName2, setListeners and initContactsGrid in that order. Each step relies on views or
 * fields set by the one before it. Clicks all go through onClick, which validates the form and
 * submits it, or opens a time picker, a repeat popup or a contact picker. Picked contacts come
 * back through onActivityResult into contactsAdapter. repeatType, remindTime and the validate and
 * format helpers are inherited from BaseFragment_RemindCreate.
 */
package com.evrobex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.adapter.RemindContactAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Fragment_RemindCreate_Birthday extends BaseFragment_RemindCreate {

	private static final String TAG3 = "Fragment_RemindCreate_CustomText";
	private RelativeLayout rlCycle;
	private FrameLayout flBanner;
	private TextView tvTextCount, weatherCity, weatherTemperature, tvRemindTime, tvCycle, tvRemindDesc;
	private ImageView ivAddPerson, ivRemindMyself, ivBottom, ivBg, ivLoc;
	private EditText etContent;
	RemindContactAdapter contactsAdapter;
	private GridView gvContacts;
	private View rootView;
	 /**
	  * remainingCount starts equal to maxLength and is recomputed by LengthLimitWatcher on each
	  * edit; tvTextCount shows it.
	  */
	 private final int maxLength = AppConstants.MAX_ITEMS;
	    private int remainingCount = maxLength;
	/**
	 * Starts checked; toggleRemindMe flips it, and submitRemind sends it through boolToFlag.
	 */
	private boolean remindMe = true;
	/**
	 * Static, so it is shared by every instance; initState assigns it from the application, and
	 * fillFromTopic checks it for null before loading images.
	 */
	private static ImageLoader imageLoader;
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflated without a parent, so the layout root's own layout params are not resolved
	        // against the container.
	        rootView  = inflater.inflate(R.layout.fm_recmindcreate_customtext, null);
	        return rootView;
	    }

    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 try {
			 // Setup runs only when the view exists and the fragment is attached; any exception
			 // during setup is printed and the rest of setup is skipped.
			 if (rootView != null && getActivity() != null) {
				 // initState must come first: it sets repeatType, which initFragmentName2 writes
				 // into tvCycle. setListeners then needs the views that initFragmentName2 finds.
				 initState();
				 initFragmentName2();
				 setListeners();
				 initContactsGrid();
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}	
	 }
    
    /**
     * Caps the content length at maxLength and keeps the remaining-character counter current. For
     * example, with a maxLength of 10, typing 12 characters gives remainingCount -2, which is
     * clamped to 0. The trimmed text is then cut to its first 10 characters and written back, with
     * the cursor at the end.
     */
    private class LengthLimitWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	
        	// The counter uses the untrimmed length, while the cut uses the trimmed length. So
        	// leading or trailing spaces can bring the counter to 0 without any text being cut.
        	remainingCount = maxLength - etContent.getText().length();
        	String snew="";
			if (remainingCount <= 0) {
				remainingCount = 0;
			}
			// snew holds the trimmed text when it fits, and its first maxLength characters when it
			// does not.
			if(etContent.getText().toString().trim().length() <= maxLength){
				snew=etContent.getText().toString().trim();
			}
            if (etContent.getText().toString().trim().length() > maxLength) {
                 Toast.makeText(getActivity(), "最多只能输入50个字", Toast.LENGTH_SHORT).show(); 
                 snew = etContent.getText().toString().trim().substring(0, maxLength);
                 // setText fires this watcher again. The second pass sees text within the limit,
                 // so it does not recurse further.
                 etContent.setText(snew);
                 etContent.setSelection(snew.length());  
            }
			
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        	// Before a change this shows the value from the previous edit; afterTextChanged shows
        	// the value just computed in onTextChanged.
        	tvTextCount.setText(remainingCount + "");
        }
        @Override
        public void afterTextChanged(Editable s) {
        	tvTextCount.setText(remainingCount + "");
        }

    }

    
   
    private void initState(){
    	imageLoader = ((AppContext) getActivity().getApplication()).getImageLoader();
    	initRemindTime();
    	// The yearly label is the default repeat cycle; initFragmentName2 displays it, and the
    	// repeat popup can change it later.
    	repeatType = AppConstants.LABEL_YEARLY;
    }
    
    /**
	 * 初始化提醒时间为当前时间（秒和毫秒清零）
	 * */
	private void initRemindTime() {
		// Seconds and milliseconds are zeroed, so 10:15:42.318 becomes 10:15:00.000 before
		// formatting.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
        String picoDesc=TimestampUtils.formatMillis(calendar.getTimeInMillis());
		// The text view is looked up here because this runs before initFragmentName2; remindTime
		// is set only when formatting yields a non-empty string.
		if(ReminderFormatter.isNotEmptyOrNull(picoDesc)){
			tvRemindTime  =(TextView) rootView.findViewById(R.id.tv_remindtime);
			tvRemindTime.setText(picoDesc);
			remindTime = picoDesc;
		}
		fillDefaultDate(tvRemindTime);
		
	}
    
    public void initFragmentName2() {

		etContent = (EditText) rootView.findViewById(R.id.et_remindtext);
		tvTextCount = (TextView) rootView.findViewById(R.id.tv_remindtext_num);
		// The length watcher is attached here, so the counter and the cut apply to every later
		// edit, including text set programmatically.
		etContent.addTextChangedListener(new LengthLimitWatcher());
		hideKeyboard(etContent);
		tvRemindTime = (TextView) rootView.findViewById(R.id.tv_remindtime);
		tvCycle = (TextView) rootView.findViewById(R.id.tv_zq);
		tvCycle.setText(repeatType);
		rlCycle = (RelativeLayout) rootView.findViewById(R.id.rl_zq);
		
		ivAddPerson = (ImageView) rootView
				.findViewById(R.id.remind_add_person);
		gvContacts = (GridView) rootView.findViewById(R.id.remind_gv);
		ivRemindMyself = (ImageView) rootView
				.findViewById(R.id.iv_remind_myself);
		ivBottom = (ImageView) rootView.findViewById(R.id.iv_bottom);
		
    }

   
	public void setListeners() {
		// The fragment itself handles these five clicks; onClick tells them apart by view id.
		ivBottom.setOnClickListener(this);
		ivAddPerson.setOnClickListener(this);
		ivRemindMyself.setOnClickListener(this);
		tvRemindTime.setOnClickListener(this);
		rlCycle.setOnClickListener(this);
	}

    void initContactsGrid() {
		contactsAdapter = new RemindContactAdapter(getActivity(), true);
		gvContacts.setAdapter(contactsAdapter);
	}
    
    @Override
    public void onClick(View v) {
    	
    	switch (v.getId()) {
		case R.id.iv_bottom:

			// The checks short-circuit: the date and contact checks run only if the content check
			// passes, and the request is sent only when all three pass.
			if (validateContent(etContent) && validateDate(tvRemindTime)&& validateContacts(remindMe, contactsAdapter)) {
				submitRemind();
			}

			break;
		case R.id.iv_remind_myself:
			toggleRemindMe();
			break;
		case R.id.tv_remindtime:
			showTimePicker(tvRemindTime);
			break;
		case R.id.rl_zq:
				// The popup gets the remind-time view as well as the cycle views, so a change of
				// cycle can affect the displayed time.
				showRepeatPopup(rlCycle, tvCycle, tvRemindTime);
			break;
		case R.id.remind_add_person:
			openContactPicker();
			break;
			
		default:
			break;
	     }
    	
		
	}
  	
  	/**
	 *  切换是否提醒自己
	 */
	public void toggleRemindMe() {
		// Flips the flag and swaps the checkbox image, so the image always matches remindMe.
		if (remindMe) {
			ivRemindMyself.setImageResource(R.drawable.register_wh_unchecked);
			remindMe = false;
		} else {
			ivRemindMyself.setImageResource(R.drawable.register_wh_checked);
			remindMe = true;
		}
	}
	
	
	/**
	 * 提交提醒信息
	 */
	private void submitRemind() {
		// The handler reports the outcome to a BirthdayRemindCallback that holds this fragment.
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getActivity(),AppConstants.NEED_CANCEL_FLAG);
		handler.setListener(new BirthdayRemindCallback(this));
		try {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", getContentText(etContent));
		// contentType, duration and templateId are sent as fixed values; only the other fields
		// come from the form.
		map.put("contentType", "1");
		map.put("duration", "0");
		map.put("remindMe", boolToFlag(remindMe));
		map.put("cellphones", getPhoneNumbersJson(contactsAdapter));
		map.put("topicData", getTopicJson());
		// cronExp and remindTime both come from getContentWithTime(tvCycle); remindTime is that
		// result passed through getTimeMillisText.
		map.put("cronExp", getContentWithTime(tvCycle));
		map.put("remindTime",getTimeMillisText(getContentWithTime(tvCycle)));
		map.put("templateId", "0");
		// Each helper is called a second time for the log line, so it shows recomputed values, not
		// the map entries themselves.
		Logger.debug(TAG3, "commit fields:content:"+ getContentText(etContent) +"remindme:"+ boolToFlag(remindMe)+"cellphones:"+ getPhoneNumbersJson(contactsAdapter)+ "topicData:"+ getTopicJson()+ "cronExp:"+ getContentWithTime(tvCycle)+ "remindTime:"+ getTimeMillisText(getContentWithTime(tvCycle)));
		handler.request("https://rest.reminder-service.example/api/remindv2/create", map);
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Moving focus to another view before hiding the keyboard takes focus away from the
		// content field.
		ivAddPerson.requestFocus();
		hideKeyboard(etContent);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Only a result code of 1 with data is handled; missing extras or a missing contact list
		// return without changes.
		if (resultCode == 1 && result != null) {
			try {
				if(result.getExtras()==null)
				return;
				Bundle bundle=  result.getExtras();
				if(bundle.getSerializable("REMIND_SelectContacts")==null)
					return;
				ArrayList serlist = (ArrayList) bundle.getSerializable("REMIND_SelectContacts");
				Logger.info(TAG3, "onactivity serlist:" +JSON.toJSONString(serlist));
				// The selected contacts are handed to addModels on the grid's adapter, which
				// validateContacts and getPhoneNumbersJson later read.
				contactsAdapter.addModels(serlist);
				
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	 
	 
	  /**
	   * Shows the banner area and looks up the weather and background views; fillFromTopic writes
	   * to these views, so this lookup has to happen before it.
	   */
	  private void initBanner() {
		 
		  ((RelativeLayout) rootView.findViewById(R.id.rl_banner)).setVisibility(View.VISIBLE);
		  flBanner = (FrameLayout) rootView.findViewById(R.id.fl_banner);
		  flBanner.setVisibility(View.VISIBLE);
		  ViewGroup.LayoutParams lp = flBanner.getLayoutParams();
		  // The banner height is a dp constant converted to pixels for the current screen density.
		  lp.height = DensityUtils.dpToPx(getActivity(), AppConstants.LIST_WIDTH_DP);
		  flBanner.setLayoutParams(lp);
		  
		  weatherCity = (TextView) rootView.findViewById(R.id.weather_city);
		  weatherTemperature = (TextView) rootView.findViewById(R.id.weather_temprature);
		  ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);
		  tvRemindDesc =  (TextView) rootView.findViewById(R.id.tv_remind_desc);
		  ivLoc = (ImageView) rootView.findViewById(R.id.iv_loc);
		  
	}
	  
	  
	  private void fillFromTopic() {
			
			// The topic comes from the host activity's intent; if it is absent, the form keeps its
			// defaults.
			Topic topic = (Topic) getActivity().getIntent().getSerializableExtra(AppConstants.TOPIC_KEY);
			Logger.debug(TAG3, "topic :"+ topic);
			if(topic !=null){
			  	 if(ReminderFormatter.isNotEmptyOrNull(topic.getClickContent())){
		        		etContent.setText(topic.getClickContent());
		        	}
			  	 
			  	 //点击时间类型：1 表示相对当前时间，2 表示固定时间
			  	 int clickTimeType = topic.getClickTimeType();
		           long time = topic.getClickRemindTime();
				 switch (clickTimeType) {
				 // Relative time: the topic value is an offset added to now, so 3,600,000 ms sets
				 // the displayed time one hour ahead.
				 case 1:
			            Calendar calendar = Calendar.getInstance();
			            calendar.setTimeInMillis(System.currentTimeMillis());
			            long remindtime= calendar.getTimeInMillis()+time;
			            tvRemindTime.setText(TimestampUtils.formatMillis(remindtime)); 
				  break;
				 case 2:
					if(ReminderFormatter.isNotEmptyOrNull(time+""))
				     tvRemindTime.setText(TimestampUtils.formatMillis(time)); 
				  break;
				 default:
				  break;
				}
				 
			 //主题类型：1 表示天气
				 switch (topic.getTopicType()) {
				// Type 0 shows only the background image; the title and name are still written
				// into the weather text views, which stay hidden.
				case 0:
					ivBg.setVisibility(View.VISIBLE);
					weatherCity.setVisibility(View.GONE);
					weatherTemperature.setVisibility(View.GONE);
					tvRemindDesc.setVisibility(View.GONE);
					ivLoc.setVisibility(View.GONE);
		           if(ReminderFormatter.isNotEmptyOrNull(topic.getTitle()))		          
					weatherCity.setText(topic.getTitle());
		           if(ReminderFormatter.isNotEmptyOrNull(topic.getName()))
					weatherTemperature.setText(topic.getName());
		           if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg())&&imageLoader != null)
		        	      imageLoader.displayImage(topic.getBackgroundImg(), ivBg);					 
				 break;
				// Type 1 fills the weather views, and only when a payload is present; otherwise
				// the views stay as they were.
				case 1:
			    	if(topic.getPayload()!=null){
			    		ivBg.setVisibility(View.VISIBLE);
			    		ivLoc.setVisibility(View.VISIBLE);
						weatherCity.setVisibility(View.VISIBLE);
						weatherTemperature.setVisibility(View.VISIBLE);
						tvRemindDesc.setVisibility(View.GONE);
						StringBuilder sb = new StringBuilder();
						 com.evrobex.app.bean.Topic.TopicPayload tp = topic.getPayload();
						 if(!TextUtils.isEmpty(tp.getCity())){
							 // The parts are joined with no separator after the colon, so city
							 // "A", weather "B" and wind "C" display as "A:BC".
							 sb.append(tp.getCity()).append(":");
						 }
						 if(!TextUtils.isEmpty(tp.getWeather())){
							 sb.append(tp.getWeather());
						 }
						 if(!TextUtils.isEmpty(tp.getWind())){
							 sb.append(tp.getWind());
						 }
						 weatherCity.setText(sb.toString());
						 
						 
						 StringBuilder sb2 = new StringBuilder();
						 if(tp.getTemperature() != null){
							 sb2.append(tp.getTemperature());
						 }
						 // The PM2.5 label is always appended, even when the temperature is
						 // missing.
						 sb2.append(" PM2.5:").append(tp.getPm25());
						 weatherTemperature.setText(sb2.toString());
			        
						 if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg())&&imageLoader!=null)
						 imageLoader.displayImage(topic.getBackgroundImg(), ivBg);
			    	}
				 break;
				default:
				 break;

				}
			
		 }
	}

}
