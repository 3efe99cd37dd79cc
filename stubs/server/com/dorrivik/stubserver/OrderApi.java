// Stand-in backend (the real one cannot be had): Home tab booking: prices, options, placeAnOrder (issue [order]).
// Seed: data/order-cars.json, the one car catalogue (AddressApi reads it too): categories (cities served, waiting and
// service-fee rule) and vehicles (sizes, fare and carrying rule); data/order-home.json.
// Tables: carCate1, carCate2, gaofeng (seeded on first use), orders (ListBean fields, plus uid), coupons (uid, status "1" unused).
package com.dorrivik.stubserver;

import static com.dorrivik.stubserver.StubServer.fail;
import static com.dorrivik.stubserver.StubServer.list;
import static com.dorrivik.stubserver.StubServer.ok;
import static com.dorrivik.stubserver.StubServer.on;
import static com.dorrivik.stubserver.StubServer.result;
import static com.dorrivik.stubserver.StubServer.str;
import static com.dorrivik.stubserver.StubServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class OrderApi {
    /** Stop fields kept in an order's subs. */
    private static final String[] STOP = {"type", "addId", "name", "phone", "sprovinces", "saddress", "remark", "lat", "lng",
            "isBanyun", "banType", "daNum", "isShanglou", "louNum"};
    /** placeAnOrder fields stored as sent. */
    private static final String[] KEEP = {"type", "moneyCate", "yueDate", "remark", "banyunType", "banyuncate", "banMoney", "banInfo",
            "huiType", "huiAddId", "huiSprovinces", "huiAddress", "isFan", "genType", "isBenr", "phone", "isPiao", "piaoType",
            "piaoAddId", "piaoSprovinces", "piaoSaddress", "couponId", "couponMoney", "strategy", "isGaosu", "shouPhone",
            "dactMoney", "chumoney", "isDao", "duid", "payCate", "payType", "gfname", "gfmoney", "pinScore"};

    static void register() {
        on("getCarCate1List", false, (b, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : seeded("carCate1", "cate1")) {
                if (served(c, b)) out.add(shown(c));
            }
            return list(out);
        });
        on("getCarCate2List", false, (b, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : seeded("carCate2", "cate2")) {
                if (str(c, "cateId1", "").equals(str(b, "cateId", null))) out.add(shown(c));
            }
            return list(out);
        });
        on("getBannerList", false, (b, u) -> list(home().getAsJsonArray("banners")));
        on("getSijiShareInfoList", false, (b, u) -> {
            JsonElement lines = home().getAsJsonObject("marquee").get(str(b, "type", ""));
            return list(lines == null ? new JsonArray() : lines.getAsJsonArray());
        });
        on("getGenbaozhangList", false, (b, u) -> list(home().getAsJsonArray("genbaozhang")));
        on("getDanbaoInfoList", false, (b, u) -> list(home().getAsJsonArray("danbao")));
        on("getptOrderMoney", true, OrderApi::getptOrderMoney);
        on("getGaofengMoney", true, OrderApi::getGaofengMoney);
        on("getCarcatePinSetList", true, (b, u) -> {
            JsonObject cate = byId(seeded("carCate1", "cate1"), str(b, "carCate1", ""));
            JsonObject o = list(cate == null ? new JsonArray() : cate.getAsJsonArray("pins"));
            o.addProperty("xiaScore", cate == null ? "0" : str(cate, "xiaScore", "0"));
            return o;
        });
        on("suanBanMoney", true, OrderApi::suanBanMoney);
        on("checkPhoneTouser", true, (b, u) -> {
            Store.User other = StubServer.store().users.get(str(b, "phone", ""));
            return other == null ? ok() : with(ok(), "uid", other.id);
        });
        on("getMaxCouponInfo", true, OrderApi::getMaxCouponInfo);
        on("placeAnOrder", true, OrderApi::placeAnOrder);
        on("getOrderInfoById", true, (b, u) -> {
            JsonObject order = StubServer.store().find("orders", str(b, "orderId", ""));
            if (order == null || !(u.id.equals(str(order, "uid", "")) || u.id.equals(str(order, "duid", "")))) {
                return fail("订单不存在");
            }
            return result(order);
        });
    }

    // ---- quotes ----

    /** Fare from the vehicle's rule and the stops: start price up to qiNum km, then kmPrice a km; highway (strategy 20) adds gsPrice a km. */
    private static JsonObject getptOrderMoney(JsonObject b, Store.User u) {
        JsonObject car = byId(seeded("carCate2", "cate2"), str(b, "cateId2", ""));
        if (car == null || !str(car, "cateId1", "").equals(str(b, "cateId1", ""))) return fail("请选择车型");
        Double km = routeKm(b.getAsJsonArray("subs"));
        if (km == null) return fail("请选择装货和卸货地址");
        JsonObject rule = car.getAsJsonObject("rule");
        BigDecimal money = fare(rule, km, str(b, "strategy", "10"));
        JsonObject o = ok();
        o.addProperty("money", money.toPlainString());
        o.addProperty("teMoney", percent(money, str(rule, "teScore", "100")).toPlainString());
        o.addProperty("allDistance", BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("qiDistance", str(rule, "qiNum", "0"));
        return o;
    }

    static BigDecimal fare(JsonObject rule, double km, String strategy) {
        BigDecimal over = BigDecimal.valueOf(Math.max(0, km - Double.parseDouble(str(rule, "qiNum", "0"))));
        BigDecimal money = new BigDecimal(str(rule, "qiPrice", "0")).add(over.multiply(new BigDecimal(str(rule, "kmPrice", "0"))));
        if ("20".equals(strategy)) money = money.add(BigDecimal.valueOf(km).multiply(new BigDecimal(str(rule, "gsPrice", "0"))));
        return money.setScale(2, RoundingMode.HALF_UP);
    }

    /** The length of the route through the stops in order (haversine, km), or null when a stop has no point. */
    static Double routeKm(JsonArray subs) {
        if (subs == null || subs.size() < 2) return null;
        double km = 0;
        double[] last = null;
        for (JsonElement e : subs) {
            JsonObject s = e.getAsJsonObject();
            try {
                double[] p = {Double.parseDouble(str(s, "lat", "")), Double.parseDouble(str(s, "lng", ""))};
                if (last != null) km += haversineKm(last[0], last[1], p[0], p[1]);
                last = p;
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return km;
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The first peak-fee rule whose area (when it has one) holds the point and whose hours hold the time now. */
    private static JsonObject getGaofengMoney(JsonObject b, Store.User u) {
        JsonObject fee = new JsonObject();
        fee.addProperty("name", "");
        fee.addProperty("money", "0");
        String now = LocalTime.now().toString().substring(0, 5);
        for (JsonObject r : seeded("gaofeng", "gaofeng")) {
            if (r.has("lat")) {
                try {
                    double km = haversineKm(Double.parseDouble(str(b, "lat", "")), Double.parseDouble(str(b, "lng", "")),
                            r.get("lat").getAsDouble(), r.get("lng").getAsDouble());
                    if (km > r.get("radius").getAsDouble()) continue;
                } catch (NumberFormatException ex) {
                    continue;
                }
            }
            for (JsonElement h : r.getAsJsonArray("hours")) {
                String[] span = h.getAsString().split("-");
                if (now.compareTo(span[0]) >= 0 && now.compareTo(span[1]) < 0) {
                    fee.addProperty("name", str(r, "name", ""));
                    fee.addProperty("money", str(r, "money", "0"));
                    return result(fee);
                }
            }
        }
        return result(fee);
    }

    /** Carrying fee: for each stop that wants carrying, the vehicle's base fee, large items and floors by stairs. */
    private static JsonObject suanBanMoney(JsonObject b, Store.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray stops = b.has("luxian") ? b.getAsJsonArray("luxian") : new JsonArray();
        for (JsonElement e : stops) {
            JsonObject s = e.getAsJsonObject();
            JsonObject car = byId(seeded("carCate2", "cate2"), str(s, "cateId2", ""));
            if (car == null || !"1".equals(str(s, "isBanyun", "0"))) continue;
            JsonObject rule = car.getAsJsonObject("rule");
            sum = sum.add(new BigDecimal(str(rule, "jicMoney", "0")));
            if ("2".equals(str(s, "banType", "1"))) {
                sum = sum.add(new BigDecimal(str(rule, "dajianMoney", "0")).multiply(new BigDecimal(number(str(s, "daNum", "0")))));
            }
            if ("1".equals(str(s, "isShanglou", "0"))) {
                sum = sum.add(new BigDecimal(str(rule, "loutJiaMoney", "0")).multiply(new BigDecimal(number(str(s, "louNum", "")))));
            }
        }
        return with(ok(), "banMoney", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    // ---- coupons ----

    /** The user's unused coupon that takes the most off the amount (result absent when none applies). */
    private static JsonObject getMaxCouponInfo(JsonObject b, Store.User u) {
        BigDecimal money = new BigDecimal(number(str(b, "money", "0")));
        JsonObject best = null;
        BigDecimal most = BigDecimal.ZERO;
        for (JsonObject c : StubServer.store().table("coupons")) {
            if (!u.id.equals(str(c, "uid", "")) || !"1".equals(str(c, "status", ""))) continue;
            BigDecimal off = discount(c, money);
            if (off.compareTo(most) > 0) {
                best = c;
                most = off;
            }
        }
        return best == null ? ok() : result(best);
    }

    /** As OrderSubmitActivity applies them: 1 满减 from manMoney, 2 折 (zhe tenths kept), 3 立减 below the amount. */
    static BigDecimal discount(JsonObject c, BigDecimal money) {
        String type = str(c, "type", "");
        BigDecimal m = new BigDecimal(str(c, "money", "0"));
        if ("1".equals(type) && money.compareTo(new BigDecimal(str(c, "manMoney", "0"))) >= 0) return m;
        if ("2".equals(type)) return money.subtract(percent(money, new BigDecimal(str(c, "zhe", "10")).multiply(BigDecimal.TEN).toPlainString()));
        if ("3".equals(type) && money.compareTo(m) > 0) return m;
        return BigDecimal.ZERO;
    }

    // ---- orders ----

    /**
     * Stores the order. Cash on delivery goes to 12 unpaid (refused with 310 while an earlier order is unpaid);
     * a friend's payment answers the QR link (img); balance ("3") pays at once and goes to 12;
     * WeChat ("1") and Alipay ("2") answer their prepay data and leave it 11 待付款.
     */
    private static JsonObject placeAnOrder(JsonObject b, Store.User u) {
        Store store = StubServer.store();
        JsonObject car = byId(seeded("carCate2", "cate2"), str(b, "cateId2", ""));
        JsonObject cate = byId(seeded("carCate1", "cate1"), str(b, "cateId1", ""));
        if (car == null || cate == null) return fail("请选择车型");
        JsonArray oneWay = b.has("subs1") ? b.getAsJsonArray("subs1") : b.getAsJsonArray("subs");
        Double km = routeKm(oneWay);
        if (km == null || routeKm(b.getAsJsonArray("subs")) == null) return fail("请选择装货和卸货地址");
        BigDecimal pay;
        try {
            pay = new BigDecimal(str(b, "dactMoney", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException ex) {
            return fail("订单金额有误");
        }
        if (pay.signum() <= 0) return fail("订单金额有误");
        boolean cod = "1".equals(str(b, "isDao", "0"));
        boolean friend = !cod && !"1".equals(str(b, "payCate", "1"));
        String payType = str(b, "payType", "1");
        if (cod) {
            for (JsonObject o : store.table("orders")) {
                if (u.id.equals(str(o, "uid", "")) && !"21".equals(str(o, "status", "")) && "0".equals(str(o, "payStatus", ""))) {
                    return with(fail("您有订单待结清"), "code", "310");
                }
            }
        }
        BigDecimal balance = new BigDecimal(u.balance);
        if (!cod && !friend && "3".equals(payType) && balance.compareTo(pay) < 0) {
            return fail("余额不足，请充值或选择其他支付方式");
        }

        JsonObject order = new JsonObject();
        for (String k : KEEP) {
            if (b.has(k) && !b.get(k).isJsonNull()) order.add(k, b.get(k));
        }
        order.addProperty("dactMoney", pay.toPlainString());
        order.add("subs", stops(b.getAsJsonArray("subs"), oneWay));
        order.addProperty("uid", u.id);
        order.addProperty("cateId1", str(cate, "id", ""));
        order.addProperty("cateId2", str(car, "id", ""));
        order.addProperty("cateName1", str(cate, "name", ""));
        order.addProperty("cateName2", str(car, "name", ""));
        order.addProperty("carCateId1", str(cate, "id", ""));
        order.addProperty("carCateId2", str(car, "id", ""));
        order.addProperty("carCateName1", str(cate, "name", ""));
        order.addProperty("carCateName2", str(car, "name", ""));
        order.addProperty("icon", str(car, "icon", ""));
        order.addProperty("allDistance", BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("qiDistance", str(car.getAsJsonObject("rule"), "qiNum", "0"));
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.addProperty("createDate", created);
        order.addProperty("date", str(b, "yueDate", created));
        if (b.has("sijiId") && !b.get("sijiId").isJsonNull()) {
            JsonArray siji = new JsonArray();
            siji.add(str(b, "sijiId", ""));
            order.add("sijiId", siji);
        }
        for (String[] d : new String[][]{{"isShen", "0"}, {"shenMoney", "0"}, {"dengMoney", "0"}, {"dengMian", "0"}, {"isFeiInfo", "0"},
                {"jiaMoney", "0"}, {"tujMoney", "0"}, {"iscf", "0"}, {"isAddLuxian", "0"}}) {
            order.addProperty(d[0], d[1]);
        }
        order.addProperty("dengSecond", 0);
        boolean paid = !cod && !friend && "3".equals(payType);
        order.addProperty("status", cod || paid ? "12" : "11");
        order.addProperty("payStatus", paid ? "1" : "0");
        order.addProperty("piaoStatus", "1");
        store.insert("orders", order);
        order.addProperty("orderNo", "DD" + created.replaceAll("\\D", "") + order.get("id").getAsString());
        if (paid) u.balance = balance.subtract(pay).setScale(2, RoundingMode.HALF_UP).toPlainString();
        useCoupon(u, str(b, "couponId", ""));

        JsonObject o = with(ok(), "orderId", order.get("id").getAsString());
        if (friend) {
            o.addProperty("img", store.base + "payOrder?orderId=" + order.get("id").getAsString());
        } else if (!cod && "1".equals(payType)) {
            // Unlike WeChat Pay, where prepayid comes from WeChat and sign is computed with the
            // merchant key, appid and partnerid are fixed here, sign is only a hash of the order's
            // text and no package field is set, so the WeChat SDK cannot pay with this data.
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxstandin0000000");
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", "wx" + order.get("orderNo").getAsString());
            wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
            o.add("prepayInfo2", wx);
        } else if (!cod && "2".equals(payType)) {
            // Alipay needs the order string signed (a sign parameter among the others); this one
            // has app_id, biz_content and method but no signature, so the Alipay SDK cannot pay
            // it.
            o.addProperty("prepayInfo1", "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + order.get("orderNo").getAsString()
                    + "\",\"total_amount\":\"" + pay.toPlainString() + "\"}&method=alipay.trade.app.pay");
        }
        return o;
    }

    /** The shown stops, each with the carrying choices of the same stop in the one-way list. */
    private static JsonArray stops(JsonArray shown, JsonArray oneWay) {
        JsonArray out = new JsonArray();
        for (JsonElement e : shown) {
            JsonObject s = e.getAsJsonObject();
            JsonObject stop = new JsonObject();
            for (JsonElement w : oneWay) {
                if (str(w.getAsJsonObject(), "id", "").equals(str(s, "id", "-"))) stop = w.getAsJsonObject().deepCopy();
            }
            for (String k : STOP) {
                if (s.has(k) && !s.get(k).isJsonNull()) stop.add(k, s.get(k));
            }
            stop.keySet().retainAll(Arrays.asList(STOP));
            out.add(stop);
        }
        return out;
    }

    private static void useCoupon(Store.User u, String id) {
        JsonObject c = id.isEmpty() ? null : StubServer.store().find("coupons", id);
        if (c != null && u.id.equals(str(c, "uid", ""))) c.addProperty("status", "2");
    }

    // ---- helpers ----

    /** The table's rows, seeded from order-cars.json or order-home.json the first time. */
    static List<JsonObject> seeded(String table, String key) {
        Store store = StubServer.store();
        List<JsonObject> rows = store.table(table);
        if (rows.isEmpty()) {
            JsonObject data = store.load(key.equals("gaofeng") ? "order-home" : "order-cars").getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray(key)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonObject home() {
        return StubServer.store().load("order-home").getAsJsonObject();
    }

    static JsonObject byId(List<JsonObject> rows, String id) {
        for (JsonObject r : rows) {
            if (str(r, "id", "").equals(id)) return r;
        }
        return null;
    }

    /** A row as the app sees it, without the stand-in's own rule fields. */
    static JsonObject shown(JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("rule");
        o.remove("pins");
        o.remove("cities");
        o.remove("xiaScore");
        return o;
    }

    /** True when the category serves the body's scity. */
    static boolean served(JsonObject cate, JsonObject b) {
        return cate.getAsJsonArray("cities").contains(new JsonPrimitive(str(b, "scity", "")));
    }

    private static BigDecimal percent(BigDecimal money, String score) {
        return money.multiply(new BigDecimal(score)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    private static String number(String s) {
        return s.matches("\\d+(\\.\\d+)?") ? s : "0";
    }
}
