package com.common.interfaces;

/**
 * 字母索引触摸监听，抬起手指时letter为空串
 */
public interface LetterTouchListener {
	void onLetterTouched(String letter);
}
