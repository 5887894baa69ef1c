/*
 * Fills a page's title bar from a NavigationEntity: title text, background colour, the back area
 * and a right-hand button shown as an icon or as text. initTitleBar does the drawing and
 * upNavigationEntity reruns it. updateMap only swaps the map that button actions receive, without
 * a redraw. When the page is hosted in a tab page, the same entity is also passed on through
 * InterfaceUtil.sendNavigation. Back and right-button clicks run their ActionEntity through
 * ActionUtil, and a back click with no action finishes the activity.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.RightBtnEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 按 NavigationEntity 设置页面的标题栏: 标题、背景色、返回与右侧按钮(文字或图标), 按钮动作带着页面的 map 执行
 */
public class InitNavigation {
    private Activity activity;
    private LinearLayout llBack;
    private TextView tvTitle, tvRight, tvLine;
    private ImageView ivRight;
    private RelativeLayout rlTopcontainer;
    private NavigationEntity navigationEntity;
    /**
     * Handed to every button action and read at click time, so the value from the latest updateMap
     * is the one used.
     */
    private Map map;
    /** 嵌在页签页(ViewPageActivity)里时, 标题栏交给页签页显示 */
    private boolean isPage;
    /** 多页签详情(TabDetailActivity) */
    private boolean mulDetail;

    public InitNavigation(Activity activity, LinearLayout llBack, TextView tvTitle, TextView tvRight, ImageView ivRight,
                          NavigationEntity navigationEntity, Map map, RelativeLayout rlTopcontainer, TextView tvLine) {
        this.activity = activity;
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.tvRight = tvRight;
        this.ivRight = ivRight;
        this.navigationEntity = navigationEntity;
        this.map = map;
        this.rlTopcontainer = rlTopcontainer;
        this.tvLine = tvLine;
    }

    public void setIsPage(boolean isPage) {
        this.isPage = isPage;
    }

    public void setMulDetail(boolean mulDetail) {
        this.mulDetail = mulDetail;
    }

    /** 页面数据(表单/筛选值)变化后更新, 按钮动作用最新的 map */
    public void updateMap(Map map) {
        this.map = map;
    }

    /** 换一份导航数据并重画标题栏 */
    public void upNavigationEntity(NavigationEntity navigationEntity) {
        this.navigationEntity = navigationEntity;
        initTitleBar();
    }

    public void initTitleBar() {
        // A hosted page still draws its own bar below; the host simply receives the same entity as
        // well.
        if (isPage) {
            InterfaceUtil.sendNavigation(navigationEntity);
        }
        NavigationEntity nav = navigationEntity;
        // 给了背景色时, 文字按背景深浅用白色或深灰; 否则保持布局里的颜色
        Integer textColor = null;
        Integer bg = nav == null ? null : parseColor(nav.getBackground_color());
        if (bg != null) {
            // Perceived brightness from the 0.299/0.587/0.114 weights. For example, #0000FF gives
            // 0.114 × 255 ≈ 29, which is below 160, so text turns white and the divider is hidden.
            // #FFFFFF gives 255, so it keeps #333333 text and shows the divider.
            double lum = 0.299 * Color.red(bg) + 0.587 * Color.green(bg) + 0.114 * Color.blue(bg);
            textColor = lum < 160 ? Color.WHITE : Color.parseColor("#333333");
            if (rlTopcontainer != null) {
                rlTopcontainer.setBackgroundColor(bg);
            }
            if (tvLine != null) {
                tvLine.setVisibility(lum < 160 ? View.GONE : View.VISIBLE);
            }
        }
        if (tvTitle != null) {
            tvTitle.setText(nav == null || nav.getTitle() == null ? "" : nav.getTitle());
            if (textColor != null) {
                tvTitle.setTextColor(textColor);
            }
        }
        if (llBack != null) {
            // With a null entity the back area stays visible, and its click then finishes the
            // activity.
            llBack.setVisibility(nav != null && nav.isLimit_back() ? View.GONE : View.VISIBLE);
            // Because the loop condition includes textColor, no child is recoloured unless a
            // background colour was parsed. Text children get the colour and icon children get a
            // colour filter.
            for (int i = 0; textColor != null && i < llBack.getChildCount(); i++) {
                View child = llBack.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(textColor);
                } else if (child instanceof ImageView) {
                    ((ImageView) child).setColorFilter(textColor);
                }
            }
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so an entity swapped in later by
                    // upNavigationEntity decides the back behaviour.
                    ActionEntity back = navigationEntity == null ? null : navigationEntity.getBack_action();
                    if (back != null) {
                        new ActionUtil(activity, back, v, null, map, null).ActionClick();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
        initRightButton(nav == null ? null : nav.getRightBtn(), textColor);
    }

    private void initRightButton(final RightBtnEntity rightBtn, Integer textColor) {
        if (tvRight != null) {
            // Both right-hand views are hidden first, so a redraw with no button, or one that
            // switched from icon to text, leaves no stale view visible.
            tvRight.setVisibility(View.GONE);
        }
        if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
        }
        if (rightBtn == null) {
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightBtn.getAction() != null) {
                    new ActionUtil(activity, rightBtn.getAction(), v, null, map, null).ActionClick();
                }
            }
        };
        // An icon takes precedence over a title. If there is an icon but no ImageView, the title
        // and text view are tried instead.
        if (!IsNullOrEmpty.isEmpty(rightBtn.getIcon()) && ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            // Without an initialised ImageLoader the icon view is still shown and clickable, but
            // no image is loaded into it.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(rightBtn.getIcon(), ivRight);
            }
            ivRight.setOnClickListener(listener);
        } else if (!IsNullOrEmpty.isEmpty(rightBtn.getTitle()) && tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightBtn.getTitle());
            if (textColor != null) {
                tvRight.setTextColor(textColor);
            }
            tvRight.setOnClickListener(listener);
        }
    }

    /**
     * Returns null for blank or "null" strings and for anything Color.parseColor rejects, such as
     * "#12". A bad colour therefore leaves the layout's own colours in place instead of throwing.
     */
    private static Integer parseColor(String color) {
        if (IsNullOrEmpty.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
