// Stand-in backend (the real one cannot be had): serves the app's ApiService calls on loopback.
// Every call is a POST of a JSON body to <any prefix>/<path>; the answer is a ResultBean JSON.
// Each path maps to a handler(body, signed-in user) in ROUTES; the state lives in Store.
package com.dorrivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    // As RetrofitClient sends the token and SpotsCallBack reads the code (CODE_OK, CODE_LOGOUT).
    public static final String TOKEN_HEADER = "apptoken";
    public static final String OK = "200", FAIL = "500", LOGGED_OUT = "401";

    public interface Handler {
        JsonObject handle(JsonObject body, Store.User user);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, Boolean> NEEDS_LOGIN = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final AtomicInteger SERVED = new AtomicInteger();
    private static HttpServer server;
    private static Store store;

    static {
        on("sendCode", false, StubServer::sendCode);
        on("userMsgLogin", false, StubServer::userMsgLogin);
        on("userPasswdLogin", false, StubServer::userPasswdLogin);
        on("custRegister", false, StubServer::custRegister);
        on("resetPassword", false, StubServer::resetPassword);
        on("appUserPhoneLogin", false, StubServer::appUserPhoneLogin);
        on("getParam", false, (b, u) -> list(store.params));
        on("getAppYindaoImgs", false, (b, u) -> list(store.app.getAsJsonArray("guideImgs")));
        on("versionUpdate", false, (b, u) -> result(store.app.get("version")));
        on("getUserInfo", true, StubServer::getUserInfo);
        on("getnoReadCouponNum", true, (b, u) -> with(ok(), "number", String.valueOf(u.noReadCouponNum)));
        on("editUserInfo", true, StubServer::editUserInfo);
        on("custlogout", true, (b, u) -> {
            store.removeUser(u);
            return ok();
        });
        OrderApi.register();
        AddressApi.register();
        OrderDetailApi.register();
        MineApi.register();
        InvoiceApi.register();
        InviteApi.register();
    }

    /** Adds an endpoint; with login, a call without a known token is answered LOGGED_OUT. */
    public static void on(String path, boolean login, Handler handler) {
        ROUTES.put(path, handler);
        NEEDS_LOGIN.put(path, login);
    }

    /** Starts on 127.0.0.1 with a freshly seeded store; port 0 picks a free one. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int bound = server.getAddress().getPort();
        store = new Store("http://127.0.0.1:" + bound + "/");
        server.createContext("/", StubServer::serve);
        server.start();
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** How many API calls have been answered, for tests that wait until the app has no call left. */
    public static int served() {
        return SERVED.get();
    }

    /** The live store, for tests that set state no endpoint sets. */
    public static Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in backend on http://127.0.0.1:" + port + "/api/v1/");
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.contains("/files/")) {
                byte[] file = store.files.get(name);
                Path p = Store.DATA.resolve("files").resolve(name);
                if (file == null && Files.isRegularFile(p)) file = Files.readAllBytes(p);
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (name.equals("agreement")) {
                send(ex, 200, "text/html;charset=utf-8", agreement(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = ROUTES.get(name);
            if (h == null && !name.equals("uploadFile")) {
                send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            synchronized (store) {
                Store.User user = store.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst(TOKEN_HEADER)));
                if (user == null && (name.equals("uploadFile") || NEEDS_LOGIN.get(name))) {
                    answer = with(fail("登录已失效，请重新登录"), "code", LOGGED_OUT);
                } else if (name.equals("uploadFile")) {
                    answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), in);
                } else {
                    String text = new String(in, StandardCharsets.UTF_8).trim();
                    answer = h.handle(text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject(), user);
                }
            }
            send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            SERVED.incrementAndGet();
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The agreement page (GET display/agreement?id=N) as an HTML page. */
    private static String agreement(String query) {
        String id = query == null ? "" : query.replaceAll(".*\\bid=([^&]*).*", "$1");
        JsonObject page = store.pages.getAsJsonObject(id);
        String title = page == null ? "协议" : page.get("title").getAsString();
        String content = page == null ? "<p>暂无内容</p>" : page.get("content").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>";
    }

    /** uploadFile: keeps the first part of the multipart body and answers its url. */
    private static JsonObject upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n") + 4;
        int end = s.indexOf("\r\n" + boundary, start);
        Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(s.substring(0, start));
        String name = UUID.randomUUID() + (m.find() && m.group(1) != null ? m.group(1) : "");
        store.files.put(name, Arrays.copyOfRange(body, start, end));
        return with(ok(), "url", store.base + "files/" + name);
    }

    // ---- answers ----

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "成功");
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", FAIL);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject with(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return o;
    }

    public static JsonObject result(JsonElement result) {
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    public static JsonObject list(JsonArray items) {
        JsonObject o = ok();
        o.add("dataList", items);
        return o;
    }

    /** One page (pageNo from the body, from 1; pageSize default 10) of items: dataList, totalPage, totalCount. */
    public static JsonObject page(JsonObject body, List<?> items) {
        int pageNo = Math.max(1, Integer.parseInt(str(body, "pageNo", "1")));
        int size = Integer.parseInt(str(body, "pageSize", "10"));
        int from = Math.min(items.size(), (pageNo - 1) * size);
        JsonObject o = list(Store.GSON.toJsonTree(items.subList(from, Math.min(items.size(), from + size))).getAsJsonArray());
        o.addProperty("totalPage", Math.max(1, (items.size() + size - 1) / size));
        o.addProperty("totalCount", String.valueOf(items.size()));
        return o;
    }

    /** A body field as a string (numbers too), or def when absent. */
    public static String str(JsonObject body, String key, String def) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    // ---- sign-in and user ----

    private static JsonObject sendCode(JsonObject b, Store.User u) {
        String phone = str(b, "phone", "");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok();
    }

    /** True, and the code used up, when it is the last code sent to the phone. */
    private static boolean useCode(JsonObject b) {
        String phone = str(b, "phone", "");
        if (!str(b, "code", "").equals(store.codes.get(phone))) return false;
        store.codes.remove(phone);
        return true;
    }

    private static JsonObject signedIn(Store.User u) {
        JsonObject o = with(ok(), "apptoken", store.login(u));
        o.addProperty("uid", u.id);
        o.addProperty("imtoken", u.userSig);
        return o;
    }

    /** SMS login; an unknown phone becomes a new user. */
    private static JsonObject userMsgLogin(JsonObject b, Store.User u) {
        if (!useCode(b)) return fail("验证码错误");
        String phone = str(b, "phone", "");
        Store.User user = store.users.get(phone);
        return signedIn(user != null ? user : store.addUser(phone, null));
    }

    private static JsonObject userPasswdLogin(JsonObject b, Store.User u) {
        Store.User user = store.users.get(str(b, "phone", ""));
        if (user == null || user.passwd == null || !user.passwd.equals(str(b, "passwd", ""))) return fail("账号或密码错误");
        return signedIn(user);
    }

    private static JsonObject custRegister(JsonObject b, Store.User u) {
        String phone = str(b, "phone", "");
        if (store.users.containsKey(phone)) return fail("该手机号已注册");
        if (str(b, "passwd", "").isEmpty()) return fail("密码不能为空");
        if (!useCode(b)) return fail("验证码错误");
        return signedIn(store.addUser(phone, str(b, "passwd", "")));
    }

    private static JsonObject resetPassword(JsonObject b, Store.User u) {
        Store.User user = store.users.get(str(b, "phone", ""));
        if (user == null) return fail("该手机号未注册");
        if (str(b, "newPasswd", "").isEmpty()) return fail("密码不能为空");
        if (!useCode(b)) return fail("验证码错误");
        user.passwd = str(b, "newPasswd", "");
        return ok();
    }

    /** One-key login: the JVerification stand-in's token is "jv-" + the device's phone. */
    private static JsonObject appUserPhoneLogin(JsonObject b, Store.User u) {
        String token = str(b, "token", "");
        if (!token.matches("jv-1\\d{10}")) return fail("一键登录失败，请使用验证码登录");
        String phone = token.substring(3);
        Store.User user = store.users.get(phone);
        return signedIn(user != null ? user : store.addUser(phone, null));
    }

    private static JsonObject getUserInfo(JsonObject b, Store.User u) {
        u.msgNum = String.valueOf(MineApi.unread(u));
        return result(Store.GSON.toJsonTree(u));
    }

    private static JsonObject editUserInfo(JsonObject b, Store.User u) {
        u.nickname = str(b, "nickname", u.nickname);
        u.headImg = str(b, "headImg", u.headImg);
        u.fwMsgTx = str(b, "fwMsgTx", u.fwMsgTx);
        u.yhMsgTx = str(b, "yhMsgTx", u.yhMsgTx);
        u.sjMsgTx = str(b, "sjMsgTx", u.sjMsgTx);
        return ok();
    }
}
