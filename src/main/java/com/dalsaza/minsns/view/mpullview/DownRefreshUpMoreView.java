/*
 * Wraps one scrollable child, a list-type AdapterView or a ScrollView, with a header that is
 * pulled down to refresh and a footer that is pulled up to load more. Every touch passes through
 * dispatchTouchEvent. When the child sits at its top or bottom, vertical drags move this whole
 * layout with scrollTo at half the finger speed, and the rest are forwarded to the child. Header
 * and footer each keep an int state that the drag advances and that updateHeaderView and
 * updateFooterView turn into visible text and animations. On release a Scroller animates to rest,
 * either showing the header or footer and calling its listener, or back to zero. The refreshing
 * and loading states last until the owner calls onHeaderRefreshComplete, resetHeader or
 * resetFooter.
 */
package com.dalsaza.minsns.view.mpullview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.view.scrollview.ScaleProgressBar;

/**
 * The footer and the content child are set up only in onFinishInflate, so the layout is meant to
 * be inflated from XML with the scrollable child among its XML children.
 */
public class DownRefreshUpMoreView extends LinearLayout {

	// inner state for view's header
	private static final int HEADER_STATE_NORMAL = 11;
	/**
	 * RELEASE means the header has been dragged past its full height, so lifting the finger starts
	 * a refresh. REFRESHING blocks further pulls until resetHeader runs. DONE is the resting
	 * state.
	 */
	private static final int HEADER_STATE_RELEASE = 12;
	private static final int HEADER_STATE_REFRESHING = 13;
	private static final int HEADER_STATE_DONE = 14;

	// inner state for view's footer
	private static final int FOOTER_STATE_PULL = 21;
	/**
	 * The footer states follow the header's pattern: PULL while dragging below footerHeight,
	 * RELEASE beyond it, LOADING until resetFooter runs, IDLE at rest.
	 */
	private static final int FOOTER_STATE_RELEASE = 22;
	private static final int FOOTER_STATE_LOADING = 23;
	private static final int FOOTER_STATE_IDLE = 24;

	HeaderRefreshListener headerRefreshListener;
	FooterRefreshListener footerRefreshListener;
	/**
	 * Starts at DONE; the first pull moves it to NORMAL in updateHeaderState.
	 */
	private int headerState = HEADER_STATE_DONE;
	private int footerState = FOOTER_STATE_IDLE;
	private boolean headerReleased = false;
	/**
	 * Set when a pull falls back from RELEASE to PULL, so updateFooterView plays the flip-back
	 * arrow animation only in that case. The IDLE branch clears it.
	 */
	private boolean footerReleased = false;

	private View headerView, footerView;
	private TextView headerText;
	private TextView lastUpdatedText;
	private ImageView footerArrow;
	private TextView footerText;
	private ProgressBar footerProgressBar;

	/**
	 * Measured before layout in addHeaderView and used as the threshold between NORMAL and RELEASE
	 * and as the rest offset while refreshing.
	 */
	private int headerHeight;
	private int footerHeight;

	private RotateAnimation flipUpAnimation, flipDownAnimation;
	private RotateAnimation footerFlipUpAnimation, footerFlipDownAnimation;

	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	/**
	 * Whichever of adapterView or scrollView was found, with adapterView preferred. It receives
	 * the touch events this layout does not consume.
	 */
	private ViewGroup contentView;

	/**
	 * While set, canPullDown (or canPullUp for the footer) returns false, so no drag can reveal
	 * the hidden view.
	 */
	private boolean headerDisabled;
	private boolean footerDisabled;

	private LayoutInflater inflater;
	private HidKeyBoardListener hidKeyBoardListener = null;
	private ScaleProgressBar headerProgressBar;
	private TextView headerTipsText;
	private TextView headerLastUpdatedText;
	private AnimationDrawable headerAnimation;
	private ImageView headerProgressImage;

	/**
	 * Raw Y at ACTION_DOWN, used to drive the header progress bar by the total drag distance.
	 */
	private float downRawY;

	/**
	 * Raw Y of the previous event. Each move uses the difference from it, so the scroll follows
	 * incremental finger motion.
	 */
	private int lastMoveY;

	/**
	 * Locks a gesture to pulling the header or the footer once it starts. It is cleared on up or
	 * cancel.
	 */
	private int scrollDirection;
	private static final int DIRECTION_UP = -1;
	private static final int DIRECTION_DOWN = -2;
	private static final int NO_DIRECTION = 0;

