/*
 * Stand-in for the Umeng social share SDK's QQShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
