/*
 * Builds the four areas of a report table from ReportDataEntity as nested LinearLayouts of
 * bordered TextView cells. Header areas use headerRows cell heights, which become 2 when any
 * column has units, so the title and column-header areas line up. Both bottom areas walk each
 * department's users(r) in the same order, one row per user, so each data row sits beside its
 * user. Widths are dp, and 0 falls back to 80.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ReportDataColsEntity;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportDataTitleEntity;
import com.dalmevio.chow.entity.ReportRowsEntity;
import com.dalmevio.chow.entity.ReportRowsUserEntity;
import com.dalmevio.chow.entity.ReportUnitsEntity;
import com.dalmevio.chow.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表四个区域的表格：左上标题、右上列头（列标题+单元）、左下行头（部门+人员）、右下数据。
 * 每个人员占一行，数据格取人员 data（JSON 对象）中对应列单元 id 的值。宽度单位 dp，缺省 80。
 */
public class ReportView {
	private Activity activity;
	private ReportDataEntity entity;
	private int cellHeight;
	/**
	 * Stays 1 unless the constructor finds a column with units, making room for the title and
	 * units rows.
	 */
	private int headerRows = 1;

	public ReportView(Activity activity, ReportDataEntity entity) {
		this.activity = activity;
		this.entity = entity;
		cellHeight = DisplayUtil.dip2px(activity, 40);
		if (entity.getCols() != null) {
			for (ReportDataColsEntity col : entity.getCols()) {
				if (col.getUnits() != null) {
					headerRows = 2;
				}
			}
		}
	}

	/** 左上：标题 */
	public View LeftTopView(List<ReportDataTitleEntity> titles) {
		LinearLayout layout = row();
		if (titles != null) {
			for (ReportDataTitleEntity t : titles) {
				// Each title spans the full header height so it lines up with the two-level column
				// headers.
				layout.addView(cell(t.getText(), t.getWidth(), headerRows, t.getFont_color(), t.getBack_ground()));
			}
		}
		return layout;
	}

	/** 右上：列标题，下面一行是它的单元 */
	public View RightTopView(List<ReportDataColsEntity> cols) {
		LinearLayout layout = row();
		if (cols != null) {
			for (ReportDataColsEntity col : cols) {
				if (col.getUnits() == null) {
					// A column with no units is a single cell across both header rows at the
					// default 80dp width.
					layout.addView(cell(col.getTitle(), 0, headerRows, col.getFont_color(), col.getBack_ground()));
					continue;
				}
				LinearLayout column = new LinearLayout(activity);
				column.setOrientation(LinearLayout.VERTICAL);
				LinearLayout units = row();
				int width = 0;
				for (ReportUnitsEntity unit : col.getUnits()) {
					// Sums the same widths cell will use, so the column title spans its units
					// exactly, e.g. units of 60 and 0 give 60 + 80 = 140dp.
					width += unit.getWidth() > 0 ? unit.getWidth() : 80;
					units.addView(cell(unit.getText(), unit.getWidth(), 1, unit.getFont_color(), unit.getBack_ground()));
				}
				column.addView(cell(col.getTitle(), width, 1, col.getFont_color(), col.getBack_ground()));
				column.addView(units);
				layout.addView(column);
			}
		}
		return layout;
	}

	/** 左下：部门（跨其人员行）和人员 */
	public View LeftBottomView(List<ReportRowsEntity> rows) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (rows != null) {
			for (ReportRowsEntity r : rows) {
				List<ReportRowsUserEntity> users = users(r);
				LinearLayout line = row();
				// The department cell is users.size() cells tall, spanning the rows of its users;
				// its width comes from the first title.
				line.addView(cell(r.getDepartment(), titleWidth(0), users.size(), r.getFont_color(), r.getBack_ground()));
				// The user column is drawn only when there are at least two titles, at the second
				// title's width.
				if (titleCount() > 1) {
					LinearLayout column = new LinearLayout(activity);
					column.setOrientation(LinearLayout.VERTICAL);
					for (ReportRowsUserEntity u : users) {
						column.addView(cell(u.getText(), titleWidth(1), 1, u.getFont_color(), u.getBack_ground()));
					}
					line.addView(column);
				}
				layout.addView(line);
			}
		}
		return layout;
	}

	/** 右下：每个人员一行，按列单元 id 取 data 中的值 */
	public View RightBottomView() throws JSONException {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (entity.getRows() == null) {
			return layout;
		}
		for (ReportRowsEntity r : entity.getRows()) {
			for (ReportRowsUserEntity u : users(r)) {
				String data = u.getData();
				// Missing data becomes an empty object, so optString yields "" for each unit;
				// malformed JSON throws JSONException out of this method.
				JSONObject values = data == null || data.length() == 0 ? new JSONObject() : new JSONObject(data);
				LinearLayout line = row();
				if (entity.getCols() != null) {
					for (ReportDataColsEntity col : entity.getCols()) {
						if (col.getUnits() == null) {
							// Keeps the column's width in the data area with one blank cell,
							// matching its header cell.
							line.addView(cell("", 0, 1, u.getFont_color(), u.getBack_ground()));
							continue;
						}
						for (ReportUnitsEntity unit : col.getUnits()) {
							line.addView(cell(values.optString(unit.getId()), unit.getWidth(), 1, u.getFont_color(), u.getBack_ground()));
						}
					}
				}
				layout.addView(line);
			}
		}
		return layout;
	}

	/** 没有人员的行按一行空人员画，使四个区域行数一致 */
	private List<ReportRowsUserEntity> users(ReportRowsEntity r) {
		// Gives at least one row per department, so the department cell and the data rows still
		// line up when it has no users.
		List<ReportRowsUserEntity> users = r.getUsers();
		if (users == null || users.isEmpty()) {
			users = new ArrayList<ReportRowsUserEntity>();
			ReportRowsUserEntity blank = new ReportRowsUserEntity();
			blank.setText("");
			blank.setData("");
			// The blank row takes the department's background colour.
			blank.setBack_ground(r.getBack_ground());
			users.add(blank);
		}
		return users;
	}

	private int titleCount() {
		return entity.getTitle() == null ? 0 : entity.getTitle().size();
	}

	private int titleWidth(int i) {
		// A missing title gives 0, which cell draws at the 80dp default.
		return i < titleCount() ? entity.getTitle().get(i).getWidth() : 0;
	}

	private LinearLayout row() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

	/** 带边框的单元格，width 为 dp（0 取 80），高度为 rows 个单元高 */
	private TextView cell(String text, int width, int rows, String fontColor, String background) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(4, 0, 4, 0);
		textView.setTextColor(DetailView.color(fontColor, activity.getResources().getColor(R.color.font_text)));
		GradientDrawable border = new GradientDrawable();
		border.setColor(DetailView.color(background, 0xFFFAFAFA));
		// A 1px border on every cell, in the lineColor resource.
		border.setStroke(1, activity.getResources().getColor(R.color.lineColor));
		textView.setBackgroundDrawable(border);
		textView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(activity, width > 0 ? width : 80),
				cellHeight * Math.max(rows, 1)));
		return textView;
	}
}
