/*
 * Hosts one child and moves it vertically by currentOffset to reveal a refresh indicator above it
 * or a load indicator below it. onInterceptTouchEvent and startDragIfPulled decide when a vertical
 * gesture becomes a pull. onTouchEvent then turns the finger's travel into an offset and a
 * progress value, and releaseDrag either starts the action or springs back. Every position change
 * goes through moveTo, which shifts the child and both drawables by the same delta. onLayout adds
 * currentOffset so a relayout keeps the pulled position. dispatchDraw picks the drawable from the
 * offset's sign.
 */
package cn.syterix.bobotv.ui.widget.refreshLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one scrolling child. Pulling the child down from its top past the trigger distance starts
 * a refresh, pulling it up from its bottom starts a load of more items; each calls its listener
 * once and holds the child open with the plane animation until setRefreshing(false) or
 * setLoading(false). Without a listener that direction does not pull. Programmatic
 * setRefreshing/setLoading(true) shows the state without calling the listener.
 */
public class PullRefreshLayout extends ViewGroup {

    // the child moves half as far as the finger
    private static final float DRAG_RATE = 0.5f;
    /**
     * Converted to pixels in the constructor; at density 2 the trigger is 128 px and the maximum
     * 240 px.
     */
    private static final int TRIGGER_DISTANCE_DP = 64;
    private static final int MAX_DRAG_DISTANCE_DP = 120;

    /**
     * Cached from the first child on first use; any further children are neither measured nor laid
     * out.
     */
    private View target;
    private final RefreshDrawable refreshDrawable;
    private final RefreshDrawable loadDrawable;

    private OnRefreshListener refreshListener;
    private LoadListener loadListener;
    /**
     * While either flag is set, both touch methods return false, so the child gets every touch and
     * a second pull cannot start.
     */
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final int triggerDistance;
    private final int maxDragDistance;

    /**
     * Moved by the touch slop when a drag starts, so the offset begins at zero instead of jumping
     * by the slop.
     */
    private float initialY;
    private boolean beingDragged;
    // 1 while pulling down to refresh, -1 while pulling up to load
    private int dragDirection;
    // how far the child is moved from its laid-out position, positive downwards
    private int currentOffset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Movement under this many pixels is not treated as a pull, so taps and small jitters
        // reach the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DISTANCE_DP * density);
        maxDragDistance = (int) (MAX_DRAG_DISTANCE_DP * density);
        // Each drawable takes this layout as its callback, so their invalidateSelf calls redraw
        // it.
        refreshDrawable = new PlaneAnimDrawable(context, this);
        loadDrawable = new BottomPlaneAnimDrawable(context, this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * null turns pulling up off.
     */
    public void setOnLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Setting the state and calling start/stop here never calls the listener; only a finished
        // drag does that.
        this.refreshing = refreshing;
        if (refreshing) {
            // Full progress lets the animation start from its completed pull pose.
            refreshDrawable.setProgress(1f);
            moveTo(triggerDistance);
            refreshDrawable.start();
        } else {
            refreshDrawable.stop();
            // A load in progress keeps its own position.
            if (currentOffset > 0) {
                moveTo(0);
            }
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            loadDrawable.setProgress(1f);
            // Negative, so the child moves up and uncovers the load indicator below it.
            moveTo(-triggerDistance);
            loadDrawable.start();
        } else {
            loadDrawable.stop();
            if (currentOffset < 0) {
                moveTo(0);
            }
        }
    }

    private View getTarget() {
        // Looked up lazily because children are added after construction.
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        return target;
    }

    private boolean canRefresh() {
        return refreshListener != null;
    }

