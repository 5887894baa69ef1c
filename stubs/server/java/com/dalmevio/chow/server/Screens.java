/*
 * Part of the stand-in for the app's backend (see StubServer): the screen definitions and the record work behind them.
 */
package com.dalmevio.chow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalmevio.chow.server.StubServer.find;
import static com.dalmevio.chow.server.StubServer.obj;

/** Screen definitions and the record work behind them (lists, details, forms, exam, report, maps). */
class Screens {

    private final StubServer s;

    Screens(StubServer s) {
        this.s = s;
    }

    Object route(StubServer.Req r) throws IOException {
        switch (r.path) {
            case "/screen/home": {
                JSONObject home = mixedDef("工作台", "/screen/home/rows", obj(), false);
                home.getJSONObject("Navigation").put("limit_back", true); // a tab root: no back button
                return home;
            }
            case "/screen/home/rows": return homeRows(r);
            case "/screen/found": {
                JSONObject found = mixedDef("发现", "/found/list", obj(), false);
                found.getJSONObject("Navigation").put("limit_back", true); // a tab root too
                return found;
            }
            case "/found/list": return foundRows(r);
            case "/screen/list": return listDef(r);
            case "/list/rows": return listRows(r);
            case "/screen/mixed": return mixedDef("房源图文", "/mixed/rows", obj("kind", "house"), true);
            case "/mixed/rows": return mixedRows(r);
            case "/screen/detail": return detail(r);
            case "/screen/card": return card(r);
            case "/screen/tabdetail": return tabDetail(r);
            case "/screen/modal": return modal(r);
            case "/screen/pop": return pop(r);
            case "/screen/input": return input(r);
            case "/record/save": return save(r);
            case "/record/delete": return delete(r);
            case "/record/status": return status(r);
            case "/record/follow": return follow(r);
            case "/screen/exam": return exam();
            case "/exam/submit": return examSubmit(r);
            case "/screen/report": return report(r);
            case "/screen/sidebar": return sidebar();
            case "/screen/region": return region();
            case "/dict/rooms": return rooms(r);
            case "/dict/communities": return communities(r);
            case "/screen/mapsearch": return mapSearch();
            case "/map/markers": return markers(r);
            case "/screen/nearby": return nearby();
            case "/screen/trail": return trail(r);
            default: return s.env(1, "接口不存在：" + r.path, null);
        }
    }

    // ---------------------------------------------------------------- shared pieces

    static JSONObject nav(String title, Object rightBtn) {
        return obj("title", title, "background_color", "#1E88E5", "main_color", "#F2F2F2", "limit_back", false,
                "rightBtn", rightBtn);
    }

    static JSONObject act(String type, String uri, Object... kv) {
        JSONObject a = obj(kv);
        a.put("type", type);
        if (uri != null) {
            a.put("uri", uri);
        }
        return a;
    }

    static JSONObject text(String t, int size, String color, boolean bold, JSONObject action) {
        return obj("text", t, "font_size", size, "font_color", color, "font_bold", bold, "link", action != null,
                "action", action);
    }

    static JSONObject textItem(JSONObject... units) {
        return obj("type", "text", "units", JSON.toJSON(units));
    }

    /** A picker value comes back as plain text or as the picker's json; this takes the id out of it. */
    static String norm(String v) {
        v = v == null ? "" : v.trim();
        try {
            if (v.startsWith("[")) {
                JSONArray a = JSON.parseArray(v);
                return a.isEmpty() ? "" : norm(a.get(0) instanceof JSONObject ? a.getJSONObject(0).toJSONString() : a.getString(0));
            }
            if (v.startsWith("{")) {
                JSONObject o = JSON.parseObject(v);
                for (String k : new String[]{"id", "community_id", "key", "value"}) {
                    if (o.containsKey(k)) {
                        return o.getString(k);
                    }
                }
                return o.isEmpty() ? "" : String.valueOf(o.values().iterator().next());
            }
        } catch (Exception e) {
            return v;
        }
        return v;
    }

    /** A picker's shown text: array values joined with ",", objects by their value/name/label. */
    static String plain(String v) {
        v = v == null ? "" : v.trim();
        try {
            if (v.startsWith("[")) {
                StringBuilder sb = new StringBuilder();
                for (Object o : JSON.parseArray(v)) {
                    sb.append(sb.length() > 0 ? "," : "").append(plain(o instanceof JSONObject ? ((JSONObject) o).toJSONString() : String.valueOf(o)));
                }
                return sb.toString();
            }
            if (v.startsWith("{")) {
                JSONObject o = JSON.parseObject(v);
                for (String k : new String[]{"value", "name", "label", "text", "id"}) {
                    if (o.containsKey(k)) {
                        return o.getString(k);
                    }
                }
            }
        } catch (Exception e) {
            return v;
        }
        return v;
    }

    private JSONObject house(StubServer.Req r) {
        return find(s.kind("house"), norm(r.get("id")));
    }

