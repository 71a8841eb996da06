/*
 * Touch handling runs in two stages: onInterceptTouchEvent watches a gesture aimed at the content
 * and, once startDragIfPulled decides a pull began, takes the rest of it; onTouchEvent then moves
 * the content and decides on release. startDragIfPulled asks canScroll, which walks down the views
 * under the finger, so a scrollable view inside the content keeps its own scrolling. The two
 * handlers share the down point, dragging and pullDirection, and both stand aside while refreshing
 * is set.
 */
package com.weltatra.yizhiliao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull to refresh around one content view, in both directions by default: pulling down when the
 * content under the finger is at its top refreshes (TOP), pulling up when it is at its end loads
 * more (BOTTOM). The content follows the finger at half speed; released past 64 dp, a spinner
 * shows at that end and the listener is told the direction. The spinner stays until
 * setRefreshing(false), and no new pull starts meanwhile.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /**
     * The content moves half as far as the finger, so a finger travel of 128 dp reaches the 64 dp
     * trigger.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener listener;
    /**
     * direction limits which pulls may start; pullDirection is the one the current or last pull
     * took, and setRefreshing reads it to place the spinner.
     */
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private SwipyRefreshLayoutDirection pullDirection = SwipyRefreshLayoutDirection.TOP;
    private boolean refreshing;
    private boolean dragging;
    private float downX, downY;
    private final int touchSlop;
    private final int triggerDistance;
    private View target;
    private ProgressBar progressBar;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels: at density 2 that is 128 px.
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content has to be the first child of the inflated layout; the spinner is added after
        // it so it draws on top.
        target = getChildAt(0);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // A 40 dp spinner gets 10 dp margins, keeping it a little off the edge it shows at.
        lp.topMargin = lp.bottomMargin = size / 4;
        addView(progressBar, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Before inflation finishes only the flag is stored; onFinishInflate creates the spinner
        // hidden regardless.
        if (progressBar == null) {
            return;
        }
        if (refreshing) {
            LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
            // The spinner goes to the bottom after a BOTTOM pull and to the top otherwise, which
            // includes a call made before any pull.
            lp.gravity = Gravity.CENTER_HORIZONTAL
                    | (pullDirection == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
            progressBar.setLayoutParams(lp);
        }
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, no pull can start and every event goes to the content.
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The down point is the base for the slop and angle checks in startDragIfPulled.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once this returns true the content gets a cancel and the rest of the gesture goes to
        // onTouchEvent.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached when no child handled the down; returning true below keeps the moves coming
        // here.
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // When no child took the gesture, intercept never saw the moves, so the drag
                    // check is made here.
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    // downY was reset where the drag started, so the offset counts from there.
                    // Example: a finger 300 px past that point gives 150 px; for TOP it is clamped
                    // to 0..2 * triggerDistance, so moving back above the start leaves the content
                    // at 0 rather than shifting it up.
                    float offset = (ev.getY() - downY) * DRAG_RATE;
                    offset = pullDirection == SwipyRefreshLayoutDirection.TOP
                            ? Math.max(0, Math.min(offset, 2 * triggerDistance))
                            : Math.min(0, Math.max(offset, -2 * triggerDistance));
                    target.setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancel never refreshes; only a release at or past the trigger does. With a
                    // 128 px trigger, 130 px refreshes and 100 px only springs back.
                    boolean pulledFarEnough = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(target.getTranslationY()) >= triggerDistance;
                    // The translation is read above, before this animation starts moving it back
                    // to 0.
                    target.animate().translationY(0).setDuration(200).start();
                    dragging = false;
                    if (pulledFarEnough) {
                        // The flag is set before the listener runs, so the listener may call
                        // setRefreshing(false) at once.
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh(pullDirection);
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * A mostly vertical move past the touch slop starts a pull when that direction is enabled and
     * nothing under the finger can still scroll that way. The pull is measured from here on.
     */
    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Moves within the slop, or at least as horizontal as vertical, are ignored: dy 30 with dx
        // 40 starts nothing.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return;
        }
        SwipyRefreshLayoutDirection pulled = dy > 0 ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTTOM;
        if ((direction == SwipyRefreshLayoutDirection.BOTH || direction == pulled)
                && !canScroll(target, dy > 0 ? -1 : 1, downX - target.getLeft(), downY - target.getTop())) {
            pullDirection = pulled;
            dragging = true;
            // Measuring from here keeps the slop distance out of the pull offset.
            downY = ev.getY();
        }
    }

    /**
     * Whether v, or a view inside it under the point (x, y) in v's coordinates, can scroll
     * vertically in dir (-1 up, 1 down).
     */
    private static boolean canScroll(View v, int dir, float x, float y) {
        if (v.canScrollVertically(dir)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are tried last to first, so views drawn on top are checked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Turns the point into the child's coordinates, allowing for the parent's scroll
                // and the child's translation: x 50 with scrollX 0 and a child at left 20 gives
                // 30.
                float cx = x + v.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + v.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight() && canScroll(child, dir, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
