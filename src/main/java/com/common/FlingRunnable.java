package com.common;

/**
 * 快速拖动
 * 
 */
class FlingRunnable implements Runnable {
	final ZoomImageView owner;
	private final float duration;
	private final long startTime;
	private final float velocity;

	FlingRunnable(ZoomImageView owner, float duration, long startTime,
			float velocity) {
		this.owner = owner;
		this.duration = duration;
		this.startTime = startTime;
		this.velocity = velocity;
	}

	public void run() {
		float so = owner.flingOffset;
		long now = System.currentTimeMillis();
		float cm = Math.min(duration, now - startTime);
		float offset = (velocity * cm);

		// Only the change since the last frame is applied; flingOffset holds the running total.
		owner.translate(0, offset - so);
		owner.flingOffset = offset;

		if (cm < duration)
			owner.handler.post(this);
	}
}
