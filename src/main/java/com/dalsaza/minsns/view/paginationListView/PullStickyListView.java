/*
 * Turns a sticky-header list into one the user can drag down to refresh and drag up to load more,
 * and optionally reports left swipes on single items. onScroll records which rows are visible, and
 * onTouchEvent uses that to tell whether the top or bottom has been reached. During a drag,
 * onTouchEvent divides the drag distance by RATIO and uses the result to set the header or footer
 * padding. It also moves headState or footState from DONE to PULLING to RELEASE. On release, a
 * RELEASE state becomes REFRESHING and OnRefreshListener.onRefresh fires with isTop; the caller
 * must then call onRefreshComplete to hide both views again. Pull handling needs
 * setonRefreshListener; swipe detection needs setOnItemTouchLitener, and a shared VelocityTracker
 * feeds both onInterceptTouchEvent and onTouchEvent.
 */
package com.dalsaza.minsns.view.paginationListView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.view.scrollview.ScaleProgressBar;

/**
 * 可以上拉下拉的StickListView
 */

public class PullStickyListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {

	private static final String TAG = "PullStickyListView";

	/**
	 * Pull states shared by headState and footState; the drag moves them DONE, PULLING, RELEASE,
	 * and release moves RELEASE to REFRESHING.
	 */
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_DISABLED = 4;

	private static final int STATE_HIDDEN = 0;
	private static final int STATE_SHOWN = 1;
	private static final int STATE_LOADING = 2;

	private LinearLayout headerView;// 头布局
	private LinearLayout footerView;// 加载更多View

	private ImageView headImage;// 上拉提示图片
	private ProgressBar headProgressBar;// 下拉刷新菊花
	private TextView headTipsText;// 刷新提示要修改的地方
	private TextView headLastUpdatedText;// 下拉刷新提示下面的时间

	/**
	 * Drag resistance: every 3 px of finger travel reveals 1 px of header or footer, with integer
	 * division, so a 100 px drag shows 33 px.
	 */
	private final static int RATIO = 3;
	/**
	 * Measured once in initView, and used as the offset that hides both the header and the footer
	 * and as the pull threshold for each.
	 */
	private int headerHeight;
	private int headerWidth;
	private Context context;
	private LayoutInflater layoutInflater;
	private int firstVisibleItem;
	private int lastVisibleItem;
	private ImageView headProgressImage;
	private AnimationDrawable headProgressAnimation;
	private int headState;
	private int footState;
	/**
	 * Finger Y at the moment the list was at its top (headDownY) or bottom (footDownY); each pull
	 * distance is measured from it.
	 */
	private int headDownY;
	private int footDownY;
	private OnRefreshListener refreshListener;
	/**
	 * Stays false until setonRefreshListener is called, and every pull branch in onTouchEvent
	 * checks it.
	 */
	private boolean refreshEnabled;
	private boolean isTop = true;
	private int totalItemCount;
	private boolean loadInited;
	private StateChangedCallBack stateChangedCallBack;
	private ImageView footArrowImage;
	private boolean headTipsFlag;
	private boolean footTipsFlag;
	private ProgressBar footProgressBar;
	private TextView footTipsText;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/**
	 * Set by onFootNoMoreData and cleared by onFootLoadComplete; while true, foot pulls are
	 * ignored and the DONE footer stays hidden.
	 */
	private boolean footLoadStopped = false;
	private RotateAnimation footFlipUpAnimation;
	private RotateAnimation footFlipDownAnimation;
	private ScaleProgressBar headScaleProgressBar;
	private boolean footerEnabled = true;
	private boolean headerEnabled = true;
	private int headArrowRes = R.drawable.z_arrow_down;
	private int footArrowRes = R.drawable.z_arrow_down;
	private int textSize = 16;
	private int textColor = android.R.color.black;
	public boolean headPullEnabled = true;
	public boolean footPullEnabled = true;
	/**
	 * Marks that a pull anchor was taken during the current gesture, so the anchor is not moved
	 * again until ACTION_UP or ACTION_CANCEL clears the flag.
	 */
	private boolean headTouchStarted;
	private boolean footTouchStarted;

	// 按下时的坐标
	private int touchDownX = 0;
	private int touchDownY = 0;