	private static final long HANDLER_DELAY_MS = 200L;

	private Context context;

	public DownRefreshUpMoreView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Used by XML inflation, which later calls onFinishInflate to add the footer and locate the
	 * content child.
	 */
	public DownRefreshUpMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Creates the Scroller and four arrow rotation animations, then adds the header. Because the
	 * header is added in the constructor, before the inflater adds the XML children, it becomes
	 * child 0.
	 */
	private void init() {

		scroller = new Scroller(context);

		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		// Turns the footer arrow 180 degrees about its centre over 250 ms and keeps the end angle
		// (fillAfter) when the footer enters RELEASE. footerFlipDownAnimation turns it back.
		footerFlipUpAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		footerFlipUpAnimation.setInterpolator(new LinearInterpolator());
		footerFlipUpAnimation.setDuration(250);
		footerFlipUpAnimation.setFillAfter(true);

		footerFlipDownAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		footerFlipDownAnimation.setInterpolator(new LinearInterpolator());
		footerFlipDownAnimation.setDuration(250);
		footerFlipDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());

		addHeaderView();
	}

	/**
	 * Measures the header by hand, because it has no size before layout, and gives it a top margin
	 * of minus its height. It sits just above the layout's top and only appears when scrollY goes
	 * negative.
	 */
	private void addHeaderView() {
		headerView = inflater.inflate(R.layout.listview_common_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		// 在刷新的时候动画展示到的字样
		headerTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		headerLastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		lastUpdatedText = headerLastUpdatedText;
		headerProgressImage = (ImageView) headerView.findViewById(R.id.head_progressBar_img);

		// The cast assumes the image's drawable is an AnimationDrawable; any other drawable throws
		// ClassCastException here.
		headerAnimation = (AnimationDrawable) headerProgressImage.getDrawable();
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				headerHeight);
		params.topMargin = -headerHeight;
		headerProgressBar = (ScaleProgressBar) headerView.findViewById(R.id.head_scaleProgressBar);
		// The progress is set to the raw downward drag in pixels, so the bar fills after three
		// header heights. With a 60 px header, max is 180 and a 90 px drag shows half.
		headerProgressBar.setMax(headerHeight * 3);
		addView(headerView, params);
	}

	/**
	 * Appended after the XML children with no negative margin, so it lies below the content and is
	 * revealed when scrollY goes positive.
	 */
	private void addFooterView() {
		footerView = inflater.inflate(R.layout.refresh_layout_footer, this, false);
		footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				footerHeight);
		addView(footerView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added before findContentView counts children, so the count check includes
		// both header and footer.
		addFooterView();
		findContentView();
	}

	/**
	 * Scans every child. If there are several of one type, the last one wins, and an AdapterView
	 * takes precedence over a ScrollView. The loop accepts a match at any index.
	 */
	private void findContentView() {
		int childCount = getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		View child = null;
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) child;
			}
			if (child instanceof ScrollView) {
				scrollView = (ScrollView) child;
			}
		}
		if (adapterView != null) {
			contentView = adapterView;
		} else {
			contentView = scrollView;
		}
		// Runs after contentView is assigned, so contentView is null only when this throws.
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Measures a view that is not attached. Width comes from getChildMeasureSpec with a zero
	 * parent spec. Height is EXACTLY when the layout params give a positive height; otherwise it
	 * is UNSPECIFIED, so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * True only when the content is at its top and no refresh is running. For an AdapterView, an
	 * empty list counts as the top. A first item within 8 px of the top padding also counts: with
	 * padding 10 and item top 14, the gap is 4, so it passes.
	 */
	private boolean canPullDown() {
		if (headerState == HEADER_STATE_REFRESHING || headerDisabled) {
			return false;
		}
		if (adapterView != null) {
			View child = adapterView.getChildAt(0);
			if (child == null || adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
				return true;
			}
			int top = child.getTop();
			int padding = adapterView.getPaddingTop();

			if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
				return true;
			}
		}
		if (scrollView != null && scrollView.getScrollY()==0) {
			return true;
		}
		return false;
	}

	/**
	 * For an AdapterView, an empty list returns false here, unlike canPullDown. The bottom is
	 * reached when the last child's bottom fits in this layout's height and the last item is
	 * visible.
	 */
	private boolean canPullUp() {
		if (footerState == FOOTER_STATE_LOADING || footerDisabled) {
			return false;
		}
		if (adapterView != null) {
			View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
			if (lastChild == null) {
				return false;
			}
			if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
				return true;
			}
		}
		if (scrollView != null) {
			// 滚动到底部
			if (scrollView.getChildAt(0).getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A negative scrollY means the header is showing and a positive one the footer. With no
	 * direction set, nothing is scrolled and only a redraw is requested.
	 */
	private void onTouchRelease() {
		int scrollY = getScrollY();
		if (scrollDirection == DIRECTION_DOWN) {
			// 释放时刚好是显示出来headview
			if (Math.abs(scrollY) >= headerHeight) {
				// state为刷新中
				scroller.startScroll(0, scrollY, 0, -(scrollY + headerHeight), scrollDuration);
				startHeaderRefresh();
			} else {
				scroller.startScroll(0, scrollY, 0, -scrollY, scrollDuration);
				headerState = HEADER_STATE_DONE;
				updateHeaderView();
			}
		} else if (scrollDirection == DIRECTION_UP) {
			if (Math.abs(scrollY) >= footerHeight) {

				// Ends at footerHeight. From 130 with a 100 px footer, the delta is -30, so the
				// scroll ends at 100.
				scroller.startScroll(0, scrollY, 0, -(scrollY - footerHeight), scrollDuration);
				startFooterLoad();
			} else {
				scroller.startScroll(0, scrollY, 0, -scrollY, scrollDuration);
				footerState = FOOTER_STATE_IDLE;
				updateFooterView();
			}
		}
		// Triggers a draw, whose computeScroll call runs the Scroller animation started above.
		invalidate();
	}

	/**
	 * Tells whether the current event moved this layout instead of the content; it decides whether
	 * the event is forwarded.
	 */
	private boolean scrollConsumed = false;// 用于加载动画

	/**
	 * rotateAngle multiplies the drag by the integer 360 / 200, which is 1, so the angle equals
	 * the drag in pixels.
	 */
	private int pullScale = 200;
	private int rotateAngle = 0;
	private int rawDownY;

	/**
	 * Handles every event itself and always returns true, so this view keeps getting the whole
	 * gesture and decides per event whether the content sees it. canPullDown and canPullUp are
	 * read before this event changes anything.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean canPullDown = canPullDown();
		boolean canPullUp = canPullUp();
		// A snapshot from before this event lets the content get a single cancel on the event
		// where this layout takes over.
		boolean wasConsumed = scrollConsumed;
		int y = (int) ev.getRawY();
		ev.getY();
		int scrollY = getScrollY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			downRawY = ev.getRawY();

			lastMoveY = y;
			rawDownY = (int) ev.getRawY();
			scrollConsumed = false;
			if (hidKeyBoardListener != null) {
				hidKeyBoardListener.hideKeyBoard();
			}
			break;
	
		// No break: ACTION_UP also runs the ACTION_CANCEL release steps.
		case MotionEvent.ACTION_UP:
			rawDownY = 0;
		case MotionEvent.ACTION_CANCEL:
			onTouchRelease();
			rotateAngle = 0;
			scrollDirection = NO_DIRECTION;
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving makes the layout move half as far as the finger. From scrollY -40, a 10 px
			// downward move gives offset -45.
			int deltaY = y - lastMoveY;
			int rawY = (int) (ev.getRawY() - downRawY);

			if (rawY >= 0) {
				headerProgressBar.setProgress(rawY);
			} else {
				headerProgressBar.setProgress(0);
			}
			// Starts or continues a header pull only when the content is at its top and the
			// gesture is not already a footer pull. An offset that would reach zero or more snaps
			// to 0 and hands events back to the content.
			if (canPullDown && deltaY > 0 && scrollDirection != DIRECTION_UP) {
				// 用户是向下拉动

				scrollDirection = DIRECTION_DOWN;
				int offset = scrollY - deltaY / 2;
				if (offset < 0) {
					scrollConsumed = true;
					scrollTo(0, offset);
					updateHeaderState();
				} else {
					scrollConsumed = false;
					scrollTo(0, 0);
				}
			} else if (canPullDown && scrollDirection == DIRECTION_DOWN && scrollY != 0 && deltaY < 0) {
				// 用户是向上收缩, 且前面已经是下拉动作

				int offset = scrollY - deltaY / 2;
				if (offset < 0) {
					scrollConsumed = true;
					scrollTo(0, offset);
					updateHeaderState();
				} else {
					scrollConsumed = false;
					scrollTo(0, 0);
				}
				
			} else if (canPullUp && deltaY < 0) {
				// 用户是向上拉动
				scrollDirection = DIRECTION_UP;
				int offset = scrollY - deltaY / 2;
				if (offset > 0) {
					scrollConsumed = true;
					scrollTo(0, offset);
					updateFooterState();
				} else {
					scrollConsumed = false;
					scrollTo(0, 0);
				}
			} else if (canPullUp && scrollDirection == DIRECTION_UP && scrollY != 0 && deltaY > 0) {
				// 用户是向下收缩, 且前面已经是上拉动作
				int offset = scrollY - deltaY / 2;
				if (offset > 0) {
					scrollConsumed = true;
					scrollTo(0, offset);
					updateFooterState();
				} else {
					scrollConsumed = false;
					scrollTo(0, 0);
				}
			}
				rotateAngle = (int) (ev.getRawY() - rawDownY) * (360 / pullScale);
				// Updated on every move, even when no branch ran, so the next delta is always
				// measured from the latest position.
				lastMoveY = y;
			break;
		}
		// The content scrolls normally while the layout is not consumed. On the first consumed
		// event it gets a copied ACTION_CANCEL so it drops its own gesture. The copy is recycled
		// after dispatch.
		if (!scrollConsumed) {
			contentView.dispatchTouchEvent(ev);
		} else if (!wasConsumed) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			contentView.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		return true;
	}

	/**
	 * Moves between states only on a crossing of headerHeight and redraws the view only then.
	 * REFRESHING is never changed here.
	 */
	private void updateHeaderState() {
		int scrollY = getScrollY();
		if (Math.abs(scrollY) <= headerHeight && headerState == HEADER_STATE_DONE) {
			headerState = HEADER_STATE_NORMAL;
			updateHeaderView();
		} else if (Math.abs(scrollY) > headerHeight && headerState == HEADER_STATE_NORMAL) {
			headerState = HEADER_STATE_RELEASE;
			updateHeaderView();
		} else if (Math.abs(scrollY) <= headerHeight && headerState == HEADER_STATE_RELEASE) {
			headerState = HEADER_STATE_NORMAL;
			headerReleased = true;
			updateHeaderView();
		}
	}

	/**
	 * Mirrors updateHeaderState for the footer, compared against footerHeight.
	 */
	private void updateFooterState() {
		int scrollY = getScrollY();
		if (Math.abs(scrollY) <= footerHeight && footerState == FOOTER_STATE_IDLE) {
			footerState = FOOTER_STATE_PULL;
			updateFooterView();
		} else if (Math.abs(scrollY) > footerHeight && footerState == FOOTER_STATE_PULL) {
			footerState = FOOTER_STATE_RELEASE;
			updateFooterView();
		} else if (Math.abs(scrollY) <= footerHeight && footerState == FOOTER_STATE_RELEASE) {
			footerReleased = true;
			footerState = FOOTER_STATE_PULL;
			updateFooterView();
		}
	}

	/**
	 * NORMAL and RELEASE show the scale bar and differ only in the second text line. REFRESHING
	 * swaps the bar for the frame animation. DONE stops the animation and keeps the last texts.
	 */
	private void updateHeaderView() {
		switch (headerState) {
		case HEADER_STATE_NORMAL:
			headerProgressBar.setVisibility(View.VISIBLE);
			if (headerAnimation.isRunning()) {
				headerAnimation.stop();
			}
			headerProgressImage.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			headerTipsText.setText("品质生活 从这里开始");
			headerLastUpdatedText.setText("下拉可以刷新");
			break;
		case HEADER_STATE_RELEASE:

			if (headerAnimation.isRunning()) {
				headerAnimation.stop();
			}
			headerProgressImage.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.VISIBLE);
			headerTipsText.setText("品质生活 从这里开始");
			headerLastUpdatedText.setText("松开即可刷新");
			break;
		case HEADER_STATE_REFRESHING:

			headerProgressImage.setVisibility(View.VISIBLE);
			headerAnimation.start();
			headerProgressBar.setVisibility(View.GONE);
			headerTipsText.setText("品质生活 从这里开始");
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			headerLastUpdatedText.setText("正在刷新...");
			break;
		case HEADER_STATE_DONE:
			if (headerAnimation.isRunning()) {
				headerAnimation.stop();
			}
			headerProgressImage.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.VISIBLE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	private void doNothing(){}

	/**
	 * There is no default case, so an unknown state leaves the footer unchanged.
	 */
	private void updateFooterView() {
		switch (footerState) {
		case FOOTER_STATE_PULL:
			if (footerReleased) {
				footerArrow.startAnimation(footerFlipDownAnimation);
			}
			footerText.setText("上拉加载全部");
			break;
		case FOOTER_STATE_RELEASE:
			footerArrow.startAnimation(footerFlipUpAnimation);
			footerText.setText("松开即可加载");
			break;
		case FOOTER_STATE_LOADING:
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.INVISIBLE);
			footerText.setText("加载中...");
			footerProgressBar.setVisibility(View.VISIBLE);
			break;
		case FOOTER_STATE_IDLE:
			footerReleased = false;
			footerArrow.setVisibility(View.VISIBLE);
			footerText.setText("上拉加载全部");
			footerProgressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * The state is set before the listener runs, so canPullDown already returns false if the
	 * listener causes touches or layout passes.
	 */
	private void startHeaderRefresh() {
		headerState = HEADER_STATE_REFRESHING;
		updateHeaderView();
		// The header stays in the refreshing state until the listener's owner resets it.
		if (headerRefreshListener != null) {
			headerRefreshListener.onRefresh(this);
		}
	}

	/**
	 * LOADING makes canPullUp return false until resetFooter moves the state back to IDLE.
	 */
	private void startFooterLoad() {
		footerState = FOOTER_STATE_LOADING;
		updateFooterView();
		if (footerRefreshListener != null) {
			footerRefreshListener.onLoadMore(this);
		}
	}

	/**
	 * Animates scrollY back to 0 from any offset, which also hides a visible footer, and sets the
	 * header to DONE.
	 */
	public void resetHeader() {
		int scrollY = getScrollY();
		scroller.startScroll(0, scrollY, 0, -scrollY, scrollDuration);
		headerState = HEADER_STATE_DONE;
		updateHeaderView();
	}

	public void resetFooter() {
		int scrollY = getScrollY();
		scroller.startScroll(0, scrollY, 0, -scrollY, scrollDuration);
		footerState = FOOTER_STATE_IDLE;
		updateFooterView();
	}

	/**
	 * setLastUpdated runs first; resetHeader's DONE branch then makes the line visible again and
	 * leaves its text in place.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		resetHeader();
	}

	/**
	 * The string resource is used as a String.format pattern, with lastUpdated as its only
	 * argument. Null hides the line instead.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			// This writes to lastUpdatedText, which is the header's last-updated text view.
			lastUpdatedText.setVisibility(View.VISIBLE);
			String str = String.format(context.getResources().getString(R.string.pull_to_refresh_time_text),
					lastUpdated);
			lastUpdatedText.setText(str);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when the value changes. Disabling first animates the scroll back and resets the
	 * state, then hides the header.
	 */
	public void setHeaderDisabled(boolean disabled) {
		if (headerDisabled != disabled) {
			headerDisabled = disabled;
			if (disabled) {
				resetHeader();
				headerView.setVisibility(View.GONE);
			} else {
				headerView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setFooterDisabled(boolean disabled) {
		if (footerDisabled != disabled) {
			footerDisabled = disabled;
			if (disabled) {
				resetFooter();
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		}
	}

	private Scroller scroller;
	/**
	 * Used for every release and reset animation; it matches the arrow animations' 250 ms.
	 */
	private final int scrollDuration = 250;

	/**
	 * Called during drawing. While the Scroller runs, it applies the current Y and posts another
	 * redraw, and it stops once computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}

	public void setHidKeyBoardListener(HidKeyBoardListener hidKeyBoardListener) {
		this.hidKeyBoardListener = hidKeyBoardListener;
	}

	/**
	 * Called on every ACTION_DOWN when set.
	 */
	public interface HidKeyBoardListener {
		public void hideKeyBoard();
	}

	/**
	 * Called once when the footer enters LOADING; the receiver ends loading with resetFooter.
	 */
	public interface FooterRefreshListener {
		public void onLoadMore(DownRefreshUpMoreView view);
	}

	/**
	 * Called once when a refresh starts; the receiver ends it with onHeaderRefreshComplete or
	 * resetHeader.
	 */
	public interface HeaderRefreshListener {
		public void onRefresh(DownRefreshUpMoreView view);
	}

}
