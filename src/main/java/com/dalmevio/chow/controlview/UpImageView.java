/*
 * Shows the images picked for a form in a grid backed by InputUpImageAdapter and keeps their count
 * at or below maxNum. drawView builds the grid around the shared adapter. updateView trims
 * incoming images to the space left before passing them to the same adapter. The getters expose
 * the limit, the adapter and the compression width to code that takes or uploads photos.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalmevio.chow.adapter.InputUpImageAdapter;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.List;

/**
 * @ClassName: UpImageView
 * @Description: 表单上传图片控件：图片格子（InputUpImageAdapter），最多 maxNum 张
 */
public class UpImageView implements MapObject {
    private Activity activity;
    private InputUpImageAdapter adapter;
    private int maxNum;
    private int width;
    private int imageWidth;

    /**
     * @param imageWidth 上传前压缩到的图片宽度
     */
    public UpImageView(Activity activity, InputUpImageAdapter adapter, int maxNum, int width, int imageWidth) {
        this.activity = activity;
        this.adapter = adapter;
        this.maxNum = maxNum;
        this.width = width;
        this.imageWidth = imageWidth;
    }

    /** 生成图片格子（高度随内容展开，放在 ScrollView 里也能完整显示） */
    public View drawView() {
        GridView gridView = new GridView(activity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // An AT_MOST height this large makes the grid measure every row instead of
                // scrolling inside itself. The shift keeps the size within the 30 bits a
                // MeasureSpec leaves beside its two mode bits.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        // 格子宽度与 InputUpImageAdapter 的图片边长一致，列数按可用宽度自动排
        gridView.setColumnWidth((width - DisplayUtil.dip2px(activity, 40)) / 4);
        gridView.setNumColumns(GridView.AUTO_FIT);
        // The same 5 dp gap serves as column spacing, row spacing and top and bottom padding.
        int gap = DisplayUtil.dip2px(activity, 5);
        gridView.setHorizontalSpacing(gap);
        gridView.setVerticalSpacing(gap);
        gridView.setPadding(0, gap, 0, gap);
        // Zero width with weight 1 assumes a horizontal LinearLayout parent.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        gridView.setAdapter(adapter);
        return gridView;
    }

    /** 加入拍照/相册返回的图片，超出 maxNum 的部分不加 */
    public void updateView(List<InputImageEntity> images) {
        // With maxNum 9, 7 images held and 4 incoming, room is 2, so only the first 2 are added.
        int room = maxNum - adapter.getData().size();
        if (room < images.size()) {
            // If the adapter already holds more than maxNum, room is negative and is clamped to 0,
            // so an empty list is added.
            images = images.subList(0, Math.max(room, 0));
        }
        adapter.addImages(images);
    }

    public int getMaxNum() {
        return maxNum;
    }

    public InputUpImageAdapter getAdapter() {
        return adapter;
    }

    public int getImageWidth() {
        return imageWidth;
    }
}
