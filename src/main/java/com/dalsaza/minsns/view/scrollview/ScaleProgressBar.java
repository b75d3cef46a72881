/*
 * Progress bar that draws one of twelve refresh bitmaps instead of a bar, chosen by where the
 * stored progress falls against max. setMax and setProgress keep their own fields, which the
 * overridden getters return, and setProgress schedules a redraw. onDraw then decodes the matching
 * bitmap into frame, and onMeasure sizes the view to whatever frame holds.
 */
package com.dalsaza.minsns.view.scrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalsaza.minsns.R;

public class ScaleProgressBar extends ProgressBar {

	private Paint paint;

	public ScaleProgressBar(Context context) {
		this(context, null);
	}

	public ScaleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 已经完成的进度
	private int progress;
	// 总进度
	private int max;
	// 图片内容
	private Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh1);

	{
		paint = new Paint();
	}

	// 重写getMax()，返回最大的进度
	@Override
	public synchronized int getMax() {
		return max;
	}

	// 重写的onDraw(),开始绘制图案
	@Override
	@SuppressLint("DrawAllocation")
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bands are measured in twelfths of max by integer division: with max 120 the unit is 10,
		// so progress up to 30 shows refresh1, 35 falls in (34, 38] and shows refresh3, and 120
		// shows refresh12.
		int currentSize = max / 12;
		if (progress <= currentSize * 3) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh1);
		} else if (progress > currentSize * 3 && progress <= currentSize * 3.4) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh2);
		} else if (progress > currentSize * 3.4 && progress <= currentSize * 3.8) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh3);
		} else if (progress > currentSize * 3.8 && progress <= currentSize * 4.2) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh4);
		} else if (progress > currentSize * 4.2 && progress <= currentSize * 4.6) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh5);
		} else if (progress > currentSize * 4.6 && progress <= currentSize * 5) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh6);
		} else if (progress > currentSize * 5.4 && progress <= currentSize * 5.8) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh7);
		} else if (progress > currentSize * 5.8 && progress <= currentSize * 6.2) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh8);
		} else if (progress > currentSize * 6.2 && progress <= currentSize * 6.6) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh9);
		} else if (progress > currentSize * 6.6 && progress <= currentSize * 7) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh10);
		} else if (progress > currentSize * 7 && progress <= currentSize * 7.2) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh11);
		} else if (progress > currentSize * 7.2 && progress <= max) {
			frame = BitmapFactory.decodeResource(getResources(), R.drawable.refresh12);
		}
		canvas.drawBitmap(frame, getWidth() / 2 - (frame.getWidth() / 2), 0, paint);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the size follows the current frame.
		setMeasuredDimension(frame.getWidth(), frame.getHeight());
	}

	// 重写setMax()方法
	@Override
	public synchronized void setMax(int max) {
		// Zero is accepted; progress is then clamped to 0 and refresh1 is drawn.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	@Override
	public synchronized int getProgress() {
		return progress;
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Negative values throw and values above max are clamped to max; postInvalidate lets this
		// run off the UI thread to schedule onDraw.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// 当进度大于总进度就将进度的显示数值重置为总进度
		if (progress > max) {
			progress = max;
		}

		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}
}
