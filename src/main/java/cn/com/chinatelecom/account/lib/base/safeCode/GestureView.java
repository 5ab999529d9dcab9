/*
 * Turns touches into an ordered list of grid points, hit-tested against circles of 30% of the
 * smaller cell side. When the finger lifts, the list becomes a digit string for the processor, and
 * the view stays disabled until finishGesture runs clearTask, which wipes the path and enables it
 * again. onDraw paints the dots, the joined segments with optional direction marks, and a line to
 * the finger while tracking. In checking mode the trail is hidden unless
 * SafeCodeManager.isDisplayGestureLine is set.
 */
package cn.com.chinatelecom.account.lib.base.safeCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.chinatelecom.account.CheckGestureProcessor;
import cn.com.chinatelecom.account.GestureListener;
import cn.com.chinatelecom.account.GestureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture-lock grid of 3 x 3 points numbered 0-8 row by row. A finger joins points; when it lifts,
 * the joined points as digits (e.g. "0124") go to the processor, which reports to the listener.
 */
public class GestureView extends View {

    /**
     * How long clearTask waits after a failed gesture, so the red path stays visible.
     */
    private static final int ERROR_SHOW_MS = 800;

    /**
     * Joined points in the order they were touched; addPoint keeps each point at most once.
     */
    private final List<Integer> points = new ArrayList<Integer>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CheckGestureProcessor processor = new CheckGestureProcessor();
    private GestureListener listener;
    private boolean arrowNeeded = true;
    /**
     * In checking mode (9), onDraw hides the trail unless the display flag is set.
     */
    private int gestureType = 9;
    private boolean error;
    private boolean tracking;
    private float fingerX;
    private float fingerY;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(8f);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setProcessor(CheckGestureProcessor processor) {
        this.processor = processor;
    }

    public void setArrowIsNeed(Boolean need) {
        // A null value counts as false.
        arrowNeeded = need != null && need;
    }

    /** 9 checks a gesture, 10 sets one. */
    public void setGestureType(int type) {
        gestureType = type;
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    private float cellW() {
        return getWidth() / 3f;
    }

    private float cellH() {
        return getHeight() / 3f;
    }

    private float cx(int p) {
        return (p % 3 + 0.5f) * cellW();
    }

    /**
     * For example, p = 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so its centre is at (2.5 cellW,
     * 1.5 cellH).
     */
    private float cy(int p) {
        return (p / 3 + 0.5f) * cellH();
    }

    private float radius() {
        // The diameter is 0.6 of a cell side while centres are at least one cell apart, so no two
        // circles overlap.
        return Math.min(cellW(), cellH()) * 0.3f;
    }

    /**
     * Returns the point whose circle contains (x, y), or -1 when the touch lies between circles.
     */
    private int hit(float x, float y) {
        for (int p = 0; p < 9; p++) {
            float dx = x - cx(p);
            float dy = y - cy(p);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return p;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While there is no listener, or while the view is disabled between a lift and clearTask,
        // touches are refused.
        if (listener == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels a pending clear, so the clear cannot wipe the new path.
                removeCallbacks(clearTask);
                points.clear();
                error = false;
                tracking = true;
                listener.onGestureStart();
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    addPoint(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    addPoint(event.getX(), event.getY());
                    // For example, points 0, 1, 2, 4 become "0124".
                    StringBuilder code = new StringBuilder();
                    for (int p : points) {
                        code.append(p);
                    }
                    // A lift that touched no point sends nothing and leaves the view enabled.
                    if (points.isEmpty()) {
                        invalidate();
                    } else {
                        // Further touches are ignored until finishGesture's clearTask enables the
                        // view again.
                        setEnabled(false);
                        processor.process(code.toString(), new GestureResult(this, processor), listener);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without being reported.
                tracking = false;
                points.clear();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void addPoint(float x, float y) {
        fingerX = x;
        fingerY = y;
        int p = hit(x, y);
        // Points crossed between two hits are not added unless the finger lands inside their
        // circles.
        if (p >= 0 && !points.contains(p)) {
            points.add(p);
        }
        invalidate();
    }

    /**
     * Runs on the UI thread through post or postDelayed, and is the only place that enables the
     * view again.
     */
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            points.clear();
            error = false;
            setEnabled(true);
            invalidate();
        }
    };

    /**
     * Ends the shown gesture: an error keeps the path in the error colour for a moment, otherwise
     * it is cleared at once. Safe to call from any thread.
     */
    public void finishGesture(final boolean failed) {
        post(new Runnable() {
            @Override
            public void run() {
                error = failed;
                invalidate();
                // A success is still posted with no delay, so the clear runs on the next loop
                // pass.
                postDelayed(clearTask, failed ? ERROR_SHOW_MS : 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5);
        boolean showTrail = gestureType != 9 || SafeCodeManager.isDisplayGestureLine;
        for (int p = 0; p < 9; p++) {
            boolean on = points.contains(p) && showTrail;
            dotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            dotPaint.setStrokeWidth(4f);
            dotPaint.setColor(on ? color : Color.GRAY);
            // Joined dots are drawn filled at half radius; all other dots are outlined at full
            // radius.
            canvas.drawCircle(cx(p), cy(p), radius() * (on ? 0.5f : 1f), dotPaint);
        }
        if (!showTrail || points.isEmpty()) {
            return;
        }
        linePaint.setColor(color);
        for (int i = 1; i < points.size(); i++) {
            int a = points.get(i - 1);
            int b = points.get(i);
            canvas.drawLine(cx(a), cy(a), cx(b), cy(b), linePaint);
            if (arrowNeeded) {
                // a mark two thirds along each segment shows its direction
                canvas.drawCircle(cx(a) + (cx(b) - cx(a)) * 0.66f, cy(a) + (cy(b) - cy(a)) * 0.66f, 6f, linePaint);
            }
        }
        // Points are non-empty here because of the check above, so the last index is valid.
        if (tracking) {
            int last = points.get(points.size() - 1);
            canvas.drawLine(cx(last), cy(last), fingerX, fingerY, linePaint);
        }
    }
}
