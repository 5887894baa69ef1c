/*
 * Holds the settings of one action as plain fields with getters and setters and no logic of its
 * own. The action field can nest a further ActionEntity, and photos, data, tels, imageArray and
 * house_types carry lists. Being Serializable, it can be written through Java serialization when
 * every object it references is serializable too.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActionEntity
 * @Description: 动作实体类
 */
public class ActionEntity implements Serializable, ParserEntity {
    /**
     * Every field starts at its Java default (null, 0 or false) until a setter fills it; no getter
     * substitutes a fallback.
     */
    private String type;
    private String uri;
    private String msg;
    private String param;
    private String show_value;
    private String uri_param;
    private String title;
    private String latitude;
    private String longitude;
    private String select;
    private String image;
    private String url;
    private String content;
    private String im_user;
    /**
     * width, water_pos and image_width are ints, so an unset value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int width;
    private int water_pos;
    private boolean refresh;
    private String water_url;
    private String water_tm;
    /**
     * Written by both setLocation and setIsLocation, which are interchangeable.
     */
    private boolean isLocation;
    private boolean post;
    private String defaults;
    /**
     * Nested action of the same type, so actions can chain; null ends the chain.
     */
    private ActionEntity action;
    private String place_hold;
    private String widget_id;
    private String background_image_url;
    private boolean forbid_album;
    /**
     * Serializing this entity needs PhotosEntity and the elements of data to be serializable as
     * well.
     */
    private List<PhotosEntity> photos;
    private boolean no_cut;
    private String call_back;
    /**
     * Declared as ArrayList, which is itself serializable, unlike the List fields whose runtime
     * type decides.
     */
    private ArrayList<String> imageArray;
    private String modalImage;
    private boolean is_more;
    private ArrayList<String> tels;
    /**
     * Has package access, unlike the other fields, so classes in this package can read it without
     * the getter.
     */
    List<ActionDataEntity> data;
    /**
     * Read through isMust and written through setMust, whose name drops the "is" prefix.
     */
    private boolean isMust;
    private int image_width;

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    public boolean is_more() {
        return is_more;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * entity; the same holds for every list getter here.
     */
    public ArrayList<String> getTels() {
        return tels;
    }

    /**
     * Keeps the passed reference, so a later change to the caller's list changes this entity too.
     */
    public void setTels(ArrayList<String> tels) {
        this.tels = tels;
    }

    public String getModalImage() {
        return modalImage;
    }

    public void setModalImage(String modalImage) {
        this.modalImage = modalImage;
    }

    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

    public String getCall_back() {
        return call_back;
    }

    public void setCall_back(String call_back) {
        this.call_back = call_back;
    }

    public boolean isNo_cut() {
        return no_cut;
    }

    public void setNo_cut(boolean no_cut) {
        this.no_cut = no_cut;
    }

    /**
     * house_types and back_index sit among the methods but are ordinary fields with the same
     * defaults, null and 0.
     */
    private List<String> house_types;

    private int back_index;

    public void setLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public List<PhotosEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosEntity> photos) {
        this.photos = photos;
    }

    public boolean isForbid_album() {
        return forbid_album;
    }

    public void setForbid_album(boolean forbid_album) {
        this.forbid_album = forbid_album;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public String getWidget_id() {
        return widget_id;
    }

    public void setWidget_id(String widget_id) {
        this.widget_id = widget_id;
    }

    public String getPlace_hold() {
        return place_hold;
    }

    public void setPlace_hold(String place_hold) {
        this.place_hold = place_hold;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    /**
     * 获取是否需要定位的值
     *
     * @return true false
     */
    public boolean isLocation() {
        return isLocation;
    }

    /**
     * Writes the same isLocation field as setLocation; isLocation reads it for both.
     */
    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    /**
     * 获取水印图片时间
     *
     * @return
     */
    public String getWater_tm() {
        return water_tm;
    }

    public void setWater_tm(String water_tm) {
        this.water_tm = water_tm;
    }

    /**
     * 获取水印图片的Url
     *
     * @return
     */
    public String getWater_url() {
        return water_url;
    }

    public void setWater_url(String water_url) {
        this.water_url = water_url;
    }

    /**
     * 获取水印图片的位置
     *
     * @return
     */
    public int getWater_pos() {
        return water_pos;
    }

    public void setWater_pos(int water_pos) {
        this.water_pos = water_pos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getIm_user() {
        return im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public String getShow_value() {
        return show_value;
    }

    public void setShow_value(String show_value) {
        this.show_value = show_value;
    }

    public int getBack_index() {
        return back_index;
    }

    public void setBack_index(int back_index) {
        this.back_index = back_index;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public List<String> getHouse_types() {
        return house_types;
    }

    public void setHouse_types(List<String> house_types) {
        this.house_types = house_types;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null when no data was set, so callers must check before iterating.
     */
    public List<ActionDataEntity> getData() {
        return data;
    }

    /**
     * Stores the list as passed, null included.
     */
    public void setData(List<ActionDataEntity> data) {
        this.data = data;
    }
}
