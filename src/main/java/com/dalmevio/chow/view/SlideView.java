package com.dalmevio.chow.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * List row that slides left to uncover its swipe buttons. The row content goes in with
 * setContentView; the buttons go into getHolder(), which sits just right of the content. The
 * ListViewCompat hosting the row hands it the touch events (onRequireTouchEvent). Rows made
 * with swipe == false never slide.
 */
public class SlideView extends FrameLayout {
    /**
     * Values handed to OnSlideListener: START_SCROLL on every touch down, then ON or OFF on up or
     * cancel, by where the row settles.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        /** status: SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL or SLIDE_STATUS_ON. */
        void onSlide(View view, int status);
    }

    private final boolean swipe;
    private final LinearLayout viewContent;
    private final LinearLayout holder;
    private final Scroller scroller;
    private final int touchSlop;
    private OnSlideListener onSlideListener;
    private float downX, downY, lastX;
    private boolean dragging, scrolling;

    public SlideView(Context context, boolean swipe) {
        super(context);
        this.swipe = swipe;
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewContent = new LinearLayout(context);
        holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.HORIZONTAL);
        addView(viewContent);
        addView(holder);
    }

    public void setContentView(View view) {
        viewContent.removeAllViews();
        viewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The container of the swipe buttons (horizontal; its width is how far the row opens). */
    public LinearLayout getHolder() {
        return holder;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /** Closes the row (animated). */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Handles a touch event of the list on this row. Returns true while the row is being dragged
     * sideways, so that the list cancels its own scrolling and clicks.
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        // A holder of width 0 has nothing to uncover, and the drag clamp would pin scrollX at 0
        // anyway.
        if (!swipe || holder.getWidth() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle where it is, so the drag continues from the
                // current scrollX.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                downY = y;
                // Each gesture is decided once: it becomes a drag or a list scroll, never both.
                dragging = scrolling = false;
                if (onSlideListener != null) {
                    // Sent on every down, even for a tap or a gesture that turns into a vertical
                    // scroll.
                    onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !scrolling) {
                    // A drag needs more than the slop sideways and more than twice the vertical
                    // distance. For example, 30 px sideways with 10 px down starts a drag, but 30
                    // with 20 does not.
                    if (Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY) * 2) {
                        dragging = true;
                    } else if (Math.abs(y - downY) > touchSlop) {
                        scrolling = true; // the list scrolls: no sliding in this gesture
                    }
                }
                if (dragging) {
                    // Moving the finger left raises scrollX. The clamp keeps the row between
                    // closed (0) and fully open (holder width). For example, holder 240, scrollX
                    // 200, finger 60 px left gives 260, clamped to 240.
                    int scrollX = (int) (getScrollX() - (x - lastX));
                    scrollTo(Math.max(0, Math.min(holder.getWidth(), scrollX)), 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open only past half. With a holder of 240, scrollX 121 opens and 120
                // closes. After a vertical scroll scrollX is unchanged, so the row keeps its state
                // and ON or OFF is still reported.
                boolean open = getScrollX() > holder.getWidth() / 2;
                smoothScrollTo(open ? holder.getWidth() : 0);
                if (onSlideListener != null) {
                    onSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                }
                // True only if this gesture dragged, so the list drops the row's click. A plain
                // tap returns false.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }

    private void smoothScrollTo(int destX) {
        int delta = destX - getScrollX();
        // Two ms per pixel: closing from 240 px takes 480 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each draw. postInvalidate keeps frames coming until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The content gets exactly the row width and sets the row height.
        viewContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
        int height = viewContent.getMeasuredHeight();
        // The buttons take their natural width and exactly the content's height, so they fill the
        // row's height.
        holder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The holder's width is left out of the row's own size; it is reached only by scrolling.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        viewContent.layout(0, 0, width, viewContent.getMeasuredHeight());
        // Placed just past the right edge, so it stays out of sight until scrollX > 0.
        holder.layout(width, 0, width + holder.getMeasuredWidth(), holder.getMeasuredHeight());
    }
}
