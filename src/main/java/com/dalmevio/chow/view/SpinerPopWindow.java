/*
 * Shows a caller-supplied adapter in a white list with dividers, inside a popup that sizes itself
 * to its content. The constructor builds the list and wires its item clicks. setAdapter fills the
 * list, setItemListener sets who is told the picked position, and notifyBaseAdapter refreshes the
 * rows after the caller edits the adapter's data; the adapter is kept in a field only so that
 * refresh can reach it.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AbstractSpinerAdapter;

/**
 * Drop-down list under a selector: shows the given adapter; a tap on a row closes the window and
 * reports the position to the item listener.
 */
public class SpinerPopWindow extends PopupWindow {
    private final ListView listView;
    /**
     * Null until setAdapter runs; notifyBaseAdapter does nothing while it is null.
     */
    private BaseAdapter adapter;
    private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.lineColor)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before reporting leaves the popup closed whatever the listener then
                // does; with no listener set, a tap only closes it.
                dismiss();
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a touch outside the list or the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /** Redraws the rows after the caller changed their data. */
    public void notifyBaseAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
