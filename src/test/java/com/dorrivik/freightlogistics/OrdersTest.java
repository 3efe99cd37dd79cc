package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.track.AMapTrackClient;
import com.contrarywind.view.WheelView;
import com.dorrivik.freightlogistics.adapter.MenuOrderAdapter;
import com.dorrivik.freightlogistics.adapter.OrderAdapter;
import com.dorrivik.freightlogistics.dialog.Hzzj2Dialog;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeOrderFra;
import com.dorrivik.freightlogistics.ui.fra.RefreshFra;
import com.dorrivik.freightlogistics.ui.mine.InvoiceActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceShowActivity;
import com.dorrivik.freightlogistics.ui.mine.MyOrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderCancelActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.stubserver.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {

    /** An order of the user as placeAnOrder stores it; with a driver once one has taken it. */
    static JsonObject order(Store store, Store.User u, String status, boolean driver) {
        JsonObject o = JsonParser.parseString("{cateName1:'小面包车',carCateName2:'小面包车',moneyCate:'1',isDao:'0',payCate:'1',"
                + "payStatus:'1',dactMoney:'80',luMoney:'80',huiType:'2',piaoStatus:'1',isShen:'0',isFan:'0',isAddLuxian:'0',"
                + "subs:[{type:'1',sprovinces:'天安门|东长安街',saddress:'1号门',lat:'39.908823',lng:'116.397470'},"
                + "{type:'2',sprovinces:'中关村|中关村大街',saddress:'5号楼',lat:'39.983424',lng:'116.316170'}]}").getAsJsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.addProperty("uid", u.id);
        o.addProperty("status", status);
        o.addProperty("createDate", now);
        o.addProperty("date", now);
        if ("11".equals(status)) o.addProperty("payStatus", "0");
        if (driver) o.add("sijiInfo", store.load("orders-drivers").getAsJsonArray().get(0));
        store.insert("orders", o);
        o.addProperty("orderNo", "DD" + o.get("id").getAsString());
        return o;
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts a screen that close() ends: EventBus outlives a test, and order ids repeat in the next one. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, to(cls));
    }

    static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        OPEN.clear();
    }

    static OrderDetailActivity detail(JsonObject o) {
        pause();
        OrderDetailActivity a = open(OrderDetailActivity.class, to(OrderDetailActivity.class).putExtra("id", o.get("id").getAsString()));
        waitFor(() -> a.binding.tv5.getText().toString().equals(o.get("orderNo").getAsString()));
        pause();
        return a;
    }

    /** The detail drops a reload within 500 ms of the last (BaseUtil.isFastDoubleClick), as a person never taps. */
    static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> cls) {
        waitFor(() -> last(cls) != null);
        return (T) last(cls);
    }

    private static Dialog last(Class<?> cls) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cls.isInstance(all.get(i)) && all.get(i).isShowing()) return all.get(i);
        }
        return null;
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static void payFromBalance() {
        PayTypeDialog d = shown(PayTypeDialog.class);
        ((RadioGroup) d.findViewById(R.id.radiogroup)).check(R.id.rbYue);
        tap(d, R.id.btnSubmit);
    }

    /** A row once the list has laid it out. */
    static View row(RecyclerView r, int pos) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return r.findViewHolderForAdapterPosition(pos) != null;
        });
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void item(RecyclerView r, int pos) {
        row(r, pos).performClick();
    }

    static int count(RefreshFra f) {
        return f.binding.layout_2.recycler.getAdapter().getItemCount();
    }

    /** The names on the detail's menu. */
    static String menus(OrderDetailActivity a) {
        StringBuilder sb = new StringBuilder();
        for (ListBean m : ((MenuOrderAdapter) a.binding.recycler3.getAdapter()).getData()) sb.append(m.name).append(' ');
        return sb.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Collects the RefreshEvents posted while registered. */
    public static class Events {
        final List<RefreshEvent> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent e) {
            got.add(e);
        }

        boolean has(int type, String id) {
            for (RefreshEvent e : got) {
                if (e.type == type && (id == null ? e.id == null : id.equals(e.id))) return true;
            }
            return false;
        }
    }

    static RefreshFra page(HomeOrderFra fra, int i) {
        String tag = "f" + fra.binding.viewPager.getAdapter().getItemId(i);
        waitFor(() -> fra.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (RefreshFra) fra.getChildFragmentManager().findFragmentByTag(tag);
    }

    // ---- 1. the orders tab ----

    @Test
    public void ordersTabListsByStatusMonthAndSearchAndOffersToOrder() {
        Store.User u = signIn();
        order(store, u, "12", false);
        JsonObject shanghai = order(store, u, "20", true);
        shanghai.getAsJsonArray("subs").get(1).getAsJsonObject().addProperty("sprovinces", "外滩|中山东一路");
        order(store, u, "21", false).addProperty("createDate", "2020-01-05 10:00:00");
        HomeActivity home = open(HomeActivity.class);
        HomeOrderFra fra = (HomeOrderFra) home.getSupportFragmentManager().getFragments().get(1);
        RefreshFra all = page(fra, 0);
        waitFor(() -> count(all) == 2);
        assertEquals("2个订单，共160.00元", all.binding.tvDesc.getText().toString());
        String shown = texts(all.binding.getRoot());
        assertTrue(shown, shown.contains("已完成 >") && shown.contains("外滩"));

        fra.binding.searchEdit.setText("外滩");
        fra.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(all) == 1);
        fra.binding.searchEdit.setText("");
        fra.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(all) == 2);

        // The month picker: January 2020 holds the one cancelled order.
        all.binding.tvTime.performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2020 - 1900);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> count(all) == 1 && texts(all.binding.getRoot()).contains("已取消 >"));
        assertEquals("2020/01", all.binding.tvTime.getText().toString());

        // No cancelled order this month: 去下单 goes to the booking tab.
        item(fra.binding.recycler, 11);
        RefreshFra cancelled = page(fra, 11);
        waitFor(() -> cancelled.binding.btnSubmit.getVisibility() == View.VISIBLE);
        assertEquals("去下单", cancelled.binding.btnSubmit.getText().toString());
        home.binding.viewPager.setCurrentItem(1);
        cancelled.binding.btnSubmit.performClick();
        assertEquals(0, home.binding.viewPager.getCurrentItem());

        fra.binding.text.performClick();
        assertEquals(InvoiceActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void orderActivityShowsTheUnpaidOrdersOrAnotherUsersOrders() {
        Store.User u = signIn();
        JsonObject unpaid = order(store, u, "11", false);
        order(store, u, "20", true);
        Store.User other = store.addUser("13800000002", null);
        order(store, other, "17", true);

        OrderActivity mine = open(OrderActivity.class, to(OrderActivity.class)
                .putExtra("type", 4).putExtra("id", u.id));
        HomeOrderFra fra = (HomeOrderFra) mine.getSupportFragmentManager().findFragmentById(R.id.web_fra);
        assertEquals(1, fra.binding.viewPager.getCurrentItem());
        RefreshFra unpaidPage = page(fra, 1);
        waitFor(() -> count(unpaidPage) == 1);
        item(unpaidPage.binding.layout_2.recycler, 0);
        assertEquals(s(unpaid, "id"), nextStarted(mine).getStringExtra("id"));

        OrderActivity shared = open(OrderActivity.class, to(OrderActivity.class)
                .putExtra("type", 3).putExtra("id", other.id));
        HomeOrderFra fra2 = (HomeOrderFra) shared.getSupportFragmentManager().findFragmentById(R.id.web_fra);
        RefreshFra otherPage = page(fra2, 0);
        waitFor(() -> count(otherPage) == 1);
        assertEquals(View.GONE, fra2.binding.text.getVisibility());
        assertTrue(texts(otherPage.binding.getRoot()).contains("运输中 >"));
        item(otherPage.binding.layout_2.recycler, 0);
        assertNull(nextStarted(shared));
    }

    // ---- 2. the order cards ----

    @Test
    public void orderCardsOpenDeleteCancelReorderAndTrack() {
        Store.User u = signIn();
        JsonObject calling = order(store, u, "12", false);
        JsonObject done = order(store, u, "20", true);
        Events events = new Events();
        EventBus.getDefault().register(events);
        OrderActivity a = open(OrderActivity.class, to(OrderActivity.class)
                .putExtra("type", 3).putExtra("id", u.id));
        RefreshFra all = page((HomeOrderFra) a.getSupportFragmentManager().findFragmentById(R.id.web_fra), 0);
        waitFor(() -> count(all) == 2);
        RecyclerView list = all.binding.layout_2.recycler;
        item(list, 0);
        assertEquals(s(done, "id"), nextStarted(a).getStringExtra("id"));
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.btn3).performClick();
        assertTrue(events.has(5, s(done, "id")));
        card.findViewById(R.id.btn1).performClick();
        tap(shown(NormalDialog.class), R.id.tvComfir);
        waitFor(() -> count(all) == 1);
        assertNull(store.find("orders", s(done, "id")));
        item(list, 0);
        nextStarted(a);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn5).performClick();
        Intent cancel = nextStarted(a);
        assertEquals(OrderCancelActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(s(calling, "id"), cancel.getStringExtra("id"));
        EventBus.getDefault().unregister(events);

        // The trip track of the order, newest first, as the driver's app reports it.
        for (String step : new String[]{"2024-05-01 09:30:00|司机已接单", "2024-05-01 10:05:00|司机已到达装货地"}) {
            JsonObject log = new JsonObject();
            log.addProperty("orderId", s(calling, "id"));
            log.addProperty("date", step.split("\\|")[0]);
            log.addProperty("content", step.split("\\|")[1]);
            store.insert("orderLogs", log);
        }
        RefreshActivity track = open(RefreshActivity.class, to(RefreshActivity.class)
                .putExtra("type", 13).putExtra("id", s(calling, "id")));
        waitFor(() -> track.binding.layout_2.recycler.getAdapter().getItemCount() == 2);
        item(track.binding.layout_2.recycler, 0);
        String shown = texts(track.binding.getRoot());
        assertTrue(shown, shown.indexOf("司机已到达装货地") < shown.indexOf("司机已接单") && shown.contains("05-01\n10:05"));
    }

    @Test
    public void documentCardsConfirmTheReceiptAndShowTheInvoice() {
        Store.User u = signIn();
        JsonObject o = order(store, u, "20", true);
        o.addProperty("sjIsh", "1");
        o.addProperty("piaoImg", "http://127.0.0.1/fp.png");
        OrderAdapter adapter = new OrderAdapter();
        adapter.setType(7);
        adapter.getData().add(new Gson().fromJson(o, ListBean.class));
        MyOrderActivity host = open(MyOrderActivity.class);
        RecyclerView r = new RecyclerView(host);
        r.setLayoutManager(new LinearLayoutManager(host));
        r.setAdapter(adapter);
        ((ViewGroup) host.binding.getRoot()).addView(r, 0);
        item(r, 0);
        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "1".equals(s(o, "yhIsHuid")));

        adapter.setType(3);
        adapter.notifyDataSetChanged();
        item(r, 0);
        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xc_btn2).performClick();
        Intent show = nextStarted(host);
        assertEquals(InvoiceShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("http://127.0.0.1/fp.png", show.getStringExtra("img"));
    }

    // ---- 4. paying and answering on the detail ----

    @Test
    public void payAnUnpaidOrderFromTheBalance() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject o = order(store, u, "11", false);
        OrderDetailActivity a = detail(o);
        assertEquals("去付款", a.binding.btnSubmit.getText().toString());
        a.binding.btnSubmit.performClick();
        payFromBalance();
        waitFor(() -> "正在呼叫司机".equals(a.binding.layoutTxt1.getText().toString()));
        assertEquals("12", s(o, "status"));
        assertEquals("20.00", u.balance);
        assertEquals("请求成功", toast());
    }

    @Test
    public void paymentIsRefusedWhenTheBalanceIsShortAndStaysUnpaidByWeChat() {
        Store.User u = signIn();
        u.balance = "50.00";
        JsonObject o = order(store, u, "11", false);
        OrderDetailActivity a = detail(o);
        a.binding.btnSubmit.performClick();
        payFromBalance();
        waitFor(() -> "余额不足，请先充值".equals(toast()));
        pause();
        a.binding.btnSubmit.performClick();
        tap(shown(PayTypeDialog.class), R.id.btnSubmit);
        waitFor(() -> a.binding.layout1Txt1.getText().toString().equals("订单待付款"));
        assertEquals("11", s(o, "status"));
        assertEquals("50.00", u.balance);
    }

    @Test
    public void addMoneyToAnOrderWaitingForADriver() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject o = order(store, u, "12", false);
        OrderDetailActivity a = detail(o);
        assertEquals("追加金额", a.binding.layout3Txt1.getText().toString());
        a.binding.layout3.performClick();
        Hzzj2Dialog d = shown(Hzzj2Dialog.class);
        RecyclerView chips = d.findViewById(R.id.recycler1);
        waitFor(() -> chips.getAdapter().getItemCount() == 6);
        item(chips, 1);
        assertTrue(row(chips, 1).findViewById(R.id.text).isSelected());
        tap(d, R.id.btnSubmit);
        payFromBalance();
        waitFor(() -> "已追加10元".equals(a.binding.layout3Txt1.getText().toString()));
        assertEquals("90", s(o, "dactMoney"));
        assertEquals("90.00", u.balance);
    }

    @Test
    public void answerTheDriversQuote() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject o = order(store, u, "12", true);
        o.addProperty("moneyCate", "2");
        o.addProperty("isbaojia", "1");
        o.addProperty("chumoney", "100");
        JsonObject bid = new JsonObject();
        bid.addProperty("orderId", s(o, "id"));
        bid.addProperty("info", "司机出价");
        bid.addProperty("money", "100");
        store.insert("orderChu", bid);
        OrderDetailActivity a = detail(o);
        assertEquals("司机议价中", a.binding.layoutTxt1.getText().toString());
        assertEquals("100  元", a.binding.sjLayout2Txt2.getText().toString());
        a.binding.sjLayout2Txt4.performClick();
        waitFor(() -> a.binding.recycler2.getAdapter().getItemCount() == 1);

        a.binding.sjLayout2Txt1.setText("90");
        a.binding.zjBtn.performClick();
        waitFor(() -> "0".equals(s(o, "isbaojia")));
        assertEquals(2, store.table("orderChu").size());

        // The driver asks 95; the owner agrees and pays the 15 more.
        o.addProperty("isbaojia", "1");
        o.addProperty("chumoney", "95");
        pause();
        RefreshEvent again = new RefreshEvent(12);
        again.id = s(o, "id");
        EventBus.getDefault().post(again);
        waitFor(() -> "95  元".equals(a.binding.sjLayout2Txt2.getText().toString()));
        pause();
        a.binding.btn2.performClick();
        payFromBalance();
        waitFor(() -> "司机正在赶来".equals(a.binding.layoutTxt1.getText().toString()));
        assertEquals("95", s(o, "dactMoney"));
        assertEquals("85.00", u.balance);
    }

    @Test
    public void refusingTheQuoteLetsTheDriverGo() {
        Store.User u = signIn();
        JsonObject o = order(store, u, "12", true);
        o.addProperty("moneyCate", "3");
        o.addProperty("isbaojia", "1");
        OrderDetailActivity a = detail(o);
        a.binding.btn1.performClick();
        waitFor(a::isFinishing);
        assertFalse(o.has("sijiInfo"));
        assertEquals("12", s(o, "status"));
    }

    @Test
    public void confirmTheReceiptAndKeepTheRoute() {
        Store.User u = signIn();
        JsonObject o = order(store, u, "20", true);
        o.addProperty("sjIsh", "1");
        o.addProperty("huiImg", "http://127.0.0.1/h1.png|http://127.0.0.1/h2.png");
        OrderDetailActivity a = detail(o);
        assertEquals(2, a.binding.ryHuiDan.getAdapter().getItemCount());
        a.binding.hdBtn.performClick();
        waitFor(() -> "1".equals(s(o, "yhIsHuid")));
        pause();
        a.binding.layout6Ll.performClick();
        waitFor(() -> a.binding.layout6Ll.getVisibility() == View.GONE);
        JsonObject route = store.table("routes").get(0);
        assertEquals("天安门-中关村", s(route, "name"));
        assertEquals(2, route.getAsJsonArray("subs").size());
    }

    // ---- 3. the detail ----

    @Test
    public void detailShowsEachStatusWithStopsDriverAndMoney() {
        Store.User u = signIn();
        OrderDetailActivity a = detail(order(store, u, "11", true));
        String shown = texts(a.binding.getRoot());
        assertTrue(shown, shown.contains("订单待付款") && shown.contains("天安门") && shown.contains("中关村") && shown.contains("王师傅"));
        assertEquals("80", a.binding.tvPrice.getText().toString());

        JsonObject calling = order(store, u, "12", false);
        a = detail(calling);
        OrderDetailActivity calling1 = a;
        waitFor(() -> calling1.binding.textMsg.getText().toString().equals("已呼叫2位司机"));
        assertTrue(texts(a.binding.getRoot()).contains("正在呼叫司机"));

        a = detail(order(store, u, "13", true));
        shown = texts(a.binding.getRoot());
        assertTrue(shown, shown.contains("司机正在赶来") && shown.contains("京A12345") && menus(a).contains("更换司机"));

        JsonObject done = order(store, u, "20", true);
        done.addProperty("dengSecond", 3725);
        a = detail(done);
        shown = texts(a.binding.getRoot());
        assertTrue(shown, shown.contains("订单已完成") && menus(a).contains("打赏司机") && menus(a).contains("在线联系"));
        assertEquals("01:02:05", a.binding.tvDengdaiTime.getText().toString());

        // Finished with no driver (taken off the order): no driver menu, no crash.
        a = detail(order(store, u, "20", false));
        assertFalse(menus(a).contains("在线联系"));

        a = detail(order(store, u, "21", false));
        shown = texts(a.binding.getRoot());
        assertTrue(shown, shown.contains("订单已取消") && shown.contains("退款成功，80元") && shown.contains("再来一单"));
    }

    @Test
    public void inTransitTheMapFollowsTheDriverAndTheWaitingFeeRuns() {
        Store.User u = signIn();
        JsonObject moving = order(store, u, "17", true);
        moving.addProperty("sid", "77");
        moving.addProperty("tid", moving.get("id").getAsString());
        AMapTrackClient.recordPoint(77, moving.get("id").getAsLong(), 39.95, 116.35);
        OrderDetailActivity a = detail(moving);
        waitFor(() -> a.binding.textMsg.getText().toString().startsWith("距终点"));
        assertTrue(a.binding.textMsg.getText().toString().contains("预计"));
        assertEquals(View.VISIBLE, a.binding.layoutMap.getVisibility());

        JsonObject waiting = order(store, u, "15", true);
        waiting.addProperty("isOpenDeng", "1");
        waiting.addProperty("dengSecond", 59);
        waiting.addProperty("dengMian", "0");
        waiting.addProperty("chaoDmoney", "1");
        OrderDetailActivity w = detail(waiting);
        assertEquals("司机等待中", w.binding.layoutTxt1.getText().toString());
        assertEquals("0", w.binding.layoutDTxt1.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", w.binding.layoutDTxt1.getText().toString());
        assertEquals("费用2.00元", w.binding.layoutDTxt3.getText().toString());
    }
}
