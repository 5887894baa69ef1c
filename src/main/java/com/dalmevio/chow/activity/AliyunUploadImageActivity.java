/*
 * Lets the user collect images from the camera or an album picker, give each one a type, then
 * upload them one by one to storage. For each pending image, UploadImage writes a processed copy
 * (with the watermark settings from the "action" extra) and, on a background thread, getUploadUrl
 * asks firstUrl for a target address and form fields. uploadImage then posts the file there. Its
 * result reaches the main-thread handler, which updates that row in dataList and its slot in
 * codes. The screen finishes once every slot in codes is 1 and back_index is above zero.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AliyunUploadImageAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ResultEntity;
import com.dalmevio.chow.entity.UploadImageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CameraUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunUploadImageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code for the album screen; onActivityResult also accepts ALBUM as that screen's
	 * result code.
	 */
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	public static final int CAMERA = 201;
	public static final int ALBUM = 202;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.lv_uploadimage)
	ListView lvUploadimage;
	@InjectView(R.id.ll_takephoto)
	LinearLayout llTakephoto;
	@InjectView(R.id.iv_camera)
	ImageView ivCamera;
	@InjectView(R.id.ll_album)
	LinearLayout llAlbum;
	@InjectView(R.id.iv_album)
	ImageView ivAlbum;
	@InjectView(R.id.bt_startupload)
	Button btUpload;
	
	private UrlManager urlManager;
	private AliyunUploadImageAdapter adapter;
	private String TAG = "UploadImageActivity";
	public String mImagePath;
	public List<UploadImageEntity> dataList = new ArrayList<UploadImageEntity>();
	// 水印图片
	private Bitmap mBitmap;
	List<String> selectDatas = new ArrayList<String>();
	private String watermarkUrl;// 水印地址
	private String waterTitle;// 水印标题
	private String waterLoc;// 水印位置编号
	private int image_width;
	/**
	 * Watermark transparency parsed from the action's string value; stays 0 when the action gives
	 * none.
	 */
	private double water_tm = 0;
	private String default_type;
	private Handler handler;
	private String firstUrl;
	private String finalUri;
	
	// POST请求的参数值集合
	Map<String, String> postMap;
	private String[] uploadResults;
	public int back_index;//是否需要刷新页面
	private ActionEntity actionEntity;
	
	/**
	 * Re-created in onClick with one slot per dataList row, so a handler message's position
	 * indexes both arrays.
	 */
	public int[]  codes;//请求是否成功的结果集合，1代表成功，0代表失败
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickphoto);
		ButterKnife.inject(this);
		initSharePreference();
		initTitleBar(getString(R.string.uploadImage));
		init();
		// Built in onCreate, so it runs on the main thread; upload callbacks post what 2 here to
		// touch the list and the adapter.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// what 0 only shows the upload-failure toast.
				case 0:
					Toast.makeText(AliyunUploadImageActivity.this,
							getString(R.string.uploadurifailed), Toast.LENGTH_SHORT).show();
					break;
				// what 2 carries a ResultEntity whose position picks the row to replace and whose
				// content is the upload response body.
				case 2:
					dialog.dismiss();
					ResultEntity resultEntity = (ResultEntity) msg.obj;
					String contents = resultEntity.getContent();
					int position = resultEntity.getPosition();
					String imagePath = resultEntity.getImagePath();
					try {
						if (!IsNullOrEmpty.isEmpty(contents)) {
							JSONObject jsonObject = new JSONObject(contents);
							int code = jsonObject.optInt("code");
							// Response code 0 marks success: the row becomes state 1 with ifDelate
							// false, and its codes slot is 1.
							if (code == 0) {
								codes[position] = 1;
								UploadImageEntity uploadImageEntity = new UploadImageEntity();
								uploadImageEntity.setImagepath(imagePath);
								uploadImageEntity.setImagetype(selectDatas);
								uploadImageEntity.setIfDelate(false);
								uploadImageEntity.setState(1);
								dataList.set(position, uploadImageEntity);
								adapter.notifyDataSetChanged();
							} else {
								codes[position] = 0;
								Toast.makeText(AliyunUploadImageActivity.this,
										jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
								UploadImageEntity uploadImageEntity = new UploadImageEntity();
								uploadImageEntity.setImagepath(imagePath);
								uploadImageEntity.setImagetype(selectDatas);
								uploadImageEntity.setIfDelate(true);
								uploadImageEntity.setState(2);
								dataList.set(position, uploadImageEntity);
								adapter.notifyDataSetChanged();
							}
						} else {
							codes[position] = 0;
							NetTool.showExceptionDialog(
									AliyunUploadImageActivity.this, contents);
							UploadImageEntity uploadImageEntity = new UploadImageEntity();
							uploadImageEntity.setImagepath(imagePath);
							uploadImageEntity.setImagetype(selectDatas);
							uploadImageEntity.setIfDelate(true);
							uploadImageEntity.setState(2);
							dataList.set(position, uploadImageEntity);
							adapter.notifyDataSetChanged();
						}
						// Checked after every response, so the screen can only finish once the
						// last pending upload has succeeded.
						if(isBackRefresh(codes)){
							Global.Back_Index = back_index;
							Global.Back_refresh = true;
							if(Global.Back_Index > 0){
                           	  finish();
                             }
						}
					} catch (JSONException e) {
						NetTool.showExceptionDialog(
								AliyunUploadImageActivity.this, contents);
					}
					break;
	
				default:
					break;
				}
	
			}
		};
	}
	
	/**
	 * Reads watermark, album, type and back-index settings from the "action" extra, then builds
	 * the adapter over dataList with the "uri" extra and default_type.
	 */
	private void init(){
		ivCamera.setOnClickListener(this);
		ivAlbum.setOnClickListener(this);
		btUpload.setOnClickListener(this);
		dataList.clear();
		actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
		if(actionEntity!=null){
		 watermarkUrl = actionEntity.getWater_url();
		// 水印标题
		 waterTitle = "";
		waterLoc = actionEntity.getWater_pos() + "";
		image_width = actionEntity.getImage_width();
		if (!IsNullOrEmpty.isEmpty(actionEntity.getWater_tm())) {
			water_tm = Double.parseDouble(actionEntity.getWater_tm());
		}
		// forbid_album hides the album entry, leaving only the camera.
		if(actionEntity.isForbid_album()){
			llAlbum.setVisibility(View.GONE);
		}else {
			llAlbum.setVisibility(View.VISIBLE);
		}
		}
		 default_type = actionEntity.getDefaults();
		// The watermark bitmap is downloaded on a separate thread, and mBitmap is set when that
		// thread finishes.
		if (!IsNullOrEmpty.isEmpty(watermarkUrl)) {
			new Thread() {
				public void run() {
					super.run();
					mBitmap = ImageUtils
						.getBitmap(watermarkUrl);
				};
			}.start();
	
		} else {
			mBitmap = null;
		}
		String select = actionEntity.getSelect();
		back_index = actionEntity.getBack_index();
		// A non-zero back_index loses its first digit, for example 12 becomes 2 and 305 becomes 5.
		if(!IsNullOrEmpty.isEmpty(back_index+"")&&back_index!=0){
			back_index = Integer.parseInt((actionEntity.getBack_index()+"").substring(1));
		}
		finalUri = getIntent().getStringExtra("uri");
		firstUrl = getIntent().getStringExtra("baseUri");
		postMap = (Map<String, String>) getIntent().getSerializableExtra("postMap");
		adapter = new AliyunUploadImageAdapter(this, dataList,finalUri,default_type);
		lvUploadimage.setAdapter(adapter);
		// select is split on '#', so "A#B" gives the list [A, B]; a value with no '#' is added as
		// the only entry.
		if (!IsNullOrEmpty.isEmpty(select)) {
			if (select.contains("#"))
				selectDatas = Arrays.asList(select.split("#"));
			else
				selectDatas.add(select);
		} else {
			selectDatas = new ArrayList<String>();
		}
		urlManager = new UrlManager(this);
	}
	
	public void setButtonGone(){
		btUpload.setVisibility(View.GONE);
	}
	
   /*
    * 获取阿里云OSS的辅助上传信息接口
    */
	private void getUploadUrl(String url,final String path,final int position,final File file){
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback(){

			@Override
			public void success(String string) {
				if(!IsNullOrEmpty.isEmpty(string)){
					checkVersion(string);
					String 	 uploadUrl = null;
					Map<String, Object> formParams = new HashMap<String, Object>();
					if (!IsNullOrEmpty.isEmpty(string)){
					  // A "{}" reply skips parsing, so uploadImage is called with a null address
					  // and no form fields.
					  if(!string.equals("{}")){
						try {
							JSONObject json = new JSONObject(string);
							JSONObject dataJson = json.optJSONObject("data");
							uploadUrl = dataJson.optString("uri");
							JSONObject paramJson = dataJson.optJSONObject("param");
									Iterator<String> it = paramJson.keys();
									while (it.hasNext()) {
										String key = it.next();
										String value = paramJson.getString(key);
										formParams.put(key, value);
									}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					 }
					  }
					// A JSONException part way through leaves uploadUrl and formParams holding
					// whatever was read before it.
					uploadImage(uploadUrl,formParams,file,path,position);
				}
				
			}

			@Override
			public void success(InputStream ism, long contentLength) {
				
			}
		};
		FailCallback failCallback = new FailCallback(){

			@Override
			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(AliyunUploadImageActivity.this,
						error);
				
			}
		};
		// Stays 0 when getFileSizes throws.
		long file_size = 0;
		try {
			file_size = FileUploadUtil.getFileSizes(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String,String> params = new HashMap<String,String>();
		// postMap's entries are copied first, so the token, type, file_name and file_size added
		// below replace any same-named keys.
		for (String key : postMap.keySet()) {
			params.put(key, postMap.get(key));
		}
		params.put("token", token);
		params.put("type", dataList.get(position).getType());
		params.put("file_name", path);
		params.put("file_size", file_size+"");
		factory.start(4098, url, params, successfulCallback, failCallback);
	}
	
	
	/*
	 * 上传图片到阿里云OSS接口
	 */
	private void uploadImage(String url, Map<String, Object> map, File file,String path,int position) {
		OkhttpFactory.getInstance().post_file(this, url, map, file, new SuccessfulCallback() {
			
			@Override
			public void success(String string) {
				dialog.dismiss();
				// Only a non-empty body that CodeException.DealCode accepts is passed on to the
				// handler; otherwise the row keeps its current state.
				if (!IsNullOrEmpty.isEmpty(string)
						&& CodeException.DealCode(AliyunUploadImageActivity.this,
							string)) {
					ResultEntity resultEntity = new ResultEntity();
					resultEntity.setContent(string);
					resultEntity.setImagePath(path);
					resultEntity.setPosition(position);
					Log.i((position + "-------"), resultEntity.toString());
					// Sending through handler moves the row update onto the main thread, because
					// this callback may not run there.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = resultEntity;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void success(InputStream ism, long contentLength) {
				
			}
		}, new FailCallback() {

			@Override
			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(
						AliyunUploadImageActivity.this,
						error);
			}
		}, "file");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_camera:
			takePhoto();
			break;
		case R.id.iv_album:
			pickPhoto();
			break;
			
		case R.id.bt_startupload:
			if(dataList!=null&&dataList.size()>0){
				uploadResults = new String[dataList.size()];
				codes = new int[dataList.size()];
				for(int i=0;i<dataList.size();i++){
				 if(dataList.get(i).getState()!=1){
					 if(IsNullOrEmpty.isEmpty(dataList.get(i).getType())){
				     Toast.makeText(this,getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
					 return;
					 }
				 }
				}
				
			// Items already uploaded (state 1) are skipped and count as done, so pressing the
			// button again retries only the failed or new items.
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).getState()!=1){
				if(!IsNullOrEmpty.isEmpty(dataList.get(i).getType())){
					UploadImage(dataList.get(i).getImagepath(), i);
				}
				}else{
					codes[i] = 1;
				}
			} 
			}
			break;
		}
	}
	
	private void takePhoto(){
		CameraUtil.takePhoto(this);
	}
	
	private void pickPhoto(){
		Intent intent = new Intent(AliyunUploadImageActivity.this,AlbumsActivity.class);
		// The album screen may return at most 20 minus the current row count, for example "15"
		// when 5 rows exist.
		intent.putExtra("num", (20-dataList.size())+"");
		intent.putExtra("album", ALBUM);
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);  
	}
	
	/**
	 * 返回的照片加入到数据中
	 * @param imagePath
	 */
	private void updateListView(String imagePath) {
		UploadImageEntity uploadImageEntity = new UploadImageEntity();
		uploadImageEntity.setImagepath(imagePath);
		uploadImageEntity.setImagetype(selectDatas);
		uploadImageEntity.setIfDelate(true);
		if(!IsNullOrEmpty.isEmpty(default_type)){
			uploadImageEntity.setType(default_type);
		}else{
			uploadImageEntity.setType("");
		}
		uploadImageEntity.setState(0);
		if(!IsNullOrEmpty.isEmpty(default_type)){
			uploadImageEntity.setSelectedType(default_type);
		}else{
			uploadImageEntity.setSelectedType("");
		}
		dataList.add(uploadImageEntity);
		adapter.notifyDataSetChanged();
		btUpload.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies and processes the image at path into a uniquely named .jpg under the external storage
	 * directory's Eall/upload folder, using the current watermark settings. It then shows the
	 * dialog and runs getUploadUrl on a new thread. position is passed through so the reply
	 * updates the right row.
	 */
	public synchronized void UploadImage(final String path,
			final int position) {
		String imageFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Eall/upload/";
		File f = new File(imageFilePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		Random random = new Random();
	    // The first random value is discarded; the second becomes part of the file name.
	    random.nextInt();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
	    // The name is a 14-digit timestamp followed by a random int, which may include a minus
	    // sign.
	    String imageFileName = formatter.format(new Date()) + random.nextInt() + ".jpg";
		imageFilePath = imageFilePath + imageFileName;
		final File newFile = FileUploadUtil.getimage(path, imageFilePath, mBitmap,
				waterTitle, waterLoc, water_tm,image_width);
		dialog.show();
		new Thread() {
			public void run() {
				super.run();
					getUploadUrl(firstUrl,path,position,newFile);
			};
		}.start();

	}
	
	/*
	 * 判断是否刷新
	 */
	public boolean isBackRefresh(int[]codes){
		int num = 0;
		if(codes != null && codes.length >0){
			for(int i=0;i<codes.length;i++){
			  num = num + codes[i];
			}
		 }
	    if(num == dataList.size()){
	 	 return true;
	 }
     return false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Read on every result, but only used by the first branch below.
		mImagePath = CameraUtil.getImagePath();
		// RESULT_OK adds the path reported by CameraUtil; a result code of ALBUM instead adds each
		// path in "selectedimages".
		if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
			updateListView(mImagePath);
		}else if(requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM){
			if(data!=null){
				List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
			    if(selectedimages!=null&&selectedimages.size()>0){
			    	for(int i=0;i<selectedimages.size();i++){
			    		updateListView(selectedimages.get(i));
			    	}
			    }
			}
		}else if(requestCode == Global.INTENT_SEND && resultCode == Global.IMAGESELECT_RESULT){
          if(data!=null){
        	  int position = 0;
        	  String  imagetype = data.getStringExtra("imagetype");
        	  String positionId = data.getStringExtra("positionId");
        	  if(!IsNullOrEmpty.isEmpty(positionId)){
        	     position = Integer.parseInt(positionId);
        	  }
        	  dataList.get(position).setType(imagetype);
        	  dataList.get(position).setSelectedType(imagetype);
        	  adapter.notifyDataSetChanged();
          }
		}
	}
}
