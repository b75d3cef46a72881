package com.dalsaza.minsns.view.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.dalsaza.minsns.R;

/**
 * 开关按钮：圆角底色在开（onColor）、关（offColor）之间过渡，圆形滑块左右移动。点击切换状态，
 * 状态变化通过 OnCheckedChangeListener 回调。
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	private int onColor = 0xff4cd864;
	private int offColor = 0xffe3e3e3;
	private int thumbColor = 0xffffffff;
	private int thumbMargin;
	private int defaultWidth;
	private int defaultHeight;

	/** 0 为关，1 为开 */
	private float progress;
	private ValueAnimator animator;

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		thumbMargin = (int) (2 * density);
		defaultWidth = (int) (50 * density);
		defaultHeight = (int) (30 * density);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
			onColor = ta.getColor(R.styleable.SwitchButton_onColor, onColor);
			offColor = ta.getColor(R.styleable.SwitchButton_offColor, offColor);
			thumbColor = ta.getColor(R.styleable.SwitchButton_thumbColor, thumbColor);
			thumbMargin = ta.getDimensionPixelSize(R.styleable.SwitchButton_thumb_margin, thumbMargin);
			ta.recycle();
		}
		setClickable(true);
		setButtonDrawable(null);
		progress = isChecked() ? 1f : 0f;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (!changed) {
			return;
		}
		float target = checked ? 1f : 0f;
		if (animator != null) {
			animator.cancel();
		}
		if (getWindowToken() == null) {
			progress = target;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(progress, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2f;

		paint.setColor(blend(offColor, onColor, progress));
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float thumbRadius = radius - thumbMargin;
		float thumbX = left + radius + (w - 2 * radius) * progress;
		paint.setColor(thumbColor);
		canvas.drawCircle(thumbX, top + radius, thumbRadius, paint);
	}

	private static int blend(int from, int to, float ratio) {
		int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * ratio);
		int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * ratio);
		int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * ratio);
		int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
