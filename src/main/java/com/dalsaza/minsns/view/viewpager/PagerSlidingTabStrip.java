package com.dalsaza.minsns.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 PagerAdapter.getPageTitle），选中标签下方画指示条，
 * 随页面滑动而移动；点击标签切换页面。开启渐变后，标签文字颜色随滑动在选中色与普通色之间过渡。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private final PageListener pageListener = new PageListener();

	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int indicatorColor;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabTextSize;
	private int tabBackgroundResId = 0;
	private boolean shouldExpand = true;
	private boolean textAllCaps = false;

	private boolean gradientEnabled = true;
	private int selectedTextColor;
	private int normalTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab container to the visible width, so weighted tabs can share it when
		// shouldExpand is on.
		setFillViewport(true);
		// Without this the view would skip onDraw, and the indicator, underline and dividers would
		// never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Defaults in dp turned to px; at density 2.0 the indicator is 4 px high and scrollOffset
		// is 104 px.
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		underlineHeight = (int) (1 * density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (12 * density);
		scrollOffset = (int) (52 * density);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		selectedTextColor = getResources().getColor(R.color.color_appcommon_red2);
		normalTextColor = getResources().getColor(R.color.color_global_itemtext);
		// The indicator follows the selected text color unless the layout sets indicatorColor.
		indicatorColor = selectedTextColor;

		// Layout attributes override the defaults above; the two text colors cannot be set from
		// the layout.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
			indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, indicatorColor);
			underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_underlineColor, underlineColor);
			dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_dividerColor, dividerColor);
			indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, indicatorHeight);
			underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight, underlineHeight);
			dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding, dividerPadding);
			tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingLeftRight, tabPadding);
			tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabTextSize, tabTextSize);
			scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_scrollOffset, scrollOffset);
			tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_tabBackground, tabBackgroundResId);
			shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_shouldExpand, shouldExpand);
			textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_textAllCaps, textAllCaps);
			a.recycle();
		}
		// At least 1 px, so dividers stay visible on screens with density below 1.
		dividerPaint.setStrokeWidth(Math.max(1, density));
	}

	/**
	 * The pager must already have its adapter; otherwise this throws. setOnPageChangeListener
	 * replaces any listener already set on the pager.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(pageListener);
		// Starts from the pager's current page, so the indicator and selected color match before
		// any scroll.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		notifyDataSetChanged();
	}

	/**
	 * 按适配器重建全部标签。
	 */
	public void notifyDataSetChanged() {
		// Old tabs go first, so the tab count always equals adapter.getCount().
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = inflater.inflate(R.layout.view_pager_sliding_tab, tabsContainer, false);
			TextView title = (TextView) tab.findViewById(R.id.tv_tab_title);
			CharSequence text = adapter.getPageTitle(i);
			// A null title shows as empty text; textAllCaps upper-cases with the default locale.
			title.setText(text == null ? "" : (textAllCaps ? text.toString().toUpperCase() : text));
			final int position = i;
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			// shouldExpand gives every tab an equal share of the width; otherwise each tab is as
			// wide as its content.
			LinearLayout.LayoutParams lp = shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		// Runs after all tabs are added, because it styles existing children only.
		updateTabStyles();
		invalidate();
	}

	private TextView getTitle(int position) {
		View tab = tabsContainer.getChildAt(position);
		return tab == null ? null : (TextView) tab.findViewById(R.id.tv_tab_title);
	}

	/**
	 * Sets plain selected/normal colors, overwriting any gradient colors left from a scroll.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView title = getTitle(i);
			if (title == null) {
				continue;
			}
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			title.setTextColor(i == selectedPosition ? selectedTextColor : normalTextColor);
		}
	}

	/**
	 * 滑动过程中文字颜色渐变：当前页从选中色渐到普通色，下一页相反。
	 */
	private void updateGradient() {
		if (!gradientEnabled) {
			return;
		}
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView title = getTitle(i);
			if (title == null) {
				continue;
			}
			// Weight 1 is the selected color. With currentPosition 2 and offset 0.25, tab 2 gets
			// 0.75, tab 3 gets 0.25, all others 0.
			float weight = 0f;
			if (i == currentPosition) {
				weight = 1f - currentPositionOffset;
			} else if (i == currentPosition + 1) {
				weight = currentPositionOffset;
			}
			title.setTextColor(blend(normalTextColor, selectedTextColor, weight));
		}
	}

	/**
	 * Interpolates each ARGB channel linearly; a ratio in [0, 1] keeps every channel in 0..255.
	 * From 0xFF000000 to 0xFFFF0000 at 0.5, red is (int) (255 * 0.5) = 127, giving 0xFF7F0000.
	 */
	private static int blend(int from, int to, float ratio) {
		int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * ratio);
		int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * ratio);
		int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * ratio);
		int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * Puts the tab's left edge plus offset at scrollOffset px from the left. With tab left 300 and
	 * scrollOffset 104, scrollX is 196. The first tab at rest is not shifted, so it sits at 0.
	 */
	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		int newScrollX = tab.getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// No tabs means nothing to draw; drawing is also skipped in the layout editor.
		if (isInEditMode() || count == 0) {
			return;
		}
		int height = getHeight();

		// 指示条：在当前标签与下一标签之间按滑动比例插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between tabs at [0, 100] and [100, 250] with offset 0.5, the indicator spans [50, 175].
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// The underline is drawn afterwards, so it paints over the indicator's lowest
		// underlineHeight px.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底线
		rectPaint.setColor(underlineColor);
		// Spans the container's full width, which can exceed the visible width when the tabs
		// scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 标签间分隔线
		dividerPaint.setColor(dividerColor);
		// count - 1 dividers, one at the right edge of every tab but the last.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	public void setGradientEnabled(boolean enabled) {
		this.gradientEnabled = enabled;
		// Colors are reset to plain here; the new gradient setting only shows from the next
		// scroll.
		updateTabStyles();
	}

	/**
	 * @param textSize 标签文字大小，单位 sp
	 */
	public void setTextSize(int textSize) {
		// Converted from sp to px once; updateTabStyles applies it as px.
		this.tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics());
		updateTabStyles();
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the left one of the two pages in view; positionOffset is the fraction
			// scrolled toward the next.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// The strip scrolls along by the same fraction of the current tab's width.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			updateGradient();
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// At rest the strip snaps to the current tab with no partial offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// While the gradient is on, the next updateGradient overwrites these plain colors.
			updateTabStyles();
		}
	}
}
