/*
 * A single float, offsetY, is the only scroll state; drawing, the selected index and snapping are
 * all derived from it and itemHeight. Finger moves change offsetY directly within 0 to maxOffset.
 * On release, an OverScroller fling or a short snap animation takes over, driven frame by frame
 * from computeScroll, and snapToNearest finally aligns offsetY to a whole item. userScrolling is
 * set only by a finger down and cleared by the programmatic setters, so the listener fires only
 * after user gestures.
 */
package com.dalsaza.minsns.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择控件：中间一行为选中项，上下各露出几行。手指拖动或甩动后自动对齐到最近的一项，
 * 停稳后回调 LoopListener。用代码设置位置（setInitPosition、setCurrentPosition）不回调。
 */
public class LoopView extends View {

	/** 可见行数（奇数，中间一行为选中项） */
	private static final int VISIBLE_ITEMS = 7;
	/** 行高与文字大小之比 */
	private static final float LINE_SPACING = 2.0f;
	private static final float DEFAULT_TEXT_SIZE_SP = 16f;

	private static final int COLOR_CENTER = 0xff313131;
	private static final int COLOR_OUTER = 0xffafafaf;
	private static final int COLOR_DIVIDER = 0xffc5c5c5;

	private List<String> items = new ArrayList<String>();
	private LoopListener listener;

	private Paint textPaint;
	private Paint dividerPaint;
	private float textSize;
	private float itemHeight;

	/** 从第 0 项算起的滚动距离，选中项 = round(offsetY / itemHeight) */
	private float offsetY;
	/**
	 * Remembered so that setItems can apply it again when the list arrives after the position was
	 * set.
	 */
	private int initPosition;

