/*
 * Loads an exam from the URL in the "uri" extra with the user's token, then parses it into an
 * ExamEntity and an optional navigation config that styles the title bar and background. It then
 * starts a countdown and draws the first question through ExamView. A Timer fires once a second on
 * a background thread and posts to timeHandler, which updates minute and second on the main thread
 * and submits the exam at 0:00. The timer and its task are static, so stopTimer cancels whichever
 * pair was started last; onDestroy calls it. The navigation config can block the back key or
 * redirect it.
 */
package com.dalmevio.chow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.ExamView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试
 *
 */
public class ExamActivity extends BaseActivity {
	private String TAG="ExamActivity";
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
	@InjectView(R.id.ll_main)
	LinearLayout llMain;
	
	@InjectView(R.id.ll_allcontainer)
	LinearLayout llAllcontainer;

	@InjectView(R.id.tv_line)
	TextView tvLine;
	@InjectView(R.id.tv_number)
	TextView tvNumber;
	@InjectView(R.id.ll_container)
	LinearLayout llContainer;
	@InjectView(R.id.tv_time)
	TextView timeView;
	@InjectView(R.id.iv_alert)
	ImageView ivAlert;
	/**
	 * 访问路由
	 */
	private String mUrl;
	/**
	 * 路由参数
	 */
	private Map mMap;

	/**
	 * 视图实体
	 */
	private ExamEntity entity;

	/**
	 * 导航实体
	 */
	private NavigationEntity navigationEntity;