    private boolean canLoad() {
        return loadListener != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child gets exactly the padded area, so its size does not depend on its own wishes.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View child = getTarget();
        if (child != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both drawables span the whole layout; moveTo then shifts them with the child.
        refreshDrawable.setBounds(0, 0, r - l, b - t);
        loadDrawable.setBounds(0, 0, r - l, b - t);
        View child = getTarget();
        if (child != null) {
            int left = getPaddingLeft();
            // Adding the offset keeps a pulled or refreshing child in place across a relayout.
            int top = getPaddingTop() + currentOffset;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the indicator sits over them; only the side being uncovered
        // is drawn.
        if (currentOffset > 0) {
            refreshDrawable.draw(canvas);
        } else if (currentOffset < 0) {
            loadDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidation from the drawables would not be accepted as belonging to this
        // view.
        return who == refreshDrawable || who == loadDrawable || super.verifyDrawable(who);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are left to the child while the layout is disabled, has no child, or is busy.
        if (!isEnabled() || getTarget() == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getTarget() == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                // Claims the gesture when no child took the down event, so later moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (beingDragged) {
                    // Example: a finger 200 px past the adjusted start gives pulled = 100.
                    float pulled = (ev.getY() - initialY) * DRAG_RATE;
                    // Clamped to the pull's own side, so dragging back past the start stays at 0
                    // rather than switching direction.
                    int offset = dragDirection > 0
                            ? (int) Math.max(0, Math.min(pulled, maxDragDistance))
                            : (int) Math.min(0, Math.max(pulled, -maxDragDistance));
                    // Example: with a 128 px trigger, an offset of 64 gives progress 0.5; anything
                    // at or past the trigger gives 1.
                    float progress = Math.min(1f, Math.abs(offset) / (float) triggerDistance);
                    (dragDirection > 0 ? refreshDrawable : loadDrawable).setProgress(progress);
                    moveTo(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A cancelled gesture always springs back, even when it is past the trigger.
                    releaseDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return true;
    }

    /**
     * A pull starts once the finger has moved past the touch slop in a direction the child cannot
     * scroll any further.
     */
    private void startDragIfPulled(float y) {
        if (beingDragged) {
            return;
        }
        float dy = y - initialY;
        // canScrollVertically(-1) being false means the child is at its top. target is not null
        // here because both callers checked getTarget() first.
        if (dy > touchSlop && canRefresh() && !target.canScrollVertically(-1)) {
            beingDragged = true;
            dragDirection = 1;
            // Shifting the start by the slop measures the pull from where the slop was crossed.
            initialY += touchSlop;
        } else if (dy < -touchSlop && canLoad() && !target.canScrollVertically(1)) {
            beingDragged = true;
            dragDirection = -1;
            initialY -= touchSlop;
        }
    }

    /**
     * Past the trigger distance a lifted finger starts the refresh or load; otherwise the child
     * springs back.
     */
    private void releaseDrag(boolean lifted) {
        // With a 128 px trigger, lifting at offset 130 starts the action, while lifting at 100
        // springs back.
        if (lifted && Math.abs(currentOffset) >= triggerDistance) {
            if (dragDirection > 0) {
                // The state is set before the listener runs, so a listener that calls
                // setRefreshing(false) at once still closes the indicator.
                setRefreshing(true);
                refreshListener.onRefresh();
            } else {
                setLoading(true);
                loadListener.onLoad();
            }
        } else {
            moveTo(0);
        }
    }

    private void moveTo(int offset) {
        // offsetTopAndBottom is relative, so the delta from currentOffset is applied; an unchanged
        // offset does nothing.
        int delta = offset - currentOffset;
        if (delta == 0) {
            return;
        }
        currentOffset = offset;
        if (getTarget() != null) {
            target.offsetTopAndBottom(delta);
        }
        // Both drawables move on every change so they stay lined up with the child whichever side
        // is drawn.
        refreshDrawable.offsetTopAndBottom(delta);
        loadDrawable.offsetTopAndBottom(delta);
        // Triggers dispatchDraw so the indicator matching the new offset is drawn.
        invalidate();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface LoadListener {
        void onLoad();
    }
}
