/*
 * Shows a searchable list of communities that narrows as the user types, with a drop-down for
 * picking a house type, and runs the configured action when a result is tapped. onCreate reads an
 * ActionEntity from the intent and then calls initData, initView and initListener in that order.
 * initData builds the type list and starts a worker thread that reads a DistrictEntity from the
 * "district" preference and flattens it into searchEntity. initView binds the views and
 * initListener wires the handlers. Each text change copies matching rows from searchEntity into
 * newSearchEntity, the list behind the result adapter. mapData collects the chosen "type" and the
 * tapped "community_id" and is handed to ActionUtil.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AbstractSpinerAdapter;
import com.dalmevio.chow.adapter.CommunitySearchAdapter;
import com.dalmevio.chow.adapter.SearchItemAdapter;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.CommunitySearchEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.RegionEntity;
import com.dalmevio.chow.entity.SearchEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.view.SpinerPopWindow;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：搜索房源的界面
 * 包名：com.dalmevio.chow.activity
 * <p/>
 */
public class SearchHouseActivity extends BaseActivity {
    private View back_controlView;
    private TextView houseTypeSelectTV;
    private EditText contentSearchET;
    private LinearLayout listSearchBG;
    private LinearLayout animationView;

    private ListView houseResultLV;

    SpinerPopWindow popWindow;

    CommunitySearchAdapter searchAdapter;
    SearchItemAdapter searchItemAdapter;

    /**
     * Type labels taken from the action entity; indexes here line up with searchItemList and with
     * popup positions.
     */
    List<String> houseTypeList;
    DistrictEntity entity;
    /**
     * Full flattened community list, replaced by the worker thread in initSearchData and read by
     * the text watcher.
     */
    private List<CommunitySearchEntity> searchEntity;
    /**
     * Filtered rows; searchAdapter holds this same list, so clearing and refilling it and then
     * notifying the adapter updates the results.
     */
    private List<CommunitySearchEntity> newSearchEntity;
    /**
     * One entry per house type, whose color marks the current selection in the popup.
     */
    List<SearchEntity> searchItemList;

    /**
     * Request values for ActionUtil: "type" is set at start and on each popup choice, and
     * "community_id" is set on each result tap.
     */
    Map<String, Object> mapData;

    TranslateAnimation translateAnimation;

