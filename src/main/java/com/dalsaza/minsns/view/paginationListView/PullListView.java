/*
 * Turns a swipe-menu list into a pull-to-refresh list: touches drive one state machine for the
 * header while the first row is showing and one for the footer while the last row is showing, with
 * finger travel divided by 3 moving the header's top padding or the footer's bottom padding.
 * Releasing past the threshold sets the state to refreshing and calls RefreshListener with true
 * for the header or false for the footer; the caller returns both to done with resetState. Pull
 * handling runs only after setOnRefreshListener. With a swipe listener set, fast leftward moves
 * become item swipes and block pulling for that gesture.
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

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.view.scrollview.ScaleProgressBar;
import com.dalsaza.minsns.view.swipview.SwipeMenuListView;

import swipe.SwipeHelper;

/**
 * 下拉刷新列表
 */
public class PullListView extends SwipeMenuListView implements AbsListView.OnScrollListener {
    private static final String LISTVIEW_TAG = "listview";

    /**
     * 松开刷新
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    /**
     * 下拉刷新（继续拉）
     */
    private static final int STATE_PULL_TO_REFRESH = 1;
    /**
     * 正在刷新
     */
    private static final int STATE_REFRESHING = 2;
    /**
     * 完成，隐藏
     */
    private static final int STATE_DONE = 3;

    private static final int STATE_LOADING = 4;
    /**
     * 手指滑动距离与padding变化的比例
     */
    private static final int RATIO = 3;

    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_SWIPE = 1;
    private static final int TOUCH_MODE_SLIDER_SCROLL = 2;

    private int textColor = android.R.color.black;
    private int textSize = 16;

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private TextView footTipsTextView;
    private ImageView headArrow;
    private ProgressBar headProgressSpinner;
    private ImageView headProgressImage;
    private AnimationDrawable headerAnimation;
    private ImageView footArrow;
    private ProgressBar footProgressBar;
    private RotateAnimation headerRotateUp;
    private RotateAnimation headerRotateDown;
    private RotateAnimation footerRotateUp;
    private RotateAnimation footerRotateDown;

    private ScaleProgressBar headerProgressBar;

    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    /**
     * Set once per gesture when the list reaches its top or bottom edge, together with the Y from
     * which pull distance is measured; both are cleared on release.
     */
    private boolean headerAtTop;
    private boolean footerAtBottom;

    /**
     * Measured once in initView; it sets the header's hide offset, the footer's hide offset and
     * the release threshold for both pulls.
     */
    private int headerHeight;
    private int headerWidth;
    /**
     * Cached from onScroll; the counts include header and footer rows, so lastVisibleEnd equals
     * totalItemCount exactly when the last row is on screen.
     */
    private int firstVisibleItem;
    private int lastVisibleEnd;
    private int totalItemCount;
    private int headerState;
    private int footerState;
    private int headerStartY;
    private int footerStartY;
    private float touchStartRawY;

    /**
     * Set on entering the release state; updateFooterState uses footerReadyToLoad to play the
     * arrow's rotate-down animation once when the user drags back to the pull state.
     */
    private boolean headerReadyToRefresh;
    private boolean footerReadyToLoad;
    private boolean isHeaderRefresh = true;
    private boolean footerLoadFinished = false;
    /**
     * Read on every move event, so a change takes effect on the next move without resetting the
     * current states.
     */
    public boolean pullDownEnabled = true;
    public boolean pullUpEnabled = true;

    /**
     * Gate for all pull and swipe logic in onTouchEvent; it stays false until setOnRefreshListener
     * is called.
     */
    private boolean refreshEnabled;
    private boolean footerLoading;
    private RefreshListener refreshListener;
    private ScrollStateListener scrollStateListener;
    private ScrollBeginListener scrollBeginListener;

    /**
     * 水平滑动相关部分
     */
    private SwipeHelper.OnItemSwipeListener swipeListener;

    /**
     * Leftward travel in pixels and leftward speed in pixels per second; exceeding either one
     * triggers an item swipe.
     */
    private int swipeThreshold = 300;
    private int swipeVelocity = 500;
    /**
     * Becomes SLIDER_SCROLL once a move is handled as a vertical pull, after which leftward swipes
     * are ignored until the finger lifts and the mode goes back to idle.
     */
    private int touchMode = TOUCH_MODE_IDLE;

