/*
 * Turns the server's JSON responses into entity objects for the app's screens. The static methods
 * take the response text, and usually an Activity or Context. Most top-level parsers first pass
 * the text to CodeException.DealCode, then read it with org.json and stop when "code" is not 0. On
 * a JSONException they call NetTool.showExceptionDialog and return an empty result, or null in
 * some methods. Shared helpers do the nested work: parseAction for click actions; parseUnits,
 * parseWidget and parseTemple for layout pieces; dealDetailData, which walks typed detail blocks
 * and calls itself for nested blocks. getKeys and dealTempleKey derive the field names that list
 * rows are later read by.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ApplicationEntity;
import com.dalmevio.chow.entity.AreaEntity;
import com.dalmevio.chow.entity.BaseConfigEntity;
import com.dalmevio.chow.entity.BaseDepartmentEntity;
import com.dalmevio.chow.entity.BlockEntity;
import com.dalmevio.chow.entity.BottomBarEntity;
import com.dalmevio.chow.entity.BottomListBarEntity;
import com.dalmevio.chow.entity.ButtonEntity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.DefineRowEntity;
import com.dalmevio.chow.entity.DepartmentEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.DeskMenuEntity;
import com.dalmevio.chow.entity.DeskSearchEntity;
import com.dalmevio.chow.entity.DeskTopEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.DetailTextEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.ExamDataEntity;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.entity.GalleryEntity;
import com.dalmevio.chow.entity.IMEntity;
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.LabelEntity;
import com.dalmevio.chow.entity.LeftTabEntity;
import com.dalmevio.chow.entity.LineDataEntity;
import com.dalmevio.chow.entity.ListHeadEntity;
import com.dalmevio.chow.entity.ListOtherEntity;
import com.dalmevio.chow.entity.LoginResultEntity;
import com.dalmevio.chow.entity.MapConDataEntity;
import com.dalmevio.chow.entity.MapConstructionEntity;
import com.dalmevio.chow.entity.MapDataMapEntity;
import com.dalmevio.chow.entity.MapHouseEntity;
import com.dalmevio.chow.entity.MeEntity;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.entity.MenuEntity;
import com.dalmevio.chow.entity.MixedListDataEntity;
import com.dalmevio.chow.entity.MixedListEntity;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.NearByMapEntity;
import com.dalmevio.chow.entity.PhotosEntity;
import com.dalmevio.chow.entity.PopEntity;
import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.entity.RadioUnitsEntity;
import com.dalmevio.chow.entity.RegionEntity;
import com.dalmevio.chow.entity.ReportDataColsEntity;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportDataTitleEntity;
import com.dalmevio.chow.entity.ReportEntity;
import com.dalmevio.chow.entity.ReportRowsEntity;
import com.dalmevio.chow.entity.ReportRowsUserEntity;
import com.dalmevio.chow.entity.ReportUnitsEntity;
import com.dalmevio.chow.entity.RightBtnEntity;
import com.dalmevio.chow.entity.RoomCodeEntity;
import com.dalmevio.chow.entity.RoomCodeSelectEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.SelectHouseEntity;
import com.dalmevio.chow.entity.SortEntity;
import com.dalmevio.chow.entity.SortModel;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.entity.TableEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.TestEntity;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.TextAreaEntity;
import com.dalmevio.chow.entity.ToolBarEntity;
import com.dalmevio.chow.entity.UnitRoomEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.entity.UserEntity;
import com.dalmevio.chow.entity.VersionEntity;
import com.dalmevio.chow.entity.WaspLoginActionEntity;
import com.dalmevio.chow.entity.WaspLoginResultEntity;
import com.dalmevio.chow.entity.WidgetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so nothing is shared between calls. Each method parses
 * its own input again from the start, even when several methods are handed the same response text.
 */
