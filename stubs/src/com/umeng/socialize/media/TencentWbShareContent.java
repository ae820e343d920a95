/*
 * Stand-in for the Umeng social share SDK's TencentWbShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
