/*
 * Lets the user edit a nickname, a gender and an avatar, prefilled from the intent extras
 * "username", "gender" and "photo". The avatar button opens a popup that starts either the album
 * or the camera flow; the result returns through onActivityResult into mImagePath, which the save
 * button later turns into a File. Save builds a map of only the non-empty fields and posts it,
 * with the optional image, in one request. The shared dialog is shown before the request and
 * dismissed on every callback and on the network-disabled exception.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CameraUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.CircularImageView;
import com.dalmevio.chow.view.TakePhotoPopWin;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class EditUserInfoActivity extends BaseActivity {

	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.iv_right)
	ImageView ivRight;
	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.ll_allcontainer)
	LinearLayout llAllcontainer;

	@InjectView(R.id.iv_user_avatar)
	CircularImageView ivUserAvatar;
	@InjectView(R.id.ib_take_photo)
	ImageButton ibTakePhoto;
	@InjectView(R.id.et_nickName)
	EditText etNickName;
	@InjectView(R.id.rb_man)
	RadioButton rbMan;
	@InjectView(R.id.rb_woman)
	RadioButton rbWoman;
	@InjectView(R.id.ll_sex)
	RadioGroup llSex;
	@InjectView(R.id.bt_save)
	Button btSave;
	private File file;

	private String gender;
	private String userName;
	private String icon_photo;
	private Map<String, Object> map;
	//拍照上传图片
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	public static final int ALBUM = 202;

	// 加载图片params
	private DisplayImageOptions options;
	// 全局图片路径
	public String mImagePath;
	/**
	 * Handles the two popup buttons: each starts its image flow first and then closes the popup.
	 * It relies on takePhotoPopWin, which initView creates before the popup can be shown.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_pick_photo:
					pickPhoto();
					takePhotoPopWin.dismiss();
					break;
				case R.id.btn_take_photo:
					takePhoto();
					takePhotoPopWin.dismiss();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, or Android
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_edituser);
		ButterKnife.inject(this);
		initSharePreference();
		initTitleBar(getString(R.string.edit_userinfo));
		initView();
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh map is built on every click, so a field that is empty now is left out of
				// the request rather than sent blank.
				map = new HashMap<>();
				if (!IsNullOrEmpty.isEmpty(gender)) {
					map.put("gender", gender);
				}
				if (!IsNullOrEmpty.isEmpty(etNickName.getText().toString())) {
					map.put("username", etNickName.getText().toString());
				}
				// file stays null unless an image was picked or taken on this screen, so a save
				// without a new avatar sends only the text fields.
				if(!IsNullOrEmpty.isEmpty(mImagePath)){
					file=new File(mImagePath);
				}else{
					file=null;
				}
				try {
					SaveUserInfo(map, file);
				} catch (DalmevioNetworkDisableException e) {
					// SaveUserInfo shows the dialog before it makes the network call, so it has to
					// be closed here when that call throws.
					dialog.dismiss();
					NetTool.showExceptionDialog(EditUserInfoActivity.this, e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	private void initView() {
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(200))
				.cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.mine_default_photo)
				.showImageForEmptyUri(R.drawable.mine_default_photo)
				.showImageOnFail(R.drawable.mine_default_photo).build();
		// Each extra may be absent, so every one is checked before it is used to prefill a view.
		userName = getIntent().getStringExtra("username");
		gender = getIntent().getStringExtra("gender");
		icon_photo = getIntent().getStringExtra("photo");
		if(!IsNullOrEmpty.isEmpty(icon_photo)){
			ImageLoader.getInstance().displayImage(icon_photo,ivUserAvatar,options);
		}
		if (!IsNullOrEmpty.isEmpty(userName)) {
			etNickName.setText(userName);
		}
		if (!IsNullOrEmpty.isEmpty(gender)) {
			// The incoming gender is compared with the localized labels. A value matching neither
			// leaves both buttons unchecked, but it is still kept and resent on save.
			if (gender.equals(getString(R.string.rb_sex_man))) {
				rbMan.setChecked(true);
			} else if (gender.equals(getString(R.string.rb_sex_woman))) {
				rbWoman.setChecked(true);
			}
		}
		// gender becomes the checked button's visible text, which is the same label form that
		// initView compares against.
		llSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				gender = rb.getText().toString();
			}
		});
		// One popup instance is built here and reused every time the avatar button is pressed.
		takePhotoPopWin = new TakePhotoPopWin(EditUserInfoActivity.this,onClickListener,false);
		ibTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopFromBottom();
			}
		});
	}
	TakePhotoPopWin takePhotoPopWin;
	@SuppressWarnings("deprecation")
	public void showPopFromBottom() {
		// Dims the activity window to 0.9 alpha while the popup is open; the dismiss listener
		// restores it to 1 however the popup closes.
		takePhotoPopWin.showAtLocation(llAllcontainer, Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
		takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * 保存个人信息
	 * @param map
	 * @throws DalmevioNetworkDisableException
	 */
	private void SaveUserInfo(Map<String, Object> map,File file) throws DalmevioNetworkDisableException {
		// This dialog is closed by whichever callback runs, or by the caller's catch block if the
		// post throws.
		dialog.show();
		UrlManager urlManager = new UrlManager(this);

		// The map goes as form fields and the file goes under the part name "image_file".
		OkhttpFactory.getInstance().post_file(this,urlManager.getSaveUserInfo(), map,file,new SuccessfulCallback() {
			@Override
			public void success(String str) throws JSONException {
				dialog.dismiss();
				Log.i("------结果",str);
				if (!IsNullOrEmpty.isEmpty(str)){
					JSONObject object=new JSONObject(str);
					// Only code 0 sets the shared Global flags and closes the screen. A non-zero
					// code or an empty body just closes the dialog and shows no message.
					if (object.optInt("code")==0){
						Global.Back_Index = 1;
						Global.Back_refresh = true;
						finish();
					}
				}
			}
			@Override
			public void success(InputStream ism, long contentLength) {
				dialog.dismiss();
			}
		}, new FailCallback() {
			@Override
			public void fail(String str) {
				dialog.dismiss();
				NetTool.showExceptionDialog(EditUserInfoActivity.this,str);
			}
		},"image_file");
	}

	/**拍照*/
	private void takePhoto() {
		CameraUtil.takePhoto(this);
	}

		/** 图片选取 */
	private void pickPhoto() {
		// Asks the album screen for a single image; the count is passed as the string "1".
		int num = 1;
		Intent intent = new Intent(this,AlbumsActivity.class);
		intent.putExtra("num", num + "");
		intent.putExtra("album", ALBUM);
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK under this request code covers the camera path; a returned content URI wins
		// over the camera file path. A canceled result keeps the image chosen before.
		if (requestCode == SELECT_IMAGE_RESULT_CODE	&& resultCode == RESULT_OK) {
			// Starts from the camera's saved path and replaces it when the result carries a
			// content URI resolved to a file path.
			String imagePath = CameraUtil.getImagePath();
			if (data != null && data.getData() != null) {
				imagePath = ImageUtils.getFilePathByFileUri(this,data.getData());
			}
			mImagePath = imagePath;
			ImageLoader.getInstance().displayImage("file://" + imagePath,ivUserAvatar, options);
		} else if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
			// 相册选择返回数据
			List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
			// The album flow returns the custom result code ALBUM (202) instead of RESULT_OK under
			// the same request code. Only the first selected path is used.
			if (selectedimages!=null && selectedimages.size() > 0) {
				mImagePath = selectedimages.get(0);
				ImageLoader.getInstance().displayImage("file://" + mImagePath,ivUserAvatar, options);
			}
		}
	}
	
}
