/*
 * Robolectric tests of what a shipper can do with an order after placing it: the detail screen's
 * menu, cancelling, evaluating, fee details, the timeline, the driver's extra fee claims, pushed
 * events and two screens nothing else starts. Orders are seeded through helpers imported
 * statically from OrdersTest, and each test reads or edits the Store rows directly, both to set up
 * a status and to check the outcome. Pushed events arrive as IM text messages of the form name|id,
 * and order-again requests are caught as EventBus events. closeAll runs after every test.
 */
package com.dorrivik.freightlogistics;

import static com.dorrivik.freightlogistics.OrdersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.dialog.ComentEditDialog;
import com.dorrivik.freightlogistics.dialog.EvaluateDialog;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.dialog.ShenbaoDialog;
import com.dorrivik.freightlogistics.dialog.TelDialog;
import com.dorrivik.freightlogistics.dialog.UpdateSjDialog;
import com.dorrivik.freightlogistics.ui.ChatMapActivity;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeOrderFra;
import com.dorrivik.freightlogistics.ui.home.AddrErrorActivity;
import com.dorrivik.freightlogistics.ui.home.FeiyongMxActivity;
import com.dorrivik.freightlogistics.ui.home.OrderZongjiActivity;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
import com.dorrivik.freightlogistics.ui.mine.AddAdd2Activity;
import com.dorrivik.freightlogistics.ui.mine.EvaluateActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceOpenActivity;
import com.dorrivik.freightlogistics.ui.mine.KefuActivity;
import com.dorrivik.freightlogistics.ui.mine.MyOrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderCancelActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.ShenBaoActivity;
import com.dorrivik.mylibrary.Normal2Dialog;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.SelectAddressBean;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.willy.ratingbar.BaseRatingBar;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class OrderActionsTest extends AppTest {

    @After
    public void close() {
        // @After runs whether the test passed or failed.
        closeAll();
    }

    /**
     * Works for any dialog with a contentTv field and a tvComfir button, such as the tip, share
     * and fee-dispute dialogs.
     */
    private static void enter(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.contentTv)).setText(text);
        tap(d, R.id.tvComfir);
    }

    /**
     * Finds a menu entry by id, or returns null; the tests read num on "6", isCang on "1" and
     * sjhei on "2".
     */
    private static ListBean entry(OrderDetailActivity a, String id) {
        for (ListBean m : menus(a)) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    /**
     * The subscriber is registered only around the click, so got holds just the events that the
     * click posts before it returns.
     */
    private static Events reorder(View button) {
        Events events = new Events();
        EventBus.getDefault().register(events);
        button.performClick();
        EventBus.getDefault().unregister(events);
        return events;
    }

    private static void push(String text) {
        V2TIMManager.getMessageManager().deliverTextMessage("admin", text);
    }

    // ---- 5. the detail's menu ----

    @Test
    public void menuOfAFinishedOrderTipsFavouritesBlacklistsCallsChatsAndShares() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject o = order(store, u, "20", true);
        // A chat message from the driver, id 9001, makes the menu's chat entry show one unread.
        V2TIMManager.getMessageManager().deliverTextMessage("9001", "师傅到了吗");
        OrderDetailActivity a = detail(o);
        waitFor(() -> "1".equals(entry(a, "6").num));

        menu(a, "打赏司机");
        enter(shown(ComentEditDialog.class), "5");
        // A tip of 5 paid from the balance turns 100.00 into 95.00.
        payFromBalance();
        waitFor(() -> "95.00".equals(u.balance));
        pause();
        menu(a, "收藏司机");
        waitFor(() -> "1".equals(entry(a, "1").isCang));
        // The favourite row stores the driver's id.
        assertEquals("9001", s(store.table("cangSiji").get(0), "id"));
        pause();
        menu(a, "拉黑司机");
        // Blacklisting needs the NormalDialog confirmed.
        tap(shown(NormalDialog.class), R.id.tvComfir);
        waitFor(() -> "1".equals(entry(a, "2").sjhei));

        menu(a, "联系客服");
        started(a, KefuActivity.class);
        menu(a, "开发票");
        assertEquals(id(o), started(a, InvoiceOpenActivity.class).getStringExtra("id"));
        a.binding.sjImg1.performClick();
        // Tapping the driver's picture shows a call dialog with the driver's phone.
        assertEquals("13900000001", text(shown(TelDialog.class).findViewById(R.id.text)));
        menu(a, "在线联系");
        menu(a, "短信分享");
        enter(shown(ComentEditDialog.class), "13800000009");
        waitFor(() -> "分享成功".equals(toast()));
        // The SMS share stores a row holding the phone that was typed.
        assertEquals("13800000009", s(store.table("orderShares").get(0), "phone"));
        menu(a, "链接分享");
    }

    @Test
    public void menuOfAnOrderOnTheWayChangesTheUnloadingAddressAndTheDriver() {
        Store.User u = signIn();
        JsonObject o = order(store, u, "13", true);
        o.addProperty("eaddnum", "1");
        OrderDetailActivity a = detail(o);
        menu(a, "更改卸货地址");
        // Changing the address needs a confirm, which then starts the address form for a result.
        tap(shown(NormalDialog.class), R.id.tvComfir);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        AddAdd2Activity add = start(AddAdd2Activity.class, pick.intent);
        // Answers the form's own map picker with result code 1 and a chosen place.
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("address",
                new SelectAddressBean("上海市", "上海市", "黄浦区", "外滩|中山东一路", "31.240018", "121.490317", "021")));
        add.binding.text1.setText("收货人");
        add.binding.text2.setText("13700000000");
        add.binding.btnSubmit.performClick();
        waitFor(add::isFinishing);
        // Hands the form's result to the detail screen with code 112, as the order screen would
        // receive it.
        shadowOf(a).receiveResult(pick.intent, 112, shadowOf(add).getResultIntent());
        waitFor(() -> "修改成功".equals(toast()));
        // The new place text lands on the second stop of the order.
        assertEquals("外滩|中山东一路", s(o.getAsJsonArray("subs").get(1).getAsJsonObject(), "sprovinces"));

        menu(a, "更换司机");
        UpdateSjDialog d = shown(UpdateSjDialog.class);
        RecyclerView reasons = d.findViewById(R.id.recycler);
        // The change-driver dialog loads five reasons; the second one is chosen.
        waitFor(() -> count(reasons) == 5);
        item(reasons, 1);
        tap(d, R.id.tvComfir);
        waitFor(a::isFinishing);
        assertEquals("12", s(o, "status"));
        // Changing the driver sets status "12" and removes the driver info.
        assertFalse(o.has("sijiInfo"));
    }

    @Test
    public void cancelAnOrderRefundsItAndOffersToOrderAgain() {
        Store.User u = signIn();
        JsonObject o = order(store, u, "12", false);
        OrderDetailActivity a = detail(o);
        a.binding.layoutBtn.performClick();
        OrderCancelActivity c = open(OrderCancelActivity.class, nextStarted(a));
        c.binding.btnSubmit.performClick();
        // Submitting without a reason is refused with a toast.
        assertEquals("请选择原因", toast());
        row(c.binding.recycler1, 0).findViewById(R.id.checkbox).performClick();
        c.binding.btnSubmit.performClick();
        waitFor(c::isFinishing);
        assertEquals("21", s(o, "status"));
        assertEquals("行程有变，不需要用车了", s(o, "cancelInfo"));
        // The refund leaves the balance at 80.00.
        assertEquals("80.00", u.balance);
        SubmitActivity done = open(SubmitActivity.class, nextStarted(c));
        // Order again on the result screen posts 5| followed by the order id.
        assertTrue(reorder(done.binding.btnSubmit).got.contains("5|" + id(o)));
    }

    @Test
    public void anOrderBeingLoadedCannotBeCancelled() {
        JsonObject o = order(store, signIn(), "16", true);
        OrderCancelActivity c = open(OrderCancelActivity.class, to(OrderCancelActivity.class).putExtra("id", id(o)));
        row(c.binding.recycler2, 0).findViewById(R.id.checkbox).performClick();
        c.binding.btnSubmit.performClick();
        // An order with status "16" is refused by the server, and its status stays the same.
        waitFor(() -> "司机已装货，不能取消订单".equals(toast()));
        assertEquals("16", s(o, "status"));
    }

    // ---- 6. after the trip ----

    @Test
    public void evaluateOnceFeeDetailsTimelineAndAgain() {
        JsonObject o = order(store, signIn(), "20", true);
        o.addProperty("moneyCate", "4");
        JsonObject log = JsonParser.parseString("{date:'2024-05-01 11:20:00',info:'司机已卸货',imgs:['http://127.0.0.1/x.png']}")
                .getAsJsonObject();
        log.addProperty("orderId", id(o));
        store.insert("orderLogs", log);
        OrderDetailActivity a = detail(o);
        // Evaluates twice; the second try must not add a row, and it ends with the toast 您已评价过该订单.
        for (int i = 0; i < 2; i++) {
            a.binding.sjTxt3.performClick();
            EvaluateDialog d = shown(EvaluateDialog.class);
            RecyclerView tags = d.findViewById(R.id.recycler);
            waitFor(() -> count(tags) == 5);
            ((BaseRatingBar) d.findViewById(R.id.ratingBar)).setRating(5);
            item(tags, 0);
            tap(d, R.id.btnSubmit);
            waitFor(() -> store.table("evaluations").size() == 1);
        }
        waitFor(() -> "您已评价过该订单".equals(toast()));
        // The first tag's text is stored as the evaluation content.
        assertEquals("准时到达", s(store.table("evaluations").get(0), "content"));

        a.baseBinding.rightText.performClick();
        FeiyongMxActivity fee = open(FeiyongMxActivity.class, nextStarted(a));
        // The fee screen shows 80 once loaded.
        waitFor(() -> "80".equals(text(fee.binding.tv1)));
        assertTrue(text(fee.binding.tvDesc).startsWith("若产生搬运费"));

        a.binding.layout10.performClick();
        OrderZongjiActivity line = open(OrderZongjiActivity.class, nextStarted(a));
        waitFor(() -> count(line.binding.recycler) == 1);
        // The timeline row shows the seeded log's text.
        assertTrue(texts(row(line.binding.recycler, 0)).contains("司机已卸货"));
        assertTrue(reorder(a.binding.btnSubmit2).got.contains("5|" + id(o)));
    }

    @Test
    public void anEvaluationWithoutAChosenReasonIsNotSent() {
        OrderDetailActivity a = detail(order(store, signIn(), "20", true));
        a.binding.sjTxt3.performClick();
        EvaluateDialog d = shown(EvaluateDialog.class);
        waitFor(() -> count(d.findViewById(R.id.recycler)) == 5);
        ((BaseRatingBar) d.findViewById(R.id.ratingBar)).setRating(5);
        // A rating without a chosen tag is refused with a toast, and after settling no evaluation
        // is stored.
        tap(d, R.id.btnSubmit);
        assertEquals("请选择原因", toast());
        settle();
        assertEquals(0, store.table("evaluations").size());
    }

    @Test
    public void timelinePhotosStayOnTheirEventWhileScrolling() {
        JsonObject o = order(store, signIn(), "20", true);
        // Twenty-one log rows, of which only the last one has an image.
        for (int i = 0; i <= 20; i++) {
            JsonObject log = JsonParser.parseString("{date:'2024-05-01 10:00:00',info:'事件" + i + "'}").getAsJsonObject();
            if (i == 20) log.add("imgs", JsonParser.parseString("['http://127.0.0.1/x.png']"));
            log.addProperty("orderId", id(o));
            store.insert("orderLogs", log);
        }
        OrderZongjiActivity line = open(OrderZongjiActivity.class, to(OrderZongjiActivity.class).putExtra("id", id(o)).putExtra("status", "20"));
        RecyclerView list = line.binding.recycler;
        waitFor(() -> count(list) == 21);
        // The first row holds that one image, and no row below it shows one.
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(0, imagesBelowTheFirst(list));
    }

    @Test
    public void extraFeesFiledByTheDriverArePaidDisputedOrAccepted() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject[] orders = new JsonObject[3];
        for (int i = 0; i < 3; i++) {
            orders[i] = order(store, u, "19", true);
            // Each order has a claim of 30 (road fee 10 plus waiting fee 20); only the third order
            // has isDao "1".
            orders[i].addProperty("isShen", "1");
            orders[i].addProperty("shenMoney", "30");
            orders[i].addProperty("isDao", i == 2 ? "1" : "0");
            JsonObject fees = JsonParser.parseString("{gaosMoney:'10',tingMoney:'20',status:'1'}").getAsJsonObject();
            fees.addProperty("orderId", id(orders[i]));
            store.insert("shenbao", fees);
        }
        OrderDetailActivity a = detail(orders[0]);
        assertEquals("去支付", text(a.binding.layout9Txt3));
        a.binding.layout9.performClick();
        ShenBaoActivity pay = open(ShenBaoActivity.class, nextStarted(a));
        waitFor(() -> pay.binding.bottomLayout.getVisibility() == View.VISIBLE);
        // tvPrice2 shows the waiting fee, 20.
        assertEquals("20", text(pay.binding.tvPrice2));
        pay.binding.tvComfir.performClick();
        payFromBalance();
        waitFor(pay::isFinishing);
        assertEquals("3", s(orders[0], "isShen"));
        // Paying the claim of 30 from 100.00 leaves 70.00 and sets isShen "3".
        assertEquals("70.00", u.balance);

        ShenBaoActivity dispute = open(ShenBaoActivity.class, to(ShenBaoActivity.class).putExtra("id", id(orders[1])));
        waitFor(() -> dispute.binding.bottomLayout.getVisibility() == View.VISIBLE);
        dispute.binding.tvCancle.performClick();
        enter(shown(ShenbaoDialog.class), "没有走高速");
        waitFor(dispute::isFinishing);
        // Disputing with a reason sets isShen "2".
        assertEquals("2", s(orders[1], "isShen"));

        ShenBaoActivity accept = open(ShenBaoActivity.class, to(ShenBaoActivity.class).putExtra("id", id(orders[2])).putExtra("isDao", "1"));
        // With isDao "1", the button reads 认可费用, and accepting sets isShen "3" without a payment.
        waitFor(() -> "认可费用".equals(text(accept.binding.tvComfir)));
        accept.binding.tvComfir.performClick();
        waitFor(accept::isFinishing);
        assertEquals("3", s(orders[2], "isShen"));
    }

    // ---- 7. pushed events ----

    @Test
    public void pushedRefreshAndAddressProblem() {
        JsonObject o = order(store, signIn(), "12", false);
        open(HomeActivity.class, to(HomeActivity.class));
        OrderDetailActivity a = detail(o);
        // Gives the order a driver from the stub's driver list and status "13", then pushes a
        // refresh for it.
        o.add("sijiInfo", store.load("orders-drivers").getAsJsonArray().get(1));
        o.addProperty("status", "13");
        push("刷新订单|" + id(o));
        waitFor(() -> "司机正在赶来".equals(text(a.binding.layoutTxt1)));

        JsonObject y = JsonParser.parseString("{sadd:'北京西站',sprovinces:'中关村|中关村大街',distance:2300,info:'到达地址与卸货地不符',"
                + "remark:'司机已到达附近',imgs:['http://127.0.0.1/y.png']}").getAsJsonObject();
        y.addProperty("orderId", id(o));
        store.insert("yichang", y);
        push("异常上报|" + id(y));
        // The address-problem push shows a Normal2Dialog whose confirm id comes from the library's
        // R.
        Normal2Dialog d = shown(Normal2Dialog.class);
        d.findViewById(com.dorrivik.mylibrary.R.id.tvComfir).performClick();
        // The dialog's context wraps the activity that showed it, so its base context is the
        // activity that started the check screen.
        Intent check = nextStarted((Activity) ((ContextWrapper) d.getContext()).getBaseContext());
        AddrErrorActivity report = open(AddrErrorActivity.class, check);
        waitFor(() -> "当前位置：北京西站".equals(text(report.binding.text3)));
        // The distance of 2300 is shown as 2.3公里.
        assertEquals("2.3公里", text(report.binding.text1));
        report.binding.btnSubmit.performClick();
        waitFor(report::isFinishing);
        // Confirming from the report screen stores answer "1" on the report.
        assertEquals("1", s(y, "answer"));
    }

    @Test
    public void pushedReminderLocationAndSounds() throws Exception {
        JsonObject o = order(store, signIn(), "11", true);
        HomeActivity home = open(HomeActivity.class, to(HomeActivity.class));
        push("催收款|" + id(o));
        View panel = home.baseBinding.cskLayout.getRoot();
        // The reminder push shows the panel; tapping it opens that order and hides the panel.
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertEquals(id(o), nextStarted(home).getStringExtra("id"));
        assertEquals(View.GONE, panel.getVisibility());

        HashMap<String, Object> place = new HashMap<>();
        place.put("type", 3);
        place.put("title", "外滩");
        place.put("lat", "31.240018");
        place.put("lng", "121.490317");
        // A map posted on EventBus with type 3 opens the chat map titled with its place.
        EventBus.getDefault().post(place);
        assertEquals("外滩", text(open(ChatMapActivity.class, nextStarted(home)).binding.tvTitle));

        push("司机接单|" + id(o));
        Field f = HomeActivity.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        SoundPool pool = (SoundPool) f.get(home);
        // Marks R.raw.a2 as loaded in the shadow pool; the test then expects that sound to have
        // been played after the order-taken push.
        shadowOf(pool).notifyResourceLoaded(R.raw.a2, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.a2));
    }

    // ---- 8. screens nothing starts ----

    @Test
    public void evaluateActivityAndMyOrderActivityOpen() {
        order(store, signIn(), "20", true);
        EvaluateActivity edit = open(EvaluateActivity.class, to(EvaluateActivity.class).putExtra("orderId", "1"));
        edit.binding.submit.performClick();
        // Opened with an orderId, the screen is editable and refuses an empty text.
        assertEquals("请详细描述问题的情况", toast());
        EvaluateActivity read = open(EvaluateActivity.class, to(EvaluateActivity.class).putExtra("type", 2));
        assertEquals(View.GONE, read.binding.submit.getVisibility());
        // With type 2, the screen is read only: no submit button and the text is disabled.
        assertFalse(read.binding.edit.isEnabled());

        MyOrderActivity mine = open(MyOrderActivity.class, to(MyOrderActivity.class));
        assertEquals("我的订单", text(mine.baseBinding.title));
        // Page 0 of the fragment in web_fra lists the one seeded order.
        waitFor(() -> count(page((HomeOrderFra) mine.getSupportFragmentManager().findFragmentById(R.id.web_fra), 0)) == 1);
    }
}