    /** A house with the derived values the templates show. */
    private JSONObject row(JSONObject h) {
        JSONObject o = new JSONObject(true);
        o.putAll(h);
        JSONObject c = s.community(h.getString("community_id"));
        JSONObject agent = find(s.users, h.getString("agent_id"));
        o.put("community", c == null ? "" : c.getString("community"));
        o.put("agent", agent == null ? "" : agent.getString("username"));
        o.put("price_text", "租房".equals(h.getString("type")) ? h.getString("price") + "万/月" : h.getString("price") + "万");
        o.put("area_text", h.get("area") == null ? "" : h.getString("area") + "㎡");
        JSONArray imgs = h.getJSONArray("images");
        o.put("image", imgs == null || imgs.isEmpty() ? "" : imgs.getString(0));
        o.put("status:font_color", "在售".equals(h.getString("status")) ? "#43A047" : "#999999");
        o.remove("images");
        return o;
    }

    /** Whether the community lies in each level the cascader chose: [{key: district_id|region_id|community_id, value}]. */
    private boolean within(JSONArray place, String communityId) {
        Object c = communityValue(communityId);
        for (Object o : place) {
            JSONObject level = (JSONObject) o;
            if (!(c instanceof JSONObject) || !level.getString("value").equals(((JSONObject) c).getString(level.getString("key")))) {
                return false;
            }
        }
        return true;
    }

    /** Houses after the filters of a list request, sorted and counted. */
    private List<JSONObject> houses(StubServer.Req r) {
        List<JSONObject> out = new ArrayList<>();
        String kw = plain(r.get("kw")), cid = norm(r.get("community_id")), day = day(r.get("created"));
        JSONArray place = r.get("region").startsWith("[") ? JSON.parseArray(r.get("region")) : new JSONArray();
        if (r.get("region").startsWith("{")) { // the region picker's {district_id, region_id, ...}: the levels it chose
            for (Map.Entry<String, Object> e : JSON.parseObject(r.get("region")).entrySet()) {
                if (e.getKey().endsWith("_id") && !String.valueOf(e.getValue()).isEmpty()) {
                    place.add(obj("key", e.getKey(), "value", e.getValue()));
                }
            }
        }
        JSONObject price = r.get("price").startsWith("{") ? JSON.parseObject(r.get("price")) : new JSONObject();
        double min = num(price.getString("min"), -Double.MAX_VALUE), max = num(price.getString("max"), Double.MAX_VALUE);
        for (Object o : s.kind("house")) {
            JSONObject h = row((JSONObject) o);
            if ((kw.isEmpty() || (h.getString("title") + h.getString("community")).contains(kw))
                    && oneOf(r.get("type"), h.getString("type")) && oneOf(r.get("status"), h.getString("status"))
                    && oneOf(r.get("rooms"), h.getString("rooms")) && oneOf(r.get("agent_id"), h.getString("agent_id"))
                    && (cid.isEmpty() || cid.equals(h.getString("community_id")))
                    && h.getDoubleValue("price") >= min && h.getDoubleValue("price") <= max
                    && (day.isEmpty() || day.equals(day(h.getString("created"))))
                    && within(place, h.getString("community_id"))
                    && (r.get("mine").isEmpty() || r.user.getString("id").equals(h.getString("agent_id")))) {
                out.add(h);
            }
        }
        Comparator<JSONObject> c;
        switch (r.get("sort")) {
            case "price_asc": c = Comparator.comparingDouble(h -> h.getDoubleValue("price")); break;
            case "price_desc": c = Comparator.comparingDouble(h -> -h.getDoubleValue("price")); break;
            case "area_desc": c = Comparator.comparingDouble(h -> -h.getDoubleValue("area")); break;
            default: c = (a, b) -> b.getString("created").compareTo(a.getString("created"));
        }
        out.sort(c);
        return out;
    }

    /** Whether the field is one of the sent values (one value, or the JSON array a multiple choice sends); nothing sent takes all. */
    static boolean oneOf(String sent, String field) {
        String v = plain(sent);
        return v.isEmpty() || java.util.Arrays.asList(v.split(",")).contains(field);
    }

    /** The day of a date as yyyy-MM-dd, sent as 2027-2-13 or 2027-02-13 (a time after it is left out); "" for no date. */
    static String day(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(v == null ? "" : v.trim());
        return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : "";
    }

