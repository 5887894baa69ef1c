/*
 * Serializable description of one detail item whose type string selects how DetailView draws it.
 * The object is wide: most fields are filled positionally by a single large constructor and read
 * through getters. A trailing group of fields is filled only through setters. Several fields nest
 * further DetailDataEntity lists, so one item can contain whole sub-layouts.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 详情项(DetailView按type绘制)
 */
public class DetailDataEntity implements Serializable {
	/**
	 * Fields from progress through no_line are assigned only by the constructor. Several of them,
	 * such as progress, uri, v_align and page, have no accessor here.
	 */
	private String progress;
	private String type;
	private int font_size;
	/**
	 * Longitude and latitude are kept as Strings, so any numeric use needs parsing first.
	 */
	private String longitude;
	private String latitude;
	private String text;
	private boolean has_line;
	private List<ImageEntity> images;
	private List<ImageEntity> scrollimages;
	private List<UnitsEntity> units;
	/**
	 * The outer list holds groups and each inner list holds TableEntity items. The same
	 * list-of-lists shape is used by block, temples, hlists, mixedData and tabContentList.
	 */
	private List<List<TableEntity>> table;
	private ActionEntity action; // map/icon/video
	private String uri;
	private int width;
	private int height;
	private boolean circular;
	private String background_color;
	private String gap;
	private String gap_color;
	/**
	 * Each inner list of BlockEntity forms one group of blocks, and the outer list orders those
	 * groups.
	 */
	private List<List<BlockEntity>> block;
	private List<ButtonEntity> button;
	private String font_color;
	private String v_align;
	private String align;
	private int gap_size;
	private LabelEntity label;
	private TextAreaEntity textArea;
	private List<List<TempleEntity>> temples; // list 的 temple..temple5
	private String data; // list 的行数据
	private List<TestViewEntity> input;
	private String url;
	private List<DetailTextEntity> texts;
	/**
	 * Numeric fields such as start, rowMax, rowAvg, rowHeight, num, page and page_size are
	 * primitive ints, so an absent value reads as 0.
	 */
	private int start;
	private String title;
	private ActionEntity imageTextAction; // action(任意type)
	private ActionEntity click;
	private int rowMax;
	private int rowAvg;
	private int rowHeight;
	private List<String> cols;
	private List<LineDataEntity> rowData;
	/**
	 * rate is the only double field, so it keeps fractional values, e.g. 0.75, that the int fields
	 * would truncate.
	 */
	private double rate;
	private int image_width;
	private List<RadioDataEntity> radioData;
	private boolean is_mul;
	/**
	 * id is a plain String with no uniqueness checks in this class.
	 */
	private String id;
	private String gap_background_color;
	/**
	 * Nested items of the same type let one entry hold a list of child detail items. The field
	 * name starts with a capital letter, unlike its neighbours.
	 */
	private List<DetailDataEntity> DetailData;
	private int num;
	private List<RadioDataEntity> detailImageRadio;
	private String background_url;
	/**
	 * Custom rows use DefineRowEntity, which can itself carry a WidgetEntity.
	 */
	private List<DefineRowEntity> defineRow;
	private int left_right_blank_width;
	private String line_color;
	private List<List<TempleEntity>> hlists; // horizontalRollList 模板
	private ActionEntity hclick;
	private String hdata;
	private int internal; // interval
	private int checked_num;
	private int img_width;
	private int img_height;
	private List<GalleryEntity> gallery;
	private int page;
	private int page_size;
	private int gap_left;
	private int gap_top;
	private boolean is_frame;
	private String frame_background_color;
	private String frame_line_color;
	/**
	 * mixedData nests groups of DetailDataEntity, so a parsed tree can be arbitrarily deep.
	 */
	private List<List<DetailDataEntity>> mixedData;
	private int left_width;
	private boolean no_line;
	private List<Map<String,Object>> strMaps; // horizontalRollList 的行数据
	/**
	 * The tab fields, strMaps, font_color_on, time and ispage are not constructor parameters and
	 * stay null, 0 or false until their setters run.
	 */
	private List<String> tabTitleList;
	/**
	 * Boxed Integers, so entries may be null, unlike the primitive int fields.
	 */
	private List<Integer> tabContentHeight;
	private List<List<DetailDataEntity>> tabContentList;
	private String font_color_on;
	private int time;
	private boolean ispage;

