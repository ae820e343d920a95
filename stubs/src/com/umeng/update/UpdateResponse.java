/*
 * Stand-in for the Umeng update SDK's UpdateResponse. It is NOT the Umeng SDK: the stand-in never
 * finds an update, so no response is ever made and the app reads none of its fields.
 */
package com.umeng.update;

public class UpdateResponse {
}
