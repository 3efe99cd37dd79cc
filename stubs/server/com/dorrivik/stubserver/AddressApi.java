// Stand-in backend (the real one cannot be had): Address book, saved routes, pricing rules, price helper (issue [addresses]).
// Tables: "addresses" {uid, type, name, phone, sprovinces, saddress, remark, lat, lng}; "routes" {uid, name, cateId1,
// cateId2, cateName1, chexing[], remark, huiType, addId, huiName, huiPhone, sprovinces, saddress, isFan, faType, sijiId[],
// subs[stops]}; "cangSiji" (favourite drivers) {uid, nickname, headImg, phone, plateNo, cateName, jiaNum, pingScore, num}.
// Cars, their cities and price rules: OrderApi's catalogue (tables carCate1, carCate2 from data/order-cars.json).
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
import java.util.Arrays;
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
        on("getShoufeiInfo", false, AddressApi::fareRule);
        on("getJijiaChexList", false, AddressApi::carryCars);
        on("getBangjijiaInfo", false, (b, u) -> {
            JsonObject carry = carry(b, str(b, "chexId", ""));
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
        JsonObject car = OrderApi.byId(cars(), str(b, "cateId2", ""));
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
     * The route as the list and OrderSubmitActivity read it: stops also as displayTjs, and its vehicle's fare
     * (OrderApi.fare) over the straight legs between the stops, rounded to 0.1 km.
     */
    private static JsonObject priced(JsonObject route) {
        JsonObject r = route.deepCopy();
        JsonArray subs = r.has("subs") ? r.getAsJsonArray("subs") : new JsonArray();
        r.add("displayTjs", subs.deepCopy());
        JsonObject car = OrderApi.byId(cars(), str(r, "cateId2", ""));
        Double legs = OrderApi.routeKm(subs);
        if (car == null || legs == null) return r;
        BigDecimal km = BigDecimal.valueOf(legs).setScale(1, RoundingMode.HALF_UP);
        JsonObject rule = car.getAsJsonObject("rule");
        r.addProperty("allDistance", km.toPlainString());
        r.addProperty("qiDistance", str(rule, "qiNum", "0"));
        r.addProperty("luMoney", OrderApi.fare(rule, km.doubleValue(), "10").toPlainString());
        return r;
    }

    // ---- cars and prices ----

    /**
     * A category's rule as JijiaKuaicheFra reads it: its waiting and service-fee fields, with the start distance,
     * start price (price) and price a km beyond (fendp) of its first vehicle.
     */
    private static JsonObject fareRule(JsonObject b, Store.User u) {
        JsonObject cate1 = OrderApi.byId(cates(), str(b, "cateId", ""));
        if (cate1 == null) return fail("车型不存在");
        if (!OrderApi.served(cate1, b)) return fail("该城市暂未开通");
        JsonObject rule = cate1.getAsJsonObject("rule").deepCopy();
        for (JsonObject car : cars()) {
            if (!car.get("cateId1").equals(cate1.get("id"))) continue;
            JsonObject fare = car.getAsJsonObject("rule");
            rule.add("qiNum", fare.get("qiNum"));
            rule.add("price", fare.get("qiPrice"));
            rule.add("fendp", fare.get("kmPrice"));
            break;
        }
        return result(rule);
    }

    /** Every vehicle of the city (RefreshActivity type 4), with its category ids. */
    private static JsonObject allCars(JsonObject b, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject car : cars()) {
            if (servedCar(car.get("id").getAsString(), b) == null) continue;
            JsonObject row = OrderApi.shown(car);
            row.add("cateId2", car.get("id"));
            rows.add(row);
        }
        return page(b, rows);
    }

    /** The vehicles of the city that offer carrying. */
    private static JsonObject carryCars(JsonObject b, Store.User u) {
        JsonArray items = new JsonArray();
        for (JsonObject car : cars()) {
            JsonObject carry = carry(b, car.get("id").getAsString());
            if (carry == null) continue;
            carry.keySet().retainAll(Arrays.asList("id", "name"));
            items.add(carry);
        }
        return list(items);
    }

    /** The carrying unit prices (in the vehicle's rule) of that vehicle in the city, with its id and name, or null. */
    private static JsonObject carry(JsonObject b, String id) {
        JsonObject car = servedCar(id, b);
        if (car == null || !car.getAsJsonObject("rule").has("jicMoney")) return null;
        JsonObject carry = car.getAsJsonObject("rule").deepCopy();
        carry.add("id", car.get("id"));
        carry.add("name", car.get("name"));
        return carry;
    }

    /**
     * Carrying total: jicMoney + dajNum x dajianMoney, plus, with stairs (louc = floors above the first, summed),
     * louc x (loutJiaMoney + dajNum x dajianLoutMoney), or with lifts everywhere (louc empty) diantMoney + dajNum x dajianDiantMoney.
     */
    private static JsonObject carryMoney(JsonObject b, Store.User u) {
        JsonObject p = carry(b, str(b, "chexId", ""));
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

    private static List<JsonObject> cates() {
        return OrderApi.seeded("carCate1", "cate1");
    }

    private static List<JsonObject> cars() {
        return OrderApi.seeded("carCate2", "cate2");
    }

    /** The vehicle of that id when its category serves the body's scity, or null. */
    private static JsonObject servedCar(String id, JsonObject b) {
        JsonObject car = OrderApi.byId(cars(), id);
        JsonObject cate1 = car == null ? null : OrderApi.byId(cates(), str(car, "cateId1", ""));
        return cate1 != null && OrderApi.served(cate1, b) ? car : null;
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
