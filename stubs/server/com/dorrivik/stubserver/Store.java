// Stand-in backend (the real one cannot be had): the in-memory store, seeded from stubs/server/data/.
// Tests reach it through StubServer.store() to set what only a driver or the operator sets;
// requests are handled under synchronized (store).
package com.dorrivik.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Data files: stubs/server/data under the working directory (the project root). */
    public static final Path DATA = Paths.get(System.getProperty("user.dir"), "stubs", "server", "data");
    static final Gson GSON = new Gson();

    /** A customer; the public fields are sent as ListBean fields by getUserInfo. */
    public static class User {
        public String id, phone, nickname, headImg;
        public String balance = "0.00";
        public String fwMsgTx = "1", yhMsgTx = "1", sjMsgTx = "1";
        public String shareNo, shareHzImg1, shareHzImg2, shareSjImg;
        public String isNew = "0", couponNum = "0", msgNum = "0";
        // not sent
        public transient String passwd, token, userSig;
        public transient int noReadCouponNum;
    }

    public final String base;
    public final Map<String, User> users = new LinkedHashMap<>();   // by phone
    public final Map<String, User> tokens = new HashMap<>();        // login token -> user
    public final Map<String, String> codes = new HashMap<>();       // phone -> last SMS code
    public final Map<String, byte[]> files = new HashMap<>();       // uploaded files by name
    public final JsonArray params;                                  // {id, name, value}
    public final JsonObject pages;                                  // agreement id -> {title, content}
    public final JsonObject app;                                    // guideImgs, version
    /** Rows of the other endpoint groups (addresses, orders, invoices, ...) by table name. */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int nextId = 1000;

    /** @param base the server's own URL ("http://127.0.0.1:port/"), put where the data says {base} */
    public Store(String base) {
        this.base = base;
        params = load("params").getAsJsonArray();
        pages = load("pages").getAsJsonObject();
        app = load("app").getAsJsonObject();
        List<Map<String, String>> seed = GSON.fromJson(load("users"), new TypeToken<List<Map<String, String>>>() {}.getType());
        for (Map<String, String> u : seed) {
            addUser(u.get("phone"), u.get("passwd")).nickname = u.get("nickname");
        }
    }

    public JsonElement load(String name) {
        try {
            String text = new String(Files.readAllBytes(DATA.resolve(name + ".json")), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{base}", base));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows of a table (created empty). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a new "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", String.valueOf(++nextId));
        table(table).add(row);
        return row;
    }

    /** The row with that id, or null. */
    public JsonObject find(String table, String id) {
        for (JsonObject row : table(table)) {
            if (row.get("id").getAsString().equals(id)) return row;
        }
        return null;
    }

    public User addUser(String phone, String passwd) {
        User u = new User();
        u.id = String.valueOf(++nextId);
        u.phone = phone;
        u.passwd = passwd;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.shareNo = "YQ" + u.id;
        // the invite posters (货主, 司机) that ShareDialog shows
        u.shareHzImg1 = u.shareHzImg2 = base + "files/share-hz.png";
        u.shareSjImg = base + "files/share-sj.png";
        users.put(phone, u);
        return u;
    }

    /** Signs the user in: a new token (an earlier one stays valid) and the IM signature. */
    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.userSig = "sig-" + u.id;
        tokens.put(u.token, u);
        return u.token;
    }

    public void removeUser(User u) {
        users.remove(u.phone);
        tokens.values().removeIf(x -> x == u);
    }

    /** The param's value by id, or null. */
    public String param(String id) {
        for (JsonElement p : params) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject().get("value").getAsString();
        }
        return null;
    }
}
