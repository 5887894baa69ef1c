/*
 * Builds one exam question page at a time as views created in code, and records each answer in a
 * caller-supplied map under the key "e" followed by the question id. The constructor seeds an
 * empty answer for every question. drawView renders the question's title, its options or text
 * fields, and the bottom buttons from drawBottomView. Those buttons replace the content of the
 * host layout with a freshly drawn neighbouring page, so the map is the only state that carries
 * over between pages. submitExam turns the non-empty answers into a JSON object string and hands
 * it to ActionUtil.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ExamActivity;
import com.dalmevio.chow.entity.ExamDataEntity;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamView {
	private Activity activity;
	private ExamEntity entity;
	/**
	 * Answer store shared with the caller. Single-choice answers are one letter, multi-choice
	 * answers are sorted letters joined by ";" (for example "A;C"), and text answers are the raw
	 * typed text. An empty string means unanswered.
	 */
	private Map mMap;
	/**
	 * Progress label, rewritten as "current/total" each time a page is drawn.
	 */
	private TextView textView;
	/**
	 * Host container; the navigation buttons clear it and add the next page, so only one page
	 * exists at a time.
	 */
	private LinearLayout layout;
	private int size;
	/**
	 * Option j is labelled and stored as letters[j], so the stored answers and the button labels
	 * share this one table.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * Usable content width in pixels: the screen width minus 40dp, set in the constructor and used
	 * to size option buttons and input fields.
	 */
	private int width = 0;

	public ExamView(Activity activity, ExamEntity entity, Map map,
			TextView textView, LinearLayout layout) {
		this.activity = activity;
		this.entity = entity;
		this.mMap = map;
		this.textView = textView;
		this.layout = layout;
		// Total question count, used for the progress label and to decide which bottom buttons
		// appear.
		size = entity.getData().size();
		textView.setText("1/" + size);
		WindowManager wm = activity.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		width -= DisplayUtil.dip2px(activity, 40);
		// Every id starts with "", so later map.get(...).toString() calls find a value and
		// mMap.size() > 0 holds for any non-empty exam. Duplicate ids share one key.
		for (int i = 0; i < entity.getData().size(); i++) {
			mMap.put("e" + entity.getData().get(i).getId(), "");
		}
	}

	/**
	 * Returns a fresh page for question i: a title row, a container whose content depends on
	 * data.getType(), and the bottom bar. Controls are pre-filled from the saved answer, so moving
	 * back to a page shows what was entered before.
	 */
	public View drawView(final ExamDataEntity data, final int i) {
		textView.setText((i + 1) + "/" + size);
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.removeAllViews();
		linearLayout.setGravity(Gravity.LEFT);
		linearLayout.setBackgroundResource(R.color.main_background);
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(lpl);

		// 标题部分
		LinearLayout layout_title = new LinearLayout(activity);
		layout_title.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_title.setLayoutParams(lp_title);
		layout_title.setOrientation(LinearLayout.HORIZONTAL);
		layout_title.removeAllViews();
		TextView tv_title = new TextView(activity);
		String typeTitle = "";
		if (data.getType().equals("SingleSelect")) {
			typeTitle = "(" + "单选" + ")";
		} else if (data.getType().equals("MultiSelect")) {
			typeTitle = "(" + "多选" + ")";
		} else if (data.getType().equals("Input")) {
			typeTitle = "(" + "填空" + ")";
		} else if (data.getType().equals("InputMore")) {
			typeTitle = "(" + "简答" + ")";
		}
		tv_title.setText(data.getTitle() + typeTitle);
		layout_title.addView(tv_title);
		linearLayout.addView(layout_title);

		// 具体内容
		String type = data.getType();
		LinearLayout layout_container = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_container = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_container.setMargins(0, DisplayUtil.dip2px(activity, 20), 0,
				DisplayUtil.dip2px(activity, 20));
		layout_container.setLayoutParams(lp_container);
		layout_container.setOrientation(LinearLayout.VERTICAL);
		layout_container.removeAllViews();
		List<String> selects = new ArrayList<String>();
		String jsonString = data.getSelect();
		// The option list arrives as a bracketed, comma-separated string. The outer characters are
		// dropped and the rest is split on commas, so "[\"x\",\"y\"]" becomes the two items
		// "\"x\"" and "\"y\"". A null, empty or "[]" value leaves no options.
		if (!IsNullOrEmpty.isEmpty(jsonString) && !jsonString.equals("[]")) {
			String content = jsonString.substring(1, jsonString.length() - 1);
			selects = Arrays.asList(content.split(","));
		}
		if (type.equals("SingleSelect")) {
			if (selects != null && selects.size() > 0) {
				for (int j = 0; j < selects.size(); j++) {
					final int finalJ = j;
					Button button = new Button(activity);
					LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Drops the first and last character of each item (the quotes), turning
					// "\"x\"" into x.
					String text = selects.get(j).substring(1,
							selects.get(j).length() - 1);
					float textWidth = DisplayUtil.getTextWidth(activity, text,
							14);
					int dpWidths = DisplayUtil
							.px2dip(activity, width - 30);
					// A label that fits on one line (narrower than roughly width minus 30px) gets
					// a fixed 45dp button. A longer label keeps wrap-content height so it can
					// wrap.
					if (textWidth < DisplayUtil.dip2px(activity, dpWidths)) {
						lp_button.height = DisplayUtil.dip2px(activity, 45);
					}
					lp_button.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					lp_button.setMargins(0, 10, 0, 10);
					button.setLayoutParams(lp_button);
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					button.setTextSize(14);
					button.setText("   " + letters[j] + ". " + text);
					button
							.setBackgroundResource(R.drawable.bg_border_exam);
					// Marks the button pressed when the saved single answer equals this option's
					// letter, restoring a choice made earlier.
					if (mMap != null
							&& mMap.size() > 0
							&& mMap.get(
									"e" + entity.getData().get(i).getId())
									.toString().equals(letters[j])) {
						button
								.setBackgroundResource(R.drawable.bg_border_exam_pressed);
					}
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resets every sibling in the option container to the unpressed
							// background before pressing the tapped one, so only one option looks
							// selected. The map then holds just this letter.
							LinearLayout layout_button = (LinearLayout) (v
									.getParent());
							for (int m = 0; m < layout_button.getChildCount(); m++) {
								layout_button.getChildAt(m)
										.setBackgroundResource(
												R.drawable.bg_border_exam);
							}
							mMap.put("e" + entity.getData().get(i).getId(),
									letters[finalJ]);
							v
									.setBackgroundResource(R.drawable.bg_border_exam_pressed);
						}
					});
					layout_container.addView(button);
				}
			}
		} else if (type.equals("MultiSelect")) {
			// Splits the saved "A;C"-style answer into letters for highlighting. An empty answer
			// splits into a single "" that matches no letter.
			List<String> mulList = new ArrayList<String>();
			if (mMap != null && mMap.size() > 0) {
				String mulSelect[] = mMap
						.get("e" + entity.getData().get(i).getId()).toString()
						.split(";");
				if (mulSelect != null && mulSelect.length > 0) {
					for (int l = 0; l < mulSelect.length; l++) {
						mulList.add(mulSelect[l]);
					}
				}
			}
			if (selects != null && selects.size() > 0) {
				for (int j = 0; j < selects.size(); j++) {
					final int finalJ = j;
					Button button = new Button(activity);
					LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					String text = selects.get(j).substring(1,
							selects.get(j).length() - 1);
					float textWidth = DisplayUtil.getTextWidth(activity, text,
							14);
					int dpWidths = DisplayUtil
							.px2dip(activity, width - 30);
					if (textWidth < DisplayUtil.dip2px(activity, dpWidths)) {
						lp_button.height = DisplayUtil.dip2px(activity, 45);
					}
					lp_button.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					lp_button.setMargins(0, 10, 0, 10);
					button.setLayoutParams(lp_button);
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					button
							.setBackgroundResource(R.drawable.bg_border_exam);
					if (mulList != null && mulList.size() > 0) {
						for (int k = 0; k < mulList.size(); k++) {
							if (mulList.get(k).equals(letters[j])) {
								button
										.setBackgroundResource(R.drawable.bg_border_exam_pressed);
							}
						}
					}
					button.setTextSize(14);
					button.setText("   " + letters[j] + ". "
							+ selects.get(j).substring(1,
									selects.get(j).length() - 1));
					// The tag starts as "true" when the button was drawn pressed from a saved
					// answer, so the first tap on such a button unpresses it as the map entry is
					// removed.
					button.setTag(mulList != null && mulList.contains(letters[j]) ? "true" : "false");
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Toggles the visual state from the tag alone. The map is updated
							// separately below from its own contents, and the two agree because
							// the tag starts from the same saved answer.
							if (v.getTag().toString().equals("true")) {
								v.setTag("false");
								v
										.setBackgroundResource(R.drawable.bg_border_exam);
							} else {
								v.setTag("true");
								v
										.setBackgroundResource(R.drawable.bg_border_exam_pressed);
							}
							// Re-reads the current answer from the map rather than using the list
							// built at draw time, because earlier taps on this page may have
							// changed it.
							List<String> mulList = new ArrayList<String>();
							if (mMap != null && mMap.size() > 0) {
								String value = mMap.get(
										"e" + entity.getData().get(i).getId())
										.toString();
								if (!IsNullOrEmpty.isEmpty(value)) {
									String mulSelect[] = mMap
											.get(
													"e"
															+ entity.getData()
																	.get(i)
																	.getId())
											.toString().split(";");
									if (mulSelect != null
											&& mulSelect.length > 0) {
										for (int l = 0; l < mulSelect.length; l++) {
											mulList.add(mulSelect[l]);
										}
									}
								} else {
									mulList = new ArrayList<String>();
								}
							}

							// With an existing selection, the tapped letter is removed if present,
							// otherwise appended. With no selection, the else branch stores the
							// tapped letter alone.
							if (mulList != null && mulList.size() > 0) {
								// Ends true only when the loop ran to the end without finding the
								// letter. A match removes it and breaks with false, so nothing is
								// added back.
								boolean no_exit = false;
								for (int k = 0; k < mulList.size(); k++) {
									if (mulList.get(k).equals(
											letters[finalJ])) {

										mulList.remove(k);
										no_exit = false;
										break;
									}
									no_exit = true;
								}
								if (no_exit) {
									mulList.add(letters[finalJ]);
								}
								// Sorts before joining so the stored value is order-independent.
								// For example, a saved "A;C" plus a tap on B becomes
								// ["A","C","B"], which is saved as "A;B;C". Removing the last
								// letter leaves an empty list, and "" is stored.
								if (mulList != null && mulList.size() > 0) {
									String[] array = mulList
											.toArray(new String[mulList.size()]);
									java.util.Arrays
											.sort(
													array,
													String.CASE_INSENSITIVE_ORDER);
									mulList = Arrays.asList(array);
									String content = "";
									for (int g = 0; g < mulList.size(); g++) {
										if (g == 0) {
											content = mulList.get(g);
										} else {
											content += ";" + mulList.get(g);
										}
									}
									mMap.put("e" + entity.getData().get(i)
											.getId(), content);
								} else {
									mMap.put("e" + entity.getData().get(i)
											.getId(), "");
								}

							} else {
								mMap.put("e" + entity.getData().get(i).getId(),
										letters[finalJ]);
							}
						}
					});
					layout_container.addView(button);
				}
			}

		} else if (type.equals("Input")) {
			LinearLayout layout_input = new LinearLayout(activity);
			LinearLayout.LayoutParams lp_input = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_input.height = DisplayUtil.dip2px(activity, 45);
			layout_input.setOrientation(LinearLayout.HORIZONTAL);
			layout_input.setLayoutParams(lp_input);
			layout_input.removeAllViews();
			final EditText editText = new EditText(activity);
			LinearLayout.LayoutParams lp_edit = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_edit.height = DisplayUtil.dip2px(activity, 45);
			if (mMap != null
					&& mMap.size() > 0
					&& !IsNullOrEmpty.isEmpty(mMap.get(
							"e" + entity.getData().get(i).getId()).toString())) {
				editText.setText(mMap.get(
						"e" + entity.getData().get(i).getId()).toString());
			}
			// The "number" rule allows digits only. Under "double", the decimal key is enabled
			// only while the text is non-empty and has no ".", which keeps out a leading dot and a
			// second dot.
			if (!IsNullOrEmpty.isEmpty(data.getRule())) {
				if (data.getRule().equals("number")) {
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else if (data.getRule().equals("double")) {
					String text = editText.getText().toString();
					if (text.contains(".") || text.length() == 0) {
						editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					} else {
						editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					}
				}
			}
			// tmp holds the text as it was before the latest change. digits is the set of
			// characters allowed to stay in a "double" field.
			editText.addTextChangedListener(new TextWatcher() {
				String tmp = "";
				String digits = ".0123456789";

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					tmp = s.toString();
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The input type is re-evaluated after every edit, so the decimal key
					// disappears as soon as a "." is typed and returns when it is deleted.
					if ("double".equals(data.getRule())) {
						String text = editText.getText().toString();
						if (text.contains(".") || text.length() == 0) {
							editText.setInputType(InputType.TYPE_CLASS_NUMBER);
						} else {
							editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
							String str = s.toString();
							// The setText below triggers this watcher again. beforeTextChanged
							// then records the current text, so once a filtering pass removes
							// nothing the nested call finds the same text and returns. The outer
							// call still writes the final text to the map.
							if (str.equals(tmp)) {
								return;
							}
							// 只保留数字和小数点
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < str.length(); i++) {
								if (digits.indexOf(str.charAt(i)) >= 0) {
									sb.append(str.charAt(i));
								}
							}
							// Keeps only digits and dots, puts the filtered text back, and moves
							// the cursor to the end, because setText would otherwise reset the
							// cursor.
							tmp = sb.toString();
							editText.setText(tmp);
							editText.setSelection(editText.getText().length());
						}
					}
					// Every edit is copied straight into the answer map, so no separate save step
					// is needed before navigating or submitting.
					mMap.put("e" + entity.getData().get(i).getId(), editText
							.getText().toString());
				}
			});
			// With a unit, the field's weight is the content width minus the unit's text width at
			// 16sp, and the unit label follows it in the same row. Without a unit, the field is
			// given the full content width.
			if (!IsNullOrEmpty.isEmpty(data.getUnit())) {
				int length = (int) DisplayUtil.getTextWidth(activity, data
						.getUnit(), 16);
				lp_edit.weight = width - length;
				editText.setLayoutParams(lp_edit);
				layout_input.addView(editText);
				TextView tv_unit = new TextView(activity);
				tv_unit.setText(data.getUnit());
				layout_input.addView(tv_unit);
			} else {
				lp_edit.width = width;
				editText.setLayoutParams(lp_edit);
				layout_input.addView(editText);
			}
			layout_container.addView(layout_input);
		} else if (type.equals("InputMore")) {
			LinearLayout layout_input = new LinearLayout(activity);
			LinearLayout.LayoutParams lp_input = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_input.height = DisplayUtil.dip2px(activity, 200);
			layout_input.setOrientation(LinearLayout.HORIZONTAL);
			layout_input.setLayoutParams(lp_input);
			layout_input.removeAllViews();
			final EditText editText = new EditText(activity);
			editText.setGravity(4);
			LinearLayout.LayoutParams lp_edit = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_edit.height = DisplayUtil.dip2px(activity, 200);
			if (mMap != null
					&& mMap.size() > 0
					&& !IsNullOrEmpty.isEmpty(mMap.get(
							"e" + entity.getData().get(i).getId()).toString())) {
				editText.setText(mMap.get(
						"e" + entity.getData().get(i).getId()).toString());
			}
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					mMap.put("e" + entity.getData().get(i).getId(), editText
							.getText().toString());
				}
			});
			// While the long-answer field has text to scroll, asks the parent not to intercept the
			// touch, so dragging scrolls the text instead of the surrounding container. The
			// request is lifted on ACTION_UP.
			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (canVerticalScroll(editText)) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						if (event.getAction() == MotionEvent.ACTION_UP) {
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
						}
					}
					// Returning false lets the EditText still handle the touch itself for focus,
					// cursor placement and scrolling.
					return false;
				}
			});
			lp_edit.width = width;
			editText.setLayoutParams(lp_edit);
			layout_input.addView(editText);
			layout_container.addView(layout_input);
		}
		linearLayout.addView(layout_container);
		// 底部操作按钮

		linearLayout.addView(drawBottomView(i));
		return linearLayout;
	}

	/**
	 * Compares the laid-out text height with the visible height inside the padding. For example,
	 * with 600px of text in a 400px view the difference is 200: scrollY 0 gives true because 0 <
	 * 199, and scrollY 199 gives true because 199 > 0.
	 */
	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight()
				- editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Text that exactly fills the view cannot scroll. When the text is shorter, the difference
		// is negative, and with scrollY 0 both tests below fail, so the result is also false.
		if (scrollDifference == 0) {
			return false;
		}

		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * Chooses the buttons from the position i. With several questions, the first page gets only
	 * "next", a middle page gets "last" and "next", and the final page gets "last" and "submit". A
	 * single-question exam gets only "submit".
	 */
	public View drawBottomView(final int i) {
		LinearLayout layout_bottom = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_bottom.height = DisplayUtil.dip2px(activity, 45);
		lp_bottom.gravity = Gravity.CENTER;
		layout_bottom.setLayoutParams(lp_bottom);
		layout_bottom.setOrientation(LinearLayout.HORIZONTAL);
		layout_bottom.setGravity(Gravity.CENTER);
		layout_bottom.removeAllViews();
		LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_button.width = DisplayUtil.dip2px(activity, 120);
		lp_button.height = DisplayUtil.dip2px(activity, 40);
		lp_button.gravity = Gravity.CENTER;
		if (size > 1) {
			if (i == 0) {
				Button button = new Button(activity);
				button.setText(activity.getResources().getString(R.string.next));
				button.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
				button.setTextColor(activity.getResources()
						.getColor(R.color.white));
				button.setLayoutParams(lp_button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Navigation rebuilds the target page from scratch through drawView.
						// Earlier answers reappear only because they were already written to mMap.
						layout.removeAllViews();
						layout.addView(drawView(entity.getData().get(i + 1),
								i + 1));
					}
				});
				layout_bottom.addView(button);
			} else {
				LinearLayout.LayoutParams lp_part = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp_part.height = DisplayUtil.dip2px(activity, 50);
				// Both halves share these params with weight 1, so they split the bar equally and
				// centre one button each.
				lp_part.weight = 1;
				lp_part.gravity = Gravity.CENTER;
				LinearLayout layout_part1 = new LinearLayout(activity);
				layout_part1.setOrientation(LinearLayout.HORIZONTAL);
				layout_part1.removeAllViews();
				layout_part1.setLayoutParams(lp_part);
				layout_part1.setGravity(Gravity.CENTER);
				Button button = new Button(activity);
				button.setText(activity.getResources().getString(R.string.last));
				button.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
				button.setTextColor(activity.getResources()
						.getColor(R.color.white));
				button.setLayoutParams(lp_button);
				layout_part1.addView(button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layout.removeAllViews();
						layout.addView(drawView(entity.getData().get(i - 1),
								i - 1));
					}
				});
				layout_bottom.addView(layout_part1);
				LinearLayout layout_part2 = new LinearLayout(activity);
				layout_part2.setOrientation(LinearLayout.HORIZONTAL);
				layout_part2.removeAllViews();
				layout_part2.setLayoutParams(lp_part);
				layout_part2.setGravity(Gravity.CENTER);
				Button button2 = new Button(activity);
				if (i == size - 1) {
					button2.setText(activity.getResources().getString(
							R.string.submit));
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							submitExam();
						}
					});
				} else {
					button2.setText(activity.getResources().getString(
							R.string.next));
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							layout.removeAllViews();
							layout.addView(drawView(entity.getData()
									.get(i + 1), i + 1));
						}
					});
				}
				button2
						.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
				button2.setTextColor(activity.getResources().getColor(
						R.color.white));
				button2.setLayoutParams(lp_button);
				layout_part2.addView(button2);
				layout_bottom.addView(layout_part2);
			}
		} else {

			Button button = new Button(activity);
			button.setText(activity.getResources().getString(R.string.submit));
			button.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
			button.setTextColor(activity.getResources().getColor(R.color.white));
			button.setLayoutParams(lp_button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitExam();
				}
			});
			layout_bottom.addView(button);

		}

		return layout_bottom;
	}

	/**
	 * Stops the exam timer first, then sends the answers using the exam entity's action through
	 * ActionUtil.
	 */
	public void submitExam() {
		ExamActivity.stopTimer();
		String str_exam = "{";
		if (mMap != null && mMap.size() > 0) {
			Iterator it = mMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) it
						.next();
				// Unanswered questions (empty values) are left out. Each answer is escaped before
				// quoting, so typed quotes or newlines do not break the string.
				if (!IsNullOrEmpty.isEmpty(entry.getValue())) {
					str_exam += "\"" + entry.getKey() + "\":\""
							+ escapeJson(entry.getValue()) + "\",";
				}
			}
			// Replaces the trailing comma with "}". For example, e5="A;C" and e6="" give
			// {"e5":"A;C"}. Key order follows the map's iterator.
			str_exam = str_exam.substring(0, str_exam.length() - 1) + "}";
		}
		Map<String, String> map = new HashMap<String, String>();
		// When every answer is empty, only the "{" was appended, and the substring turns it into
		// "}". This replaces that result with an empty object.
		if (str_exam.equals("}")) {
			str_exam = "{ }";
		}
		map.put("exam", str_exam);
		ActionUtil actionUtil = new ActionUtil(activity, entity
				.getAction(), null, null, map, null);
		actionUtil.ActionClick();
	}

	// 转义答案中的特殊字符，保证拼出的 JSON 合法
	private static String escapeJson(String value) {
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

}
