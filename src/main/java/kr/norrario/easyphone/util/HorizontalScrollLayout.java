/*
 * Hosts three children side by side and pages among them by scrolling this view. The left and
 * right panels are each 70% of the width, and the full-width content sits between them. onMeasure
 * sizes the children and finds the panels by id, and onLayout places them and starts on the
 * content page. Touch handling drags the scroll position directly, then flings or snaps to a page
 * on release. Page changes run through scrollToScreen, whose Scroller animation computeScroll
 * advances each frame, moving each panel by half the distance and fading its dim overlay.
 */
package kr.norrario.easyphone.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import kr.norrario.easyphone.R;

/**
 * Main Layout에서 수평 스크롤을 적용하는 Layout(Custom)
 */
public class HorizontalScrollLayout extends ViewGroup {
    /**
     * Drives the animated page changes started by scrollToScreen; computeScroll reads its position
     * on each frame.
     */
    private Scroller scroller;

    /**
     * Reference point for drag deltas; onTouchEvent moves it to the latest x after every move.
     */
    private float downX;
    private float downY;

    /**
     * 0 while undecided, 1 once horizontal movement passed the touch slop, -1 once vertical
     * movement did; cleared on up or cancel.
     */
    private int dragState = 0;
    /**
     * 0 is the left panel, 1 the content and 2 the right panel; scrollToScreen sets it when an
     * animation starts, not when it ends.
     */
    private int currentScreen = 0;

    private int touchSlop;
    /**
     * Right edge of the last visible child; with a 1000 px view this is 700 + 1000 + 700 = 2400,
     * so dragging stops at 2400 - 1000 = 1400.
     */
    private int contentWidth;
    private int maxFlingVelocity;

    private VelocityTracker velocityTracker;

    /**
     * Set in init to 600 dp per second in pixels, e.g. 1200 px/s at density 2; a faster release
     * changes page whatever the position.
     */
    private int flingThreshold;

    private boolean intercepting;

    /**
     * 초기화가 진행 되었는가를 구분하기 위한 변수
     */
    private boolean initialized = false;
    /**
     * LeftPanel, RightPanel의 Scroll 위치 Parity
     */
    private int scrollParity = 0;

    /**
     * Left Panel Layout, Content Panel Layout, Right Panel Layout
     */
    private FrameLayout leftPanel;
    private LinearLayout contentPanel;
    private FrameLayout rightPanel;

    /**
     * Left Panel, Right Panel 바탕색 Dim
     */
    private View leftDim;
    private View rightDim;

    /**
     * Viewer Animation
     *
     * @param page
     */
    private void scrollToScreen(int page) {
        // A page other than 1 or 2 keeps the target at 0, the left page. With 700 px panels, page
        // 1 targets 700 and page 2 targets 1400.
        int targetScrollX = 0;

        if (page == 1) {
            // move to center
            targetScrollX = leftPanel.getLayoutParams().width;
        } else if (page == 2) {
            targetScrollX = leftPanel.getLayoutParams().width + rightPanel.getLayoutParams().width;
        }

        int delta = targetScrollX - getScrollX();

        // This only starts the 600 ms animation; invalidate leads to computeScroll, which moves
        // the view frame by frame.
        scroller.startScroll(getScrollX(), 0, delta, 0, 600);
        invalidate();
        currentScreen = page;
    }

    /**
     * Default 생성자
     *
     * @param context
     */
    public HorizontalScrollLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Default 생성자
     *
     * @param context
     * @param attrs
     */
    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Default 생성자
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public HorizontalScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 데이터 초기화
     */
    private void init() {
        scroller = new Scroller(getContext());
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        flingThreshold = (int) (metrics.density * 600);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // ViewConfiguration scales the slop and the maximum fling velocity for the screen density.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        initialized = false;
    }

    /**
     * Used when a release is too slow to fling. Moving more than half a panel width away from the
     * current page switches to that neighbour; otherwise the view animates back. With 700 px
     * panels on page 1, scrollX above 1050 goes to page 2 and below 350 goes to page 0.
     */
    private void snapToNearest() {
        // Content Panel
        if (currentScreen == 1) {
            if (getScrollX() > leftPanel.getLayoutParams().width + rightPanel.getLayoutParams().width / 2F) {
                ++currentScreen;
                scrollToScreen(currentScreen);
            } else if (getScrollX() < leftPanel.getLayoutParams().width - leftPanel.getLayoutParams().width / 2F) {
                --currentScreen;
                scrollToScreen(currentScreen);
            } else {
                scrollToScreen(currentScreen);
            }
        } else if (currentScreen == 0) {
            if (getScrollX() > leftPanel.getLayoutParams().width / 2F) {
                ++currentScreen;
                scrollToScreen(currentScreen);
            } else {
                scrollToScreen(currentScreen);
            }
        } else if (currentScreen == 2) {
            if (getScrollX() < leftPanel.getLayoutParams().width + rightPanel.getLayoutParams().width - rightPanel.getLayoutParams().width / 2F) {
                --currentScreen;
                scrollToScreen(currentScreen);
            } else {
                scrollToScreen(currentScreen);
            }
        } else {
            scrollToScreen(currentScreen);
        }
    }

