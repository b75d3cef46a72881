/*
 * Displays a drawable through ImageView's matrix mode. The drawn matrix combines a base matrix,
 * which fits the image into the padded view, with a user matrix that holds zoom and pan. Touch
 * events go to a ScaleGestureDetector first, and to a GestureDetector only when no pinch is in
 * progress. Every change to the user matrix passes through applyMatrix, which recomputes the
 * displayed rectangle and shifts it back into bounds before setting the image matrix. Both
 * matrices are rebuilt whenever the drawable or the view's frame changes, which drops any zoom.
 */
package com.dalsaza.minsns.view.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动查看的图片：图片先按控件大小居中完整显示，双指缩放（1 到 4 倍），放大后可拖动，
 * 双击在原始大小与 2 倍之间切换。单击、长按分别交给 OnClickListener、OnLongClickListener。
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	/**
	 * Zoom and pan on top of baseMatrix. Its X scale is what getScale reports, so 1 means the
	 * fitted size.
	 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch matrix holding base followed by supp, refilled by getDisplayRect on each call.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Image bounds in view coordinates, filled by getDisplayRect and read by applyMatrix and
	 * canScrollHorizontally.
	 */
	private final RectF rect = new RectF();

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * True when a long-click listener handled the press, so that the following ACTION_UP also
	 * fires a click.
	 */
	private boolean longPressed;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Clamps the resulting scale, then recomputes the factor. At scale 3.5 with a raw
				// factor of 1.5, the target is 4 and the applied factor is about 1.14.
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
				factor = target / scale;
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector deliver the later scroll and tap
				// events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At the fitted size dragging is ignored, since applyMatrix would only centre the
				// image again.
				if (getScale() > MIN_SCALE) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > MIN_SCALE) {
					// Any zoom above 1 returns to the fitted size. At 1, it zooms to 2 around the
					// tap point.
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				longPressed = performLongClick();
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView 的构造方法可能先调用到这里，此时矩阵尚未创建
		if (suppMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			// A size change makes the fitted base matrix stale, so the matrices are rebuilt and
			// any zoom is lost.
			resetMatrix();
		}
		return changed;
	}

	/**
	 * 当前放大倍数（相对完整显示）。
	 */
	public float getScale() {
		// Only postScale, postTranslate and reset touch suppMatrix here, so MSCALE_X is the
		// uniform zoom.
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 能否向指定方向继续拖动（放大后未到图片边缘时为 true），供所在的 ViewPager 判断是否翻页。
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		// The 0.5 pixel tolerance absorbs rounding, so an image resting exactly at an edge reports
		// that it cannot scroll further.
		if (getScale() <= MIN_SCALE || !getDisplayRect()) {
			return false;
		}
		if (direction < 0) {
			return rect.left < -0.5f;
		}
		return rect.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			// Without a drawable, the default ImageView touch handling applies.
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// 长按松手时也发出一次单击，由长按监听决定是否忽略它（见 ImagePagerAdapter 的 suppressClick）
		if (event.getActionMasked() == MotionEvent.ACTION_UP && longPressed) {
			longPressed = false;
			performClick();
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		suppMatrix.reset();
		baseMatrix.reset();
		// Falls back to an identity matrix when there is nothing to fit, for example before layout
		// while the width is 0.
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			setImageMatrix(baseMatrix);
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, vw, vh);
		// CENTER keeps the aspect ratio. A 2000×1000 image in a 1000×1000 area becomes 1000×500,
		// placed 250 px down.
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		// Goes through applyMatrix so that drawMatrix is refreshed and set as the image matrix.
		applyMatrix();
	}

	private boolean getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return true;
	}

	/**
	 * 限制拖动范围：图片比控件小的方向居中，比控件大的方向不留空白。
	 */
	private void applyMatrix() {
		if (getDisplayRect()) {
			float dx = 0, dy = 0;
			int vw = getWidth(), vh = getHeight();
			if (rect.width() <= vw) {
				// An image narrower than the view is centred. Width 600 in a 1000 px view with
				// left at 100 moves by 100, to left 200.
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				// A wider image is pulled back so no gap shows at its left or right edge.
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
			// Recomputes the rectangle so drawMatrix includes the correction before it is set.
			getDisplayRect();
		}
		setImageMatrix(drawMatrix);
	}
}
