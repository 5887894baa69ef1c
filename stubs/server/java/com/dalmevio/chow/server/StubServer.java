/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that answers every call the app
 * makes (company lookup, logins, me data, dictionaries, screen definitions, record lists, forms, uploads, files)
 * in the shapes util/JsonPaser and the screens read, working from the JSON files in stubs/server/data
 * (system property chow.data) plus the changes made while it runs (kept in memory; uploads go to chow.uploads).
 */
package com.dalmevio.chow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    static final String KEY = "dalmevio";
    private static StubServer running;

    final HttpServer http;
    final File dataDir;
    final File uploadDir;
    JSONArray companies, users, places;
    JSONObject dict, screens, records;
    final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> user id
    final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // "user|device" or tel -> code
    final Map<String, String> captchas = new ConcurrentHashMap<>(); // udid -> code
    static final Map<String, String> outbox = new ConcurrentHashMap<>(); // phone or udid -> last code "sent" to it
    final Random random = new Random();
    final Screens screenBuilder = new Screens(this);
    int serial = 100;

    /** One request: its parameters (query + form/multipart fields), uploaded files and the caller. */
    static class Req {
        HttpExchange ex;
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JSONObject user;
        String base;
        boolean signedIn; // a sign-in in this request gave a new token

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    StubServer(int port) throws IOException {
        dataDir = new File(System.getProperty("chow.data", "stubs/server/data"));
        uploadDir = new File(System.getProperty("chow.uploads",
                new File(System.getProperty("java.io.tmpdir"), "chow-stub-uploads").getPath()));
        uploadDir.mkdirs();
        companies = JSON.parseArray(read("companies.json"));
        users = JSON.parseArray(read("users.json"));
        places = JSON.parseArray(read("places.json"));
        dict = JSON.parseObject(read("dict.json"), Feature.OrderedField);
        screens = JSON.parseObject(read("screens.json"), Feature.OrderedField);
        records = JSON.parseObject(read("records.json"), Feature.OrderedField);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Starts a server on the port (0 picks a free one); tests use this in-process. */
    public static synchronized StubServer start(int port) throws IOException {
        stop();
        running = new StubServer(port);
        running.http.start();
        System.out.println("[stub] listening on http://127.0.0.1:" + running.getPort() + " data=" + running.dataDir);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            ((java.util.concurrent.ExecutorService) running.http.getExecutor()).shutdownNow();
            running = null;
        }
    }

    /** The last code the stand-in "sent" (SMS to a phone number, captcha to a device id), as the person would read it. */
    public static String lastCodeSentTo(String to) {
        return outbox.get(to);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        Req r = parse(ex);
        String path = r.path;
        if (path.startsWith("/files/")) {
            File f = fileFor(path.substring(7));
            if (f == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, mime(f.getName()), Files.readAllBytes(f.toPath()));
            }
            return;
        }
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path.substring(5).replace(".png", ""), 320, 200, 40));
            return;
        }
        if (path.equals("/phone/captcha")) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            captchas.put(r.get("udid"), code);
            System.out.println("[captcha] " + r.get("udid") + " -> " + code);
            outbox.put(r.get("udid"), code);
            send(ex, 200, "image/png", png(code, 120, 44, 28));
            return;
        }
        Object reply;
        switch (path) {
            case "/company/base_uri": reply = companyUri(r); break;
            case "/user/login": reply = login(r, false); break;
            case "/user/sms_login": reply = login(r, true); break;
            case "/phone/send_sms": reply = sendSms(r); break;
            case "/phone/login": reply = phoneLogin(r); break;
            default:
                String t = r.get("token");
                String uid = t.isEmpty() ? null : tokens.get(t);
                r.user = uid == null ? null : find(users, uid);
                reply = r.user == null ? env(-999, "登录已失效，请重新登录", null) : route(r);
        }
        // only a signed-in user can fetch the dictionaries: a token still valid, or one a sign-in just gave
        if (reply instanceof JSONObject && (tokens.containsKey(r.get("token")) || r.signedIn)) {
            ((JSONObject) reply).put("version", dict.getJSONObject("version"));
        }
        String json = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                .replace("{base}", r.base);
        System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " " + r.p.keySet() + " -> "
                + (json.length() > 160 ? json.substring(0, 160) + "..." : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private Object route(Req r) throws IOException {
        switch (r.path) {
            case "/user/logout": tokens.remove(r.get("token")); return env(0, "", obj("desc", "已退出登录"));
            case "/user/me": return me(r);
            case "/user/save": return saveUser(r, false);
            case "/user/avatar": return saveUser(r, true);
            case "/dict/area": return env(0, "", obj("data", area()));
            case "/dict/config": return env(0, "", dict.getJSONArray("config"));
            case "/dict/department": return env(0, "", department(r));
            case "/data/location": return addLocation(r);
            case "/data/checkin": return checkin(r);
            case "/qrcode/scan": return scan(r);
            case "/upload/signname": return signName(r);
            case "/found/upload_uri": return env(0, "", obj("uri", "{base}/upload/found"));
            case "/found/save": return foundSave(r);
            default:
                if (r.path.startsWith("/upload/")) {
                    return upload(r);
                }
                return screenBuilder.route(r);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // values the app appends unencoded
            return s;
        }
    }

    /** Splits a multipart body: text parts become parameters, file parts are kept by field name. */
    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    String key = r.files.containsKey(name) ? name + "#" + r.files.size() : name;
                    r.files.put(key, content);
                    r.fileNames.put(key, fileName);
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private File fileFor(String name) {
        if (name.contains("..") || name.contains("/")) {
            return null;
        }
        File f = new File(uploadDir, name);
        if (!f.isFile()) {
            f = new File(new File(dataDir, "files"), name);
        }
        return f.isFile() ? f : null;
    }

    private static String mime(String n) {
        String e = n.substring(n.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": return "text/html; charset=utf-8";
            case "pdf": return "application/pdf";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "amr": return "audio/amr";
            default: return "application/octet-stream";
        }
    }

    /** Draws text on a coloured PNG: captcha codes and the placeholder pictures of the records. */
    static byte[] png(String text, int w, int h, int size) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1E88E5 ^ (text.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        g.drawString(text, (w - g.getFontMetrics().stringWidth(text)) / 2, (h + size) / 2 - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** The envelope CodeException reads; handle adds the dictionary versions to a signed-in user's reply. */
    JSONObject env(int code, String desc, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("desc", desc);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.put((String) kv[i], kv[i + 1]);
            }
        }
        return o;
    }

    static JSONObject find(JSONArray a, String id) {
        if (a != null && id != null) {
            for (int i = 0; i < a.size(); i++) {
                if (id.equals(a.getJSONObject(i).getString("id"))) {
                    return a.getJSONObject(i);
                }
            }
        }
        return null;
    }

    JSONArray kind(String kind) {
        JSONArray a = records.getJSONArray(kind);
        if (a == null) {
            a = new JSONArray();
            records.put(kind, a);
        }
        return a;
    }

    synchronized JSONObject add(String kind, JSONObject rec) {
        rec.put("id", kind.charAt(0) + String.valueOf(++serial));
        rec.put("created", now());
        kind(kind).add(rec);
        return rec;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an uploaded file and gives back its address on this server. */
    String keep(byte[] data, String fileName) throws IOException {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = UUID.randomUUID().toString().substring(0, 8) + ext.toLowerCase();
        Files.write(new File(uploadDir, name).toPath(), data);
        return "{base}/files/" + name;
    }

    JSONObject community(String id) {
        for (Object d : places) {
            for (Object g : ((JSONObject) d).getJSONArray("regions")) {
                JSONObject c = find(((JSONObject) g).getJSONArray("communities"), id);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    String departmentName(String id) {
        JSONObject d = find(dict.getJSONArray("departments"), id);
        return d == null ? "" : d.getString("department");
    }

    // ---------------------------------------------------------------- account

    private Object companyUri(Req r) {
        JSONObject c = company(r.get("server_code"));
        return c == null ? env(1, "公司编码不存在", null) : env(0, "", obj("uri", r.base));
    }

    private JSONObject company(String code) {
        for (int i = 0; i < companies.size(); i++) {
            if (companies.getJSONObject(i).getString("code").equalsIgnoreCase(code.trim())) {
                return companies.getJSONObject(i);
            }
        }
        return null;
    }

    /** Password login; a device the user has not used before must confirm with an SMS code first. */
    private Object login(Req r, boolean sms) {
        JSONObject u = null;
        for (int i = 0; i < users.size(); i++) {
            JSONObject x = users.getJSONObject(i);
            if (x.getString("company").equalsIgnoreCase(r.get("server_code").trim())
                    && x.getString("user_name").equals(r.get("user_name"))) {
                u = x;
            }
        }
        String expect = u == null ? null : sha1(sha1(u.getString("password")) + r.get("time") + KEY);
        if (expect == null || !expect.equalsIgnoreCase(r.get("pass_word"))) {
            return env(1, "用户名或密码错误", null);
        }
        String device = r.get("device_id");
        JSONArray devices = u.getJSONArray("devices");
        String key = u.getString("id") + "|" + device;
        if (sms) {
            if (!r.get("sms_code").equals(smsCodes.get(key))) {
                return env(1, "验证码错误", null);
            }
            smsCodes.remove(key);
            devices.add(device);
        } else if (!devices.contains(device)) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            smsCodes.put(key, code);
            System.out.println("[sms] to " + u.getString("tel") + ": 登录验证码 " + code);
            outbox.put(u.getString("tel"), code);
            return env(0, "", obj("status", "verify", "desc", "新设备登录，验证码已发送到" + u.getString("tel")));
        }
        return env(0, "", session(r, u, obj("status", "pass")));
    }

    private JSONObject session(Req r, JSONObject u, JSONObject into) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.signedIn = true;
        tokens.put(token, u.getString("id"));
        into.put("token", token);
        into.put("im_app_key", dict.getString("im_app_key"));
        into.put("im_user", u.getString("im_user"));
        return into;
    }

    private JSONObject byTel(String tel) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("tel").equals(tel)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** Checks the picture code (by udid when sent, else any code drawn) and "sends" an SMS code. */
    private Object sendSms(Req r) {
        String code = r.get("code");
        if (code.isEmpty() || !code.equals(captchas.get(r.get("udid")))) {
            return env(1, "图片验证码错误", null);
        }
        captchas.remove(r.get("udid"));
        if (byTel(r.get("tel")) == null) {
            return env(1, "该手机号未注册", null);
        }
        String sms = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(r.get("tel"), sms);
        System.out.println("[sms] to " + r.get("tel") + ": 登录验证码 " + sms);
        outbox.put(r.get("tel"), sms);
        return env(0, "", null);
    }

    private Object phoneLogin(Req r) {
        JSONObject u = byTel(r.get("tel"));
        if (u == null || r.get("sms").isEmpty() || !r.get("sms").equals(smsCodes.get(r.get("tel")))) {
            return env(1, "短信验证码错误", null);
        }
        smsCodes.remove(r.get("tel"));
        JSONObject login = session(r, u, obj("im_username", u.getString("username"), "im_avatar", u.getString("head_image")));
        return env(0, "", obj("action", obj("type", "back", "back_index", -1, "refresh", true), "loginAction", login));
    }

    // ---------------------------------------------------------------- me + dictionaries

    private Object me(Req r) {
        JSONObject u = r.user;
        JSONArray menu = new JSONArray();
        for (Object o : screens.getJSONArray("me_menu")) {
            JSONObject m = (JSONObject) o;
            menu.add(obj("icon", m.get("icon"), "units", JSON.parseArray("[{\"text\":\"" + m.getString("text")
                    + "\",\"font_size\":16}]"), "action", m.get("action")));
        }
        JSONObject c = company(u.getString("company"));
        return env(0, "", obj("head_image", u.getString("head_image"), "username", u.getString("username"),
                "tel", u.getString("tel"), "department", departmentName(u.getString("department_id")),
                "company", c == null ? "" : c.getString("name"), "gender", u.getString("gender"),
                "left_tab", screens.get("left_tab"), "menu", menu));
    }

    /** Saves name/gender and the avatar (part image_file); the avatar is served back as head_image. */
    private Object saveUser(Req r, boolean avatarOnly) throws IOException {
        JSONObject u = r.user;
        if (!avatarOnly) {
            if (r.p.containsKey("username") && r.get("username").trim().isEmpty()) {
                return env(1, "昵称不能为空", null);
            }
            if (!r.get("username").isEmpty()) {
                u.put("username", r.get("username"));
            }
            if (!r.get("gender").isEmpty()) {
                u.put("gender", r.get("gender"));
            }
        }
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            u.put("head_image", keep(f.getValue(), r.fileNames.get(f.getKey())));
        }
        if (avatarOnly && r.files.isEmpty()) {
            return env(1, "没有收到头像文件", null);
        }
        JSONObject version = dict.getJSONObject("version"); // the staff list changed: the app fetches it again
        version.put("department", String.valueOf(version.getIntValue("department") + 1));
        return env(0, "", avatarOnly ? obj("desc", "头像已更新", "action", obj("type", "refreshView"))
                : obj("desc", "保存成功"));
    }

    /** The district tree in the shape DistrictEntity takes. */
    JSONArray area() {
        JSONArray out = new JSONArray();
        for (Object d : places) {
            JSONObject dist = (JSONObject) d;
            JSONArray regions = new JSONArray();
            for (Object g : dist.getJSONArray("regions")) {
                JSONObject reg = (JSONObject) g;
                JSONArray comms = new JSONArray();
                for (Object c : reg.getJSONArray("communities")) {
                    JSONObject cm = (JSONObject) c;
                    comms.add(obj("id", cm.get("id"), "community", cm.get("community"), "region_id", reg.get("id"),
                            "if_start", "1", "spell", cm.get("spell")));
                }
                regions.add(obj("id", reg.get("id"), "district_id", dist.get("id"), "region", reg.get("region"),
                        "relevance_community", comms));
            }
            out.add(obj("id", dist.get("id"), "district", dist.get("district"), "relevance_region", regions));
        }
        return out;
    }

    private Object department(Req r) {
        JSONArray staff = new JSONArray();
        for (Object o : users) {
            JSONObject u = (JSONObject) o;
            if (u.getString("company").equals(r.user.getString("company"))) {
                staff.add(obj("id", u.get("id"), "department_id", u.get("department_id"), "username", u.get("username"),
                        "tel", u.get("tel"), "avatar", u.get("head_image"), "im_user", u.get("im_user")));
            }
        }
        return obj("department_start", dict.get("department_start"), "department", dict.get("departments"), "user", staff);
    }

    private Object addLocation(Req r) {
        if (r.get("latitude").isEmpty() || r.get("longitude").isEmpty()) {
            return env(1, "缺少经纬度", null);
        }
        add("location", obj("user_id", r.user.get("id"), "latitude", r.get("latitude"), "longitude", r.get("longitude"),
                "address", r.get("address")));
        return env(0, "", null);
    }

    private Object checkin(Req r) {
        add("checkin", obj("user_id", r.user.get("id"), "latitude", r.get("latitude"), "longitude", r.get("longitude"),
                "address", r.get("address"), "wifi", r.get("eall_wifi")));
        return env(0, "", obj("desc", "签到成功 " + now(), "action", obj("type", "back", "back_index", 0, "refresh", true)));
    }

    /** 报名: the action's fields (name, tel) as a form post, kept as a "sign" record of the house. */
    private Object signName(Req r) {
        if (r.get("name").trim().isEmpty() || r.get("tel").trim().isEmpty()) {
            return env(1, "请填写姓名和电话", null);
        }
        JSONObject sign = add("sign", obj("house_id", r.get("id"), "user_id", r.user.get("id"), "name", r.get("name").trim(),
                "tel", r.get("tel").trim()));
        return env(0, "", obj("desc", "报名成功：" + sign.get("name") + " " + sign.get("tel"),
                "action", obj("type", "back", "back_index", -1)));
    }

    /** A scanned code names a record ("h1" or "house:h1"); the answer opens it. */
    private Object scan(Req r) {
        String code = r.get("code").trim();
        String id = code.contains(":") ? code.substring(code.indexOf(':') + 1) : code;
        if (find(kind("house"), id) == null) {
            return env(1, "未识别的二维码：" + code, null);
        }
        return env(0, "", obj("action", obj("type", "detail", "uri", "/screen/detail", "uri_param", obj("id", id))));
    }

    private Object foundSave(Req r) {
        if (r.get("content").trim().isEmpty()) {
            return env(1, "请输入内容", null);
        }
        JSONArray images = new JSONArray(); // the picture addresses, comma-joined
        for (String url : r.get("image_json").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        add("found", obj("user_id", r.user.get("id"), "content", r.get("content"), "images", images));
        return env(0, "", obj("desc", "发布成功"));
    }

    /**
     * Every upload address: with file parts the files are kept (and, with an "id", added to that house's
     * images or videos); without files it answers the direct-upload ticket (data.uri + data.param).
     */
    private Object upload(Req r) throws IOException {
        if (r.files.isEmpty()) {
            JSONObject param = obj("token", r.get("token"), "id", r.get("id"), "type", r.get("type"));
            return env(0, "", obj("uri", "{base}/upload/file", "param", param));
        }
        JSONObject house = find(kind("house"), r.get("id"));
        String url = null;
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.get(f.getKey());
            url = keep(f.getValue(), name);
            boolean video = r.path.contains("video") || name.toLowerCase().matches(".*\\.(mp4|3gp|mov)$");
            if (house != null) {
                String field = video ? "videos" : "images";
                if (house.getJSONArray(field) == null) {
                    house.put(field, new JSONArray());
                }
                house.getJSONArray(field).add(url);
            }
            add("file", obj("user_id", r.user.get("id"), "url", url, "type", r.get("type"), "house_id", r.get("id")));
        }
        return env(0, "", obj("desc", "上传成功", "url", url, "show_url", url, "uri", url));
    }
}
