/*
 * Keeps process-wide mutable statics shared across screens: the last known location as strings,
 * activity result request codes, intent extra key names, numeric action type codes,
 * back-navigation flags and a few single-slot holders such as the clicked list action. No field is
 * final and none is guarded, so any class may reassign a value and every reader sees the latest
 * write. LocationService reads the three location strings from a background thread.
 */
package com.dalmevio.chow.module;

import com.dalmevio.chow.config.ProjectConfig;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.PopEntity;

public class Global {
	
	/**
	 * Latitude, Longitude and Address start as null and stay so until assigned; LocationService
	 * posts them as the longitude, latitude and address form fields.
	 */
	public static String Latitude;// 纬度
	public static String Longitude;// 经度
	public static String Address;// 地址

	/**
	 * Copied from ProjectConfig when this class is initialized.
	 */
	public static int COMPANY_CODE = ProjectConfig.COMPANY_CODE;

	/**
	 * Request codes run from 1000 to 1015 with no repeats, so a result handler can tell them
	 * apart; QRCODE at 110 lies outside that range.
	 */
	public static int INTENT_SEND = 1000;
	public static int CALENDAR_RESULT = 1001;
	public static int TIME_RESULT = 1002;
	public static int SINGLE_SELECT_RESULT = 1003;
	public static int MULTI_SELECT_RESULT = 1004;
	public static int FUZZY_QUERY_RESULT = 1005;
	public static int AREA_SELECT_RESULT = 1006;
	public static int DEPARTMENT_SELECT_RESULT = 1007;
	public static int ROOM_CODE_RESULT = 1008;
	public static int USER_SELECT_RESULT = 1009;
	public static int MAP_LOCATION_RESULT = 1010;
	public static int CHOOSE_RESULT = 1011;
	public static int COMMUNITY_SELECT_RESULT = 1012;
	public static int QRCODE_RESULT = 1013;
	public static int BOUND_RESULT = 1014;
	public static int IMAGESELECT_RESULT = 1015;
	public static int QRCODE = 110;

	public static String KEY_CALENDAR = "calendar";
	public static String KEY_CALENDAR_YEAR = "year";
	public static String KEY_CALENDAR_MONTH = "mounth";

	public static String KEY_TIME = "time";

	public static String KEY_SINGLE_SELECT = "singleselect";
	public static String KEY_SINGLE_SELECTED = "singleselected";
	public static String KEY_MULTI_SELECT = "multiselect";
	public static String KEY_MULTI_SELECTED = "multiselected";

	public static String KEY_FUZZY_QUERY = "searchkey";
	public static String KEY_FUZZY_QUERY_VALUE = "searchkeyvalue";
	public static String KEY_AREA_SELECT = "areaselect";
	public static String KEY_COMMUNITY_SELECT = "communityselect";
	public static String KEY_AREA_SINGLE_SELECT = "areasingleselect";
	public static String KEY_DEPARTMENT_SELECT = "departmentselect";
	public static String KEY_ROOM_CODE = "roomcode";
	public static String KEY_USER_SELECT = "userselect";
	public static String KEY_MAP_LOCATION = "maplocation";
	public static String KEY_CHOOSE = "choose";
	
	public static String DELETESTR = "";
	public static String KEY_BOUND ="bound";

	public static String SDCARD_PICTURES_DIR = "/Pictures/";

	/**
	 * Action type codes run consecutively from 200 to 215, each distinct from the request codes
	 * above.
	 */
	public static int DEFAULT = 200; // 默认
	public static int DIV = 201; // 块
	public static int POST = 202; // post提交
	public static int INPUT = 203; // 输入框
	public static int DETAIL = 204; // 详情
	public static int LIST = 205; // 目录
	public static int MODAL = 206; // modal窗口
	public static int PHONE = 207; // 拨打电话
	public static int CHOOSE = 208; // 选择赋值
	public static int BACK = 209; // 带参数返回
	public static int WAP = 210; // 打开wap页面
	public static int OUTER = 211; // 打开外部浏览器
	public static int CONFIRM = 212; // 提示框

	public static int MAP = 213; // 选择地址
	public static int UPLOADIMAGE = 214; // 上传图片
	public static int MAPROUND = 215; // 选择地址 周边信息

	/**
	 * Back_Index starts at 0 and both flags start at false until a screen sets them.
	 */
	public static int Back_Index = 0; // 记录底部哪一项被点击
	public static boolean Back_refresh = false; // 是否刷新
	public static boolean Back_Top = false; // 是否返回到第一页
	
	
	public static String LogoutToken = "";//用于判断是否切换帐号
	public static int videoCurrentTime = 0;
	public static ActionEntity actionEntity = null;//列表项目点击事件
	public static String LineUnit;
	public static PopEntity popEntity = null;
	public static String UpImageId = "";

}
