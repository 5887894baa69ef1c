/*
 * Builds a form screen from a server description: getTestViewData posts the request parameters
 * and, on success, parses the rows and navigation, runs setInitNavigation and then initView to
 * draw one horizontal row per form entry. Widgets write their values into mMap (widget id to
 * value), and InitNavigation receives the map again through updateMap after each change, so its
 * actions see current values. Widgets that are updated later are kept in mMapView by id; activity
 * results and the "choosehouse" broadcast find them there and write both the shown text and the
 * map value. The form reloads on start, on the URICallBack, on the "refreshAction" broadcast and
 * on resume when the global back-refresh flag is set for index 0. Image widgets collect photos
 * through the popup, album and camera paths, and getAllUrlMap and getAllFileMap gather the remote
 * and local images per widget id.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.adapter.InputUpImageAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.ActionButton;
import com.dalmevio.chow.controlview.BaseButton;
import com.dalmevio.chow.controlview.EditView;
import com.dalmevio.chow.controlview.PasswordView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.definewidget.DefineBaseButton;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCascader;
import com.dalmevio.chow.definewidget.DefineChooseHouse;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMapLocation;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRadioView;
import com.dalmevio.chow.definewidget.DefineRatingBar;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineRoomCode;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineTimeView;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.TestEntity;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CameraUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.Single_NetImageView;
import com.dalmevio.chow.view.TakePhotoPopWin;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose form content is rebuilt from each server response; the fields below hold that
 * response and the lookup maps shared with the widgets.
 */
public class InputActivity extends BaseActivity {

    private String TAG = "InputActivity";