	// 滚动状态监听
	private OnTouchScrollListener scrollStateListener;
	private swipe.SwipeHelper.OnItemSwipeListener itemTouchListener;//设置滑动事件监听器

	/**
	 * Holds raw screen Y on ACTION_DOWN, but the view-relative Y when a swipe listener is set; the
	 * header progress bar shows the drag measured from it.
	 */
	private float touchStartY;// 下拉刷新开始的getRawY()值

	// 速度追踪器
	private VelocityTracker velocityTracker;
	private View touchedItemView;
	/**
	 * Becomes false once onItemSwiped fires, and after that every ACTION_MOVE is swallowed.
	 */
	private boolean canScroll = true;
	/**
	 * After a swipe fires, the next ACTION_DOWN only clears this flag and leaves canScroll false;
	 * scrolling comes back on the press after that or through resetTouchState.
	 */
	private boolean swipeHandled = false;
	/**
	 * Swipe thresholds: leftward travel in pixels and leftward speed in pixels per second. Passing
	 * either one fires onItemSwiped.
	 */
	private int defaltMoveX = 300;
	private int defaltVelocity = 500;
	/**
	 * Holds ACTION_MOVE after the first move that gets past the swipe check, which stops later
	 * moves in the same gesture from starting a swipe.
	 */
	private int lastTouchAction = 0;

	public PullStickyListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public PullStickyListView(Context context, AttributeSet attribute) {
		super(context, attribute);
		this.context = context;
		initView(context);
	}

	public PullStickyListView(Context context, AttributeSet attribute, int defStyle) {
		super(context, attribute, defStyle);
		this.context = context;
		initView(context);
	}
	
	/**
	 * The flags are set before initView because initView reads them to decide whether to add the
	 * header and footer views; the other constructors keep the default of true.
	 */
	public PullStickyListView(Context context, boolean footerEnabled, boolean headerEnabled) {
		super(context);
		this.context = context;
		this.footerEnabled = footerEnabled;
		this.headerEnabled = headerEnabled;
		initView(context);
	}

