/*
 * Builds a five-star rating control whose whole-star score is kept in the shared form map under
 * the widget's id. The constructor only stores its arguments. initRatingBarView creates the layout
 * and seeds the stars and the map from the widget's initial value when that value is a plain
 * decimal number. It then attaches a listener that rewrites the map entry on every later rating
 * change.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

/**
 * @ClassName: DefineRatingBar
 * @Description: 五星评分，分数（1-5）写入map
 */
public class DefineRatingBar {
    private Activity activity;
    private WidgetEntity widgetEntity;
    private Map map;
    private int width, height;

    public DefineRatingBar(Activity activity, WidgetEntity widgetEntity, Map map, int width, int height) {
        this.activity = activity;
        this.widgetEntity = widgetEntity;
        this.map = map;
        this.width = width;
        this.height = height;
    }

    /** 生成评分控件，高度 height dp */
    public LinearLayout initRatingBarView() {
        LinearLayout layout = new LinearLayout(activity);
        // Width is used as a raw layout value, while height is taken as dp and converted to
        // pixels, e.g. 40 dp becomes 80 px at a density of 2.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, DisplayUtil.dip2px(activity, height)));
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        String value = widgetEntity.getValue();
        // Only strings like "3" or "4.5" pass this test. A value such as "abc" or "-1" is ignored,
        // so the map gets no entry and the bar starts empty.
        if (!IsNullOrEmpty.isEmpty(value) && value.matches("\\d+(\\.\\d+)?")) {
            ratingBar.setRating(Float.parseFloat(value));
            map.put(widgetEntity.getId(), value);
        }
        // The listener is attached after setRating, so the initial value stays in the map exactly
        // as given.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated to an int string, e.g. 3.0 becomes "3". This
                // replaces whatever initial string was stored above.
                map.put(widgetEntity.getId(), (int) rating + "");
            }
        });
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
