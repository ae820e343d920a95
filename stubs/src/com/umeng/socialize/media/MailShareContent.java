/*
 * Stand-in for the Umeng social share SDK's MailShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
