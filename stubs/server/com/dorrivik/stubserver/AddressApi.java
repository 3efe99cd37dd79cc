// Stand-in backend (the real one cannot be had): Address book, saved routes, pricing rules, price helper (issue [addresses]).
// Tables: "addresses" {uid, type, name, phone, sprovinces, saddress, remark, lat, lng}; "routes" {uid, name, cateId1,
// cateId2, cateName1, chexing[], remark, huiType, addId, huiName, huiPhone, sprovinces, saddress, isFan, faType, sijiId[],
// subs[stops]}; "cangSiji" (favourite drivers) {uid, nickname, headImg, phone, plateNo, cateName, jiaNum, pingScore, num}.
// Cars, their cities and price rules: data/cars.json {cities[], cate1[{id, name, xiadtype, rule, cate2[{..., banyun}]}]}.
package com.dorrivik.stubserver;

import static com.dorrivik.stubserver.StubServer.fail;
import static com.dorrivik.stubserver.StubServer.list;
import static com.dorrivik.stubserver.StubServer.ok;
import static com.dorrivik.stubserver.StubServer.on;
import static com.dorrivik.stubserver.StubServer.page;
import static com.dorrivik.stubserver.StubServer.result;
import static com.dorrivik.stubserver.StubServer.str;
import static com.dorrivik.stubserver.StubServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AddressApi {
    static final String ADDRESSES = "addresses", ROUTES = "routes", CANG_SIJI = "cangSiji";
    private static final String[] STOP_KEYS = {"type", "addId", "name", "phone", "sprovinces", "saddress", "remark", "lat", "lng"};
    private static final String[] ROUTE_KEYS = {"remark", "huiType", "addId", "huiName", "huiPhone", "sprovinces", "saddress", "isFan", "faType"};
    private static final int FLOORS = 18;

    static void register() {
        on("getCustAddressList", true, AddressApi::addressList);
        on("saveCustAddress", true, AddressApi::saveAddress);
        on("delCustAddress", true, (b, u) -> delete(ADDRESSES, b, u));
        on("getCustCommonAddList", true, AddressApi::routeList);
        on("getCustCommonAddById", true, (b, u) -> {
            JsonObject route = own(ROUTES, str(b, "id", ""), u);
            return route == null ? fail("路线不存在") : result(priced(route));
        });
        on("editCustCommonAddById", true, AddressApi::editRoute);
        on("delCustCommonAddById", true, (b, u) -> delete(ROUTES, b, u));
        on("findMyCangSijiList", true, (b, u) -> page(b, mine(CANG_SIJI, u.id)));
        on("findAllcarCateList", true, AddressApi::allCars);
        // The home tab's group may serve these two already.
        if (!StubServer.has("getCarCate1List")) {
            on("getCarCate1List", false, (b, u) -> list(served(b) ? strip(cars().getAsJsonArray("cate1")) : new JsonArray()));
        }
        if (!StubServer.has("getCarCate2List")) {
            on("getCarCate2List", false, (b, u) -> {
                JsonObject cate1 = byId(cars().getAsJsonArray("cate1"), str(b, "cateId", ""));
                return list(cate1 == null ? new JsonArray() : strip(cate1.getAsJsonArray("cate2")));
            });
        }
        on("getShoufeiInfo", false, (b, u) -> {
            JsonObject cate1 = byId(cars().getAsJsonArray("cate1"), str(b, "cateId", ""));
            if (!served(b)) return fail("该城市暂未开通");
            return cate1 == null ? fail("车型不存在") : result(cate1.get("rule"));
        });
        on("getJijiaChexList", false, AddressApi::carryCars);
        on("getBangjijiaInfo", false, (b, u) -> {
            JsonObject carry = carry(b);
            return carry == null ? fail("该城市暂未开通搬运服务") : result(carry);
        });
        on("getLoucList", false, (b, u) -> {
            JsonArray floors = new JsonArray();
            for (int i = 1; i <= FLOORS; i++) {
                JsonObject f = new JsonObject();
                f.addProperty("id", String.valueOf(i));
                f.addProperty("name", i + "楼");
                f.addProperty("louNum", String.valueOf(i));
                floors.add(f);
            }
            return list(floors);
        });
        on("getJisuanMoney", false, AddressApi::carryMoney);
    }

    // ---- address book ----

    /** The user's (or, with uid, a sharing user's) addresses of one type, newest first, filtered by content. */
    private static JsonObject addressList(JsonObject b, Store.User u) {
        String uid = str(b, "uid", "").isEmpty() ? u.id : str(b, "uid", "");
        String type = str(b, "type", "");
        String content = str(b, "content", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : mine(ADDRESSES, uid)) {
            String text = str(row, "name", "") + str(row, "phone", "") + str(row, "sprovinces", "") + str(row, "saddress", "");
            if ((type.isEmpty() || type.equals(str(row, "type", ""))) && text.contains(content)) rows.add(row);
        }
        return page(b, rows);
    }

    /** New address, or the user's address of that id changed; answers its id. */
    private static JsonObject saveAddress(JsonObject b, Store.User u) {
        if (str(b, "lat", "").isEmpty()) return fail("请选择地址");
        if (str(b, "name", "").trim().isEmpty()) return fail("请输入联系人姓名");
        if (!str(b, "phone", "").matches("1\\d{10}")) return fail("请输入正确手机号");
        String id = str(b, "id", "");
        JsonObject row = id.isEmpty() ? new JsonObject() : own(ADDRESSES, id, u);
        if (row == null) return fail("地址不存在");
        for (String key : new String[]{"type", "name", "phone", "sprovinces", "saddress", "remark", "lat", "lng"}) {
            row.addProperty(key, str(b, key, ""));
        }
        if (id.isEmpty()) {
            row.addProperty("uid", u.id);
            StubServer.store().insert(ADDRESSES, row);
        }
        return with(ok(), "id", row.get("id").getAsString());
    }

    // ---- saved routes ----

    private static JsonObject routeList(JsonObject b, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject route : mine(ROUTES, u.id)) rows.add(priced(route));
        return page(b, rows);
    }

    private static JsonObject editRoute(JsonObject b, Store.User u) {
        JsonObject route = own(ROUTES, str(b, "id", ""), u);
        if (route == null) return fail("路线不存在");
        if (str(b, "name", "").trim().isEmpty()) return fail("请输入路线名称");
        JsonObject car = vehicle(str(b, "cateId2", ""));
        if (car == null) return fail("请选择车型");
        JsonArray subs = new JsonArray();
        for (JsonElement e : b.has("subs") ? b.getAsJsonArray("subs") : new JsonArray()) {
            JsonObject stop = new JsonObject();
            for (String key : STOP_KEYS) stop.addProperty(key, str(e.getAsJsonObject(), key, ""));
            if (stop.get("lat").getAsString().isEmpty()) return fail("请选择地址");
            subs.add(stop);
        }
        if (subs.size() < 2) return fail("请选择地址");
        route.addProperty("name", str(b, "name", ""));
        route.addProperty("cateId1", str(b, "cateId1", ""));
        route.addProperty("cateId2", car.get("id").getAsString());
        route.addProperty("cateName1", car.get("name").getAsString());
        route.add("chexing", split(str(b, "chexing", "")));
        route.add("sijiId", split(str(b, "sijiId", "")));
        for (String key : ROUTE_KEYS) route.addProperty(key, str(b, key, ""));
        route.add("subs", subs);
        return ok();
    }

    /**
     * The route as the list and OrderSubmitActivity read it: stops also as displayTjs, and the fare of its category
     * (price up to qiNum km, fendp per km beyond) over the straight legs between the stops.
     */
    private static JsonObject priced(JsonObject route) {
        JsonObject r = route.deepCopy();
        JsonArray subs = r.has("subs") ? r.getAsJsonArray("subs") : new JsonArray();
        r.add("displayTjs", subs.deepCopy());
        JsonObject cate1 = byId(cars().getAsJsonArray("cate1"), str(r, "cateId1", ""));
        if (cate1 == null) return r;
        double metres = 0;
        for (int i = 1; i < subs.size(); i++) metres += distance(subs.get(i - 1).getAsJsonObject(), subs.get(i).getAsJsonObject());
        BigDecimal km = BigDecimal.valueOf(metres / 1000).setScale(1, RoundingMode.HALF_UP);
        JsonObject rule = cate1.getAsJsonObject("rule");
        BigDecimal qi = new BigDecimal(rule.get("qiNum").getAsString());
        BigDecimal fare = new BigDecimal(rule.get("price").getAsString())
                .add(km.subtract(qi).max(BigDecimal.ZERO).multiply(new BigDecimal(rule.get("fendp").getAsString())));
        r.addProperty("allDistance", km.toPlainString());
        r.addProperty("qiDistance", qi.toPlainString());
        r.addProperty("luMoney", fare.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return r;
    }

    /** Haversine metres between two stops' lat/lng. */
    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(Double.parseDouble(str(a, "lat", "0"))), lat2 = Math.toRadians(Double.parseDouble(str(b, "lat", "0")));
        double dLng = Math.toRadians(Double.parseDouble(str(b, "lng", "0")) - Double.parseDouble(str(a, "lng", "0")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- cars and prices ----

    /** Every vehicle of the city (RefreshActivity type 4), with its category ids. */
    private static JsonObject allCars(JsonObject b, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        if (served(b)) {
            for (JsonElement c1 : cars().getAsJsonArray("cate1")) {
                for (JsonElement c2 : strip(c1.getAsJsonObject().getAsJsonArray("cate2"))) {
                    JsonObject car = c2.getAsJsonObject();
                    car.add("cateId1", c1.getAsJsonObject().get("id"));
                    car.add("cateId2", car.get("id"));
                    rows.add(car);
                }
            }
        }
        return page(b, rows);
    }

    /** The vehicles of the city that offer carrying (have unit prices). */
    private static JsonObject carryCars(JsonObject b, Store.User u) {
        JsonArray items = new JsonArray();
        if (served(b)) {
            for (JsonElement c1 : cars().getAsJsonArray("cate1")) {
                for (JsonElement c2 : c1.getAsJsonObject().getAsJsonArray("cate2")) {
                    if (!c2.getAsJsonObject().has("banyun")) continue;
                    JsonObject car = new JsonObject();
                    car.add("id", c2.getAsJsonObject().get("id"));
                    car.add("name", c2.getAsJsonObject().get("name"));
                    items.add(car);
                }
            }
        }
        return list(items);
    }

    /** The carrying unit prices of chexId in the city, or null. */
    private static JsonObject carry(JsonObject b) {
        JsonObject car = vehicle(str(b, "chexId", ""));
        if (!served(b) || car == null || !car.has("banyun")) return null;
        JsonObject carry = car.getAsJsonObject("banyun").deepCopy();
        carry.add("id", car.get("id"));
        carry.add("name", car.get("name"));
        return carry;
    }

    /**
     * Carrying total: jicMoney + dajNum x dajianMoney, plus, with stairs (louc = floors above the first, summed),
     * louc x (loutJiaMoney + dajNum x dajianLoutMoney), or with lifts everywhere (louc empty) diantMoney + dajNum x dajianDiantMoney.
     */
    private static JsonObject carryMoney(JsonObject b, Store.User u) {
        JsonObject p = carry(b);
        if (p == null) return fail("该城市暂未开通搬运服务");
        BigDecimal n = new BigDecimal(str(b, "dajNum", "0").isEmpty() ? "0" : str(b, "dajNum", "0"));
        String louc = str(b, "louc", "");
        BigDecimal money = num(p, "jicMoney").add(n.multiply(num(p, "dajianMoney")));
        if (louc.isEmpty()) {
            money = money.add(num(p, "diantMoney")).add(n.multiply(num(p, "dajianDiantMoney")));
        } else {
            money = money.add(new BigDecimal(louc).multiply(num(p, "loutJiaMoney").add(n.multiply(num(p, "dajianLoutMoney")))));
        }
        return with(ok(), "money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static BigDecimal num(JsonObject o, String key) {
        return new BigDecimal(o.get(key).getAsString());
    }

    // ---- helpers ----

    private static JsonObject cars() {
        return StubServer.store().load("cars").getAsJsonObject();
    }

    /** True when the body's scity is a city the cars serve. */
    private static boolean served(JsonObject b) {
        for (JsonElement c : cars().getAsJsonArray("cities")) {
            if (c.getAsString().equals(str(b, "scity", ""))) return true;
        }
        return false;
    }

    private static JsonObject vehicle(String id) {
        for (JsonElement c1 : cars().getAsJsonArray("cate1")) {
            JsonObject car = byId(c1.getAsJsonObject().getAsJsonArray("cate2"), id);
            if (car != null) return car;
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies without the nested lists and prices the screens do not read. */
    private static JsonArray strip(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("cate2");
            o.remove("rule");
            o.remove("banyun");
            out.add(o);
        }
        return out;
    }

    private static JsonArray split(String s) {
        JsonArray a = new JsonArray();
        for (String part : s.split(",")) {
            if (!part.isEmpty()) a.add(part);
        }
        return a;
    }

    /** The user's rows of a table, newest first. */
    private static List<JsonObject> mine(String table, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.store().table(table)) {
            if (uid.equals(str(row, "uid", ""))) rows.add(row);
        }
        Collections.reverse(rows);
        return rows;
    }

    /** The row of that id when it is the user's, or null. */
    private static JsonObject own(String table, String id, Store.User u) {
        JsonObject row = StubServer.store().find(table, id);
        return row != null && u.id.equals(str(row, "uid", "")) ? row : null;
    }

    private static JsonObject delete(String table, JsonObject b, Store.User u) {
        JsonObject row = own(table, str(b, "id", ""), u);
        if (row == null) return fail("记录不存在");
        StubServer.store().table(table).remove(row);
        return ok();
    }
}
