/*
 * Robolectric tests that drive the home tab's booking flow against a stub server and its in-memory
 * store, checking the fares shown, the extras handed to the confirmation screen and the order rows
 * the store ends up with. Most tests call openHome first, because it fills the home and fra fields
 * that route, pickStop, row and orderNow all read. Each screen the flow starts is caught by next.
 * It is then either answered with a canned result (answer) or really started and driven, with its
 * result fed back (run). The dialog and toast helpers read Robolectric's latest shadows, so each
 * read sees only the most recently shown dialog or toast.
 */
package com.dorrivik.freightlogistics;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeFra;
import com.dorrivik.freightlogistics.dialog.ImgDialog;
import com.dorrivik.freightlogistics.ui.home.ByfjsActivity;
import com.dorrivik.freightlogistics.ui.home.ByhdjfwActivity;
import com.dorrivik.freightlogistics.ui.home.EditRemarkActivity;
import com.dorrivik.freightlogistics.ui.home.FeiyongMxActivity;
import com.dorrivik.freightlogistics.ui.home.GenCheNumActivity;
import com.dorrivik.freightlogistics.ui.home.JijiaRuleActivity;
import com.dorrivik.freightlogistics.ui.home.OrderSubmitActivity;
import com.dorrivik.freightlogistics.ui.home.OtherServicesActivity;
import com.dorrivik.freightlogistics.ui.home.ToBaojiaActivity;
import com.dorrivik.freightlogistics.ui.mine.AddAdd2Activity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceTypeActivity;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.PayTypeActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.stubserver.Store;
import com.dorrivik.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab's booking flow (issue [order]): city, vehicles, stops, quotes and options. */
public class OrderTest extends AppTest {
    /**
     * The home activity of the current test, set by openHome or by a test that opens it itself;
     * tests that start one screen directly never set it.
     */
    HomeActivity home;
    /**
     * The HomeFra whose binding every helper reads; reorderRefillsTheStops points it at the second
     * home screen, so row and the price checks follow that one.
     */
    HomeFra fra;

    /** A home screen left running would still hear the next test's events (EventBus outlives a test). */
    @After
    public void close() {
        OrdersTest.closeAll();
    }

    /** Home tab of a signed-in user with the location permission; the located city's categories loaded. */
    void openHome() {
        signIn();
        // Both location permissions are granted before the activity opens, so the start skips the
        // location prompt that withoutTheLocationPermissionARowAsksForIt has to dismiss.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        home = OrdersTest.open(HomeActivity.class, OrdersTest.to(HomeActivity.class));
        fra = homeFra(home);
        // The wait is for exactly four category tabs, the count served for 北京市; 广州市 later shows
        // three because it has no 冷藏车.
        waitFor(() -> fra.binding.recycler.getAdapter() != null && fra.binding.recycler.getAdapter().getItemCount() == 4);
        settle();                                                 // the location fix reloads the categories
    }

