/*
 * Small working replacement for the SlidingMenu library's SlidingMenu, which no registry serves.
 * It is NOT that library: a menu view lies behind the content view; a horizontal swipe (anywhere on
 * the content in full-screen touch mode, else only to close) slides the content aside to show the
 * menu, fading the menu in, or back. Only the members that the app calls, and what the activity needs, are here.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private static final int LEFT = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private final int touchSlop;
	private int mode = LEFT;
	private int touchModeAbove;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private View above;
	private View behind;
	private boolean open;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		applyState();
	}

	/** 放入内容视图（在菜单之上） */
	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view);
		applyState();
	}

	/** 放入菜单视图（在内容之下） */
	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(view, 0);
		applyState();
	}

	private void setOpen(boolean open) {
		this.open = open;
		if (above != null && behind != null) {
			above.animate().translationX(contentOffset());
			behind.animate().alpha(open ? 1f : 1f - fadeDegree);
		}
	}

	/** 内容视图的位移：打开时让出菜单的宽度 */
	private float contentOffset() {
		int width = behind == null ? 0 : behind.getLayoutParams().width;
		return open ? (mode == LEFT ? width : -width) : 0;
	}

	private void applyState() {
		if (above != null) {
			above.setTranslationX(contentOffset());
		}
		if (behind != null) {
			behind.setAlpha(open ? 1f : 1f - fadeDegree);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (behind != null) {
			LayoutParams lp = (LayoutParams) behind.getLayoutParams();
			lp.width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
			lp.gravity = mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		applyState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN && !open) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				setOpen(mode == LEFT ? dx > 0 : dx < 0);
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && above != null && shadow.getIntrinsicWidth() > 0) {
			int edge = (int) (above.getLeft() + above.getTranslationX());
			int w = shadow.getIntrinsicWidth();
			if (mode == LEFT) {
				shadow.setBounds(edge - w, 0, edge, getHeight());
			} else {
				shadow.setBounds(edge + above.getWidth(), 0, edge + above.getWidth() + w, getHeight());
			}
			shadow.draw(canvas);
		}
	}
}
