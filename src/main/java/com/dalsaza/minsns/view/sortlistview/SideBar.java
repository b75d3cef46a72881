package com.dalsaza.minsns.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.R;

/**
 * 右侧字母索引条：手指按住或滑过某个字母时回调，并在提示框中放大显示该字母。
 */
public class SideBar extends View {

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;
	private TextView hintView;
	private OnLetterTouchedListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	void setOnLetterTouchedListener(OnLetterTouchedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float itemHeight = height / (float) LETTERS.length;
		paint.setTextSize(Math.min(itemHeight * 0.8f,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? getResources().getColor(R.color.color_appcommon_red2) : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = itemHeight * i + itemHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onLetterTouched(LETTERS[index]);
				}
				if (hintView != null) {
					hintView.setText(LETTERS[index]);
					hintView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	interface OnLetterTouchedListener {
		void onLetterTouched(String letter);
	}
}