public class JsonPaser {
	/**
	 * Reads the stream to its end as UTF-8 text, one line at a time. readLine drops each line
	 * terminator and the loop appends "\n" instead, so "a\r\nb" becomes "a\nb\n" and any non-empty
	 * result ends with a newline. A read error is printed, and whatever was gathered up to then is
	 * returned. The reader is closed only when the loop ends normally.
	 */
	public static String intostring(InputStream in) { // 将输入流转换成字符串
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(in, "UTF8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			// The loop ends when readLine returns null at end of stream; a stream with no bytes
			// gives an empty string.
			while ((line = br.readLine()) != null) {
				buffer.append(line + "\n");
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * Copies the flat action fields from one JSON object, using org.json's defaults for missing
	 * keys: empty string, 0 or false. It then builds the nested parts: string lists for tels and
	 * imageArray, house_types through fastjson, a list of named sub-entries, one nested action and
	 * the photos. Nested actions are parsed by calling this method again, so the depth follows the
	 * JSON nesting. The argument must not be null, because its fields are read directly.
	 */
	public static ActionEntity parseAction(JSONObject jsonObject) {
		ActionEntity actionEntity = new ActionEntity();
		actionEntity.setType(jsonObject.optString("type"));
		actionEntity.setUri(jsonObject.optString("uri"));
		actionEntity.setMust(jsonObject.optBoolean("isMust"));
		actionEntity.setBack_index(jsonObject.optInt("back_index"));
		actionEntity.setShow_value(jsonObject.optString("show_value"));
		actionEntity.setPost(jsonObject.optBoolean("post"));
		actionEntity.setMsg(jsonObject.optString("msg"));
		actionEntity.setParam(jsonObject.optString("param"));
		actionEntity.setUri_param(jsonObject.optString("uri_param"));
		actionEntity.setTitle(jsonObject.optString("title"));
		actionEntity.setUrl(jsonObject.optString("url"));
		actionEntity.setContent(jsonObject.optString("content"));
		actionEntity.setImage(jsonObject.optString("image"));
		actionEntity.setRefresh(jsonObject.optBoolean("refresh"));
		actionEntity.setLatitude(jsonObject.optString("latitude"));
		actionEntity.setLongitude(jsonObject.optString("longitude"));
		actionEntity.setSelect(jsonObject.optString("select"));
		actionEntity.setIm_user(jsonObject.optString("im_user"));
		actionEntity.setWater_url(jsonObject.optString("water_url"));
		actionEntity.setWater_pos(jsonObject.optInt("water_pos"));
		actionEntity.setWidth(jsonObject.optInt("width"));
		actionEntity.setIs_more(jsonObject.optBoolean("is_more"));
		actionEntity.setWater_tm(jsonObject.optString("water_tm"));
		actionEntity.setImage_width(jsonObject.optInt("image_width"));
		actionEntity.setIsLocation(jsonObject.optBoolean("isLocation"));
		// The JSON key "default" is stored through setDefaults; the other keys map to setters of
		// the same name.
		actionEntity.setDefaults(jsonObject.optString("default"));
		actionEntity.setWidget_id(jsonObject.optString("widget_id"));
		actionEntity.setPlace_hold(jsonObject.optString("place_hold"));
		actionEntity.setBackground_image_url(jsonObject
				.optString("background_image_url"));
		actionEntity.setCall_back(jsonObject.optString("call_back"));
		actionEntity.setNo_cut(jsonObject.optBoolean("no_cut"));
		actionEntity.setModalImage(jsonObject.optString("modalImage"));

		// getList returns an empty list, never null, for a missing key, so tels and imageArray are
		// always set, even when the server omits them.
		JSONArray imageArray = jsonObject.optJSONArray("imageArray");
		JSONArray tels = jsonObject.optJSONArray("tels");
		actionEntity.setTels(getList(tels));
		actionEntity.setImageArray(getList(imageArray));

		// 户型
		String housetype = jsonObject.optString("house_types");
		// house_types is read as raw text and handed to fastjson, which expects a JSON array of
		// strings such as ["A","B"]. A missing key reads as an empty string, and the field is then
		// left unset.
		if (housetype != null && !housetype.equals("")) {
			actionEntity.setHouse_types(JSON.parseArray(housetype, String.class));
		}
		// 组图
		actionEntity.setForbid_album(jsonObject.optBoolean("forbid_album"));
		// Each data entry gives a name, a title, a post flag and, when present, its own action
		// parsed by a recursive call. A missing data key sets the field to null, but an empty JSON
		// array gives an empty list, so the two cases differ.
		List<ActionDataEntity> dataEntity = new ArrayList<ActionDataEntity>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		JSONObject object;
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.optJSONObject(i);
				ActionDataEntity actionData = new ActionDataEntity();
				actionData.setName(object.optString("name"));
				actionData.setTitle(object.optString("title"));
				actionData.setPost(object.optBoolean("post"));
				if (object.optJSONObject("action") != null) {
					actionData.setAction(parseAction(object.optJSONObject("action")));
				}
				dataEntity.add(actionData);
			}
		} else {
			dataEntity = null;
		}
		actionEntity.setData(dataEntity);
		ActionEntity actions = null;
		// The nested action is read back as text and parsed again. A value that is not JSON object
		// text raises a JSONException here, which is only printed, and the nested action is then
		// null.
		String actionstr = jsonObject.optString("action");
		if (!IsNullOrEmpty.isEmpty(actionstr)) {
			try {
				JSONObject obj = new JSONObject(actionstr);
				actions = parseAction(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			actions = null;
		}
		actionEntity.setAction(actions);
		// Photos keep only big_url and desc from each entry. Unlike data above, an empty photos
		// array also gives null, not an empty list.
		List<PhotosEntity> photos = new ArrayList<PhotosEntity>();
		JSONArray array_photos = jsonObject.optJSONArray("photos");
		if (array_photos != null && array_photos.length() > 0) {
			for (int i = 0; i < array_photos.length(); i++) {
				PhotosEntity photosEntity = new PhotosEntity();
				JSONObject obj_photo = array_photos.optJSONObject(i);
				photosEntity.setBig_url(obj_photo.optString("big_url"));
				photosEntity.setDesc(obj_photo.optString("desc"));
				photos.add(photosEntity);
			}
		} else {
			photos = null;
		}
		actionEntity.setPhotos(photos);
		return actionEntity;
	}

	// 将JSONArray转化为List<String>
	public static ArrayList<String> getList(JSONArray data) {
		// Converts each element with optString, so elements that are not strings are kept as their
		// text form; for example, [1,"b"] gives ["1","b"]. A null array gives an empty list.
		ArrayList<String> list = new ArrayList<String>();
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				String s = data.optString(i);
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * 获取启动页配置信息 返回code为0时解析
	 * 
	 * @param content
	 * @return
	 */
	public static ArrayList<BaseConfigEntity> getBaseConfig(Activity mContext,
			String content) {
		// Returns an empty list when DealCode rejects the text, when code is not 0, or when
		// parsing fails. Otherwise it returns one name/value pair for each element of the "data"
		// array, in array order.
		ArrayList<BaseConfigEntity> baseConfigEntities = new ArrayList<BaseConfigEntity>();
		try {
			// DealCode receives the raw text before any parsing; when it returns false, nothing is
			// parsed and the empty list is returned.
			if (CodeException.DealCode(mContext, content)) {
				JSONObject jObject = new JSONObject(content);
				int code = jObject.optInt("code");
				// Only code 0 counts as success. Any other value, including a code read as 0
				// because the key is missing, is decided by this single comparison.
				if (code != 0) {
					return baseConfigEntities;
				}
				// getJSONArray throws when "data" is missing or is not an array. The catch below
				// then shows the dialog and returns an empty list.
				JSONArray jsonArray = jObject.getJSONArray("data");

				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						BaseConfigEntity baseConfigEntity = new BaseConfigEntity();
						baseConfigEntity.setName(object.optString("name"));
						baseConfigEntity.setValue(object.optString("value"));
						baseConfigEntities.add(baseConfigEntity);
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			e.printStackTrace();
			baseConfigEntities = new ArrayList<BaseConfigEntity>();
		}
		return baseConfigEntities;
	}

	/**
	 * 解析首页
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */

	public static DeskTopEntity parseDeskTop(Activity mContext, String content) {
		// Starts from an empty entity, so every failure path (DealCode false, code not 0, a JSON
		// error) still returns a non-null DeskTopEntity. The desk data is split into search items,
		// menu items, the sign and ad actions, and the IM contact list.
		DeskTopEntity deskTopEntity = new DeskTopEntity();
		try {
			if (CodeException.DealCode(mContext, content)) {
				JSONObject json = new JSONObject(content);
				int code = json.optInt("code");
				if (code != 0) {
					return deskTopEntity;
				}
				// The sections below are all read from this data object.
				JSONObject jsonObject = json.optJSONObject("data");

				// 第一步，取出search。数组
				JSONArray array_search = jsonObject.optJSONArray("search");
				List<DeskSearchEntity> search = new ArrayList<DeskSearchEntity>();
				DeskSearchEntity deskSearchEntity;
				ActionEntity actionEntity;
				// Search entries keep type, param_name and select. An action is parsed only from a
				// non-empty object; a missing or {} action is stored as null.
				if (array_search != null && array_search.length() > 0) {
					for (int i = 0; i < array_search.length(); i++) {
						JSONObject object_search = array_search.optJSONObject(i);
						deskSearchEntity = new DeskSearchEntity();
						deskSearchEntity.setType(object_search
								.optString("type"));
						deskSearchEntity.setParam_name(object_search
								.optString("param_name"));
						deskSearchEntity.setSelect(object_search
								.optString("select"));
						actionEntity = new ActionEntity();
						JSONObject object_action = object_search
								.optJSONObject("action");
						// The length check treats {} the same as a missing action, so a screen
						// sees null rather than an ActionEntity with only default fields.
						if (object_action != null && object_action.length() > 0) {
							actionEntity = parseAction(object_action);
						} else {
							actionEntity = null;
						}
						deskSearchEntity.setAction(actionEntity);
						search.add(deskSearchEntity);
					}
				}
				// search and menu are always set as lists, possibly empty, while im below becomes
				// null when it is missing or empty.
				deskTopEntity.setSearch(search);

				// 第二步，取出menu数组
				JSONArray array_menu = jsonObject.optJSONArray("menu");
				List<DeskMenuEntity> menuEntities = new ArrayList<DeskMenuEntity>();
				DeskMenuEntity menuEntity;
				if (array_menu != null && array_menu.length() > 0) {
					for (int i = 0; i < array_menu.length(); i++) {
						JSONObject object_menu = array_menu.optJSONObject(i);
						menuEntity = new DeskMenuEntity();
						menuEntity.setId(object_menu.optString("id"));
						menuEntity.setName(object_menu.optString("name"));
						menuEntity.setDesc(object_menu.optString("desc"));
						menuEntity.setIcon(object_menu.optString("icon"));
						actionEntity = new ActionEntity();
						JSONObject object_action = object_menu
								.optJSONObject("action");
						if (object_action != null && object_action.length() > 0) {
							actionEntity = parseAction(object_action);
						} else {
							actionEntity = null;
						}
						menuEntity.setAction(actionEntity);
						menuEntities.add(menuEntity);
					}
				}
				deskTopEntity.setMenu(menuEntities);

				// 前往签到界面
				actionEntity = new ActionEntity();
				// sign_action and ad_action each go through the same non-empty-object rule as the
				// per-item actions: parsed when they have content, null otherwise.
				JSONObject object_action = jsonObject
						.optJSONObject("sign_action");
				if (object_action != null && object_action.length() > 0) {
					actionEntity = parseAction(object_action);
				} else {
					actionEntity = null;
				}
				deskTopEntity.setSign_action(actionEntity);

				// 广新推荐的广告所对应的action
				actionEntity = new ActionEntity();
				object_action = jsonObject.optJSONObject("ad_action");
				if (object_action != null && object_action.length() > 0) {
					actionEntity = parseAction(object_action);
				} else {
					actionEntity = null;
				}
				deskTopEntity.setAd_action(actionEntity);

				/*
				 * "im": [{ "avatar": "头像", "im_user": "b", "username": "张三" },
				 * { "avatar": "头像", "im_user": "b", "username": "张三" }
				 */
				List<IMEntity> imEntities = new ArrayList<IMEntity>();
				// Each IM entry keeps the avatar, the IM user id and the display name shown in the
				// comment above.
				JSONArray jsonArray = jsonObject.optJSONArray("im");
				IMEntity imEntity;
				JSONObject object_im;
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						object_im = jsonArray.optJSONObject(i);
						imEntity = new IMEntity();
						imEntity.setAvatar(object_im.optString("avatar"));
						imEntity.setIm_user(object_im.optString("im_user"));
						imEntity.setUsername(object_im.optString("username"));
						imEntities.add(imEntity);
					}
				} else {
					imEntities = null;
				}
				deskTopEntity.setIm(imEntities);

			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			deskTopEntity = new DeskTopEntity();
		}
		return deskTopEntity;

	}

	/**
	 * 解析首页进入房源标签添加界面
	 * 
	 * @param activity
	 * @param content
	 * @return
	 */

	public static List<ApplicationEntity> parseApplication(Activity activity,
			String content) {
		// Unlike most parsers here, this one skips DealCode and the code check and reads the
		// top-level "data" array directly. Each group gives a title and its menu list. A group
		// with a missing or empty menu gets a null menu list, not an empty one.
		List<ApplicationEntity> appentities = new ArrayList<ApplicationEntity>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					ApplicationEntity dataentity = new ApplicationEntity();
					dataentity.setTitle(object.optString("title"));
					List<MenuEntity> menuEntities = new ArrayList<MenuEntity>();
					// 设置menu
					JSONArray array_menu = object.optJSONArray("menu");
					MenuEntity menuEntity;
					ActionEntity actionEntity;
					if (array_menu != null && array_menu.length() > 0) {
						for (int j = 0; j < array_menu.length(); j++) {
							JSONObject obj_menu = array_menu.optJSONObject(j);
							menuEntity = new MenuEntity();
							menuEntity.setChecked(obj_menu
									.optBoolean("checked"));
							menuEntity.setIcon(obj_menu.optString("icon"));
							// The menu item's display name is read from the key "menu", not
							// "name".
							menuEntity.setName(obj_menu.optString("menu"));
							menuEntity.setId(obj_menu.optString("id"));
							menuEntity.setDesc(obj_menu.optString("desc"));
							// 设置动作
							actionEntity = new ActionEntity();
							JSONObject object_action = obj_menu
									.optJSONObject("action");
							if (object_action != null
									&& object_action.length() > 0) {
								actionEntity = parseAction(object_action);
							} else {
								actionEntity = null;
							}
							menuEntity.setAction(actionEntity);
							menuEntities.add(menuEntity);
						}
					} else {
						menuEntities = null;
					}
					dataentity.setMenu(menuEntities);
					appentities.add(dataentity);
				}

			}
		} catch (JSONException e) {
			// A parse failure shows the dialog without a title argument and returns an empty list,
			// so this method never returns null.
			NetTool.showExceptionDialog(activity, content);
			e.printStackTrace();
			appentities = new ArrayList<ApplicationEntity>();
		}
		return appentities;
	}

	/**
	 * 我的通讯录
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<BaseDepartmentEntity> parseDataDepartment(
			Activity mContext, String content) {
		// Returns null when DealCode rejects the text or code is not 0, but an empty list after a
		// parse error, so callers must handle both. The entries sit two levels down, at data.data,
		// and both levels are required.
		List<BaseDepartmentEntity> data = null;
		try {
			if (CodeException.DealCode(mContext, content)) {
				JSONObject jObject = new JSONObject(content);
				int code = jObject.optInt("code");
				if (code != 0) {
					return data;
				}
				// getJSONObject and getJSONArray throw when a level is missing, which leads to the
				// dialog and the empty list.
				JSONObject jsonObject_data = jObject.getJSONObject("data");
				JSONArray jsonArray = jsonObject_data.getJSONArray("data");

				data = new ArrayList<BaseDepartmentEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String department = jsonObject.optString("department");
					String category = jsonObject.optString("category");
					String department_id = jsonObject.optString("department_id");
					data.add(new BaseDepartmentEntity(department, category,
							department_id));
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<BaseDepartmentEntity>();
		}
		return data;
	}

	/**
	 * 解析通信录里边的信息
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static DepartmentUserEntity parseDepartmentUser(Activity mContext,
			String content) {
		// Returns null when DealCode rejects the text or code is not 0, and an empty entity on a
		// parse error. data.department is required. Each department keeps id, pid and name, and
		// each user keeps id, department_id, username, tel, avatar and im_user.
		DepartmentUserEntity data = null;
		try {
			if (CodeException.DealCode(mContext, content)) {
				JSONObject jObject = new JSONObject(content);
				int code = jObject.optInt("code");
				if (code != 0) {
					return data;
				}
				JSONObject object = jObject.getJSONObject("data");
				data = new DepartmentUserEntity();
				data.setDepartment_start(object
						.optString("department_start"));
				// department must be present as an array, because getJSONArray throws otherwise.
				// An empty array still gives an empty, non-null list.
				JSONArray jsonArray = object.getJSONArray("department");
				List<DepartmentEntity> departmentEntity = new ArrayList<DepartmentEntity>();
				DepartmentEntity newDepartmentEntity;
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						newDepartmentEntity = new DepartmentEntity();
						newDepartmentEntity.setId(jsonObject.optString("id"));
						newDepartmentEntity.setPid(jsonObject.optString("pid"));
						newDepartmentEntity.setDepartment(jsonObject
								.optString("department"));
						departmentEntity.add(newDepartmentEntity);
					}
				}
				data.setDepartment(departmentEntity);

				// user is read with optJSONArray, but its length is then read directly, so the key
				// must be present for the method to complete.
				JSONArray jArray = object.optJSONArray("user");
				List<UserEntity> userEntities = new ArrayList<UserEntity>();
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject json_user = jArray.optJSONObject(j);
					UserEntity userEntity = new UserEntity();
					userEntity.setId(json_user.optString("id"));
					userEntity.setDepartment_id(json_user
							.optString("department_id"));
					userEntity.setUsername(json_user.optString("username"));
					userEntity.setTel(json_user.optString("tel"));
					userEntity.setAvatar(json_user.optString("avatar"));
					userEntity.setIm_user(json_user.optString("im_user"));
					userEntities.add(userEntity);
				}
				data.setUser(userEntities);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new DepartmentUserEntity();
		}
		return data;
	}

	/**
	 * 解析房源选择标签界面
	 * 
	 * @param activity
	 * @param content
	 * @return
	 */
	public static RoomCodeEntity parseRoomCode(Activity activity,
			String content){
		// Returns null unless DealCode passes and code is 0. The select tree of blocks, each with
		// unit rows carrying room_code, is filled only when data.choose is true. When choose is
		// false, select is set to an empty list, never null.
		RoomCodeEntity roomCodeEntity = null;
		try {
			if (CodeException.DealCode(activity, content)) {
				JSONObject jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return roomCodeEntity;
				}
				JSONObject jsonObject_data = jsonObject.optJSONObject("data");				
				roomCodeEntity = new RoomCodeEntity();
				boolean choose = jsonObject_data.optBoolean("choose");
				roomCodeEntity.setChoose(choose);
				List<RoomCodeSelectEntity> selectEntities = new ArrayList<RoomCodeSelectEntity>();
				// choose decides whether any block data is read at all; the flag itself is stored
				// first, so the entity carries it either way.
				if (choose) {
					JSONArray jsonArray = jsonObject_data.optJSONArray("select");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							RoomCodeSelectEntity roomCodeSelectEntity = new RoomCodeSelectEntity();
							JSONObject object = jsonArray.optJSONObject(i);
							String block = object.optString("block");
							String block_id = object.optString("block_id");
							List<UnitRoomEntity> unitRoomEntities = new ArrayList<UnitRoomEntity>();
							// A block with no unit array still gets added, with an empty unit
							// list, so blocks and their positions match the JSON array.
							JSONArray unitArray = object.optJSONArray("unit");
							if (unitArray != null && unitArray.length() > 0) {
								for (int j = 0; j < unitArray.length(); j++) {
									UnitRoomEntity unitRoomEntity = new UnitRoomEntity();
									JSONObject object_unit = unitArray
											.optJSONObject(j);
									String unit = object_unit.optString("unit");
									String unit_id = object_unit
											.optString("unit_id");
									String room_code = object_unit
											.optString("room_code");
									unitRoomEntity.setRoom_code(room_code);
									unitRoomEntity.setUnit(unit);
									unitRoomEntity.setUnit_id(unit_id);
									unitRoomEntities.add(unitRoomEntity);
								}
							}
							roomCodeSelectEntity.setBlock(block);
							roomCodeSelectEntity.setBlock_id(block_id);
							roomCodeSelectEntity.setUnit(unitRoomEntities);
							selectEntities.add(roomCodeSelectEntity);
						}
					}
				}
				roomCodeEntity.setSelect(selectEntities);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, content, "数据异常");
			roomCodeEntity = new RoomCodeEntity();
		}
		return roomCodeEntity;

	}

	/**
	 * 获取区域
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static DistrictEntity parseDistrict(Activity mContext,
			String content) {
		// Builds a three-level tree: districts, each with relevance_region entries, each with
		// relevance_community entries. Missing or empty levels become empty lists. Null is
		// returned when DealCode rejects the text or code is not 0. A parse error gives an entity
		// with no data set.
		DistrictEntity districtEntity = null ;
		try {
			if (CodeException.DealCode(mContext, content)) {
			
				JSONObject jsonObjects = new JSONObject(content);
				int code = jsonObjects.optInt("code");
				if (code != 0) { return districtEntity;}
				
				// The districts sit at data.data. The outer data object must be present, because
				// its array is read from it directly.
				JSONObject jsonObject_data = jsonObjects.optJSONObject("data");
				JSONArray jsonArray = jsonObject_data.optJSONArray("data");
				List<AreaEntity> data = new ArrayList<AreaEntity>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						AreaEntity areaEntity = new AreaEntity();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String id = jsonObject.optString("id");
						String district = jsonObject.optString("district");
						areaEntity.setId(id);
						areaEntity.setDistrict(district);
						JSONArray jArray = jsonObject
								.optJSONArray("relevance_region");
						List<RegionEntity> regionEntities = new ArrayList<RegionEntity>();
						if (jArray != null && jArray.length() > 0) {
							for (int j = 0; j < jArray.length(); j++) {
								RegionEntity regionEntity = new RegionEntity();
								JSONObject object_region = jArray
										.optJSONObject(j);
								regionEntity.setId(object_region
										.optString("id"));
								regionEntity.setDistrict_id(object_region
										.optString("district_id"));
								regionEntity.setRegion(object_region
										.optString("region"));
								JSONArray jsonArray_community = object_region
										.optJSONArray("relevance_community");
								List<CommunityEntity> communityEntities = new ArrayList<CommunityEntity>();
								if (jsonArray_community != null
										&& jsonArray_community.length() > 0) {
									for (int k = 0; k < jsonArray_community
											.length(); k++) {
										CommunityEntity communityEntity = new CommunityEntity();
										JSONObject object_community = jsonArray_community
												.optJSONObject(k);
										communityEntity.setId(object_community
												.optString("id"));
										communityEntity
												.setCommunity(object_community
														.optString("community"));
										communityEntity
												.setRegion_id(object_community
														.optString("region_id"));
										communityEntity
												.setIf_start(object_community
														.optString("if_start"));
										communityEntity
												.setSpell(object_community
														.optString("spell"));
										communityEntities
												.add(communityEntity);
									}
								}
								regionEntity
										.setRelevance_community(communityEntities);
								regionEntities.add(regionEntity);
							}
						}
						areaEntity.setRelevance_region(regionEntities);
						data.add(areaEntity);
					}
				}
				// The entity is created only after the whole tree has been read, so an error part
				// way through never leaves a partly filled result; the catch builds a fresh one.
				districtEntity = new DistrictEntity();
				districtEntity.setData(data);
				}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			districtEntity = new DistrictEntity();
		}
		return districtEntity;
	}

	/**
	 * 群发人员选择的数据模式
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<BaseDepartmentEntity> parseDepartment(Context mContext,
			String content) {
		// Expects the whole text to be a JSON array, with no code envelope and no DealCode check.
		// Each element must be an object, since getJSONObject throws otherwise. Errors show the
		// dialog and give an empty list.
		List<BaseDepartmentEntity> data;
		try {
			JSONArray jsonArray = new JSONArray(content);
			data = new ArrayList<BaseDepartmentEntity>();
			// Each element becomes a BaseDepartmentEntity built from department, category and
			// department_id, in that constructor order.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String department = jsonObject.optString("department");
				String category = jsonObject.optString("category");
				String department_id = jsonObject.optString("department_id");
				data.add(new BaseDepartmentEntity(department, category,
						department_id));
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<BaseDepartmentEntity>();
		}
		return data;
	}

	/**
	 * 通信录第一個界面 数据整体 (json解析)
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static TestEntity parseTestEntity(Activity mContext, String content) {
		// Fills a TestEntity from a form-style response. The data sections come from parseData.
		// Navigation and version are each passed on as raw text and parsed again by their own
		// methods. When code is not 0, the entity is returned before code and remind are stored.
		TestEntity entity = new TestEntity();
		List<TestViewEntity> data = new ArrayList<TestViewEntity>();
		NavigationEntity navigationEntity = new NavigationEntity();
		VersionEntity versionEntity = new VersionEntity();
		try {
			if (CodeException.DealCode(mContext, content)) {
				JSONObject jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				// The early return gives back the pre-built empty entity, so a non-zero code looks
				// the same to callers as DealCode rejecting the text.
				if (code != 0) {
					return entity;
				}
				boolean remind = jsonObject.optBoolean("remind");
				entity.setCode(code);entity.setRemind(remind);
				
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					// parseData throws when a section has no valid widget array. That reaches the
					// catch below, and the whole entity is replaced by an empty one.
					data = parseData(jsonArray);
				}
				entity.setData(data);

				if (jsonObject.optString("Navigation") != null) {
					navigationEntity = parseNavigation(mContext,
							jsonObject.optString("Navigation"));
				} else {
					navigationEntity = null;
				}
				entity.setNavigation(navigationEntity);

				// parseVersion returns a blank VersionEntity for empty text, so version is never
				// null here.
				versionEntity = parseVersion(mContext,
						jsonObject.optString("version"));
				entity.setVersion(versionEntity);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			entity = new TestEntity();
		}
		return entity;
	}

	/**
	 * Returns null, not an empty list, for a null or empty array; otherwise one WidgetEntity per
	 * element, in order. An element that is not an object throws a JSONException to the caller.
	 */
	public static List<WidgetEntity> parseWidget(JSONArray jArray)
			throws JSONException {
		List<WidgetEntity> widgetEntities = null;
		if (jArray != null && jArray.length() > 0) {
			widgetEntities = new ArrayList<WidgetEntity>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject object = jArray.getJSONObject(i);
				widgetEntities.add(parseSingleWidget(object));
			}
		}
		return widgetEntities;
	}

	/**
	 * Maps one form widget object to a WidgetEntity, or returns null for a null or empty object.
	 * image_num defaults to 1, and the action is parsed only when it is a non-empty object.
	 */
	public static WidgetEntity parseSingleWidget(JSONObject object) {
		WidgetEntity widgetEntity = null;
		if (null != object && object.length() > 0 && !object.equals("")) {
			String id = object.optString("id");
			String widget = object.optString("widget");
			String rule = object.optString("rule");
			String gaps = object.optString("gap");
			String unit = object.optString("unit");
			String placeholder = object.optString("placeholder");
			String value = object.optString("value");
			boolean is_must = object.optBoolean("is_must");
			boolean is_auto = object.optBoolean("is_auto");
			String select = object.optString("select");
			int height = object.optInt("height");
			String uri = object.optString("uri");
			String name = object.optString("name");
			String uri_param = object.optString("uri_param");
			int image_num = object.optInt("image_num");
			int width = object.optInt("width");
			// A missing key and 0 both read as 0 through optInt, so both become 1. Negative values
			// are kept as they are.
			if (image_num == 0) {
				image_num = 1;
			}
			int image_width = object.optInt("image_width");
			boolean forbid_album = object.optBoolean("forbid_album");

			ActionEntity actionDetailEntity = new ActionEntity();
			// The same non-empty-object rule as elsewhere: an action of {} is stored as null.
			JSONObject object_action = object.optJSONObject("action");
			if (object_action != null && object_action.length() > 0) {
				actionDetailEntity = parseAction(object_action);
			} else {
				actionDetailEntity = null;
			}
			widgetEntity = new WidgetEntity();
			widgetEntity.setId(id);
			widgetEntity.setWidth(width);
			widgetEntity.setWidget(widget);
			widgetEntity.setRule(rule);
			widgetEntity.setGap(gaps);
			widgetEntity.setUnit(unit);
			widgetEntity.setPlaceholder(placeholder);
			widgetEntity.setValue(value);
			widgetEntity.setIs_must(is_must);
			widgetEntity.setIs_auto(is_auto);
			widgetEntity.setSelect(select);
			widgetEntity.setHeight(height);
			widgetEntity.setUri(uri);
			widgetEntity.setName(name);
			widgetEntity.setUri_param(uri_param);
			widgetEntity.setImage_num(image_num);
			widgetEntity.setForbid_album(forbid_album);
			widgetEntity.setImage_width(image_width);
			widgetEntity.setAction(actionDetailEntity);
		}
		return widgetEntity;
	}

	/**
	 * Builds one UnitsEntity per text unit, with display defaults applied. A null or empty array
	 * gives null. Used by text rows in parseTemple, by text and button blocks and imageText
	 * entries in dealDetailData, and by the Me menu.
	 */
	public static List<UnitsEntity> parseUnits(JSONArray jArray_units)
			throws JSONException {
		List<UnitsEntity> unitsEntities = null;
		if (jArray_units != null && jArray_units.length() > 0) {
			unitsEntities = new ArrayList<UnitsEntity>();
			for (int k = 0; k < jArray_units.length(); k++) {
				JSONObject jsonObject_units = jArray_units.getJSONObject(k);
				String id = jsonObject_units.optString("id");
				String text = jsonObject_units.optString("text");
				boolean link = jsonObject_units.optBoolean("link");
				boolean font_bold = jsonObject_units.optBoolean("font_bold");
				// font_size, width and height read as 0 when missing; unlike other font sizes in
				// this class, no default of 16 is applied here.
				int font_sizes = jsonObject_units.optInt("font_size");
				int widths = jsonObject_units.optInt("width");
				int heights = jsonObject_units.optInt("height");
				boolean full_widths = jsonObject_units.optBoolean("full_width");
				String font_color = jsonObject_units.optString("font_color");
				// A colour is kept only when it is exactly seven characters long and starts with
				// #, such as "#FF8800". Values like "#fff", "red" or an empty string all become
				// "#4a4a4a".
				if (font_color.equals("") || !font_color.startsWith("#")
						|| font_color.length() != 7) {
					font_color = "#4a4a4a";
				}
				// An empty align becomes "left". Any other text is kept as it is, without a check
				// against known values.
				String align = jsonObject_units.optString("align");
				if (align.equals("")) {
					align = "left";
				}
				boolean is_tag = jsonObject_units.optBoolean("is_tag");
				String enabled = null;

				// The check searches the object's whole JSON text, so "enabled" anywhere in it
				// counts, including inside a nested action or a text value. The key is then read,
				// giving an empty string if the key itself is absent; otherwise enabled stays
				// null. dealTempleKey uses this value as a row key for button rows.
				if (jsonObject_units.toString().contains("enabled")) {
					enabled = jsonObject_units.optString("enabled");
				}
				ActionEntity actionEntity;
				int icon_width = jsonObject_units.optInt("icon_width");
				String icon_uri = jsonObject_units.optString("icon_uri");
				boolean icon = jsonObject_units.optBoolean("icon");
				boolean img = jsonObject_units.optBoolean("img");

				JSONObject json_action = jsonObject_units
						.optJSONObject("action");
				actionEntity = new ActionEntity();
				if (json_action != null && json_action.length() > 0) {
					actionEntity = parseAction(json_action);
				} else {
					actionEntity = null;
				}
				// parese 设置 UnitsEntity
				unitsEntities.add(new UnitsEntity(font_color, id, align, text,
						actionEntity, is_tag, enabled, link, font_sizes,
						full_widths, widths, heights, font_bold, icon,
						icon_width, icon_uri, img));
			}
		}

		return unitsEntities;
	}

	/**
	 * Turns each section object into a TestViewEntity made of title, gap and widgets. The widget
	 * field is read as text and parsed as a JSON array, so a missing widget key (empty text) or a
	 * non-array value throws a JSONException, which is left to the caller.
	 */
	public static List<TestViewEntity> parseData(JSONArray jsonArray)
			throws JSONException {
		JSONObject jsonObject;
		List<TestViewEntity> data = new ArrayList<TestViewEntity>();
		// Elements must be objects, because getJSONObject throws for anything else. The order of
		// sections follows the array.
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.getJSONObject(i);
			String title = jsonObject.optString("title");
			String gap = jsonObject.optString("gap");

			// 获取 widget 数据
			JSONArray jArray = new JSONArray(jsonObject.optString("widget"));
			List<WidgetEntity> widgetEntities = parseWidget(jArray);
			data.add(new TestViewEntity(title, gap, widgetEntities));

		}
		return data;
	}

	/**
	 * 我的应用中的信息
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static MyListEntity parseMyList(Context mContext, String content) {
		// Assembles a MyListEntity without a DealCode check. The data part is parsed by
		// parseMylistData from the same text, which reads it again from the start. Navigation and
		// version are parsed again from their own text. The SearchBar widgets come from
		// parseWidget.
		MyListEntity entity = new MyListEntity();
		MyListDataEntity listDataEntity;
		NavigationEntity navigationEntity = new NavigationEntity();
		VersionEntity versionEntity = new VersionEntity();
		List<WidgetEntity> widgetEntities = new ArrayList<WidgetEntity>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			int code = jsonObject.optInt("code");
			boolean remind = jsonObject.optBoolean("remind");
			entity.setCode(code);
			entity.setRemind(remind);


			// parseMylistData handles its own errors and returns an empty entity, so a bad data
			// section does not reach this method's catch.
			listDataEntity = parseMylistData(mContext, content);
			entity.setData(listDataEntity);

			if (jsonObject.optString("Navigation") != null) {
				navigationEntity = parseNavigation(mContext,
						jsonObject.optString("Navigation"));
			} else {
				navigationEntity = null;
			}
			entity.setNavigation(navigationEntity);

			versionEntity = parseVersion(mContext,
					jsonObject.optString("version"));
			entity.setVersion(versionEntity);

			// searchBar
			JSONArray jsonArray = jsonObject.optJSONArray("SearchBar");
		    // parseWidget returns null for a missing or empty SearchBar, so searchBar can be null
		    // on this entity.
		    widgetEntities = parseWidget(jsonArray);
			entity.setSearchBar(widgetEntities);
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			entity = new MyListEntity();
		}
		return entity;
	}

	/**
	 * JSON解析
	 * 
	 * @param activity
	 * @param content
	 * @return
	 */

	public static MixedListEntity parseMixedList(Activity activity,
			String content) {
		// Has the same shape as parseMyList, but with MixedListDataEntity. Here a parse error
		// returns null instead of an empty entity, so callers must check for null.
		MixedListEntity entity = new MixedListEntity();
		try {
			JSONObject jsonObject = new JSONObject(content);
			int code = jsonObject.optInt("code");
			entity.setCode(code);

			MixedListDataEntity dataEntity = parseMixedDataList(activity,
					content);
			entity.setData(dataEntity);

			NavigationEntity navigationEntity;
			if (jsonObject.optString("Navigation") != null) {
				navigationEntity = parseNavigation(activity,
						jsonObject.optString("Navigation"));
			} else {
				navigationEntity = null;
			}
			entity.setNavigation(navigationEntity);

			VersionEntity versionEntity = parseVersion(activity,
					jsonObject.optString("version"));
			entity.setVersion(versionEntity);

			// searchBar
			JSONArray jsonArray = jsonObject.optJSONArray("SearchBar");
			List<WidgetEntity> widgetEntities = parseWidget(jsonArray);
			entity.setSearchBar(widgetEntities);

		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, content, "数据异常");
			entity = null;
		}
		return entity;
	}

	// 处理temple()
	public static List<List<TempleEntity>> dealTemple(Context mContext,
			JSONObject object_data) throws JSONException {
		// Collects the row templates named temple, temple2 up to temple5, in that order. The first
		// is always added, even as null when temple is missing, because parseTemple returns null
		// for a null or empty array. The others are added only while present, and the scan stops
		// at the first one missing. Example: temple, temple2 and temple4 give two lists, and
		// temple4 is never read because temple3 is absent.
		List<List<TempleEntity>> lists = new ArrayList<List<TempleEntity>>();

		JSONArray jsonArray = object_data.optJSONArray("temple");
		List<TempleEntity> templeEntities = new ArrayList<TempleEntity>();
		// mContext is cast to Activity, so callers must pass an Activity; parseTemple receives it
		// but does not read it.
		templeEntities = parseTemple((Activity) mContext, jsonArray);
		lists.add(templeEntities);

		JSONArray jsonArray2 = object_data.optJSONArray("temple2");
		List<TempleEntity> templeEntities2 = new ArrayList<TempleEntity>();
		templeEntities2 = parseTemple((Activity) mContext, jsonArray2);
		if (templeEntities2 != null && templeEntities2.size() > 0) {
			lists.add(templeEntities2);
		} else {
			return lists;
		}

		JSONArray jsonArray3 = object_data.optJSONArray("temple3");
		List<TempleEntity> templeEntities3 = new ArrayList<TempleEntity>();
		templeEntities3 = parseTemple((Activity) mContext, jsonArray3);
		if (templeEntities3 != null && templeEntities3.size() > 0) {
			lists.add(templeEntities3);
		} else {
			return lists;
		}

		JSONArray jsonArray4 = object_data.optJSONArray("temple4");
		List<TempleEntity> templeEntities4 = new ArrayList<TempleEntity>();
		templeEntities4 = parseTemple((Activity) mContext, jsonArray4);
		if (templeEntities4 != null && templeEntities4.size() > 0) {
			lists.add(templeEntities4);
		} else {
			return lists;
		}

		JSONArray jsonArray5 = object_data.optJSONArray("temple5");
		List<TempleEntity> templeEntities5 = new ArrayList<TempleEntity>();
		templeEntities5 = parseTemple((Activity) mContext, jsonArray5);
		if (templeEntities5 != null && templeEntities5.size() > 0) {
			lists.add(templeEntities5);
		} else {
			return lists;
		}

		return lists;
	}

	/**
	 * @param mContext
	 * @param content
	 * @return
	 */
	private static MixedListDataEntity parseMixedDataList(Context mContext,
			String content) {
		// Parses the whole response again and reads the data object. Its text must be a JSON
		// object, since a missing data gives empty text, which throws. It then sets uri, the frame
		// colours, gap and paging numbers, optional swipe actions and an optional click action. A
		// parse error gives null.
		MixedListDataEntity data = null;
		try {
			JSONObject jsonObjects = new JSONObject(content);
			// data is re-read from its text form, so it must be a JSON object; a JSON array here
			// would throw.
			JSONObject object_data = new JSONObject(jsonObjects.optString("data"));

			data = new MixedListDataEntity();
			data.setUri(object_data.optString("uri"));
			data.setUri_param(object_data.optString("uri_param"));

			data.setFrame_background_color(object_data
					.optString("frame_background_color"));

			// When frame_line_color is missing, the colour resource is stored as its int value
			// written in decimal, not as a #rrggbb string. For an opaque colour the alpha byte is
			// 0xFF, so that number is negative.
			if (!IsNullOrEmpty.isEmpty(object_data.optString("frame_line_color"))) {
				data.setFrame_line_color(object_data
						.optString("frame_line_color"));
			} else {
				data.setFrame_line_color(mContext.getResources().getColor(
						R.color.lineColor)
						+ "");
			}

			data.setGap_left(object_data.optInt("gap_left"));
			data.setGap_top(object_data.optInt("gap_top"));
			data.setIs_frame(object_data.optBoolean("is_frame"));
			data.setPage(object_data.optInt("page"));
			// Paging and gap numbers read as 0 when missing; no defaults are applied.
			data.setPage_size(object_data.optInt("page_size"));

			// swipe
			if (object_data.toString().contains("swipe")) {
				JSONArray array_swipe = object_data.optJSONArray("swipe");
				if (array_swipe != null && array_swipe.length() > 0) {
					ArrayList<SwipeEntity> list = new ArrayList<SwipeEntity>();
					for (int l = 0; l < array_swipe.length(); l++) {
						SwipeEntity swipeEntity = new SwipeEntity();
						JSONObject ob = array_swipe.getJSONObject(l);
						swipeEntity.setTitle(ob.optString("title"));
						ActionEntity actionEntity;
						JSONObject jsonObject = ob.optJSONObject("action");
						// Each swipe item's action object goes straight to parseAction, so every
						// item needs one. An empty background becomes "#ff0000" and an empty font
						// colour becomes "#ffffff".
						actionEntity = parseAction(jsonObject);
						swipeEntity.setAction(actionEntity);

						if (!IsNullOrEmpty.isEmpty(ob.optString("background_color"))) {
							swipeEntity.setBackground_color(ob
									.optString("background_color"));
						} else {
							// The red and white defaults make an item without colours still
							// visible against its text.
							swipeEntity.setBackground_color("#ff0000");
						}

						if (!IsNullOrEmpty.isEmpty(ob.optString("font_color"))) {
							swipeEntity.setFont_color(ob
									.optString("font_color"));
						} else {
							swipeEntity.setFont_color("#ffffff");
						}
						list.add(swipeEntity);
					}
					data.setSwipe(list);
				}
			} else {
				data.setSwipe(null);
			}

			// click
			JSONObject object_click = object_data.optJSONObject("click");
			if (object_click != null && object_click.length() > 0) {
				ActionEntity actionEntity;
				JSONObject jsonObject = object_click.optJSONObject("action");
				actionEntity = parseAction(jsonObject);
				data.setClick(actionEntity);
			} else {
				data.setClick(null);
			}

		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = null;
		}
		return data;
	}

	/**
	 * @param mContext
	 * @param content
	 * @return
	 */
	private static MyListDataEntity parseMylistData(Context mContext,
			String content) {
		// Uses the same layout as parseMixedDataList, but also collects the temple lists through
		// dealTemple. On a parse error it returns an empty entity instead of null.
		MyListDataEntity data = null;
		try {
			JSONObject jsonObjects = new JSONObject(content);
			JSONObject object_data = new JSONObject(
					jsonObjects.optString("data"));
			data = new MyListDataEntity();
			data.setUri(object_data.optString("uri"));
			data.setUri_param(object_data.optString("uri_param"));

			// temple
			List<List<TempleEntity>> templeEntities = dealTemple(mContext,
					object_data);
			// dealTemple may add a null first list when temple is missing; that list is stored as
			// it is.
			data.setTemples(templeEntities);

			// swipe
			if (object_data.toString().contains("swipe")) {
				JSONArray array_swipe = object_data.optJSONArray("swipe");
				if (array_swipe != null && array_swipe.length() > 0) {
					ArrayList<SwipeEntity> list = new ArrayList<SwipeEntity>();
					for (int l = 0; l < array_swipe.length(); l++) {
						SwipeEntity swipeEntity = new SwipeEntity();
						JSONObject ob = array_swipe.getJSONObject(l);
						swipeEntity.setTitle(ob.optString("title"));
						ActionEntity actionEntity;
						JSONObject jsonObject = ob.optJSONObject("action");
						actionEntity = parseAction(jsonObject);
						swipeEntity.setAction(actionEntity);

						if (!IsNullOrEmpty.isEmpty(ob.optString("background_color"))) {
							swipeEntity.setBackground_color(ob
									.optString("background_color"));
						} else {
							swipeEntity.setBackground_color("#ff0000");
						}

						if (!IsNullOrEmpty.isEmpty(ob.optString("font_color"))) {
							swipeEntity.setFont_color(ob
									.optString("font_color"));
						} else {
							swipeEntity.setFont_color("#ffffff");
						}
						list.add(swipeEntity);
					}
					data.setSwipe(list);
				}
			} else {
				data.setSwipe(null);
			}

			// click
			JSONObject object_click = object_data.optJSONObject("click");
			if (object_click != null && object_click.length() > 0) {
				ActionEntity actionEntity;
				JSONObject jsonObject = object_click.optJSONObject("action");
				actionEntity = parseAction(jsonObject);
				data.setClick(actionEntity);
			} else {
				data.setClick(null);
			}

		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new MyListDataEntity();
		}
		return data;
	}

	/**
	 * 获取temple
	 * 
	 * @param activity
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<TempleEntity> parseTemple(Activity activity,
			JSONArray jsonArray) throws JSONException {
		// Turns a template array into TempleEntity objects, or returns null for a null or empty
		// array. Each template keeps its layout numbers, image fields, colour and font defaults,
		// and an optional action. Only templates of type text also get rows, each holding units
		// parsed by parseUnits. Other templates get null rows, and dealTempleKey reads rows only
		// for text templates.
		List<TempleEntity> templeEntities = new ArrayList<TempleEntity>();
		JSONObject object;
		// Both a missing and an empty array lead to the null result in the else branch, which
		// dealTemple uses to stop scanning.
		if (jsonArray != null && jsonArray.length() != 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.getJSONObject(i);
				String type = object.optString("type");
				boolean full_width = object.optBoolean("full_width");
				boolean limit_wrap = object.optBoolean("limit_wrap");
				int width = object.optInt("width");
				int text_num = object.optInt("text_num");
				// text_num is raised to at least 1: a missing value (0) or a negative value
				// becomes 1, while 3 stays 3.
				if (text_num <= 1) {
					text_num = 1;
				}
				int height = object.optInt("height");
				
				int frontImage_width = object.optInt("frontImage_width");
				int frontImage_height = object.optInt("frontImage_height");
				
				// The template's image key comes from "id" and is what dealTempleKey adds for
				// image templates.
				String image_id = object.optString("id");
				boolean circular = object.optBoolean("circular");
				boolean round_text = object.optBoolean("round_text");
				String back_ground = object.optString("back_ground");

				// A missing or 0 font_size becomes 16. The template font colour defaults to white
				// ("#ffffff"), unlike the grey default used for units.
				int font_size_image = object.optInt("font_size");
				if (IsNullOrEmpty.isEmpty(font_size_image + "")
						|| font_size_image == 0) {
					font_size_image = 16;
				}
				String tfont_color = object.optString("font_color");
				if (IsNullOrEmpty.isEmpty(tfont_color)) {
					tfont_color = "#ffffff";
				}
				boolean font_blod = object.optBoolean("font_blod");
				int radius = object.optInt("radius");
				int v_top = object.optInt("v_top");
				List<RowsEntity> rowsEntities = new ArrayList<RowsEntity>();

				// The template-level action is parsed only from a non-empty object; its param
				// names are later added as keys by dealTempleKey.
				ActionEntity actionEntity = new ActionEntity();
				JSONObject action = object.optJSONObject("action");
				if (action != null && action.length() > 0) {
					actionEntity = parseAction(action);
				} else {
					actionEntity = null;
				}
				// Only text templates carry rows, and for them rows must be present as an array,
				// because its length is read directly.
				if (type.equals("text")) {
					JSONArray jArray_rows = object.optJSONArray("rows");
					for (int j = 0; j < jArray_rows.length(); j++) {
						JSONObject jsonObject_rows = jArray_rows
								.getJSONObject(j);
						int font_size = jsonObject_rows.optInt("font_size");
						if (IsNullOrEmpty.isEmpty(font_size + "")
								|| font_size == 0) {
							font_size = 16;
						}
						boolean is_progress = jsonObject_rows
								.optBoolean("is_progress");
						String font_color = jsonObject_rows
								.optString("font_color");
						String id = jsonObject_rows.optString("id");
						boolean can_wrap;
						// can_wrap is read only when the row's text mentions it, and is false
						// otherwise. The row type defaults to text; dealTempleKey gives rows of
						// type button and progress extra keys.
						if (jsonObject_rows.toString().contains("can_wrap")) {
							can_wrap = jsonObject_rows.optBoolean("can_wrap");
						} else {
							can_wrap = false;
						}
						String types = jsonObject_rows.optString("type");
						if (types.equals("")) {
							types = "text";
						}

						// parseUnits returns null for a missing or empty units array, so a row's
						// units may be null.
						JSONArray jArray_units = jsonObject_rows
								.optJSONArray("units");
						List<UnitsEntity> unitsEntities = new ArrayList<UnitsEntity>();
						unitsEntities = parseUnits(jArray_units);

						rowsEntities.add(new RowsEntity(font_size, can_wrap,
								types, id, font_color, is_progress,
								unitsEntities));
					}

				} else {
					// Non-text templates keep null rows rather than an empty list.
					rowsEntities = null;
				}
				templeEntities.add(new TempleEntity(text_num, type,
						full_width, rowsEntities, width, height, image_id,
						circular, round_text, back_ground, font_size_image,
						font_blod, radius, limit_wrap, v_top, tfont_color,
						actionEntity,frontImage_width,frontImage_height));
			}
		} else { // 数据为空
			templeEntities = null;

		}
		return templeEntities;

	}

	/**
	 * 解析mixedData
	 * 
	 * @param activity
	 * @param content
	 * @return
	 */
	public static List<List<DetailDataEntity>> parseMixedListData(
			Activity activity, String content) {
		// Returns a list of block lists: data.data is an array whose elements are themselves
		// arrays of detail blocks, each parsed by dealDetailData. An empty list comes back when
		// DealCode rejects the text, code is not 0, or data is empty or "{}". Null comes back on a
		// parse error.
		List<List<DetailDataEntity>> data = new ArrayList<List<DetailDataEntity>>();
		try {
			if (CodeException.DealCode(activity, content)) {
				JSONObject jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return data;
				}
				// The data check is done on its text, so both a missing key (empty text) and an
				// empty object "{}" return the empty list early.
				String strData = jsonObject.optString("data");
				if (IsNullOrEmpty.isEmpty(strData) || strData.equals("{}")) {
					return data;
				} else {
					// data must be an object here; if it were an array, optJSONObject would give
					// null.
					JSONArray jsonArray = jsonObject.optJSONObject("data")
							.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// An element that is not an array gives null here, which
							// dealDetailData turns into an empty list, so each position still gets
							// an entry.
							JSONArray array = jsonArray.optJSONArray(i);
							List<DetailDataEntity> entities = dealDetailData(
									activity, array);
							data.add(entities);
						}
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, content, "数据异常");
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * 解析详情中得数据(返回List<Map<String, Object>>)
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<Map<String, Object>> parseListMap(Activity mContext,
			String content, List<String> keys) {
		// Turns the rows in data.data into maps for list adapters. In each row, every requested
		// key maps to its string value, empty when missing, and the three button flags are added
		// as Booleans. Null is returned when DealCode rejects the text or code is not 0; a parse
		// error gives an empty list. keys can be built by getKeys.
		List<Map<String, Object>> data = null;
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return data;
				}
				JSONObject jsonObject_data = jsonObject.optJSONObject("data");
				JSONArray jArray = jsonObject_data.optJSONArray("data");
				data = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jArray.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject object = jArray.optJSONObject(i);
					// One entry per requested key, in the keys' order; a duplicate key is written
					// twice with the same value.
					for (int j = 0; j < keys.size(); j++) {
						map.put(keys.get(j),
								object.optString(keys.get(j)) == null ? ""
										: object.optString(keys.get(j)));
					}
					// The button flags are added to every row whatever keys were requested, and
					// they overwrite a key of the same name.
					map.put("btn_confirm", object.optBoolean("btn_confirm"));
					map.put("btn_cancel", object.optBoolean("btn_cancel"));
					map.put("btn_delete", object.optBoolean("btn_delete"));
					data.add(map);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<Map<String, Object>>();
		}
		return data;
	}

	/**
	 * 解析item中的数据(返回List<Map<String, Object>>)
	 * 
	 * @param mContext
	 * @param jArray
	 * @param keys
	 */
	public static List<Map<String, Object>> parseListMap(Activity mContext,
			JSONArray jArray, List<String> keys) {
		// Array form of the method above, without the response envelope. A null or empty array
		// gives an empty list. mContext is never read, so dealDetailData passes null. Example:
		// keys [id, name] and the row {"id":7} give {id="7", name="", btn_confirm=false,
		// btn_cancel=false, btn_delete=false}.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject object = jArray.optJSONObject(i);
				for (int j = 0; j < keys.size(); j++) {
					map.put(keys.get(j), object.optString(keys.get(j)));
				}
				map.put("btn_confirm", object.optBoolean("btn_confirm"));
				map.put("btn_cancel", object.optBoolean("btn_cancel"));
				map.put("btn_delete", object.optBoolean("btn_delete"));
				data.add(map);
			}
		}
		return data;
	}

	/**
	 * 解析String()
	 * 
	 * @param string
	 * @return
	 */
	public static Map<String, Object> parseMap(String string, List<String> keys) {
		// Reads each requested key as a string from one JSON object; a missing key maps to an
		// empty string. Text that is not a JSON object is printed and gives an empty map.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject;
		try {
			// The map is filled only after the whole text has parsed, so on a failure no keys are
			// present at all.
			jsonObject = new JSONObject(string);
			for (int j = 0; j < keys.size(); j++) {
				map.put(keys.get(j), jsonObject.optString(keys.get(j)));
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析Navigation
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static NavigationEntity parseNavigation(Context mContext,
			String content) {
		// Parses a navigation bar described by its own JSON text: title, background colour, main
		// colour, limit_back, an optional back action and an optional right button. mContext can
		// be null, as parseSideBar passes null; it is only handed to the dialog on errors. A parse
		// error gives an empty NavigationEntity.
		NavigationEntity entity = new NavigationEntity();
		RightBtnEntity rightBtnEntity = new RightBtnEntity();
		ActionEntity actionEntity = new ActionEntity();
		JSONObject jsonObject;
		String title;
		try {
			jsonObject = new JSONObject(content);
			title = jsonObject.optString("title");
			String background = jsonObject.optString("background_color");
			//设置头部背景色
			if(IsNullOrEmpty.isEmpty(background)){
				// An empty background becomes "#fafafa". main_color gets no default and is stored
				// as read.
				background = "#fafafa";
			}
			entity.setBackground_color(background);

			String main_color = jsonObject.optString("main_color");
			entity.setMain_color(main_color);

			boolean limit_back = jsonObject.optBoolean("limit_back");
			entity.setTitle(title);
			entity.setLimit_back(limit_back);
			
			// The back action follows the non-empty-object rule: {} and a missing key both give
			// null.
			JSONObject object_back = jsonObject.optJSONObject("back_action");
			ActionEntity backEntity;
			if (object_back != null && object_back.length() > 0) {
				backEntity = parseAction(object_back);
			} else {
				backEntity = null;
			}
			entity.setBack_action(backEntity);

			JSONObject object;
			// rightBtn presence is checked on the whole serialized text, and the button is then
			// parsed again from its own text. Its action is taken from an "action" entry when that
			// word appears in the button's text. Without rightBtn, null is stored.
			if (jsonObject.toString().contains("rightBtn")) {
				object = new JSONObject(jsonObject.optString("rightBtn"));
				String rightBtnTitle = object.optString("title");
				rightBtnEntity.setTitle(rightBtnTitle);
				
				String icon = object.optString("icon");
				rightBtnEntity.setIcon(icon);
				if (object.toString().contains("action")) {
					JSONObject object_action = new JSONObject(object
							.optString("action"));
					actionEntity = parseAction(object_action);
					rightBtnEntity.setAction(actionEntity);
				} else {
					if (object.optString("uri") != null) {
						actionEntity.setUri(object.optString("uri"));
					} else {
						rightBtnEntity.setAction(null);
					}
				}
				entity.setRightBtn(rightBtnEntity);
			} else {
				entity.setRightBtn(null);
			}//get rightBtn end

		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			entity = new NavigationEntity();
		}

		return entity;
	}

	/**
	 * 解析Version
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static VersionEntity parseVersion(Context mContext, String content) {
		// Reads the community, config and department values from the version text. Empty text
		// gives a blank entity without parsing. Malformed text shows the dialog and also gives a
		// blank entity, so the result is never null.
		JSONObject jsonObject;
		VersionEntity entity = new VersionEntity();
		try {
			// The empty-text check comes first, so a response without version skips parsing and
			// shows no dialog.
			if (!IsNullOrEmpty.isEmpty(content)) {
				jsonObject = new JSONObject(content);

				entity.setCommunity(jsonObject.optString("community"));
				entity.setConfig(jsonObject.optString("config"));
				entity.setDepartment(jsonObject.optString("department"));
			} else {
				entity = new VersionEntity();
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			entity = new VersionEntity();
		}

		return entity;
	}

	/**
	 * 处理所有的个人，团队等的key
	 * 
	 * @param data
	 * @return
	 */
	public static List<String> dealTempleKey(List<TempleEntity> data) {
		// Lists the row-data keys one template list needs, so rows can then be read with
		// parseListMap. Text templates contribute each unit id with a ":font_color" twin, the
		// names in unit action params, the enabled key of button rows and the id of progress rows.
		// Image templates contribute their id together with :font_color, :background_color and
		// :frontImage. Each template's own action params come last, without twins. Duplicates are
		// kept.
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			// Text templates must have non-null rows, which parseTemple provides for type text.
			if (data.get(i).getType().equals("text")) {
				for (int j = 0; j < data.get(i).getRows().size(); j++) {
					if (data.get(i).getRows().get(j).getUnits() != null
							&& data.get(i).getRows().get(j).getUnits().size() > 0) {
						for (int k = 0; k < data.get(i).getRows().get(j)
								.getUnits().size(); k++) {
							String key = data.get(i).getRows().get(j)
									.getUnits().get(k).getId();
							// The ":font_color" twin lets each row carry a colour for the same
							// field, read through the same key list.
							keys.add(key);
							// 存放font_color 的 key
							keys.add(key + ":font_color");

							// 获取到点击action的参数param
							if (data.get(i).getRows().get(j).getUnits().get(k)
									.getAction() != null) {
								ActionEntity actionEntity = data.get(i)
										.getRows().get(j).getUnits().get(k)
										.getAction();
								String[] params;
								// param holds a JSON string array as text. Cutting two characters
								// from each end and splitting on quote-comma-quote gives the
								// names: ["house_id","room"] becomes house_id","room, then
								// house_id and room. An empty param or "[]" is skipped.
								if (!IsNullOrEmpty.isEmpty(actionEntity.getParam())
										&& !actionEntity.getParam().equals(
												"[]")) {
									params = actionEntity
											.getParam()
											.substring(
													2,
													actionEntity.getParam()
															.length() - 2)
											.split("\",\"");
									for (int m = 0; m < params.length; m++) {
										key = params[m];
										keys.add(key);
										keys.add(key + ":font_color");
									}
								}

							}

						}
					}
					//按钮的键值
					if (data.get(i).getRows().get(j).getType()
							.equals("button")) {
						// For button rows the key is each unit's enabled value, so a row's data
						// names which field decides if the button is enabled.
						for (int k = 0; k < data.get(i).getRows().get(j)
								.getUnits().size(); k++) {
							String key = data.get(i).getRows().get(j)
									.getUnits().get(k).getEnabled();
							keys.add(key);
							keys.add(key + ":font_color");
						}
					} else if (data.get(i).getRows().get(j).getType()
							.equals("progress")) {
						// 获取进度条的值的key
						String key = data.get(i).getRows().get(j).getId();
						keys.add(key);
						keys.add(key + ":font_color");
					}
				}

				// 获取image（）
			} else if (data.get(i).getType().equals("image")) {
				// Image templates get four keys from one id: the value, its font colour, its
				// background colour and a front image.
				String key = data.get(i).getId();
				keys.add(key);
				keys.add(key + ":font_color");
				keys.add(key + ":background_color");
				keys.add(key + ":frontImage");
			}

			String uri_param;
			if (data.get(i).getAction() != null) {
				uri_param = data.get(i).getAction()
						.getParam();

				// Here the guard is length greater than 2, which also skips "[]". Each name is
				// added without a :font_color twin.
				if (!IsNullOrEmpty.isEmpty(uri_param)
						&& uri_param.length() > 2) {
					String[] params = data.get(i).getAction()
							.getParam()
							.substring(
									2,
									data.get(i).getAction()
											.getParam().length() - 2)
							.split("\",\"");
					if (params.length > 0) {
						for (int m = 0; m < params.length; m++) {
							String key = params[m];
							keys.add(key);
						}
					}
				}
			}
		}
		return keys;
	}

	/**
	 * 获取所有key
	 * 
	 * @param clickAction
	 */
	public static List<String> getKeys(List<List<TempleEntity>> data,
			ActionEntity clickAction) {

		// Combines the keys of every template list with the click action's param names, then adds
		// the two shared keys list:background_color and id, in that order. Example: one text
		// template with unit ids a and b, and a click param ["uid"], give [a, a:font_color, b,
		// b:font_color, uid, list:background_color, id].
		List<String> keys = new ArrayList<String>();

		for (int i = 0; i < data.size(); i++) {
			keys.addAll(dealTempleKey(data.get(i)));
		}

		// Click params use the same rule of cutting two characters from each end and splitting as
		// dealTempleKey, with the same length guard.
		if (clickAction != null && clickAction.getParam() != null
				&& clickAction.getParam().length() > 2) {
			String[] params = clickAction.getParam()
					.substring(2, clickAction.getParam().length() - 2)
					.split("\",\"");
			for (int m = 0; m < params.length; m++) {
				String key = params[m];
				keys.add(key);
			}
		}

		/**
		 * 以下两个是公共提供
		 */
		keys.add("list:background_color");
		keys.add("id");
		return keys;
	}

	/**
	 * 解析Data
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static DetailEntity parseDetail(Activity mContext, String content) {

		// Builds the whole detail screen from one response. data, topDetailBar, TopBar, BottomBar
		// and ToolBar each come from a helper that parses the same text again and repeats the
		// DealCode and code checks; Navigation, version and BottomListBar follow. A parse error
		// here replaces the whole result with an empty DetailEntity. Errors inside a helper give
		// only that helper's empty list.
		DetailEntity entity = new DetailEntity();
		List<DetailDataEntity> data;
		List<DetailDataEntity> topBar;
		NavigationEntity navigationEntity;
		VersionEntity versionEntity;
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return entity;
				}
				// parseDetailData catches its own errors, so a faulty data array gives an empty
				// list and the other sections are still filled.
				data = new ArrayList<DetailDataEntity>();
				data = parseDetailData(mContext, content);
				
				List<DetailDataEntity> topDetailBar= parseDetailTopbarData(mContext, content);
				entity.setTopDetailbar(topDetailBar);
				
				entity.setData(data);
				topBar = new ArrayList<DetailDataEntity>();
				topBar = parseTopBar(mContext, content);
				entity.setTopBar(topBar);
				if (jsonObject.optString("Navigation") != null) {
					navigationEntity = parseNavigation(mContext,
							jsonObject.optString("Navigation"));
				} else {
					navigationEntity = null;
				}
				entity.setNavigation(navigationEntity);

				versionEntity = parseVersion(mContext,
						jsonObject.optString("version"));
				entity.setVersion(versionEntity);

				// parseBottomBar and parseToolBar each return a list, possibly empty, so these
				// fields are never null after a successful parse.
				List<BottomBarEntity> barEntities = new ArrayList<BottomBarEntity>();
				barEntities = parseBottomBar(mContext, content);
				entity.setBottomBar(barEntities);

				List<ToolBarEntity> toolBarEntities = new ArrayList<ToolBarEntity>();
				toolBarEntities = parseToolBar(mContext, content);
				entity.setToolBar(toolBarEntities);

				// 解析BottomListBar
				BottomListBarEntity bottomListBarEntity = null;
				if (jsonObject.optString("BottomListBar") != null) {

					bottomListBarEntity = new BottomListBarEntity();

					// BottomListBar supplies its own temple lists, and its data as raw text. Its
					// click action, however, is read from the response's top-level click, not from
					// inside BottomListBar.
					JSONObject obj_bottomlistbar = jsonObject
							.optJSONObject("BottomListBar");

					if (obj_bottomlistbar != null) {
						// 1.设置temple
						List<List<TempleEntity>> lists = new ArrayList<List<TempleEntity>>();
						lists = dealTemple(mContext, obj_bottomlistbar);

						// 2.设置data
						String bottom_data = obj_bottomlistbar.optString("data");

						// 3.设定BottomListBarEntity
						bottomListBarEntity.setData(bottom_data);
						bottomListBarEntity.setTemples(lists);

						// 4.点击事件
						JSONObject obj_click = jsonObject.optJSONObject("click");

						ActionEntity clickAction = null;
						if (obj_click != null) {
							clickAction = parseAction(obj_click);
						}

						bottomListBarEntity.setClick(clickAction);

					}

				}

				entity.setBottomListBar(bottomListBarEntity);

			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			entity = new DetailEntity();
		}
		return entity;
	}

	/**
	 * 解析详情中底部的信息
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<BottomBarEntity> parseBottomBar(Activity mContext,
			String content) {
		// Creates one BottomBarEntity per BottomBar element, with defaults: white background, font
		// size 16, font colour "#4a4a4a". Empty content returns an empty list before DealCode is
		// called.
		List<BottomBarEntity> data = new ArrayList<BottomBarEntity>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			// The empty-content guard means DealCode is never given empty text by this method.
			if (!IsNullOrEmpty.isEmpty(content)) {
				if (CodeException.DealCode(mContext, content)) {
					jsonObject = new JSONObject(content);
					int code = jsonObject.optInt("code");
					if (code != 0) {
						return data;
					}
					jsonArray = jsonObject.optJSONArray("BottomBar");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							BottomBarEntity barEntity = new BottomBarEntity();
							
							barEntity.setAlign(object.optString("align"));
							barEntity.setText(object.optString("text"));
							
							//设置背景色
							String background_color = object
									.optString("background_color");
							if(IsNullOrEmpty.isEmpty(background_color)){
								background_color = "#ffffff";
							}
							barEntity.setBackground_color(background_color);
							
							boolean full_width = object.optBoolean("full_width");
							barEntity.setFull_width(full_width);
							
							boolean font_bold = object.optBoolean("font_bold");
							barEntity.setFont_bold(font_bold);
							
							int font_size = object.optInt("font_size");
							if (IsNullOrEmpty.isEmpty(font_size + "")
									|| font_size == 0) {
								font_size = 16;
							}
							barEntity.setFont_size(font_size);
							
							
							int width = object.optInt("width");
							int height = object.optInt("height");
							barEntity.setWidth(width);
							barEntity.setHeight(height);
							
							String font_color = object.optString("font_color");
							if (font_color.length() == 0) {
								font_color = "#4a4a4a";
							}
							barEntity.setFont_color(font_color);
							
							
							JSONObject object_action = object
									.optJSONObject("action");
							ActionEntity actionEntity;
							if (object_action != null
									&& object_action.length() > 0) {
								actionEntity = parseAction(object_action);
							} else {
								actionEntity = null;
							}
							barEntity.setAction(actionEntity);
							data.add(barEntity);
						}
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<BottomBarEntity>();
		}
		return data;
	}
	
	/**
	 * 解析详情中ToolBar的信息
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<ToolBarEntity> parseToolBar(Activity mContext,
			String content) {
		// Reads ToolBar name/action pairs, with the same guards and empty-list results as
		// parseBottomBar.
		List<ToolBarEntity> data = new ArrayList<ToolBarEntity>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			if (!IsNullOrEmpty.isEmpty(content)) {
				if (CodeException.DealCode(mContext, content)) {
					jsonObject = new JSONObject(content);
					int code = jsonObject.optInt("code");
					if (code != 0) {
						return data;
					}
					// Each tool entry keeps its name, and an action when the action is a non-empty
					// object.
					jsonArray = jsonObject.optJSONArray("ToolBar");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							ToolBarEntity barEntity = new ToolBarEntity();
							barEntity.setName(object.optString("name"));
							
							JSONObject object_action = object
									.optJSONObject("action");
							ActionEntity actionEntity;
							if (object_action != null
									&& object_action.length() > 0) {
								actionEntity = parseAction(object_action);
							} else {
								actionEntity = null;
							}
							barEntity.setAction(actionEntity);
							data.add(barEntity);
						}
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<ToolBarEntity>();
		}
		return data;
	}
	

	/**
	 * 解析defineRow(创建view)
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<DefineRowEntity> parseDefineRow(JSONArray jsonArray)
			throws JSONException {
		// Maps each defineRow object to a DefineRowEntity used to build custom views. A non-empty
		// action value must be JSON object text, or a JSONException goes to the caller. A widget
		// object is parsed by parseSingleWidget. Null or empty input gives an empty list.
		List<DefineRowEntity> data = new ArrayList<DefineRowEntity>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				DefineRowEntity defineRowEntity = new DefineRowEntity();
				
				defineRowEntity.setType(object.optString("type"));
				// Sizes are read as doubles and cut down to int, so 12.7 becomes 12. A missing
				// value reads as NaN, which the int cast turns into 0.
				double dWidth = object.optDouble("width");
				double dHeight = object.optDouble("height");
				defineRowEntity.setWidth((int)dWidth);
				defineRowEntity.setHeight((int)dHeight);

				defineRowEntity.setUrl(object.optString("url"));
				defineRowEntity.setText(object.optString("text"));
				String font_color = object.optString("font_color");
				
				defineRowEntity.setDelete_line(object.optBoolean("delete_line"));
				if (IsNullOrEmpty.isEmpty(font_color)) {
					font_color = "#4a4a4a";
				}
				defineRowEntity.setFont_color(font_color);
				int font_size = object.optInt("font_size");
				// A font_size of 0 or missing becomes 16, and an empty colour becomes "#4a4a4a".
				if (font_size == 0) {
					font_size = 16;
				}

				String verify_url = object.optString("verify_url");
				String post_url = object.optString("post_url");
				defineRowEntity.setVerify_url(verify_url);
				defineRowEntity.setPost_url(post_url);
				
				defineRowEntity.setFont_size(font_size);
				defineRowEntity.setFont_bold(object.optBoolean("font_bold"));

				defineRowEntity.setId(object.optString("id"));
				defineRowEntity.setValue(object.optString("value"));
				defineRowEntity.setPlaceHold(object.optString("placeHold"));
				defineRowEntity.setAlign(object.optString("align"));
				defineRowEntity.setRule(object.optString("rule"));
				defineRowEntity.setBackground_color(object.optString("background_color"));
				defineRowEntity.setBackground_url(object.optString("background_url"));

				defineRowEntity.setBackground_height(object.optInt("background_height"));
				defineRowEntity.setDuration(object.optInt("duration"));
				
				ActionEntity actionEntity;
				// The action is taken as text and parsed again, so the same rule as in parseAction
				// applies: empty text means no action.
				String straction = object.optString("action");
				if (!IsNullOrEmpty.isEmpty(straction)) {
					JSONObject obj_action = new JSONObject(straction);
					actionEntity = parseAction(obj_action);
				} else {
					actionEntity = null;
				}
				defineRowEntity.setAction(actionEntity);

				//解析组建
				JSONObject obj = object.optJSONObject("widget");
				WidgetEntity widgetEntity;
				// A missing widget object leaves the widget null, and an empty one is also null
				// because parseSingleWidget returns null for it.
				if (obj != null) {
					widgetEntity = parseSingleWidget(obj);
				} else {
					widgetEntity = null;
				}
				defineRowEntity.setWidget(widgetEntity);
				
				data.add(defineRowEntity);
			} // end for
		}// end if
		return data;
	}

	/**
	 * 详情中得Data【专用】
	 * 
	 * @param mContext
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<DetailDataEntity> dealDetailData(Activity mContext,
			JSONArray jsonArray) throws JSONException {
		// The core detail parser. Each array element is one typed block: its common fields are
		// read first, then, by its type, one type-specific collection is filled, and the result is
		// packed into a DetailDataEntity. BackgroundDetail and mixedList blocks, and tab contents
		// through parseTabViewContent, call this method again, so nesting follows the JSON. A null
		// or empty array gives an empty list. A JSONException from a required part goes to the
		// caller.
		List<DetailDataEntity> data = new ArrayList<DetailDataEntity>();
		JSONObject object;
		String type;
		String progress;
		String background_color;
		String font_color;
		int font_size;
		String longitude;//经纬度
		String latitude;
		String texts;
		String uri;
		boolean no_line;
		String gap;
		String gap_color;
		int width;
		int height;
		int gap_size;
		boolean has_line;
		String v_align;
		String align;
		boolean circular;
		String textUrl;
		String mapData;
		int start;
		String title;
		ActionEntity imageTextAction;// textImage点击动作
		ActionEntity clickAction;// 点击动作
		String font_color_on;
		int rowHeight;// 折线图
		int rowMax;
		int rowAvg;
		int left_width;//标签文字一般宽度
		
		double rate;
		int image_width;// 图片宽度
		String gap_background_color;//分割行背景色
		String background_url;
		String id;
		boolean is_mul;
		int num;
		int left_right_blank_width;
		String line_color;

		String frame_background_color;// 边框背景色
		String frame_line_color;// 边框线条色

		JSONArray jArray;

		int internal;
		int checked_num;
		int img_width;
		int img_height;
		int page;
		int page_size;
		int gap_left;
		int gap_top;
		int time;
		
		boolean ispage;
		boolean is_frame;
		
		String hdata;
		ActionEntity hclick;

		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.optJSONObject(i);
				// type picks the branch below; an unknown type still produces an entity carrying
				// only the common fields and empty collections.
				type = object.optString("type");
				no_line = object.optBoolean("no_line");
				background_color = object.optString("background_color");
				progress = object.optString("progress");
				font_color = object.optString("font_color");
				// Defaults applied to each block: font colour "#4a4a4a", font size 16 when missing
				// or 0, gap_size 16 when 0, and line colour "#dadada".
				if (IsNullOrEmpty.isEmpty(font_color)) {
					font_color = "#4a4a4a";
				}
				font_size = object.optInt("font_size");
				if (IsNullOrEmpty.isEmpty(font_size + "") || font_size == 0) {
					font_size = 16;
				}
				// The tab fields start as null and are set only for tab blocks, so non-tab
				// entities carry null tab lists, while most other collections start empty.
				List<List<DetailDataEntity>> tabContentList = null;
				List<String> tabTitleList = null;
				font_color_on = object.optString("font_color_on");
				List<Integer> tabContentHeight = null;
				has_line = object.optBoolean("has_line");
				longitude = object.optString("longitude");
				latitude = object.optString("latitude");
				texts = object.optString("text");
				uri = object.optString("uri");
				gap = object.optString("gap");
				gap_color = object.optString("gap_color");
				width = object.optInt("width");
				height = object.optInt("height");
				gap_size = object.optInt("gap_size");
				if (gap_size == 0) {
					gap_size = 16;
				}
				v_align = object.optString("v_align");
				align = object.optString("align");
				circular = object.optBoolean("circular");
				textUrl = object.optString("url");
				mapData = object.optString("data");
				start = object.optInt("start");
				title = object.optString("title");

				// 获取rate
				rate = object.optDouble("rate");
				image_width = object.optInt("image_width");

				gap_background_color = object.optString("gap_background_color"); //分割行背景色

				background_url = object.optString("background_url");

				page_size = object.optInt("page_size");
				page = object.optInt("page");
				gap_left = object.optInt("gap_left");
				gap_top = object.optInt("gap_top");
				time = object.optInt("time");
				
				ispage = object.optBoolean("ispage");
				
				is_frame = object.optBoolean("is_frame");
				frame_background_color = object.optString("frame_background_color");
				frame_line_color = object.optString("frame_line_color");
				
				JSONObject obj_action = object.optJSONObject("action");
				// These three are reset for each block because only horizontalRollList sets them;
				// without the reset, a later block would keep the previous block's values.
				internal = 0;
				hdata = "";
				hclick = null;
				if (obj_action != null && obj_action.length() > 0) {
					imageTextAction = parseAction(obj_action);
				} else {
					imageTextAction = null;
				}

				// click and action are kept apart: action becomes imageTextAction for image-text
				// blocks, and click becomes the block's click action.
				JSONObject obj_click = object.optJSONObject("click");
				if (obj_click != null && obj_click.length() > 0) {
					clickAction = parseAction(obj_click);
				} else {
					clickAction = null;
				}

				// 折线图的字段，分别是高度，最大值，平均值
				rowHeight = object.optInt("rowHeight");
				// The line-chart height, maximum and average default to 0 when missing.
				rowMax = object.optInt("rowMax");
				rowAvg = object.optInt("rowAvg");

				// 是否多选,左边字段的宽度
				is_mul = object.optBoolean("is_mul");
				// left_width and id are plain reads; id is not checked for uniqueness across
				// blocks.
				left_width = object.optInt("left_width");
				id = object.optString("id");
				
				num = object.optInt("num");
				left_right_blank_width = object.optInt("left_right_blank_width");
				
				// An empty line colour becomes "#dadada".
				line_color = object.optString("line_color");
				if(IsNullOrEmpty.isEmpty(line_color)){
					line_color = "#dadada";
				}
				checked_num = object.optInt("checked_num");
				img_width = object.optInt("img_width");
				img_height = object.optInt("img_height");

				// New collections are made for each block, so no two entities share a list. Types
				// that do not fill a collection leave it empty.
				List<ImageEntity> imageEntities = new ArrayList<ImageEntity>();
				List<ImageEntity> scrollimages = new ArrayList<ImageEntity>();
				List<UnitsEntity> units = new ArrayList<UnitsEntity>();
				List<List<TableEntity>> tables = new ArrayList<List<TableEntity>>();
				List<List<BlockEntity>> blockEntities = new ArrayList<List<BlockEntity>>();
				List<ButtonEntity> buttonEntities = new ArrayList<ButtonEntity>();
				LabelEntity labelEntity = new LabelEntity();
				TextAreaEntity textAreaEntity = new TextAreaEntity();
				List<List<TempleEntity>> lists = new ArrayList<List<TempleEntity>>();
				List<List<TempleEntity>> hlists = new ArrayList<List<TempleEntity>>();
				List<TestViewEntity> inputEntities = new ArrayList<TestViewEntity>();
				List<DetailTextEntity> textEntities = new ArrayList<DetailTextEntity>();
				List<String> cols = new ArrayList<String>();
				List<LineDataEntity> rowData = new ArrayList<LineDataEntity>();
				List<RadioDataEntity> radioData = new ArrayList<RadioDataEntity>();
				ActionEntity actions = new ActionEntity();
				List<DetailDataEntity> DetailData = new ArrayList<DetailDataEntity>();
				List<RadioDataEntity> detailImageRadio = new ArrayList<RadioDataEntity>();
				List<DefineRowEntity> defineRowEntities = new ArrayList<DefineRowEntity>();
				//相册组件
				List<GalleryEntity> galleryEntities = new ArrayList<GalleryEntity>();
				List<Map<String, Object>> strMaps = null;
				List<List<DetailDataEntity>> mixedData = new ArrayList<List<DetailDataEntity>>();
				
				// image is tested by a separate if, while scrollImage starts the else-if chain, so
				// both types fill imageEntities with the same fields. An image block also runs
				// through the chain but matches no later type. The images array is required for
				// both types.
				if (type.equals("image")) {
					jArray = object.optJSONArray("images");
					// Each image keeps url, big_url, down_url, desc and an optional action;
					// down_url is set after the constructor.
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject object_image = jArray.getJSONObject(j);

						// 解析image数据
						String url = object_image.optString("url");
						String big_url = object_image.optString("big_url");
						String down_url = object_image.optString("down_url");
						String desc = object_image.optString("desc");
						ActionEntity actionEntity;
						JSONObject json_action = object_image
								.optJSONObject("action");
						if (json_action != null && json_action.length() > 0) {
							actionEntity = parseAction(json_action);
						} else {
							actionEntity = null;
						}
						ImageEntity imageEntity = new ImageEntity(url, big_url,
								desc, actionEntity);
						imageEntity.setDown_url(down_url);
						imageEntities.add(imageEntity);
					}
				}
				if (type.equals("scrollImage")) {
					jArray = object.optJSONArray("images");
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject object_image = jArray.getJSONObject(j);

						// 解析image数据
						String url = object_image.optString("url");
						String big_url = object_image.optString("big_url");
						String down_url = object_image.optString("down_url");
						String desc = object_image.optString("desc");
						ActionEntity actionEntity;
						JSONObject json_action = object_image
								.optJSONObject("action");
						if (json_action != null && json_action.length() > 0) {
							actionEntity = parseAction(json_action);
						} else {
							actionEntity = null;
						}
						ImageEntity imageEntity = new ImageEntity(url, big_url,
								desc, actionEntity);
						imageEntity.setDown_url(down_url);
						imageEntities.add(imageEntity);
					}
				} else if (type.equals("text") || type.equals("button")) {
					JSONArray jArray_units = object.optJSONArray("units");
					units = parseUnits(jArray_units);

				} else if (type.equals("table")) {
					// The table is an array of rows, each an array of cells. A missing text colour
					// or label colour becomes "#4a4a4a".
					JSONArray jArray_table = object.optJSONArray("table");
					for (int j = 0; j < jArray_table.length(); j++) {
						JSONArray jsonArray_table = jArray_table.optJSONArray(j);
						List<TableEntity> tableEntities = new ArrayList<TableEntity>();
						for (int k = 0; k < jsonArray_table.length(); k++) {
							JSONObject jsons = jsonArray_table.optJSONObject(k);
							TableEntity tableEntity = new TableEntity();
							String text_color = jsons.optString("text_color");
							if (text_color.length() == 0) {
								text_color = "#4a4a4a";
							}
							tableEntity.setText_color(text_color);
							tableEntity.setText(jsons.optString("text"));

							String label_color = jsons.optString("label_color");
							if (label_color.length() == 0) {
								label_color = "#4a4a4a";
							}
							tableEntity.setLabel_color(label_color);
							tableEntity.setLabel(jsons.optString("label"));
							tableEntities.add(tableEntity);
						}
						tables.add(tableEntities);

					}

				} else if (type.equals("image_button")) {
					// Each image button keeps its icon, its name and an optional action.
					JSONArray jArray_button = object.optJSONArray("button");
					if (jArray_button != null && jArray_button.length() > 0) {
						for (int f = 0; f < jArray_button.length(); f++) {
							ButtonEntity buttonEntity = new ButtonEntity();

							JSONObject json_button = jArray_button
									.optJSONObject(f);
							buttonEntity.setIcon(json_button.optString("icon"));
							buttonEntity.setName(json_button.optString("name"));

							JSONObject jsonbutton_action = json_button
									.optJSONObject("action");

							ActionEntity actionEntity;
							if (jsonbutton_action != null
									&& jsonbutton_action.length() > 0) {
								actionEntity = parseAction(jsonbutton_action);
							} else {
								actionEntity = null;
							}
							buttonEntity.setAction(actionEntity);
							buttonEntities.add(buttonEntity);
						}
					}
				} else if (type.equals("map") || type.equals("icon")
						|| type.equals("video")) {
					// Map, icon and video blocks keep only the block's action, stored in actions;
					// without one it is null.
					ActionEntity actionEntity;
					JSONObject object_action = object
							.optJSONObject("action");
					if (object_action != null && object_action.length() > 0) {
						actionEntity = parseAction(object
								.optJSONObject("action"));
					} else {
						actionEntity = null;
					}
					actions = actionEntity;
				} else if (type.equals("textArea")) {
					// A textArea block needs both the label and the textArea objects. Each gets
					// the colour "#4a4a4a" and size 16 when empty or 0.
					JSONObject jsonObject_label = object.optJSONObject("label");
					labelEntity.setText(jsonObject_label.optString("text"));
					String font_color_label = jsonObject_label
							.optString("font_color");
					if (IsNullOrEmpty.isEmpty(font_color_label)) {
						font_color_label = "#4a4a4a";
					}
					labelEntity.setFont_color(font_color_label);
					int font_size_label = jsonObject_label.optInt("font_size");
					if (font_size_label == 0) {
						font_size_label = 16;
					}
					labelEntity.setFont_size(font_size_label);
					JSONObject jsonObject_text = object.optJSONObject("textArea");
					textAreaEntity.setText(jsonObject_text.optString("text"));
					String font_color_text = jsonObject_text
							.optString("font_color");
					if (IsNullOrEmpty.isEmpty(font_color_text)) {
						font_color_text = "#4a4a4a";
					}
					textAreaEntity.setFont_color(font_color_text);
					int font_size_text = jsonObject_text.optInt("font_size");
					if (font_size_text == 0) {
						font_size_text = 16;
					}
					textAreaEntity.setFont_size(font_size_text);

				} else if (type.equals("block")) {
					JSONObject object_block;
					// block is an array of rows, each an array of cells. Every cell becomes its
					// own BlockEntity with defaults and an optional action. A missing row still
					// adds an empty list, so row positions stay aligned with the JSON.
					JSONArray array_blockRows = object.optJSONArray("block");
					if (array_blockRows != null && array_blockRows.length() > 0) {
						for (int g = 0; g < array_blockRows.length(); g++) {
							List<BlockEntity> blockEntityList = new ArrayList<BlockEntity>();
							JSONArray jArray_block = array_blockRows.optJSONArray(g);
							if (jArray_block != null && jArray_block.length() > 0) {
								for (int m = 0; m < jArray_block.length(); m++) {
									BlockEntity blockEntity = new BlockEntity();
									object_block = jArray_block
											.optJSONObject(m);
									String align_block = object_block
											.optString("align");

									blockEntity.setText(object_block
											.optString("text"));

									blockEntity.setAlign(align_block);

									String font_color_block = object_block
											.optString("font_color");
									if (IsNullOrEmpty.isEmpty(font_color_block)) {
										font_color_block = "#4a4a4a";
									}
									blockEntity.setFont_color(font_color_block);

									boolean font_bold_block = object_block
											.optBoolean("font_bold");
									blockEntity.setFont_bold(font_bold_block);

									int font_size_block = object_block
											.optInt("font_size");
									if (IsNullOrEmpty.isEmpty(font_size_block + "")
											|| font_size_block == 0) {
										font_size_block = 16;
									}
									blockEntity.setFont_size(font_size_block);

									blockEntity.setIcon(object_block
											.optBoolean("icon"));
									blockEntity.setIcon_uri(object_block
											.optString("icon_uri"));
									blockEntity.setIcon_width(object_block
											.optInt("icon_width"));

									blockEntity.setIs_tag(object_block
											.optBoolean("is_tag"));
									
									blockEntity.setDuration(object_block
											.optInt("duration"));
									ActionEntity actionEntity;
									JSONObject jsonblock_action = object_block
											.optJSONObject("action");
									if (jsonblock_action != null
											&& jsonblock_action.length() > 0) {
										actionEntity = parseAction(jsonblock_action);
									} else {
										actionEntity = null;
									}
									blockEntity.setAction(actionEntity);

									blockEntityList.add(blockEntity);
								}
							}
							blockEntities.add(blockEntityList);
						}
					}

				} else if (type.equals("list")) {
					// A list block's row templates come from temple through temple5 on the block
					// itself.
					lists = dealTemple(mContext, object);

				} else if (type.equals("horizontalRollList")) {
					// A horizontal list needs a click object, since getJSONObject throws
					// otherwise. The raw data text is kept in hdata, and the interval is stored
					// from the key "interval".
					hlists = dealTemple(mContext, object);
					internal = object.optInt("interval");
					
					hdata = object.optString("data");
					// hclick is parsed before the keys are built, because getKeys reads the click
					// params.
					hclick = parseAction(object.getJSONObject("click"));
					
					JSONArray array = object.optJSONArray("data");
					// The keys come from getKeys over the templates and the click params, and
					// parseListMap turns the data rows into maps using those keys.
					List<String> keys = getKeys(hlists, hclick);
					strMaps = parseListMap(null, array, keys);

					
				} else if (type.equals("input")) {
					// Input blocks reuse the form parser parseData, so each section needs a widget
					// array.
					JSONArray array_input = object.optJSONArray("input");
					if (array_input != null && array_input.length() > 0) {
						inputEntities = parseData(array_input);
					}

				} else if (type.equals("imageText")) {
					// Each imageText entry keeps its font size (16 by default) and its units.
					JSONArray array_texts = object.optJSONArray("texts");
					if (array_texts != null && array_texts.length() > 0) {
						for (int k = 0; k < array_texts.length(); k++) {
							DetailTextEntity detailTextEntity = new DetailTextEntity();

							JSONObject object_text = array_texts.optJSONObject(k);
							int font_sizes = object_text.optInt("font_size");
							if (IsNullOrEmpty.isEmpty(font_sizes + "")
									|| font_sizes == 0) {
								font_sizes = 16;
							}
							detailTextEntity.setFont_size(font_sizes);

							jArray = object_text.optJSONArray("units");
							detailTextEntity.setUnits(parseUnits(jArray));
							textEntities.add(detailTextEntity);
						}
					}

				} else if (type.equals("LineMarket")) {
					// 获取json数据内容
					String colsStr = object.optString("cols");
					// cols, and each row's values, are arrays of strings that fastjson parses from
					// their text.
					cols = JSON.parseArray(colsStr, String.class);
					JSONArray array_rowdata = object.optJSONArray("rowData");
					if (array_rowdata != null && array_rowdata.length() > 0) {
						for (int m = 0; m < array_rowdata.length(); m++) {
							LineDataEntity lineDataEntity = new LineDataEntity();
							List<String> values = new ArrayList<String>();
							JSONObject ob_rowdata = array_rowdata
									.optJSONObject(m);
							lineDataEntity.setColor(ob_rowdata.optString("color"));
							lineDataEntity.setTitle(ob_rowdata.optString("title"));
							
							String valueStr = ob_rowdata
									.optString("values");
							
							values = JSON.parseArray(valueStr,
									String.class);
							
							lineDataEntity.setValues(values);
							rowData.add(lineDataEntity);
						}
					}

					// 获取详情单选
				} else if (type.equals("detailRadio")) {
					// Each detailRadio option carries checked, value and display units, with font
					// size 16 by default.
					JSONArray json_radio = object.optJSONArray("radioData");
					if (json_radio != null && json_radio.length() > 0) {
						for (int m = 0; m < json_radio.length(); m++) {
							JSONObject json = json_radio.optJSONObject(m);
							RadioDataEntity dataEntity = new RadioDataEntity();
							dataEntity.setChecked(json.optBoolean("checked"));
							dataEntity.setValue(json.optString("value"));
							
							// Units are optional; an option without them gets an empty units list.
							JSONArray jArray_units = json.optJSONArray("units");
							List<RadioUnitsEntity> unitsEntities = new ArrayList<RadioUnitsEntity>();
							if (jArray_units != null && jArray_units.length() > 0) {
								for (int k = 0; k < jArray_units.length(); k++) {
									JSONObject job = jArray_units.optJSONObject(k);
									RadioUnitsEntity unitsEntity = new RadioUnitsEntity();
									unitsEntity.setType(job.optString("type"));
									unitsEntity.setText(job.optString("text"));
									unitsEntity.setUrl(job.optString("url"));
									
									int font_sizes = job.optInt("font_size");
									if (IsNullOrEmpty.isEmpty(font_sizes + "") || font_sizes == 0) {
										font_sizes = 16;
									}
									unitsEntity.setFont_size(font_sizes);
									unitsEntity.setHeight(job.optInt("height"));
									unitsEntity.setWidth(job.optInt("width"));
									unitsEntity.setFont_color(job.optString("font_color"));
									
									unitsEntities.add(unitsEntity);
								}
							}
							dataEntity.setUnits(unitsEntities);
							radioData.add(dataEntity);
						}
					}
					// 获取详情图片单选
				} else if (type.equals("detailImageRadio")) {
					// detailImageRadio options carry image URLs for the normal and checked states
					// instead of units.
					JSONArray json_radio = object.optJSONArray("radioData");
					if (json_radio != null && json_radio.length() > 0) {
						for (int m = 0; m < json_radio.length(); m++) {
							JSONObject json = json_radio.optJSONObject(m);
							RadioDataEntity dataEntity = new RadioDataEntity();
							dataEntity.setChecked(json.optBoolean("checked"));
							dataEntity.setValue(json.optString("value"));
							
							dataEntity.setImg_url(json.optString("img_url"));
							dataEntity.setChecked_url(json.optString("checked_url"));
							detailImageRadio.add(dataEntity);
						}
					}
					// 获取详情中的详情
				} else if (type.equals("BackgroundDetail")) {
					// DetailData is required here, because getJSONArray throws when it is missing.
					// It is parsed recursively into the nested detail list.
					JSONArray array = object.getJSONArray("DetailData");
					if (array != null && array.length() > 0) {
						DetailData = dealDetailData(mContext, array);
					}

					// deal defineRow()
				} else if (type.equals("defineRow")) {
					// defineRow blocks are passed to parseDefineRow, which may throw on an action
					// that is not JSON object text.
					JSONArray array_define = object.optJSONArray("defineRow");
					if (array_define != null && array_define.length() > 0) {
						defineRowEntities = parseDefineRow(array_define);
					}
				//相册标签
				}else if (type.equals("Gallery")) {
					// Each Gallery item keeps url, desc and an optional action.
					JSONArray array_gallery = object.optJSONArray("Gallery");
					if (array_gallery != null && array_gallery.length() > 0) {
						for (int f = 0; f < array_gallery.length(); f++) {
							JSONObject obj_gallery =  array_gallery.optJSONObject(f);
							
							GalleryEntity galleryEntity = new GalleryEntity();
							galleryEntity.setUrl(obj_gallery.optString("url"));
							galleryEntity.setDesc(obj_gallery.optString("desc"));
							
							//设置action点击action
							ActionEntity actionEntity;
							JSONObject gallery_action = obj_gallery.optJSONObject("action");
							if (gallery_action != null && gallery_action.length() > 0) {
								actionEntity = parseAction(gallery_action);
							} else {
								actionEntity = null;
							}
							galleryEntity.setAction(actionEntity);
							
							galleryEntities.add(galleryEntity);
						}
					}
				}
			
				else if (type.equals("tab")) {
					// Three parallel lists get one entry per tab at the same index: title, height
					// and content.
					tabContentList = new ArrayList<List<DetailDataEntity>>();
					tabTitleList = new ArrayList<String>();
					tabContentHeight = new ArrayList<Integer>();
					// A tab item needs "data", and each entry needs "title". Heights default to 0,
					// and contents recurse through parseTabViewContent, which swallows nested parse
					// errors.
					JSONArray tablistArray = object.getJSONArray("data");
					for (int p = 0; p < tablistArray.length(); p++) {
						tabTitleList.add(tablistArray.getJSONObject(p).getString("title"));
						tabContentHeight.add(tablistArray.getJSONObject(p).optInt("height"));
						List<DetailDataEntity> d = parseTabViewContent(mContext, tablistArray.getJSONObject(p).optJSONArray("detail"));
						tabContentList.add(d);
					}
				}
				else if (type.equals("mixedList")) {
					// mixedData is an array of block arrays. Empty or non-array entries are
					// skipped, so the list's indexes need not match the JSON's.
					JSONArray array_mix = object.optJSONArray("mixedData");
					if (array_mix != null && array_mix.length() > 0) {
						for (int m = 0; m < array_mix.length(); m++) {
							JSONArray array_single = array_mix.optJSONArray(m);
							if (array_single != null && array_single.length() > 0) {
								List<DetailDataEntity> singleData = dealDetailData(mContext, array_single);
								mixedData.add(singleData);
							}
						}
					}
				}
				 
				// The constructor takes its arguments by position, so their order here must match
				// DetailDataEntity's parameter order. The fields set after it are those the
				// constructor does not take.
				DetailDataEntity d = new DetailDataEntity(progress, type, font_size, longitude, latitude,
								texts, has_line, imageEntities, scrollimages,
								units, tables, actions, uri, width, height,
								circular, background_color, gap, gap_color,
								blockEntities, buttonEntities, font_color,
								v_align, align, gap_size, labelEntity,
								textAreaEntity, lists, mapData, inputEntities,
								textUrl, textEntities, start, title,
								imageTextAction, clickAction, rowMax, rowAvg,
								rowHeight, cols, rowData, rate, image_width,
								radioData, is_mul, id, gap_background_color,
								DetailData, num, detailImageRadio, background_url,
								defineRowEntities,left_right_blank_width,line_color,
								hlists,hclick,hdata,internal,
								checked_num,img_width,img_height,
								galleryEntities,
								page,page_size,gap_left,gap_top,
								is_frame,frame_background_color,frame_line_color,
								mixedData,left_width,no_line);
				// strMaps is non-null only for horizontalRollList blocks.
				d.setStrMaps(strMaps);
				d.setTabContentHeight(tabContentHeight);
				d.setTabContentList(tabContentList);
				d.setTabTitleList(tabTitleList);
				d.setFont_color_on(font_color_on);
				d.setTime(time);
				d.setIspage(ispage);
				data.add(d);
			
			}// end for
		} // end if

		return data;
	}
	
	/**
	 * 详情界面动态解析
	 * @param mContext
	 * @param content
	 * @return detail
	 */
	public static List<DetailDataEntity> parseNewDetailData(Activity mContext,
			String content) {
		// Reads the detail blocks found at data.action.modal of the response and parses them with
		// dealDetailData. A missing modal array gives an empty list.
		List<DetailDataEntity> data = new ArrayList<DetailDataEntity>();
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return data;
				}
				// 解析 data.action.modal 中的数据
				JSONArray jsonArrays = jsonObject.optJSONObject("data").optJSONObject("action").optJSONArray("modal");

				if (jsonArrays != null && jsonArrays.length() > 0) {
					data = dealDetailData(mContext, jsonArrays);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<DetailDataEntity>();
		}
		return data;
	}


	/**
	 * 解析详情中得data
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<DetailDataEntity> parseDetailData(Activity mContext,
			String content) {
		// Parses detail blocks from the top-level data array, with the same guards and empty-list
		// results as the other detail helpers.
		List<DetailDataEntity> data = new ArrayList<DetailDataEntity>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return data;
				}
				jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {

					data = dealDetailData(mContext, jsonArray);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<DetailDataEntity>();
		}
		return data;
	}
	
	/**
	 * 房源信息【TopDetailBar】
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<DetailDataEntity> parseDetailTopbarData(Activity mContext,
			String content) {
		// Parses detail blocks from topDetailBar, in the same way as parseDetailData.
		List<DetailDataEntity> data = new ArrayList<DetailDataEntity>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return data;
				}
				jsonArray = jsonObject.optJSONArray("topDetailBar");
				if (jsonArray != null && jsonArray.length() > 0) {
					data = dealDetailData(mContext, jsonArray);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<DetailDataEntity>();
		}
		return data;
	}

	/**
	 * Parses the TopBar array with dealDetailData. It returns an empty list when DealCode rejects
	 * the text, code is not 0, the array is missing, or parsing fails.
	 */
	public static List<DetailDataEntity> parseTopBar(Activity mContext,
			String content) {
		List<DetailDataEntity> data = new ArrayList<DetailDataEntity>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return data;
				}
				jsonArray = jsonObject.optJSONArray("TopBar");
				if (jsonArray != null && jsonArray.length() > 0) {
					data = dealDetailData(mContext, jsonArray);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			data = new ArrayList<DetailDataEntity>();
		}
		return data;
	}
	
	  /**
	   * Parses the data array of an object that has already been parsed, using dealDetailData.
	   * Errors show the exception message instead of the response text, and give an empty list.
	   */
	  public static List<DetailDataEntity> parseTabContent(Activity mContext, JSONObject jsonObject) {  
	  
		  List<DetailDataEntity> data = new ArrayList<DetailDataEntity>(); 
		  try {  
			  JSONArray jsonArray = jsonObject.optJSONArray("data");
			  if (jsonArray != null && jsonArray.length() > 0) {
				  data = dealDetailData(mContext, jsonArray);
			  }
		    } catch (JSONException e) {  
			  NetTool.showExceptionDialog(mContext, e.getMessage(), "数据异常"); 
		        data = new ArrayList<DetailDataEntity>(); 
		    }  
		    return data;  
	  }  
	  /**
	   * Used for tab pages in dealDetailData. A parse error inside a page is shown and turned into
	   * an empty page instead of failing the whole response. A null or empty array gives an empty
	   * list.
	   */
	  public static List<DetailDataEntity> parseTabViewContent(
			  Activity mContext, JSONArray array) {  
		  
		  List<DetailDataEntity> data = new ArrayList<DetailDataEntity>(); 
		  try {  
			  if (array != null && array.length()>0) {
				  data = dealDetailData(mContext, array);
			  }
			  
		  } catch (JSONException e) {  
			  NetTool.showExceptionDialog(mContext, e.getMessage(), "数据异常"); 
			  data = new ArrayList<DetailDataEntity>(); 
		  }  
		  return data;  
	  }  

	/**
	 * 详情中弹出popwindow的信息
	 * 
	 * @param activity
	 * @param content
	 * @return
	 */
	public static PopEntity parsePopEntity(Activity activity, String content) {
		// Reads a popup's height and three block lists (data, topDetail, bottomDetail) from data.
		// A missing array gives an empty list through dealDetailData. Null is returned on a parse
		// error, but an empty entity when DealCode rejects the text or code is not 0.
		PopEntity popEntity = new PopEntity();
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(activity, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return popEntity;
				}
				// data must be present, because its fields are read directly; each of the three
				// lists is independent of the others.
				JSONObject json_data = jsonObject.optJSONObject("data");
				int height = json_data.optInt("height");
				popEntity.setHeight(height);
				JSONArray array_data = json_data.optJSONArray("data");
				popEntity.setData(dealDetailData(activity, array_data));

				JSONArray array_top = json_data.optJSONArray("topDetail");
				popEntity.setTopDetail(dealDetailData(activity, array_top));

				JSONArray array_bottom = json_data.optJSONArray("bottomDetail");
				popEntity.setBottomDetail(dealDetailData(activity, array_bottom));

			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, content, "数据异常");
			e.printStackTrace();
			popEntity = null;
		}
		return popEntity;
	}

	/**
	 * 解析Me数据
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static MeEntity parseMeData(Activity mContext, String content) {
		// Builds the profile page: the user fields, a left tab with an optional action, and menu
		// rows made of an icon, units and an action. A menu array is required in data.
		MeEntity meEntity = new MeEntity();
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return meEntity;
				}

				// The user fields are plain string reads, so missing ones become empty strings.
				JSONObject object = jsonObject.optJSONObject("data");
				meEntity.setHead_image(object.optString("head_image"));
				meEntity.setUsername(object.optString("username"));
				meEntity.setTel(object.optString("tel"));
				meEntity.setDepartment(object.optString("department"));
				meEntity.setCompany(object.optString("company"));
				meEntity.setGender(object.optString("gender"));

				// 获取left_tab
				LeftTabEntity leftTabEntity = new LeftTabEntity();
				JSONObject json_tab = object.optJSONObject("left_tab");
				// The left tab's title and action are filled only when left_tab's text is
				// non-empty; otherwise an empty LeftTabEntity is set.
				if (!IsNullOrEmpty.isEmpty(json_tab.toString())) {
					leftTabEntity.setTitle(json_tab.optString("title"));

					ActionEntity actionEntity;
					JSONObject json_action = json_tab.optJSONObject("action");
					if (json_action != null && json_action.length() > 0) {
						actionEntity = parseAction(json_action);
					} else {
						actionEntity = null;
					}
					leftTabEntity.setAction(actionEntity);
				}
				meEntity.setLeft_tab(leftTabEntity);

				List<MeMenuEntity> menuEntities = new ArrayList<MeMenuEntity>();
				// Each menu row's units go through parseUnits, so a row without units carries
				// null.
				JSONArray jsonArray = object.optJSONArray("menu");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					String icon = json.optString("icon");

					List<UnitsEntity> unitsEntities = new ArrayList<UnitsEntity>();
					JSONArray jsonArray_units = json.optJSONArray("units");
					unitsEntities = parseUnits(jsonArray_units);

					ActionEntity actionEntity;
					JSONObject json_action = json.optJSONObject("action");
					if (json_action != null && json_action.length() > 0) {
						actionEntity = parseAction(json_action);
					} else {
						actionEntity = null;
					}
					menuEntities.add(new MeMenuEntity(icon, unitsEntities,
							actionEntity));
				}
				meEntity.setMenu(menuEntities);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			meEntity = new MeEntity();
		}
		return meEntity;
	}

	/**
	 * appContainer解析
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static ListOtherEntity parseListOther(Activity mContext,
			String content) {
		// Builds a list container. no_data_desc falls back to the app's no_data_desc string, view
		// holds header texts with size and colour defaults, and detail holds blocks parsed by
		// dealDetailData.
		ListOtherEntity otherEntity = new ListOtherEntity();
		JSONObject jsonObject;

		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return otherEntity;
				}

				JSONObject json = jsonObject.optJSONObject("data");
				String no_data = json.optString("no_data_desc");

				// The fallback text comes from the app's string resources, so mContext must not be
				// null here.
				if (IsNullOrEmpty.isEmpty(no_data)) {
					no_data = mContext.getResources().getString(
							R.string.no_data_desc);
				}
				otherEntity.setNo_data_desc(no_data);

				List<ListHeadEntity> headEntities = new ArrayList<ListHeadEntity>();
				JSONArray jsonArray = json.optJSONArray("view");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						String text = object.optString("text");

						int font_size = object.optInt("font_size");
						if (IsNullOrEmpty.isEmpty(font_size + "") || font_size == 0) {
							font_size = 16;
						}

						String font_color = object.optString("font_color");
						// Uses the same seven-character # rule as parseUnits, and an empty or 0
						// font size becomes 16.
						if (font_color.equals("") || !font_color.startsWith("#")
								|| font_color.length() != 7) {
							font_color = "#4a4a4a";
						}

						headEntities.add(new ListHeadEntity(text, font_size,
								font_color));
					}
				}
				otherEntity.setView(headEntities);

				// A missing detail array gives an empty list through dealDetailData.
				JSONArray array_detail = json.optJSONArray("detail");
				List<DetailDataEntity> data = dealDetailData(mContext,
						array_detail);
				otherEntity.setDetail(data);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			otherEntity = new ListOtherEntity();
		}
		return otherEntity;
	}

	/**
	 * 解析数据为附近信息【地图数据】
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static List<NearByMapEntity> parseMapData(Activity mContext,
			String content) {
		// Creates one NearByMapEntity per data element, with name, latitude and longitude kept as
		// strings, and an optional action.
		List<NearByMapEntity> mapEntities = new ArrayList<NearByMapEntity>();
		JSONObject jsonObject;
		NearByMapEntity nearByMapEntity;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return mapEntities;
				}

				JSONArray json = jsonObject.optJSONArray("data");
				if (json != null && json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject object = json.optJSONObject(i);
						nearByMapEntity = new NearByMapEntity();
						nearByMapEntity.setName(object.optString("name"));
						nearByMapEntity.setLatitude(object
								.optString("latitude"));

						nearByMapEntity.setLongitude(object
								.optString("longitude"));

						// 添加点击动作
						ActionEntity actionEntity;
						JSONObject json_action = object.optJSONObject("action");
						if (json_action != null && json_action.length() > 0) {
							actionEntity = parseAction(json_action);
						} else {
							actionEntity = null;
						}
						nearByMapEntity.setAction(actionEntity);
						mapEntities.add(nearByMapEntity);
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			mapEntities = new ArrayList<NearByMapEntity>();
		}
		return mapEntities;
	}

	/**
	 * 解析LoginResult
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static WaspLoginResultEntity parseLoginResult(Activity mContext,
			String content) {
		// Fills the post-login action and the loginAction credentials. The action is an empty
		// ActionEntity rather than null when it is absent. loginAction must be present whenever
		// data is.
		WaspLoginResultEntity entity = new WaspLoginResultEntity();
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");

				if (code != 0) {
					return entity;
				}
				// A missing data object leaves both parts unset on the returned entity.
				JSONObject json_data = jsonObject.optJSONObject("data");
				if (json_data != null) {
					// 设置Action
					JSONObject json_action = json_data.optJSONObject("action");
					ActionEntity actionEntity = new ActionEntity();
					if (json_action != null && json_action.length() > 0) {
						actionEntity = parseAction(json_action);
					}
					entity.setAction(actionEntity);

					// 设置LoginAction
					WaspLoginActionEntity loginResultEntity = new WaspLoginActionEntity();
					// The IM app key, IM user, token, IM user name and avatar are all read from
					// loginAction as strings.
					JSONObject json_login = json_data.optJSONObject("loginAction");
					loginResultEntity.setIm_app_key(json_login.optString("im_app_key"));
					loginResultEntity.setIm_user(json_login.optString("im_user"));
					loginResultEntity.setToken(json_login.optString("token"));
					loginResultEntity.setIm_username(json_login.optString("im_username"));
					loginResultEntity.setIm_avatar(json_login.optString("im_avatar"));

					entity.setLoginAction(loginResultEntity);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			entity = new WaspLoginResultEntity();
		}
		return entity;

	}

	/**
	 * 此方法用于登入环信的登入解析
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static LoginResultEntity parseLogin(Activity mContext, String content) {
		// Returns null only when DealCode rejects the text. When code is not 0, an empty entity
		// comes back; otherwise status, im_app_key, im_user and token are read from data.
		LoginResultEntity resultEntity = null;
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {

				resultEntity = new LoginResultEntity();

				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return resultEntity;
				}
				// data must be present when code is 0, because its fields are read directly.
				JSONObject object = jsonObject.optJSONObject("data");
				resultEntity.setStatus(object.optString("status"));
				resultEntity.setIm_app_key(object.optString("im_app_key"));
				resultEntity.setIm_user(object.optString("im_user"));
				resultEntity.setToken(object.optString("token"));
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			resultEntity = new LoginResultEntity();
		}
		return resultEntity;

	}

	/**
	 * 解析报表【整体报表】
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static ReportEntity parseReport(Activity mContext, String content) {
		// Returns null when DealCode rejects the text. Otherwise it fills version, code, and the
		// report body from parseReportData.
		ReportEntity reportEntity = null;
		JSONObject jsonObject;
		VersionEntity versionEntity = new VersionEntity();
		try {
			if (CodeException.DealCode(mContext, content)) {
				reportEntity = new ReportEntity();
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return reportEntity;
				}
				// The version is parsed before the body, so it is set even if the body's data has
				// no report sections.
				versionEntity = parseVersion(mContext,
						jsonObject.optString("version"));
				reportEntity.setVersion(versionEntity);

				reportEntity.setCode(jsonObject.optInt("code"));
				JSONObject object_data;

				object_data = jsonObject.optJSONObject("data");
				// The report body is read from the data object, which must be present.
				reportEntity.setData(parseReportData(object_data));
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			reportEntity = new ReportEntity();
		}
		return reportEntity;
	}

	/**
	 * 解析报表中data的内容
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static ReportDataEntity parseReportData(JSONObject jsonObject) {
		// Reads the report table: title cells, column groups with their unit cells, department
		// rows with their user cells, and an optional action. Every background colour defaults to
		// "#fafafa". title, cols, rows and the nested units and users lists are null when missing
		// or empty.
		ReportDataEntity reportDataEntity = new ReportDataEntity();
		List<ReportDataTitleEntity> titleEntities = new ArrayList<ReportDataTitleEntity>();
		List<ReportDataColsEntity> colsEntities = new ArrayList<ReportDataColsEntity>();
		List<ReportRowsEntity> rowsEntities = new ArrayList<ReportRowsEntity>();
		JSONArray array_title = jsonObject.optJSONArray("title");
		JSONObject object_title;
		ReportDataTitleEntity titleEntity;
		if (array_title != null && array_title.length() > 0) {
			for (int i = 0; i < array_title.length(); i++) {
				object_title = array_title.optJSONObject(i);
				titleEntity = new ReportDataTitleEntity();
				int rom_num = object_title.optInt("rom_num");
				// A rom_num of 0 or missing becomes 1; other values are kept as they are.
				if (rom_num == 0) {
					rom_num = 1;
				}
				titleEntity.setFont_color(object_title.optString("font_color"));

				//设置背景色
				String background = object_title
						.optString("background_color");
				if(IsNullOrEmpty.isEmpty(background)){
					background = "#fafafa";
				}
				titleEntity.setBack_ground(background);

				titleEntity.setRom_num(rom_num);
				titleEntity.setText(object_title.optString("text"));
				titleEntity.setWidth(object_title.optInt("width"));
				titleEntities.add(titleEntity);
			}
		} else {
			titleEntities = null;
		}
		reportDataEntity.setTitle(titleEntities);

		JSONArray array_cols = jsonObject.optJSONArray("cols");
		JSONObject object_cols;
		ReportDataColsEntity reportDataColsEntity;

		if (array_cols != null && array_cols.length() > 0) {
			for (int i = 0; i < array_cols.length(); i++) {
				object_cols = array_cols.optJSONObject(i);
				reportDataColsEntity = new ReportDataColsEntity();
				reportDataColsEntity.setTitle(object_cols.optString("title"));

				//设置背景色
				String background = object_cols
						.optString("background_color");
				if(IsNullOrEmpty.isEmpty(background)){
					background = "#fafafa";
				}
				reportDataColsEntity.setBack_ground(background);

				reportDataColsEntity.setFont_color(object_cols.optString("font_color"));

				//获取列中得units
				JSONArray jsonArray_units = object_cols.optJSONArray("units");
				// Each column group's unit cells keep width, text, id, background and font colour.
				JSONObject object_unit;
				List<ReportUnitsEntity> unitsEntities = new ArrayList<ReportUnitsEntity>();
				ReportUnitsEntity unitsEntity;
				if (jsonArray_units != null && jsonArray_units.length() > 0) {
					for (int j = 0; j < jsonArray_units.length(); j++) {
						object_unit = jsonArray_units.optJSONObject(j);
						unitsEntity = new ReportUnitsEntity();
						unitsEntity.setWidth(object_unit.optInt("width"));
						unitsEntity.setText(object_unit.optString("text"));
						unitsEntity.setId(object_unit.optString("id"));

						//设置背景色
						String backgrounds = object_unit
								.optString("background_color");
						if(IsNullOrEmpty.isEmpty(backgrounds)){
							backgrounds = "#fafafa";
						}
						unitsEntity.setBack_ground(backgrounds);

						unitsEntity.setFont_color(object_unit.optString("font_color"));
						unitsEntities.add(unitsEntity);
					}

				} else {
					unitsEntities = null;
				}
				reportDataColsEntity.setUnits(unitsEntities);
				colsEntities.add(reportDataColsEntity);
			}
		} else {
			colsEntities = null;
		}
		reportDataEntity.setCols(colsEntities);
		JSONArray array_rows = jsonObject.optJSONArray("rows");
		JSONObject object_rows;
		ReportRowsEntity rowsEntity;
		if (array_rows != null && array_rows.length() > 0) {
			for (int i = 0; i < array_rows.length(); i++) {
				object_rows = array_rows.optJSONObject(i);
				rowsEntity = new ReportRowsEntity();
				rowsEntity.setDepartment(object_rows.optString("department"));
				rowsEntity.setFont_color(object_rows.optString("font_color"));

				//网络 背景色 设置
				String background = object_rows
						.optString("background_color");
				if(IsNullOrEmpty.isEmpty(background)){
					background = "#fafafa";
				}
				rowsEntity.setBack_ground(background);;

				// 获取到在row中users数据列表
				JSONArray jsonArray_users = object_rows.optJSONArray("users");
				// Each row's user cells keep data, text, background and font colour.
				JSONObject object_user;
				ReportRowsUserEntity userEntity;
				List<ReportRowsUserEntity> userEntities = new ArrayList<ReportRowsUserEntity>();
				if (jsonArray_users != null && jsonArray_users.length() > 0) {
					for (int j = 0; j < jsonArray_users.length(); j++) {
						object_user = jsonArray_users.optJSONObject(j);
						userEntity = new ReportRowsUserEntity();
						userEntity.setData(object_user.optString("data"));
						userEntity.setText(object_user.optString("text"));

						//网络 背景色 设置
						String backgrounds = object_user
								.optString("background_color");
						if(IsNullOrEmpty.isEmpty(backgrounds)){
							backgrounds = "#fafafa";
						}
						userEntity.setBack_ground(backgrounds);;

						userEntity.setFont_color(object_user.optString("font_color"));
						userEntities.add(userEntity);
					}
				} else {
					userEntities = null;
				}
				rowsEntity.setUsers(userEntities);
				rowsEntities.add(rowsEntity);
			}// end for
		} else {
			rowsEntities = null;
		}// 获取到rows中的数据。数据再表格里边
		reportDataEntity.setRows(rowsEntities);

		ActionEntity actionEntity;
		// 下方表格的action源
		JSONObject object_action;
		object_action = jsonObject.optJSONObject("action");

		// Unlike most action reads here, an empty {} action still goes through parseAction and
		// gives an ActionEntity with default fields.
		if (null != object_action) {
			actionEntity = parseAction(object_action);
		} else {
			actionEntity = null;
		}
		reportDataEntity.setAction(actionEntity);
		return reportDataEntity;
	}

	/**
	 * 解析测试类
	 * 
	 * @param mContext
	 * @param content
	 * @return
	 */
	public static ExamEntity parseExam(Activity mContext, String content) {

		// Returns null when DealCode rejects the text. Otherwise it fills time, an action, and one
		// ExamDataEntity per data entry with title, rule, type, unit, id and select.
		ExamEntity examEntity = null;
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(mContext, content)) {
				examEntity = new ExamEntity();
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return examEntity;
				}
				JSONObject object = jsonObject.optJSONObject("data");
				int time = object.optInt("time");
				examEntity.setTime(time);
				JSONObject object_action = object.optJSONObject("action");
				ActionEntity actionEntity = new ActionEntity();
				if (!IsNullOrEmpty.isEmpty(object_action + "")) {
					actionEntity = parseAction(object_action);
				}
				examEntity.setAction(actionEntity);

				// A missing or empty data array gives an empty, non-null list.
				JSONArray jsonArray = object.optJSONArray("data");
				List<ExamDataEntity> entities = new ArrayList<ExamDataEntity>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object_data = jsonArray.optJSONObject(i);
						ExamDataEntity dataEntity = new ExamDataEntity();
						dataEntity.setTitle(object_data.optString("title"));
						dataEntity.setRule(object_data.optString("rule"));
						dataEntity.setType(object_data.optString("type"));
						dataEntity.setUnit(object_data.optString("unit"));
						dataEntity.setId(object_data.optString("id"));
						dataEntity.setSelect(object_data.optString("select"));
						entities.add(dataEntity);
					}
				}
				examEntity.setData(entities);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(mContext, content, "数据异常");
			examEntity = new ExamEntity();
		}

		return examEntity;
	}
	
	/**
	 * 解析地图【选择楼盘】--新房
	 * @param activity
	 * @param content
	 * @return
	 */
	public static MapHouseEntity parseMapHouse(Activity activity, String content) {
		// Returns an empty entity when DealCode rejects the text or code is not 0, and null on a
		// JSONException.
		MapHouseEntity entity = new MapHouseEntity();
		JSONObject jsonObject ;
		try {
			if (CodeException.DealCode(activity, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return entity;
				}
				entity.setCode(code);
				
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				JSONObject object; 
				SelectHouseEntity houseEntity;
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.optJSONObject(i);
						houseEntity = new SelectHouseEntity();
						houseEntity.setCount(object.optString("count"));
						houseEntity.setId(object.optString("id"));
						houseEntity.setLatitude(object.optDouble("latitude"));
						houseEntity.setLongitude(object.optDouble("longitude"));
						houseEntity.setZoom(object.optDouble("zoom"));
						
						JSONObject object_action = object.optJSONObject("action");
						ActionEntity  actionEntity = new ActionEntity();

						if (!IsNullOrEmpty.isEmpty(object_action + "")) {
							actionEntity = parseAction(object_action);
						}
						houseEntity.setAction(actionEntity);
					}
				}
				// The returned value comes from fastjson, which maps the whole response text onto
				// MapHouseEntity by field name.
				entity = JSON.parseObject(content, MapHouseEntity.class);
			}
		} catch (JSONException e) {
     		NetTool.showExceptionDialog(activity, content);
     		entity = null;
		}
		return entity;
	}
	
	/**
	 * 地图解析【重建】
	 * @param activity
	 * @param content
	 * @return
	 */
	public static MapConstructionEntity parseMapConstruction(
			Activity activity, String content) {
		// Fills code; the map's uri with its zoom, latitude and longitude; Navigation and version,
		// each null when its text is empty; and the SearchBar widgets, an empty list when absent.
		// A parse error gives null.
		MapConstructionEntity entity = new MapConstructionEntity();
		JSONObject jsonObject;
		try {
			if (CodeException.DealCode(activity, content)) {
				jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("code");
				if (code != 0) {
					return entity;
				}
				entity.setCode(code);

				//map数据
				MapConDataEntity dataEntity = new MapConDataEntity();
				// data.uri and data.map are optional; missing map numbers are left at the
				// MapDataMapEntity defaults.
				JSONObject json_data = jsonObject.optJSONObject("data");
				if (json_data != null && !json_data.equals("{}")) {
					// 1.仅仅通过这种方式获取mapView的某个uri
					String uri = json_data.optString("uri");

					//2.获取map数据
					MapDataMapEntity dataMapEntity = new MapDataMapEntity();
					JSONObject json_mapdata = json_data.optJSONObject("map");
					if (json_mapdata != null && !json_mapdata.equals("{}")) {
						dataMapEntity.setZoom(json_mapdata.optDouble("zoom"));
						dataMapEntity.setLatitude(json_mapdata.optDouble("latitude"));
						dataMapEntity.setLongitude(json_mapdata.optDouble("longitude"));
					} // end json_mapdata

					dataEntity.setUri(uri);
					dataEntity.setMap(dataMapEntity);
				} // end if json_data
				entity.setData(dataEntity);
				
				//Navigation解析
				NavigationEntity navigationEntity = new NavigationEntity();
				// Navigation and version are parsed only from non-empty text, so no dialog is
				// shown when they are absent.
				String naStr = jsonObject.optString("Navigation");
				if (!IsNullOrEmpty.isEmpty(naStr)) {
					navigationEntity = parseNavigation(activity, naStr);
				} else {
					navigationEntity = null;
				}
				entity.setNavigation(navigationEntity);
				
				//version解析
				VersionEntity versionEntity = new VersionEntity();
				String versionStr = jsonObject.optString("version");
				if (!IsNullOrEmpty.isEmpty(versionStr)) {
					versionEntity = parseVersion(activity, versionStr);
				} else {
					versionEntity = null;
				}
				entity.setVersion(versionEntity);
				
				//搜索条件searchBar
				List<WidgetEntity> searchBarEntities = new ArrayList<WidgetEntity>();
				// parseWidget is called only for a non-empty array, so searchBar stays an empty
				// list instead of null.
				JSONArray jsonArray = jsonObject.optJSONArray("SearchBar");
				if (jsonArray != null && jsonArray.length() > 0) {
					searchBarEntities = parseWidget(jsonArray);
				}
				entity.setSearchBar(searchBarEntities);

			}
		} catch (JSONException e) {
    		NetTool.showExceptionDialog(activity, content);
			entity = null;
		}
		return entity;
	}
	
	/**
	 * Builds data for an indexed side bar. Each data group has a key letter and a value list. The
	 * keys form indexString in order, and every value becomes a SortModel tagged with its group
	 * key, all in one flat list. Example: [{key:A, value:[x,y]}, {key:B, value:[z]}] gives
	 * indexString [A, B] and x(A), y(A), z(B). A JSON error is printed, and the partly filled
	 * entity is returned.
	 */
	public static SortEntity parseSideBar(String str){
		SortEntity entity = new SortEntity();
		String key;
		ArrayList<SortModel> sourceDataList = new ArrayList<SortModel>();
		JSONObject rootObject;
		JSONArray dataArray;
		try {
			ArrayList<String> indexString = new ArrayList<String>();
			JSONArray values;
			rootObject = new JSONObject(str);
			
			//Navigation解析
			NavigationEntity navigationEntity;
			if (rootObject.optString("Navigation")!=null) {
				// There is no Activity here, so null is passed as the context; the dialogs in
				// parseNavigation and parseVersion then get null on errors.
				navigationEntity = parseNavigation(null, rootObject.optString("Navigation"));
			} else {
				navigationEntity = null;
			}
			entity.setNavigation(navigationEntity);

			//version解析
			VersionEntity versionEntity = parseVersion(null, rootObject.optString("version"));
			entity.setVersion(versionEntity);
			
			// data must be present as an array, and each group must have a value array, since
			// their lengths are read directly.
			dataArray = rootObject.optJSONArray("data");
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.optJSONObject(i);
				key = jsonObject.optString("key");
				indexString.add(key);
				values = jsonObject.optJSONArray("value");
				for (int j = 0; j < values.length(); j++) {
					SortModel sortModel = new SortModel();
					JSONObject value = values.optJSONObject(j);
					sortModel.setSortLetters(key);
					sortModel.setTitle(value.optString("title"));
					// Each value must have an action object, which is passed to parseAction
					// directly.
					ActionEntity actionEntity = parseAction(value.optJSONObject("action"));
					sortModel.setActionEntity(actionEntity);
					// The same list objects are set again on every item, so the final entity holds
					// all groups once the loop ends.
					entity.setIndexString(indexString);
					sourceDataList.add(sortModel);
					entity.setSourceDataList(sourceDataList);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;

		
	}
}
