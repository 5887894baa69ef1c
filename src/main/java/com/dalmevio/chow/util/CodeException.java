/*
 * Interprets JSON server replies by their numeric code and drives the screen from it: toasts,
 * error dialogs, running a server-sent action through ActionUtil, closing the activity, or a full
 * logout. DealCode is the gate and returns whether the caller may go on. DealPost and DealModal
 * call it first and then parse the same reply again for their own work. QuitApp ends the session
 * by logging out of IM, blanking the saved token, stopping location tracking and LocationService,
 * and opening the login screen.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalmevio.chow.activity.WaspLoginActivity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.service.LocationService;
import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeException {

	/**
	 * Returns false for empty data and for codes -1, -999 and any unknown code. Returns true for
	 * 0, -20 and -21. A parse failure shows the raw data in a dialog and returns false.
	 */
	public static boolean DealCode(Activity activity,String data){
		boolean result=true;
		
		if(IsNullOrEmpty.isEmpty(data)){
			result=false;
			NetTool.showExceptionDialog(activity, "没有数据");
		}else{
			try {
				JSONObject jsonObject=new JSONObject(data);
				// optInt gives 0 when code is missing or not numeric, so a reply with no code,
				// such as {"data":"x"}, takes this success branch.
				if(jsonObject.optInt("code")==0){
					String strData=jsonObject.optString("data");
					// optString turns a nested object into its JSON text, so
					// {"code":0,"data":{"desc":"Saved"}} shows a Saved toast. Data that is empty,
					// [] or {} is skipped.
					if(!IsNullOrEmpty.isEmpty(strData)&&!strData.equals("[]")&&!strData.equals("{}")){
						if(strData.startsWith("{")&& strData.endsWith("}")){
							JSONObject json_data = new JSONObject(strData);
							if (json_data != null) {
								String desc = json_data.optString("desc");
								if (!IsNullOrEmpty.isEmpty(desc)) {
									Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
								}
								String alert = json_data.optString("alert");
								if (!IsNullOrEmpty.isEmpty(alert)) {
									NetTool.showExceptionDialog(activity, alert);
								}
							}
						}
					}
					result=true;
				}else if(jsonObject.optInt("code")==-20) {
					String strDesc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(strDesc)) {
						JSONObject json_data = new JSONObject(strDesc);
						ActionEntity actionEntity = JsonPaser.parseAction(json_data);
						if (actionEntity != null) {
							ActionUtil actionUtil = new ActionUtil(activity, actionEntity,null,null,null,null);
							actionUtil.ActionClick();
						}
					}
					result=true;
				}else if(jsonObject.optInt("code")==-21) {
					String strDesc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(strDesc)) {
						JSONObject json_data = new JSONObject(strDesc);
						ActionEntity actionEntity = JsonPaser.parseAction(json_data);
						if (actionEntity != null) {
							ActionUtil actionUtil = new ActionUtil(activity, actionEntity,null,null,null,null);
							actionUtil.ActionClick();
							// -21 closes the screen only when an action was parsed and run.
							activity.finish();
						}
					}
					result=true;
				}else if(jsonObject.optInt("code")==-1){
					activity.finish();
					String desc=jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(desc)){
						Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
					}
					result=false;
				}else if (jsonObject.optInt("code")==-999) {
					QuitApp(activity);
					result=false;
				}else{
					NetTool.showExceptionDialog(activity,jsonObject.optString("desc"));
					result=false;
				}
			} catch (JSONException e) {
				// Any parse failure in the branches above lands here, so the user sees the raw
				// reply text.
				NetTool.showExceptionDialog(activity, data);
				result=false;
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * 退出APP
	 * */
	public static void QuitApp(Activity activity) {
		// The IM logout's callbacks do nothing, so its outcome does not affect the steps below.
		loginoutMeIm();
		clearToken(activity);
		stopLocation(activity);
		Intent intent = new Intent(activity, LocationService.class);
		activity.stopService(intent);
		Intent intents = new Intent(activity, WaspLoginActivity.class);
		activity.startActivity(intents);
		activity.finish();
	}

	public static void clearToken(Activity activity) {
		SharedPreferences sharedPreferences =activity.getSharedPreferences("token", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putString("token", "");
		editor.putString("imKey","");
		editor.putString("imUser","");
		// commit writes synchronously, so the blank token is on disk before QuitApp goes on;
		// baseuri is left in place.
		editor.commit();
	}


	public static void stopLocation(Activity activity){
		LocationManager locationManager = new LocationManager(activity);
		locationManager.stopLocation();
	}
	/**
	 * im 退出登录
	 */
	public static void loginoutMeIm() {

		EallEMHelper.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}


	public static void DealPost(Activity activity, String data) {
		if(DealCode(activity, data)){
			try {
				// DealCode does not hand back its parsed object, so the reply is parsed again
				// here.
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 0) {
					String strData=jsonObject.optString("data");
					if(!IsNullOrEmpty.isEmpty(strData)&&!strData.equals("[]")&&!strData.equals("{}")){
						// A data value that is not a JSON object throws here and is only logged,
						// so the reply is otherwise treated as handled.
						try {
							// Runs data.action, for example from
							// {"code":0,"data":{"action":{...}}}; DealCode has already shown any
							// desc or alert found in data.
							JSONObject object_action = new JSONObject(strData).optJSONObject("action");
							if (object_action != null) {
								// 解析action
								ActionEntity actionEntity = JsonPaser.parseAction(object_action);
								if (actionEntity != null) {
									ActionUtil actionUtil = new ActionUtil(activity, actionEntity, null,null,null,null);
									actionUtil.ActionClick();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(jsonObject.optInt("code")==-20) {
					String strDesc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(strDesc)) {
						JSONObject json_data = new JSONObject(strDesc);
						ActionEntity actionEntity = JsonPaser.parseAction(json_data);
						if (actionEntity != null) {
							ActionUtil actionUtil = new ActionUtil(activity, actionEntity,null,null,null,null);
							actionUtil.ActionClick();
						}
					}
				}else if(jsonObject.optInt("code")==-21) {
					String strDesc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(strDesc)) {
						JSONObject json_data = new JSONObject(strDesc);
						ActionEntity actionEntity = JsonPaser.parseAction(json_data);
						if (actionEntity != null) {
							ActionUtil actionUtil = new ActionUtil(activity, actionEntity,null,null,null,null);
							actionUtil.ActionClick();
							activity.finish();
						}
					}
				} else if (jsonObject.optInt("code") == -1) {
					activity.finish();
					String desc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(desc)) {
						Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
					}
				}else if(jsonObject.optInt("code")==-999) {
					QuitApp(activity);
				}else{
					NetTool.showExceptionDialog(activity,jsonObject.optString("desc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	public static void DealModal(Activity activity,String data,int width) {
		if(DealCode(activity, data)){
			List<DetailDataEntity> detailEntities = new ArrayList<DetailDataEntity>();
			detailEntities = JsonPaser.parseNewDetailData(activity,data);
			// A null or empty parse result shows no modal; width is passed through to ModalView
			// unchanged.
			if(detailEntities!=null&&detailEntities.size()>0){
				ActionUtil actionUtil = new ActionUtil();
				actionUtil.ModalView(activity, detailEntities, width);
			}
		}
	}
	
}
