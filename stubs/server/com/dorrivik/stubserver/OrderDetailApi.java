// Stand-in backend (the real one cannot be had): Orders list, detail and every action on an order (issue [orders]).
// Seed: data/orders-texts.json (labels, reasons, tags), data/orders-drivers.json (drivers and where they are).
// Tables: orders (as placeAnOrder stores them: uid, status 11..21, payStatus, subs, sijiInfo once a driver took it),
// orderLogs {orderId, date, content, info, imgs} (trip and tracking timeline), orderChu {orderId, info, money, date} (bids),
// shenbao {orderId, gaosMoney, tingMoney, banMoney, otherMoney, dengMoney, *Imgs, status 1 open/2 disputed/3 settled}
// and yichang {orderId, sadd, sprovinces, distance, info, remark, imgs} (both filed by the driver), sijiBlack {id = sijiId,
// uid}, evaluations, tips, orderShares, balanceLogs {uid, sz 1 in/2 out, money, money1, content, date}; it also writes
// [addresses]' cangSiji (id = sijiId) and routes, and reads its addresses.
// Drivers only accept, arrive, load, finish and file reports: tests set that in the store.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderDetailApi {
    static final String ORDERS = "orders", LOGS = "orderLogs", CHU = "orderChu", SHENBAO = "shenbao", YICHANG = "yichang";

    static void register() {
        on("findMyOrderList", true, OrderDetailApi::findMyOrderList);
        on("getOrderGuijiList", true, (b, u) -> order(b, u) == null ? fail("订单不存在") : page(b, logs(str(b, "orderId", ""))));
        on("getOrderZongInfoList", true, (b, u) -> order(b, u) == null ? fail("订单不存在")
                : list(Store.GSON.toJsonTree(logs(str(b, "orderId", ""))).getAsJsonArray()));
        on("getFujinSIjiNum", true, OrderDetailApi::nearbyDrivers);
        on("getPayOrderStatus", true, (b, u) -> {
            JsonObject o = order(b, u);
            return o == null ? fail("订单不存在") : with(ok(), "payStatus", str(o, "payStatus", "0"));
        });
        on("saveOrdertoPayById", true, OrderDetailApi::payOrder);
        on("getChumoneyLabelList", true, (b, u) -> list(texts("chuMoneyLabels")));
        on("saveOrderZhuiMoney", true, OrderDetailApi::addFee);
        on("saveOrderBaojia", true, OrderDetailApi::counterOffer);
        on("saveNoChuoMoney", true, OrderDetailApi::refuseBid);
        on("saveQueChuMoney", true, OrderDetailApi::agreeBid);
        on("saveChujiaMoney", true, OrderDetailApi::payBid);
        on("getOrderChuList", true, (b, u) -> order(b, u) == null ? fail("订单不存在") : page(b, rows(CHU, str(b, "orderId", ""))));
        on("confirmHuiDanById", true, OrderDetailApi::confirmReceipt);
        on("addOrderToAdd", true, OrderDetailApi::saveRoute);
        on("saveDashangSiji", true, OrderDetailApi::tip);
        on("saveCangSiji", true, (b, u) -> toggleDriver("cangSiji", "isCang", b, u));
        on("saveSijiBalack", true, (b, u) -> toggleDriver("sijiBlack", "sjhei", b, u));
        on("editOrderXieAdd", true, OrderDetailApi::changeUnloading);
        on("getCancelTitle", true, (b, u) -> {
            JsonObject o = ok();
            o.add("zjlist", texts("zjlist"));
            o.add("hclist", texts("hclist"));
            return o;
        });
        on("cancelOrderById", true, OrderDetailApi::cancel);
        on("deleOrderById", true, OrderDetailApi::delete);
        on("saveShareOrderToPhone", true, OrderDetailApi::share);
        on("getGenghInfoList", true, (b, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : texts("gengh")) {
                JsonObject r = new JsonObject();
                r.addProperty("id", String.valueOf(out.size() + 1));
                r.addProperty("info", e.getAsString());
                out.add(r);
            }
            return list(out);
        });
        on("updSijiOrderById", true, OrderDetailApi::changeDriver);
        on("getOrderPingTitle", true, (b, u) -> {
            JsonObject o = ok();
            o.add("cplist", texts("cplist"));
            o.add("hplist", texts("hplist"));
            return o;
        });
        on("saveEvaluateSiji", true, OrderDetailApi::evaluate);
        on("getOrderOtherMoneyInfoList", true, (b, u) -> {
            JsonObject s = shenbao(b, u);
            return s == null ? fail("暂无申报费用") : result(s);
        });
        on("applyShenbaoMoney", true, OrderDetailApi::disputeFees);
        on("saveShenbaoqueren", true, OrderDetailApi::acceptFees);
        on("saveOrderOtherPayById", true, OrderDetailApi::payFees);
        on("getOrderYicInfo", true, (b, u) -> {
            JsonObject y = yichang(b, u);
            return y == null ? fail("异常信息不存在") : result(y);
        });
        on("saveYichangOrderOk", true, OrderDetailApi::answerYichang);
    }

    // ---- list ----

    /** The user's (or uid's) orders, newest first, by status, month, search text, invoice state and payer. */
    private static JsonObject findMyOrderList(JsonObject b, Store.User u) {
        String uid = str(b, "uid", "").isEmpty() ? u.id : str(b, "uid", "");
        String status = str(b, "status", ""), date = str(b, "date", ""), content = str(b, "content", "").trim();
        List<String> piao = strings(b, "piaoType"), pay = strings(b, "payType");
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal all = BigDecimal.ZERO;
        for (JsonObject o : store().table(ORDERS)) {
            if (!uid.equals(str(o, "uid", "")) || !status.isEmpty() && !status.equals(str(o, "status", ""))) continue;
            if (!str(o, "createDate", "").startsWith(date)) continue;
            if (!content.isEmpty() && !(str(o, "orderNo", "") + str(o, "cateName1", "") + str(o, "remark", "")
                    + o.get("subs")).contains(content)) continue;
            if (!piao.isEmpty() && !piao.contains(str(o, "piaoStatus", ""))) continue;
            if (!pay.isEmpty() && !pay.contains("1".equals(str(o, "payCate", "1")) ? "1" : "2")) continue;
            rows.add(0, o);
            all = all.add(money(o, "dactMoney"));
        }
        JsonObject answer = page(b, rows);
        answer.addProperty("allMoney", all.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return answer;
    }

    /** How many drivers are within 5 km of the loading point. */
    private static JsonObject nearbyDrivers(JsonObject b, Store.User u) {
        double lat = Double.parseDouble(str(b, "lat", "0")), lng = Double.parseDouble(str(b, "lng", "0"));
        int n = 0;
        for (JsonElement e : store().load("orders-drivers").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (metres(lat, lng, Double.parseDouble(str(d, "lat", "0")), Double.parseDouble(str(d, "lng", "0"))) <= 5000) n++;
        }
        return with(ok(), "num", String.valueOf(n));
    }

    // ---- paying ----

    /** Pays an unpaid order (11): from the balance ("3"); WeChat and Alipay cannot be reached here and leave it unpaid. */
    private static JsonObject payOrder(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!"11".equals(str(o, "status", ""))) return fail("订单无需支付");
        BigDecimal amount = money(o, "dactMoney");
        if ("1".equals(str(o, "isDao", "")) && "3".equals(str(o, "isShen", ""))) amount = amount.add(money(o, "shenMoney"));
        if (!"3".equals(str(b, "payType", ""))) return ok();
        if (!charge(u, amount, "订单支付")) return fail("余额不足，请先充值");
        o.addProperty("payStatus", "1");
        o.addProperty("payType", "3");
        // A finished trip paid on arrival is done; an order not yet taken goes out to the drivers.
        o.addProperty("status", o.has("sijiInfo") ? "20" : "12");
        log(o, "订单已支付" + amount.toPlainString() + "元");
        return ok();
    }

    /** Adds money to an order still calling drivers; "4" is paid on arrival, "3" from the balance now. */
    private static JsonObject addFee(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!"12".equals(str(o, "status", ""))) return fail("司机已接单，不能追加");
        BigDecimal add = amount(b);
        if (add == null) return fail("请输入正确的金额");
        String payType = str(b, "payType", "");
        if ("3".equals(payType) && !charge(u, add, "订单追加金额")) return fail("余额不足，请先充值");
        if (!"3".equals(payType) && !"4".equals(payType)) return ok();
        o.addProperty("jiaMoney", money(o, "jiaMoney").add(add).toPlainString());
        o.addProperty("dactMoney", money(o, "dactMoney").add(add).toPlainString());
        log(o, "追加金额" + add.toPlainString() + "元");
        return ok();
    }

    // ---- a driver's bid (moneyCate 2/3: the driver answers the owner's price with chumoney, isbaojia 1) ----

    private static JsonObject counterOffer(JsonObject b, Store.User u) {
        JsonObject o = bidding(b, u);
        if (o == null) return fail("当前没有司机议价");
        BigDecimal offer = amount(b);
        if (offer == null) return fail("请输入正确的金额");
        bid(o, "货主重新出价", offer.toPlainString());
        o.addProperty("isbaojia", "0");
        return ok();
    }

    private static JsonObject refuseBid(JsonObject b, Store.User u) {
        JsonObject o = bidding(b, u);
        if (o == null) return fail("当前没有司机议价");
        bid(o, "不同意司机出价", str(o, "chumoney", "0"));
        o.addProperty("isbaojia", "0");
        o.remove("sijiInfo");
        return ok();
    }

    /** Agrees to the driver's price; paid on arrival, the driver has the order at once, else after payBid. */
    private static JsonObject agreeBid(JsonObject b, Store.User u) {
        JsonObject o = bidding(b, u);
        if (o == null) return fail("当前没有司机议价");
        bid(o, "同意司机出价", str(o, "chumoney", "0"));
        o.addProperty("isquer", "1");
        if ("1".equals(str(o, "isDao", ""))) take(o);
        return ok();
    }

    /** Pays the difference between the driver's price and the price paid. */
    private static JsonObject payBid(JsonObject b, Store.User u) {
        JsonObject o = bidding(b, u);
        if (o == null || !"1".equals(str(o, "isquer", ""))) return fail("请先同意司机出价");
        BigDecimal diff = money(o, "chumoney").subtract(money(o, "dactMoney")).max(BigDecimal.ZERO);
        if (!"3".equals(str(b, "payType", ""))) return ok();
        if (!charge(u, diff, "司机议价补差价")) return fail("余额不足，请先充值");
        o.addProperty("ispaychu", "1");
        take(o);
        return ok();
    }

    private static JsonObject bidding(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        return o != null && "12".equals(str(o, "status", "")) && "1".equals(str(o, "isbaojia", "")) && o.has("sijiInfo") ? o : null;
    }

    private static void take(JsonObject o) {
        o.addProperty("dactMoney", str(o, "chumoney", "0"));
        o.addProperty("status", "13");
        log(o, "司机已接单");
    }

    private static void bid(JsonObject o, String info, String money) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.get("id").getAsString());
        r.addProperty("info", info);
        r.addProperty("money", money);
        r.addProperty("date", now());
        store().insert(CHU, r);
    }

    // ---- after the trip, the driver, the route ----

    private static JsonObject confirmReceipt(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!"1".equals(str(o, "sjIsh", ""))) return fail("司机还未上传回单");
        o.addProperty("yhIsHuid", "1");
        log(o, "货主已确认回单");
        return ok();
    }

    /** Keeps the order's stops as a saved route. */
    private static JsonObject saveRoute(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if ("1".equals(str(o, "isAddLuxian", ""))) return fail("该路线已添加");
        JsonArray subs = o.has("subs") ? o.getAsJsonArray("subs") : new JsonArray();
        JsonObject route = new JsonObject();
        route.addProperty("uid", u.id);
        route.addProperty("name", subs.size() < 2 ? "常用路线" : place(subs.get(0)) + "-" + place(subs.get(subs.size() - 1)));
        for (String key : new String[]{"cateId1", "cateId2", "cateName1"}) route.addProperty(key, str(o, key, ""));
        route.add("subs", subs.deepCopy());
        store().insert("routes", route);
        o.addProperty("isAddLuxian", "1");
        return ok();
    }

    private static JsonObject tip(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null || !o.has("sijiInfo")) return fail("订单没有司机");
        BigDecimal money = amount(b);
        if (money == null) return fail("请输入正确的金额");
        if (!"3".equals(str(b, "payType", ""))) return ok();
        if (!charge(u, money, "打赏司机")) return fail("余额不足，请先充值");
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.get("id").getAsString());
        r.addProperty("sijiId", str(o.getAsJsonObject("sijiInfo"), "sijiId", ""));
        r.addProperty("money", money.toPlainString());
        store().insert("tips", r);
        log(o, "打赏司机" + money.toPlainString() + "元");
        return ok();
    }

    /** Favourite or blacklist a driver of one's orders, or undo it; the mark shows in those orders' sijiInfo. */
    private static JsonObject toggleDriver(String table, String mark, JsonObject b, Store.User u) {
        String sijiId = str(b, "sijiId", "");
        JsonObject driver = null;
        for (JsonObject o : store().table(ORDERS)) {
            if (u.id.equals(str(o, "uid", "")) && o.has("sijiInfo") && sijiId.equals(str(o.getAsJsonObject("sijiInfo"), "sijiId", ""))) {
                driver = o.getAsJsonObject("sijiInfo");
            }
        }
        if (driver == null) return fail("司机不存在");
        JsonObject row = null;
        for (JsonObject r : store().table(table)) {
            if (sijiId.equals(str(r, "id", "")) && u.id.equals(str(r, "uid", ""))) row = r;
        }
        if (row != null) {
            store().table(table).remove(row);
        } else {
            row = new JsonObject();
            row.addProperty("id", sijiId);
            row.addProperty("uid", u.id);
            for (String key : new String[]{"nickname", "headImg", "phone", "plateNo", "pingScore", "jiaNum"}) {
                row.addProperty(key, str(driver, key, ""));
            }
            row.addProperty("cateName", str(driver, "cateName1", ""));
            int served = 0;
            for (JsonObject o : store().table(ORDERS)) {
                if (u.id.equals(str(o, "uid", "")) && "20".equals(str(o, "status", "")) && o.has("sijiInfo")
                        && sijiId.equals(str(o.getAsJsonObject("sijiInfo"), "sijiId", ""))) served++;
            }
            row.addProperty("num", String.valueOf(served));
            store().table(table).add(row);
        }
        for (JsonObject o : store().table(ORDERS)) {
            if (u.id.equals(str(o, "uid", "")) && o.has("sijiInfo") && sijiId.equals(str(o.getAsJsonObject("sijiInfo"), "sijiId", ""))) {
                o.getAsJsonObject("sijiInfo").addProperty(mark, store().table(table).contains(row) ? "1" : "0");
            }
        }
        return ok();
    }

    /** Moves the unloading stop to one of the user's saved addresses while the goods are on the way. */
    private static JsonObject changeUnloading(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!between(o, 13, 17)) return fail("当前状态不能修改卸货地址");
        JsonObject add = store().find("addresses", str(b, "addId", ""));
        if (add == null || !u.id.equals(str(add, "uid", ""))) return fail("地址不存在");
        JsonArray subs = o.getAsJsonArray("subs");
        for (JsonElement e : subs) {
            JsonObject stop = e.getAsJsonObject();
            if (!"2".equals(str(stop, "type", ""))) continue;
            for (String key : new String[]{"name", "phone", "sprovinces", "saddress", "remark", "lat", "lng"}) {
                stop.addProperty(key, str(add, key, ""));
            }
            stop.addProperty("addId", add.get("id").getAsString());
        }
        log(o, "卸货地址改为" + place(subs.get(subs.size() - 1)));
        return ok();
    }

    /** Cancels before loading; what was paid goes back to the balance. */
    private static JsonObject cancel(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!between(o, 11, 15)) return fail("司机已装货，不能取消订单");
        if ("1".equals(str(o, "payStatus", "")) && !"1".equals(str(o, "isDao", ""))) {
            refund(u, money(o, "dactMoney"), "取消订单退款");
        }
        o.addProperty("cancelInfo", str(b, "cancelInfo", ""));
        o.addProperty("cancelRemark", str(b, "cancelRemark", ""));
        o.addProperty("status", "21");
        log(o, "订单已取消：" + str(b, "cancelInfo", ""));
        return ok();
    }

    private static JsonObject delete(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!"20".equals(str(o, "status", "")) && !"21".equals(str(o, "status", ""))) return fail("订单进行中，不能删除");
        store().table(ORDERS).remove(o);
        return ok();
    }

    private static JsonObject share(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null) return fail("订单不存在");
        if (!str(b, "phone", "").matches("1\\d{10}")) return fail("请输入正确手机号");
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.get("id").getAsString());
        r.addProperty("phone", str(b, "phone", ""));
        r.addProperty("date", now());
        store().insert("orderShares", r);
        System.out.println("SMS to " + str(b, "phone", "") + ": 订单" + str(o, "orderNo", "") + "的行程已分享给您");
        return ok();
    }

    /** Once per order, before loading: the driver is let go and the order calls drivers again. */
    private static JsonObject changeDriver(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null || !o.has("sijiInfo")) return fail("订单没有司机");
        if ("1".equals(str(o, "iscf", ""))) return fail("每单只能更换一次司机");
        if (!between(o, 13, 15)) return fail("司机已装货，不能更换");
        o.remove("sijiInfo");
        o.remove("tid");
        o.addProperty("iscf", "1");
        o.addProperty("status", "12");
        log(o, "更换司机：" + str(b, "info1", "") + " " + str(b, "info2", ""));
        return ok();
    }

    private static JsonObject evaluate(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        if (o == null || !o.has("sijiInfo") || !"20".equals(str(o, "status", ""))) return fail("订单完成后才能评价");
        if ("1".equals(str(o, "isPingSiji", ""))) return fail("您已评价过该订单");
        JsonObject r = new JsonObject();
        for (String key : new String[]{"orderId", "content", "info", "score"}) r.addProperty(key, str(b, key, ""));
        r.addProperty("uid", u.id);
        r.addProperty("sijiId", str(o.getAsJsonObject("sijiInfo"), "sijiId", ""));
        r.addProperty("date", now());
        store().insert("evaluations", r);
        o.addProperty("isPingSiji", "1");
        return ok();
    }

    // ---- extra fees filed by the driver (order isShen 1 open, 2 disputed, 3 settled; shenMoney their sum) ----

    private static JsonObject disputeFees(JsonObject b, Store.User u) {
        JsonObject s = shenbao(b, u);
        if (s == null || !"1".equals(str(s, "status", ""))) return fail("申报费用已处理");
        s.addProperty("status", "2");
        s.addProperty("jutype", str(b, "type", ""));
        s.addProperty("juinfo", str(b, "juinfo", ""));
        JsonObject o = order(b, u);
        o.addProperty("isShen", "2");
        log(o, "对申报费用有异议：" + str(b, "juinfo", ""));
        return ok();
    }

    /** Paid on arrival: the fees are added to what is paid at the end. */
    private static JsonObject acceptFees(JsonObject b, Store.User u) {
        JsonObject s = shenbao(b, u);
        if (s == null || !"1".equals(str(s, "status", ""))) return fail("申报费用已处理");
        settle(s, order(b, u), "认可申报费用");
        return ok();
    }

    private static JsonObject payFees(JsonObject b, Store.User u) {
        JsonObject s = shenbao(b, u);
        if (s == null || !"1".equals(str(s, "status", ""))) return fail("申报费用已处理");
        JsonObject o = order(b, u);
        if (!"3".equals(str(b, "payType", ""))) return ok();
        if (!charge(u, money(o, "shenMoney"), "支付申报费用")) return fail("余额不足，请先充值");
        settle(s, o, "已支付申报费用" + str(o, "shenMoney", "0") + "元");
        return ok();
    }

    private static void settle(JsonObject s, JsonObject o, String info) {
        s.addProperty("status", "3");
        o.addProperty("isShen", "3");
        log(o, info);
    }

    private static JsonObject shenbao(JsonObject b, Store.User u) {
        JsonObject o = order(b, u);
        JsonObject found = null;
        for (JsonObject s : o == null ? new ArrayList<JsonObject>() : rows(SHENBAO, o.get("id").getAsString())) found = s;
        return found;
    }

    // ---- an address problem filed by the driver ----

    private static JsonObject answerYichang(JsonObject b, Store.User u) {
        JsonObject y = yichang(b, u);
        if (y == null) return fail("异常信息不存在");
        if (y.has("answer")) return fail("您已处理过该异常");
        String type = str(b, "type", "");
        y.addProperty("answer", type);
        log(store().find(ORDERS, str(y, "orderId", "")), "1".equals(type) ? "货主确认司机到达的地址" : "货主不认可司机到达的地址");
        return ok();
    }

    private static JsonObject yichang(JsonObject b, Store.User u) {
        JsonObject y = store().find(YICHANG, str(b, "yicId", ""));
        JsonObject o = y == null ? null : store().find(ORDERS, str(y, "orderId", ""));
        return o != null && u.id.equals(str(o, "uid", "")) ? y : null;
    }

    // ---- helpers ----

    /** The user's order named by orderId, or null. */
    private static JsonObject order(JsonObject b, Store.User u) {
        JsonObject o = store().find(ORDERS, str(b, "orderId", ""));
        return o != null && (u.id.equals(str(o, "uid", "")) || u.id.equals(str(o, "duid", ""))) ? o : null;
    }

    /** Adds to the order's timeline; the latest entry is the order's tracking line. */
    static void log(JsonObject o, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.get("id").getAsString());
        r.addProperty("date", now());
        r.addProperty("content", text);
        r.addProperty("info", text);
        store().insert(LOGS, r);
        o.addProperty("zongInfo", text);
        o.addProperty("zongDate", r.get("date").getAsString());
    }

    /** The order's timeline, newest first. */
    private static List<JsonObject> logs(String orderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(LOGS, orderId)) out.add(0, r);
        return out;
    }

    private static List<JsonObject> rows(String table, String orderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store().table(table)) {
            if (orderId.equals(str(r, "orderId", ""))) out.add(r);
        }
        return out;
    }

    /** Takes money from the balance with an account record; false when it is short. */
    private static boolean charge(Store.User u, BigDecimal amount, String what) {
        BigDecimal balance = new BigDecimal(u.balance);
        if (balance.compareTo(amount) < 0) return false;
        u.balance = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        record(u, "2", amount, what);
        return true;
    }

    private static void refund(Store.User u, BigDecimal amount, String what) {
        u.balance = new BigDecimal(u.balance).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        record(u, "1", amount, what);
    }

    private static void record(Store.User u, String sz, BigDecimal amount, String what) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", u.id);
        r.addProperty("sz", sz);
        r.addProperty("money", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("money1", u.balance);
        r.addProperty("content", what);
        r.addProperty("date", now());
        store().insert("balanceLogs", r);
    }

    private static boolean between(JsonObject o, int from, int to) {
        try {
            int s = Integer.parseInt(str(o, "status", ""));
            return s >= from && s <= to;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The body's positive "money", or null. */
    private static BigDecimal amount(JsonObject b) {
        try {
            BigDecimal m = new BigDecimal(str(b, "money", ""));
            return m.signum() > 0 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal money(JsonObject o, String key) {
        try {
            return new BigDecimal(str(o, key, "0"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static List<String> strings(JsonObject b, String key) {
        List<String> out = new ArrayList<>();
        if (b.has(key) && b.get(key).isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    /** A stop's place name: sprovinces up to its "|". */
    private static String place(JsonElement stop) {
        return str(stop.getAsJsonObject(), "sprovinces", "").split("\\|")[0];
    }

    private static JsonArray texts(String key) {
        return store().load("orders-texts").getAsJsonObject().getAsJsonArray(key);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), c = Math.toRadians(lat2), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin((c - a) / 2), 2) + Math.cos(a) * Math.cos(c) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Store store() {
        return StubServer.store();
    }
}
