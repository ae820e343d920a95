/*
 * Stand-in for the Umeng social share SDK's CircleShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