    static <T> List<T> page(List<T> all, StubServer.Req r) {
        int size = Math.max(1, parse(r.get("page_size"), 20));
        int page = Math.max(1, parse(r.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int parse(String v, int d) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return d;
        }
    }

    private static JSONArray sorts() {
        return JSON.parseArray("[{\"title\":\"最新发布\",\"value\":\"new\"},{\"title\":\"价格从低到高\",\"value\":\"price_asc\"},"
                + "{\"title\":\"价格从高到低\",\"value\":\"price_desc\"},{\"title\":\"面积从大到小\",\"value\":\"area_desc\"}]");
    }

    private static JSONArray searchBar() {
        return JSON.parseArray("[{\"id\":\"kw\",\"widget\":\"KeywordSearch\",\"placeholder\":\"搜索房源\"},"
                + "{\"id\":\"type\",\"widget\":\"SingleSelect\",\"placeholder\":\"类型\",\"select\":\"[\\\"二手房\\\",\\\"新房\\\",\\\"租房\\\"]\"},"
                + "{\"id\":\"community_id\",\"widget\":\"CommunitySelect\",\"placeholder\":\"小区\",\"name\":\"小区\"},"
                + "{\"id\":\"region\",\"widget\":\"cascader\",\"placeholder\":\"区域\",\"uri\":\"/screen/region\"}]");
    }

    // ---------------------------------------------------------------- lists

    private JSONObject mixedDef(String title, String uri, JSONObject uriParam, boolean frame) {
        JSONObject data = obj("uri", uri, "uri_param", uriParam, "page", 1, "page_size", 10, "is_frame", frame,
                "gap_left", frame ? 10 : 0, "gap_top", frame ? 10 : 0, "frame_background_color", "#FFFFFF",
                "frame_line_color", "#DDDDDD", "sort", frame ? sorts() : new JSONArray());
        JSONObject o = s.env(0, "", data);
        o.put("Navigation", nav(title, null));
        o.put("SearchBar", JSON.parseArray("[{\"id\":\"kw\",\"widget\":\"KeywordSearch\",\"placeholder\":\"搜索\"}]"));
        return o;
    }

    /** The home entries (one per screen and action type), filtered by the keyword and paged. */
    private Object homeRows(StubServer.Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.screens.getJSONArray("home")) {
            JSONObject e = (JSONObject) o;
            if ((e.getString("title") + e.getString("desc")).contains(r.get("kw").trim())) {
                all.add(e);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject e : page(all, r)) {
            JSONObject a = e.getJSONObject("action");
            JSONObject item = textItem(text(e.getString("title"), 16, "#333333", true, a), text(e.getString("desc"), 13, "#999999", false, a));
            item.put("action", a);
            rows.add(JSON.toJSON(new Object[]{item}));
        }
        return s.env(0, "", obj("data", rows, "no_data_desc", "没有匹配的功能"));
    }

    private Object listDef(StubServer.Req r) {
        String choose = r.get("choose");
        JSONObject uriParam = obj("kind", "house");
        for (String k : new String[]{"type", "community_id", "mine", "status"}) {
            if (!r.get(k).isEmpty()) {
                uriParam.put(k, k.endsWith("_id") ? norm(r.get(k)) : plain(r.get(k)));
            }
        }
        JSONObject click = choose.isEmpty() ? act("detail", "/screen/detail", "param", "[\"id\"]")
                : act("choose", null, "widget_id", choose, "show_value", "title", "param", "[\"id\",\"title\"]", "back_index", -1);
        JSONArray temple = JSON.parseArray("[{\"type\":\"image\",\"id\":\"image\",\"width\":90,\"height\":68,\"radius\":4},"
                + "{\"type\":\"text\",\"rows\":[{\"units\":[{\"id\":\"title\",\"font_size\":16,\"font_bold\":true}]},"
                + "{\"units\":[{\"id\":\"community\",\"font_size\":13,\"font_color\":\"#666666\"},{\"id\":\"rooms\",\"font_size\":13,\"font_color\":\"#666666\"},{\"id\":\"area_text\",\"font_size\":13,\"font_color\":\"#666666\"}]},"
                + "{\"units\":[{\"id\":\"price_text\",\"font_size\":15,\"font_color\":\"#E53935\"},{\"id\":\"status\",\"is_tag\":true,\"font_size\":12}]}]}]");
        JSONArray swipe = new JSONArray();
        swipe.add(obj("title", "编辑", "background_color", "#1E88E5", "action", act("input", "/screen/input", "param", "[\"id\"]")));
        swipe.add(obj("title", "删除", "action", act("confirm", "/record/delete", "param", "[\"id\"]", "msg", "确定删除这条房源？")));
        JSONObject data = obj("uri", "/list/rows", "uri_param", uriParam, "page_size", parse(r.get("per_page"), 10), "sort", sorts(),
                "temple", temple, "swipe", choose.isEmpty() ? swipe : null, "click", obj("action", click));
        JSONObject o = s.env(0, "", data);
        o.put("remind", false);
        o.put("Navigation", nav(choose.isEmpty() ? "房源列表" : "选择房源",
                obj("title", "新增", "action", act("input", "/screen/input", "uri_param", obj("kind", "house")))));
        o.put("SearchBar", r.get("bar").isEmpty() ? searchBar() : s.screens.getJSONObject("bars").get(r.get("bar")));
        return o;
    }

    private Object listRows(StubServer.Req r) {
        List<JSONObject> all = houses(r);
        return s.env(0, "", obj("data", page(all, r), "no_data_desc", "暂无房源",
                "view", JSON.parseArray("[{\"text\":\"共 " + all.size() + " 套房源\",\"font_size\":13,\"font_color\":\"#666666\"}]")));
    }

    private Object mixedRows(StubServer.Req r) {
        JSONArray rows = new JSONArray();
        for (JSONObject h : page(houses(r), r)) {
            JSONObject open = act("detail", "/screen/detail", "uri_param", obj("id", h.getString("id")));
            JSONArray items = new JSONArray();
            if (!h.getString("image").isEmpty()) {
                items.add(obj("type", "image", "height", 160, "images",
                        JSON.toJSON(new Object[]{obj("url", h.get("image"), "big_url", h.get("image"), "desc", h.get("title"), "action", open)})));
            }
            items.add(textItem(text(h.getString("title"), 16, "#333333", true, open)));
            items.add(textItem(text(h.getString("community") + "  " + h.getString("rooms") + "  " + h.getString("area_text"), 13, "#666666", false, null),
                    text(h.getString("price_text"), 15, "#E53935", true, null)));
            rows.add(items);
        }
        return s.env(0, "", obj("data", rows, "no_data_desc", "暂无房源"));
    }

    /** The posts /found/save stored, newest first: content, its pictures, time. */
    private Object foundRows(StubServer.Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.kind("found")) {
            if (((JSONObject) o).getString("content").contains(r.get("kw").trim())) {
                all.add(0, (JSONObject) o); // later stored first where the minute is the same
            }
        }
        all.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        JSONArray rows = new JSONArray();
        for (JSONObject p : page(all, r)) {
            JSONArray items = new JSONArray(), gallery = new JSONArray();
            items.add(textItem(text(p.getString("content"), 15, "#333333", false, null)));
            for (Object u : p.getJSONArray("images")) {
                gallery.add(obj("url", u));
            }
            if (!gallery.isEmpty()) {
                items.add(obj("type", "Gallery", "Gallery", gallery));
            }
            items.add(textItem(text(p.getString("created"), 12, "#999999", false, null)));
            rows.add(items);
        }
        return s.env(0, "", obj("data", rows, "no_data_desc", "暂无动态"));
    }

