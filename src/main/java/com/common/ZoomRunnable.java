package com.common;

/**
 * 缩放处理类
 */
class ZoomRunnable implements Runnable {
	final ZoomImageView owner;
	private final float duration;
	private final float centerX;
	private final float centerY;
	/**
	 * Scale change per millisecond, not the view's scaleRate.
	 */
	private final float scaleRate;
	private final float startScale;
	private final long startTime;

	ZoomRunnable(ZoomImageView owner, float duration, long startTime,
			float startScale, float scaleRate,
			float centerX, float centerY) {
		this.owner = owner;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleRate = scaleRate;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is capped at duration, so the last frame lands exactly on the target scale.
		float currentMs = Math.min(duration, now - startTime);
		float target = startScale + (scaleRate * currentMs);
		owner.zoomTo(target, centerX, centerY);

		if (currentMs < duration) {
			owner.handler.post(this);
		}
	}
}