	private OverScroller scroller;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	/**
	 * True from a finger down until the selection is reported; it gates notifySelected.
	 */
	private boolean userScrolling;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWheel();
	}

	/**
	 * 初始化画笔、滚动器和默认文字大小。
	 */
	public void initWheel() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(COLOR_DIVIDER);
		// Divider lines are one density-independent pixel thick.
		dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new OverScroller(getContext());
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		// Runs last because setTextSize needs textPaint and reads the current selection, which is
		// 0 while itemHeight is still 0.
		setTextSize(DEFAULT_TEXT_SIZE_SP);
	}

	/**
	 * 回到初始状态：停止滚动，选中第 0 项。
	 */
	public void reset() {
		scroller.forceFinished(true);
		userScrolling = false;
		initPosition = 0;
		offsetY = 0;
		invalidate();
	}

	public void setItems(List<String> items) {
		// Null becomes an empty list. Otherwise the caller's list object is kept as the field, not
		// copied.
		this.items = items == null ? new ArrayList<String>() : items;
		scroller.forceFinished(true);
		// Applies the saved initial position again, clamped to the new size: initPosition 10 with
		// 4 items selects index 3.
		offsetY = clampPosition(initPosition) * itemHeight;
		requestLayout();
		invalidate();
	}

	/**
	 * @param size 文字大小，单位 sp
	 */
	public void setTextSize(float size) {
		if (size <= 0) {
			return;
		}
		// Read before itemHeight changes, so the same item stays selected at the new height.
		int selected = getSelectedItem();
		// Converts sp to pixels. For example, 16 sp at a scaledDensity of 2 gives 32 px text and a
		// 64 px item height.
		textSize = size * getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(textSize);
		itemHeight = textSize * LINE_SPACING;
		offsetY = selected * itemHeight;
		requestLayout();
		invalidate();
	}

	public void setInitPosition(int position) {
		initPosition = position;
		setCurrentPosition(position);
	}

	public void setCurrentPosition(int position) {
		scroller.forceFinished(true);
		userScrolling = false;
		offsetY = clampPosition(position) * itemHeight;
		invalidate();
	}

	/**
	 * 当前选中项的位置。
	 */
	public int getSelectedItem() {
		if (itemHeight <= 0) {
			return 0;
		}
		// Rounds to the nearest item. offsetY 100 with itemHeight 64 is 1.56, which selects index
		// 2.
		return clampPosition(Math.round(offsetY / itemHeight));
	}

	public void setListener(LoopListener listener) {
		this.listener = listener;
	}

	private int clampPosition(int position) {
		// An empty list or a negative index maps to 0; an index past the end maps to the last
		// item.
		if (items.isEmpty() || position < 0) {
			return 0;
		}
		return Math.min(position, items.size() - 1);
	}

	private float maxOffset() {
		// Offset of the last item, which is 0 for an empty list or a one-item list.
		return Math.max(0, items.size() - 1) * itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Asks for exactly seven rows plus padding; with 64 px rows that is 448 px.
		int wanted = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// The dividers frame the centre row and are drawn even when the list is empty.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
		if (items.isEmpty() || itemHeight <= 0) {
			return;
		}
		float current = offsetY / itemHeight;
		// Draws one extra row beyond each edge. With current at 5, rows 0 through 10 are drawn.
		int first = Math.max(0, (int) Math.floor(current - VISIBLE_ITEMS / 2f - 1));
		int last = Math.min(items.size() - 1, (int) Math.ceil(current + VISIBLE_ITEMS / 2f + 1));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// drawText takes a baseline, so this offset centres the glyphs vertically on y.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = first; i <= last; i++) {
			float distance = Math.abs(i - current);
			float y = centerY + (i - current) * itemHeight;
			boolean center = distance < 0.5f;
			textPaint.setColor(center ? COLOR_CENTER : COLOR_OUTER);
			// 离中间越远字越小
			textPaint.setTextSize(textSize * Math.max(0.7f, 1f - 0.08f * distance));
			// Size shrinks by 0.08 per row of distance, floored at 0.7: three rows away gives 0.76
			// of full size, and four or more rows give 0.7.
			canvas.drawText(items.get(i), centerX, y + baseline, textPaint);
		}
		// Restores full size so the paint is not left at the last row's reduced size.
		textPaint.setTextSize(textSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty()) {
			// With no items, touches fall through to default View handling.
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			userScrolling = true;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up makes dy positive, which increases offsetY toward later items.
			float dy = lastTouchY - event.getY();
			lastTouchY = event.getY();
			offsetY = Math.max(0, Math.min(maxOffset(), offsetY + dy));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				// Velocity is negated because offsetY grows as the finger moves up. The fling is
				// bounded to the item range.
				scroller.fling(0, (int) offsetY, 0, -velocity, 0, 0, 0, (int) maxOffset());
				// If the scroller is already finished, computeScroll would not snap, so the snap
				// happens here.
				if (scroller.isFinished()) {
					snapToNearest();
				} else {
					invalidate();
				}
			} else {
				snapToNearest();
			}
			break;
		}
		return true;
	}

	private void snapToNearest() {
		int target = (int) (getSelectedItem() * itemHeight);
		// Within one pixel counts as aligned: offsetY is set exactly and the selection is
		// reported. Otherwise a 200 ms scroll runs, and computeScroll calls back here when it
		// ends.
		if (Math.abs(target - offsetY) < 1) {
			offsetY = target;
			invalidate();
			notifySelected();
		} else {
			scroller.startScroll(0, (int) offsetY, 0, (int) (target - offsetY), 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offsetY = scroller.getCurrY();
			invalidate();
			// Each finished fling or snap calls snapToNearest again, which ends the chain once
			// aligned.
			if (scroller.isFinished()) {
				snapToNearest();
			}
		}
	}

	private void notifySelected() {
		// Reports once per gesture and never for programmatic positioning, because those setters
		// clear userScrolling.
		if (userScrolling) {
			userScrolling = false;
			if (listener != null) {
				listener.onItemSelected(getSelectedItem());
			}
		}
	}
}