    /**
     * Rows of the last loaded form; each row has a title, a gap string and a widget list, and the
     * first widget's type decides the row height and title alignment.
     */
    private List<TestViewEntity> entity;
    /**
     * Screen width in pixels, read in onCreate; the title column gets at least one sixth and the
     * widgets share the other five sixths.
     */
    private int width = 0;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.ll_bottom)
    LinearLayout llBottom;
    @InjectView(R.id.ll_testviewcontainer)
    LinearLayout llTestviewcontainer;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_input)
    RelativeLayout llInput;
    /**
     * Widget id to submitted value, usually a string and often JSON text; every widget gets this
     * same map object, and InitNavigation is given it again after each change.
     */
    private Map mMap;

    /**
     * Message 0 shows a load-failure toast; message 1 dismisses the dialog and runs the same
     * navigation-then-view build as the network success path.
     */
    Handler handler;
    TestEntity testEntity;
    private InitNavigation initNavigation;
    NavigationEntity navigationEntity;
    /**
     * Widget id to view for widgets whose display is changed after creation, by activity results,
     * broadcasts or the image helpers below; casts on lookup assume the id belongs to the matching
     * widget type.
     */
    private Map<String, MapObject> mMapView;
    /**
     * From the intent; true hides the top bar here and is also passed to InitNavigation.
     */
    boolean isPage;
    /**
     * Path of the form request, appended to the "http" value of postMap when present, otherwise to
     * the base URI; replaced by the URICallBack.
     */
    private String actionUri;
    /**
     * JSON object text whose keys become request parameters; empty or "{}" adds nothing.
     */
    String uri_param;
    /**
     * Parameters passed in the intent; every entry is sent, and the "http" entry also replaces the
     * base URL.
     */
    private Map<String, String> mapPost;

    //拍照相关
    public String mImagePath;
    /**
     * Kept in a field so the popup's own click listener can dismiss it.
     */
    TakePhotoPopWin takePhotoPopWin;

    /**
     * Ids of the UpImage widgets from the latest initView, in build order; getAllUrlMap and
     * getAllFileMap walk this list.
     */
    private List<String> upimageId;

    /**
     * Request code for both image paths; ALBUM is sent to AlbumsActivity and comes back as the
     * result code, which is how onActivityResult tells a multi-image album result from a RESULT_OK
     * single result.
     */
    public final int SELECT_IMAGE_RESULT_CODE = 200;
    public final int ALBUM = 202;


    /**
     * Registered with ActionUtil so actions can reload this form with a new path or parameters;
     * empty arguments keep the current values, so a call with both empty just reloads the same
     * form.
     */
    URICallBack callBack = new URICallBack() {
        @Override
        public void call(String uri, String uri_params) {
            if (!TextUtils.isEmpty(uri)) {
                actionUri = uri;
            }
            if (!TextUtils.isEmpty(uri_params)) {
                uri_param = uri_params;
            }

            getTestViewData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the annotated views up in
        // it.
        setContentView(R.layout.layout_testview);
        ButterKnife.inject(this);

        initSharePreference();

        WindowManager wm = this.getWindowManager();
        // Pixel width of the default display, used for every width sum in initView and drawText.
        width = wm.getDefaultDisplay().getWidth();
        // Receivers registered this way run on the main thread, so the broadcast cannot arrive
        // before onCreate returns and mMap exists.
        registerBroadcastReceiver();
        mMap = new HashMap();
        mMapView = new HashMap<String, MapObject>();
        actionUri = getIntent().getStringExtra("actionUri");
        uri_param = getIntent().getStringExtra("uri_param");
        isPage = getIntent().getBooleanExtra("isPage", false);
        // Embedded page mode: the title bar container is hidden.
        if (isPage) {
            rlTopcontainer.setVisibility(View.GONE);
        }
        // Null when the intent carries no map; getTestViewData checks for that before copying.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        initTitleBar("");
        // Asynchronous; the form appears later in the success callback, after the progress dialog
        // closes.
        getTestViewData();

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                // Same build as the network success path: navigation first, because initView's
                // widgets call updateMap on the InitNavigation it creates.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(InputActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        InputActivity.this.dialog.dismiss();
                        setInitNavigation(InputActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, mMap, rlTopcontainer, tvLine);

                        if (navigationEntity != null) {
                            String main_color = navigationEntity.getMain_color();
                            // Accepts only "#" colors of length 7 or more, e.g. "#3F51B5" is
                            // applied, while "#FFF" is skipped so Color.parseColor never gets the
                            // short form it cannot read.
                            if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6) {
                                llInput.setBackgroundColor(Color.parseColor(main_color));
                            }
                        }

                        try {
                            initView(InputActivity.this, llContainer, entity, width, llInput, mMap, mMapView);
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(InputActivity.this, e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Set after the handler so a callback fired by an action reloads this activity.
        ActionUtil.setURICallBack(callBack);
    }

    /**
     * 显示图片选择菜单
     *
     * @param activity
     * @param v
     */
    public void showPopFromBottom(final Activity activity, View v) {
        // Both buttons launch their picker first and then close the popup, which runs the dismiss
        // listener below.
        takePhotoPopWin = new TakePhotoPopWin(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pick_photo:
                        pickPhoto(activity);
                        takePhotoPopWin.dismiss();
                        break;
                    case R.id.btn_take_photo:
                        takePhoto(activity);
                        takePhotoPopWin.dismiss();
                        break;
                }

            }
        }, false);
        // The window is dimmed to alpha 0.9 while the popup shows; the dismiss listener restores
        // 1, so every way of closing the popup undims the screen.
        takePhotoPopWin.showAtLocation(v, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.9f;
        activity.getWindow().setAttributes(lp);
        takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 照相获取图片
     */
    public void takePhoto(Activity activity) {
        // The captured image path is later read back from CameraUtil in onActivityResult.
        CameraUtil.takePhoto(activity);
    }

    /**
     * 选择图片库图片
     */
    private void pickPhoto(Activity activity) {
        // Only runs when Global.UpImageId names the image widget that opened the menu; otherwise
        // nothing is launched.
        if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
            int maxNum = ((UpImageView) mMapView.get(Global.UpImageId)).getMaxNum();
            InputUpImageAdapter adapter = ((UpImageView) mMapView.get(Global.UpImageId)).getAdapter();
            // Remaining picks passed to the album: e.g. a limit of 9 with an adapter count of 4
            // gives 9 - 4 + 1 = 6, sent as the string "6".
            int max = maxNum - adapter.getCount() + 1;

            Intent intent = new Intent(activity, AlbumsActivity.class);
            intent.putExtra("num", "" + max);
            intent.putExtra("album", ALBUM);
            // The album screen answers with result code ALBUM, handled in the second branch of
            // onActivityResult.
            activity.startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
        }
    }


    /**
     * 处理Navigation
     *
     * @param activity
     * @param llBack
     * @param tvTitle
     * @param tvRight
     * @param ivRight
     * @param navigationEntity
     * @param map
     */
    public void setInitNavigation(Activity activity, LinearLayout llBack, TextView tvTitle, TextView tvRight, ImageView ivRight, NavigationEntity navigationEntity, Map map, RelativeLayout rlTopcontainer, TextView tvLine) {
        // A new InitNavigation is created on each load; initView must run after this call, because
        // widgets are handed this instance and some branches call updateMap on it.
        initNavigation = new InitNavigation(activity, llBack, tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer, tvLine);
        initNavigation.setIsPage(isPage);
        initNavigation.initTitleBar();
        if (navigationEntity != null) {
            String main_color = navigationEntity.getMain_color();
            // Same color rule as in the handler: a "#" string of at least seven characters tints
            // the input container.
            if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6) {
                llInput.setBackgroundColor(Color.parseColor(main_color));
            }
        }
    }

    /**
     * 动态生成view
     *
     * @param activity
     * @param llContainer
     * @param width
     */
    public void initView(Activity activity, LinearLayout llContainer,
                         final List<TestViewEntity> data, int width, View view,
                         Map mMap, Map<String, MapObject> mMapView) throws JSONException {

        // A color resource id, not a color value; BaseButton receives the id.
        int color = R.color.main_color;

        // Old rows are removed and upimageId starts empty, so ids from the previous form do not
        // leak into file and URL collection.
        llContainer.removeAllViews();
        upimageId = new ArrayList<String>();
        this.mMapView = mMapView;
        // Each row needs at least one widget, since get(0) is read here and in drawText; the last
        // row's first widget also decides the closing divider.
        for (int i = 0; i < data.size(); i++) {

            LinearLayout ll = new LinearLayout(activity);

            // Rows are at least 50dp high; most get exactly 50dp below, while Button, TextArea and
            // UpImage rows keep MATCH_PARENT height and size to their content.
            ll.setMinimumHeight(DisplayUtil.dip2px(activity, 50));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.width = width;
            if (!data.get(i).getWidget().get(0).getWidget().equals("Button")
                    && !data.get(i).getWidget().get(0).getWidget().equals("TextArea")
                    && !data.get(i).getWidget().get(0).getWidget().equals("UpImage")) {
                lp.height = DisplayUtil.dip2px(activity, 50);
            }
            ll.setLayoutParams(lp);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            drawText(activity, data, i, ll);
            // A row with more than one widget needs a non-null gap, because its length is read for
            // the width sum.
            String gap = data.get(i).getGap();
            List<WidgetEntity> widgetData = data.get(i).getWidget();


            // Width per widget: one widget gets five sixths minus 15dp; several share five sixths
            // minus 20px per gap character, e.g. width 1080, two widgets, gap "-" gives 1080*5/6 =
            // 900, 900/2 = 450, 450 - 20 = 430 (integer division throughout).
            int mWidth = 0;
            if (widgetData.size() == 1) {
                mWidth = (width * 5 / 6) - DisplayUtil.dip2px(activity, 15);
            } else {
                int length = gap.length();
                if (length > 0) {
                    mWidth = (width * 5 / 6 / widgetData.size()) - length * 20;
                } else {
                    mWidth = width * 5 / 6 / widgetData.size();
                }

            }


            if (widgetData != null) {
                for (int j = 0; j < widgetData.size(); j++) {

                    final WidgetEntity widgetEntity = widgetData.get(j);

                    // A Radio widget is drawn only in a row without a title; its non-empty preset
                    // value is written to mMap at once so it is submitted without a change.
                    if (IsNullOrEmpty.isEmpty(data.get(i).getTitle()) && widgetData.get(j).getWidget().equals("Radio")) {
                        DefineRadioView radioView = new DefineRadioView(activity, widgetEntity, mMap, initNavigation, "");
                        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
                            mMap.put(widgetEntity.getId(), widgetEntity.getValue());
                            initNavigation.updateMap(mMap);
                        }

                        ll.addView(radioView);
                    } else if (widgetData.get(j).getWidget().equals("Input")) {
                        EditView editText = new EditView(activity, data.get(i), i, j, widgetData, mMap, initNavigation);
                        ll.addView(editText);
                        if (!IsNullOrEmpty.isEmpty(widgetData.get(j).getUnit())) {
                            TextView tv_unit = new TextView(activity);
                            tv_unit.setText(widgetData.get(j).getUnit());
                            tv_unit.setSingleLine(true);
                            ll.addView(tv_unit);
                        }
                    } else if (widgetData.get(j).getWidget().equals("Password")) {
                        PasswordView editText = new PasswordView(activity, i, j, widgetData, mMap, initNavigation);
                        ll.addView(editText);
                    } else if (widgetData.get(j).getWidget().equals("SingleSelect")) {
                        // Select widgets are drawn only when they carry options; they are stored
                        // in mMapView so a chosen value can later be written into them.
                        if (!IsNullOrEmpty.isEmpty(widgetData.get(j).getSelect())) {
                            DefineSingleSelect singleSelect = new DefineSingleSelect(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                            ll.addView(singleSelect);
                            mMapView.put(widgetEntity.getId(), singleSelect);
                        }

                    } else if (widgetData.get(j).getWidget().equals("MultiSelect")) {
                        if (!IsNullOrEmpty.isEmpty(widgetData.get(j).getSelect())) {
                            DefineMultiSelect multiSelect = new DefineMultiSelect(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                            ll.addView(multiSelect);
                            mMapView.put(widgetEntity.getId(), multiSelect);
                        }
                    } else if (widgetData.get(j).getWidget().equals("TextArea")) {
                        // Multi-line field: height is the widget's height in dp, or 50dp when zero
                        // or less; width is five sixths of the screen minus 10dp; the preset value
                        // becomes its text.
                        EditView editText = new EditView(activity, data.get(i), i, j, widgetData, mMap, initNavigation);
                        editText.setGravity(Gravity.TOP);
                        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        editText.setHorizontallyScrolling(false);
                        editText.setSingleLine(false);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        );


                        if (widgetData.get(j).getHeight() > 0) {
                            layoutParams.height = DisplayUtil.dip2px(activity, widgetData.get(j).getHeight());
                        } else {
                            layoutParams.height = DisplayUtil.dip2px(activity, 50);
                        }

                        layoutParams.width = (width * 5 / 6) - DisplayUtil.dip2px(activity, 10);
                        editText.setLayoutParams(layoutParams);
                        editText.setText(widgetData.get(j).getValue());
                        ll.addView(editText);
                    } else if (widgetData.get(j).getWidget().equals("RoomCode")) {
                        // Like the other picker-style widgets below, it is kept in mMapView so the
                        // result from the picker screen can be shown in it.
                        DefineRoomCode roomCode = new DefineRoomCode(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(roomCode);
                        mMapView.put(widgetEntity.getId(), roomCode);
                    } else if (widgetData.get(j).getWidget().equals("Text")) {
                        // Read-only text shown as a button; its value goes into mMap so it is sent
                        // with the form even though the user cannot edit it.
                        BaseButton button = new BaseButton(activity, i, j, widgetData, gap, true, color);
                        button.setText(widgetData.get(j).getValue());
                        button.setWidth(width);
                        button.setPadding(0, 4, 0, 0);
                        mMap.put(widgetData.get(j).getId(), widgetData.get(j).getValue());
                        initNavigation.updateMap(mMap);
                        ll.addView(button);
                    } else if (widgetData.get(j).getWidget().equals("KeywordSelect")) {
                        DefineKeyWordSelect keyWordSelect = new DefineKeyWordSelect(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(keyWordSelect);
                        mMapView.put(widgetEntity.getId(), keyWordSelect);
                    } else if (widgetData.get(j).getWidget().equals("Button")) {
                        // An action button takes the whole row: the title and any widgets already
                        // added to this row are removed first.
                        ll.removeAllViews();
                        ActionButton button = new ActionButton(activity, i, j, data, mMap);
                        ll.addView(button);
                    } else if (widgetData.get(j).getWidget().equals("Calendar")) {
                        // Unlike most widgets this one takes an extra null argument before
                        // initNavigation; it is still stored for later updates.
                        DefineCalendarView calendarView = new DefineCalendarView(activity, widgetEntity, mWidth, true, mMap, null, initNavigation, "", "", 0, true);
                        ll.addView(calendarView);
                        mMapView.put(widgetEntity.getId(), calendarView);
                    } else if (widgetData.get(j).getWidget().equals("HourMinute")) {
                        DefineTimeView timeView = new DefineTimeView(activity, widgetEntity, mWidth, true, mMap, initNavigation, "", "", 0, true);
                        ll.addView(timeView);
                        mMapView.put(widgetEntity.getId(), timeView);
                    } else if (widgetData.get(j).getWidget().equals("DepartmentSelect")) {
                        DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(defineDepartmentSelectView);
                        mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
                    } else if (widgetData.get(j).getWidget().equals("UserSelect")) {
                        DefineUserSelectView userSelectView = new DefineUserSelectView(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(userSelectView);
                        mMapView.put(widgetEntity.getId(), userSelectView);
                    } else if (widgetData.get(j).getWidget().equals("RegionSelect")) {
                        DefineRegionSelectView regionSelectView = new DefineRegionSelectView(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(regionSelectView);
                        mMapView.put(widgetEntity.getId(), regionSelectView);
                    } else if (widgetData.get(j).getWidget().equals("SingleSelectImage")) {
                        // Image choice widget: the row gets the widget's height plus 12dp, e.g. 80
                        // gives 92dp, and the preset value is written to mMap; PICKED results
                        // update it in onActivityResult.
                        Single_NetImageView single_netImageView = new Single_NetImageView(activity, widgetEntity);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, widgetEntity.getHeight() + 12)
                        );
                        single_netImageView.setLayoutParams(params);
                        mMapView.put(widgetEntity.getId(), single_netImageView);
                        mMap.put(widgetEntity.getId(), widgetEntity.getValue());
                        ll.getLayoutParams().height = DisplayUtil.dip2px(activity, widgetEntity.getHeight() + 12);
                        ll.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                        ll.addView(single_netImageView);
                    } else if (widgetData.get(j).getWidget().equals("CommunitySelect")) {
                        DefineCommunitySelectView communitySelectView = new DefineCommunitySelectView(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(communitySelectView);
                        mMapView.put(widgetEntity.getId(), communitySelectView);
                    } else if (widgetData.get(j).getWidget().equals("cascader")) {
                        DefineCascader defineCascader = new DefineCascader(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(defineCascader);
                        mMapView.put(widgetEntity.getId(), defineCascader);
                    } else if (widgetData.get(j).getWidget().equals("MapLocation")) {
                        // Automatic location: a non-clickable button shows "latitude:longitude"
                        // and mMap gets JSON text {"longitude":"...","latitude":"..."}; shared
                        // global coordinates are used when both are set, otherwise location is
                        // started and the current getter values are used right away.
                        if (widgetData.get(j).is_auto()) {
                            DefineBaseButton baseButton = new DefineBaseButton(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, false);
                            if (Global.Longitude != null && Global.Latitude != null) {
                                baseButton.setText(Global.Latitude + ":" + Global.Longitude);
                                baseButton.setTextColor(getResources().getColor(R.color.main_color));
                                mMap.put(widgetData.get(j).getId(), "{\"longitude\":\"" + Global.Longitude + "\",\"latitude\":\"" + Global.Latitude + "\"}");
                                initNavigation.updateMap(mMap);
                            } else {
                                startLocation();
                                baseButton.setText(getLatitude() + ":" + getLongitude());

                                mMap.put(widgetData.get(j).getId(), "{\"longitude\":\"" + getLongitude() + "\",\"latitude\":\"" + getLatitude() + "\"}");
                                initNavigation.updateMap(mMap);
                            }
                            baseButton.setClickable(false);
                            ll.addView(baseButton);
                        } else {
                            // Manual location: the picker widget is stored so its chosen place can
                            // be shown after the result returns.
                            DefineMapLocation defineMapLocation = new DefineMapLocation(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                            ll.addView(defineMapLocation);
                            mMapView.put(widgetEntity.getId(), defineMapLocation);
                        }
                    } else if (widgetData.get(j).getWidget().equals("Choose")) {
                        DefineChooseHouse chooseHouse = new DefineChooseHouse(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(chooseHouse);
                        mMapView.put(widgetEntity.getId(), chooseHouse);
                    } else if (widgetData.get(j).getWidget().equals("Bound")) {
                        DefineBoundView boundView = new DefineBoundView(activity, widgetEntity, mWidth, true, "", "", mMap, initNavigation, 0, true);
                        ll.addView(boundView);
                        mMapView.put(widgetEntity.getId(), boundView);
                    } else if (widgetData.get(j).getWidget().equals("UpImage")) {
                        String value = widgetData.get(j).getValue();
                        List<InputImageEntity> imageEntities = new ArrayList<InputImageEntity>();
                        // The preset value is read as a JSON string array only when it looks like
                        // one and is not "[]", e.g. ["a.jpg","b.jpg"] gives two entries of type 2,
                        // existing remote images; local picks are added later as type 1.
                        if (!IsNullOrEmpty.isEmpty(value) && !value.equals("[]") && value.startsWith("[") && value.endsWith("]")) {

                            List<String> imageurls = JSON.parseArray(value, String.class);
                            if (imageurls != null && imageurls.size() > 0) {
                                for (int k = 0; k < imageurls.size(); k++) {
                                    InputImageEntity imageEntity = new InputImageEntity();
                                    imageEntity.setType(2);
                                    imageEntity.setValue(imageurls.get(k));
                                    imageEntities.add(imageEntity);
                                }
                            }
                        }

                        // The adapter gets this activity and the container view, along with the
                        // album-disable flag, widget id and image limit.
                        InputUpImageAdapter adapter = new InputUpImageAdapter(activity, imageEntities, width, this, view, widgetData.get(j).isForbid_album(), widgetEntity.getId(), widgetEntity.getImage_num());
                        adapter.isVisible = true;
                        UpImageView upImageView = new UpImageView(activity, adapter, widgetEntity.getImage_num(), width, widgetEntity.getImage_width());
                        mMapView.put(widgetEntity.getId(), upImageView);
                        // Recorded so the URL and file helpers can find this widget again.
                        upimageId.add(widgetEntity.getId());
                        ll.addView(upImageView.drawView());
                    } else if (widgetData.get(j).getWidget().equals("FiveStar")) {
                        // Rating widget: not kept in mMapView; it is given mMap directly.
                        ll.addView(new DefineRatingBar(activity, widgetEntity, mMap, mWidth, 50).initRatingBarView());
                    } else if (widgetData.get(j).getWidget().equals("SinglePicker")) {
                        DefineSinglePicker singlePicker = new DefineSinglePicker(activity, widgetEntity, mWidth, mMap, null, true, initNavigation, "", "", 0, true);
                        ll.addView(singlePicker);
                    }


                    // Gap text goes between widgets, never after the last; e.g. three widgets get
                    // gaps after the first and second, and only gaps after the second widget
                    // onward get the required or normal color, the first keeps the default color.
                    if (!IsNullOrEmpty.isEmpty(data.get(i).getGap()) && j < widgetData.size() - 1) {
                        TextView tv_gap = new TextView(activity);
                        tv_gap.setText(data.get(i).getGap());
                        if (j > 0) {
                            if (widgetData.get(j).is_must()) {
                                tv_gap.setTextColor(activity.getResources().getColor(R.color.font_text3));
                            } else {
                                tv_gap.setTextColor(activity.getResources().getColor(R.color.font_text));
                            }
                        }
                        ll.addView(tv_gap);
                    }

                }
            }
            llContainer.addView(ll);

            // A 1px divider follows every row but the last; the last row also gets one unless its
            // first widget is a Button, so an action button row ends the form without a line.
            if (i < data.size() - 1) {
                TextView tv_line = new TextView(activity);
                tv_line.setWidth(width);
                tv_line.setHeight(1);
                tv_line.setBackgroundResource(R.color.lineColor);
                llContainer.addView(tv_line);
            }
            if (i == data.size() - 1 && !data.get(data.size() - 1).getWidget().get(0).getWidget().equals("Button")) {
                TextView tv_line = new TextView(activity);
                tv_line.setWidth(width);
                tv_line.setHeight(1);
                tv_line.setBackgroundResource(R.color.lineColor);
                llContainer.addView(tv_line);
            }

        }
    }


    public String getNetImageUrl(String widget_id) {
        // The id must belong to an UpImage widget from the latest build; the adapter turns its
        // remote images into JSON text.
        return ((UpImageView) mMapView.get(widget_id)).getAdapter().getNetImageJsonString();
    }

    public Map<String, String> getAllUrlMap() {
        // One entry per UpImage widget; an empty map when the form has none.
        Map<String, String> mapUrl = new HashMap<String, String>();
        if (upimageId != null && upimageId.size() > 0) {
            for (int i = 0; i < upimageId.size(); i++) {
                mapUrl.put(upimageId.get(i), getNetImageUrl(upimageId.get(i)));
            }
        }
        return mapUrl;
    }

    public Map<String, File[]> getAllFileMap() {
        // Widget id to the compressed local files of that widget; files that existed before, type
        // 2, are not included because only local images are read.
        Map<String, File[]> mapFile = new HashMap<String, File[]>();

        if (upimageId != null && upimageId.size() > 0) {
            for (int i = 0; i < upimageId.size(); i++) {
                mapFile.put(upimageId.get(i), getSingleFiles(upimageId.get(i)));
            }
        }

        return mapFile;
    }

    /**
     * For each local image a resized copy is written and returned in the same order; an empty
     * local list gives an empty array.
     */
    public File[] getSingleFiles(String widget_id) {
        File[] files = null;
        UpImageView upImageView = ((UpImageView) mMapView.get(widget_id));

        // Width limit handed to FileUploadUtil.getimage below.
        int imageWidth = upImageView.getImageWidth();

        if (upImageView != null) {
            files = new File[upImageView.getAdapter().getLocalImages().size()];

            List<InputImageEntity> list = upImageView.getAdapter().getLocalImages();

            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    File f = new File(list.get(i).getValue());
                    // Creates the source file's parent directories when the file itself is
                    // missing.
                    if (!f.exists()) {
                        f.getParentFile().mkdirs();
                    }

                    // Copies go to "Eall/upload/" under external storage; the directory is created
                    // on first use.
                    String imageFilePath = Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + "/Eall/upload/";
                    File fpath = new File(imageFilePath);
                    if (!fpath.exists()) {
                        fpath.mkdirs();
                    }
                    Random random = new Random();
                    random.nextInt();

                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyyMMddHHmmss", Locale.CHINA);
                    // File name is a 14-digit yyyyMMddHHmmss stamp, a random int and ".jpg"; the
                    // int may be negative, so names like "…-184467.jpg" occur, and the random part
                    // keeps several images in the same second apart.
                    String timestamp = formatter.format(new Date())
                            + random.nextInt() + ".jpg";
                    imageFilePath += timestamp;
                    // The copy is written at the new path and its File stored at index i, matching
                    // the source list.
                    File newFile = FileUploadUtil.getimage(f.getAbsolutePath(),
                            imageFilePath, null, "", "", 1.0, imageWidth);
                    files[i] = newFile;
                }
            }
        }

        return files;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and only after a form and its navigation are loaded;
        // until then the default back applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && entity != null && navigationEntity != null) {
            // Back is locked: returning false without calling super means the default back
            // handling never runs.
            if (navigationEntity.isLimit_back()) {
                return false;
            } else {
                if (navigationEntity.getBack_action() != null) {
                    // A configured back action runs with the current form values instead of
                    // closing the screen.
                    ActionUtil actionUtil = new ActionUtil(InputActivity.this, navigationEntity.getBack_action(), llBack, null, mMap, null);
                    actionUtil.ActionClick();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcastReceiver in onCreate.
        if (myReceiver != null)
            unregisterReceiver(myReceiver);

        // Stops the location updates that an automatic MapLocation widget may have started.
        stopLocation();

    }

    /**
     * 表示文本标题
     *
     * @param activity
     * @param data
     * @param i
     * @param ll
     */
    private void drawText(Activity activity, List<TestViewEntity> data, int i, LinearLayout ll) {

        // Rows with an empty title get no label, so their widgets start at the left edge.
        if (!IsNullOrEmpty.isEmpty(data.get(i).getTitle())) {
            TextView tv_title = new TextView(activity);
            String label = data.get(i).getTitle();
            // Short labels are spaced out, e.g. "ABC" becomes "A  B  C" and "AB" becomes "A" plus
            // eight spaces and "B", so they spread across the title column like longer ones.
            if (label.length() == 3) {
                label = label.substring(0, 1) + "  " + label.substring(1, 2) + "  " + label.substring(2, 3);
            } else if (label.length() == 2) {
                label = label.substring(0, 1) + "        " + label.substring(1);
            }
            tv_title.setText(label);
            // Title column is at least one sixth of the screen, matching the five sixths given to
            // widgets in initView.
            tv_title.setMinimumWidth(width / 6);
            tv_title.setGravity(Gravity.TOP | Gravity.LEFT);
            // The label color follows the first widget's required flag.
            if (data.get(i).getWidget().get(0).is_must()) {
                tv_title.setTextColor(activity.getResources().getColor(R.color.font_text3));
            } else {
                tv_title.setTextColor(activity.getResources().getColor(R.color.font_text));
            }
            tv_title.setPadding(0, 0, 20, 0);
            // Rating rows center the label vertically; every other titled row aligns it to the
            // top, which suits taller widgets such as text areas.
            if (data.get(i).getWidget().get(0).getWidget().equals("FiveStar")) {
                ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                ll.setGravity(Gravity.TOP | Gravity.LEFT);
            }

            ll.addView(tv_title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so refresh broadcasts act only while this screen
        // is in front.
        registerRefreshBroadcastReceiver();
        // Registered again on each resume because onStop clears it, so only the visible form
        // reacts to URI calls.
        ActionUtil.setURICallBack(callBack);
        // Reload once when returning with the refresh flag for index 0, then clear the flag so
        // later resumes do not reload.
        if (Global.Back_refresh && Global.Back_Index == 0) {
            getTestViewData();
            Global.Back_refresh = false;
        }
    }

    /**
     * 注册广播
     */
    public void registerRefreshBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        registerReceiver(refreshReceiver, myIntentFilter);
    }

    /**
     * 接收广播：刷新界面
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The old rows are cleared before the request so they are not shown while the new form
            // loads; clearing the flag keeps onResume from loading again.
            if (intent.getAction().equals("refreshAction")) {
                llContainer.removeAllViews();
                getTestViewData();
                Global.Back_refresh = false;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerRefreshBroadcastReceiver in onResume.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with setURICallBack in onResume.
        ActionUtil.clearURICallBack();
    }

    /**
     * 获取表单
     */
    private void getTestViewData() {
        // The dialog is dismissed in both the success and the failure callback.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                dialog.dismiss();
                // Parsing runs only when the response passes CodeException.DealCode and its "code"
                // field is 0; any other code closes the dialog and changes nothing.
                if (str != null && CodeException.DealCode(InputActivity.this, str)) {
                    try {
                        JSONObject jsonObj = new JSONObject(str);
                        if (jsonObj.optInt("code") == 0) {
                            testEntity = JsonPaser.parseTestEntity(InputActivity.this, str);
                            entity = testEntity.getData();
                            navigationEntity = testEntity.getNavigation();
                            // Navigation before view, because the widgets built in initView use
                            // the InitNavigation created here.
                            setInitNavigation(InputActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, mMap, rlTopcontainer, tvLine);
                            try {
                                initView(InputActivity.this, llContainer, entity, width, llInput, mMap, mMapView);
                            } catch (JSONException e) {
                                NetTool.showExceptionDialog(InputActivity.this, e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is shown as is in the error dialog.
                        NetTool.showExceptionDialog(InputActivity.this, str);
                    }
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {

            }

        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String msg) {
                NetTool.showExceptionDialog(InputActivity.this, msg);
                dialog.dismiss();
            }
        };

        // Parameter order decides what wins: postMap entries first, then uri_param keys overwrite
        // equal keys, then the fixed token, b_v, b_p, udid and b_w values overwrite both.
        String httpUri = "";
        HashMap<String, String> params = new HashMap<String, String>();
        if (mapPost != null) {
            for (String key : mapPost.keySet()) {
                params.put(key, mapPost.get(key));

                // The "http" entry is still sent as a parameter; it also becomes the URL prefix,
                // e.g. http = H gives H + actionUri.
                if (key.equals("http")) {
                    httpUri = mapPost.get(key);
                }
            }
        }
        if (!IsNullOrEmpty.isEmpty(uri_param) && !"{}".equals(uri_param)) {
            try {
                JSONObject jsonObject = new JSONObject(uri_param);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString turns numbers and booleans into text, so every value is sent as a
                    // string.
                    String value = jsonObject.getString(key);
                    params.put(key, value);
                }
            } catch (JSONException e) {
                // A malformed uri_param fails in the constructor, before any key is added, so the
                // request goes out without its keys.
                e.printStackTrace();
            }
        }
        params.put("token", token);
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(this) + "");

        String url;
        if (!IsNullOrEmpty.isEmpty(httpUri)) {
            // Without an "http" entry the request goes to baseUri + actionUri.
            url = httpUri + actionUri;
        } else {
            url = baseUri + actionUri;
        }

        try {
            factory.start(4098, url, params,
                    successfulCallback, failCallback);
        } catch (Exception e) {
            NetTool.showExceptionDialog(InputActivity.this, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 加载弹出底部菜单的popuwindow
     */
    public void showBottomPopView() {
        // Opens the bottom menu built from the shared pop entity, anchored at the bottom layout.
        updatePopwindow(llBottom, Global.popEntity);
    }

    public void uploadAvatar() {
        // Starts the avatar crop and upload for the shared action entity, anchored at the bottom
        // layout.
        UploadCropAvatar(llBottom, Global.actionEntity);
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        // Registered in onCreate and removed in onDestroy, so results arrive even while another
        // screen is in front.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("choosehouse");
        registerReceiver(myReceiver, myIntentFilter);
    }

    /**
     * 接收广播：返回内容
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The view text changes only when value is non-empty and the id has a stored view,
            // which must be a TextView; the JSON is stored in mMap in any case, so an empty value
            // clears the shown text's meaning but still updates the submitted value.
            if (intent.getAction().equals("choosehouse")) {
                String value = intent.getStringExtra("value");
                String json = intent.getStringExtra("json");
                String id = intent.getStringExtra("id");
                if (mMapView != null) {
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        if (mMapView.get(id) != null) {
                            ((TextView) mMapView.get(id)).setText(value);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                        }
                    }
                }
                // mMap gets the JSON form, not the shown text, and the map is pushed to
                // InitNavigation again.
                mMap.put(id, json);
                initNavigation.updateMap(mMap);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera path is read on every result, so a camera capture with no data intent falls
        // back to it below.
        mImagePath = CameraUtil.getImagePath();
        // Single-image result: a content URI in the data is turned into a file path; with no data
        // the last camera path is used, and the image is added as a local type 1 entry to the
        // widget named by Global.UpImageId.
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            String imagePath = "";
            if (data != null && data.getData() != null) {
                imagePath = ImageUtils.getFilePathByFileUri(this, data.getData());
            } else {
                imagePath = mImagePath;
            }
            InputImageEntity imageEntity = new InputImageEntity();
            imageEntity.setType(1);
            imageEntity.setValue(imagePath);
            List<InputImageEntity> images = new ArrayList<InputImageEntity>();
            images.add(imageEntity);
            if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                ((UpImageView) mMapView.get(Global.UpImageId)).updateView(images);
            }

        } else if (data != null) {
            // Album result: every selected path becomes a local type 1 entry added to the same
            // widget; an empty selection adds nothing.
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
                List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
                if (selectedimages != null && selectedimages.size() > 0) {
                    List<InputImageEntity> images = new ArrayList<InputImageEntity>();
                    for (int i = 0; i < selectedimages.size(); i++) {
                        InputImageEntity imageEntity = new InputImageEntity();
                        imageEntity.setType(1);
                        imageEntity.setValue(selectedimages.get(i));
                        images.add(imageEntity);
                    }
                    if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                        ((UpImageView) mMapView.get(Global.UpImageId)).updateView(images);
                    }
                }
            } else if (requestCode == Single_NetImageView.REQUEST && resultCode == ImageSelectActivity.PICKED) {
                // Image choice result: the view shows the picked value and mMap gets the JSON,
                // without an updateMap call here.
                String value = data.getStringExtra("value");
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                ((Single_NetImageView) mMapView.get(id)).setSingleView(value);
                mMap.put(id, json);
            } else {
                // Any other result carrying data is treated as a picker result for the widget
                // named by "id"; it is skipped when no id comes back.
                String value = data.getStringExtra("value");
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                String name = data.getStringExtra("name");
                String placeHolder = data.getStringExtra("placeHolder");
                if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
                    // Display priority: value in the main color, else name in the normal color,
                    // else JSON for a cascader, else the placeholder in the hint color; e.g. an
                    // empty value with name "X" shows "X".
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        ((TextView) mMapView.get(id)).setText(value);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                    } else if (!IsNullOrEmpty.isEmpty(name)) {
                        ((TextView) mMapView.get(id)).setText(name);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
                    } else if (!IsNullOrEmpty.isEmpty(json)) {
                        // Only a cascader rebuilds its display from the JSON; other widget types
                        // keep their old text in this case.
                        MapObject mapObject = mMapView.get(id);
                        if (mapObject instanceof DefineCascader) {
                            DefineCascader cascader = (DefineCascader) mapObject;
                            cascader.initView(json);
                            cascader.setTextColor(getResources().getColor(R.color.font_text));
                        }
                    } else {
                        ((TextView) mMapView.get(id)).setText(placeHolder);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
                    }
                    // mMap gets the JSON in every case, even when it is null, and the map is
                    // pushed to InitNavigation again.
                    mMap.put(id, json);
                    initNavigation.updateMap(mMap);
                }
            }
        }
    }

}
