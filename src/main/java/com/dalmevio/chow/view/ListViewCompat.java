package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmevio.chow.R;

/**
 * ListView with a "load more" footer: scrolled to the bottom (or the footer tapped) it asks its
 * OnLoadListener for the next page, until a page shorter than pageSize arrives (setResultSize).
 * It also hands touch events to the SlideView row under the finger so rows can be swiped open.
 * The footer views and the load state are static (the hosts reset them directly on refresh).
 */
public class ListViewCompat extends ListView {

    public interface OnLoadListener {
        void onLoad();
    }

    public static int pageSize = 20;
    /**
     * Static, so all instances share them and each new list resets the state. showFooter always
     * acts on the footer of the list built last.
     */
    public static boolean isLoadFull;
    /** Footer parts: "上拉加载更多", the spinner row, "已全部加载". */
    public static View more, loading, loadFull;

    private OnLoadListener onLoadListener;
    private boolean isLoading;
    private SlideView focusedSlideView;

    public ListViewCompat(Context context) {
        this(context, null);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        more = footerText(context, context.getString(R.string.v_load_more));
        TextView loadingText = footerText(context, context.getString(R.string.v_loading));
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout loadingRow = new LinearLayout(context);
        loadingRow.setGravity(Gravity.CENTER);
        loadingRow.addView(bar, new LinearLayout.LayoutParams(size, size));
        loadingRow.addView(loadingText);
        loadingText.setPadding(pad / 2, 0, 0, 0);
        loading = loadingRow;
        loadFull = footerText(context, context.getString(R.string.load_full));
        footer.addView(more);
        footer.addView(loading);
        footer.addView(loadFull);
        // A new list starts able to load again.
        isLoadFull = false;
        showFooter(more);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // Not selectable. The footer is counted in getCount(), which both the scroll check and
        // load() rely on.
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the footer, so this fires once the footer row is on screen
                // after scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    load();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** The requested page has arrived (or failed). */
    public void onLoadComplete() {
        isLoading = false;
        // Leaves the "all loaded" footer if setResultSize already marked the list full. Either
        // call order ends on the same footer.
        if (!isLoadFull) {
            showFooter(more);
        }
    }

    /** The list was reloaded from the first page. */
    public void onRefreshComplete() {
        // Neither the footer nor isLoadFull changes here.
        isLoading = false;
    }

    /** Size of the page just received: a short page means there is nothing more to load. */
    public void setResultSize(int resultSize) {
        // With pageSize 20, a page of 12 marks the list full. A page of exactly 20 allows one more
        // request, which may return nothing.
        isLoadFull = resultSize < pageSize;
        showFooter(isLoadFull ? loadFull : more);
    }

    private void load() {
        // The adapter count includes the footer. A list with no data rows never asks for a next
        // page.
        if (!isLoading && !isLoadFull && onLoadListener != null && getAdapter() != null
                && getAdapter().getCount() > getFooterViewsCount()) {
            // Blocks repeated requests from the scroll and the tap until onLoadComplete or
            // onRefreshComplete.
            isLoading = true;
            showFooter(loading);
            onLoadListener.onLoad();
        }
    }

    private static void showFooter(View shown) {
        more.setVisibility(shown == more ? VISIBLE : GONE);
        loading.setVisibility(shown == loading ? VISIBLE : GONE);
        loadFull.setVisibility(shown == loadFull ? VISIBLE : GONE);
    }

    private static TextView footerText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.font_text3));
        return textView;
    }

    /** Routes the gesture to the SlideView row it started on; a sideways drag cancels the list's own handling. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // pointToPosition gives an adapter position; subtracting the first visible position
            // gives the child index.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            focusedSlideView = child instanceof SlideView ? (SlideView) child : null;
        }
        // While the row claims the gesture, every event reaches the list only as ACTION_CANCEL, so
        // the list neither scrolls nor clicks.
        if (focusedSlideView != null && focusedSlideView.onRequireTouchEvent(ev)) {
            // A copy, so the original event reaching the row is not altered. It is recycled after
            // use.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
