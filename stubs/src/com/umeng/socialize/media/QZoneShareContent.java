/*
 * Stand-in for the Umeng social share SDK's QZoneShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