    // ---------------------------------------------------------------- details

    private JSONArray houseItems(JSONObject h0) {
        JSONObject h = row(h0);
        String id = h.getString("id");
        JSONArray items = new JSONArray();
        JSONArray imgs = h0.getJSONArray("images");
        if (imgs != null && !imgs.isEmpty()) {
            JSONArray images = new JSONArray();
            for (Object u : imgs) {
                images.add(obj("url", u, "big_url", u, "down_url", u, "desc", h.get("title")));
            }
            items.add(obj("type", "scrollImage", "height", 200, "images", images));
        }
        items.add(textItem(text(h.getString("title"), 18, "#333333", true, null)));
        items.add(textItem(text(h.getString("price_text"), 20, "#E53935", true, null), text(h.getString("status"), 13, h.getString("status:font_color"), false, null)));
        String[][] cells = {{"类型", "type"}, {"小区", "community"}, {"户型", "rooms"}, {"面积", "area_text"},
                {"负责人", "agent"}, {"电话", "tel"}, {"看房日期", "visit_date"}, {"发布时间", "created"}};
        JSONArray table = new JSONArray();
        for (int i = 0; i < cells.length; i += 2) {
            table.add(JSON.toJSON(new Object[]{obj("label", cells[i][0], "text", norm(h.getString(cells[i][1]))),
                    obj("label", cells[i + 1][0], "text", norm(h.getString(cells[i + 1][1])))}));
        }
        items.add(obj("type", "table", "table", table));
        items.add(obj("type", "textArea", "label", obj("text", "房源描述"), "textArea", obj("text", h.getString("desc"))));
        JSONObject c = s.community(h.getString("community_id"));
        JSONArray buttons = new JSONArray();
        buttons.add(obj("icon", "{base}/img/tel.png", "name", "电话", "action", act("phone", h.getString("tel"))));
        JSONObject agent = find(s.users, h.getString("agent_id"));
        if (agent != null) {
            buttons.add(obj("icon", "{base}/img/im.png", "name", "聊天", "action", act("im", null, "im_user", agent.get("im_user"))));
        }
        buttons.add(obj("icon", "{base}/img/share.png", "name", "分享", "action", act("share", null, "title", h.get("title"),
                "content", h.get("price_text") + " " + h.get("area_text"), "url", "{base}/files/about.html", "image", h.get("image"),
                "imageArray", imgs)));
        if (c != null) {
            buttons.add(obj("icon", "{base}/img/map.png", "name", "周边", "action", act("mapRound", null,
                    "latitude", c.getString("latitude"), "longitude", c.getString("longitude"))));
        }
        items.add(obj("type", "image_button", "button", buttons));
        for (Object o : s.kind("follow")) {
            JSONObject f = (JSONObject) o;
            if (id.equals(f.getString("house_id"))) {
                JSONObject u = find(s.users, f.getString("user_id"));
                items.add(textItem(text(f.getString("created") + " " + (u == null ? "" : u.getString("username")), 12, "#999999", false, null),
                        text(f.getString("content"), 14, "#333333", false, null)));
            }
        }
        return items;
    }

    private JSONObject detailEnvelope(String title, Object data, String id) {
        JSONObject o = s.env(0, "", data);
        o.put("Navigation", nav(title, obj("title", "分享", "action", act("share", null, "title", title, "url", "{base}/files/about.html"))));
        if (id != null) {
            JSONObject edit = act("input", "/screen/input", "uri_param", obj("kind", "house", "id", id));
            JSONObject sold = act("confirm", "/record/status", "uri_param", obj("id", id, "status", "已售"), "msg", "确定标记为已售？");
            JSONObject reply = act("reply", null, "place_hold", "输入跟进内容", "action", act("post", "/record/follow", "uri_param", obj("id", id)));
            o.put("BottomBar", JSON.toJSON(new Object[]{
                    obj("text", "编辑", "font_color", "#1E88E5", "action", edit),
                    obj("text", "写跟进", "font_color", "#1E88E5", "action", reply),
                    obj("text", "标记已售", "background_color", "#1E88E5", "font_color", "#FFFFFF", "action", sold)}));
            o.put("ToolBar", JSON.toJSON(new Object[]{obj("name", "截屏分享", "action", act("capScreen", null)),
                    obj("name", "复制编号", "action", act("ParseContent", null, "content", id)),
                    obj("name", "房源摘要", "action", act("modal", "/screen/modal", "uri_param", obj("id", id)))}));
        }
        return o;
    }

