/*
 * Applies the bundled asset fonts/font.otf either to a single TextView or Button, or to every text
 * view found under a ViewGroup. It can also switch on bold text that Paint draws by itself rather
 * than from a bold font. Each call loads the Typeface from the activity's assets again.
 */
package com.evrobex.app.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontUtils {
	/**
	 * Textview字体切换方法
	 * 
	 * @param v
	 *            要传入的控件
	 * @param isBold
	 *            false 0:普通字体（默认字体）,true 1：加粗字体
	 */
	public static void applyFont(TextView v, Activity act, boolean isBold) {
		Typeface mTypeface = Typeface
				.createFromAsset(act.getAssets(), "fonts/font.otf");
		v.setTypeface(mTypeface);
		if (isBold) {
			// Fake bold is set in both branches, so a view that was bolded earlier is reset when
			// isBold is false.
			v.getPaint().setFakeBoldText(true);
		} else {
			// 去掉加粗属性
			v.getPaint().setFakeBoldText(false);
		}
	}

	/**
	 * Button按钮字体切换方法
	 * 
	 * @param v
	 *            要传入的控件
	 * @param isBold
	 *            false 0:普通字体（默认字体）,true 1：加粗字体
	 */
	public static void applyFont(Button v, Activity act, boolean isBold) {
		Typeface mTypeface = Typeface
				.createFromAsset(act.getAssets(), "fonts/font.otf");
		v.setTypeface(mTypeface);
		// 设置加粗属性
		if (isBold) {
			v.getPaint().setFakeBoldText(true);
		} else {
			// 去掉加粗属性
			v.getPaint().setFakeBoldText(false);
		}
	}

	/**
	 * 整个界面进行字体切换
	 * 
	 * @param root
	 * @param act
	 */
	public static void applyFont(ViewGroup root, Activity act, boolean isBold) {
		Typeface mTypeface = Typeface
				.createFromAsset(act.getAssets(), "fonts/font.otf");
		// Only direct children are visited here; deeper levels are reached through the recursive
		// call below.
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {

				((TextView) v).setTypeface(mTypeface);
				if (isBold) {
					((TextView) v).getPaint().setFakeBoldText(true);
				} else {
					// 去掉加粗属性
					((TextView) v).getPaint().setFakeBoldText(false);
				}

			} else if (v instanceof Button) {
				((Button) v).setTypeface(mTypeface);
				if (isBold) {
					((Button) v).getPaint().setFakeBoldText(true);
				} else {
					// 去掉加粗属性
					((Button) v).getPaint().setFakeBoldText(false);
				}
			} else if (v instanceof EditText) {
				((EditText) v).setTypeface(mTypeface);
				if (isBold) {
					((EditText) v).getPaint().setFakeBoldText(true);
				} else {
					// 去掉加粗属性
					((EditText) v).getPaint().setFakeBoldText(false);
				}
			} else if (v instanceof ViewGroup) {
				// Recursing into nested containers styles the whole subtree. Each level loads the
				// typeface from assets again, so deep layouts repeat that work.
				applyFont((ViewGroup) v, act, isBold);
			}
		}
	}
}
