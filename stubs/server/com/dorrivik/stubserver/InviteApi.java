// Stand-in backend (the real one cannot be had): Invite and share, dividend centre, search, web pages (issue [invite]).
// Seed (data/invite.json): share labels, invited users, order-sharing members, the dividend fee and contract.
// Tables: invitee {userId, type 1 用户/2 司机, nickname, phone, date, fanMoney, couponMoney, isNew},
// gongx {userId, id = the member's user id, nickname, phone, headImg},
// fenhong (dividend applications) {userId, status 1 待审核/2 会员/3 拒绝, payStatus, juInfo, hetong, endDate, name, fenNum, ...},
// fenhongInfo (dividends paid out by the operator) {userId, date yyyy-MM-dd, money}.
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
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

class InviteApi {
    /** The store whose seed rows are in (a new store is seeded on its first call here) and its seed. */
    private static Store seeded;
    private static JsonObject seed;

    static void register() {
        on("getShareLabelList", true, (b, u) -> list(seed().getAsJsonArray("labels")));
        on("getShareYoujiang", true, (b, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("money", sum(rewards(u), r -> true).toPlainString());
            o.addProperty("yaoNum", String.valueOf(rows("invitee", u, r -> true).size()));
            return result(o);
        });
        on("findMyShareInfoList", true, (b, u) -> page(b, rows("invitee", u, r -> r.get("type").getAsString().equals(str(b, "type", "1")))));
        on("findShareInfoList", true, (b, u) -> page(b, rewards(u)));
        on("findMyGongxList", true, (b, u) -> page(b, rows("gongx", u, r -> true)));
        on("getFenhongXyInfo", true, (b, u) -> result(seed().getAsJsonObject("fenhong")));
        on("getRuhuiInfo", true, (b, u) -> result(application(u)));
        on("fenhongApply", true, InviteApi::fenhongApply);
        on("getFenhongBaobiao", true, InviteApi::getFenhongBaobiao);
        on("getFenhongInfoList", true, InviteApi::getFenhongInfoList);
    }

    private static JsonObject seed() {
        Store store = StubServer.store();
        if (seeded != store) {
            seeded = store;
            seed = store.load("invite").getAsJsonObject();
            for (JsonElement e : seed.getAsJsonArray("invitees")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("userId", store.users.get(row.remove("inviter").getAsString()).id);
                store.insert("invitee", row);
            }
            for (JsonElement e : seed.getAsJsonArray("gongx")) {
                JsonObject g = e.getAsJsonObject();
                Store.User member = store.users.get(g.get("phone").getAsString());
                if (member == null) {
                    member = store.addUser(g.get("phone").getAsString(), null);
                    member.nickname = g.get("nickname").getAsString();
                }
                addGongx(store.users.get(g.get("user").getAsString()), member);
            }
        }
        return seed;
    }

