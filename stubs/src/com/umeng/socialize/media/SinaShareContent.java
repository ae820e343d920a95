/*
 * Stand-in for the Umeng social share SDK's SinaShareContent. It is NOT the Umeng SDK.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
