package com.evrobex.app;

import com.evrobex.app.util.AudioPlayer;

/**
 * 全局常量。状态码、标识位与服务器约定一致（字符串比较）。
 */
public final class AppConstants {

	private AppConstants() {
	}

	/* 应用信息 */
	public static final String APP_PACKAGE_NAME = "com.evrobex.app";
	public static final String APP_VERSION = "1.0";
	/** 请求参数 _appId / _password */
	public static final String PLATFORM_NAME = "android";
	public static final String PLATFORM_NAME_ALT = "android";

	/* 网址 */
	public static final String WEBSITE_URL = "http://www.remind.example";
	public static final String WEIBO_URL = "http://weibo.remind.example";
	public static final String INTRO_PAGE_URL = "http://www.remind.example/intro";

	/* 第三方分享 */
	public static final String QQ_APP_ID = "";
	public static final String QQ_APP_KEY = "";
	public static final String WEIXIN_APP_ID = "";

	/* volley 请求标签：页面销毁时取消 NEED_CANCEL_FLAG 的请求 */
	public static final String NEED_CANCEL_FLAG = "need_cancel";
	public static final String UNNEED_CANCEL_FLAG = "unneed_cancel";

	/* Intent / 偏好设置的键 */
	public static final String TIMELINE_INTENT_REMIND_TIME = "timeline_remind_time";
	public static final String TIMELINE_INTENT_ITEM_EDIT_ON = "timeline_item_edit_on";
	public static final String TIMELINE_INTENT_ITEM_EDIT_PRE = "timeline_item_edit";
	public static final String BANNER_KEY = "banner";
	public static final String BANNER_KEY_ALT = "from_banner";
	public static final String TOPIC_KEY = "topic";
	public static final String QUICK_AUDIO_KEY = "quick_audio";
	public static final String RECOMMEND_TYPE_TUIJIAN = "tuijian";
	public static final String IS_MY_REMIND_LIST_KEY = "is_my_remind_list";
	/* 从横幅进入创建页时带的标志：与 BANNER_KEY_ALT 是同一个键 */
	public static final String CANCEL_BY_RECEIVER_URL_PLACEHOLDER = BANNER_KEY_ALT;
	public static final String GETUI_UPLOAD_CLIENTID_KEY = "GETUI_UPLOAD_CLIENTID";
	public static final String UPREGISTER_TIME_KEY = "upregister_time";

	/* 智能提醒广播 */
	public static final String SMARTREMIN_CREATE_NOTIFY_RECEIVE_ACTION = "smartremind_create";
	public static final String SMARTREMIN_CREATE_LATITUDE_NOTIFY_ACTION = "smartremind_latitude";
	public static final String SMARTREMIN_CREATE_LONGITUDE_NOTIFY_ACTION = "smartremind_longitude";
	public static final String SMARTREMIN_REMOVE_RECEIVE_ACTION = "smartremind_remove";
	public static final String SMARTREMIN_REMOVE_REMOVE_RECEIVE_ACTION = "smartremind_remove_id";

	/* 数值 */
	/** 最长录音秒数 */
	public static final int CACHE_DAYS = 60;
	/** 最短录音秒数 */
	public static final int MAX_RETRY = 3;
	/** 提醒内容的最大字数 */
	public static final int MAX_ITEMS = 50;
	/** 联系人列表高度 (dp) */
	public static final int LIST_WIDTH_DP = 80;
	/** 重新获取验证码的倒计时秒数 */
	public static final int RETRY_TIMEOUT_S = 60;
	/** 需要定位的智能提醒类型 */
	public static final int ONE_VALUE = 1;

	/* 重复周期（与 zq_time 数组一致） */
	public static final String LABEL_NONE = "不重复";
	public static final String LABEL_DAILY = "每天";
	public static final String LABEL_WORKDAY = "工作日";
	public static final String LABEL_WEEKLY = "每周";
	public static final String LABEL_MONTHLY = "每月";
	public static final String LABEL_YEARLY = "每年";

	/* cron 表达式 */
	public static final String WILDCARD_QUESTION = "?";
	public static final String WILDCARD_STAR = "*";
	public static final String WEEKDAY_RANGE = "2-6";

	/* 智能提醒输入参数类型 */
	public static final String TYPE_NAME_INT = "int";
	public static final String TYPE_NAME_FLOAT = "float";

	/* 接收者状态 */
	public static final String CODE_ELEVEN = "11";
	public static final String CODE_TWELVE = "12";
	public static final String CODE_THIRTEEN = "13";
	public static final String CODE_FOURTEEN = "14";
	public static final String CODE_FIFTEEN = "15";
	public static final String CODE_SIXTEEN = "16";
	public static final String CODE_SEVENTEEN = "17";
	public static final String CODE_EIGHTEEN = "18";
	public static final String CODE_NINETEEN = "19";

	/* 标识位 */
	public static final String FLAG_ZERO_A = "0";
	public static final String FLAG_ZERO_C = "0";
	public static final String FLAG_ZERO_D = "0";
	public static final String FLAG_ZERO_E = "0";
	public static final String FLAG_ZERO_H = "0";
	public static final String FLAG_ZERO_I = "0";
	public static final String FLAG_ZERO_J = "0";
	public static final String FLAG_ZERO_K = "0";
	public static final String FLAG_ONE_A = "1";
	public static final String FLAG_ONE_B = "1";
	public static final String FLAG_ONE_C = "1";
	public static final String FLAG_ONE_D = "1";
	public static final String FLAG_ONE_E = "1";
	public static final String FLAG_ONE_H = "1";
	public static final String FLAG_ONE_I = "1";
	public static final String FLAG_ONE_J = "1";
	public static final String FLAG_ONE_K = "1";
	public static final String FLAG_ONE_L = "1";
	public static final String FLAG_ONE_N = "1";
	public static final String FLAG_ONE_O = "1";
	public static final String FLAG_ONE_P = "1";
	public static final String FLAG_ONE_R = "1";
	public static final String DEFAULT_ONE_FLAG = "1";
	public static final String FLAG_ONLY_CONTACTS_OFF = "0";
	public static final String FLAG_TWO_A = "2";
	public static final String FLAG_TWO_B = "2";
	public static final String FLAG_TWO_C = "2";
	public static final String FLAG_TWO_D = "2";
	public static final String FLAG_TWO_F = "2";
	public static final String FLAG_TWO_G = "2";
	public static final String FLAG_TWO_H = "2";
	public static final String FLAG_TWO_I = "2";
	public static final String FLAG_THREE_A = "3";
	public static final String FLAG_THREE_B = "3";
	public static final String FLAG_FOUR_A = "4";
	public static final String FLAG_SEVEN_A = "7";
	public static final String FLAG_EIGHT_A = "8";

	/** 正在响铃的提醒播放器（Push_Activity 按 Home 键时检查） */
	public static AudioPlayer cleanerChecker;
}
