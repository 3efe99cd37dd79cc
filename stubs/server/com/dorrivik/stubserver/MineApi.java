// Stand-in backend (the real one cannot be had): 我的: profile, settings, wallet, coupons, messages, feedback, survey, drivers (issue [mine]).
// Seed: data/mine.json (about page, coupon sets, recharge offers, survey questions).
// Tables: msgs {uid, cate 1 service/2 offer, title, date, type, linkId, img, linkUrl, isRead} (sent by the platform),
// coupons {uid, type, money, manMoney, zhe, status 1 unused/2 used, startDate, endDate}, balanceLogs {uid, sz 1 in/2 out,
// money, money1, content, date}, tixian, recharges, couponOrders, feedbacks, diaoyAnswers, sijiApply {uid, ..., status
// 1 审核中/2 通过/3 驳回}, cangSiji {id = sijiId, uid, ...}, custEvaluations {uid, member {icon, nickname}, content, score,
// img, date} (given by drivers). Drivers and the operator only fill msgs, custEvaluations and approve: tests set that.
package com.dorrivik.stubserver;

import static com.dorrivik.stubserver.StubServer.fail;
import static com.dorrivik.stubserver.StubServer.list;
import static com.dorrivik.stubserver.StubServer.ok;
import static com.dorrivik.stubserver.StubServer.on;
import static com.dorrivik.stubserver.StubServer.page;
import static com.dorrivik.stubserver.StubServer.result;
import static com.dorrivik.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class MineApi {

    static void register() {
        // messages
        on("getCustMsgNum", true, MineApi::msgNum);
        on("findCustFwMsgList", true, (b, u) -> page(b, msgs(u, "1")));
        on("findCustYhMsgList", true, (b, u) -> page(b, msgs(u, "2")));
        on("saveMsgRead", true, (b, u) -> {
            JsonObject m = store().find("msgs", str(b, "id", ""));
            if (m == null || !u.id.equals(str(m, "uid", ""))) return fail("消息不存在");
            m.addProperty("isRead", "1");
            return ok();
        });
        on("saveCustMsgReadAll", true, (b, u) -> {
            for (JsonObject m : mine("msgs", u)) m.addProperty("isRead", "1");
            return ok();
        });
        // account
        on("editUserPhone", true, MineApi::editUserPhone);
        on("editUserOne", true, (b, u) -> {
            // The new-user / platform coupon prompt has been seen.
            u.isNew = "0";
            u.noReadCouponNum = 0;
            return ok();
        });
        on("getCustAbout", false, (b, u) -> result(seed().get("about")));
        // wallet
        on("saveCustTixian", true, MineApi::withdraw);
        on("findUserBalanceList", true, MineApi::balanceList);
        on("findChongHdList", true, (b, u) -> page(b, rows(seed().getAsJsonArray("chongHd"))));
        on("saveUserChong", true, MineApi::recharge);
        // coupons
        on("findCustCouponList", true, MineApi::coupons);
        on("getCouPonSetList", true, (b, u) -> page(b, rows(seed().getAsJsonArray("couponSets"))));
        on("orderPaymentById", true, MineApi::buyCouponSet);
        // feedback and survey
        on("saveCustFeedback", true, MineApi::feedback);
        on("getDiaoyTimuList", true, (b, u) -> list(seed().getAsJsonArray("diaoy")));
        on("saveDiaoy", true, MineApi::survey);
        // drivers
        on("findMyShouEvaluateList", true, MineApi::evaluations);
        on("getSijiApplyInfo", true, (b, u) -> {
            JsonObject a = application(u);
            return a == null ? ok() : result(a);
        });
        on("saveSijiApplyInfo", true, MineApi::apply);
    }

    /** Unread messages, for getUserInfo's msgNum. */
    static int unread(Store.User u) {
        int n = 0;
        for (JsonObject m : mine("msgs", u)) {
            if (!"1".equals(str(m, "isRead", ""))) n++;
        }
        return n;
    }

    // ---- messages ----

    private static List<JsonObject> msgs(Store.User u, String cate) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mine("msgs", u)) {
            if (cate.equals(str(m, "cate", ""))) out.add(m);
        }
        return out;
    }

    /** The latest title, its date and the unread count of each kind. */
    private static JsonObject msgNum(JsonObject b, Store.User u) {
        JsonObject r = new JsonObject();
        String[][] kinds = {{"1", "fw"}, {"2", "yh"}};
        for (String[] k : kinds) {
            List<JsonObject> all = msgs(u, k[0]);
            int n = 0;
            for (JsonObject m : all) {
                if (!"1".equals(str(m, "isRead", ""))) n++;
            }
            if (!all.isEmpty()) {
                r.addProperty(k[1] + "Title", str(all.get(0), "title", ""));
                r.addProperty(k[1] + "Date", str(all.get(0), "date", ""));
            }
            r.addProperty(k[1] + "Num", String.valueOf(n));
        }
        return result(r);
    }

    // ---- account ----

    /** Moves the account to a new phone: both numbers need their last SMS code. */
    private static JsonObject editUserPhone(JsonObject b, Store.User u) {
        String phone = str(b, "phone", ""), phone1 = str(b, "phone1", "");
        if (!phone.equals(u.phone)) return fail("原手机号不正确");
        if (!str(b, "code", "").equals(store().codes.get(phone))) return fail("原手机号验证码错误");
        if (store().users.containsKey(phone1)) return fail("该手机号已注册");
        if (!str(b, "code1", "").equals(store().codes.get(phone1))) return fail("新手机号验证码错误");
        store().codes.remove(phone);
        store().codes.remove(phone1);
        store().users.remove(phone);
        u.phone = phone1;
        store().users.put(phone1, u);
        return ok();
    }

    // ---- wallet ----

    private static JsonObject withdraw(JsonObject b, Store.User u) {
        BigDecimal money = money(str(b, "money", ""));
        if (money == null || money.signum() <= 0) return fail("请输入提现金额");
        if (str(b, "aliNo", "").isEmpty()) return fail("请输入支付宝账号");
        if (!charge(u, money, "提现")) return fail("余额不足");
        JsonObject t = new JsonObject();
        t.addProperty("uid", u.id);
        t.addProperty("money", money.toPlainString());
        t.addProperty("aliNo", str(b, "aliNo", ""));
        t.addProperty("status", "1");
        t.addProperty("createDate", now());
        store().insert("tixian", t);
        return ok();
    }

    /** The month's account records (date yyyy-MM), newest first, with what came in and what was withdrawn. */
    private static JsonObject balanceList(JsonObject b, Store.User u) {
        String month = str(b, "date", "");
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (JsonObject r : mine("balanceLogs", u)) {
            if (!str(r, "date", "").startsWith(month)) continue;
            rows.add(r);
            BigDecimal m = new BigDecimal(str(r, "money", "0"));
            if ("1".equals(str(r, "sz", ""))) in = in.add(m);
            else if ("提现".equals(str(r, "content", ""))) out = out.add(m);
        }
        JsonObject o = page(b, rows);
        o.addProperty("daoMoney", in.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("tiMoney", out.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return o;
    }

    /** A recharge is paid through WeChat or Alipay only, which cannot be reached here: it stays unpaid. */
    private static JsonObject recharge(JsonObject b, Store.User u) {
        BigDecimal money = money(str(b, "money", ""));
        if (money == null || money.signum() <= 0) return fail("请输入充值金额");
        JsonObject r = new JsonObject();
        r.addProperty("uid", u.id);
        r.addProperty("money", money.toPlainString());
        r.addProperty("payType", str(b, "payType", ""));
        r.addProperty("payStatus", "0");
        r.addProperty("createDate", now());
        store().insert("recharges", r);
        return prepay(str(b, "payType", ""), "CZ" + r.get("id").getAsString(), money);
    }

    // ---- coupons ----

    /** The user's coupons of a status (1 unused, 2 used, 3 expired: unused past its end date). */
    private static JsonObject coupons(JsonObject b, Store.User u) {
        String status = str(b, "status", "1"), today = today(0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : mine("coupons", u)) {
            JsonObject shown = c.deepCopy();
            if ("1".equals(str(c, "status", "")) && str(c, "endDate", today).compareTo(today) < 0) shown.addProperty("status", "3");
            if (status.equals(str(shown, "status", ""))) rows.add(shown);
        }
        return page(b, rows);
    }

    /** Buys a coupon set: from the balance ("3") the coupons are given at once; WeChat/Alipay leave it unpaid. */
    private static JsonObject buyCouponSet(JsonObject b, Store.User u) {
        JsonObject set = null;
        for (JsonElement e : seed().getAsJsonArray("couponSets")) {
            if (str(e.getAsJsonObject(), "id", "").equals(str(b, "setId", ""))) set = e.getAsJsonObject();
        }
        if (set == null) return fail("优惠券不存在");
        BigDecimal price = new BigDecimal(str(set, "price", "0"));
        String payType = str(b, "payType", "");
        JsonObject order = new JsonObject();
        order.addProperty("uid", u.id);
        order.addProperty("setId", str(set, "id", ""));
        order.addProperty("payType", payType);
        order.addProperty("payStatus", "0");
        if ("3".equals(payType)) {
            if (!charge(u, price, "购买优惠券")) return fail("余额不足");
            order.addProperty("payStatus", "1");
            for (int i = 0; i < Integer.parseInt(str(set, "num", "1")); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", u.id);
                for (String k : new String[]{"type", "money", "manMoney", "zhe"}) {
                    if (set.has(k)) c.add(k, set.get(k));
                }
                c.addProperty("status", "1");
                c.addProperty("startDate", today(0));
                c.addProperty("endDate", today(set.get("days").getAsInt()));
                store().insert("coupons", c);
            }
            store().insert("couponOrders", order);
            return ok();
        }
        store().insert("couponOrders", order);
        return prepay(payType, "YHQ" + order.get("id").getAsString(), price);
    }

    // ---- feedback and survey ----

    private static JsonObject feedback(JsonObject b, Store.User u) {
        String content = str(b, "content", "");
        if (content.isEmpty()) return fail("请详细描述问题的情况");
        if (content.length() > 300) return fail("反馈内容不能超过300字");
        JsonArray imgs = new JsonArray();
        for (String img : str(b, "imgs", "").split("\\|")) {
            if (!img.isEmpty()) imgs.add(img);
        }
        if (imgs.size() > 6) return fail("最多上传6张图片");
        JsonObject f = new JsonObject();
        f.addProperty("uid", u.id);
        f.addProperty("content", content);
        f.add("imgs", imgs);
        f.addProperty("createDate", now());
        store().insert("feedbacks", f);
        return ok();
    }

    /** Every question needs an answer: tims [{timuId, content}]. */
    private static JsonObject survey(JsonObject b, Store.User u) {
        JsonArray tims = b.has("tims") ? b.getAsJsonArray("tims") : new JsonArray();
        for (JsonElement q : seed().getAsJsonArray("diaoy")) {
            boolean answered = false;
            for (JsonElement t : tims) {
                answered |= str(t.getAsJsonObject(), "timuId", "").equals(str(q.getAsJsonObject(), "id", ""))
                        && !str(t.getAsJsonObject(), "content", "").isEmpty();
            }
            if (!answered) return fail("请作答" + str(q.getAsJsonObject(), "title", ""));
        }
        JsonObject a = new JsonObject();
        a.addProperty("uid", u.id);
        a.add("tims", tims);
        a.addProperty("date", now());
        store().insert("diaoyAnswers", a);
        return ok();
    }

    // ---- drivers ----

    /** Evaluations drivers gave the user in a month (date yyyy-MM). */
    private static JsonObject evaluations(JsonObject b, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : mine("custEvaluations", u)) {
            if (str(e, "date", "").startsWith(str(b, "date", ""))) rows.add(e);
        }
        return page(b, rows);
    }

    private static JsonObject application(Store.User u) {
        List<JsonObject> mine = mine("sijiApply", u);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** A driver application, checked by the SMS code of its phone; one under review or approved is not replaced. */
    private static JsonObject apply(JsonObject b, Store.User u) {
        JsonObject old = application(u);
        if (old != null && "1".equals(str(old, "status", ""))) return fail("审核中");
        if (old != null && "2".equals(str(old, "status", ""))) return fail("您已通过司机审核");
        String phone = str(b, "phone", "");
        if (!str(b, "code", "").equals(store().codes.get(phone))) return fail("验证码错误");
        String[] imgs = str(b, "idcardImgs", "").split("\\|");
        if (imgs.length != 2 || imgs[0].isEmpty() || imgs[1].isEmpty()) return fail("请上传身份证正反面");
        store().codes.remove(phone);
        JsonObject a = new JsonObject();
        a.addProperty("uid", u.id);
        for (String k : new String[]{"uname", "idcard", "jiaNum", "phone", "cateId1", "cateId2", "sprovince", "scity"}) {
            a.addProperty(k, str(b, k, ""));
        }
        JsonObject car = OrderApi.byId(OrderApi.seeded("carCate2", "cate2"), str(b, "cateId2", ""));
        a.addProperty("cateName1", car == null ? "" : str(car, "name", ""));
        JsonArray idcardImgs = new JsonArray();
        idcardImgs.add(imgs[0]);
        idcardImgs.add(imgs[1]);
        a.add("idcardImgs", idcardImgs);
        a.addProperty("status", "1");
        a.addProperty("createDate", now());
        if (old != null) store().table("sijiApply").remove(old);
        store().insert("sijiApply", a);
        return ok();
    }

    // ---- helpers ----

    /** Takes money from the balance with an account record; false when it is short. */
    private static boolean charge(Store.User u, BigDecimal amount, String what) {
        BigDecimal balance = new BigDecimal(u.balance);
        if (balance.compareTo(amount) < 0) return false;
        u.balance = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject r = new JsonObject();
        r.addProperty("uid", u.id);
        r.addProperty("sz", "2");
        r.addProperty("money", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("money1", u.balance);
        r.addProperty("content", what);
        r.addProperty("date", now());
        store().insert("balanceLogs", r);
        return true;
    }

    /** WeChat ("1") or Alipay ("2") prepay data; neither can be paid on this machine. */
    private static JsonObject prepay(String payType, String tradeNo, BigDecimal money) {
        JsonObject o = ok();
        if ("1".equals(payType)) {
            // WeChat Pay gives the prepayid from its own order call and checks sign against the
            // merchant key, and its app pay request also carries a package field; here appid,
            // partnerid and sign are fixed and prepayid is built from the trade number, so the
            // WeChat SDK cannot complete a payment with this data.
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxstandin0000000");
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", "wx" + tradeNo);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "standin");
            o.add("prepayInfo2", wx);
        } else if ("2".equals(payType)) {
            // An Alipay app order string is a signed set of parameters (app_id, method, sign and
            // others) around biz_content; this one carries only biz_content and no signature, so
            // the Alipay SDK cannot pay it.
            o.addProperty("prepayInfo1", "biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money.toPlainString() + "\"}");
        } else {
            return fail("请选择支付方式");
        }
        return o;
    }

    /** The user's rows of a table, newest first. */
    private static List<JsonObject> mine(String table, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store().table(table)) {
            if (u.id.equals(str(r, "uid", ""))) rows.add(r);
        }
        Collections.reverse(rows);
        return rows;
    }

    private static List<JsonObject> rows(JsonArray items) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : items) rows.add(e.getAsJsonObject());
        return rows;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject seed() {
        return store().load("mine").getAsJsonObject();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** yyyy-MM-dd, days from today. */
    private static String today(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Store store() {
        return StubServer.store();
    }
}