    /** Makes the member's orders and addresses visible to the user (the member accepted in the mini program). */
    private static void addGongx(Store.User user, Store.User member) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.id);
        row.addProperty("id", member.id);
        row.addProperty("nickname", member.nickname);
        row.addProperty("phone", member.phone);
        row.addProperty("headImg", member.headImg);
        StubServer.store().table("gongx").add(row);
    }

    /** The user's rows of a table that pass the test, newest first. */
    private static List<JsonObject> rows(String table, Store.User u, Predicate<JsonObject> test) {
        seed();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : StubServer.store().table(table)) {
            if (row.get("userId").getAsString().equals(u.id) && test.test(row)) out.add(0, row);
        }
        return out;
    }

    private static BigDecimal money(JsonObject row, String key) {
        return new BigDecimal(str(row, key, "0").isEmpty() ? "0" : str(row, key, "0"));
    }

    private static BigDecimal sum(List<JsonObject> rows, Predicate<JsonObject> test) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            if (test.test(row)) total = total.add(money(row, "money"));
        }
        return total.setScale(2);
    }

    /** Reward records: the cash (type 2) and coupon (type 1) rewards each invited user brought. */
    private static List<JsonObject> rewards(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject inv : rows("invitee", u, r -> true)) {
            String who = inv.get("type").getAsString().equals("2") ? "司机" : "货主";
            for (String[] kind : new String[][]{{"fanMoney", "2", "现金奖励"}, {"couponMoney", "1", "优惠券奖励"}}) {
                if (money(inv, kind[0]).signum() > 0) {
                    JsonObject r = new JsonObject();
                    r.addProperty("title", "邀请" + who + kind[2]);
                    r.addProperty("info", "邀请的" + who + inv.get("nickname").getAsString() + "完成首单");
                    r.addProperty("date", inv.get("date").getAsString());
                    r.addProperty("type", kind[1]);
                    r.addProperty("money", money(inv, kind[0]).toPlainString());
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The user's latest paid dividend application, or null. */
    private static JsonObject application(Store.User u) {
        List<JsonObject> paid = rows("fenhong", u, r -> r.get("payStatus").getAsString().equals("1"));
        return paid.isEmpty() ? null : paid.get(0);
    }

    private static JsonObject fenhongApply(JsonObject b, Store.User u) {
        for (String[] field : new String[][]{{"realName", "请输入真实姓名"}, {"idcard", "请输入身份证号"}, {"phone", "请输入手机号"},
                {"sprovince", "请选择所在地区"}, {"hetong", "请签署合同"}}) {
            if (str(b, field[0], "").isEmpty()) return fail(field[1]);
        }
        if (!str(b, "idcard", "").matches("\\d{17}[\\dXx]")) return fail("请输入正确的身份证号");
        Store store = StubServer.store();
        String phone = str(b, "phone", "");
        if (!str(b, "code", "").equals(store.codes.get(phone))) return fail("验证码错误");
        JsonObject current = application(u);
        if (current != null && !current.get("status").getAsString().equals("3")) {
            return fail(current.get("status").getAsString().equals("2") ? "您已是分红会员" : "申请审核中，请耐心等待");
        }
        JsonObject fenhong = seed().getAsJsonObject("fenhong");
        BigDecimal fee = money(fenhong, "money");
        JsonObject row = new JsonObject();
        for (String key : new String[]{"sprovince", "scity", "sregion", "hetong", "realName", "idcard", "phone", "payType"}) {
            row.addProperty(key, str(b, key, ""));
        }
        row.addProperty("userId", u.id);
        row.addProperty("status", "1");
        row.addProperty("money", fee.toPlainString());
        row.addProperty("name", fenhong.get("name").getAsString());
        row.addProperty("fenNum", fenhong.get("fenNum").getAsString());
        row.addProperty("conUrl", fenhong.get("conUrl").getAsString());
        JsonObject answer = ok();
        switch (str(b, "payType", "")) {
            case "3": // balance: paid at once
                BigDecimal balance = new BigDecimal(u.balance);
                if (balance.compareTo(fee) < 0) return fail("余额不足");
                u.balance = balance.subtract(fee).setScale(2).toPlainString();
                row.addProperty("payStatus", "1");
                break;
            case "1": // WeChat: paid when WeChat's notice comes (not here)
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx-standin");
                wx.addProperty("partnerid", "1900000109");
                wx.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
                wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is a fixed text here, whereas WeChat Pay's app payment parameters carry
                // a signature computed over the other fields with the merchant's key, which WeChat
                // checks before it takes the payment.
                wx.addProperty("sign", "standin");
                answer.add("prepayInfo2", wx);
                row.addProperty("payStatus", "0");
                break;
            case "2": // Alipay: likewise
                // The order string holds only biz_content, unlike the one Alipay's app SDK takes,
                // which also carries app_id, method and the other common parameters, with a sign
                // over them.
                answer.addProperty("prepayInfo1", "biz_content={\"out_trade_no\":\"FH" + System.currentTimeMillis() + "\",\"total_amount\":\"" + fee + "\"}");
                row.addProperty("payStatus", "0");
                break;
            default:
                return fail("请选择支付方式");
        }
        store.codes.remove(phone);
        store.insert("fenhong", row);
        return answer;
    }

    private static JsonObject member(Store.User u) {
        JsonObject app = application(u);
        return app != null && app.get("status").getAsString().equals("2") ? app : null;
    }

    /** Totals of one day: its dividend, all dividends up to it, level and shares. */
    private static JsonObject getFenhongBaobiao(JsonObject b, Store.User u) {
        JsonObject app = member(u);
        if (app == null) return fail("您还不是分红会员");
        String date = str(b, "date", LocalDate.now().toString());
        List<JsonObject> paid = rows("fenhongInfo", u, r -> true);
        JsonObject o = new JsonObject();
        o.addProperty("money1", sum(paid, r -> r.get("date").getAsString().equals(date)).toPlainString());
        o.addProperty("money", sum(paid, r -> r.get("date").getAsString().compareTo(date) <= 0).toPlainString());
        o.addProperty("name", app.get("name").getAsString());
        o.addProperty("fenNum", app.get("fenNum").getAsString());
        return result(o);
    }

    /** Dividends per day (type 1), month (2) or year (3) from sdate to edate, every period listed. */
    private static JsonObject getFenhongInfoList(JsonObject b, Store.User u) {
        if (member(u) == null) return fail("您还不是分红会员");
        String type = str(b, "type", "1");
        Temporal from, to;
        try {
            from = period(type, str(b, "sdate", ""));
            to = period(type, str(b, "edate", ""));
        } catch (RuntimeException e) {
            return fail("请选择正确的时间");
        }
        if (from.toString().compareTo(to.toString()) > 0) return fail("开始时间不能晚于结束时间");
        List<JsonObject> paid = rows("fenhongInfo", u, r -> true);
        JsonArray items = new JsonArray();
        for (Temporal p = from; p.toString().compareTo(to.toString()) <= 0; p = p.plus(1, unit(type))) {
            String key = p.toString();
            JsonObject o = new JsonObject();
            o.addProperty("date", key);
            o.addProperty("money", sum(paid, r -> r.get("date").getAsString().startsWith(key)).toPlainString());
            items.add(o);
        }
        return list(items);
    }

    private static Temporal period(String type, String s) {
        return type.equals("3") ? Year.parse(s) : type.equals("2") ? YearMonth.parse(s) : LocalDate.parse(s);
    }

    private static ChronoUnit unit(String type) {
        return type.equals("3") ? ChronoUnit.YEARS : type.equals("2") ? ChronoUnit.MONTHS : ChronoUnit.DAYS;
    }
}
