// Stand-in backend (the real one cannot be had): Invoices, invoice titles, trip documents (issue [invoices]).
// Seed: data/invoice-faq.json (questions, served as agreement pages "invoice-faq-N").
// Tables: invoiceTitles {uid, date, ttType 1 普票/2 专票, ttName, dutyNo, regAddress, regPhone, regBank, bankNo},
// invoices {uid, orderId, date, money, the title fields, detail, email, status 1 审核中/2 已开票/3 已拒绝, voiceImg once issued},
// xingfei {uid, orderId, date, gsName, gsBumen, uname} (trip sheet and fee details), pingzheng {uid, orderId, date, uname, idcard, phone}.
// A completed order (status 20) has piaoStatus 1 可开票 (also when absent), 2 不可开票, 3 开票中, 4 已开票. Issuing or
// refusing an invoice is the operator's: tests set the invoice's status and voiceImg and the order's piaoStatus in the store.
package com.dorrivik.stubserver;

import static com.dorrivik.stubserver.StubServer.fail;
import static com.dorrivik.stubserver.StubServer.list;
import static com.dorrivik.stubserver.StubServer.ok;
import static com.dorrivik.stubserver.StubServer.on;
import static com.dorrivik.stubserver.StubServer.page;
import static com.dorrivik.stubserver.StubServer.result;
import static com.dorrivik.stubserver.StubServer.store;
import static com.dorrivik.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class InvoiceApi {
    static final String TITLES = "invoiceTitles", INVOICES = "invoices", XINGFEI = "xingfei", PINGZ = "pingzheng";
    private static final String[] TITLE_FIELDS = {"ttName", "dutyNo", "regAddress", "regPhone", "regBank", "bankNo"};

    static void register() {
        on("getQuestionList", false, InvoiceApi::questions);
        on("getMyInvoiceList", true, (b, u) -> page(b, mine(TITLES, u, "")));
        on("saveOrEditInvoiceInfo", true, InvoiceApi::saveTitle);
        on("delMyInvoinceById", true, (b, u) -> {
            JsonObject t = owned(TITLES, str(b, "id", ""), u);
            if (t == null) return fail("抬头不存在");
            store().table(TITLES).remove(t);
            return ok();
        });
        on("applyOrderFapiao", true, InvoiceApi::apply);
        on("saveXingFeiInfo", true, (b, u) -> saveDoc(b, u, XINGFEI, "gsName", "gsBumen", "uname"));
        on("saveOrderPingzheng", true, (b, u) -> saveDoc(b, u, PINGZ, "uname", "idcard", "phone"));
        on("getPiaoInfoByOrderId", true, (b, u) -> {
            for (JsonObject r : mine(INVOICES, u, "")) {
                if (str(r, "orderId", "").equals(str(b, "orderId", ""))) return result(r);
            }
            return fail("暂无发票信息");
        });
        on("findMyKaiFapList", true, (b, u) -> cards(b, u, INVOICES));
        on("findMyXingcList", true, (b, u) -> cards(b, u, XINGFEI));
        on("findMyFeiyInfoList", true, (b, u) -> cards(b, u, XINGFEI));
        on("findMyPingzList", true, (b, u) -> cards(b, u, PINGZ));
        on("findMyHuidList", true, InvoiceApi::receipts);
    }

    /** The questions, each answered by an agreement page. */
    private static JsonObject questions(JsonObject b, Store.User u) {
        JsonArray faq = store().load("invoice-faq").getAsJsonArray(), out = new JsonArray();
        for (int i = 0; i < faq.size(); i++) {
            String id = "invoice-faq-" + (i + 1);
            store().pages.add(id, faq.get(i));
            JsonObject q = new JsonObject();
            q.addProperty("id", id);
            q.addProperty("title", str(faq.get(i).getAsJsonObject(), "title", ""));
            q.addProperty("conUrl", store().base + "display/agreement?id=" + id);
            out.add(q);
        }
        return list(out);
    }

    private static JsonObject saveTitle(JsonObject b, Store.User u) {
        if (str(b, "ttName", "").isEmpty()) return fail("请填写发票抬头");
        if (str(b, "dutyNo", "").isEmpty()) return fail("请填写纳税人识别号");
        JsonObject t = b.has("id") ? owned(TITLES, str(b, "id", ""), u) : store().insert(TITLES, stamp(new JsonObject(), u));
        if (t == null) return fail("抬头不存在");
        t.addProperty("ttType", "2".equals(str(b, "ttType", "1")) ? "2" : "1");
        for (String k : TITLE_FIELDS) t.addProperty(k, str(b, k, ""));
        return ok();
    }

    /** One invoice per completed order, for its paid amount; the order then shows 开票中. */
    private static JsonObject apply(JsonObject b, Store.User u) {
        JsonObject o = doneOrder(b, u);
        if (o == null) return fail("订单完成后才能开票");
        String piao = str(o, "piaoStatus", "1");
        if (!"1".equals(piao)) return fail("2".equals(piao) ? "该订单不可开票" : "3".equals(piao) ? "该订单正在开票中" : "该订单已开票");
        if (str(b, "ttName", "").isEmpty()) return fail("请选择发票抬头");
        if (!str(b, "email", "").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return fail("请填写正确的邮箱");
        JsonObject inv = stamp(new JsonObject(), u);
        inv.addProperty("orderId", str(o, "id", ""));
        inv.addProperty("money", str(o, "dactMoney", "0"));
        inv.addProperty("ttType", "2".equals(str(b, "ttType", "1")) ? "2" : "1");
        for (String k : TITLE_FIELDS) inv.addProperty(k, str(b, k, ""));
        inv.addProperty("detail", str(b, "detail", ""));
        inv.addProperty("email", str(b, "email", ""));
        inv.addProperty("status", "1");
        store().insert(INVOICES, inv);
        o.addProperty("piaoStatus", "3");
        return ok();
    }

    /** A trip sheet (gsName, gsBumen, uname) or a payment voucher (uname, idcard, phone) for a completed order; a new one replaces the last. */
    private static JsonObject saveDoc(JsonObject b, Store.User u, String table, String... keys) {
        JsonObject o = doneOrder(b, u);
        if (o == null) return fail("订单完成后才能申请");
        if (str(b, keys[0], "").isEmpty()) return fail(XINGFEI.equals(table) ? "请输入公司名称" : "请输入姓名");
        if (PINGZ.equals(table)) {
            String idcard = str(b, "idcard", ""), phone = str(b, "phone", "");
            if (!idcard.isEmpty() && !idcard.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
                return fail("请输入有效身份证号");
            }
            if (!phone.isEmpty() && !phone.matches("1[3-9]\\d{9}")) return fail("请输入正确手机号");
        }
        store().table(table).removeIf(r -> str(r, "orderId", "").equals(str(o, "id", "")));
        JsonObject doc = stamp(new JsonObject(), u);
        doc.addProperty("orderId", str(o, "id", ""));
        for (String k : keys) doc.addProperty(k, str(b, k, ""));
        store().insert(table, doc);
        return ok();
    }

    /** The user's documents of the month as order cards: the order's fields, then the document's, under the order id. */
    private static JsonObject cards(JsonObject b, Store.User u, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : mine(table, u, str(b, "date", ""))) {
            JsonObject o = store().find("orders", str(d, "orderId", ""));
            JsonObject card = o == null ? new JsonObject() : o.deepCopy();
            if (!card.has("subs")) card.add("subs", new JsonArray());
            for (Map.Entry<String, JsonElement> e : d.entrySet()) card.add(e.getKey(), e.getValue());
            card.addProperty("id", str(d, "orderId", ""));
            if (INVOICES.equals(table)) {
                card.addProperty("piaoImg", str(d, "voiceImg", ""));
            } else if (XINGFEI.equals(table)) {
                if (!card.has("jibenMoney")) card.addProperty("jibenMoney", str(card, "dactMoney", "0"));
                if (!card.has("couponMoney")) card.addProperty("couponMoney", "0");
            } else {
                card.addProperty("fuName", str(d, "uname", ""));
                card.addProperty("shouName", card.has("sijiInfo") ? str(card.getAsJsonObject("sijiInfo"), "nickname", "") : "");
            }
            rows.add(card);
        }
        return page(b, rows);
    }

    /** The user's orders of the month whose receipt photos the driver has uploaded. */
    private static JsonObject receipts(JsonObject b, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store().table("orders")) {
            if (!u.id.equals(str(o, "uid", "")) || str(o, "huiImg", "").isEmpty()
                    || !str(o, "createDate", "").startsWith(str(b, "date", ""))) continue;
            JsonObject card = o.deepCopy();
            if (!card.has("subs")) card.add("subs", new JsonArray());
            JsonArray imgs = new JsonArray();
            for (String img : str(o, "huiImg", "").split("\\|")) imgs.add(img);
            card.add("huiImgs", imgs);
            card.addProperty("yhIsHUid", str(o, "yhIsHuid", "0"));
            rows.add(0, card);
        }
        return page(b, rows);
    }

    /** The user's rows of a table dated in the month ("" for all), newest first. */
    private static List<JsonObject> mine(String table, Store.User u, String month) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store().table(table)) {
            if (u.id.equals(str(r, "uid", "")) && str(r, "date", "").startsWith(month)) rows.add(0, r);
        }
        return rows;
    }

    private static JsonObject owned(String table, String id, Store.User u) {
        JsonObject r = store().find(table, id);
        return r != null && u.id.equals(str(r, "uid", "")) ? r : null;
    }

    /** The user's completed order named by orderId, or null. */
    private static JsonObject doneOrder(JsonObject b, Store.User u) {
        JsonObject o = owned("orders", str(b, "orderId", ""), u);
        return o != null && "20".equals(str(o, "status", "")) ? o : null;
    }

    private static JsonObject stamp(JsonObject row, Store.User u) {
        row.addProperty("uid", u.id);
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return row;
    }
}