    ActionEntity actionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_house_activity);
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        // initData must run before initView, because initView reads houseTypeList, searchItemList
        // and searchAdapter. initView must run before initListener, which attaches to the views it
        // finds.
        initData();
        initView();
        initListener();

        // Runs after initData because mapData is created there; index 0 needs a non-empty type
        // list.
        mapData.put("type", houseTypeList.get(0));
        int w = getResources().getDisplayMetrics().widthPixels;

        // Grows the content from zero to full size over one second, pivoting at the horizontal
        // centre and 50 pixels down.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, w / 2, 50);
        scaleAnimation.setDuration(1000);
        animationView.startAnimation(scaleAnimation);
    }

    private void initData() {
        houseTypeList = new ArrayList<String>();
        // Replaces the empty list just created with the entity's list. Code below reads index 0,
        // so the list must have at least one type.
        houseTypeList = actionEntity.getHouse_types();
        searchItemList = new ArrayList<SearchEntity>();
        for (int i = 0; i < houseTypeList.size(); i++) {
            SearchEntity searchItem = new SearchEntity(houseTypeList.get(i), Color.parseColor("#000000"));
            searchItemList.add(searchItem);
        }
        // The first type starts highlighted, matching the default "type" set in onCreate and the
        // label set in initView.
        searchItemList.get(0).setColor(getResources().getColor(R.color.main_color));
        searchEntity = new ArrayList<CommunitySearchEntity>();
        newSearchEntity = new ArrayList<CommunitySearchEntity>();
        searchAdapter = new CommunitySearchAdapter(this, newSearchEntity);
        mapData = new HashMap<String, Object>();
        SharedPreferences preferences = getSharedPreferences("district", Context.MODE_PRIVATE);
        // Null when nothing has been stored; the worker then does nothing and searches find no
        // matches.
        final String serializedDistrict = preferences.getString("district", null);
        // Decoding and flattening run on a worker thread. Until searchEntity is reassigned,
        // filtering uses the empty list created above.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (serializedDistrict != null) {
                        entity = deSerialization(serializedDistrict);
                        initSearchData();
                    }
                } catch (IOException e) {
                    // If decoding fails, searchEntity stays the empty list, so typing shows no
                    // results.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();

    }

    private void initView() {
        back_controlView = findViewById(R.id.back_controlView);
        houseTypeSelectTV = (TextView) findViewById(R.id.houseTypeTV);
        contentSearchET = (EditText) findViewById(R.id.contentSeachET);
        houseResultLV = (ListView) findViewById(R.id.searchContentLv);
        listSearchBG = (LinearLayout) findViewById(R.id.searchltBg);
        animationView = (LinearLayout) findViewById(R.id.viewAnimation);

        houseTypeSelectTV.setText(houseTypeList.get(0));
        popWindow = new SpinerPopWindow(this);
        searchItemAdapter = new SearchItemAdapter(searchItemList, this);
        popWindow.setAdapter(searchItemAdapter);
        houseResultLV.setAdapter(searchAdapter);
        // The background image is fetched only when the action gives a non-empty URL.
        if (!actionEntity.getBackground_image_url().equals("")) {
            VolleyHttpFactory.getInstance(this).setImageBitmapBackground(actionEntity.getBackground_image_url(), listSearchBG);
        }

    }

    /**
     * Reverses the stored encoding. It URL-decodes the text as UTF-8, then turns each char back
     * into one byte through ISO-8859-1. It reads one serialized object from those bytes and casts
     * it. A malformed stream throws IOException, and an unknown class throws
     * ClassNotFoundException.
     */
    private DistrictEntity deSerialization(String str) throws IOException,
            ClassNotFoundException {
        String decodedStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decodedStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        DistrictEntity districtEntity = (DistrictEntity) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return districtEntity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListener() {
        contentSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matches by case-sensitive substring on the spell field, so a spell of "abcd"
                // matches "bc" but not "BC". Empty text only clears the rows. Nothing is shown
                // before the worker thread has filled searchEntity.
                String result = contentSearchET.getText().toString();
                newSearchEntity.clear();
                if (result.length() > 0 && searchEntity != null && searchEntity.size() > 0) {
                    for (int i = 0; i < searchEntity.size(); i++) {
                        if (searchEntity.get(i).getSpell().contains(result)) {
                            // Each match is copied into a new entity rather than shared with
                            // searchEntity.
                            CommunitySearchEntity data = new CommunitySearchEntity();
                            data.setCommunity(searchEntity.get(i).getCommunity());
                            data.setDistrict(searchEntity.get(i).getDistrict());
                            data.setDistrict_id(searchEntity.get(i).getDistrict_id());
                            data.setRegion(searchEntity.get(i).getRegion());
                            data.setRegion_id(searchEntity.get(i).getRegion_id());
                            data.setCommunity(searchEntity.get(i).getCommunity());
                            data.setCommunity_id(searchEntity.get(i).getCommunity_id());
                            data.setSpell(searchEntity.get(i).getSpell());
                            newSearchEntity.add(data);
                        }
                    }
                }
                // Notified after every edit, including when the list was only cleared.
                searchAdapter.notifyDataSetChanged();

            }
        });
        popWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes houseTypeList and searchItemList alike.
                houseTypeSelectTV.setText(houseTypeList.get(pos));
                // Clearing the text fires afterTextChanged with an empty string, which empties the
                // result list.
                contentSearchET.setText("");
                mapData.put("type", houseTypeList.get(pos));
                // Every item is reset to the default color before the chosen one is highlighted,
                // so only one item stays marked.
                for (int i = 0; i < houseTypeList.size(); i++) {
                    searchItemList.get(i).setColor(Color.parseColor("#000000"));
                }
                searchItemList.get(pos).setColor(getResources().getColor(R.color.main_color));
                // Redraws the popup so the new colors show.
                popWindow.notifyBaseAdapter();
            }
        });
        back_controlView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        houseTypeSelectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the popup as wide as the label and drops it 20 pixels below it, then hides
                // the keyboard.
                popWindow.setWidth(houseTypeSelectTV.getWidth());
                popWindow.showAsDropDown(houseTypeSelectTV, 0, 20);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentSearchET.getWindowToken(), 0);
            }
        });

        houseResultLV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentSearchET.getWindowToken(), 0);
                // Returning false lets the list still scroll and handle item clicks after the
                // keyboard is hidden.
                return false;
            }
        });

        houseResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes newSearchEntity, the list the adapter shows.
                CommunitySearchEntity selected = newSearchEntity.get(position);
                // Overwrites any earlier community_id; "type" stays from the last popup choice.
                mapData.put("community_id", selected.getCommunity_id());
                ActionUtil util = new ActionUtil(SearchHouseActivity.this, actionEntity.getAction(), null, null, mapData, "");
                util.ActionClick();
            }
        });
    }

    /**
     * Flattens district, region and community into one row per community, each carrying its
     * district and region names and ids. For example, one district whose two regions hold 3 and 2
     * communities gives 5 rows.
     */
    private void initSearchData() {
        searchEntity = new ArrayList<CommunitySearchEntity>();
        // Null or empty data leaves searchEntity as an empty list.
        if (entity.getData() != null && entity.getData().size() > 0) {
            for (int i = 0; i < entity.getData().size(); i++) {

                String district = entity.getData().get(i).getDistrict();
                String district_id = entity.getData().get(i).getId();
                List<RegionEntity> regionEntities = entity.getData().get(i)
                        .getRelevance_region();
                for (int j = 0; j < regionEntities.size(); j++) {
                    RegionEntity regionEntity = regionEntities.get(j);
                    String region = regionEntity.getRegion();
                    String region_id = regionEntity.getId();
                    List<CommunityEntity> communityEntities = regionEntity
                            .getRelevance_community();
                    for (int k = 0; k < communityEntities.size(); k++) {
                        CommunitySearchEntity data = new CommunitySearchEntity();
                        CommunityEntity communityEntity = communityEntities
                                .get(k);
                        String community = communityEntity.getCommunity();
                        String community_id = communityEntity.getId();
                        String spell = communityEntity.getSpell();
                        data.setDistrict(district);
                        data.setDistrict_id(district_id);
                        data.setRegion(region);
                        data.setRegion_id(region_id);
                        data.setCommunity(community);
                        data.setCommunity_id(community_id);
                        data.setSpell(spell);
                        searchEntity.add(data);
                    }
                }
            }
        }
    }

}