	private void initView(Context context) {
		// 设置listview分割线高度
		setDividerHeight(0);
		// 隐藏掉listView原来的滑块
		setVerticalScrollBarEnabled(false);

		// 禁止越界滚动效果
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Lets child views inside rows take focus first, so focusable controls in items still
		// receive their touches.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

		layoutInflater = LayoutInflater.from(context);

		// 初始化头部
		headerView = (LinearLayout) layoutInflater.inflate(R.layout.listview_header, null);

		// 获取header组件
		headProgressImage = (ImageView) headerView.findViewById(R.id.head_progressBar_img);
		// The head progress image's drawable must be an AnimationDrawable, or this cast throws;
		// updateHeaderState starts and stops it.
		headProgressAnimation = (AnimationDrawable) headProgressImage.getDrawable();

		headTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		headLastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is measured by hand here, before any layout pass, so its height is known in
		// time to hide it with negative padding.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headScaleProgressBar = (ScaleProgressBar) headerView.findViewById(R.id.head_scaleProgressBar);
		// The maximum is six header heights, and the progress is set to the raw drag distance.
		// With a 60 px header, the bar fills at a 360 px drag.
		headScaleProgressBar.setMax(headerHeight * 6);

		// A top padding of minus the header height pushes the header's content above the list's
		// top edge until a pull reveals it.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		if (headerEnabled)
			addHeaderView(headerView, null, false);

		footerView = (LinearLayout) layoutInflater.inflate(R.layout.listview_footer, null);

		// 添加底栏
		footArrowImage = (ImageView) footerView.findViewById(R.id.foot_arrowImageView);
		footArrowImage.setMinimumWidth(70);
		footArrowImage.setMinimumHeight(50);
		footProgressBar = (ProgressBar) footerView.findViewById(R.id.foot_progressBar);
		footTipsText = (TextView) footerView.findViewById(R.id.foot_tipsTextView);
		// The footer is hidden the same way, with negative bottom padding, and it reuses the
		// header height rather than measuring the footer.
		footerView.setPadding(0, 0, 0, -1 * headerHeight);
		footerView.invalidate();

		if (footerEnabled)
			addFooterView(footerView, null, false);
		// The view registers itself so that onScroll keeps firstVisibleItem, lastVisibleItem and
		// totalItemCount current for the pull checks.
		setOnScrollListener(this);

		stateChangedCallBack = new HeaderStateCallback(this);

		// Arrow flips for the footer: a 250 ms turn to -180 degrees on entering RELEASE and a 200
		// ms turn back on returning to PULLING. fillAfter keeps the final angle.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// 初始化footer动画
		footFlipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		footFlipUpAnimation.setInterpolator(new LinearInterpolator());
		footFlipUpAnimation.setDuration(250);
		footFlipUpAnimation.setFillAfter(true);
		footFlipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		footFlipDownAnimation.setInterpolator(new LinearInterpolator());
		footFlipDownAnimation.setDuration(200);
		footFlipDownAnimation.setFillAfter(true);

		headState = STATE_DONE;
		refreshEnabled = false;

		footState = STATE_DONE;
		loadInited = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll-state change; the callback can be replaced through
		// setStateChangedCallBack and must not be null.
		stateChangedCallBack.onStateChanged();
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 开始触摸滑动时回调
			if (scrollStateListener != null) {
				scrollStateListener.onTouchScrollStart();
			}
			break;
		}
	}

	public interface OnTouchScrollListener {
		/**
		 * 开始触摸滑动的时候回调
		 */
		public void onTouchScrollStart();
	}

	public interface StateChangedCallBack {
		public void onStateChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One past the last visible index. With first 10, visible 5 and total 15 this gives 15,
		// equal to totalItemCount, which onTouchEvent reads as having reached the bottom.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean rst;
		if(itemTouchListener == null){
			rst = super.onInterceptTouchEvent(event);
		}else{
			// Only when a swipe listener is set: the velocity is sampled here as well, so a
			// horizontal drag can be recognised before a child row consumes it.
			trackVelocity(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				recycleVelocityTracker();
				break;

			case MotionEvent.ACTION_MOVE:
				// Returning true takes the gesture away from the row views when the horizontal
				// speed is greater than the vertical one and points left (negative X);
				// onTouchEvent then decides whether it counts as a swipe.
				if (itemTouchListener != null && Math.abs(getScrollVelocity()) > Math.abs(getScrollYVelocity()) && getScrollVelocity() < 0) {// 向左滑动且倾斜角小于45度
					return true;
				}

				break;
			default:
				break;
			}
			rst = super.onInterceptTouchEvent(event);
		}
		return rst;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Without a refresh listener or a swipe listener, the list's normal touch handling runs
		// unchanged.
		if (refreshEnabled || itemTouchListener != null) {// true代表设置了刷新监听或侧滑监听
			trackVelocity(ev);
			switch (ev.getAction()) {// 根据运动类型
				case MotionEvent.ACTION_DOWN: {
					// getRawY 相对屏幕Y
					touchStartY = ev.getRawY();

					if (itemTouchListener != null) {
						touchDownX = (int) ev.getX();
						touchDownY = (int) ev.getY();
						touchStartY = (int) ev.getY();

						// Finds the row under the finger and passes its child view to
						// onItemTouched; the adapter position minus the first visible position
						// gives the child index.
						int position = pointToPosition(touchDownX, touchDownY);
						// 按下位置有对应的item时通知监听器
						if (position != INVALID_POSITION) {
							touchedItemView = getChildAt(position - getFirstVisiblePosition());
							itemTouchListener.onItemTouched(touchedItemView);
						}
						if (swipeHandled) {
							swipeHandled = false;// 当按下时，没有处理滑动事件，通知系统滚动控件
						} else {
							canScroll = true;
						}
					}

					// If the list already shows its first row when the press starts, the header
					// pull is anchored at the press point; otherwise the anchor is taken later,
					// during ACTION_MOVE.
					if (firstVisibleItem == 0 && !headTouchStarted) {
						headTouchStarted = true;
						headDownY = (int) ev.getY();
					}

					if (lastVisibleItem == totalItemCount && !footTouchStarted) {

						footTouchStarted = true;
						footDownY = (int) ev.getY();
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {// 滑动过程中
					if(!canScroll){
						return true;
					}
					// Moves the header progress bar with the downward drag; an upward drag resets
					// it to zero.
					int diff = (int) (ev.getRawY() - touchStartY);
					if(diff >= 0){
						headScaleProgressBar.setProgress(diff);
					}else{
						headScaleProgressBar.setProgress(0);
					}
					int currentX = (int) ev.getX();
					// A left swipe is checked only before this gesture has recorded a move. Once a
					// move is recorded, vertical pulls take over.
					if (itemTouchListener != null && Math.abs(getScrollVelocity()) > Math.abs(getScrollYVelocity()) && getScrollVelocity() < 0 && lastTouchAction!= MotionEvent.ACTION_MOVE) {// 向左滑动且倾斜角小于45度
						// Example with the default thresholds of 300 and 500: a drag from x=500 to
						// x=250 at -400 px/s is still within both limits and is only consumed.
						// Reaching x=150 (-350 px) or going faster than -500 px/s fires
						// onItemSwiped.
						if (currentX - touchDownX >= -defaltMoveX && getScrollVelocity() >= -defaltVelocity) {// 没有超过限制距离且没有超过限制速度
							swipeHandled = false;
							canScroll = true;
							return true;
						} else {
							itemTouchListener.onItemSwiped(touchedItemView);// 由应用开发者实现滑动后的事件!
							swipeHandled = true;
							canScroll = false;
							return true;
						}

					}

					lastTouchAction = MotionEvent.ACTION_MOVE;
					
					/** 处理header **/
					int y = (int) ev.getY();
					// Takes the anchor late if the drag started in mid-list and only reached the
					// top now, so the pull distance counts from that point.
					if (!headTouchStarted) {// false代表没有滑到头部
						if (firstVisibleItem == 0) {
							headTouchStarted = true;
							headDownY = y;
						}
					}

					// Each block below reads the state left by the one before it, so a single move
					// event can pass through several states; setSelection(0) keeps the list pinned
					// at its top while the header grows.
					if (refreshEnabled && headState != STATE_REFRESHING && headTouchStarted && headState != STATE_DISABLED && headPullEnabled == true) {// LOADING中不处理
						if (headState == STATE_RELEASE) {
							setSelection(0);
							// Example with a 60 px header: a 150 px drag gives 150/3 = 50 px,
							// which is below 60, so a RELEASE header drops back to PULLING.
							if ((y - headDownY) / RATIO < headerHeight && y - headDownY > 0) {// RATIO是缩放比,下滑未超过header高度时,headState设置为STATE_PULLING，并更新headerView显示
								headState = STATE_PULLING;
								updateHeaderState();
							} else if (y - headDownY <= 0) {
								headState = STATE_DONE;
								updateHeaderState();
							}
						}

						if (headState == STATE_PULLING) {
							setSelection(0);
							// The state becomes RELEASE once the drag reaches three header
							// heights, for example 180 px with a 60 px header; headTipsFlag marks
							// the crossing.
							if ((y - headDownY) / RATIO >= headerHeight) {
								headState = STATE_RELEASE;
								headTipsFlag = true;
								updateHeaderState();
							} else if (y - headDownY <= 0) {
								headState = STATE_DONE;
								updateHeaderState();
							}
						}

						if (headState == STATE_DONE) {
							if (y - headDownY > 0) {
								headState = STATE_PULLING;
								// The tag holds the last-updated time in milliseconds, set by
								// setAdapter or onRefreshComplete; the label text changes only if
								// a tag is present.
								Object object = headLastUpdatedText.getTag();
								if (object != null) {
									long lastUpdateTime = (Long) object;
									headLastUpdatedText.setText("松开刷新...");
								}
								updateHeaderState();
							}
						}

						if (headState == STATE_PULLING) {
							// The top padding is -60 + 150/3 = -10 for a 60 px header after a 150
							// px drag, so all but 10 px of the header is showing.
							headerView.setPadding(0, -1 * headerHeight + (y - headDownY) / RATIO, 0, 0);
						}

						if (headState == STATE_RELEASE) {
							// In RELEASE the padding keeps growing past zero, so the header moves
							// further down the screen with the finger.
							headerView.setPadding(0, (y - headDownY) / RATIO - headerHeight, 0, 0);
						}
					}

					/** 处理加载更多 . */
					if (!footTouchStarted) {

						// Mirror of the header anchor: once the last row is visible, upward travel
						// from footDownY counts as a foot pull.
						if (lastVisibleItem == totalItemCount) {
							footTouchStarted = true;
							footDownY = y;
						}
					}

					if (refreshEnabled && !footLoadStopped && footState != STATE_REFRESHING && footTouchStarted && footState != STATE_DISABLED && footPullEnabled == true) {
						if (footState == STATE_RELEASE) {
							// Keeps the list pinned at its last row while the footer is being
							// pulled.
							setSelection(totalItemCount - 1);
							if ((footDownY - y) / RATIO < headerHeight && footDownY - y > 0) {
								footState = STATE_PULLING;
								updateFooterState();
							} else if (footDownY - y <= 0) {
								footState = STATE_DONE;
								updateFooterState();
							}
						}

						if (footState == STATE_PULLING) {
							setSelection(totalItemCount - 1);
							// The footer uses the header height as its threshold, so the upward
							// drag must reach three header heights before footState becomes
							// RELEASE.
							if ((footDownY - y) / RATIO >= headerHeight) {
								footState = STATE_RELEASE;
								footTipsFlag = true;
								updateFooterState();
							} else if (footDownY - y < 0) {
								footState = STATE_DONE;
								updateFooterState();
							}
						}

						if (footState == STATE_DONE) {
							if (footDownY - y > 0) {
								footState = STATE_PULLING;
								updateFooterState();
							}
						}

						// In PULLING, the bottom padding is changed only while the finger is level
						// with or below footDownY.
						if (footState == STATE_PULLING && footDownY - y <= 0) {
							footerView.setPadding(0, 0, 0, headerHeight + ((footDownY - y) * 1 / RATIO));
						}

						if (footState == STATE_RELEASE) {
							// Upward travel divided by RATIO, minus the header height, becomes the
							// footer's bottom padding; a 240 px pull with a 60 px header gives 80
							// - 60 = 20.
							footerView.setPadding(0, 0, 0, (footDownY - y) / RATIO - headerHeight);
						}
					}
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:{
					lastTouchAction = 0;
					// On release, a PULLING header snaps shut, and a RELEASE header enters
					// REFRESHING and calls the listener with isTop true. The footer below does the
					// same with false.
					if (headState != STATE_REFRESHING && headState != STATE_DISABLED) {
						if (headState == STATE_PULLING) {
							headState = STATE_DONE;
							updateHeaderState();
						}

						if (headState == STATE_RELEASE) {
							headState = STATE_REFRESHING;
							updateHeaderState();
							isTop = true;
							notifyRefresh(isTop);
						}
					}
					// Clearing these flags makes the next gesture take fresh anchors.
					headTouchStarted = false;
					headTipsFlag = false;

					if (footState != STATE_REFRESHING && footState != STATE_DISABLED) {
						if (footState == STATE_PULLING) {
							footState = STATE_DONE;
							updateFooterState();
						}

						if (footState == STATE_RELEASE) {
							footState = STATE_REFRESHING;
							updateFooterState();
							isTop = false;
							notifyRefresh(isTop);
						}
					}
					footTouchStarted = false;
					footTipsFlag = false;

					// 回收速度追踪器
					recycleVelocityTracker();

					if (!canScroll) {
						// Once a swipe has been handled, the event is rewritten as a cancel before
						// the list sees it, so the list does not treat it as a tap or a fling.
						ev.setAction(MotionEvent.ACTION_CANCEL);// 通知系统,不去处理事件
					}

					break;
				}

				default:
					break;
			}
		}
		return super.onTouchEvent(ev);

	}

	/**
	 * 根据headState更新header组件：进度条，提示文字，刷新动画图标，最近更新文字
	 */
	private void updateHeaderState() {
		switch (headState) {
		case STATE_RELEASE:

			headScaleProgressBar.setVisibility(View.VISIBLE);
			if (headProgressAnimation.isRunning()) {
				headProgressAnimation.stop();
			}
			headProgressImage.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);

			headTipsText.setText("品质生活 从这里开始");
			break;
		case STATE_PULLING:
			if (headProgressAnimation.isRunning()) {
				headProgressAnimation.stop();
			}
			headProgressImage.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			headScaleProgressBar.setVisibility(View.VISIBLE);

			if (headTipsFlag) {
				headTipsFlag = false;
				headTipsText.setText("品质生活 从这里开始");
			} else {
				headTipsText.setText("品质生活 从这里开始");
			}
			break;
		case STATE_REFRESHING:
			// Zero padding shows the whole header while a refresh is running; DONE puts back the
			// negative padding that hides it.
			headerView.setPadding(0, 0, 0, 0);
			headProgressImage.setVisibility(View.VISIBLE);
			headProgressAnimation.start();
			headScaleProgressBar.setVisibility(View.GONE);
			headTipsText.setText("正在刷新...");
			headLastUpdatedText.setVisibility(View.VISIBLE);

			// Stamps the current time at the moment loading starts.
			headLastUpdatedText.setText("最近更新:" + DateUtils.getCurrentTime());
			break;
		case STATE_DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			if (headProgressAnimation.isRunning()) {
				headProgressAnimation.stop();
			}
			headProgressImage.setVisibility(View.GONE);
			headScaleProgressBar.setVisibility(View.VISIBLE);
			headTipsText.setText("下拉刷新");
			headLastUpdatedText.setVisibility(View.VISIBLE);
			break;

		}
	}

	private void updateFooterState() {

		switch (footState) {
		case STATE_RELEASE:
			footArrowImage.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footTipsText.setVisibility(View.VISIBLE);

			footArrowImage.clearAnimation();
			// The arrow flips up on entering RELEASE; PULLING flips it back down only when
			// footTipsFlag shows it came from RELEASE.
			footArrowImage.startAnimation(footFlipUpAnimation);
			footTipsText.setText("松开加载");
			break;
		case STATE_PULLING:
			footProgressBar.setVisibility(View.GONE);
			footTipsText.setVisibility(View.VISIBLE);

			footArrowImage.setVisibility(View.INVISIBLE);
			footArrowImage.clearAnimation();
			footArrowImage.setVisibility(View.VISIBLE);

			if (footTipsFlag) {
				footTipsFlag = false;
				footArrowImage.clearAnimation();
				footArrowImage.startAnimation(footFlipDownAnimation);
				footTipsText.setText("上拉加载更多");
			} else {
				footTipsText.setText("上拉加载更多");
			}
			break;
		case STATE_REFRESHING:
			// Zero bottom padding keeps the footer and its progress bar in view until loading
			// completes.
			footerView.setPadding(0, 0, 0, 0);
			footProgressBar.setVisibility(View.VISIBLE);
			footArrowImage.clearAnimation();
			footArrowImage.setVisibility(View.GONE);
			footTipsText.setText("正在加载...");
			break;
		case STATE_DONE:
			// In DONE the footer is shown only when both foot pulls and refresh are enabled and
			// more data remains. Otherwise it is hidden with negative padding.
			if (footPullEnabled && refreshEnabled && !footLoadStopped) {
				footerView.setPadding(0, 0, 0, 0);
			} else {
				footerView.setPadding(0, 0, 0, -1 * headerHeight);
			}
			footArrowImage.setVisibility(View.INVISIBLE);
			footTipsText.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);

			footArrowImage.clearAnimation();
			// Restores the arrow image each time the footer returns to DONE.
			footArrowImage.setImageResource(footArrowRes);
			footTipsText.setText("上拉加载更多");
			break;
		}
	}

	/**
	 * @Description: 设置是否禁止手势动作
	 * @param headPullEnabled
	 * @param footPullEnabled
	 */
	public void setPullEnabled(boolean headPullEnabled, boolean footPullEnabled) {
		this.headPullEnabled = headPullEnabled;
		this.footPullEnabled = footPullEnabled;
	}

	/**
	 * 设置刷新回调接口并启用下拉刷新
	 * @param refreshListener
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// This is the only place refreshEnabled becomes true, so header and footer pulls do
		// nothing until a listener is set.
		refreshEnabled = true;
	}

	/**
	 * 加载完毕后更新header组件和footer组件
	 */
	public void onRefreshComplete() {
		// Both sides return to DONE whichever one started the load, and both views are redrawn.
		// The new timestamp is stored on the label's tag, which the header reads on its next pull.
		headState = STATE_DONE;
		footState = STATE_DONE;
		long currentTime = System.currentTimeMillis();
		headLastUpdatedText.setTag(Long.valueOf(currentTime));
		updateHeaderState();
		updateFooterState();

	}

	/**
	 * 加载新数据前先执行回调
	 * @param isTop 从顶部(下拉)还是从底部(上拉)
	 */
	private void notifyRefresh(boolean isTop) {
		if (refreshListener != null) {
			refreshListener.onRefresh(isTop);
		}
	}

	/**
	 * 设置测量参考值然后根据参考值测量子View的宽，高
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so a MATCH_PARENT width is measured
		// without a limit.
		int childWidthSpecSize = ViewGroup.getChildMeasureSpec(0, 0, p.width);

		int LpHeight = p.height;
		int childHeightSpec;
		// A fixed layout height is measured exactly; WRAP_CONTENT or MATCH_PARENT heights are
		// measured UNSPECIFIED, so the header gets its natural content height.
		if (LpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(LpHeight, MeasureSpec.EXACTLY);// 最普通的一种MeasureSpec呈现方式
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpecSize, childHeightSpec);// 测量时对一些参考值进行计算(MeasureSpec)

	}

	public void setAdapter(BaseAdapter adapter) {
		// Gives the header a last-updated time for the first data load, before any pull has
		// happened.
		headLastUpdatedText.setTag(Long.valueOf(System.currentTimeMillis()));
		headLastUpdatedText.setText("最近更新:" + DateUtils.getCurrentTime());
		super.setAdapter(adapter);
	}

	/**
	 * @Description 设置当前是从顶部还是从底部加载
	 * @param headOrFoot
	 */
	public void setIsTop(boolean headOrFoot) {
		// Only sets the field; every release that starts a load overwrites it and passes its own
		// value to notifyRefresh.
		this.isTop = headOrFoot;
	}

	/**
	 * @Description 完成加载刷新
	 */
	public void onFootLoadComplete() {
		// Allows foot pulls again and redraws the footer, which is shown again in DONE when pulls
		// and refresh are both enabled.
		footLoadStopped = false;
		updateFooterState();
	}

	/**
	 * @Description 全部加载完毕
	 */
	public void onFootNoMoreData() {
		// Sets footLoadStopped, which hides the footer and stops further foot pulls until
		// onFootLoadComplete is called.
		footLoadStopped = true;
		updateFooterState();
	}

	public interface OnRefreshListener {

		public void onRefresh(boolean isTop);

	}

	/**
	 * 追踪按下事件的速度
	 *
	 * @param event
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			// The tracker is created lazily and shared by onInterceptTouchEvent and onTouchEvent
			// until an ACTION_UP recycles it.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * 回收事件计算器
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 获取水平方向的速度
	 *
	 * @return 速度
	 */
	private int getScrollVelocity() {
		// A unit of 1000 gives pixels per second; a negative X value means a leftward movement.
		// trackVelocity must run first in the same event, otherwise the tracker is null.
		velocityTracker.computeCurrentVelocity(1000);
		return (int) velocityTracker.getXVelocity();
	}

	/**
	 * 获取竖直方向的速度
	 *
	 * @return 速度
	 */
	private int getScrollYVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		return (int) velocityTracker.getYVelocity();
	}

	/**
	 * 设置item侧滑事件监听
	 */
	public void setOnItemTouchLitener(swipe.SwipeHelper.OnItemSwipeListener itemTouchLitener) {
		this.itemTouchListener = itemTouchLitener;
	}

	public int getDefaltMoveX() {
		return defaltMoveX;
	}

	public void setDefaltMoveX(int defaltMoveX) {
		this.defaltMoveX = defaltMoveX;
	}

	public int getDefaltVelocity() {
		return defaltVelocity;
	}

	public void setDefaltVelocity(int defaltVelocity) {
		this.defaltVelocity = defaltVelocity;
	}

	/**
	 * Clears the state left by a handled swipe so that the next gesture can scroll straight away.
	 */
	public void resetTouchState() {
		canScroll = true;
		swipeHandled = false;
	}

	public void setStateChangedCallBack(StateChangedCallBack stateChangedCallBack) {
		this.stateChangedCallBack = stateChangedCallBack;
	}

	public void setOnScrollStateListener(OnTouchScrollListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

}
