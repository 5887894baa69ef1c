/*
 * Shows a KCalendar month view and lets the user choose one day, kept in date as "year-month-day".
 * It opens on the year and month passed in the intent, or on the calendar's own current month when
 * both are empty. The selected day is highlighted. Confirm returns date with result code
 * Global.CALENDAR_RESULT, together with the calendarId, position, Jposition and name extras it
 * received. Back finishes without setting a result.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.view.KCalendar;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends Activity {

	LinearLayout ll_back, ll_calendar;
	TextView tv_title, tv_right;
	private String lyear, lmonth;

	/**
	 * Set to the opening month's calendar day in initCalendar, and replaced only by a click on a
	 * day of the shown month.
	 */
	String date = null;//选中的日期，格式为 年-月-日
	private String saveId;//返回cal_id
	private String Idposition;
	private String Jposition;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calendar);

		initView();
		initCalendar();
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(Global.KEY_CALENDAR, date);
				intent.putExtra("saveId", saveId);
				intent.putExtra("position", Idposition);
				intent.putExtra("Jposition", Jposition);
				intent.putExtra("name", name);
				setResult(Global.CALENDAR_RESULT, intent);
				finish();
			}
		});
	}

	/**
	 * Tints the four arrow views, binds the title bar and reads every extra that is later echoed
	 * back on confirm.
	 */
	private void initView() {
		DrawableUtil.tintDrawable((View) findViewById(R.id.tv_calendar_last_year));
		DrawableUtil.tintDrawable((View) findViewById(R.id.tv_calendar_last_month));
		DrawableUtil.tintDrawable((View) findViewById(R.id.tv_calendar_next_month));
		DrawableUtil.tintDrawable((View) findViewById(R.id.tv_calendar_next_year));
		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		tv_title.setText(this.getResources().getString(R.string.calendar));
		tv_right.setText(this.getResources().getString(R.string.confirm));
		Intent intent = getIntent();
		lyear = intent.getStringExtra(Global.KEY_CALENDAR_YEAR);
		lmonth = intent.getStringExtra(Global.KEY_CALENDAR_MONTH);
		saveId = intent.getStringExtra("calendarId");
		Idposition = this.getIntent().getStringExtra("position");
		Jposition = this.getIntent().getStringExtra("Jposition");
		name = this.getIntent().getStringExtra("name");

	}
	
	private void initCalendar()	{
		final TextView popupwindow_calendar_month=(TextView) findViewById(R.id.popupwindow_calendar_month);
		final KCalendar calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		date = null;
		// Both extras must be non-empty to use them; the day always comes from
		// calendar.getCalendarDay().
		if (!lyear.equals("")&&!lmonth.equals("")) {
			popupwindow_calendar_month.setText(lyear + "年" + lmonth + "月");
			calendar.showCalendar(
					Integer.parseInt(lyear),
					Integer.parseInt(lmonth));
			date = lyear + "-" + lmonth + "-"+ calendar.getCalendarDay();
		} else {
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"+ calendar.getCalendarMonth() + "月");
			date = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth() + "-"+ calendar.getCalendarDay();
		}
		
			// Year and month are parsed back out of date, using the text before the first '-' and
			// between the first and last '-'. The calendar is redrawn for them and the default day
			// is highlighted.
			if(date != null){ 
			      final int years= Integer.parseInt(date.substring(0, date.indexOf("-")));//年
			      final int  month= Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));//月
			      popupwindow_calendar_month.setText( years+ "年" +month + "月");
			      calendar.showCalendar( years,month);
			      calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);//标出默认选中的日期
			}
		

		// An empty list, so no days are marked.
		List<String> list = new ArrayList<String>();
		// 设置标记列表
				calendar.addMarks(list, 0);

		// 监听所选中的日期
				calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

				// A click on a cell from the previous month turns the page instead of selecting.
				// With month 5 shown, month 4 gives 5 - 4 = 1; with month 1 shown, month 12 gives
				// 1 - 12 = -11.
				if (calendar.getCalendarMonth() - month == 1//跨一个月
						|| calendar.getCalendarMonth() - month == -11) {//跨年
					calendar.lastMonth();
				} else if (month - calendar.getCalendarMonth() == 1 //跨一个月
						|| month - calendar.getCalendarMonth() == -11) {//跨年
					calendar.nextMonth();
				} else {
					// Only a day in the shown month clears the old highlight and becomes the new
					// date.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					date = dateFormat;//最后返回
				}
			}
		});

		//监听当前月份变化
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			// Keeps the heading in step with every page change, including those from the buttons
			// and from clicks on neighbouring months.
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");
           
			}

		});
		
		//上月监听按钮
        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.lastMonth();

			}

		});

		//下月监听按钮
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.nextMonth();
			}

		});

		//上年监听按钮
		RelativeLayout popupwindow_calendar_last_year = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_year);
		popupwindow_calendar_last_year.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.lastYear();
			}

		});

	//下年监听按钮
		RelativeLayout popupwindow_calendar_next_year = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_year);
		popupwindow_calendar_next_year.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.nextYear();
			}

		});
	}

}
