/*
 * ImageView that draws its drawable clipped to a circle inside two concentric bands, an outer
 * border and an inner ring, whose widths and colors come from the circleImage attributes. The
 * attribute constructors read those values before initPaints copies the colors into the paints, so
 * that order matters. Each onDraw converts the current drawable to a bitmap, scales it to the
 * canvas and paints it through a shader; the radius is half of the width stored by measureWidth.
 */
package com.dalsaza.minsns.view.circleView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.BitmapUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;

import java.lang.ref.SoftReference;

public class CircularImageView extends ImageView {

	private BitmapShader shader;
	private Context context;
	private Paint ringPaint;
	private Paint borderPaint;
	private float borderWidth;
	private float ringWidth;
	private int borderColor;
	private int ringColor;
	private final int defaultBorderWidth = 0;
	private final int defaultRingColor = Color.WHITE;
	private final int defaultRingWidth = 0;
	private final int defaultBorderColor = Color.YELLOW;
	private TypedArray attributes;
	private Paint imagePaint;
	private int width = 100;
	private int height = 100;
	private SoftReference<Bitmap> bitmapRef;

	/**
	 * No attributes are read here, so both band widths are 0 and both colors stay 0, which is
	 * fully transparent; only the image circle shows.
	 */
	public CircularImageView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		attributes = context.obtainStyledAttributes(attrs,
				R.styleable.circleImage);
		readAttributes();
		initPaints();
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		attributes = context.obtainStyledAttributes(attrs, R.styleable.circleImage);
		readAttributes();
		initPaints();
	}

	/**
	 * Loads the URL into this view through ImageLoaderUtils and passes a placeholder drawable
	 * built from a local resource.
	 */
	public void setImageUrl(String fiterImageUrl) {
		ImageLoaderUtils.getInstance(getContext()).displayImage(
				this,
				fiterImageUrl,
				ImageLoaderUtils.getPlaceholder(getContext(),
						R.drawable.morentouxiang));

	}

	private void readAttributes() {
		ringWidth = attributes.getDimension(R.styleable.circleImage_borderInnerWidth,defaultRingWidth);
		borderWidth = attributes.getDimension(
				R.styleable.circleImage_borderOuterWidth, defaultBorderWidth);
		ringColor = attributes.getColor(
				R.styleable.circleImage_borderInnerColor,defaultRingColor);
		borderColor = attributes.getColor(R.styleable.circleImage_borderOuterColor, defaultBorderColor);
	}

	private void initPaints() {
		imagePaint = new Paint();
		imagePaint.setAntiAlias(true);
		borderPaint = new Paint();
		borderPaint.setColor(borderColor);
		borderPaint.setAntiAlias(true);
		ringPaint = new Paint();
		ringPaint.setColor(ringColor);
		ringPaint.setAntiAlias(true);
	}

	/**
	 * When there is no drawable, the previous soft reference is kept, so an earlier bitmap can
	 * still be drawn if it has not been reclaimed.
	 */
	private void cacheBitmap() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			bitmapRef = new SoftReference<Bitmap>(BitmapUtils.drawableToBitmap(drawable));
		}
	}

	
	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		cacheBitmap();
		if (bitmapRef == null || bitmapRef.get() == null) {
			return;
		}
		
		Bitmap bitmap = bitmapRef.get();
		shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap,canvas.getWidth(), canvas.getHeight(), false),Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		imagePaint.setShader(shader);
		// The same value serves as both centre coordinates, so the circles assume a square view.
		// With width 100, border 4 and ring 2, the radii are 50, 46 and 44, which leaves a 4 px
		// border band and a 2 px ring band.
		int radius = width / 2;
		canvas.drawCircle(radius, radius, radius, borderPaint);
		canvas.drawCircle(radius, radius, radius - borderWidth,ringPaint);
		canvas.drawCircle(radius, radius, radius- borderWidth - ringWidth, imagePaint);
		shader = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec, widthMeasureSpec));
	}

	/**
	 * An exact spec wins; otherwise the last stored width is reused, starting at 100. The result
	 * is stored because onDraw derives the radius from it.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);
		int result = 0;
		if (specMode == View.MeasureSpec.EXACTLY) {
			result = size;
		} else {
			result = width;
		}
		width = result;
		return result;
	}

	private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
		int specMode = View.MeasureSpec.getMode(measureSpecHeight);
		int specSize = View.MeasureSpec.getSize(measureSpecHeight);
		int result = 0;
		if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = height;
		}
		return result;
	}

}
