/*
 * Stand-in for the Umeng social share SDK's SocializeEntity. It is NOT the Umeng SDK: the app only
 * receives it in share callbacks and reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