    /**
     * Picks the HomeFra out of whatever the fragment manager holds; get() throws when none is
     * attached, so the test fails at once.
     */
    static HomeFra homeFra(HomeActivity a) {
        return (HomeFra) a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFra).findFirst().get();
    }

    /** 北京西站 → 中关村 (9.9 km) from the address book: 42.14 with the first van. */
    void route() {
        // Route shared by most tests; waiting on the exact text rather than on any change means
        // the quote read belongs to this pair of stops.
        pickStop(0, "北京西站", 39.894888, 116.3213);
        pickStop(1, "中关村", 39.983424, 116.31617);
        waitFor(() -> shown(fra.binding.ptPrice).equals("42.14"));
    }

    /**
     * Picks the stop of a row from the address book (select mode), answered as MyAddressActivity answers, and waits
     * for the calls it starts (the loading stop's peak fee re-quotes when it comes, so a late one could land last).
     */
    void pickStop(int row, String name, double lat, double lng) {
        // Clicking the row's text view opens the address book, while clicking the whole row (as in
        // the map test) opens the map picker.
        fra.binding.layoutTj.getChildAt(row).findViewById(R.id.text).performClick();
        // answer returns the intent the home screen started, so this checks that the address book
        // was opened with isSelect true; the id is "a" plus the row, e.g. "a0" for the loading
        // stop.
        assertTrue(answer(home, MyAddressActivity.class, 112, addr("a" + row, name, lat, lng)).getBooleanExtra("isSelect", false));
        // settle lets the re-quote that the new stop sets off finish before a caller reads any
        // price.
        settle();
    }

    /**
     * Builds an entry shaped like those the address screens return; name goes into sprovinces and,
     * with "1号" appended, into saddress, and the coordinates become strings, e.g. 39.894888
     * becomes "39.894888".
     */
    static ListBean addr(String id, String name, double lat, double lng) {
        ListBean a = new ListBean();
        a.id = id;
        a.name = "张三";
        a.phone = "13900000000";
        a.sprovinces = name;
        a.saddress = name + "1号";
        a.lat = String.valueOf(lat);
        a.lng = String.valueOf(lng);
        return a;
    }

    /** The next screen from started, of that class (others skipped). */
    static Intent next(Activity from, Class<?> cls) {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each nextStarted call yields the following started intent, so intents of other
            // classes are passed over for good and a later next on the same activity won't see
            // them.
            for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            // No match yet; waitFor calls this again, taking in any intents started since.
            return false;
        });
        return found[0];
    }

    /** The screen from asked for answers code with "bean" (a screen of another issue's group, not run here). */
    static Intent answer(Activity from, Class<?> cls, int code, ListBean bean) {
        // cls is never actually started; the test hands back the result that screen would give.
        Intent asked = next(from, cls);
        // The bean travels under "bean", and code is delivered as the result code the caller's
        // onActivityResult receives.
        shadowOf(from).receiveResult(asked, code, new Intent().putExtra("bean", bean));
        // Idling the main looper runs the caller's result handling and anything it posts before
        // the next assertion.
        ShadowLooper.idleMainLooper();
        // Returning the request lets callers check the extras it was started with, such as
        // isSelect or type.
        return asked;
    }

    /** Runs the screen from asked for, and hands its result back. */
    static <A extends Activity> A run(Activity from, Class<A> cls, Consumer<A> work) {
        Intent asked = next(from, cls);
        // The real screen is built from the very intent the caller sent, so it sees the same
        // extras.
        A a = start(cls, asked);
        work.accept(a);
        // Whatever result code and intent the screen set are passed back unchanged, as the
        // framework would do when it finishes.
        shadowOf(from).receiveResult(asked, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        ShadowLooper.idleMainLooper();
        return a;
    }

    static String shown(TextView v) {
        return v.getText().toString();
    }

    static Dialog dialog() {
        // Only the latest dialog is returned, so tests keep a dialog in a local (more, bid, pin)
        // when they need it again after another one may have opened.
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling after the click runs what the click posts, so the next read sees its effect.
        ShadowLooper.idleMainLooper();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String row(int i) {
        // Address shown in stop row i, counted from the loading stop at 0.
        return shown(fra.binding.layoutTj.getChildAt(i).findViewById(R.id.xhdz));
    }

    /** The intent 立即下单 starts. */
    Intent orderNow() {
        fra.binding.btnSubmit1.performClick();
        // Other screens the home tab starts on the way are skipped; tests assert on this intent's
        // extras instead of running the confirmation screen.
        return next(home, OrderSubmitActivity.class);
    }

    /**
     * Checks the located city and its categories, then pages through vehicles with the arrows
     * (42.14, 52.56, across into the next category at 71.99 and back to 52.56), and finally
     * switches city through the list dialog.
     */
    @Test
    public void cityCategoriesAndVehicles() {
        openHome();
        assertEquals("北京市", shown(fra.binding.tvCity));
        String all = texts(fra.binding.getRoot());
        assertTrue(all, all.contains("冷藏车") && all.contains("0.5吨") && all.contains("2.4方"));
        route();
        fra.binding.rightImg.performClick();                      // 宽体微面
        waitFor(() -> shown(fra.binding.ptPrice).equals("52.56"));
        fra.binding.rightImg.performClick();                      // past the last van: 中面包车
        waitFor(() -> shown(fra.binding.ptPrice).equals("71.99"));
        settle();                                                 // 中面包车's page loads and quotes more than once
        fra.binding.leftImg.performClick();                       // back to 小面包车's 宽体微面
        waitFor(() -> shown(fra.binding.ptPrice).equals("52.56"));

        fra.binding.tvCity.performClick();
        // The city dialog's content holds its list as the first child; item 0 is the
        // current-location row, so position 3 is a city row.
        ListView cities = (ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("当前定位：北京市", cities.getAdapter().getItem(0));
        cities.performItemClick(null, 3, 3);                      // 广州市: no 冷藏车 there
        // Three tabs after the switch, one fewer than 北京市's four.
        waitFor(() -> fra.binding.recycler.getAdapter().getItemCount() == 3);
        assertEquals("广州市", shown(fra.binding.tvCity));
    }

    /**
     * Waits for both banner pages and three marquee lines, then clicks the page in view and
     * expects a web page whose url ends with agreement id 7.
     */
    @Test
    public void bannerAndMarquee() {
        openHome();
        waitFor(() -> fra.binding.banner.getRealCount() == 2 && fra.binding.marqueeView.getChildCount() == 3);
        assertTrue(texts(fra.binding.marqueeView).contains("货主王**刚刚下单了一辆小面包车"));
        // The banner wraps a ViewPager2 whose first child is its RecyclerView; the current page's
        // view is found through that list's layout manager.
        RecyclerView pages = (RecyclerView) fra.binding.banner.getViewPager2().getChildAt(0);
        pages.getLayoutManager().findViewByPosition(fra.binding.banner.getCurrentItem()).performClick();
        assertTrue(next(home, WebActivity.class).getStringExtra("url").endsWith("/display/agreement?id=7"));
    }

    /**
     * Sets the unloading stop through the map picker instead of the address book, adds a waypoint
     * that raises the fare from 42.14 to 61.22, deletes it to get back to 42.14, and checks that
     * the order carries two stops.
     */
    @Test
    public void stopsFromTheAddressBookAndTheMapAndWaypoints() {
        openHome();
        pickStop(0, "北京西站", 39.894888, 116.3213);
        fra.binding.layoutTj.getChildAt(1).performClick();        // the map picker
        Intent map = answer(home, AddAdd2Activity.class, 112, addr("b1", "中关村", 39.983424, 116.31617));
        // The map picker for the second row is expected to be started with type 2; 1 is only the
        // fallback if the extra were missing.
        assertEquals(2, map.getIntExtra("type", 1));
        waitFor(() -> shown(fra.binding.ptPrice).equals("42.14"));
        assertEquals("北京西站", row(0));
        assertEquals("中关村", row(1));

        fra.binding.addTJ.performClick();
        // addTJ inserts the waypoint between the two ends, at index 1, which is why pickStop(1,
        // ...) fills it (the return-trip test shows the same order).
        assertEquals(3, fra.binding.layoutTj.getChildCount());
        pickStop(1, "天安门", 39.908823, 116.39747);
        waitFor(() -> shown(fra.binding.ptPrice).equals("61.22"));
        fra.binding.layoutTj.getChildAt(1).findViewById(R.id.img_delete).performClick();
        assertEquals(2, fra.binding.layoutTj.getChildCount());
        waitFor(() -> shown(fra.binding.ptPrice).equals("42.14"));
        // displayTjs in the CarBean extra lists the stops sent on; after the delete it has only
        // the two ends.
        assertEquals(2, ((ListBean) orderNow().getSerializableExtra("CarBean")).displayTjs.size());
    }

    /**
     * Covers a race in which a tab is tapped after 广州市's categories have come back but while each
     * page still waits for its vehicles, and the store has none for that tab's category; the test
     * passes if nothing crashes and the pager lands on the tapped page.
     */
    @Test
    public void aTabTappedWhileItsVehiclesLoadAndNoneCome() throws Exception {
        openHome();
        // Holding the store's monitor while removing rows keeps the stub server from reading the
        // table mid-change.
        synchronized (store) {
            store.table("carCate2").removeIf(c -> c.get("cateId1").getAsString().equals("2"));  // 中面包车: none yet
        }
        // Recording the served count before the city switch lets the loop below notice when the
        // next reply has gone out.
        int served = StubServer.served();
        fra.binding.tvCity.performClick();
        ((ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 3, 3);
        while (StubServer.served() == served) Thread.sleep(10);   // 广州市's categories answered, not yet shown
        // HomeFra's private fragments list is read by reflection to see when the new city's pages
        // exist.
        List<?> pages = (List<?>) DividendTest.field(fra, "fragments");
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        // An exception thrown on this thread during the tap or settle is stored instead of ending
        // the thread, so the test can report it through the assertion below.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);   // where a device's app dies
        try {
            synchronized (store) {                                // the pages' vehicles wait
                // The tab is clicked while page 1 is added but its vehicles request is held by the
                // lock, so the click meets a page with no data yet.
                waitFor(() -> pages.size() == 3 && ((Fragment) pages.get(1)).isAdded());
                fra.binding.recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
            }
            // settle runs after the lock is released, letting the held replies, including the
            // empty one, arrive.
            settle();
        } finally {
            // The previous handler comes back even if a wait fails, so later tests keep the
            // default crash behaviour.
            Thread.currentThread().setUncaughtExceptionHandler(was);
        }
        assertEquals(null, crash[0]);
        assertEquals(1, fra.binding.viewPager.getCurrentItem());
    }

    /**
     * With a waypoint in place, ticking return trip in the more-options dialog appends the loading
     * stop again at the end, giving four rows and leaving the waypoint where it was.
     */
    @Test
    public void aReturnTripKeepsTheWaypoints() {
        openHome();
        route();
        fra.binding.addTJ.performClick();
        pickStop(1, "天安门", 39.908823, 116.39747);
        fra.binding.tvBtn5.performClick();
        Dialog more = dialog();
        // Waiting for the 5% text makes sure the dialog's data has loaded before its options are
        // tapped.
        waitFor(() -> text(more, R.id.tt1).equals("附加5%路费"));
        tap(more, R.id.layout3);                                  // return trip
        tap(more, R.id.btnSubmit);
        settle();
        assertEquals(4, fra.binding.layoutTj.getChildCount());
        assertEquals("北京西站 天安门 中关村 北京西站", row(0) + " " + row(1) + " " + row(2) + " " + row(3));
    }

    /**
     * Without openHome's permission grant, tapping a stop row shows the location request dialog
     * instead of opening the address book.
     */
    @Test
    public void withoutTheLocationPermissionARowAsksForIt() {
        signIn();
        home = OrdersTest.open(HomeActivity.class, OrdersTest.to(HomeActivity.class));
        dialog().dismiss();                                       // the start's own location prompt
        settle();                                                 // the start's answers first (getParam's invite dialog)
        homeFra(home).binding.layoutTj.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's whole window is searched for the text, since none of its views is
        // referenced by id.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("申请定位，为您推荐周边的生活服务。"));
    }

    /**
     * A peak fee of 10 covering the whole day applies whenever the test runs. The expected fares
     * are 42.14 + 10 = 52.14 for the normal price, 37.926 rounded to 37.93 plus 10 = 47.93 at 90%,
     * and 35% of 42.14 = 14.749 plus 10 = 24.75 for carpool.
     */
    @Test
    public void quoteWithPeakFeeSpecialPriceAndCarpoolPrice() {
        store.table("gaofeng").add(JsonParser.parseString("{name:'测试高峰服务费', hours:['00:00-24:00'], money:'10'}").getAsJsonObject());
        openHome();
        // The unloading stop is set first, so the peak fee, fetched when the loading stop is
        // picked, arrives last.
        pickStop(1, "中关村", 39.983424, 116.31617);
        pickStop(0, "北京西站", 39.894888, 116.3213);               // the loading stop asks for the peak fee
        waitFor(() -> shown(fra.binding.ptPrice).equals("52.14"));   // 42.14 + 10
        assertEquals("47.93", shown(fra.binding.yiPrice));          // 90% + 10
        waitFor(() -> shown(fra.binding.pcPrice).equals("24.75"));  // 40% − 5% + 10
        Intent i = orderNow();
        // Distances go out as strings, 9.9 in all and 5 included in the start; gfmoney carries
        // only the peak fee.
        assertEquals("9.9", i.getStringExtra("allDistance"));
        assertEquals("5", i.getStringExtra("qiDistance"));
        assertEquals("10", i.getStringExtra("gfmoney"));
    }

    /**
     * The bid dialog's bounds are 80% and 130% of 42.14, i.e. 33.71 and 54.78. A bid of 30 is
     * refused with the minimum shown cut down to 33, and 50 is accepted as 50.00. The second
     * carpool set, 60%, fills 23.18, which is 55% of 42.14 (23.177, the same 5% off as on the home
     * tab). An empty box then leaves the price as it was.
     */
    @Test
    public void ownBidWithinBoundsAndCarpool() {
        openHome();
        route();
        fra.binding.rl2.performClick();
        Dialog bid = dialog();
        waitFor(() -> text(bid, R.id.text2).equals("54.78元"));
        assertEquals("33.71元", text(bid, R.id.text1));
        ((EditText) bid.findViewById(R.id.edit)).setText("30");
        tap(bid, R.id.btnSubmit);
        assertEquals("输入不能低于最小出价：33", toast());
        ((EditText) bid.findViewById(R.id.edit)).setText("50");
        tap(bid, R.id.btnSubmit);
        assertEquals("50.00", shown(fra.binding.hzPrice));

        fra.binding.rl3.performClick();
        fra.binding.pcPrice.performClick();
        Dialog pin = dialog();
        RecyclerView sets = pin.findViewById(R.id.recycler);
        waitFor(() -> sets.getChildCount() == 2);
        sets.getChildAt(1).performClick();                        // 拼半车 60%
        assertEquals("23.18", text(pin, R.id.edit));
        tap(pin, R.id.btnSubmit);
        assertEquals("23.18元", shown(fra.binding.pcPrice));
        fra.binding.pcPrice.performClick();                       // an empty box changes nothing
        ((EditText) dialog().findViewById(R.id.edit)).setText("");
        tap(dialog(), R.id.btnSubmit);
        assertEquals("23.18元", shown(fra.binding.pcPrice));
        Intent i = orderNow();
        // The test expects moneyCate "3" after the carpool choice, with pinScore the set's 60 and
        // chumoney its price.
        assertEquals("3", i.getStringExtra("moneyCate"));
        assertEquals("60", i.getStringExtra("pinScore"));
        assertEquals("23.18", i.getStringExtra("chumoney"));
    }

    /**
     * 专票 refuses submit until an address is picked, then the fare gains 6%: 42.14 × 1.06 = 44.668,
     * shown as 44.67. A paper receipt to an address and two follow-car options are then set before
     * ordering.
     */
    @Test
    public void invoiceReceiptAndFollowCar() {
        openHome();
        route();
        fra.binding.tvBtn1.performClick();
        run(home, InvoiceTypeActivity.class, a -> {
            assertEquals("6%服务费", shown(a.binding.text));
            a.binding.layout2.performClick();                     // 专票 needs an address
            a.binding.submit.performClick();
            assertEquals("请选择发票接收地址", toast());
            a.binding.text3.performClick();
            answer(a, MyAddressActivity.class, 112, addr("p1", "王府井", 39.914435, 116.410885));
            assertEquals("王府井", shown(a.binding.text3));
            a.binding.submit.performClick();
        });
        assertEquals("44.67", shown(fra.binding.ptPrice));         // + 6%

        fra.binding.tvBtn2.performClick();
        Dialog receipt = dialog();
        tap(receipt, R.id.layout1);                               // 纸质回单 to an address
        tap(receipt, R.id.text4);
        answer(home, MyAddressActivity.class, 112, addr("r1", "天安门", 39.908823, 116.39747));
        assertEquals("天安门", text(receipt, R.id.text3));
        tap(receipt, R.id.close);

        fra.binding.tvBtn4.performClick();
        Dialog follow = dialog();
        tap(follow, R.id.text2);
        tap(follow, R.id.text4);
        tap(follow, R.id.btnSubmit);

        Intent i = orderNow();
        assertEquals("1", i.getStringExtra("isPiao"));
        assertEquals("2", i.getStringExtra("piaoType"));
        // p1 and r1 are the ids of the beans answered above, so each choice's address id travels
        // with the order.
        assertEquals("p1", i.getStringExtra("piaoAddId"));
        assertEquals("1", i.getStringExtra("huiType"));
        assertEquals("r1", i.getStringExtra("huiAddId"));
        assertEquals("2", i.getStringExtra("genType"));
        assertEquals("1", i.getStringExtra("isBenr"));
    }

    /**
     * Carrying set two ways: an own quote of 80 gives 42.14 + 80 = 122.14. The fee calculation
     * gives 30.00 for the stop plus two large items at 10 each, 50.00 in all, so the fare is
     * 92.14. On the confirmation screen, the other services screen swaps in an own quote of 80
     * with a paper receipt, back to 122.14.
     */
    @Test
    public void carryingByOwnQuoteOrByTheFeeCalculation() {
        openHome();
        route();
        fra.binding.tvBtn3.performClick();
        Dialog carry = dialog();
        tap(carry, R.id.tv_2);
        tap(carry, R.id.radiogroup_one);                          // own quote
        run(home, ToBaojiaActivity.class, a -> {
            a.binding.tvPrice.setText("80");
            a.binding.edit.setText("两件家具");
            a.binding.btnSubmit.performClick();
        });
        tap(carry, R.id.close);
        assertEquals("122.14", shown(fra.binding.ptPrice));

        // The first tap turns carrying off, dropping the 80 before the second setup.
        fra.binding.tvBtn3.performClick();                        // off
        fra.binding.tvBtn3.performClick();
        Dialog carry2 = dialog();
        tap(carry2, R.id.tv_2);
        tap(carry2, R.id.radiogroup_three);                       // the fee calculation
        run(home, ByfjsActivity.class, a -> {
            // layout_2's first child is the carrying row of the first stop.
            View stop = a.binding.layout_2.getChildAt(0);
            stop.findViewById(R.id.checkbox).performClick();
            waitFor(() -> shown(a.binding.tvPrice).equals("30.00"));
            stop.findViewById(R.id.ttt3).performClick();           // large items, 10 each
            waitFor(() -> !dialog().isShowing());                  // answered
            stop.findViewById(R.id.btn_jia).performClick();
            waitFor(() -> shown(a.binding.tvPrice).equals("40.00"));
            stop.findViewById(R.id.btn_jia).performClick();
            waitFor(() -> shown(a.binding.tvPrice).equals("50.00"));
            stop.findViewById(R.id.ttt1).performClick();           // upstairs: by lift by default
            assertEquals("全程电梯", shown(stop.findViewById(R.id.ttt1)));
            assertTrue(stop.findViewById(R.id.tv_1).isSelected());
            a.binding.btnSubmit.performClick();
        });
        tap(carry2, R.id.close);
        assertEquals("92.14", shown(fra.binding.ptPrice));

        // submitScreen waits for 92.14, showing that the calculated 50 went with the order.
        OrderSubmitActivity s = submitScreen(orderNow(), "92.14");
        s.binding.tv2.performClick();
        run(s, ByhdjfwActivity.class, a -> {
            a.binding.layout1.performClick();                     // 纸质回单 needs an address
            a.binding.btnSubmit.performClick();
            assertEquals("请选择发票接收地址", toast());
            a.binding.text4.performClick();
            answer(a, MyAddressActivity.class, 112, addr("r1", "天安门", 39.908823, 116.39747));
            a.binding.radiogroupOne.performClick();               // own quote instead
            run(a, ToBaojiaActivity.class, q -> {
                q.binding.tvPrice.setText("80");
                q.binding.btnSubmit.performClick();
            });
            a.binding.btnSubmit.performClick();
        });
        waitFor(() -> shown(s.binding.tvPrice).equals("122.14"));
        assertEquals("搬运费80元，纸质回单", shown(s.binding.tv2));
    }

    /**
     * Picks a preferred driver, whose list is expected to be started with type 5, then return trip
     * and highway: 47.06 × 1.05 = 49.413, shown as 49.41. The return trip adds a third row, and
     * clicking the middle row opens the map picker with that row's bean.
     */
    @Test
    public void moreOptionsDriverReturnTripAndRoute() {
        openHome();
        route();
        fra.binding.tvBtn5.performClick();
        Dialog more = dialog();
        waitFor(() -> text(more, R.id.tt1).equals("附加5%路费"));
        tap(more, R.id.ll);
        ListBean driver = new ListBean();
        driver.id = "s1";
        driver.nickname = "李师傅";
        assertEquals(5, answer(home, RefreshActivity.class, 111, driver).getIntExtra("type", 0));
        assertEquals("李师傅", text(more, R.id.collectSjName));
        tap(more, R.id.layout3);                                  // return trip
        tap(more, R.id.tv_8);                                     // highway
        tap(more, R.id.btnSubmit);
        waitFor(() -> shown(fra.binding.ptPrice).equals("49.41")); // 47.06 highway + 5% return
        assertEquals(3, fra.binding.layoutTj.getChildCount());
        assertEquals("北京西站 中关村 北京西站", row(0) + " " + row(1) + " " + row(2));
        fra.binding.layoutTj.getChildAt(1).performClick();        // the return trip's own row
        assertEquals("中关村", ((ListBean) next(home, AddAdd2Activity.class).getSerializableExtra("bean")).sprovinces);

        Intent i = orderNow();
        assertEquals("1", i.getStringExtra("isFan"));
        // strategy "20" is expected after the highway tap, and sijiId is the answered driver's id.
        assertEquals("20", i.getStringExtra("strategy"));
        assertEquals("s1", i.getStringExtra("sijiId"));
        assertEquals(3, ((ListBean) i.getSerializableExtra("CarBean")).displayTjs.size());
    }

    /**
     * Reopening the more dialog shows highway still selected, and submitting it unchanged keeps
     * strategy "20".
     */
    @Test
    public void theMoreDialogKeepsTheChosenRoute() {
        openHome();
        route();
        fra.binding.tvBtn5.performClick();
        tap(dialog(), R.id.tv_8);                                 // highway
        tap(dialog(), R.id.btnSubmit);
        fra.binding.tvBtn5.performClick();
        assertTrue(dialog().findViewById(R.id.tv_8).isSelected());
        tap(dialog(), R.id.btnSubmit);
        settle();
        assertEquals("20", orderNow().getStringExtra("strategy"));
    }

    // ---- 确认订单 and placing the order ----

    /** The confirmation screen of an intent from the home tab, its fare shown. */
    static OrderSubmitActivity submitScreen(Intent order, String price) {
        // Starts the confirmation screen directly from the intent and waits for the exact fare, so
        // its quote has finished before any tap.
        OrderSubmitActivity s = start(OrderSubmitActivity.class, order);
        waitFor(() -> shown(s.binding.tvPrice).equals(price));
        return s;
    }

    /** 提交订单 and the pay-type dialog with the given way of paying. */
    static void pay(OrderSubmitActivity s, int way) {
        // The pay-type dialog opens on submit; the chosen radio button is checked before its own
        // submit is tapped.
        s.binding.btnSubmit.performClick();
        ((RadioButton) dialog().findViewById(way)).setChecked(true);
        tap(dialog(), R.id.btnSubmit);
    }

    List<JsonObject> orders() {
        // Rows of placed orders in the stub store; tests read get(0) as the first order placed.
        return store.table("orders");
    }

    static String field(JsonObject row, String key) {
        // JsonObject.get gives null for a missing key, so a missing field fails the test with a
        // NullPointerException.
        return row.get(key).getAsString();
    }

    /**
     * Runs each confirmation option in turn: a remark, one person following the car, an electronic
     * ordinary invoice, a preferred driver and the fee detail. A friend then pays, and WeChat ends
     * in a QR code dialog. The order row is expected to hold status 11, type 2, the remark,
     * genType 2, the friend's id as duid and 42.14 as dactMoney.
     */
    @Test
    public void bookATimeWithTheConfirmationScreensOptionsAndAFriendPaysByQrCode() {
        Store.User friend = store.addUser("13800000002", null);
        openHome();
        route();
        fra.binding.btnSubmit2.performClick();
        tap(dialog(), R.id.btnSubmit);                            // YuyueTimeDialog: today, the first hour
        OrderSubmitActivity s = submitScreen(next(home, OrderSubmitActivity.class), "42.14");
        assertTrue(shown(s.binding.tvTime).startsWith("今天 "));
        waitFor(() -> s.binding.recycler.getAdapter().getItemCount() == 3); // guarantee notes
        s.binding.tv1.performClick();
        run(s, EditRemarkActivity.class, a -> {
            a.binding.edit.setText("易碎品");
            a.binding.btnSubmit.performClick();
        });
        assertEquals("易碎品", shown(s.binding.tv1));
        s.binding.tv3.performClick();
        run(s, GenCheNumActivity.class, a -> {
            waitFor(() -> a.binding.recycler.getAdapter().getItemCount() == 3);
            a.binding.text2.performClick();
            a.binding.btnSubmit.performClick();
        });
        assertEquals("1人跟车", shown(s.binding.tv3));
        s.binding.tv6.performClick();
        run(s, InvoiceTypeActivity.class, a -> a.binding.submit.performClick());
        assertEquals("电子普通", shown(s.binding.tv6));
        s.binding.collectSj.performClick();
        ListBean driver = new ListBean();
        driver.id = "s1";
        driver.nickname = "李师傅";
        answer(s, RefreshActivity.class, 111, driver);
        assertEquals("李师傅", shown(s.binding.collectSjName));
        s.binding.llPrice.performClick();
        // The fee detail is really started to check its distance text; its right-hand button leads
        // to the pricing rules with the loading stop's latitude.
        FeiyongMxActivity mx = start(FeiyongMxActivity.class, next(s, FeiyongMxActivity.class));
        assertTrue(texts(mx.binding.getRoot()).contains("共9.9公里，含起步里程5公里"));
        mx.baseBinding.rightText.performClick();
        assertEquals("39.894888", next(mx, JijiaRuleActivity.class).getStringExtra("starLat"));

        s.binding.tv5.performClick();
        run(s, PayTypeActivity.class, a -> {
            a.binding.ttt2.performClick();                        // a friend pays
            a.binding.checkbox.setChecked(true);                  // ordering for another user
            a.binding.tvPhone2.setText(friend.phone);
            a.binding.btnSubmit.performClick();
            waitFor(() -> dialog().findViewById(R.id.rbYue) != null && dialog().isShowing());
            tap(dialog(), R.id.btnSubmit);
        });
        assertEquals("朋友代付", shown(s.binding.tv5));
        pay(s, R.id.rbWechat);
        // Paying by WeChat for a friend ends in an ImgDialog, and dismissing it is expected to
        // finish the confirmation screen.
        waitFor(() -> dialog() instanceof ImgDialog);
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(s.isFinishing());
        JsonObject o = orders().get(0);
        assertEquals("11 2 易碎品 2 " + friend.id + " 42.14", field(o, "status") + " " + field(o, "type") + " " + field(o, "remark")
                + " " + field(o, "genType") + " " + field(o, "duid") + " " + field(o, "dactMoney"));
    }

    /**
     * Of two coupons, 10 off above 40 and a type 3 worth 5, the 10 off is chosen: 42.14 − 10 =
     * 32.14. A 90% coupon picked instead gives 37.926, shown as 37.93, and after highway 47.06 ×
     * 0.9 = 42.354, shown as 42.35.
     */
    @Test
    public void bestCouponChosenCouponAndRouteStrategy() {
        openHome();
        route();
        String uid = store.users.get("13800000001").id;
        // The coupons are inserted after route and before the confirmation screen opens, so it
        // finds them when it loads.
        store.insert("coupons", JsonParser.parseString("{status:'1', type:'1', money:'10', manMoney:'40', uid:'" + uid + "'}").getAsJsonObject());
        store.insert("coupons", JsonParser.parseString("{status:'1', type:'3', money:'5', uid:'" + uid + "'}").getAsJsonObject());
        OrderSubmitActivity s = submitScreen(orderNow(), "32.14");
        assertEquals("已选10元红包", shown(s.binding.tt1));
        s.binding.tv7.performClick();
        ListBean zhe = new ListBean();
        zhe.id = "c9";
        zhe.type = "2";
        zhe.zhe = "9";
        assertEquals(11, answer(s, RefreshActivity.class, 111, zhe).getIntExtra("type", 0));
        waitFor(() -> shown(s.binding.tvPrice).equals("37.93"));   // 90% of 42.14
        s.binding.tv8.performClick();                            // highway: 47.06
        waitFor(() -> shown(s.binding.tvPrice).equals("42.35"));
    }

    /**
     * A balance of 50.00 pays 42.14 and leaves 7.86, and the row is expected to read status 12 and
     * payStatus 1. A second attempt with the same intent is refused with the low-balance message
     * and adds no row.
     */
    @Test
    public void theBalancePaysAndOpensTheOrderButNotTwiceWithTooLittle() {
        openHome();
        store.users.get("13800000001").balance = "50.00";
        route();
        Intent order = orderNow();
        OrderSubmitActivity first = submitScreen(order, "42.14");
        pay(first, R.id.rbYue);
        JsonObject o = store.find("orders", next(first, OrderDetailActivity.class).getStringExtra("id"));
        assertEquals("12 1 7.86", field(o, "status") + " " + field(o, "payStatus") + " " + store.users.get("13800000001").balance);
        OrderSubmitActivity s = submitScreen(order, "42.14");
        pay(s, R.id.rbYue);
        waitFor(() -> "余额不足，请充值或选择其他支付方式".equals(toast()));
        assertEquals(1, orders().size());
    }

    /**
     * With WeChat missing, a toast appears and the row stays at status 11. Alipay also leaves its
     * row at 11 and keeps the screen open. Cash on delivery then asks to settle first, leading to
     * the order list with type 4 and adding no third row.
     */
    @Test
    public void weChatOrAlipayLeaveItUnpaidThenCashOnDeliveryAsksToSettleFirst() {
        openHome();
        route();
        Intent order = orderNow();
        pay(submitScreen(order, "42.14"), R.id.rbWechat);
        waitFor(() -> "请先安装微信".equals(toast()));
        assertEquals("11", field(orders().get(0), "status"));
        OrderSubmitActivity ali = submitScreen(order, "42.14");
        pay(ali, R.id.rbAlipay);
        waitFor(() -> orders().size() == 2);
        // One more idle lets whatever Alipay's reply posted run before checking whether the screen
        // is finishing.
        ShadowLooper.idleMainLooper();
        assertEquals("11", field(orders().get(1), "status"));
        assertTrue(!ali.isFinishing());
        OrderSubmitActivity s = submitScreen(order, "42.14");
        s.binding.tv5.performClick();
        run(s, PayTypeActivity.class, a -> {
            a.binding.radio2.performClick();                      // 到付
            a.binding.tvPhone.setText("13900000000");
            a.binding.btnSubmit.performClick();
        });
        assertEquals("到付", shown(s.binding.tv5));
        s.binding.btnSubmit.performClick();
        waitFor(() -> dialog().findViewById(R.id.tvCancle) != null && text(dialog(), R.id.tvCancle).equals("去结清"));
        tap(dialog(), R.id.tvCancle);
        assertEquals(4, next(s, OrderActivity.class).getIntExtra("type", 0));
        assertEquals(2, orders().size());
    }

    @Test
    public void reorderRefillsTheStops() {
        openHome();
        route();
        pay(submitScreen(orderNow(), "42.14"), R.id.rbWechat);
        waitFor(() -> orders().size() == 1);
        // Posting RefreshEvent(5) with the order's id on the default bus is expected to make the
        // running home screen start a new HomeActivity.
        RefreshEvent again = new RefreshEvent(5);                 // 再来一单
        again.id = field(orders().get(0), "id");
        EventBus.getDefault().post(again);
        HomeActivity home2 = OrdersTest.open(HomeActivity.class, next(home, HomeActivity.class));
        fra = homeFra(home2);
        // The new home tab must refill both stops and quote the same 42.14.
        waitFor(() -> shown(fra.binding.ptPrice).equals("42.14"));
        assertEquals("北京西站 中关村", row(0) + " " + row(1));
    }

    /** 北京西站 → 中关村 ordered from a saved route (the "bean" path) at 42.14. */
    static Intent savedRoute() {
        // A saved route carries its own category, vehicle and fare (luMoney) so the confirmation
        // screen needs no home tab.
        ListBean route = new ListBean();
        route.cateId1 = "1";
        route.cateId2 = "11";
        route.cateName1 = "小面包车";
        route.luMoney = "42.14";
        ListBean a = addr("a", "北京西站", 39.894888, 116.3213);
        ListBean b = addr("b", "中关村", 39.983424, 116.31617);
        // The first stop gets type "1" and the second "2", with the first listed first in subs.
        a.type = "1";
        b.type = "2";
        route.subs = new ArrayList<>(Arrays.asList(a, b));
        // displayTjs is the same list object as subs, not a copy.
        route.displayTjs = route.subs;
        return new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class).putExtra("bean", route);
    }

    /**
     * The saved route alone is expected to show its 42.14 fare on the confirmation screen.
     */
    @Test
    public void aSavedRouteOrdersAtItsFare() {
        signIn();
        submitScreen(savedRoute(), "42.14");
    }

    /**
     * With the stub server stopped, the peak fee request fails with a network toast, yet the pay
     * dialog still shows the saved fare of 42.14.
     */
    @Test
    public void withoutThePeakFeeAnswerTheFareIsShownAndCanBePaid() {
        signIn();
        StubServer.stop();                                        // no network: the peak fee request fails
        OrderSubmitActivity s = start(OrderSubmitActivity.class, savedRoute());
        waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
        s.binding.btnSubmit.performClick();
        assertEquals("42.14", text(dialog(), R.id.tv_price));
    }

    /**
     * A 10 off coupon needing 45 is refused at 42.14. After highway raises the fare to 47.06, it
     * applies: 47.06 − 10 = 37.06, and the order row is expected to carry its id, 10 and 37.06.
     */
    @Test
    public void aCouponRejectedBelowItsThresholdIsSentWithItsIdOnceThePriceMeetsIt() {
        String uid = signIn().id;
        JsonObject c = store.insert("coupons", JsonParser.parseString("{status:'1', type:'1', money:'10', manMoney:'45', uid:'" + uid + "'}").getAsJsonObject());
        OrderSubmitActivity s = submitScreen(savedRoute(), "42.14");
        s.binding.tv7.performClick();
        ListBean man = new ListBean();
        man.id = field(c, "id");
        man.type = "1";
        man.money = "10";
        man.manMoney = "45";
        // This coupon comes back with result code 205, unlike the 111 used for the other coupon
        // and driver answers.
        answer(s, RefreshActivity.class, 205, man);
        waitFor(() -> "不符合使用条件".equals(toast()));
        s.binding.tv8.performClick();                            // highway: 47.06 meets 45
        waitFor(() -> shown(s.binding.tvPrice).equals("37.06"));
        pay(s, R.id.rbWechat);
        waitFor(() -> orders().size() == 1);
        JsonObject o = orders().get(0);
        assertEquals(man.id + " 10 37.06", field(o, "couponId") + " " + field(o, "couponMoney") + " " + field(o, "dactMoney"));
    }

    /**
     * Other services refuses a paper receipt until an address is picked, then its result bean is
     * expected to hold the picked entry's id, r9, as addId.
     */
    @Test
    public void otherServicesKeepsThePickedAddressId() {
        signIn();
        OtherServicesActivity o = start(OtherServicesActivity.class);
        o.binding.layout1.performClick();                         // paper receipt needs an address
        o.binding.btnSubmit.performClick();
        assertEquals("请选择发票接收地址", toast());
        o.binding.text4.performClick();
        answer(o, MyAddressActivity.class, 112, addr("r9", "天安门", 39.908823, 116.39747));
        o.binding.btnSubmit.performClick();
        assertEquals("r9", ((ListBean) shadowOf(o).getResultIntent().getSerializableExtra("bean")).addId);
    }
}