    private Object detail(StubServer.Req r) {
        JSONObject h = house(r);
        if (h == null) {
            return s.env(-1, "房源不存在", null);
        }
        return detailEnvelope(h.getString("title"), houseItems(h), h.getString("id"));
    }

    private Object card(StubServer.Req r) {
        JSONObject u = r.user;
        JSONArray items = new JSONArray();
        items.add(textItem(text(u.getString("username"), 20, "#333333", true, null)));
        items.add(obj("type", "table", "table", JSON.toJSON(new Object[]{
                JSON.toJSON(new Object[]{obj("label", "部门", "text", s.departmentName(u.getString("department_id")))}),
                JSON.toJSON(new Object[]{obj("label", "电话", "text", u.getString("tel"))})})));
        items.add(textItem(text("扫码查看名下房源", 14, "#1E88E5", false, act("list", "/screen/list", "uri_param", obj("kind", "house", "mine", "1")))));
        return detailEnvelope("我的名片", items, null);
    }

    private Object tabDetail(StubServer.Req r) {
        JSONObject h = house(r);
        if (h == null) {
            return s.env(-1, "房源不存在", null);
        }
        JSONArray gallery = new JSONArray();
        JSONArray imgs = h.getJSONArray("images");
        for (Object u : imgs == null ? new JSONArray() : imgs) {
            gallery.add(obj("url", u, "desc", h.get("title")));
        }
        JSONArray pics = new JSONArray();
        pics.add(gallery.isEmpty() ? textItem(text("暂无图片", 14, "#999999", false, null)) : obj("type", "Gallery", "Gallery", gallery));
        JSONArray tabs = new JSONArray();
        tabs.add(obj("title", "基本信息", "data", houseItems(h)));
        tabs.add(obj("title", "图片", "data", pics));
        JSONObject o = detailEnvelope(h.getString("title"), obj("tab", tabs), h.getString("id"));
        // 截屏分享 (capScreen) shoots DetailActivity's page only: not offered on the tabs
        o.getJSONArray("ToolBar").removeIf(b -> "capScreen".equals(((JSONObject) b).getJSONObject("action").getString("type")));
        return o;
    }

    private Object modal(StubServer.Req r) {
        JSONObject h = house(r);
        if (h == null) {
            return s.env(1, "房源不存在", null);
        }
        JSONObject w = row(h);
        JSONArray items = new JSONArray();
        items.add(textItem(text(w.getString("title"), 16, "#333333", true, null)));
        items.add(textItem(text(w.getString("community") + " " + w.getString("rooms") + " " + w.getString("area_text") + " " + w.getString("price_text"), 14, "#666666", false, null)));
        return s.env(0, "", obj("action", obj("modal", items)));
    }

    private Object pop(StubServer.Req r) {
        JSONObject h = house(r);
        if (h == null) {
            return s.env(1, "房源不存在", null);
        }
        JSONArray top = new JSONArray();
        top.add(textItem(text(h.getString("title"), 16, "#333333", true, null)));
        JSONArray bottom = new JSONArray();
        bottom.add(textItem(text("查看详情", 15, "#1E88E5", false, act("detail", "/screen/detail", "uri_param", obj("id", h.get("id"))))));
        return s.env(0, "", obj("height", 360, "topDetail", top, "data", houseItems(h), "bottomDetail", bottom));
    }

    // ---------------------------------------------------------------- forms

    private Object input(StubServer.Req r) {
        String kind = r.get("kind").isEmpty() ? "house" : r.get("kind");
        JSONObject rec = find(s.kind(kind), norm(r.get("id")));
        JSONArray rows = JSON.parseArray(s.screens.getJSONObject("forms").getJSONArray(kind).toJSONString());
        for (Object o : rows) {
            for (Object w : ((JSONObject) o).getJSONArray("widget")) {
                JSONObject wd = (JSONObject) w;
                Object v = rec == null ? null : rec.get(wd.getString("id"));
                if ("CommunitySelect".equals(wd.getString("widget")) && v != null) {
                    v = communityValue(String.valueOf(v));
                }
                if (v != null) {
                    wd.put("value", v instanceof JSON ? ((JSON) v).toJSONString() : String.valueOf(v));
                }
            }
        }
        JSONObject submit = act("post", "report".equals(kind) ? "/screen/report" : "/record/save",
                "uri_param", obj("kind", kind, "id", rec == null ? null : rec.getString("id")));
        if ("report".equals(kind)) {
            submit = act("report", "/screen/report");
        }
        rows.add(obj("title", " ", "widget", JSON.toJSON(new Object[]{obj("id", "submit", "widget", "Button",
                "value", "report".equals(kind) ? "查询" : "保存", "action", submit)})));
        JSONObject o = s.env(0, "", rows);
        o.put("remind", rec == null);
        o.put("Navigation", nav("report".equals(kind) ? "报表筛选" : "widget".equals(kind) ? "控件表单" : rec == null ? "新增房源" : "编辑房源", null));
        return o;
    }

