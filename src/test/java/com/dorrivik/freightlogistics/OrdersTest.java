/*
 * Robolectric tests that drive the freight app's order screens (the orders tab, the order list,
 * the WeChat pay result, the order cards, the order detail with its payments, added money, driver
 * quotes and receipts) against a stub store. order() seeds an order row, then the tests edit that
 * same JsonObject and expect the screens and assertions to see the change, so they rely on the
 * store keeping the object it was given. Screens are opened through open(), which records each
 * controller in OPEN so that close() can tear them all down after each test. Helpers wait for
 * asynchronous loads and find the shown dialog, a laid-out row, a pager page or a detail menu
 * entry.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.track.AMapTrackClient;
import com.contrarywind.view.WheelView;
import com.dorrivik.freightlogistics.adapter.MenuOrderAdapter;
import com.dorrivik.freightlogistics.dialog.Hzzj2Dialog;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeOrderFra;
import com.dorrivik.freightlogistics.ui.fra.RefreshFra;
import com.dorrivik.freightlogistics.ui.home.OrderZongjiActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceShowActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderCancelActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.freightlogistics.wxapi.WXPayEntryActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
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
    /**
     * Every controller started by open() since the last closeAll(). It is static so the static
     * helpers can add to it, and it is emptied after each test so no screen survives into the next
     * one.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** An order of the user as placeAnOrder stores it; with a driver once one has taken it. */
    static JsonObject order(Store store, Store.User u, String status, boolean driver) {
        // Base row with two stops, each with coordinates, and amounts of 80. Two listed orders
        // therefore total "共160.00元" on the orders tab. Tests later rename a stop or append a
        // third one of type '3'.
        JsonObject o = JsonParser.parseString("{cateName1:'小面包车',carCateName2:'小面包车',moneyCate:'1',isDao:'0',payCate:'1',"
                + "payStatus:'1',dactMoney:'80',luMoney:'80',huiType:'2',piaoStatus:'1',isShen:'0',isFan:'0',isAddLuxian:'0',"
                + "subs:[{type:'1',sprovinces:'天安门|东长安街',saddress:'1号门',lat:'39.908823',lng:'116.397470'},"
                + "{type:'2',sprovinces:'中关村|中关村大街',saddress:'5号楼',lat:'39.983424',lng:'116.316170'}]}").getAsJsonObject();
        // createDate and date get the same current time, so a new order falls in the current month
        // and the month filter lists it. Setting createDate back to 2020-01-05 moves an order out
        // of this month.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.addProperty("uid", u.id);
        o.addProperty("status", status);
        o.addProperty("createDate", now);
        o.addProperty("date", now);
        // Only status "11" orders are stored with payStatus '0'; every other status keeps the base
        // '1'.
        if ("11".equals(status)) o.addProperty("payStatus", "0");
        // The driver is the first entry of the "orders-drivers" fixture, so the detail tests can
        // expect its name and plate on screen.
        if (driver) o.add("sijiInfo", store.load("orders-drivers").getAsJsonArray().get(0));
        // The store assigns the id at insert, so orderNo can only be built afterwards: an id of
        // "7" gives "DD7". detail() waits for this number to appear on screen.
        store.insert("orders", o);
        o.addProperty("orderNo", "DD" + id(o));
        return o;
    }

    /** Starts a screen that close() ends: EventBus outlives a test, and order ids repeat in the next one. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs work those steps posted before the activity is handed back.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @After
    public void close() {
        closeAll();
    }

    /**
     * Each controller is ended in its own try, so a screen that already finished itself (as after
     * a refused quote) does not leave the rest open.
     */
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

    /**
     * The pause before opening keeps this load apart from a reload of a previous detail. The wait
     * ends only when tv5 shows this order's orderNo, so the data has arrived. The pause afterwards
     * keeps the test's first reload-triggering action out of the 500 ms window.
     */
    static OrderDetailActivity detail(JsonObject o) {
        pause();
        OrderDetailActivity a = open(OrderDetailActivity.class, to(OrderDetailActivity.class).putExtra("id", id(o)));
        waitFor(() -> a.binding.tv5.getText().toString().equals(s(o, "orderNo")));
        pause();
        return a;
    }

    /** The detail drops a reload within 500 ms of the last one (BaseUtil.isFastDoubleClick); people are slower. */
    static void pause() {
        // 510 ms leaves a 10 ms margin over the 500 ms window. The condition reads only the wall
        // clock, so it becomes true once that much real time has passed.
        long end = System.currentTimeMillis() + 510;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    static String s(JsonObject o, String key) {
        // Gives null when the key is absent, so checks like "1".equals(s(o, "yhIsHuid")) stay
        // false, without throwing, until the app writes the key.
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    static String id(JsonObject o) {
        return s(o, "id");
    }

    static String text(View v) {
        // Trimmed, so padding around a view's text does not break exact comparisons.
        return texts(v).trim();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> cls) {
        // A one-element array, because the lambda cannot assign a captured local. If several
        // matching dialogs are showing, the last one in the list wins. The cast at the end holds
        // because only instances of cls are stored.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /**
     * Waits for the pay-type dialog, then switches it from its default choice to the balance
     * button before submitting. pause() puts the same gap between the dialog appearing and the
     * choice being made.
     */
    static void payFromBalance() {
        PayTypeDialog d = shown(PayTypeDialog.class);
        pause();
        ((RadioGroup) d.findViewById(R.id.radiogroup)).check(R.id.rbYue);
        tap(d, R.id.btnSubmit);
    }

    /** A row once the list has laid it out. */
    static View row(RecyclerView r, int pos) {
        // Each poll advances looper time by 20 ms, so layout passes and delayed posts run. Until
        // then findViewHolderForAdapterPosition returns null for a row that is not laid out.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return r.findViewHolderForAdapterPosition(pos) != null;
        });
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Drags the list to its end a little at a time, so rows leaving the top are reused for rows coming in; the images
     *  seen meanwhile in the image grids (R.id.recycler) of the rows below the first. */
    static int imagesBelowTheFirst(RecyclerView r) {
        // At most 200 steps of 30 px, so at most 6000 px, ending early once the list cannot scroll
        // further down. A row visible over several steps is counted at each step, so the result is
        // a sum over steps, not a count of distinct images.
        int seen = 0;
        for (int i = 0; i < 200 && r.canScrollVertically(1); i++) {
            r.scrollBy(0, 30);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < r.getChildCount(); c++) {
                RecyclerView grid = r.getChildAt(c).findViewById(R.id.recycler);
                // Position 0 is skipped, and so is NO_POSITION (-1), which a detached child
                // reports.
                if (r.getChildAdapterPosition(r.getChildAt(c)) > 0 && grid.getAdapter() != null) seen += grid.getAdapter().getItemCount();
            }
        }
        return seen;
    }

    static void item(RecyclerView r, int pos) {
        row(r, pos).performClick();
    }

    static int count(RecyclerView r) {
        return r.getAdapter().getItemCount();
    }

    static int count(RefreshFra f) {
        // A RefreshFra's list lives in its layout_2 binding.
        return count(f.binding.layout_2.recycler);
    }

    /** The detail's menu entries. */
    static List<ListBean> menus(OrderDetailActivity a) {
        // The detail's menu list uses a MenuOrderAdapter, and getData returns the entries it
        // currently holds.
        return ((MenuOrderAdapter) a.binding.recycler3.getAdapter()).getData();
    }

    static String names(OrderDetailActivity a) {
        StringBuilder sb = new StringBuilder();
        // Names are joined with a trailing space, so callers test with contains rather than
        // equals.
        for (ListBean m : menus(a)) sb.append(m.name).append(' ');
        return sb.toString();
    }

    static void menu(OrderDetailActivity a, String name) {
        // menus(a) is read again on each pass, and every entry whose name matches is clicked. With
        // no match, nothing happens.
        for (int i = 0; i < menus(a).size(); i++) {
            if (menus(a).get(i).name.equals(name)) item(a.binding.recycler3, i);
        }
    }

    /** The screen the activity started next, checked to be of that class. */
    static Intent started(Activity a, Class<?> cls) {
        // Fails the test unless the next started intent targets exactly cls. The intent is
        // returned so callers can check its extras.
        Intent i = nextStarted(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String toast() {
        // The latest toast may come from an earlier step, so callers that expect a new text wait
        // for it rather than read it once.
        return ShadowToast.getTextOfLatestToast();
    }

    static RefreshFra page(Activity a, int i) {
        // OrderActivity holds its HomeOrderFra in R.id.web_fra.
        return page((HomeOrderFra) ((OrderActivity) a).getSupportFragmentManager().findFragmentById(R.id.web_fra), i);
    }

    static RefreshFra page(HomeOrderFra fra, int i) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id. The page
        // is added asynchronously, and only once it is selected or near the current one.
        String tag = "f" + fra.binding.viewPager.getAdapter().getItemId(i);
        waitFor(() -> fra.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (RefreshFra) fra.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Collects the RefreshEvents posted while registered, as "type|id". */
    public static class Events {
        /**
         * Events in the order they were posted.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent e) {
            // Type 5 for id "7" is recorded as "5|7".
            got.add(e.type + "|" + e.id);
        }
    }

    // ---- 1. the orders tab ----

    @Test
    public void ordersTabListsByStatusMonthAndSearchAndOffersToOrder() {
        // Three orders: one calling (12), one finished with a driver (20) whose second stop
        // becomes 外滩, and one cancelled (21) dated January 2020. Only the first two fall in this
        // month.
        Store.User u = signIn();
        order(store, u, "12", false);
        // The edit is made after insert, on the object the store holds.
        order(store, u, "20", true).getAsJsonArray("subs").get(1).getAsJsonObject().addProperty("sprovinces", "外滩|中山东一路");
        order(store, u, "21", false).addProperty("createDate", "2020-01-05 10:00:00");
        HomeActivity home = open(HomeActivity.class, to(HomeActivity.class));
        HomeOrderFra fra = (HomeOrderFra) home.getSupportFragmentManager().getFragments().get(1);
        RefreshFra all = page(fra, 0);
        waitFor(() -> count(all) == 2);
        // 2 orders at 80 each give 160.00.
        assertEquals("2个订单，共160.00元", text(all.binding.tvDesc));
        assertTrue(texts(row(all.binding.layout_2.recycler, 0)).contains("已完成 >"));

        // Searching by a place name narrows the list to the order with the renamed stop.
        fra.binding.searchEdit.setText("外滩");
        fra.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(all) == 1);
        // The card is bound again for the search and lists the order's two stops once.
        ViewGroup stops = row(all.binding.layout_2.recycler, 0).findViewById(R.id.layout);
        assertEquals(2, stops.getChildCount());
        assertEquals("外滩|中山东一路", text(stops.getChildAt(1)));
        // An empty search brings back both of this month's orders.
        fra.binding.searchEdit.setText("");
        fra.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(all) == 2);

        // The month picker: January 2020 holds the cancelled order.
        all.binding.tvTime.performClick();
        // The picker's second child holds the wheels, which are indexed from 1900, so 2020 is item
        // 120, and month item 0 is January. The third child of its first child is the button that
        // confirms the choice.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setCurrentItem(2020 - 1900);
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(1)).setCurrentItem(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> count(all) == 1);
        assertTrue(texts(row(all.binding.layout_2.recycler, 0)).contains("已取消 >"));
        assertEquals("2020/01", text(all.binding.tvTime));

        // Nothing cancelled this month: 去下单 goes to the booking tab.
        item(fra.binding.recycler, 11);
        RefreshFra cancelled = page(fra, 11);
        waitFor(() -> cancelled.binding.btnSubmit.getVisibility() == View.VISIBLE);
        // The pager is moved off item 0 first, so that landing on 0 proves the button moved it.
        home.binding.viewPager.setCurrentItem(1);
        cancelled.binding.btnSubmit.performClick();
        assertEquals(0, home.binding.viewPager.getCurrentItem());
        // The text view in the tab's header opens the invoice screen.
        fra.binding.text.performClick();
        started(home, InvoiceActivity.class);
    }

    @Test
    public void orderActivityShowsTheUnpaidOrdersOrAnotherUsersOrders() {
        Store.User u = signIn();
        // Two orders of the signed-in user and one in transit (17) of another user.
        JsonObject unpaid = order(store, u, "11", false);
        order(store, u, "20", true);
        Store.User other = store.addUser("13800000002", null);
        order(store, other, "17", true);
        // type 4 with the user's own id. Page 1 then lists only the unpaid order, and clicking it
        // passes that order's id on.
        OrderActivity mine = open(OrderActivity.class, to(OrderActivity.class).putExtra("type", 4).putExtra("id", u.id));
        RefreshFra unpaidPage = page(mine, 1);
        waitFor(() -> count(unpaidPage) == 1);
        item(unpaidPage.binding.layout_2.recycler, 0);
        assertEquals(id(unpaid), nextStarted(mine).getStringExtra("id"));

        // type 3 with another user's id lists that user's orders. A click there starts no screen.
        OrderActivity shared = open(OrderActivity.class, to(OrderActivity.class).putExtra("type", 3).putExtra("id", other.id));
        RefreshFra otherPage = page(shared, 0);
        waitFor(() -> count(otherPage) == 1);
        assertTrue(texts(row(otherPage.binding.layout_2.recycler, 0)).contains("运输中 >"));
        item(otherPage.binding.layout_2.recycler, 0);
        assertNull(nextStarted(shared));
    }

    @Test
    public void weChatPayResultToastsAndReloadsTheOpenOrderList() {
        Store.User u = signIn();
        HomeActivity home = open(HomeActivity.class, to(HomeActivity.class));
        RefreshFra all = page((HomeOrderFra) home.getSupportFragmentManager().getFragments().get(1), 0);
        // The list loads empty before the order is inserted. Its count can only become 1 through a
        // reload, so the count shows whether each pay result reloads the list.
        settle();
        order(store, u, "12", false);
        // errCode -2 gives the cancel toast and no reload. errCode 0 gives the success toast, and
        // the list reloads.
        weChatAnswers(-2);
        assertEquals("取消支付", toast());
        settle();
        assertEquals(0, count(all));
        weChatAnswers(0);
        assertEquals("支付成功", toast());
        waitFor(() -> count(all) == 1);
    }

    /** WeChat hands its pay result to WXPayEntryActivity, the intent built as WeChat builds it. */
    private static void weChatAnswers(int errCode) {
        // The sender reports WeChat's package name, as a real callback from WeChat would.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The arguments target this app's WXPayEntryActivity, with the PayResp written into the
        // bundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(weChat, args);
        Intent intent;
        // The started intents are drained until the one aimed at WXPayEntryActivity, skipping any
        // others started before it.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!WXPayEntryActivity.class.getName().equals(intent.getComponent().getClassName()));
        // Opened through open(), so it is destroyed after the test like every other screen.
        open(WXPayEntryActivity.class, intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }

    // ---- 2. the order cards ----

    @Test
    public void orderCardsOpenDeleteCancelReorderAndTrack() {
        Store.User u = signIn();
        // The finished order (with a confirmable receipt and an invoice image) lists first, and
        // the calling order lists second.
        JsonObject calling = order(store, u, "12", false);
        JsonObject done = order(store, u, "20", true);
        done.addProperty("sjIsh", "1");
        done.addProperty("piaoImg", "http://127.0.0.1/fp.png");
        OrderActivity a = open(OrderActivity.class, to(OrderActivity.class).putExtra("type", 3).putExtra("id", u.id));
        RefreshFra all = page(a, 0);
        waitFor(() -> count(all) == 2);
        RecyclerView list = all.binding.layout_2.recycler;
        item(list, 0);
        assertEquals(id(done), nextStarted(a).getStringExtra("id"));
        // The receipt and invoice buttons the document lists show on the same card.
        row(list, 0).findViewById(R.id.btnSubmit).performClick();
        // Confirming the receipt writes yhIsHuid "1" onto the stored order.
        waitFor(() -> "1".equals(s(done, "yhIsHuid")));
        row(list, 0).findViewById(R.id.xc_btn2).performClick();
        assertEquals("http://127.0.0.1/fp.png", started(a, InvoiceShowActivity.class).getStringExtra("img"));
        Events events = new Events();
        // Registered only around the click, so only the event from that click is collected.
        EventBus.getDefault().register(events);
        row(list, 0).findViewById(R.id.btn3).performClick();
        EventBus.getDefault().unregister(events);
        assertTrue(events.got.contains("5|" + id(done)));
        row(list, 0).findViewById(R.id.btn1).performClick();
        // Deleting asks for confirmation first. After the confirm, the order leaves both the list
        // and the store, and the calling order becomes row 0.
        tap(shown(NormalDialog.class), R.id.tvComfir);
        waitFor(() -> count(all) == 1);
        assertNull(store.find("orders", id(done)));
        row(list, 0).findViewById(R.id.btn5).performClick();
        assertEquals(id(calling), started(a, OrderCancelActivity.class).getStringExtra("id"));

        // The trip track, newest first, as the driver's app reports it.
        for (String step : new String[]{"2024-05-01 09:30:00|司机已接单", "2024-05-01 10:05:00|司机已到达装货地"}) {
            JsonObject log = new JsonObject();
            log.addProperty("orderId", id(calling));
            // split takes a regex, where a bare | would mean alternation, so it is escaped.
            log.addProperty("date", step.split("\\|")[0]);
            log.addProperty("content", step.split("\\|")[1]);
            store.insert("orderLogs", log);
        }
        RefreshActivity track = open(RefreshActivity.class, to(RefreshActivity.class).putExtra("type", 13).putExtra("id", id(calling)));
        waitFor(() -> count(track.binding.layout_2.recycler) == 2);
        String first = text(row(track.binding.layout_2.recycler, 0));
        // The later step comes first, shown as month-day and hour:minute on two lines, without
        // year or seconds: "2024-05-01 10:05:00" becomes "05-01\n10:05".
        assertTrue(first, first.startsWith("05-01\n10:05") && first.endsWith("司机已到达装货地"));
    }

    @Test
    public void trackAndTimelineShowADateWithoutMinutes() {
        JsonObject o = order(store, signIn(), "13", true);
        // The date stops after the hour. Both the track list and the timeline must still show
        // "05-01\n09" rather than fail on the short string.
        JsonObject log = JsonParser.parseString("{date:'2024-05-01 09',content:'司机已接单',info:'司机已接单'}").getAsJsonObject();
        log.addProperty("orderId", id(o));
        store.insert("orderLogs", log);
        RefreshActivity track = open(RefreshActivity.class, to(RefreshActivity.class).putExtra("type", 13).putExtra("id", id(o)));
        waitFor(() -> count(track.binding.layout_2.recycler) == 1);
        assertTrue(text(row(track.binding.layout_2.recycler, 0)).startsWith("05-01\n09"));
        OrderZongjiActivity line = open(OrderZongjiActivity.class, to(OrderZongjiActivity.class).putExtra("id", id(o)).putExtra("status", "13"));
        waitFor(() -> count(line.binding.recycler) == 1);
        assertTrue(text(row(line.binding.recycler, 0)).startsWith("05-01\n09"));
    }

    // ---- 3. the detail ----

    @Test
    public void detailShowsEachStatusWithStopsDriverAndMoney() {
        Store.User u = signIn();
        // An unpaid order with a driver shows its status, both stops, the driver's name and the
        // price of 80.
        OrderDetailActivity a = detail(order(store, u, "11", true));
        String shown = texts(a.binding.getRoot());
        assertTrue(shown, shown.contains("订单待付款") && shown.contains("天安门") && shown.contains("中关村") && shown.contains("王师傅"));
        assertEquals("80", text(a.binding.tvPrice));

        // A calling order without a driver. The count of drivers called arrives after the first
        // load, hence the wait.
        OrderDetailActivity calling = detail(order(store, u, "12", false));
        waitFor(() -> text(calling.binding.textMsg).equals("已呼叫2位司机"));
        assertEquals("正在呼叫司机", text(calling.binding.layoutTxt1));

        a = detail(order(store, u, "13", true));
        assertEquals("司机正在赶来", text(a.binding.layoutTxt1));
        // The plate comes from the driver fixture, and the menu offers to change the driver.
        assertTrue(texts(a.binding.layout5).contains("京A12345") && names(a).contains("更换司机"));

        JsonObject done = order(store, u, "20", true);
        // 3725 seconds is 1 × 3600 + 2 × 60 + 5, shown as "01:02:05".
        done.addProperty("dengSecond", 3725);
        a = detail(done);
        assertEquals("订单已完成", text(a.binding.layout1Txt1));
        assertTrue(names(a).contains("打赏司机") && names(a).contains("在线联系"));
        assertEquals("01:02:05", text(a.binding.tvDengdaiTime));
        // A finished order with no driver left on it: no driver menu, no crash.
        assertFalse(names(detail(order(store, u, "20", false))).contains("在线联系"));

        // A cancelled order shows the refund of its 80 and a reorder button.
        a = detail(order(store, u, "21", false));
        assertEquals("退款成功，80元", text(a.binding.tkTxt));
        assertEquals("再来一单", text(a.binding.btnSubmit));
    }

    @Test
    public void inTransitTheMapFollowsTheDriverAndTheWaitingFeeRuns() {
        Store.User u = signIn();
        JsonObject moving = order(store, u, "17", true);
        // The point is recorded under the same 77 and order id that the order carries as sid and
        // tid. This gives the detail a driver position from which to show the distance to the end
        // and an estimate.
        moving.addProperty("sid", "77");
        moving.addProperty("tid", id(moving));
        AMapTrackClient.recordPoint(77, Long.parseLong(id(moving)), 39.95, 116.35);
        OrderDetailActivity a = detail(moving);
        waitFor(() -> text(a.binding.textMsg).startsWith("距终点"));
        assertTrue(text(a.binding.textMsg).contains("预计"));

        JsonObject waiting = order(store, u, "15", true);
        waiting.addProperty("isOpenDeng", "1");
        // 59 seconds reads "0". One second of idled looper time later, at 60, it reads "1", which
        // is what whole minutes give. The running display therefore follows looper time, and the
        // fee text updates in the same tick.
        waiting.addProperty("dengSecond", 59);
        waiting.addProperty("dengMian", "0");
        waiting.addProperty("chaoDmoney", "1");
        OrderDetailActivity w = detail(waiting);
        assertEquals("司机等待中", text(w.binding.layoutTxt1));
        assertEquals("0", text(w.binding.layoutDTxt1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", text(w.binding.layoutDTxt1));
        assertEquals("费用2.00元", text(w.binding.layoutDTxt3));
    }

    // ---- 4. paying and answering on the detail ----

    @Test
    public void payAnUnpaidOrderFromTheBalanceOnlyWhenItIsEnough() {
        Store.User u = signIn();
        // A balance of 50 is short of the order's 80.
        u.balance = "50.00";
        JsonObject o = order(store, u, "11", false);
        OrderDetailActivity a = detail(o);
        assertEquals("去付款", text(a.binding.btnSubmit));
        // WeChat is not installed here: still unpaid.
        a.binding.btnSubmit.performClick();
        // Submitting without changing the choice leaves the default. With no WeChat installed, the
        // order stays unpaid. The pauses and idle let any late response land before the status is
        // checked.
        tap(shown(PayTypeDialog.class), R.id.btnSubmit);
        pause();
        shadowOf(Looper.getMainLooper()).idle();
        pause();
        assertEquals("11", s(o, "status"));
        a.binding.btnSubmit.performClick();
        payFromBalance();
        waitFor(() -> "余额不足，请先充值".equals(toast()));

        // With 100 the balance payment goes through: the order moves on to calling, and 100 − 80
        // leaves 20.00.
        u.balance = "100.00";
        a.binding.btnSubmit.performClick();
        payFromBalance();
        waitFor(() -> "正在呼叫司机".equals(text(a.binding.layoutTxt1)));
        assertEquals("12", s(o, "status"));
        assertEquals("20.00", u.balance);
    }

    /** Opens the add-money dialog from the order detail and picks its second amount. */
    static Hzzj2Dialog addMoneyDialogWithSecondChip(OrderDetailActivity a) {
        // layout3 opens the add-money dialog. Its six amount chips fill in asynchronously, so they
        // are waited for before one is picked.
        a.binding.layout3.performClick();
        Hzzj2Dialog d = shown(Hzzj2Dialog.class);
        RecyclerView chips = d.findViewById(R.id.recycler1);
        waitFor(() -> count(chips) == 6);
        item(chips, 1);
        return d;
    }

    @Test
    public void addMoneyToAnOrderWaitingForADriver() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject o = order(store, u, "12", false);
        OrderDetailActivity a = detail(o);
        Hzzj2Dialog d = addMoneyDialogWithSecondChip(a);
        RecyclerView chips = d.findViewById(R.id.recycler1);
        // The picked chip is marked selected.
        assertTrue(row(chips, 1).findViewById(R.id.text).isSelected());
        tap(d, R.id.btnSubmit);
        payFromBalance();
        waitFor(() -> "已追加10元".equals(text(a.binding.layout3Txt1)));
        // The second chip adds 10, so dactMoney goes from 80 to 90 and the balance from 100 to 90.
        assertEquals("90", s(o, "dactMoney"));
        assertEquals("90.00", u.balance);
    }

    @Test
    public void aTypedAmountReplacesTheChosenChip() {
        Store.User u = signIn();
        u.balance = "100.00";
        OrderDetailActivity a = detail(order(store, u, "12", false));
        Hzzj2Dialog d = addMoneyDialogWithSecondChip(a);
        RecyclerView chips = d.findViewById(R.id.recycler1);
        ((EditText) d.findViewById(R.id.edit)).setText("15");
        assertFalse(row(chips, 1).findViewById(R.id.text).isSelected());
        tap(d, R.id.btnSubmit);
        payFromBalance();
        waitFor(() -> "已追加15元".equals(text(a.binding.layout3Txt1)));
        assertEquals("85.00", u.balance);
    }

    @Test
    public void answerTheDriversQuote() {
        Store.User u = signIn();
        u.balance = "100.00";
        JsonObject o = order(store, u, "12", true);
        // moneyCate '2' with isbaojia '1' and one stored bid puts the detail into the quote state,
        // showing the driver's 100.
        o.addProperty("moneyCate", "2");
        o.addProperty("isbaojia", "1");
        o.addProperty("chumoney", "100");
        JsonObject bid = JsonParser.parseString("{info:'司机出价',money:'100'}").getAsJsonObject();
        bid.addProperty("orderId", id(o));
        store.insert("orderChu", bid);
        OrderDetailActivity a = detail(o);
        assertEquals("司机议价中", text(a.binding.layoutTxt1));
        assertEquals("100  元", text(a.binding.sjLayout2Txt2));
        // Opens the list of bids, which holds the one inserted above.
        a.binding.sjLayout2Txt4.performClick();
        waitFor(() -> count(a.binding.recycler2) == 1);

        // Countering with 90 stores a second bid row and resets isbaojia to "0".
        a.binding.sjLayout2Txt1.setText("90");
        a.binding.zjBtn.performClick();
        waitFor(() -> store.table("orderChu").size() == 2);
        assertEquals("0", s(o, "isbaojia"));

        // The driver asks 95 and pushes it; the owner agrees and pays the 15 more.
        o.addProperty("isbaojia", "1");
        o.addProperty("chumoney", "95");
        pause();
        // A RefreshEvent of type 12 carrying this order's id makes the open detail reload and show
        // the new quote. The pause before it keeps the reload out of the 500 ms window.
        RefreshEvent pushed = new RefreshEvent(12);
        pushed.id = id(o);
        EventBus.getDefault().post(pushed);
        waitFor(() -> "95  元".equals(text(a.binding.sjLayout2Txt2)));
        pause();
        a.binding.btn2.performClick();
        payFromBalance();
        waitFor(() -> "司机正在赶来".equals(text(a.binding.layoutTxt1)));
        assertEquals("95", s(o, "dactMoney"));
        // 100 − 15: only the difference between the 95 agreed and the 80 already set is taken from
        // the balance.
        assertEquals("85.00", u.balance);
    }

    @Test
    public void aReloadedDetailPlansEachWaypointOnce() throws Exception {
        JsonObject o = order(store, signIn(), "12", false);
        // A third stop of type '3' is appended after the two base stops.
        o.getAsJsonArray("subs").add(JsonParser.parseString("{type:'3',sprovinces:'北京西站|莲花池东路118号',lat:'39.894888',lng:'116.321300'}"));
        OrderDetailActivity a = detail(o);
        RefreshEvent pushed = new RefreshEvent(12);
        pushed.id = id(o);
        EventBus.getDefault().post(pushed);
        settle();
        // The private points list is read by reflection. After the first load and a pushed reload,
        // it must hold that one waypoint once, not once per load.
        Field points = OrderDetailActivity.class.getDeclaredField("points");
        points.setAccessible(true);
        assertEquals(1, ((List<?>) points.get(a)).size());
    }

    @Test
    public void refusingTheQuoteLetsTheDriverGo() {
        JsonObject o = order(store, signIn(), "12", true);
        // moneyCate '3' with a pending quote. Refusing it closes the detail and removes the driver
        // from the stored order.
        o.addProperty("moneyCate", "3");
        o.addProperty("isbaojia", "1");
        OrderDetailActivity a = detail(o);
        a.binding.btn1.performClick();
        waitFor(a::isFinishing);
        assertFalse(o.has("sijiInfo"));
    }

    @Test
    public void confirmTheReceiptAndKeepTheRoute() {
        JsonObject o = order(store, signIn(), "20", true);
        o.addProperty("sjIsh", "1");
        // Two receipt images joined by '|' show as two items in ryHuiDan.
        o.addProperty("huiImg", "http://127.0.0.1/h1.png|http://127.0.0.1/h2.png");
        OrderDetailActivity a = detail(o);
        assertEquals(2, count(a.binding.ryHuiDan));
        a.binding.hdBtn.performClick();
        waitFor(() -> "1".equals(s(o, "yhIsHuid")));
        // The pause keeps the route tap from being dropped inside the 500 ms window after the
        // reload that confirming caused.
        pause();
        a.binding.layout6Ll.performClick();
        waitFor(() -> a.binding.layout6Ll.getVisibility() == View.GONE);
        // Saving the route hides its button and stores one route. Its name joins the part before
        // '|' of each stop, so "天安门|东长安街" and "中关村|中关村大街" give "天安门-中关村", and it keeps both stops.
        JsonObject route = store.table("routes").get(0);
        assertEquals("天安门-中关村", s(route, "name"));
        assertEquals(2, route.getAsJsonArray("subs").size());
    }
}
