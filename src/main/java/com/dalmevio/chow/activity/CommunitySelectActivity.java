/*
 * Lets the user pick a district, region and community for a location field, and hands the choice
 * back to the caller as a result intent. onCreate reads a cached, serialized district tree from
 * preferences. dealData then posts message 100, so the handler loads that tree from the cache or
 * otherwise calls getBaseCommunity. Once the tree is loaded, it builds the flat search list and
 * the cascading list adapters. Typing in the search box filters the flat list by its spell field
 * and swaps the tree panel for a result panel. Confirming, tapping a search result, or clearing
 * each finish with Global.COMMUNITY_SELECT_RESULT and the extras json, value, id, name and
 * placeHolder.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AreaAdapter;
import com.dalmevio.chow.adapter.CommunityAdapter;
import com.dalmevio.chow.adapter.CommunitySearchAdapter;
import com.dalmevio.chow.adapter.RegionAdapter;
import com.dalmevio.chow.adapter.SelectedAdapter;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.CommunityPostEntity;
import com.dalmevio.chow.entity.CommunitySearchEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.RegionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySelectActivity extends BaseActivity {

	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.iv_right)
	ImageView ivRight;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.et_search)
	EditText etSearch;
	@InjectView(R.id.bt_clear)
	Button btClear;
	@InjectView(R.id.tv_line)
	TextView tvLine;
	@InjectView(R.id.tv_selected)
	TextView tvSelected;
	@InjectView(R.id.ll_selected)
	LinearLayout llSelected;
	@InjectView(R.id.lv_selected)
	ListView lvSelected;
	@InjectView(R.id.lv_one)
	ListView lvOne;
	@InjectView(R.id.lv_two)
	ListView lvTwo;
	@InjectView(R.id.lv_three)
	ListView lvThree;
	@InjectView(R.id.lv_searchresult)
	ListView lvSearchresult;

	@InjectView(R.id.ll_data)
	LinearLayout llData;
	@InjectView(R.id.ll_search)
	LinearLayout llSearch;

	SelectedAdapter selectedAdapter;

	private String TAG = "CommunitySelectActivity";

	/**
	 * This field is static so other classes can reach the current selection. initView gives it a
	 * new instance on each creation, and onDestroy clears it while it is still this screen's.
	 */
	public static CommunityPostEntity postEntity;
	/**
	 * The object this screen created; onDestroy compares it by identity with the static postEntity
	 * to tell whether the static still refers to this screen's selection.
	 */
	private CommunityPostEntity ownPostEntity;

	AreaAdapter areaAdapter;
	RegionAdapter regionAdapter;
	CommunityAdapter communityAdapter;

	CommunitySearchAdapter searchAdapter;
	/**
	 * Flattened list built by initSearchData, one row per community; the watcher filters it.
	 */
	private List<CommunitySearchEntity> searchEntity;
	/**
	 * Subset matching the current search text. It backs the result list, and the result click
	 * listener indexes it by position, so it is always replaced together with the search adapter.
	 */
	private List<CommunitySearchEntity> newSearchEntity;

	List<RegionEntity> regionEntity;
	List<CommunityEntity> communityEntity;

	private String Idposition;
	private String Jposition;

	List<String> selectedData;
	private String strResult;
	/**
	 * Together with name and placeHolder, read from the launching intent, handed to the adapters
	 * and put unchanged into every result intent.
	 */
	private String saveId;
	private String name;
	private String placeHolder;

	/**
	 * Root of the district -> region -> community tree; initSearchData and initAdapter dereference
	 * it, so they run only after it has been set.
	 */
	DistrictEntity entity;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_communityselect);
		ButterKnife.inject(this);

		initSharePreference();
		initView();

		final SharedPreferences sp = getSharedPreferences("district",
				Context.MODE_PRIVATE);
		// Read once, before the handler exists; null when nothing was cached. Message 100 decides
		// from this captured value, not from anything message 1 writes later.
		final String serializedDistrict = sp.getString("district", null);
		dealData();
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				JSONObject valueObject = new JSONObject();
				try {
					// If a getter returns null, that key is left out of the JSON, since
					// JSONObject.put with a null value removes the mapping.
					valueObject.put("district", postEntity.getDistrict());
					valueObject.put("district_id", postEntity.getDistrict_id());
					valueObject.put("region", postEntity.getRegion());
					valueObject.put("region_id", postEntity.getRegion_id());
					valueObject.put("community", postEntity.getCommunity());
					valueObject
							.put("community_id", postEntity.getCommunity_id());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("json", valueObject.toString());
				intent.putExtra("value", getSendValue(postEntity));
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.COMMUNITY_SELECT_RESULT, intent);
				finish();
			}
		});

		lvSearchresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				JSONObject valueObject = new JSONObject();
				try {
					// position indexes newSearchEntity, the same list the current searchAdapter
					// was built on.
					valueObject.put("district", newSearchEntity.get(position)
							.getDistrict());
					valueObject.put("district_id", newSearchEntity
							.get(position).getDistrict_id());
					valueObject.put("region", newSearchEntity.get(position)
							.getRegion());
					valueObject.put("region_id",
							newSearchEntity.get(position).getRegion_id());
					valueObject.put("community", newSearchEntity.get(position)
							.getCommunity());
					valueObject.put("community_id", newSearchEntity
							.get(position).getCommunity_id());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This display text puts the community first: community X in district A, region B
				// gives "X-A-B", unlike the district-first order of getSendValue.
				intent.putExtra("value",
						newSearchEntity.get(position).getCommunity() + "-"
								+ newSearchEntity.get(position).getDistrict()
								+ "-"
								+ newSearchEntity.get(position).getRegion());
				intent.putExtra("json", valueObject.toString());
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.COMMUNITY_SELECT_RESULT, intent);
				finish();
			}

		});

		etSearch.addTextChangedListener(watcher);
		
		// Created on the main thread, so handleMessage runs there and may touch views. The thread
		// started by dealData reads the handler field after its 100 ms sleep, so it sends to
		// whichever handler the field holds by then.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 only shows a toast; the lists stay as they are.
				case 0:
					Toast.makeText(
							CommunitySelectActivity.this,
							getString(R.string.failed_to_get_data),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// Message 1 caches whatever entity holds, then builds the lists from it. If
					// serialize throws, nothing new is stored, but the lists are still built from
					// the in-memory entity.
					SharedPreferences sp;
					// cache the community data
					sp = getSharedPreferences("district", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					try {
						edit.putString("district", serialize(entity));
					} catch (IOException e) {
						e.printStackTrace();
					}
					edit.commit();

					initSearchData();
					initAdapter();
					break;
				case 100:

					// Message 100 decides where the data comes from. A cached, decodable entity is
					// used directly. An empty cache or a null result falls back to
					// getBaseCommunity. A cache that can't be read drops the stored community
					// version, so the next reply's version check fetches and caches it anew.
					if (!IsNullOrEmpty.isEmpty(serializedDistrict)) {
						try {
							entity = deSerialization(serializedDistrict);
							if (entity == null) {
								getBaseCommunity();
							} else {
								initSearchData();
								initAdapter();
							}

						} catch (IOException e) {
							e.printStackTrace();
							getSharedPreferences("version", MODE_PRIVATE).edit().putString("community", "").commit();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							getSharedPreferences("version", MODE_PRIVATE).edit().putString("community", "").commit();
						}
					} else {

						getBaseCommunity();

					}
					break;
				default:
					break;
				}
			}

		};

	}

	/**
	 * Joins only as deep as the levels are filled: district A and region B with no community gives
	 * "A-B"; an empty district gives "" even if region or community are set.
	 */
	private String getSendValue(CommunityPostEntity postEntity) {
		String value = "";
		if (!IsNullOrEmpty.isEmpty(postEntity.getDistrict())) {
			if (!IsNullOrEmpty.isEmpty(postEntity.getRegion())) {
				if (!IsNullOrEmpty.isEmpty(postEntity.getCommunity())) {
					value = postEntity.getDistrict() + "-"
							+ postEntity.getRegion() + "-"
							+ postEntity.getCommunity();
				} else {
					value = postEntity.getDistrict() + "-"
							+ postEntity.getRegion();
				}
			} else {
				value = postEntity.getDistrict();
			}
		}
		return value;
	}

	/**
	 * Loads through the handler instead of directly: a short-lived thread waits 100 ms and posts
	 * message 100, which is then handled on the main thread.
	 */
	private void dealData() {
		     new Thread(){
		    	 public void run() {
		    		 super.run();
		    		 try {
						Thread.sleep(100);
						handler.sendEmptyMessage(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		    	 };
		     }.start();
		}

	/**
	 * selectedData is a fresh list, and the SelectedAdapter and the AreaAdapter are handed the
	 * same reference. If entity has no data, lvOne gets no adapter and the tree panel stays empty.
	 */
	private void initAdapter() {
		selectedData = new ArrayList<String>();
		selectedAdapter = new SelectedAdapter(this, selectedData, areaAdapter,
				regionAdapter, communityAdapter, entity, saveId, true,
				placeHolder, name);
		lvSelected.setAdapter(selectedAdapter);

		if (entity.getData() != null) {
			areaAdapter = new AreaAdapter(this, entity.getData(), lvTwo,
					lvThree, selectedData, selectedAdapter, true, saveId, true,
					tvSelected, placeHolder, name);
			lvOne.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must run after ButterKnife.inject, since it uses the injected views; it also sets up the
	 * selection object that the confirm button later reads.
	 */
	private void initView() {

		saveId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		placeHolder = getIntent().getStringExtra("placeHolder");
		
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back finishes without setResult, so no result data reaches the caller.
				CommunitySelectActivity.this.finish();
			}
		});

		tvRight.setText(getResources().getString(R.string.confirm));

		newSearchEntity = new ArrayList<CommunitySearchEntity>();

		llSearch.setVisibility(View.GONE);

		
		// Both fields point to one new object; onDestroy relies on this identity.
		postEntity = ownPostEntity = new CommunityPostEntity();

		btClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns an empty selection instead of just finishing: every JSON field and value
				// are empty strings, with id, name and placeHolder passed back as received.
				Intent intent = new Intent();
				intent.putExtra("id", saveId);
				JSONObject valueObject = new JSONObject();
				try {
					valueObject.put("district", "");
					valueObject.put("district_id", "");
					valueObject.put("region", "");
					valueObject.put("region_id", "");
					valueObject.put("community", "");
					valueObject.put("community_id", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("json", valueObject.toString());
				intent.putExtra("value", "");
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.COMMUNITY_SELECT_RESULT, intent);
				finish();
			}
		});

		etSearch.setHint(getString(R.string.searchcommunityhint));

	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			if (etSearch.getText().length() > 0) {
				llSearch.setVisibility(View.VISIBLE);
				llData.setVisibility(View.GONE);

				newSearchEntity = new ArrayList<CommunitySearchEntity>();
				String text = etSearch.getText().toString();
				if (searchEntity != null && searchEntity.size() > 0) {
					for (int i = 0; i < searchEntity.size(); i++) {
						if (searchEntity.get(i).getSpell().contains(text)) {
							CommunitySearchEntity data = new CommunitySearchEntity();
							data.setCommunity(searchEntity.get(i)
									.getCommunity());
							data.setDistrict(searchEntity.get(i).getDistrict());
							data.setDistrict_id(searchEntity.get(i)
									.getDistrict_id());
							data.setRegion(searchEntity.get(i).getRegion());
							data.setRegion_id(searchEntity.get(i)
									.getRegion_id());
							data.setCommunity(searchEntity.get(i)
									.getCommunity());
							data.setCommunity_id(searchEntity.get(i)
									.getCommunity_id());
							data.setSpell(searchEntity.get(i).getSpell());
							newSearchEntity.add(data);
						}

					}
				}

				// Both branches attach a new adapter; the empty one clears results left over from
				// an earlier query.
				if (newSearchEntity != null && newSearchEntity.size() > 0) {
					searchAdapter = new CommunitySearchAdapter(
							CommunitySelectActivity.this, newSearchEntity);
					lvSearchresult.setAdapter(searchAdapter);
					searchAdapter.notifyDataSetChanged();
				} else {
					newSearchEntity = new ArrayList<CommunitySearchEntity>();
					searchAdapter = new CommunitySearchAdapter(
							CommunitySelectActivity.this, newSearchEntity);
					lvSearchresult.setAdapter(searchAdapter);
					searchAdapter.notifyDataSetChanged();
				}
			} else {
				// Emptying the text only hides the last search results; their list and adapter are
				// not reset.
				llSearch.setVisibility(View.GONE);
				llData.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Flattens the tree into one row per community, each carrying its district and region names
	 * and ids. One district with two regions of three communities each yields six rows; a district
	 * or region with no children adds none.
	 */
	private void initSearchData() {
		searchEntity = new ArrayList<CommunitySearchEntity>();
		if (entity.getData() != null && entity.getData().size() > 0) {
			for (int i = 0; i < entity.getData().size(); i++) {
				String district = entity.getData().get(i).getDistrict();
				String district_id = entity.getData().get(i).getId();
				List<RegionEntity> regionEntities = entity.getData().get(i)
						.getRelevance_region();
				for (int j = 0; j < regionEntities.size(); j++) {
					String region = regionEntities.get(j).getRegion();
					String region_id = regionEntities.get(j).getId();
					List<CommunityEntity> communityEntities = regionEntities
							.get(j).getRelevance_community();
					for (int k = 0; k < communityEntities.size(); k++) {
						CommunitySearchEntity data = new CommunitySearchEntity();
						String community = communityEntities.get(k)
								.getCommunity();
						String community_id = communityEntities.get(k).getId();
						String spell = communityEntities.get(k).getSpell();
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

	/**
	 * Java-serializes the tree and turns the bytes into text. ISO-8859-1 maps each byte value
	 * 0–255 to exactly one char, so the string converts back to the same bytes. URL encoding then
	 * makes it plain ASCII for storage in preferences.
	 */
	private String serialize(DistrictEntity districtEntity) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(districtEntity);

		String serStr = byteArrayOutputStream.toString("ISO-8859-1");
		serStr = URLEncoder.encode(serStr, "UTF-8");

		objectOutputStream.close();
		byteArrayOutputStream.close();

		return serStr;
	}

	/**
	 * Reverses serialize step by step: URL-decode, back to bytes via ISO-8859-1, then readObject.
	 * IOException and ClassNotFoundException propagate to the message 100 handler, which clears
	 * the stored community version.
	 */
	private DistrictEntity deSerialization(String str) throws IOException,
			ClassNotFoundException {
		String decodedStr = URLDecoder.decode(str, "UTF-8");
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				decodedStr.getBytes("ISO-8859-1"));
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		DistrictEntity districtEntity = (DistrictEntity) objectInputStream
				.readObject();
		objectInputStream.close();
		byteArrayInputStream.close();

		return districtEntity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static selection so it does not outlive this screen; a screen opened since
		// keeps its own.
		if (postEntity == ownPostEntity) {
			CommunitySelectActivity.this.postEntity = null;
		}
		
	}
}
