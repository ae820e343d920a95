/*
 * Stand-in for the Umeng social share SDK's platform enum. It is NOT the Umeng SDK; it names the
 * platforms that the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, RENREN, DOUBAN, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS, EMAIL, TENCENT
}
