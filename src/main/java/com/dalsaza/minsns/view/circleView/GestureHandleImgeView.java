/*
 * ImageView that callers move and resize by passing it touch events: handleDrag shifts its frame
 * by the finger's movement, and handlePinch grows or shrinks it by a fixed step for each change in
 * finger distance. Both change the view's bounds directly through setFrame.
 */
package com.dalsaza.minsns.view.circleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureHandleImgeView extends ImageView {
	// 当前放大系数
	float scale;
	// 放大系数步长
	private float scaleStep = 0.01f;
	Paint paint;
	float pivotX, pivotY;
	int originalWidth, originalHeight;
	private long lastEventTime = 0;
	private Context context;
	private float startSpan;
	private float currentX;
	private float currentY;
	private float lastX;
	private float lastY;
	private float currentSpan;

	public GestureHandleImgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void moveBy(int x, int y) {
		setFrame(getLeft() + x, getTop() + y, getRight() + x, getBottom() + y);
	}

	/**
	 * Signal 0 pushes every edge outward by s times the width or height, and any other signal
	 * pulls the edges inward. With s of 0.01 a 200x100 view grows to 204x102, while a side under
	 * 100 px gets an (int) offset of 0 and does not move.
	 */
	private void scaleBy(float s, int signal) {
		if (signal==0) {
			setFrame(getLeft() - (int) (getWidth() * s),
					getTop() - (int) (getHeight() * s),
					getRight() + (int) (getWidth() * s),
					getBottom() + (int) (getHeight() * s));
		}else {
			setFrame(getLeft() + (int) (getWidth() * s),
					getTop() + (int) (getHeight() * s),
					getRight() - (int) (getWidth() * s),
					getBottom() - (int) (getHeight() * s));
		}
	}

	public void handleDrag(MotionEvent event) {
		long now = System.currentTimeMillis();
		// Events that come within 100 ms of the last handled one are dropped without updating
		// lastX or lastY, so the next handled move jumps by the whole distance covered since then.
		if ((now - 100) > lastEventTime) {
			// 100毫秒内只处理一次事件
			lastEventTime = now;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				currentY = event.getY();
				moveBy((int) (currentX - lastX), (int) (currentY - lastY));
				lastX = currentX;
				lastY = currentY;
				break;
			case MotionEvent.ACTION_UP:
				lastX = event.getX();
				lastY = event.getY();
				break;
			}
		}
	}

	public void handlePinch(MotionEvent event) {
		// Pointers 0 and 1 are read before the switch, so the event must carry at least two
		// pointers.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startSpan = (float) Math.sqrt(x * x + y * y);
			break;
		case MotionEvent.ACTION_MOVE:
			currentSpan = (float) Math.sqrt(x * x + y * y);
			// Only the sign of the change is used, and startSpan is reset after each step, so the
			// next move is compared with this one.
			float span = currentSpan - startSpan;
			if (span != 0) {
				if (span > 0) {
					scaleBy(scaleStep, 0);
				} else {
					scaleBy(scaleStep, 1);
				}
				startSpan = currentSpan;
			}
			break;
		}
	}
}
