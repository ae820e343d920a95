package com.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听
 */
class TouchListener implements View.OnTouchListener {
	private final ZoomImageView owner;
	float startScale;
	float initialDistance;

	TouchListener(ZoomImageView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every event goes to the detector first, so taps, double taps and scrolls still fire.
		owner.gestureDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			/**
			 * Touch event has started.
			 */
			initialDistance = 0;
			startScale = owner.getScale();
			break;

		case MotionEvent.ACTION_UP:
			/**
			 * Touch event has stopped.
			 */
			float kWidth = owner.getScale() * owner.getImageWidth();
			float kHeight = owner.getScale() * owner.getImageHeight();
			// Clamps only when the scaled image is larger than the screen in some direction.
			if (((int) kWidth <= owner.screenWidth) && ((int) kHeight <= owner.screenHeight)) {

			} else {
				owner.clampToBounds(true, true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			/**
			 * Touch event has moved.
			 */
			int points = event.getPointerCount();

			if (points == 2) {
				float deltaX = event.getX(0) - event.getX(1);
				float deltaY = event.getY(0) - event.getY(1);
				float distance = (float) Math.sqrt(deltaX * deltaX + deltaY
						* deltaY);

				if (initialDistance == 0) {
					initialDistance = distance;
				} else {
					// Example: start scale 1.5 and finger distance 300 to 450 give 2.25, which
					// zoomTo then clamps.
					float scale = (distance / initialDistance) * startScale;
					// X(1) plus deltaX equals pointer 0's position, so that pointer is the pivot.
					owner.zoomTo(scale, event.getX(1) + deltaX, event.getY(1) + deltaY);

					if (scale < 1) {
						owner.animateZoom(1F, owner.screenWidth / new Float(2), owner.screenHeight / new Float(2), 200f);
					}
				}
			}
			break;
		}

		return true;
	}

}
