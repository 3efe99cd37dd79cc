/*
 * Drives the pricing-rules screen and the two-step price helper through Robolectric, with a
 * signed-in user placed in 北京市 and getParam17 set to 6 before each test. The rules test moves
 * through the category tabs, the vehicle pages, the 一口价 view and a city change, then hands off to
 * the helper with the chosen city. The helper tests check the shown fee strings as the vehicle,
 * lift or stairs, floor and big items change. Private helpers find fragments in the activity's
 * support fragment manager and turn wheel pickers with real touch events.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.contrarywind.view.WheelView;
import com.dorrivik.freightlogistics.ui.fra.JijiaKuaicheFra;
import com.dorrivik.freightlogistics.ui.fra.JijiaYijiaFra;
import com.dorrivik.freightlogistics.ui.fra.ViewPagerFra;
import com.dorrivik.freightlogistics.ui.home.JijiaRuleActivity;
import com.dorrivik.freightlogistics.ui.mine.BangWoJiJia2Activity;
import com.dorrivik.freightlogistics.ui.mine.BangWoJiJiaActivity;
import com.dorrivik.mylibrary.WebFra;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pricing rules and the price helper. */
public class PricingTest extends AppTest {

    /**
     * Runs before every test; tests that need a city without service overwrite province and city
     * after it, so their values win, and the 6 here lines up with the 6% the rules assertions read
     * back.
     */
    @Before
    public void inBeijing() {
        signIn();
        SharePrefUtil.saveString("province", "北京市");
        SharePrefUtil.saveString("city", "北京市");
        SharePrefUtil.saveString("getParam17", "6");
    }

    @Test
    public void pricingRulesByCategoryVehicleAndCity() {
        JijiaRuleActivity rules = start(JijiaRuleActivity.class);
        // Four tabs mean the category data has loaded, so the fragment lookups below find the
        // pages they need.
        waitFor(() -> rules.binding.tab.getTabCount() == 4);
        JijiaKuaicheFra kuaiche = fragment(rules, JijiaKuaicheFra.class);
        waitFor(() -> kuaiche.binding.text3.getText().toString().equals("超过30分钟"));
        // The first argument is JUnit's failure message, so a failed check prints every text on
        // the page.
        assertTrue(texts(kuaiche.binding.getRoot()), texts(kuaiche.binding.getRoot()).contains("另收6%服务费"));
        // past the last vehicle of 小面包车 to 中面包车, and back
        ViewPagerFra vans = category(rules, "1");
        // This category has two vehicle tabs, so one right-arrow click reaches its last page
        // (index 1) and the second one moves past it.
        waitFor(() -> vans.binding.tab.getTabCount() == 2);
        rules.binding.rightImg.performClick();
        assertEquals(1, vans.binding.viewPager.getCurrentItem());
        // The second click is held back until the latest dialog no longer shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        rules.binding.rightImg.performClick();
        // Moving past the last vehicle switches the outer pager to index 1, and the same kuaiche
        // fragment now shows 40 minutes instead of 30, so one fragment instance follows the
        // current vehicle.
        waitFor(() -> rules.binding.viewPager1.getCurrentItem() == 1 && kuaiche.binding.text3.getText().toString().equals("超过40分钟"));
        rules.binding.leftImg.performClick();
        // The left arrow from the first vehicle of category 1 goes back to outer page 0 and
        // restores the 30-minute text.
        waitFor(() -> rules.binding.viewPager1.getCurrentItem() == 0 && kuaiche.binding.text3.getText().toString().equals("超过30分钟"));
        // 一口价
        rules.binding.tvYongjia.performClick();
        // Looked up by class each time, as this fragment is only looked for after its tab is
        // clicked.
        waitFor(() -> fragment(rules, JijiaYijiaFra.class) != null);
        assertEquals("另收6%服务费", fragment(rules, JijiaYijiaFra.class).binding.text.getText().toString());
        // another city: 成都 has no cars
        rules.binding.tvCity.performClick();
        // The city picker is a dialog with two wheels; province row 5 and city row 0 give 成都市, as
        // the assertion below checks.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choose(dialog.findViewById(R.id.picker1), 5);
        choose(dialog.findViewById(R.id.picker2), 0);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("成都市", rules.binding.tvCity.getText().toString());
        // 成都市 has no categories, so the tab strip is hidden rather than left showing the Beijing
        // tabs.
        waitFor(() -> rules.binding.tab.getVisibility() == View.GONE);
        // 帮我计价 from the rules
        kuaiche.binding.toJijia.performClick();
        Intent helper = nextStarted(rules);
        assertEquals(BangWoJiJiaActivity.class.getName(), helper.getComponent().getClassName());
        assertEquals("成都市", helper.getStringExtra("city"));
    }

    @Test
    public void theArrowsDoNothingInACityWithoutCategories() {
        // Set after the @Before values, so the rules screen opens in a city without categories.
        SharePrefUtil.saveString("province", "四川省");
        SharePrefUtil.saveString("city", "成都市");
        JijiaRuleActivity rules = start(JijiaRuleActivity.class);
        waitFor(() -> rules.binding.tab.getVisibility() == View.GONE);
        // Both arrow clicks must pass without an exception when no category page exists, and the
        // outer pager stays INVISIBLE.
        rules.binding.rightImg.performClick();
        rules.binding.leftImg.performClick();
        assertEquals(View.INVISIBLE, rules.binding.viewPager1.getVisibility());
    }