    /**
     * LeftPanel 가시화
     */
    public void showLeftPanel() {
        // Public page switches animate exactly like gesture-driven ones.
        scrollToScreen(0);
    }

    /**
     * Content Panel 가시화
     */
    public void showContent() {
        scrollToScreen(1);
    }

    /**
     * RightPanel 가시화
     */
    public void showRightPanel() {
        scrollToScreen(2);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            // Positive when the view moves toward the left panel; the panels are shifted by half
            // of this.
            int delta = oldX - scroller.getCurrX();

            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            int halfDelta = delta / 2;

            // Integer halving drops a pixel for each odd delta. scrollParity counts those, and on
            // the second it adds one pixel in delta's direction. For example, deltas 3 and 3 give
            // halves 1 and 2, totalling 3, the same as 6/2.
            if (delta % 2 != 0) {
                ++scrollParity;
            }

            if (scrollParity == 2) {
                if (delta != 0) {
                    halfDelta = delta > 0 ? ++halfDelta : --halfDelta;
                }

                scrollParity = 0;
            }

            // At the three resting positions the offsets and dims are set exactly, clearing drift
            // from halved steps. A fully shown panel gets offset 0 and no dim; the content page
            // gets each panel offset by half a width and alpha 150.
            if (getScrollX() == 0) {
                leftPanel.scrollTo(0, 0);
                leftDim.setBackgroundColor(Color.argb(0, 0, 0, 0));
            } else if (getScrollX() == leftPanel.getWidth() + rightPanel.getWidth()) {
                rightPanel.scrollTo(0, 0);
                rightDim.setBackgroundColor(Color.argb(0, 0, 0, 0));
            } else if (getScrollX() == leftPanel.getWidth()) {
                leftPanel.scrollTo(-(leftPanel.getWidth() / 2), 0);
                rightPanel.scrollTo((leftPanel.getWidth() / 2), 0);
                leftDim.setBackgroundColor(Color.argb(150, 0, 0, 0));
                rightDim.setBackgroundColor(Color.argb(150, 0, 0, 0));
            } else {
                leftPanel.scrollTo(leftPanel.getScrollX() + halfDelta, 0);
                rightPanel.scrollTo( rightPanel.getScrollX() + halfDelta, 0);

                // Alpha is 150 at the content page and falls linearly to 0 one panel width away;
                // with 700 px panels, currX 350 gives ratio 0.5 and alpha 75.
                float ratio = (1 - (Math.abs(leftPanel.getWidth() - scroller.getCurrX())) / (float) leftPanel.getWidth());

                leftDim.setBackgroundColor(Color.argb((int) (150 * ratio), 0, 0, 0));
                rightDim.setBackgroundColor(Color.argb((int) (150 * ratio), 0, 0, 0));
            }

            // Asks for another frame, so the animation keeps running until computeScrollOffset
            // returns false.
            postInvalidate();
        }
    }

    /**
     * 현재 선택된 화면 정보
     *
     * @return currentScreen
     */
    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends the rest of the gesture to onTouchEvent; until a direction is
        // decided, the children keep getting events.
        intercepting = false;
        float x;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragState = 0;

                intercepting = false;

                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragState == 1) {
                    intercepting = true;
                    break;
                } else if (dragState == -1) {
                    intercepting = false;
                    break;
                }

                x = event.getX();
                boolean xMoved = (int) Math.abs(x - downX) > touchSlop;

                if (xMoved) {
                    dragState = 1;
                    // Resetting downX here makes onTouchEvent's first delta start where the slop
                    // was crossed, so the view does not jump by the slop distance.
                    downX = x;
                }

                float y = event.getY();
                boolean yMoved = (int) Math.abs(y - downY) > touchSlop;

                // Both axes are tested on the same move, so when both pass the slop the vertical
                // result wins and the gesture stays with the children.
                if (yMoved) {
                    dragState = -1;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragState = 0;
                intercepting = false;
                break;

            default:
                break;
        }

        return intercepting;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int left = 0;

        // Visible children are placed edge to edge from x 0 in child order, so child 0 must be the
        // left panel for the page positions to match.
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;

                contentWidth = left;
            }
        }

        // Runs only on the first layout. It starts on the content page, scrolled by child 0's
        // width, and offsets the panels by half their width, matching what computeScroll and
        // onTouchEvent set there.
        if (!initialized) {
            initialized = true;
            scrollTo(getChildAt(0).getWidth(), 0);
            currentScreen = 1;

            leftPanel.scrollTo(-(leftPanel.getWidth()/2), 0);
            rightPanel.scrollTo((rightPanel.getWidth()/2), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Widths come from the spec size, so only exact specs are accepted and any other mode
        // throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ViewSwitcher can only be used in EXACTLY mode.");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ViewSwitcher can only be used in EXACTLY mode.");
        }

        // Panels and dims are looked up on every measure pass and stay null before the first one;
        // each panel must contain its own sv_contents and vw_dim.
        leftPanel = (FrameLayout) findViewById(R.id.layout_hidden_left);
        contentPanel = (LinearLayout) findViewById(R.id.layout_contents);
        rightPanel = (FrameLayout) findViewById(R.id.layout_hidden_right);

        ViewGroup.LayoutParams leftParams = leftPanel.getLayoutParams();
        leftParams.width = (int) (width * .7F);
        leftPanel.setLayoutParams(leftParams);

        ScrollView leftPanelScrollView = (ScrollView) leftPanel.findViewById(R.id.sv_contents);
        FrameLayout.LayoutParams leftPanelScrollViewParams = (FrameLayout.LayoutParams) leftPanelScrollView.getLayoutParams();
        leftPanelScrollViewParams.width = (int) (width * .7F);
        leftPanelScrollView.setLayoutParams(leftPanelScrollViewParams);

        leftDim = leftPanel.findViewById(R.id.vw_dim);
        // The dim gets the scroll view's own LayoutParams object, so both take the 70% width.
        leftDim.setLayoutParams(leftPanelScrollViewParams);

        ViewGroup.LayoutParams contentParams = contentPanel.getLayoutParams();
        contentParams.width = width;
        contentPanel.setLayoutParams(contentParams);

        ViewGroup.LayoutParams rightParams = rightPanel.getLayoutParams();
        rightParams.width = (int) (width * .7F);
        rightPanel.setLayoutParams(rightParams);

        ScrollView rightPanelScrollView = (ScrollView) rightPanel.findViewById(R.id.sv_contents);
        FrameLayout.LayoutParams rightPanelScrollViewParams = (FrameLayout.LayoutParams) rightPanelScrollView.getLayoutParams();
        rightPanelScrollViewParams.width = (int) (width * .7F);
        rightPanelScrollView.setLayoutParams(rightPanelScrollViewParams);

        rightDim= rightPanel.findViewById(R.id.vw_dim);
        rightDim.setLayoutParams(rightPanelScrollViewParams);

        final int count = getChildCount();
        // Only indexes 0 to 2 are measured: the panels at 70% width and the content with the
        // parent's spec.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                final View childPane = getChildAt(i);
                childPane.measure(MeasureSpec.makeMeasureSpec((int) (width * .7F), MeasureSpec.EXACTLY), heightMeasureSpec);
            } else if (i == 1) {
                final View childPane = getChildAt(i);
                childPane.measure(widthMeasureSpec, heightMeasureSpec);
            } else if (i == 2) {
                final View childPane = getChildAt(i);
                childPane.measure(MeasureSpec.makeMeasureSpec((int) (width * .7F), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The tracker exists from the first touch event until release, where it is recycled and
        // cleared.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                if (scroller.isFinished()) {
                    dragState = 0;
                } else {
                    dragState = 1;
                }

                // Because downX is reset after each move, this is the finger's movement since the
                // last event; moving left gives a positive delta and scrolls toward the right
                // panel.
                int deltaX = (int) (downX - event.getX());

                int scrollX = 0;
                int targetScrollX = getScrollX() + deltaX;

                // Scrollable Width limit set
                if (targetScrollX < 0) {
                    scrollX = 0;
                } else if (targetScrollX > contentWidth - getWidth()) {
                    scrollX = contentWidth - getWidth();
                } else {
                    scrollX = targetScrollX;
                }

                scrollTo(scrollX, 0);

                // These use the same half-speed offsets as computeScroll: with 700 px panels,
                // scrollX 700 gives -350 and 350, scrollX 0 gives left 0, and 1400 gives right 0.
                leftPanel.scrollTo(-(scrollX / 2), 0);
                rightPanel.scrollTo((int) ((rightPanel.getWidth() / 2F) - ((scrollX - leftPanel.getWidth()) / 2F)), 0);

                float ratio = 1 - ((Math.abs(leftPanel.getWidth() - scrollX)) / (float) leftPanel.getWidth());

                leftDim.setBackgroundColor(Color.argb((int) (150 * ratio), 0, 0, 0));
                rightDim.setBackgroundColor(Color.argb((int) (150 * ratio), 0, 0, 0));

                downX = event.getX();

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum; a positive value
                // means the finger moved right, which goes back one page.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();

                // A fling moves at most one page and never below 0 or past the last child index;
                // otherwise the position is snapped.
                if (velocityX > flingThreshold && currentScreen > 0) {
                    --currentScreen;
                    scrollToScreen(currentScreen);
                } else if (velocityX < -flingThreshold
                        && currentScreen < getChildCount() - 1) {
                    ++currentScreen;
                    scrollToScreen(currentScreen);
                } else {
                    snapToNearest();
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                dragState = 0;
                intercepting = false;
                break;
        }

        return true;
    }
}