	/**
	 * 问卷动态导航视图
	 */
	private ExamView examView;
	static Timer timer;
	static TimerTask timerTask;
	/**
	 * A value of -1 means the countdown has not been seeded yet, so startDownTime takes the exam
	 * time only on its first call.
	 */
	private int minute=-1;
	private int second=-1;
	private Handler handler;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		ButterKnife.inject(this);
		DrawableUtil.tintDrawable(ivAlert);
		initSharePreference();
		initTitleBar(getString(R.string.exam));
		init();
	}


	private void init(){
		mUrl = getIntent().getStringExtra("uri");
		mMap = new HashMap();
		getExamData();
	}

	/**
	 * 判断数据， 设置倒计时
	 * @param time 时间
	 */
	private void startDownTime(int time){
		// For a time of 30, minute becomes 30 and second 0, and the first text shows "30:0"
		// without padding. The first tick then shows "29:59".
		if (this.minute==-1&&this.second==-1){
			this.minute=time;
			this.second=0;
		}
		timeView.setText(minute+":"+second);
		timerTask=new TimerTask() {
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=0;
				timeHandler.sendMessage(msg);
			}
		};
		timer=new Timer();
		if(timer!=null && timerTask!=null ){
			// A delay of 0 makes the first tick run at once, and then every 1000 ms.
			timer.schedule(timerTask,0,1000);
		}
	}


	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage may
	 * touch views, which the TimerTask thread may not.
	 */
	Handler timeHandler=new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// The text turns red below three minutes, starting at 2:59.
			if (minute<3){
				timeView.setTextColor(getResources().getColor(R.color.red));
			}
			// At 0:01 a tick shows "00:00". The next tick finds both at zero, shows the time-up
			// text, submits once and stops the timer so no further ticks arrive.
			if (minute==0){
				if (second==0){
					timeView.setText("时间到 !");
					if (examView!=null){
						examView.submitExam();
					}
					
					/**
					 * 取消时间控制器
					 */
					if (timer!=null){
						timer.cancel();
						timer=null;
					}
					if (timerTask!=null){
						timerTask=null;
					}
				}else {
					second--;
					if (second>=10){
						timeView.setText("0"+minute+":"+second);
					}else {
						timeView.setText("0"+minute+":0"+second);
					}
				}
			}else {
				// The seconds borrow from the minutes: 10:00 becomes 9 and 59 and shows "09:59".
				if (second==0){
					second=59;
					minute--;
					if (minute>=10){
						timeView.setText(minute+":"+second);
					}else {
						timeView.setText("0"+minute+":"+second);
					}
				}else {
					second--;
					if (second>=10){
						if (minute>=10){
							timeView.setText(minute+":"+second);
						}else {
							timeView.setText("0"+minute+":"+second);
						}
					}else {
						if (minute>=10){
							timeView.setText(minute+":0"+second);
						}else {
							timeView.setText("0"+minute+":0"+second);
						}
					}
				}
			}
		}
	};

	/**
	 * It is static so the static timer can be stopped without this instance. The task is cancelled
	 * and cleared before the timer.
	 */
	public static void stopTimer(){
		if (timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
		if (timer!=null){
			timer.cancel();
			timer=null;
		}
	}

	/**
	 * 获取考试数据
	 */
	private void getExamData() {
		dialog.show();
		final NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(String str) throws JSONException {
				dialog.dismiss();
				if (!IsNullOrEmpty.isEmpty(str)) {
					checkVersion(str);
					// Parsing and drawing go ahead only when DealCode returns true for the
					// response.
					if (CodeException.DealCode(ExamActivity.this, str)) {
						entity = JsonPaser.parseExam(ExamActivity.this,str);
						JSONObject obj=new JSONObject(str);
						String navigationStr=obj.optString("Navigation");
						if(!IsNullOrEmpty.isEmpty(navigationStr)){
							navigationEntity= JsonPaser.parseNavigation(ExamActivity.this,navigationStr);
						}else {
							navigationEntity=null;
						}
						InitNavigation initNavigation=new InitNavigation(ExamActivity.this,llBack,tvTitle,
								tvRight,ivRight,navigationEntity,mMap,rlTopcontainer,tvLine);
						initNavigation.initTitleBar();
						if (navigationEntity!=null){
							String main_color=navigationEntity.getMain_color();
							if (!IsNullOrEmpty.isEmpty(main_color)){
								// A color is applied only if it starts with "#" and has more than
								// six characters. "#FF8800" passes, while "#F80" is ignored.
								if (main_color.startsWith("#") &&main_color.length()>6){
									llMain.setBackgroundColor(Color.parseColor(main_color));
								}
							}
						}
						// The countdown starts whenever DealCode passed, even if the code check
						// below fails. The exam time is taken as whole minutes.
						startDownTime(entity.getTime());
						
						if (obj.optInt("code")==0){
							examView=new ExamView(ExamActivity.this,entity,mMap,tvNumber,llContainer);
							// Old content is cleared and only the first question, at index 0, is
							// drawn; nothing is drawn when the list is empty.
							llContainer.removeAllViews();
							if (entity.getData()!=null && entity.getData().size()>0){
								llContainer.addView(examView.drawView(entity.getData().get(0),0));
							}
						}
					}
				}
			}
			@Override
			public void success(InputStream ism, long contentLength) {
				dialog.dismiss();
			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String str) {
				dialog.dismiss();
				NetTool.showExceptionDialog(ExamActivity.this,str);
			}
		};
		initSharePreference();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		factory.start(4098, mUrl, params, successfulCallback,
				failCallback);
		Log.i(TAG,mUrl);
	}


	/**
	 * 销毁Activity
	 */
	@SuppressWarnings({ "deprecation"})
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it stops posting ticks once the activity is gone.
		stopTimer();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is handled specially only after the exam has loaded. When back is limited,
		// or a back action runs, the method returns without calling super, so the default finish
		// does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK && entity != null) {
			if (navigationEntity != null) {
				if (navigationEntity.isLimit_back()) {
					//不允许返回
					return false;
				}else {
					if (navigationEntity.getBack_action() != null){
						ActionUtil actionUtil=new ActionUtil(ExamActivity.this,navigationEntity.getBack_action(),llBack,null,mMap,null);
						actionUtil.ActionClick();
						return false;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