    /** A community as the community picker answers it: {district, district_id, region, region_id, community, community_id}. */
    private Object communityValue(String id) {
        for (Object d : s.places) {
            JSONObject district = (JSONObject) d;
            for (Object g : district.getJSONArray("regions")) {
                JSONObject region = (JSONObject) g;
                JSONObject c = find(region.getJSONArray("communities"), id);
                if (c != null) {
                    return obj("district", district.get("district"), "district_id", district.get("id"), "region", region.get("region"),
                            "region_id", region.get("id"), "community", c.get("community"), "community_id", id);
                }
            }
        }
        return id;
    }

    /** Checks the required fields of the form, then stores or updates the record. */
    private Object save(StubServer.Req r) throws IOException {
        String kind = r.get("kind").isEmpty() ? "house" : r.get("kind");
        JSONArray form = s.screens.getJSONObject("forms").getJSONArray(kind);
        if (form == null) {
            return s.env(1, "未知的表单：" + kind, null);
        }
        JSONObject old = find(s.kind(kind), r.get("id"));
        JSONObject rec = new JSONObject(true);
        if (old != null) {
            rec.putAll(old);
        }
        for (Object o : form) {
            JSONObject row = (JSONObject) o;
            for (Object w : row.getJSONArray("widget")) {
                JSONObject wd = (JSONObject) w;
                String id = wd.getString("id");
                if (r.p.containsKey(id)) {
                    String v = r.get(id).trim();
                    boolean id_like = id.endsWith("_id");
                    String kindOf = wd.getString("widget");
                    Object val = id_like ? norm(v) : "double".equals(wd.getString("rule")) && !v.isEmpty() ? toNumber(v)
                            : kindOf.contains("Select") || kindOf.equals("SinglePicker") || kindOf.equals("Radio") ? plain(v) : v;
                    rec.put(id, val);
                }
                Object v = rec.get(id);
                if (wd.getBooleanValue("is_must") && (v == null || String.valueOf(v).trim().isEmpty())) {
                    return s.env(1, "请填写" + row.getString("title"), null);
                }
            }
        }
        if (rec.get("community_id") != null && s.community(rec.getString("community_id")) == null) {
            return s.env(1, "小区不存在", null);
        }
        // the pictures the form keeps come back as a JSON array of their addresses, the new ones as files
        JSONArray images = rec.getJSONArray("images") == null ? new JSONArray() : rec.getJSONArray("images");
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            images.add(s.keep(f.getValue(), r.fileNames.get(f.getKey())));
        }
        rec.put("images", images);
        if (old != null) {
            old.putAll(rec);
        } else {
            if (rec.getString("agent_id") == null || rec.getString("agent_id").isEmpty()) {
                rec.put("agent_id", r.user.getString("id"));
            }
            rec.putIfAbsent("status", "在售");
            s.add(kind, rec);
        }
        return s.env(0, "", obj("desc", "保存成功", "action", act("back", null, "back_index", -1, "refresh", true)));
    }

    private static Object toNumber(String v) {
        try {
            return new java.math.BigDecimal(v);
        } catch (Exception e) {
            return v;
        }
    }

    private Object delete(StubServer.Req r) {
        JSONObject h = house(r);
        if (h == null) {
            return s.env(1, "房源不存在", null);
        }
        s.kind("house").remove(h);
        return s.env(0, "", obj("desc", "已删除", "action", act("back", null, "back_index", 0, "refresh", true)));
    }

    private Object status(StubServer.Req r) {
        JSONObject h = house(r);
        if (h == null || !("在售".equals(r.get("status")) || "已售".equals(r.get("status")))) {
            return s.env(1, h == null ? "房源不存在" : "状态不正确", null);
        }
        h.put("status", r.get("status"));
        return s.env(0, "", obj("desc", "已标记为" + r.get("status"), "action", act("back", null, "back_index", 0, "refresh", true)));
    }

    private Object follow(StubServer.Req r) {
        String content = r.get("reply_content").isEmpty() ? r.get("content") : r.get("reply_content");
        if (house(r) == null || content.trim().isEmpty()) {
            return s.env(1, house(r) == null ? "房源不存在" : "请输入跟进内容", null);
        }
        s.add("follow", obj("house_id", norm(r.get("id")), "user_id", r.user.get("id"), "content", content.trim()));
        return s.env(0, "", obj("desc", "跟进已保存", "action", act("back", null, "back_index", 0, "refresh", true)));
    }

    // ---------------------------------------------------------------- exam + report

    private Object exam() {
        JSONObject e = s.screens.getJSONObject("exam");
        JSONArray qs = JSON.parseArray(e.getJSONArray("questions").toJSONString());
        for (Object q : qs) {
            ((JSONObject) q).remove("answer");
        }
        JSONObject o = s.env(0, "", obj("time", e.get("time"), "action", act("post", "/exam/submit"), "data", qs));
        o.put("Navigation", nav("业务考试", null));
        return o;
    }

    /** Grades {"exam":"{\"e1\":\"A\",...}"} against the answers in screens.json and keeps the result. */
    private Object examSubmit(StubServer.Req r) {
        JSONObject answers;
        try {
            answers = JSON.parseObject(r.get("exam"));
        } catch (Exception e) {
            answers = null;
        }
        if (answers == null) {
            return s.env(1, "没有收到答卷", null);
        }
        JSONArray qs = s.screens.getJSONObject("exam").getJSONArray("questions");
        int right = 0;
        for (Object o : qs) {
            JSONObject q = (JSONObject) o;
            String a = answers.getString("e" + q.getString("id"));
            if (a != null && sortChars(a).equalsIgnoreCase(sortChars(q.getString("answer")))) {
                right++;
            }
        }
        int score = right * 100 / qs.size();
        s.add("exam", obj("user_id", r.user.get("id"), "answers", answers, "score", score));
        return s.env(0, "", obj("desc", "交卷成功，得分 " + score + "（答对 " + right + "/" + qs.size() + "）",
                "action", act("back", null, "back_index", -1, "refresh", true)));
    }

    private static String sortChars(String v) {
        char[] c = v.replaceAll("[\\s,#;]", "").toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    /** Houses per agent and status, filtered by type / department. */
    private Object report(StubServer.Req r) {
        String type = plain(r.get("type")), dep = norm(r.get("department_id"));
        String[] statuses = {"在售", "已售"};
        JSONArray units = new JSONArray();
        for (String st : statuses) {
            units.add(obj("id", st, "text", st, "width", 80));
        }
        units.add(obj("id", "total", "text", "合计", "width", 80));
        Map<String, JSONArray> byDepartment = new LinkedHashMap<>();
        for (Object o : s.users) {
            JSONObject u = (JSONObject) o;
            if (!u.getString("company").equals(r.user.getString("company")) || (!dep.isEmpty() && !dep.equals(u.getString("department_id")))) {
                continue;
            }
            int[] n = new int[statuses.length + 1];
            for (Object x : s.kind("house")) {
                JSONObject h = (JSONObject) x;
                if (u.getString("id").equals(h.getString("agent_id")) && (type.isEmpty() || type.equals(h.getString("type")))) {
                    n[statuses.length]++;
                    for (int i = 0; i < statuses.length; i++) {
                        n[i] += statuses[i].equals(h.getString("status")) ? 1 : 0;
                    }
                }
            }
            JSONObject values = new JSONObject(true);
            for (int i = 0; i < n.length; i++) {
                values.put(units.getJSONObject(i).getString("id"), String.valueOf(n[i]));
            }
            byDepartment.computeIfAbsent(s.departmentName(u.getString("department_id")), k -> new JSONArray())
                    .add(obj("text", u.getString("username"), "data", values.toJSONString()));
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDepartment.entrySet()) {
            rows.add(obj("department", e.getKey(), "users", e.getValue()));
        }
        JSONObject data = obj("title", JSON.parseArray("[{\"text\":\"部门\",\"width\":90,\"rom_num\":1},{\"text\":\"经纪人\",\"width\":80,\"rom_num\":1}]"),
                "cols", JSON.toJSON(new Object[]{obj("title", type.isEmpty() ? "全部房源" : type, "units", units)}),
                "rows", rows, "action", act("input", "/screen/input", "uri_param", obj("kind", "report")));
        JSONObject o = s.env(0, "", data);
        o.put("Navigation", nav("房源报表", null));
        o.put("SearchBar", JSON.parseArray("[{\"id\":\"type\",\"widget\":\"SingleSelect\",\"placeholder\":\"类型\",\"select\":\"[\\\"二手房\\\",\\\"新房\\\",\\\"租房\\\"]\"},"
                + "{\"id\":\"department_id\",\"widget\":\"DepartmentSelect\",\"placeholder\":\"部门\"}]"));
        return o;
    }

    // ---------------------------------------------------------------- places

    private Object sidebar() {
        Map<String, JSONArray> byLetter = new java.util.TreeMap<>();
        for (Object d : s.places) {
            for (Object g : ((JSONObject) d).getJSONArray("regions")) {
                for (Object c : ((JSONObject) g).getJSONArray("communities")) {
                    JSONObject cm = (JSONObject) c;
                    String letter = cm.getString("spell").substring(0, 1).toUpperCase();
                    byLetter.computeIfAbsent(letter, k -> new JSONArray()).add(obj("title", cm.get("community"),
                            "action", act("list", "/screen/list", "uri_param", obj("kind", "house", "community_id", cm.get("id")))));
                }
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
            data.add(obj("key", e.getKey(), "value", e.getValue()));
        }
        JSONObject o = s.env(0, "", data);
        o.put("Navigation", nav("小区索引", null));
        return o;
    }

    /** District / region / community choices for the cascader picker. */
    private Object region() {
        JSONArray out = new JSONArray();
        for (Object d : s.places) {
            JSONObject dist = (JSONObject) d;
            JSONArray regs = new JSONArray();
            for (Object g : dist.getJSONArray("regions")) {
                JSONObject reg = (JSONObject) g;
                JSONArray cs = new JSONArray();
                for (Object c : reg.getJSONArray("communities")) {
                    cs.add(obj("key", "community_id", "value", ((JSONObject) c).get("id"), "label", ((JSONObject) c).get("community")));
                }
                regs.add(obj("key", "region_id", "value", reg.get("id"), "label", reg.get("region"), "children", cs));
            }
            out.add(obj("key", "district_id", "value", dist.get("id"), "label", dist.get("district"), "children", regs));
        }
        return s.env(0, "", obj("title", "选择区域", "data", out));
    }

    /** The blocks, units and rooms of the community (the room picker): {choose, select:[{block, block_id, unit:[{unit, unit_id, room_code}]}]}. */
    private Object rooms(StubServer.Req r) {
        JSONObject c = s.community(norm(r.get("community_id")));
        JSONArray blocks = c == null || c.getJSONArray("blocks") == null ? new JSONArray() : c.getJSONArray("blocks");
        return s.env(0, "", obj("choose", !blocks.isEmpty(), "select", blocks));
    }

    /** The communities whose name or spell holds the keyword (the keyword picker), as [{value, label}]. */
    private Object communities(StubServer.Req r) {
        JSONArray out = new JSONArray();
        for (Object d : s.places) {
            for (Object g : ((JSONObject) d).getJSONArray("regions")) {
                for (Object c : ((JSONObject) g).getJSONArray("communities")) {
                    JSONObject cm = (JSONObject) c;
                    if ((cm.getString("community") + cm.getString("spell")).contains(r.get("keyword").trim())) {
                        out.add(obj("value", cm.get("id"), "label", cm.get("community")));
                    }
                }
            }
        }
        return s.env(0, "", out);
    }

    private Object mapSearch() {
        JSONObject o = s.env(0, "", obj("uri", "/map/markers", "map", obj("zoom", 12, "latitude", 30.25, "longitude", 120.17)));
        o.put("Navigation", nav("地图找房", null));
        o.put("SearchBar", JSON.parseArray("[{\"id\":\"type\",\"widget\":\"SingleSelect\",\"placeholder\":\"类型\",\"select\":\"[\\\"二手房\\\",\\\"新房\\\",\\\"租房\\\"]\"}]"));
        return o;
    }

    /** Communities inside the visible bounds, with the count of houses on sale in each. */
    private Object markers(StubServer.Req r) {
        double minLat = num(r.get("min_latitude"), -90), maxLat = num(r.get("max_latitude"), 90);
        double minLng = num(r.get("min_longitude"), -180), maxLng = num(r.get("max_longitude"), 180);
        String type = plain(r.get("type"));
        JSONArray out = new JSONArray();
        for (Object d : s.places) {
            for (Object g : ((JSONObject) d).getJSONArray("regions")) {
                for (Object c : ((JSONObject) g).getJSONArray("communities")) {
                    JSONObject cm = (JSONObject) c;
                    double lat = cm.getDoubleValue("latitude"), lng = cm.getDoubleValue("longitude");
                    if (lat < Math.min(minLat, maxLat) || lat > Math.max(minLat, maxLat) || lng < Math.min(minLng, maxLng) || lng > Math.max(minLng, maxLng)) {
                        continue;
                    }
                    int n = 0;
                    for (Object x : s.kind("house")) {
                        JSONObject h = (JSONObject) x;
                        n += cm.getString("id").equals(h.getString("community_id")) && "在售".equals(h.getString("status"))
                                && (type.isEmpty() || type.equals(h.getString("type"))) ? 1 : 0;
                    }
                    out.add(obj("id", cm.get("id"), "name", cm.get("community"), "count", String.valueOf(n), "latitude", lat,
                            "longitude", lng, "zoom", 15, "action", act("list", "/screen/list", "uri_param", obj("kind", "house", "community_id", cm.get("id")))));
                }
            }
        }
        return s.env(0, "", out);
    }

    static double num(String v, double d) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return d;
        }
    }

    private Object nearby() {
        JSONArray out = new JSONArray();
        for (Object x : s.kind("house")) {
            JSONObject h = (JSONObject) x;
            JSONObject c = s.community(h.getString("community_id"));
            if (c != null && "在售".equals(h.getString("status"))) {
                out.add(obj("name", h.get("title"), "latitude", c.getString("latitude"), "longitude", c.getString("longitude"),
                        "action", act("detail", "/screen/detail", "uri_param", obj("id", h.get("id")))));
            }
        }
        JSONObject o = s.env(0, "", out);
        o.put("Navigation", nav("附近房源", null));
        return o;
    }

    /** The caller's own location posts, oldest first, with the distance from the previous point. */
    private Object trail(StubServer.Req r) {
        JSONArray out = new JSONArray();
        JSONObject prev = null;
        for (Object x : s.kind("location")) {
            JSONObject l = (JSONObject) x;
            if (!r.user.getString("id").equals(l.getString("user_id"))) {
                continue;
            }
            long len = prev == null ? 0 : Math.round(meters(prev, l));
            out.add(obj("address", l.get("address"), "desc", l.get("created"), "len", len + "米",
                    "latitude", l.getString("latitude"), "longitude", l.getString("longitude")));
            prev = l;
        }
        JSONObject o = s.env(0, "", out);
        o.put("Navigation", nav("我的轨迹", null));
        return o;
    }

    private static double meters(JSONObject a, JSONObject b) {
        double la1 = Math.toRadians(a.getDoubleValue("latitude")), la2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dl = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
