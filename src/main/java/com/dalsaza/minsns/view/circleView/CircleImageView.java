/*
 * Displays the image drawable either as a circle or as a rectangle with selectively rounded
 * corners. Attributes read at construction choose the mode, corner radius and rounded corners, and
 * setters change them later. onMeasure squares the view and stores the radius in circle mode, or
 * stores a full-size bounds rectangle otherwise, and onDraw relies on those values. onDraw turns
 * the drawable into a bitmap, scales it through a clamped BitmapShader so it fills the shape, and
 * paints only the circle or rounded-rect path with that shader.
 */
package com.dalsaza.minsns.view.circleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dalsaza.minsns.R;

public class CircleImageView extends ImageView {

	private Paint paint; // 画笔
	private Path clipPath;
	private Matrix matrix;
	private RectF bounds;

	private boolean isCircle;
	/**
	 * Half the square side computed in onMeasure; only used in circle mode.
	 */
	private int radius;
	/**
	 * Pixels; read from attributes only in rectangle mode, where it defaults to 10dp.
	 */
	private int cornerRadius;
	private boolean roundTopLeft;
	private boolean roundTopRight;
	private boolean roundBottomRight;
	private boolean roundBottomLeft;

	public CircleImageView(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	/**
	 * With no attributes every flag stays false and cornerRadius stays 0, so the view starts in
	 * rectangle mode with square corners.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = null;
		if (attrs != null) {
			ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
			isCircle = ta.getBoolean(R.styleable.CircleImageView_roundAsCircle, true);

			if (!isCircle) {
				cornerRadius = ta.getDimensionPixelSize(R.styleable.CircleImageView_roundedCornerRadius,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

				roundTopLeft = ta.getBoolean(R.styleable.CircleImageView_roundTopLeft, true);
				roundTopRight = ta.getBoolean(R.styleable.CircleImageView_roundTopRight, true);
				roundBottomRight = ta.getBoolean(R.styleable.CircleImageView_roundBottomRight, true);
				roundBottomLeft = ta.getBoolean(R.styleable.CircleImageView_roundBottomLeft, true);
			}

			if (ta != null)
				ta.recycle();
		}

		// 设置抗锯齿
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		matrix = new Matrix();
		// 圆角模式绘制时需要该路径
		clipPath = new Path();
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate(); // 刷新图片
	}

	public void setCircle(boolean isCircle) {
		this.isCircle = isCircle;
		if (isCircle == false)
			clipPath = new Path();

		requestLayout(); // 重新测量，圆角模式的 bounds 在测量时得到
		invalidate(); // 刷新图片
	}

	public void setCorners(boolean roundTopLeft, boolean roundTopRight, boolean roundBottomRight, boolean roundBottomLeft) {
		this.roundTopLeft = roundTopLeft;
		this.roundTopRight = roundTopRight;
		this.roundBottomRight = roundBottomRight;
		this.roundBottomLeft = roundBottomLeft;

		invalidate(); // 刷新图片
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredHeight = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();

		if (isCircle) {
			// The smaller measured side becomes the square size; e.g. 200x300 gives a 200x200 view
			// and radius 100.
			radius = measuredWidth <= measuredHeight ? measuredWidth : measuredHeight;
			setMeasuredDimension(radius, radius);
			radius = radius / 2;
		} else
			bounds = new RectF(0, 0, measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			super.onDraw(canvas);
			return;
		}

		Bitmap bitmap = drawableToBitmap(drawable);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		float scale;

		if (isCircle) {
			// 获取边长最小值
			int bitmapSize = bitmapWidth <= bitmapHeight ? bitmapWidth : bitmapHeight;
			// Scales the shorter bitmap side to the diameter; e.g. a 400x600 bitmap with radius
			// 100 gives scale 0.5, a 200x300 image under a 200-pixel circle.
			scale = radius * 2.0f / bitmapSize;
		} else {

			float scaleX = getWidth() * 1f / bitmapWidth;
			float scaleY = getHeight() * 1f / bitmapHeight;

			// Taking the larger factor makes the image cover the view on both axes; e.g. view
			// 300x200 and bitmap 100x100 give scaleX 3 and scaleY 2, so scale 3 and a 300x300
			// image, cropped at the bottom.
			scale = scaleX > scaleY ? scaleX : scaleY;
		}

		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);

		paint.setShader(shader);

		// The centre (radius, radius) matches the square set in onMeasure; the shader matrix has
		// no translation, so the scaled image is anchored at the top-left.
		if (isCircle)
			canvas.drawCircle(radius, radius, radius, paint);
		else {
			clipPath.reset();

			// 左上角、右上角、右下角、左下角
			float[] radius = new float[] { roundTopLeft ? cornerRadius : 0, roundTopLeft ? cornerRadius : 0,
					roundTopRight ? cornerRadius : 0, roundTopRight ? cornerRadius : 0, roundBottomRight ? cornerRadius : 0,
					roundBottomRight ? cornerRadius : 0, roundBottomLeft ? cornerRadius : 0, roundBottomLeft ? cornerRadius : 0 };

			// bounds is set only in onMeasure, so rectangle drawing needs a prior measure pass in
			// that mode.
			clipPath.addRoundRect(bounds, radius, Path.Direction.CW);
			canvas.drawPath(clipPath, paint);
		}
	}

	/**
	 * drawable转bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		// Bitmap drawables supply their bitmap directly, with no drawing into a new one.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Drawables reporting no intrinsic size, such as -1, are rendered at the view's current
		// size instead.
		if (width <= 0)
			width = getWidth();

		if (height <= 0)
			height = getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
