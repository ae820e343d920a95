/*
 * Stand-in for the Umeng social share SDK's SmsShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
