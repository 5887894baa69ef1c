/*
 * Turns a template of parts plus a map of item values into a tree of Android views for one list
 * item. initItemView stacks one horizontal row per inner template list, and initItemViews lays out
 * that row's parts side by side. Image parts can be plain, circular or round text, each with an
 * optional overlay image; text parts hold rows of text, tag, image, progress or button units.
 * Values are looked up in the map by each template id, and suffixed keys such as ":font_color",
 * ":background_color" and ":frontImage" override template colours or add an overlay. Views with an
 * action hand the action, the clicked view and the map to ActionUtil, while the activity, the
 * pixel width and the image loader options come from the constructor.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ItemView {
  private Activity activity;
  private MyListDataEntity entity;
  private Map<String, Object> mapData;
  List<List<TempleEntity>> templeEntities;

  /**
   * Shows R.drawable.default_img when a URI is empty or loading fails, and caches loaded bitmaps
   * in memory and on disk; part images and overlays use it, but image units inside text rows load
   * without it.
   */
  private DisplayImageOptions imageLoaderOptions;
  private String IP;
  /**
   * Width of the item in pixels: parts without their own width convert it to dp to share what is
   * left, and button rows divide it.
   */
  private int width = 0;

  /**
   * Keeps the entity and IP; templeEntities stays null with this constructor.
   */
  public ItemView(Activity activity, Map<String, Object> mapData, MyListDataEntity entity,
                  String IP, int width) {
    this.activity = activity;
    this.mapData = mapData;
    this.entity = entity;
    this.IP = IP;
    this.width = width;
    this.imageLoaderOptions =
        new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisc(true).build();
  }

  /**
   * Keeps the templates; entity and IP stay null with this constructor, and the image options are
   * built the same way.
   */
  public ItemView(Activity activity, Map<String, Object> mapData,

  List<List<TempleEntity>> templeEntities, int width) {
    this.activity = activity;
    this.templeEntities = templeEntities;
    this.mapData = mapData;
    this.width = width;
    this.imageLoaderOptions =
        new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisc(true).build();
  }

  /**
   * Each inner list becomes one horizontal row from initItemViews, stacked top to bottom in list
   * order; an empty list gives an empty vertical layout.
   */
  public View initItemView(final Map<String, Object> mapData, final List<List<TempleEntity>> data) {
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.removeAllViews();
    for (int i = 0; i < data.size(); i++) {
      layout.addView(initItemViews(mapData, data.get(i)));

    }
    return layout;
  }

  /**
   * Builds one horizontal row: first sums the declared widths, then gives each part a fixed-width
   * vertical column and fills it by the part's type. A type other than "image" or "text" leaves an
   * empty column that still takes its width.
   */
  public View initItemViews(final Map<String, Object> mapData, final List<TempleEntity> parts) {

    LinearLayout layout_item = new LinearLayout(activity);
    layout_item.setOrientation(LinearLayout.HORIZONTAL);
    layout_item.removeAllViews();
    layout_item.setPadding(5, 5, 0, 5);
    layout_item.setGravity(Gravity.LEFT);
    // A map value that Color.parseColor can't read throws IllegalArgumentException and stops the
    // whole row.
    String background_color = "" + mapData.get("list:background_color");
    if (!IsNullOrEmpty.isEmpty(background_color)) {
      layout_item.setBackgroundColor(Color.parseColor(background_color));
    }
    // otherWidth stays in dp: declared part widths (a part without a width adds 0) plus one gap
    // value per space between parts.
    int otherWidth = 0;
    for (int g = 0; g < parts.size(); g++) {
      otherWidth = otherWidth + parts.get(g).getWidth();

    }
    // Example: widths 60, 0 and 40 with a gap value of 10 give 60 + 0 + 40 + 10 * 2 = 120.
    otherWidth = otherWidth + DisplayUtil.px2dip(activity, 20) * (parts.size() - 1);// 减去间隔的宽度


    for (int g = 0; g < parts.size(); g++) {
      LinearLayout layout_part = new LinearLayout(activity);
      layout_part.setOrientation(LinearLayout.VERTICAL);
      layout_part.removeAllViews();
      layout_part.setGravity(Gravity.TOP | Gravity.LEFT);
      layout_part.setPadding(10, 10, 10, 10);

      LayoutParams lp_part = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      // The extra 20 on a declared width equals the 10 + 10 horizontal padding set just above.
      if (parts.get(g).getWidth() > 0) {
        lp_part.width = DisplayUtil.dip2px(activity, parts.get(g).getWidth()) + 20;
      } else {// 如果没有定义width就占用剩余宽度

        // A part without a width gets the row width in dp minus otherWidth, e.g. 360 dp less 120
        // gives 240 dp. Each part without a width receives this whole remainder, and a remainder
        // below zero is passed on as is.
        int dp_width = DisplayUtil.px2dip(activity, width);
        lp_part.width = DisplayUtil.dip2px(activity, dp_width - otherWidth);// 减去间隔距离
      }
      layout_part.setLayoutParams(lp_part);

      // getType must be non-null here, or equals throws NullPointerException.
      if (parts.get(g).getType().equals("image")) {
        // v_top picks the placement: positive pushes the image down by that many dp plus 10 px,
        // negative centres the column through its layout params, and zero uses plain padding and
        // top-aligns the whole row.
        if (parts.get(g).getV_top() > 0) {
          layout_part.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
          layout_part.setPadding(10, DisplayUtil.dip2px(activity, parts.get(g).getV_top()) + 10, 5, 5);
        } else if (parts.get(g).getV_top() < 0) {
          lp_part.gravity = Gravity.CENTER;
          layout_part.setLayoutParams(lp_part);
        } else {
          layout_part.setPadding(10, 10, 5, 5);
          layout_item.setGravity(Gravity.TOP);
        }


        // 判断是否是圆形图片
        if (parts.get(g).isCircular()) {

          // The circular image sits in a RelativeLayout so an overlay from getImage can be centred
          // on top of it; fp sizes that overlay to the frontImage width and height.
          RelativeLayout frameLayout = new RelativeLayout(activity);

          int frontImage_height = parts.get(g).getFrontImage_height();
          int frontImage_width = parts.get(g).getFrontImage_width();
          RelativeLayout.LayoutParams fp =
              new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
          fp.width = DisplayUtil.dip2px(activity, frontImage_width);
          fp.height = DisplayUtil.dip2px(activity, frontImage_height);
          fp.addRule(RelativeLayout.CENTER_IN_PARENT);

          // The image URI is the map value under the part id; a missing value becomes the text
          // "null" through the concatenation.
          final String uri = "" + mapData.get(parts.get(g).getId());
          final CircularImageView circleImageView = new CircularImageView(activity);
          LinearLayout.LayoutParams lp =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          lp.width = DisplayUtil.dip2px(activity, parts.get(g).getWidth());
          lp.height = DisplayUtil.dip2px(activity, parts.get(g).getHeight());
          lp.gravity = Gravity.CENTER;
          circleImageView.setLayoutParams(lp);
          circleImageView.setScaleType(ScaleType.CENTER_CROP);
          // ImageLoader fills the view asynchronously, so the view joins the tree before its
          // bitmap arrives.
          ImageLoader.getInstance().displayImage(uri, circleImageView, imageLoaderOptions);
          // Only parts with an action get a click listener; it passes the action, the clicked view
          // and this row's map to ActionUtil.
          final ActionEntity actionEntity = parts.get(g).getAction();
          if (actionEntity != null) {
            circleImageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (actionEntity != null) {
                  ActionUtil actionUtil =
                      new ActionUtil(activity, actionEntity, circleImageView, mapData, null, null);
                  actionUtil.ActionClick();
                }
              }
            });

          }

          // The overlay shares the part's id prefix and frontImage size with fp above.
          ImageView image = getImage(mapData, parts, g);

          frameLayout.addView(circleImageView);
          if (image != null) {

            // Adding the overlay with fp replaces the LinearLayout params getImage set, so fp
            // sizes it and centres it in the frame; being added second, it draws above the image.
            frameLayout.addView(image, fp);
          }

          layout_part.addView(frameLayout);

        } else if (parts.get(g).isRound_text()) {

          // Round text parts draw a circle of the template radius with the map value as its text,
          // again with an optional overlay on top.
          RelativeLayout frameLayout = new RelativeLayout(activity);

          int frontImage_height = parts.get(g).getFrontImage_height();
          int frontImage_width = parts.get(g).getFrontImage_width();
          RelativeLayout.LayoutParams fp =
              new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
          fp.width = DisplayUtil.dip2px(activity, frontImage_width);
          fp.height = DisplayUtil.dip2px(activity, frontImage_height);
          fp.addRule(RelativeLayout.CENTER_IN_PARENT);

          LinearLayout layout_image = new LinearLayout(activity);
          LinearLayout.LayoutParams lp_image =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
          lp_image.width = DisplayUtil.dip2px(activity, parts.get(g).getWidth());
          lp_image.height = DisplayUtil.dip2px(activity, parts.get(g).getHeight());
          layout_image.setLayoutParams(lp_image);
          layout_image.setGravity(Gravity.CENTER);
          layout_image.removeAllViews();
          final CircleTextView textCircleView = new CircleTextView(activity);
          LinearLayout.LayoutParams lp_text =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
          // The circle view is twice the radius on each side, e.g. radius 20 gives a 40 dp square.
          lp_text.width = DisplayUtil.dip2px(activity, parts.get(g).getRadius() * 2);
          lp_text.height = DisplayUtil.dip2px(activity, parts.get(g).getRadius() * 2);
          textCircleView.setLayoutParams(lp_text);

          String value = "" + mapData.get(parts.get(g).getId());
          // text_num caps the characters shown: value "Hello" with text_num 3 shows "Hel", and
          // text_num 10 is clamped to 5 so the whole word shows.
          int num = parts.get(g).getText_num();
          if (num > value.length())
            num = value.length();
          textCircleView.setText(value.substring(0, num));
          if (parts.get(g).isFont_blod()) {
            TextPaint tp = textCircleView.getPaint();
            tp.setFakeBoldText(true);
          }
          textCircleView.setCircleRadius(DisplayUtil.dip2px(activity, parts.get(g).getRadius()));
          // The template colour is parsed first, so it must be valid even when the map supplies a
          // ":font_color" value that replaces it.
          textCircleView.setCircleTextColor(Color.parseColor(parts.get(g).getFont_color()));

          String color = "" + mapData.get(parts.get(g).getId() + ":font_color");
          if (!IsNullOrEmpty.isEmpty(color)) {
            textCircleView.setCircleTextColor(Color.parseColor(color));

          }
          textCircleView.setCircleTextSize(DisplayUtil.dip2px(activity, parts.get(g).getFont_size()));
          final String id = parts.get(g).getId();
          // As with the text colour, the template background must parse before a
          // ":background_color" value from the map replaces it.
          textCircleView.setCircleColor(Color.parseColor(parts.get(g).getBack_ground()));
          String circleColor = "" + mapData.get(id + ":background_color");
          if (!IsNullOrEmpty.isEmpty(circleColor)) {
            textCircleView.setCircleColor(Color.parseColor(circleColor));

          }
          final ActionEntity actionEntity = parts.get(g).getAction();
          if (actionEntity != null) {
            textCircleView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (actionEntity != null) {
                  ActionUtil actionUtil =
                      new ActionUtil(activity, actionEntity, textCircleView, mapData, null, null);
                  actionUtil.ActionClick();
                }
              }
            });

          }

          ImageView image = getImage(mapData, parts, g);

          frameLayout.addView(textCircleView);
          if (image != null) {

            frameLayout.addView(image, fp);
          }

          layout_part.addView(frameLayout);

        } else {
          RelativeLayout frameLayout = new RelativeLayout(activity);

          int frontImage_height = parts.get(g).getFrontImage_height();
          int frontImage_width = parts.get(g).getFrontImage_width();
          RelativeLayout.LayoutParams fp =
              new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
          fp.width = DisplayUtil.dip2px(activity, frontImage_width);
          fp.height = DisplayUtil.dip2px(activity, frontImage_height);
          fp.addRule(RelativeLayout.CENTER_IN_PARENT);


          final String uri = "" + mapData.get(parts.get(g).getId());
          // Plain image parts stretch the bitmap to the part's width and height with FIT_XY, while
          // circular ones crop with CENTER_CROP.
          final ImageView imageView = new ImageView(activity);
          LinearLayout.LayoutParams lp =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          lp.width = DisplayUtil.dip2px(activity, parts.get(g).getWidth());
          lp.height = DisplayUtil.dip2px(activity, parts.get(g).getHeight());
          lp.gravity = Gravity.CENTER;
          imageView.setLayoutParams(lp);
          imageView.setScaleType(ScaleType.FIT_XY);
          ImageLoader.getInstance().displayImage(uri, imageView, imageLoaderOptions);
          final ActionEntity actionEntity = parts.get(g).getAction();
          if (actionEntity != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (actionEntity != null) {
                  ActionUtil actionUtil =
                      new ActionUtil(activity, actionEntity, imageView, mapData, null, null);
                  actionUtil.ActionClick();
                }
              }
            });

          }

          ImageView image = getImage(mapData, parts, g);

          frameLayout.addView(imageView);
          if (image != null) {

            frameLayout.addView(image, fp);
          }

          layout_part.addView(frameLayout);

        }


      } else if (parts.get(g).getType().equals("text")) {
        // Text parts stack their rows vertically inside the column and also top-align the whole
        // item row.
        layout_part.setPadding(5, 5, 5, 5);
        layout_item.setGravity(Gravity.TOP);
        List<RowsEntity> rowsEntities = parts.get(g).getRows();
        for (int i = 0; i < rowsEntities.size(); i++) {
          LinearLayout layout_units = new LinearLayout(activity);
          layout_units.setGravity(Gravity.LEFT);
          layout_units.setOrientation(LinearLayout.HORIZONTAL);
          layout_units.removeAllViews();

          // 算出内部文字的高度
          int height = parts.get(g).getRows().get(i).getFont_size() + 5;
          // Each row is as wide as the column and font_size + 5 dp tall, e.g. font size 14 gives
          // 19 dp; wrapping text and button rows later replace these params.
          LinearLayout.LayoutParams lp_units =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          lp_units.width = lp_part.width;

          lp_units.height = DisplayUtil.dip2px(activity, height);

          layout_units.setLayoutParams(lp_units);

          // Row types "text", "progress" and "button" are filled below; any other type adds an
          // empty row of the same size.
          if (rowsEntities.get(i).getType().equals("text")) {
            final List<UnitsEntity> unitsEntity = rowsEntities.get(i).getUnits();

            for (int j = 0; j < unitsEntity.size(); j++) {
              // others is only worked out for the last unit: it then holds the widths of all other
              // units in the row, so the last unit can take what is left. For earlier units it
              // starts at 0.
              int others = 0;// 其余的View的宽度是多少
              if (j == unitsEntity.size() - 1) {// 如果是最后一个View 就计算其余View的宽度
                for (int m = 0; m < unitsEntity.size(); m++) {
                  // This test means m != j, so the unit being laid out is skipped.
                  if (m > j || m < j) {
                    // A unit's content is its fixed text when present, otherwise the map value
                    // under its id.
                    String texts;
                    if (unitsEntity.get(m).getText().length() > 0) {
                      texts = unitsEntity.get(m).getText();
                    } else {
                      texts = "" + mapData.get(unitsEntity.get(m).getId());
                    }
                    // Image units with a value count their declared width; every other unit counts
                    // its measured text width at its own font size, or the row's when it has none.
                    if (unitsEntity.get(m).isImg() && !IsNullOrEmpty.isEmpty(texts)) {
                      others = others + DisplayUtil.dip2px(activity, unitsEntity.get(m).getWidth());
                    } else {
                      int size;
                      if (unitsEntity.get(m).getFont_size() > 0) {
                        size = unitsEntity.get(m).getFont_size();
                      } else {
                        size = rowsEntities.get(i).getFont_size();
                      }
                      others = others + (int) DisplayUtil.getTextWidth(activity, texts, size);
                    }
                  }
                }
              }

              // One gap value per space between units is added for every unit, including those
              // whose others began at 0. Example: three units and a gap of 10 add 20.
              others = others + DisplayUtil.px2dip(activity, 20) * (unitsEntity.size() - 1);// 减去间隔的宽度

              // 判断是否是tag标签
              if (unitsEntity.get(j).is_tag()) {
                // Tag units draw their text in an ItemTagView whose line colour follows the same
                // template-then-map order as text colours.
                final ItemTagView tagView = new ItemTagView(activity);
                tagView.setLineColor(Color.parseColor(unitsEntity.get(j).getFont_color()));
                String color = "" + mapData.get(unitsEntity.get(j).getId() + ":font_color");
                if (!IsNullOrEmpty.isEmpty(color)) {
                  tagView.setLineColor(Color.parseColor(color));

                }
                tagView.setTextSize(rowsEntities.get(i).getFont_size());
                LinearLayout.LayoutParams lp_tag =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                // Fixed text sizes the tag to its measured width and the row font height; without
                // fixed text the map value is used, and an empty value hides the tag.
                if (unitsEntity.get(j).getText().length() > 0) {
                  tagView.setText(unitsEntity.get(j).getText());
                  float t_width =
                      DisplayUtil.getTextWidth(activity, unitsEntity.get(j).getText(), rowsEntities
                          .get(i).getFont_size());
                  lp_tag.width = (int) t_width;
                  lp_tag.height = DisplayUtil.dip2px(activity, rowsEntities.get(i).getFont_size());
                  tagView.setLayoutParams(lp_tag);
                } else {
                  String text = "" + mapData.get(unitsEntity.get(j).getId());
                  if (IsNullOrEmpty.isEmpty(text)) {
                    tagView.setVisibility(View.GONE);
                  } else {
                    tagView.setText(text);
                    float t_width =
                        DisplayUtil.getTextWidth(activity, text, rowsEntities.get(i).getFont_size());
                    lp_tag.width = (int) t_width;
                    lp_tag.height = DisplayUtil.dip2px(activity, rowsEntities.get(i).getFont_size());
                    tagView.setLayoutParams(lp_tag);
                  }
                }

                if (unitsEntity.get(j).getAction() != null) {
                  // The listener reads the action from the list again at click time through
                  // finalJ.
                  final int finalJ = j;
                  tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      ActionUtil actionUtil =
                          new ActionUtil(activity, unitsEntity.get(finalJ).getAction(), tagView,
                              mapData,
                              null, null);
                      actionUtil.ActionClick();
                    }
                  });

                }

                LinearLayout layout_tag = new LinearLayout(activity);
                layout_tag.setGravity(Gravity.LEFT);
                layout_tag.setOrientation(LinearLayout.HORIZONTAL);
                layout_tag.removeAllViews();
                // Alignment wraps the tag: "right" fills the row and pushes it right with 10 dp
                // end padding, "center" gives it the row width less others, and any other value
                // leaves the wrapper without params of its own.
                if (unitsEntity.get(j).getAlign().equals("right")) {
                  LinearLayout.LayoutParams lp_layout_tag =
                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                  lp_layout_tag.gravity = Gravity.RIGHT;
                  layout_tag.setGravity(Gravity.RIGHT);
                  layout_tag.setLayoutParams(lp_layout_tag);
                  layout_tag.setPadding(0, 0, DisplayUtil.dip2px(activity, 10), 0);
                } else if (unitsEntity.get(j).getAlign().equals("center")) {
                  LayoutParams lp_layout_tag =
                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                  lp_layout_tag.gravity = Gravity.CENTER_HORIZONTAL;
                  lp_layout_tag.width = lp_units.width - others;

                  layout_tag.setLayoutParams(lp_layout_tag);
                  layout_tag.setGravity(Gravity.CENTER);
                }
                layout_tag.addView(tagView);
                layout_units.addView(layout_tag);
              } else if (unitsEntity.get(j).isImg()) {// 判断是图片
                // Image units load only values starting with "http"; an empty value adds no view
                // and no listener, so the unit takes no space.
                String img_url = "" + mapData.get(unitsEntity.get(j).getId());
                final ImageView imageView = new ImageView(activity);
                android.widget.LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.height = DisplayUtil.dip2px(activity, unitsEntity.get(j).getHeight());
                layoutParams.width = DisplayUtil.dip2px(activity, unitsEntity.get(j).getWidth());
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ScaleType.FIT_XY);
                if (!IsNullOrEmpty.isEmpty(img_url)) {
                  if (img_url.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(img_url, imageView);
                  }
                  final ActionEntity actionEntity = unitsEntity.get(j).getAction();
                  if (actionEntity != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        if (actionEntity != null) {
                          ActionUtil actionUtil =
                              new ActionUtil(activity, actionEntity, imageView, mapData, null, null);
                          actionUtil.ActionClick();
                        }
                      }
                    });

                  }
                  // Any image unit that is added vertically centres everything in this row.
                  layout_units.setGravity(Gravity.CENTER_VERTICAL);
                  layout_units.addView(imageView);

                }
              } else {
                TextView textView = new TextView(activity);
                // Text units take the template colour, then a ":font_color" override from the map;
                // a link then replaces both with the main colour and underlines.
                textView.setTextColor(Color.parseColor(unitsEntity.get(j).getFont_color()));
                String color = "" + mapData.get(unitsEntity.get(j).getId() + ":font_color");
                if (!IsNullOrEmpty.isEmpty(color)) {
                  textView.setTextColor(Color.parseColor(color));

                }
                if (unitsEntity.get(j).isFont_bold()) {
                  TextPaint tp = textView.getPaint();
                  tp.setFakeBoldText(true);
                }
                if (unitsEntity.get(j).isLink()) {
                  textView.setTextColor(activity.getResources().getColor(R.color.main_color));
                  textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }

                if (unitsEntity.get(j).getAction() != null) {
                  final int finalJ = j;
                  textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      ActionUtil actionUtil =
                          new ActionUtil(activity, unitsEntity.get(finalJ).getAction(), textView,
                              mapData,
                              null, null);
                      actionUtil.ActionClick();
                    }
                  });

                }

                // When the map value is empty the view is hidden but text still holds that value,
                // so the width check below measures it.
                String text;
                if (unitsEntity.get(j).getText().length() > 0) {
                  text = unitsEntity.get(j).getText();
                  textView.setText(text);
                } else {
                  text = "" + mapData.get(unitsEntity.get(j).getId());
                  if (IsNullOrEmpty.isEmpty(text)) {
                    textView.setVisibility(View.GONE);
                  } else {
                    textView.setText(text);
                  }
                }
                // The unit's own font size wins over the row's when it is above 0; the same choice
                // is made when measuring others above.
                int size;
                if (unitsEntity.get(j).getFont_size() > 0) {
                  size = unitsEntity.get(j).getFont_size();
                } else {
                  size = rowsEntities.get(i).getFont_size();
                }
                // 需要调用系统api获取文字的宽度
                float textWidth = DisplayUtil.getTextWidth(activity, text, size);

                // Compares the text with the part width less the other units. Example: part 300,
                // others 100 and text 250 give 250 > 200, so this branch runs; limit_wrap makes
                // the text one line ending in an ellipsis.
                if (textWidth > (lp_part.width - others)) {
                  if (parts.get(g).isLimit_wrap()) {
                    LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lps.width = lp_part.width - others;
                    textView.setLayoutParams(lps);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                  } else {

                    LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lps.width = lp_part.width - others;
                    textView.setLayoutParams(lps);
                    LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Wrap-content params replace the row's fixed font-size height so more than
                    // one line can fit.
                    layout_units.setLayoutParams(lp);

                  }
                }

                LinearLayout layout_text = new LinearLayout(activity);
                layout_text.setGravity(Gravity.LEFT);
                layout_text.setOrientation(LinearLayout.HORIZONTAL);
                layout_text.removeAllViews();

                // A unit's own font size also brings vertical centring of its wrapper; otherwise
                // the row's size is used.
                if (unitsEntity.get(j).getFont_size() > 0) {
                  textView.setTextSize(unitsEntity.get(j).getFont_size());
                  LayoutParams lp_layout_text =
                      new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                  lp_layout_text.gravity = Gravity.CENTER_VERTICAL;

                  layout_text.setLayoutParams(lp_layout_text);
                } else {
                  textView.setTextSize(rowsEntities.get(i).getFont_size());
                }

                // Each align branch below sets fresh params on both the wrapper and the text view,
                // replacing any set above: "right" and "center" fill the row unless the unit has a
                // width, and the default wraps content.
                if (unitsEntity.get(j).getAlign().equals("right")) {
                  LinearLayout.LayoutParams lp_layout_text =
                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                  lp_layout_text.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                  if (unitsEntity.get(j).getWidth() > 0) {
                    lp_layout_text.width = DisplayUtil.dip2px(activity, unitsEntity.get(j).getWidth());
                  }

                  layout_text.setGravity(Gravity.RIGHT);
                  layout_text.setLayoutParams(lp_layout_text);
                  textView.setLayoutParams(lp_layout_text);
                  textView.setGravity(Gravity.RIGHT);
                  // Right-aligned text keeps 10 dp clear of the right edge, the same inset as
                  // right-aligned tags.
                  textView.setPadding(0, 0, DisplayUtil.dip2px(activity, 10), 0);
                } else if (unitsEntity.get(j).getAlign().equals("center")) {
                  LinearLayout.LayoutParams lp_layout_text =
                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                  lp_layout_text.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                  if (unitsEntity.get(j).getWidth() > 0) {
                    lp_layout_text.width = DisplayUtil.dip2px(activity, unitsEntity.get(j).getWidth());
                  }

                  layout_text.setLayoutParams(lp_layout_text);
                  layout_text.setGravity(Gravity.CENTER_HORIZONTAL);
                  textView.setLayoutParams(lp_layout_text);
                  textView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                  LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                  lps.gravity = Gravity.CENTER_VERTICAL;
                  layout_text.setLayoutParams(lps);
                  textView.setLayoutParams(lps);
                }

                layout_text.addView(textView);
                layout_units.addView(layout_text);
              }
              // A gap view follows every unit but the last; it is hidden when that unit's map
              // value and fixed text both test empty, so an empty unit leaves no gap.
              if (unitsEntity.size() > 1 && j < (unitsEntity.size() - 1)) {
                final TextView tv_placeholder = new TextView(activity);
                tv_placeholder.setWidth(DisplayUtil.px2dip(activity, 20));// 设置间隔宽度
                if (IsNullOrEmpty.isEmpty("" + mapData.get(unitsEntity.get(j).getId()))
                    && IsNullOrEmpty.isEmpty(unitsEntity.get(j).getText())) {
                  tv_placeholder.setVisibility(View.GONE);
                }
                layout_units.addView(tv_placeholder);
              }
            }

          } else if (rowsEntities.get(i).getType().equals("progress")) {
            // Progress rows show the map value against a maximum of 100; a non-empty value
            // Double.parseDouble can't read throws NumberFormatException.
            LinearLayout.LayoutParams p =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            RowsEntity rowsEntity = rowsEntities.get(i);
            ProgressTextView progressTextView = new ProgressTextView(activity);
            progressTextView.setMaxProgress(100);
            progressTextView.setProgressTextColor(Color.parseColor(rowsEntity.getFont_color()));

            String text = "" + mapData.get(rowsEntity.getId());
            if (!IsNullOrEmpty.isEmpty(text)) {
              progressTextView.setProgress(Double.parseDouble(text));
            }
            layout_units.addView(progressTextView, p);
          } else if (rowsEntities.get(i).getType().equals("button")) {

            final List<UnitsEntity> unitsEntity = rowsEntities.get(i).getUnits();

            for (int j = 0; j < unitsEntity.size(); j++) {
              // Every button is centred in the row, and its text colour and stroke colour come
              // from one value, template first and then the map.
              layout_units.setGravity(Gravity.CENTER);
              final CircleButton button = new CircleButton(activity);
              button.setText(unitsEntity.get(j).getText());
              if (unitsEntity.get(j).getFont_size() > 0) {
                button.setTextSize(unitsEntity.get(j).getFont_size());
              }
              button.setTextColor(Color.parseColor(unitsEntity.get(j).getFont_color()));
              button.setStrokecolor(Color.parseColor(unitsEntity.get(j).getFont_color()));
              String color = "" + mapData.get(unitsEntity.get(j).getId() + ":font_color");
              if (!IsNullOrEmpty.isEmpty(color)) {
                button.setTextColor(Color.parseColor(color));
                button.setStrokecolor(Color.parseColor(color));
              }
              LayoutParams lps =
                  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
              lps.gravity = Gravity.CENTER;
              lps.setMargins(10, 10, 10, 10);
              button.setLayoutParams(lps);

              // Buttons split the width left after the declared part widths into one more share
              // than there are buttons. Example: width 720 px, otherWidth converting to 120 px and
              // two buttons give (720 - 120) / 3 = 200 px each.
              int shareCount = unitsEntity.size() + 1;
              button.setWidth((width - DisplayUtil.dip2px(activity, otherWidth)) / shareCount);
              button.setGravity(Gravity.CENTER);
              LinearLayout.LayoutParams lp =
                  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
              // The row gets wrap-content width and a fixed 40 dp height, dropping the font-size
              // height set above.
              lp.height = DisplayUtil.dip2px(activity, 40);
              lp.gravity = Gravity.CENTER;
              layout_units.setLayoutParams(lp);
              layout_units.addView(button);
              final int finalJ = j;
              button.setFocusable(false);
              button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Clicks do nothing unless the unit names an enabled key. The action runs only
                  // when that key's value contains "true". Otherwise the button stops being
                  // clickable. A missing key counts as not enabled.
                  if (unitsEntity.get(finalJ).getEnabled() != null) {

                    Object obj = mapData.get(unitsEntity.get(finalJ).getEnabled());
                    if (obj != null && obj.toString().contains("true")) {
                      ActionEntity actionEntity = unitsEntity.get(finalJ).getAction();
                      ActionUtil actionUtil =
                          new ActionUtil(activity, actionEntity, button, mapData, null, null);
                      actionUtil.ActionClick();
                    } else {
                      button.setClickable(false);
                    }
                  }
                }
              });
            }

          }

          layout_part.addView(layout_units);
        }


      }
      // Columns are added in template order, left to right.
      layout_item.addView(layout_part);
    }

    return layout_item;
  }

  /**
   * Builds the overlay for part g from the map key id + ":frontImage", or returns null when that
   * value is empty. The LinearLayout params set here are replaced by the fp params the callers
   * pass to addView.
   */
  private ImageView getImage(Map<String, Object> mapData, List<TempleEntity> parts, int g) {
    ImageView image = null;
    String uri = "" + mapData.get(parts.get(g).getId() + ":frontImage");
    // The concatenation above means uri is never null; a missing key yields "null", which
    // IsNullOrEmpty counts as empty.
    if (!IsNullOrEmpty.isEmpty(uri)) {
      image = new ImageView(activity);
      int frontImage_height = parts.get(g).getFrontImage_height();
      int frontImage_width = parts.get(g).getFrontImage_width();
      LinearLayout.LayoutParams lp =
          new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      lp.width = DisplayUtil.dip2px(activity, frontImage_width);
      lp.height = DisplayUtil.dip2px(activity, frontImage_height);
      lp.gravity = Gravity.CENTER;
      image.setLayoutParams(lp);
      image.setScaleType(ScaleType.FIT_XY);
      ImageLoader.getInstance().displayImage(uri, image, imageLoaderOptions);
      // The overlay reuses the part's action, so clicking it runs the same action as clicking the
      // view beneath.
      final ActionEntity actionEntity = parts.get(g).getAction();
      if (actionEntity != null) {

        final ImageView imageView = image;
        image.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (actionEntity != null) {
              ActionUtil actionUtil =
                  new ActionUtil(activity, actionEntity, imageView, mapData, null, null);
              actionUtil.ActionClick();
            }
          }
        });

      }

    }
    return image;
  }
}