    @Test
    public void priceHelperComputesTheCarryingFee() {
        BangWoJiJiaActivity first = start(BangWoJiJiaActivity.class);
        waitFor(() -> first.binding.tvPrice1.getText().toString().equals("30元"));
        // With nothing chosen yet the helper shows the first vehicle, 微面, whose fee is 30元.
        assertEquals("微面", first.binding.tvCarType.getText().toString());
        WebFra web = (WebFra) first.getSupportFragmentManager().findFragmentById(R.id.web_fra);
        // The embedded web fragment loads the agreement page with id 21.
        assertTrue(shadowOf(web.binding.webView.getWebView()).getLastLoadedUrl().endsWith("agreement?id=21"));
        // another vehicle
        first.binding.tvCarType.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Row 3 of the vehicle wheel is 4.2米厢货, whose two fees show as 120元 and 15元.
        choose(dialog.findViewById(R.id.picker1), 3);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> first.binding.tvPrice1.getText().toString().equals("120元"));
        assertEquals("15元", first.binding.tvPrice2.getText().toString());
        first.binding.btnSubmit.performClick();

        // The intent the first step started is run as the second step, so the chosen vehicle and
        // its fees carry over.
        BangWoJiJia2Activity second = start(BangWoJiJia2Activity.class, nextStarted(first));
        // lifts everywhere: 120 + lift 30
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("150.00"));
        assertEquals("4.2米厢货", second.binding.tvCarType.getText().toString());
        // stairs out of the 3rd floor: 2 floors x 15
        waitFor(() -> second.binding.recycler.getAdapter().getItemCount() == 18);
        second.binding.ttt2.performClick();
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("120.00"));
        AddressTest.row(second.binding.recycler, 2).performClick();
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("150.00"));
        // one big item: + 30, + 2 floors x 15
        second.binding.btnJia.performClick();
        // 150 + 30 for the item + 30 for carrying it down 2 floors at 15 = 210.00.
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("210.00"));
    }

    @Test
    public void anotherVehicleInTheSecondStepRecomputesTheTotal() {
        BangWoJiJia2Activity second = start(BangWoJiJia2Activity.class, secondStep());
        // 微面: 30 + lift 10
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("40.00"));
        settle();
        second.binding.tvCarType.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choose(dialog.findViewById(R.id.picker1), 3);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("150.00"));
    }

    @Test
    public void stairsTakenBeforeTheFloorsHaveLoaded() {
        Intent intent = secondStep();
        BangWoJiJia2Activity second;
        // The stairs click happens while the store's lock is held, so it is made before the floor
        // list has arrived.
        synchronized (store) { // the stand-in answers nothing meanwhile
            second = start(BangWoJiJia2Activity.class, intent);
            second.binding.ttt2.performClick();
        }
        waitFor(() -> second.binding.recycler.getAdapter().getItemCount() == 18);
        // Row index 3 is the 4th floor: 3 floors at 微面's 5 each add 15 to the 30 base, 45.00,
        // which shows the early stairs choice was kept once the floors loaded.
        AddressTest.row(second.binding.recycler, 3).performClick();
        // out of the 4th floor: 30 + 3 floors x 5
        waitFor(() -> second.binding.tvPrice.getText().toString().equals("45.00"));
    }

    @Test
    public void priceHelperNeedsAServedCity() {
        SharePrefUtil.saveString("province", "四川省");
        SharePrefUtil.saveString("city", "成都市");
        BangWoJiJiaActivity first = start(BangWoJiJiaActivity.class);
        // Idling the main looper lets the empty vehicle load finish before the click.
        shadowOf(Looper.getMainLooper()).idle();
        first.binding.btnSubmit.performClick();
        // No vehicle is served in 成都市, so submit only toasts 请选择车型 and starts nothing.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(first));
    }

    /** The helper's second step for the first vehicle (微面), once its fees have loaded. */
    private static Intent secondStep() {
        BangWoJiJiaActivity first = start(BangWoJiJiaActivity.class);
        // Waiting for the 30元 fee makes sure the vehicle's fees are shown before submitting.
        waitFor(() -> first.binding.tvPrice1.getText().toString().equals("30元"));
        first.binding.btnSubmit.performClick();
        return nextStarted(first);
    }

    /** The fragment of that class the activity holds, at any depth. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of the class among those the activity's support manager
        // lists, or null when none matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The category page of that id. */
    private static ViewPagerFra category(FragmentActivity activity, String id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first ViewPagerFra whose "id" argument equals id, or null when none
            // matches.
            if (f instanceof ViewPagerFra && id.equals(f.getArguments().getString("id"))) return (ViewPagerFra) f;
        }
        return null;
    }

    /** Turns the wheel to a row and lets go, as a user does. */
    private static void choose(WheelView wheel, int index) {
        wheel.setCurrentItem(index);
        // A down and an up at the same time and the same point in the vertical middle, with no
        // move between them, make a tap, so the wheel ends a gesture on the row just set.
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