	/**
	 * Every parameter is copied into the field of the same name, in declaration order. Many
	 * neighbouring parameters share a type, such as String or int, so two swapped arguments still
	 * compile. Adding a field means changing both the parameter list and every caller.
	 */
	public DetailDataEntity(String progress, String type, int font_size, String longitude, String latitude, String text, boolean has_line, List<ImageEntity> images, List<ImageEntity> scrollimages, List<UnitsEntity> units, List<List<TableEntity>> table, ActionEntity action, String uri, int width, int height, boolean circular, String background_color, String gap, String gap_color, List<List<BlockEntity>> block, List<ButtonEntity> button, String font_color, String v_align, String align, int gap_size, LabelEntity label, TextAreaEntity textArea, List<List<TempleEntity>> temples, String data, List<TestViewEntity> input, String url, List<DetailTextEntity> texts, int start, String title, ActionEntity imageTextAction, ActionEntity click, int rowMax, int rowAvg, int rowHeight, List<String> cols, List<LineDataEntity> rowData, double rate, int image_width, List<RadioDataEntity> radioData, boolean is_mul, String id, String gap_background_color, List<DetailDataEntity> DetailData, int num, List<RadioDataEntity> detailImageRadio, String background_url, List<DefineRowEntity> defineRow, int left_right_blank_width, String line_color, List<List<TempleEntity>> hlists, ActionEntity hclick, String hdata, int internal, int checked_num, int img_width, int img_height, List<GalleryEntity> gallery, int page, int page_size, int gap_left, int gap_top, boolean is_frame, String frame_background_color, String frame_line_color, List<List<DetailDataEntity>> mixedData, int left_width, boolean no_line) {
		this.progress = progress;
		this.type = type;
		this.font_size = font_size;
		this.longitude = longitude;
		this.latitude = latitude;
		this.text = text;
		this.has_line = has_line;
		this.images = images;
		this.scrollimages = scrollimages;
		this.units = units;
		this.table = table;
		this.action = action;
		this.uri = uri;
		this.width = width;
		this.height = height;
		this.circular = circular;
		this.background_color = background_color;
		this.gap = gap;
		this.gap_color = gap_color;
		this.block = block;
		this.button = button;
		this.font_color = font_color;
		this.v_align = v_align;
		this.align = align;
		this.gap_size = gap_size;
		this.label = label;
		this.textArea = textArea;
		this.temples = temples;
		this.data = data;
		this.input = input;
		this.url = url;
		this.texts = texts;
		this.start = start;
		this.title = title;
		this.imageTextAction = imageTextAction;
		this.click = click;
		this.rowMax = rowMax;
		this.rowAvg = rowAvg;
		this.rowHeight = rowHeight;
		this.cols = cols;
		this.rowData = rowData;
		this.rate = rate;
		this.image_width = image_width;
		this.radioData = radioData;
		this.is_mul = is_mul;
		this.id = id;
		this.gap_background_color = gap_background_color;
		// The constructor stores the caller's list references as given.
		this.DetailData = DetailData;
		this.num = num;
		this.detailImageRadio = detailImageRadio;
		this.background_url = background_url;
		this.defineRow = defineRow;
		this.left_right_blank_width = left_right_blank_width;
		this.line_color = line_color;
		this.hlists = hlists;
		this.hclick = hclick;
		this.hdata = hdata;
		this.internal = internal;
		this.checked_num = checked_num;
		this.img_width = img_width;
		this.img_height = img_height;
		this.gallery = gallery;
		this.page = page;
		this.page_size = page_size;
		this.gap_left = gap_left;
		this.gap_top = gap_top;
		this.is_frame = is_frame;
		this.frame_background_color = frame_background_color;
		this.frame_line_color = frame_line_color;
		this.mixedData = mixedData;
		this.left_width = left_width;
		this.no_line = no_line;
	}

	public String getType() {
		return type;
	}

