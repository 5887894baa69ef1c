/*
 * Shows a bottom sheet that lists the data items and reports which one was tapped. builder()
 * creates the dialog, the scrolling row container and the 取消 row. setCancelable,
 * setCanceledOnTouchOutside and addSheetItem then configure that dialog, and show() displays it.
 * The dialog, items and density fields only exist once builder() has run, so builder() must come
 * first in every chain. Each data row dismisses the dialog before it calls the shared listener.
 */
package com.dalmevio.chow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;

/**
 * Bottom sheet listing the names of an action's data items, with 取消 below. A tap on item i
 * reports i + 1 (1-based) to the listener and closes the sheet.
 */
public class ActionSheet {

    /**
     * Each constant carries a colour string that addSheetItem passes to Color.parseColor for the
     * row text; Blue is the only constant.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * Receives the 1-based position of the tapped data row; the 取消 row never calls it.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private final List<ActionDataEntity> data;
    /**
     * dialog, items and density are set only by builder(), so every other method here relies on
     * builder() having run first.
     */
    private Dialog dialog;
    private LinearLayout items;
    private float density;

    public ActionSheet(Context context, List<ActionDataEntity> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The layout is a scroll area of item rows above a separate 取消 row, inside a full-width,
     * bottom-anchored dialog with no title and a transparent window background.
     */
    public ActionSheet builder() {
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.main_background));
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        // Example: a screen 1920 px tall gives a cap of 1280 px.
        final int maxHeight = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // at most about 2/3 of the screen; longer lists scroll
        ScrollView scroll = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // AT_MOST keeps a short list at its own height, while a long list stops at the cap
                // and scrolls.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        scroll.addView(items);
        root.addView(scroll);
        TextView cancel = newItem("取消", Color.parseColor("#333333"));
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.take_photo_anim);
        return this;
    }

    public ActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Adds one row per data item, in the given colour, all reporting to the same listener. */
    public ActionSheet addSheetItem(SheetItemColor color, final OnSheetItemClickListener listener) {
        // Rows are appended to items, so calling this twice adds every data row twice.
        for (int i = 0; i < data.size(); i++) {
            ActionDataEntity entity = data.get(i);
            // Falls back to the title when the name is empty by IsNullOrEmpty.
            String name = IsNullOrEmpty.isEmpty(entity.getName()) ? entity.getTitle() : entity.getName();
            TextView item = newItem(name, Color.parseColor(color.color));
            // Rows after the first get a 1 px top margin, so the root's main_background shows
            // through as a divider line.
            if (i > 0) {
                ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = 1;
            }
            // Example: the first item (i = 0) reports 1.
            final int which = i + 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and it also closes when listener
                    // is null.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            items.addView(item);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newItem(String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // The row is 50 * density px high, e.g. 150 px at density 3; this reads density, which
        // builder() sets before its first call.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        return item;
    }
}