    private View touchedChild;
    private int touchX = 0;
    private int touchY = 0;
    private VelocityTracker velocityTracker;

    /**
     * A swipe sets allowPullScroll false and swipeMenuOpen true; the next down only clears
     * swipeMenuOpen, so that gesture is swallowed too, and pulling comes back on the down after
     * that or through resetSwipe.
     */
    private boolean allowPullScroll = true;
    private boolean swipeMenuOpen = false;

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PullListView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * The flags have to be set before initView, which reads them to decide whether to attach the
     * header and footer.
     */
    public PullListView(Context context, boolean footerEnabled, boolean headerEnabled) {
        super(context);
        this.context = context;
        this.footerEnabled = footerEnabled;
        this.headerEnabled = headerEnabled;
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setSelector(android.R.color.transparent);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so measureView falls back to match-parent width and
        // wrap-content height layout params.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.listview_common_header_pulllistview, null);

        headProgressImage = (ImageView) headerLayout.findViewById(R.id.head_progressBar_img);
        headerAnimation = (AnimationDrawable) headProgressImage.getDrawable();

        // Measured before any layout pass so headerHeight is already known for the padding and
        // thresholds set below.
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        headerWidth = headerLayout.getMeasuredWidth();

        headerProgressBar = (ScaleProgressBar) headerLayout.findViewById(R.id.head_scaleProgressBar);
        // Progress follows raw finger travel, so the bar fills at six header heights, twice the
        // travel that arms a refresh; with a 100px header, max is 600 and release is armed at 300.
        headerProgressBar.setMax(headerHeight * 6);

        // A negative top padding equal to its own height pushes the header fully out of view above
        // the first row.
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();

        if (headerEnabled) {
            addHeaderView(headerLayout, null, false);
        }

        footerLayout = (LinearLayout) inflater.inflate(R.layout.listview_footer, null);
        footArrow = (ImageView) footerLayout.findViewById(R.id.foot_arrowImageView);
        footArrow.setMinimumWidth(70);
        footArrow.setMinimumHeight(50);
        footProgressBar = (ProgressBar) footerLayout.findViewById(R.id.foot_progressBar);

        footTipsTextView = (TextView) footerLayout.findViewById(R.id.foot_tipsTextView);

        // The footer is tucked away the same way but offset by the header's height, since the
        // footer itself is never measured.
        footerLayout.setPadding(0, 0, 0, -1 * headerHeight);
        footerLayout.invalidate();

        if (footerEnabled) {
            addFooterView(footerLayout, null, false);
        }

        setOnScrollListener(this);

        // The default no-op listener lets onScrollStateChanged call it with no null check.
        scrollStateListener = new EmptyScrollStateListener(this);

        // Arrow flips: "up" turns 0 to -180 degrees in 250 ms, "down" turns back in 200 ms, and
        // fillAfter keeps the final angle after the animation ends.
        headerRotateUp = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        headerRotateUp.setInterpolator(new LinearInterpolator());
        headerRotateUp.setDuration(250);
        headerRotateUp.setFillAfter(true);
        headerRotateDown = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        headerRotateDown.setInterpolator(new LinearInterpolator());
        headerRotateDown.setDuration(200);
        headerRotateDown.setFillAfter(true);
        footerRotateUp = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        footerRotateUp.setInterpolator(new LinearInterpolator());
        footerRotateUp.setDuration(250);
        footerRotateUp.setFillAfter(true);
        footerRotateDown = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        footerRotateDown.setInterpolator(new LinearInterpolator());
        footerRotateDown.setDuration(200);
        footerRotateDown.setFillAfter(true);
        // Both machines start done and refreshEnabled starts false, so touches reach the
        // superclass untouched until a refresh listener is set.
        headerState = STATE_DONE;
        refreshEnabled = false;
        footerState = STATE_DONE;
        footerLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Called on every state change, before the switch, so a replacement listener sees idle and
        // fling changes as well.
        scrollStateListener.onScrollStateChange();
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (scrollBeginListener != null) {
                    scrollBeginListener.onScrollBegin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible index: if the first visible row is 5 and 10 are visible, this
        // is 15, and a totalItemCount of 15 means the bottom is reached.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a swipe listener, interception is left entirely to the superclass.
        if (swipeListener == null) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // The tracker has to be fed before the switch, because getXVelocity and getYVelocity
            // read it.
            trackVelocity(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (swipeListener != null) {
                        // 向左的水平滑动由本控件处理
                        boolean isScrollHorizontal = Math.abs(getXVelocity()) > Math.abs(getYVelocity());
                        if (isScrollHorizontal && getXVelocity() < 0) {
                            // Returning true takes the gesture away from the child rows, so
                            // onTouchEvent handles the leftward swipe.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The tracker is released on up so the next gesture starts with no old
                    // samples.
                    recycleVelocityTracker();
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            trackVelocity(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start point for the header progress bar; when a swipe listener is set, it is
                    // replaced just below by the view-relative Y.
                    touchStartRawY = event.getRawY();
                    if (swipeListener != null) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touchStartRawY = (int) event.getY();
                        // getChildAt counts only attached children, so the adapter position is
                        // shifted by the first visible position to find the touched row.
                        int touchPosition = pointToPosition(touchX, touchY);
                        if (touchPosition != INVALID_POSITION) {
                            touchedChild = getChildAt(touchPosition - getFirstVisiblePosition());
                            swipeListener.onItemTouched(touchedChild);
                        }
                        if (swipeMenuOpen) {
                            swipeMenuOpen = false;
                        } else {
                            allowPullScroll = true;
                        }
                    }
                    // Pull measurement is armed at touch-down only if the list is already at its
                    // top; headerStartY is the point from which drag distance is taken.
                    if (firstVisibleItem == 0 && !headerAtTop) {
                        headerAtTop = true;
                        headerStartY = (int) event.getY();
                    }
                    if (lastVisibleEnd == totalItemCount && !footerAtBottom) {
                        footerAtBottom = true;
                        footerStartY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resets the mode so the next gesture can detect a swipe again.
                    touchMode = TOUCH_MODE_IDLE;
                    // On release, a header still in the pull state collapses to done, while one in
                    // the release state starts refreshing and tells the listener with true;
                    // refreshing and loading states are left alone, so a second release cannot
                    // notify twice.
                    if (headerState != STATE_REFRESHING && headerState != STATE_LOADING) {
                        if (headerState == STATE_DONE) {
                        }
                        if (headerState == STATE_PULL_TO_REFRESH) {
                            headerState = STATE_DONE;
                            updateHeaderState();
                        }
                        if (headerState == STATE_RELEASE_TO_REFRESH) {
                            headerState = STATE_REFRESHING;
                            updateHeaderState();
                            isHeaderRefresh = true;
                            notifyHeaderRefresh(isHeaderRefresh);
                        }
                    }
                    headerAtTop = false;
                    headerReadyToRefresh = false;
                    // The footer follows the same rule, but tells the listener with false so it
                    // can load more instead of refreshing.
                    if (footerState != STATE_REFRESHING && footerState != STATE_LOADING) {
                        if (footerState == STATE_DONE) {
                        }
                        if (footerState == STATE_PULL_TO_REFRESH) {
                            footerState = STATE_DONE;
                            updateFooterState();
                        }
                        if (footerState == STATE_RELEASE_TO_REFRESH) {
                            footerState = STATE_REFRESHING;
                            updateFooterState();
                            isHeaderRefresh = false;
                            notifyHeaderRefresh(isHeaderRefresh);
                        }
                    }
                    footerAtBottom = false;
                    footerReadyToLoad = false;
                    recycleVelocityTracker();
                    // When a swipe menu has blocked pulling, the up event is rewritten as a cancel
                    // so the superclass does not treat it as a click on the row.
                    if (!allowPullScroll) {
                        event.setAction((MotionEvent.ACTION_CANCEL));
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (allowPullScroll) {
                        // Progress equals downward raw travel, clamped at 0 when the finger is
                        // above its start.
                        int headerRawMoveY = (int) (event.getRawY() - touchStartRawY);
                        if (headerRawMoveY >= 0) {
                            headerProgressBar.setProgress(headerRawMoveY);
                        } else {
                            headerProgressBar.setProgress(0);
                        }
                        int touchMx = (int) event.getX();
                        if (swipeListener != null) {
                            // With a threshold of 300, a finger 320px left of its down point, or
                            // moving left faster than swipeVelocity, opens the swipe; a slower,
                            // shorter leftward move is still consumed but leaves pulling enabled.
                            boolean isScrollHorizontal = Math.abs(getXVelocity()) > Math.abs(getYVelocity());
                            if (isScrollHorizontal && getXVelocity() < 0 && touchMode != TOUCH_MODE_SLIDER_SCROLL) {
                                if (touchMx - touchX < -swipeThreshold || getXVelocity() < -swipeVelocity) {
                                    swipeListener.onItemSwiped(touchedChild);
                                    swipeMenuOpen = true;
                                    allowPullScroll = false;
                                    return true;
                                } else {
                                    swipeMenuOpen = false;
                                    allowPullScroll = true;
                                    return true;
                                }
                            }
                        }
                        // From here on the gesture counts as vertical, so later leftward moves in
                        // it no longer open a swipe.
                        touchMode = TOUCH_MODE_SLIDER_SCROLL;
                        int scrollY = (int) event.getY();
                        // 显示到最上的再往下滑拉动
                        if (headerAtTop || firstVisibleItem == 0) {
                            if (!headerAtTop) {
                                headerAtTop = true;
                                headerStartY = scrollY;
                            }

                            // With d = scrollY - headerStartY and a 100px header: d=150 gives the
                            // pull state, d=300 (d/3 >= 100) gives release, dragging back to d=200
                            // returns to pull, and d<=0 goes to done; setSelection(0) keeps the
                            // top row pinned while the header grows.
                            if (headerState != STATE_REFRESHING && headerAtTop && headerState != STATE_LOADING) {
                                if (pullDownEnabled) {
                                    if (headerState == STATE_RELEASE_TO_REFRESH) {
                                        // 根据手指滑动距离显示下拉刷新或松开刷新，并修改状态
                                        setSelection(0);
                                        if ((scrollY - headerStartY) / 3 < headerHeight && scrollY - headerStartY > 0) {
                                            headerState = STATE_PULL_TO_REFRESH;
                                            updateHeaderState();
                                        } else if (scrollY - headerStartY <= 0) {
                                            headerState = STATE_DONE;
                                            updateHeaderState();
                                        }
                                    }
                                    if (headerState == STATE_PULL_TO_REFRESH) {
                                        setSelection(0);
                                        if ((scrollY - headerStartY) / 3 >= headerHeight) {
                                            headerState = STATE_RELEASE_TO_REFRESH;
                                            headerReadyToRefresh = true;
                                            updateHeaderState();
                                        } else if (scrollY - headerStartY <= 0) {
                                            headerState = STATE_DONE;
                                            updateHeaderState();
                                        }
                                    }
                                    if (headerState == STATE_DONE && scrollY - headerStartY > 0) {
                                        headerState = STATE_PULL_TO_REFRESH;
                                        updateHeaderState();
                                    }
                                    // 根据滑动距离调整头部的padding
                                    if (headerState == STATE_PULL_TO_REFRESH) {
                                        // With a 100px header, d=240 gives top padding -100+80 =
                                        // -20 (20px still hidden); in the release state, d=330
                                        // gives +10, a gap above the header.
                                        headerLayout.setPadding(0, -1 * headerHeight + (scrollY - headerStartY) / 3, 0, 0);
                                    }
                                    if (headerState == STATE_RELEASE_TO_REFRESH) {
                                        headerLayout.setPadding(0, (scrollY - headerStartY) / 3 - headerHeight, 0, 0);
                                    }
                                }
                            }
                        }
                        // The footer can also be armed mid-gesture, once the last row comes into
                        // view.
                        if (!footerAtBottom && lastVisibleEnd == totalItemCount) {
                            footerAtBottom = true;
                            footerStartY = scrollY;
                        }
                        // Mirror of the header, with d = footerStartY - scrollY measuring upward
                        // travel against the same headerHeight threshold;
                        // setSelection(totalItemCount - 1) keeps the last row in view.
                        if (footerState != STATE_REFRESHING && footerAtBottom && footerState != STATE_LOADING) {
                            if (pullUpEnabled) {
                                if (footerState == STATE_RELEASE_TO_REFRESH) {
                                    setSelection(totalItemCount - 1);
                                    if ((footerStartY - scrollY) / 3 < headerHeight && footerStartY - scrollY > 0) {
                                        footerState = STATE_PULL_TO_REFRESH;
                                        updateFooterState();
                                    } else if (footerStartY - scrollY <= 0) {
                                        footerState = STATE_DONE;
                                        updateFooterState();
                                    }
                                }
                                if (footerState == STATE_PULL_TO_REFRESH) {
                                    setSelection(totalItemCount - 1);
                                    if ((footerStartY - scrollY) / 3 >= headerHeight) {
                                        footerState = STATE_RELEASE_TO_REFRESH;
                                        footerReadyToLoad = true;
                                        updateFooterState();
                                    } else if (footerStartY - scrollY < 0) {
                                        footerState = STATE_DONE;
                                        updateFooterState();
                                    }
                                }
                                if (footerState == STATE_DONE && footerStartY - scrollY > 0) {
                                    footerState = STATE_PULL_TO_REFRESH;
                                    updateFooterState();
                                }
                                if (footerState == STATE_PULL_TO_REFRESH && footerStartY - scrollY <= 0) {
                                    footerLayout.setPadding(0, 0, 0, headerHeight + (footerStartY - scrollY) * 1 / 3);
                                }
                                if (footerState == STATE_RELEASE_TO_REFRESH) {
                                    // With a 100px header, 330px of upward travel gives a bottom
                                    // padding of 110 - 100 = 10.
                                    footerLayout.setPadding(0, 0, 0, (footerStartY - scrollY) / 3 - headerHeight);
                                }
                            }
                        }
                    } else {
                        // While an open swipe menu blocks pulling, moves are consumed here and
                        // never reach the superclass, so the list does not scroll.
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Handled pull moves still fall through to the superclass, so ordinary scrolling carries
        // on alongside the padding changes.
        return super.onTouchEvent(event);
    }

    /**
     * 更新headerView状态
     */
    private void updateHeaderState() {
        // The pull and release states only toggle visibility, because their padding is set by the
        // caller; refreshing pins the header at zero padding and runs the frame animation, and
        // done hides it again with -headerHeight.
        switch (headerState) {
            case STATE_RELEASE_TO_REFRESH:
                headerProgressBar.setVisibility(View.VISIBLE);
                if (headerAnimation != null) {
                    headerAnimation.stop();
                }
                headProgressImage.setVisibility(View.GONE);
                break;
            case STATE_PULL_TO_REFRESH:
                if (headerAnimation != null) {
                    headerAnimation.stop();
                }
                headProgressImage.setVisibility(View.GONE);
                headerProgressBar.setVisibility(View.VISIBLE);
                if (headerReadyToRefresh) {
                    headerReadyToRefresh = false;
                }
                break;
            case STATE_REFRESHING:
                headerLayout.setPadding(0, 0, 0, 0);
                headProgressImage.setVisibility(View.VISIBLE);
                headerAnimation.start();
                headerProgressBar.setVisibility(View.GONE);
                break;
            case STATE_DONE:
                headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
                if (headerAnimation != null) {
                    headerAnimation.stop();
                }
                headProgressImage.setVisibility(View.GONE);
                headerProgressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新footerView状态
     */
    private void updateFooterState() {
        switch (footerState) {
            // Tip texts read "release to load", "pull up to load more" and "loading..." for the
            // release, pull and refreshing states.
            case STATE_RELEASE_TO_REFRESH:
                footArrow.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footTipsTextView.setVisibility(View.VISIBLE);
                footArrow.clearAnimation();
                footArrow.startAnimation(footerRotateUp);
                footTipsTextView.setText("松开加载");
                break;
            case STATE_PULL_TO_REFRESH:
                footProgressBar.setVisibility(View.GONE);
                footTipsTextView.setVisibility(View.VISIBLE);
                footArrow.setVisibility(View.INVISIBLE);
                footArrow.clearAnimation();
                footArrow.setVisibility(View.VISIBLE);
                // The arrow turns back only when coming down from the release state, which
                // footerReadyToLoad records.
                if (footerReadyToLoad) {
                    footerReadyToLoad = false;
                    footArrow.clearAnimation();
                    footArrow.startAnimation(footerRotateDown);
                    footTipsTextView.setText("上拉加载更多");
                } else {
                    footTipsTextView.setText("上拉加载更多");
                }
                break;
            case STATE_REFRESHING:
                // 正在加载
                footerLayout.setPadding(0, 0, 0, 0);
                footProgressBar.setVisibility(View.VISIBLE);
                footArrow.clearAnimation();
                footArrow.setVisibility(View.GONE);
                footTipsTextView.setText("正在加载...");
                break;
            case STATE_DONE:
                // In the done state, the footer stays fully shown when pulling up can load, and is
                // tucked away by the header height otherwise; the tip text is blanked in both
                // cases.
                if (pullUpEnabled && refreshEnabled) {
                    footerLayout.setPadding(0, 0, 0, 0);
                } else {
                    footerLayout.setPadding(0, 0, 0, -1 * headerHeight);
                }
                footArrow.setVisibility(View.INVISIBLE);
                footTipsTextView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footArrow.clearAnimation();
                footTipsTextView.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Both values are read on the next move event; states already reached are not reset.
     */
    public void setPullEnabled(boolean isPullDownEnabled, boolean isPullUpEnabled) {
        pullDownEnabled = isPullDownEnabled;
        pullUpEnabled = isPullUpEnabled;
    }

    /**
     * 设置刷新监听
     *
     * @param refreshListener
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        // Setting any listener, even null, switches on pull handling; with null,
        // notifyHeaderRefresh skips the call.
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }

    /**
     * In the shown code, this is the only way either machine leaves the refreshing state, so call
     * it once the load started by the listener is finished.
     */
    public void resetState() {
        headerState = STATE_DONE;
        footerState = STATE_DONE;
        System.currentTimeMillis();
        updateHeaderState();
        updateFooterState();
    }

    /**
     * The argument is true from a header release and false from a footer release.
     */
    private void notifyHeaderRefresh(boolean isHeaderRefresh) {
        if (refreshListener != null) {
            refreshListener.onRefresh(isHeaderRefresh);
        }
    }

    public interface RefreshListener {
        public void onRefresh(boolean isHeaderRefresh);
    }

    /**
     * Measures the view before it is attached: the height is exact when the layout params give a
     * positive height, and unspecified otherwise, so the content decides.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int height = lp.height;
        int tempHeight;
        if (height > 0) {
            tempHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            tempHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, tempHeight);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * This value is overwritten on every release that starts a refresh, before the listener is
     * called.
     */
    public void setHeaderRefreshFlag(boolean flag) {
        this.isHeaderRefresh = flag;
    }

    /**
     * Both methods only record the flag and redraw the footer for its current footerState; neither
     * one changes the state.
     */
    public void finishFooterLoad() {
        footerLoadFinished = false;
        updateFooterState();
    }

    public void startFooterLoad() {
        footerLoadFinished = true;
        updateFooterState();
    }

    public interface ScrollStateListener {
        void onScrollStateChange();
    }

    public interface ScrollBeginListener {
        void onScrollBegin();
    }

    /**
     * Obtains a tracker lazily for each gesture; recycleVelocityTracker returns it on up or
     * cancel.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Units of 1000 give pixels per second, and a negative X means leftward; the tracker has to be
     * fed earlier in the same gesture or it is null.
     */
    private int getXVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    private int getYVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getYVelocity();
    }

    public void setSwipeListener(SwipeHelper.OnItemSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public int getSwipeThreshold() {
        return swipeThreshold;
    }

    public void setSwipeThreshold(int swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public int getSwipeVelocity() {
        return swipeVelocity;
    }

    public void setSwipeVelocity(int swipeVelocity) {
        this.swipeVelocity = swipeVelocity;
    }


    public void setScrollStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setScrollBeginListener(ScrollBeginListener scrollBeginListener) {
        this.scrollBeginListener = scrollBeginListener;
    }

    /**
     * Re-enables pulling and clears the open-menu flag, for when a swipe menu is closed outside
     * the touch flow.
     */
    public void resetSwipe() {
        allowPullScroll = true;
        swipeMenuOpen = false;
    }
}
