package com.common.listener;

/**
 * 图片的单击和长按事件
 */
public interface ImageEventListener {
	void onImageClick();

	void onImageLongPress();
}
