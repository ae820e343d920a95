package com.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带旋转属性的控件
 * 
 */
public class RotatedTextView extends TextView {

	private static final String ROTATE_NAMESPACE = "http://www.ywlx.net/apk/res/easymobi";
	private static final String ATTR_ROTATE = "rotate";

	private static final int DEFAULT_ROTATION = 0;

	/**
	 * Degrees. It stays 0 when built without attributes or when the attribute is missing.
	 */
	private int rotation;

	public RotatedTextView(Context context) {
		super(context);
	}

	public RotatedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rotation = attrs.getAttributeIntValue(ROTATE_NAMESPACE, ATTR_ROTATE, DEFAULT_ROTATION);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 旋转坐标系
		canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		// Only the drawing rotates; measurement and layout keep the unrotated size.
		super.onDraw(canvas);
	}

	@Override
	public boolean isFocused() {
		// Always reports focus, so focus-dependent TextView behaviour acts as if focused.
		return true;
	}
}
