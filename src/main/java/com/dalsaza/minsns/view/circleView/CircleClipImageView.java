/*
 * Overlay view that paints a translucent dark layer with a transparent circular hole in its
 * centre, edged by a thin white band. updateDimensions recomputes the radius from the clipCircle
 * rLength attribute and the centre from the current size; it runs in the constructor, in onMeasure
 * and at the start of every draw, and the getters expose that geometry.
 */
package com.dalsaza.minsns.view.circleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaza.minsns.R;

public class CircleClipImageView extends View {
	/**
	 * 定义结果类型
	 */
	private Bitmap resultBitmap;
	/**
	 * 定义遮罩层
	 */
	private Bitmap maskBitmap;
	// 画布
	private Canvas resultCanvas;
	// 遮罩层画布
	private Canvas maskCanvas;
	// 画笔
	private Paint paint;
	// 圆半径
	private float radius;
	// 圆心的x坐标
	private float centerX;
	// 圆心的y坐标
	private float centerY;
	// 圆的默认半径
	private float defaultRadius = 50;
	// 视图高度
	private int viewHeight;
	// 自定义属性
	private TypedArray attributes;
	private int viewWidth;

	public CircleClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributes = context.obtainStyledAttributes(attrs,
				R.styleable.clipCircle);
		updateDimensions();
	}

	@Override
	public void draw(Canvas canvas) {
		updateDimensions();
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}
		if (maskBitmap != null) {
			maskBitmap.recycle();
		}
		// Both bitmaps are recycled and rebuilt on every draw, so they always match the current
		// view size.
		resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas(maskBitmap);
		resultCanvas = new Canvas(resultBitmap);
		// 画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		// 画遮罩
		maskCanvas.drawARGB(0x73, 0x00, 0x00, 0x00);
		// 绘制圆形
		maskCanvas.drawCircle(centerX, centerY, radius + 5, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		maskCanvas.drawCircle(centerX, centerY, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		resultCanvas.drawBitmap(maskBitmap, 0, 0, new Paint());
		canvas.drawBitmap(maskBitmap, 0, 0, new Paint());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateDimensions();
	}

	/**
	 * 获取半径
	 */
	public float getR() {
		if (radius == 0) {
			// 未设置半径时使用默认半径
			radius = defaultRadius;
		}
		return radius;
	}

	/**
	 * 获取X坐标
	 */
	public float getRx() {
		return centerX;
	}

	/**
	 * 获取y坐标
	 */
	public float getRy() {
		return centerY;
	}

	private void updateDimensions() {
		radius = attributes.getDimension(R.styleable.clipCircle_rLength, defaultRadius);
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// 计算圆心 (x，y恰好为长宽的一半);
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
	}
}
