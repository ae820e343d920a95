package com.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.interfaces.LetterTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排的字母索引，按住或滑过一个字母时通知监听，抬起手指时通知空串
 */
public class LetterIndexView extends View {
	private List<String> letters = new ArrayList<String>();
	private LetterTouchListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchedIndex = -1;

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	public void setLetter(List<String> letters) {
		this.letters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		float cellHeight = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == touchedIndex ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(letters.get(i), getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
			if (listener != null) {
				listener.onLetterTouched("");
			}
		} else if (!letters.isEmpty()) {
			int index = (int) (event.getY() / getHeight() * letters.size());
			index = Math.max(0, Math.min(letters.size() - 1, index));
			if (index != touchedIndex) {
				touchedIndex = index;
				if (listener != null) {
					listener.onLetterTouched(letters.get(index));
				}
			}
		}
		invalidate();
		return true;
	}
}
