package com.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.common.listener.ImageEventListener;

/**
 * Image view that pans and zooms through baseMatrix followed by suppMatrix, with scale limits
 * taken from screen and image size.
 */
public class ZoomImageView extends ImageView {
	private int imageWidth, imageHeight;
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch buffer that getValue overwrites on every call.
	 */
	private final float matrixValues[] = new float[9];

	protected Bitmap bitmap = null;
	float minZoom;
	int screenWidth, screenHeight, viewWidth = -1, viewHeight = -1;
	float maxZoom = 2f;

	GestureDetector gestureDetector;
	protected Handler handler = new Handler();
	float flingOffset = 0;
	static final float ZOOM_STEP = 1.25f;
	private ImageEventListener listener;
	private float scaleRate;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity; the cast throws otherwise.
		initialize((Activity) context);
	}

	public ZoomImageView(Context context) {
		super(context);
		initialize((Activity) context);
	}

	public void setImageEventListener(ImageEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: screen 1080x1920 and image 2160x1920 give sx 0.5 and sy 1, so scaleRate is 0.5 and
	 * maxZoom is 2. maxZoom never drops below 2.
	 */
	private void updateZoomLimits() {
		float sx = screenWidth / (float) imageWidth;
		float sy = screenHeight / (float) imageHeight;
		scaleRate = Math.min(sx, sy);
		maxZoom = Math.max(sx, sy);
		maxZoom = maxZoom > 2 ? maxZoom : 2;
	}

	public float getMinZoom() {
		return minZoom;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public float getScaleRate() {
		return scaleRate;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Tracking the press lets onKeyUp see isTracking() and claim the release.
			event.startTracking();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back resets to 1x only when zoomed past 1; otherwise the key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled() && getScale() > 1.0f) {
			// If we're zoomed in, pressing Back jumps out to show the
			// entire image.
			zoomToCenter(1.0f);
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap_) {
		super.setImageBitmap(bitmap_);

		// A null bitmap clears the view but keeps the stored bitmap and limits.
		if (bitmap_ != null) {
			bitmap = bitmap_;
			// Sizes set through setImageWidth/setImageHeight win; the bitmap fills them only when
			// one is zero.
			if (imageWidth == 0 || imageHeight == 0) {
				imageHeight = bitmap.getHeight();
				imageWidth = bitmap.getWidth();
			}
			updateZoomLimits();
			clampToBounds(true, true);
		}
	}

	/**
	 * Shifts suppMatrix so the mapped image is centred on an axis where it is smaller than the
	 * view, or has no gap at the view's edges. Example: view height 1000, image height 600 at top
	 * 100 gives dy 100, so the top lands at 200.
	 */
	public void clampToBounds(boolean x, boolean y) {
		if (bitmap == null) {
			return;
		}

		Matrix matrix = getImageViewMatrix();
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		matrix.mapRect(rect);

		float dx = 0, dy = 0;
		float height = rect.height(), width = rect.width();

		if (y) {
			// When y is requested, a zero viewHeight ends the whole method, x included.
			if (viewHeight == 0) {
				return;
			}
			if (viewHeight != 0) {
				if (height < viewHeight) {
					dy = (viewHeight - height) / 2 - rect.top;
				} else if (rect.top > 0) {
					dy = -rect.top;
				} else if (rect.bottom < viewHeight) {
					dy = getHeight() - rect.bottom;
				} else {
					dy = 0;
				}
			} else {
				dy = 0;
			}
		}

		if (x && viewWidth != 0) {
			if (width < viewWidth) {
				dx = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			} else {
				dx = 0;
			}
		}
		translate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private void initialize(Activity activity) {
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		setScaleType(ScaleType.MATRIX);

		gestureDetector = new GestureDetector(activity, new GestureListener());

		setOnTouchListener(new TouchListener(this));
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		// minZoom is recomputed on every matrix read. Example: screen width 1080 and image width
		// 540 give 1.0.
		minZoom = screenWidth / new Float(2) / imageWidth;
		return matrixValues[whichValue];
	}

	protected float getScaleX(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	/**
	 * Scale of suppMatrix only, relative to baseMatrix.
	 */
	public float getScale() {
		return getScaleX(suppMatrix);
	}

	protected Matrix getImageViewMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	protected float computeMaxZoom() {
		if (bitmap == null) {
			return 1F;
		}

		// Four times the larger bitmap-to-view ratio. Example: bitmap 2000x1000 in a 1000x1000
		// view gives 8.
		float fw = (float) bitmap.getWidth() / (float) viewWidth;
		float fh = (float) bitmap.getHeight() / (float) viewHeight;
		float max = Math.max(fw, fh) * 4;
		return max;
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom) {
			scale = maxZoom;
		} else if (scale < minZoom) {
			scale = minZoom;
		}

		float oldScale = getScale();
		// postScale multiplies, so the absolute target becomes a ratio. Example: 1.5 to 2 gives
		// 1.333.
		float deltaScale = scale / oldScale;

		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		clampToBounds(true, true);
	}

	public void animateZoom(float toScale, final float centerX,
			final float centerY, float duration) {
		// Linear rate per millisecond. Example: 1 to 2 over 200 ms is 0.005 per ms.
		final float incrementPerMs = (toScale - getScale()) / duration;
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();

		handler.post(new ZoomRunnable(this, duration, startTime,
				oldScale, incrementPerMs, centerX, centerY));
	}

	protected void zoomToCenter(final float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}

	/**
	 * Moves point (rtx, rty) to the view centre, then zooms around that centre.
	 */
	protected void translateAndZoom(final float scale, final float rtx,
			final float rty) {
		float tx = getWidth() / 2F;
		float ty = getHeight() / 2F;

		translateAndRefresh(tx - rtx, ty - rty);
		zoomTo(scale, tx, ty);
	}

	protected void zoomIn() {
		zoomInBy(ZOOM_STEP);
	}

	protected void zoomOut() {
		zoomOutBy(ZOOM_STEP);
	}

	protected void zoomInBy(final float rate) {
		// Does nothing when the scale is already at or beyond either limit.
		if (getScale() >= maxZoom || getScale() <= minZoom) {
			return;
		}

		if (bitmap == null) {
			return;
		}

		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;

		suppMatrix.postScale(rate, rate, cx, cy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomOutBy(final float rate) {
		if (bitmap == null) {
			return;
		}

		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;

		// Zoom out no further than 1x.
		Matrix tmp = new Matrix(suppMatrix);
		tmp.postScale(1F / rate, 1F / rate, cx, cy);
		float tmpScale = getScaleX(tmp);

		if (tmpScale < 1F) {
			// setScale also drops any translation, so clampToBounds below re-centres the image.
			suppMatrix.setScale(1F, 1F, cx, cy);
		} else {
			suppMatrix.postScale(1F / rate, 1F / rate, cx, cy);
		}
		setImageMatrix(getImageViewMatrix());
		clampToBounds(true, true);
	}

	public void translate(float deltaX, float deltaY) {
		// Post-concatenated, so the deltas are in view pixels whatever the scale.
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void startFling(float velocityX, float velocityY) {
		// FlingRunnable applies only the change since its last frame, so the offset restarts at 0.
		flingOffset = 0;
		final long startTime = System.currentTimeMillis();
		float duration = velocityY;
		handler.post(new FlingRunnable(this, duration, startTime, velocityX
				/ duration));
	}

	protected void translateAndRefresh(float deltaX, float deltaY) {
		translate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * 手势监听
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The checks use truncated scales. Example: 1.6 counts as 1, so the tap zooms to the
			// maximum instead of back to 1.
			if ((int) getMinZoom() <= (int) getScale() && (int) getScale() <= (int) getMaxZoom() && (int) getScale() != 1) {
				animateZoom(1f, screenWidth / new Float(2), screenHeight / new Float(2), 200f);
			} else {
				animateZoom(getMaxZoom(), screenWidth / new Float(2),
						screenHeight / new Float(2), 200f);
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (listener != null) {
				listener.onImageClick();
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (listener != null) {
				listener.onImageLongPress();
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1,
				MotionEvent e2, float distanceX, float distanceY) {
			float arrayOfFloat[] = new float[9];
			getImageMatrix().getValues(arrayOfFloat);
			float kWidth = getScale() * getImageWidth();
			float kHeight = getScale() * getImageHeight();
			// When the scaled image fits the screen both ways, nothing is panned.
			if (((int) kWidth <= screenWidth) && ((int) kHeight <= screenHeight)) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// Index 2 is Matrix.MTRANS_X, the image's left edge in view pixels.
				float scaleLeft = arrayOfFloat[2];
				float right = kWidth + scaleLeft;
				Rect localRect = new Rect();
				getGlobalVisibleRect(localRect);

				// A purely vertical scroll, with distanceX at 0, pans nothing.
				if (distanceX > 0) {// 向左
					if (localRect.left > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (right < screenWidth) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						translate(-distanceX, -distanceY);
					}
				} else if (distanceX < 0) {// 向右
					if (localRect.right < screenWidth) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (scaleLeft > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						translate(-distanceX, -distanceY);
					}
				}
			}
			return false;
		}
	}
}