	public int getFont_size() {
		return font_size;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getText() {
		return text;
	}

	public boolean isHas_line() {
		return has_line;
	}

	public List<ImageEntity> getImages() {
		return images;
	}

	public List<UnitsEntity> getUnits() {
		return units;
	}

	public List<List<TableEntity>> getTable() {
		return table;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getBackground_color() {
		return background_color;
	}

	public String getGap() {
		return gap;
	}

	public String getGap_color() {
		return gap_color;
	}

	public List<List<BlockEntity>> getBlock() {
		return block;
	}

	public List<ButtonEntity> getButton() {
		return button;
	}

	public String getFont_color() {
		return font_color;
	}

	public String getAlign() {
		return align;
	}

	public int getGap_size() {
		return gap_size;
	}

	public LabelEntity getLabel() {
		return label;
	}

	public TextAreaEntity getTextArea() {
		return textArea;
	}

	public List<List<TempleEntity>> getTemples() {
		return temples;
	}

	public String getData() {
		return data;
	}

	public List<TestViewEntity> getInput() {
		return input;
	}

	public String getUrl() {
		return url;
	}

	public List<DetailTextEntity> getTexts() {
		return texts;
	}

	public String getTitle() {
		return title;
	}

	public ActionEntity getImageTextAction() {
		return imageTextAction;
	}

	public ActionEntity getClick() {
		return click;
	}

	public int getRowMax() {
		return rowMax;
	}

	public int getRowAvg() {
		return rowAvg;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public List<String> getCols() {
		return cols;
	}

	public List<LineDataEntity> getRowData() {
		return rowData;
	}

	public double getRate() {
		return rate;
	}

	public int getImage_width() {
		return image_width;
	}

	public List<RadioDataEntity> getRadioData() {
		return radioData;
	}

	/**
	 * The accessor pair for is_mul is named isIs_mul, following the same pattern as isIs_frame and
	 * isNo_line.
	 */
	public boolean isIs_mul() {
		return is_mul;
	}

	public String getId() {
		return id;
	}

	public String getGap_background_color() {
		return gap_background_color;
	}

	public List<DetailDataEntity> getDetailData() {
		return DetailData;
	}

	public int getNum() {
		return num;
	}

	public List<RadioDataEntity> getDetailImageRadio() {
		return detailImageRadio;
	}

	public String getBackground_url() {
		return background_url;
	}

	public List<DefineRowEntity> getDefineRow() {
		return defineRow;
	}

	public int getLeft_right_blank_width() {
		return left_right_blank_width;
	}

	public String getLine_color() {
		return line_color;
	}

	public List<List<TempleEntity>> getHlists() {
		return hlists;
	}

	public ActionEntity getHclick() {
		return hclick;
	}

	/**
	 * Returns the field named internal, which is what the class exposes for this value.
	 */
	public int getInternal() {
		return internal;
	}

	public int getChecked_num() {
		return checked_num;
	}

	public int getImg_width() {
		return img_width;
	}

	public int getImg_height() {
		return img_height;
	}

	public List<GalleryEntity> getGallery() {
		return gallery;
	}

	public int getGap_left() {
		return gap_left;
	}

	public int getGap_top() {
		return gap_top;
	}

	public boolean isIs_frame() {
		return is_frame;
	}

	public String getFrame_background_color() {
		return frame_background_color;
	}

	public String getFrame_line_color() {
		return frame_line_color;
	}

	public List<List<DetailDataEntity>> getMixedData() {
		return mixedData;
	}

	public int getLeft_width() {
		return left_width;
	}

	public boolean isNo_line() {
		return no_line;
	}

	/**
	 * Returns the stored list reference, so changes made through it are seen by every holder of
	 * this entity.
	 */
	public List<Map<String,Object>> getStrMaps() {
		return strMaps;
	}

	/**
	 * strMaps is filled only through this setter, never through the constructor.
	 */
	public void setStrMaps(List<Map<String,Object>> strMaps) {
		this.strMaps = strMaps;
	}

	public List<String> getTabTitleList() {
		return tabTitleList;
	}

	/**
	 * The three tab setters are separate calls, and nothing here keeps the lengths of the three
	 * lists in step.
	 */
	public void setTabTitleList(List<String> tabTitleList) {
		this.tabTitleList = tabTitleList;
	}

	public List<Integer> getTabContentHeight() {
		return tabContentHeight;
	}

	public void setTabContentHeight(List<Integer> tabContentHeight) {
		this.tabContentHeight = tabContentHeight;
	}

	public List<List<DetailDataEntity>> getTabContentList() {
		return tabContentList;
	}

	public void setTabContentList(List<List<DetailDataEntity>> tabContentList) {
		this.tabContentList = tabContentList;
	}

	public String getFont_color_on() {
		return font_color_on;
	}

	public void setFont_color_on(String font_color_on) {
		this.font_color_on = font_color_on;
	}

	public int getTime() {
		return time;
	}

	/**
	 * time is a primitive int that stays 0 unless this setter is called.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public boolean isIspage() {
		return ispage;
	}

	/**
	 * ispage defaults to false, and its getter is named isIspage.
	 */
	public void setIspage(boolean ispage) {
		this.ispage = ispage;
	}
}
