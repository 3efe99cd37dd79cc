/*
 * Tests wallet flows against the store: withdrawal with its balance cap and account records, odd
 * amount input, a recharge that stays unpaid, coupons by status, coupon sets paid from the
 * balance, and the new-user coupon dialog. Tests change the signed-in Store.User and the store's
 * tables directly and then check both the screen and what was stored. Intent, toast, dialog, item
 * and row-count helpers come from MineTest.
 */
package com.dorrivik.freightlogistics;

import static com.dorrivik.freightlogistics.MineTest.count;
import static com.dorrivik.freightlogistics.MineTest.dialog;
import static com.dorrivik.freightlogistics.MineTest.intent;
import static com.dorrivik.freightlogistics.MineTest.item;
import static com.dorrivik.freightlogistics.MineTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.freightlogistics.dialog.AdImgDialog;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.fra.RefreshFra;
import com.dorrivik.freightlogistics.ui.mine.AccountRecordActivity;
import com.dorrivik.freightlogistics.ui.mine.CouponActivity;
import com.dorrivik.freightlogistics.ui.mine.MyWallectActivity;
import com.dorrivik.freightlogistics.ui.mine.RechargeActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class WalletTest extends AppTest {

    /**
     * The balance reaches the wallet only as an extra, so a wallet started with an old value keeps
     * showing it.
     */
    static MyWallectActivity wallet(String balance) {
        return start(MyWallectActivity.class, intent(MyWallectActivity.class).putExtra("balance", balance));
    }

    @Test
    public void withdrawalTakesTheBalanceAndShowsInTheAccountRecords() {
        Store.User u = signIn();
        u.balance = "100.00";
        MyWallectActivity w = wallet(u.balance);
        // An amount above the balance is capped: 150 against 100.00 becomes 100.00.
        w.binding.numTixian.setText("150");
        assertEquals("100.00", w.binding.numTixian.getText().toString());
        w.binding.numTixian.setText("30");
        w.binding.btnSubmit.performClick();
        // Without an account number submit only toasts and sends nothing.
        assertEquals("请输入支付宝账号", toast());
        w.binding.tvZfb.setText("13800000001");
        w.binding.btnSubmit.performClick();
        waitFor(w::isFinishing);
        // 100.00 - 30 = 70.00 is left on the user once the screen finishes.
        assertEquals("70.00", u.balance);

        // A wallet opened before the balance changed: the stand-in refuses more than is left.
        MyWallectActivity stale = wallet("100.00");
        // numAll fills the 100.00 this wallet still believes it has; the store holds 70.00, so it
        // refuses with 余额不足 and the screen stays open.
        stale.binding.numAll.performClick();
        stale.binding.tvZfb.setText("13800000001");
        stale.binding.btnSubmit.performClick();
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(stale.isFinishing());

        stale.baseBinding.rightText.performClick();
        RefreshActivity records = start(RefreshActivity.class, shadowOf(stale).getNextStartedActivity());
        // Only the earlier 30.00 withdrawal is recorded, shown as 0.00 received against 30.00
        // withdrawn and a balance of 70.00 after it.
        waitFor(() -> count(records.binding.layout_2.recycler) == 1);
        assertEquals("到账0.00，提现30.00元", records.binding.tvDesc.getText().toString());
        String shown = texts(records.binding.getRoot());
        assertTrue(shown, shown.contains("-30.00") && shown.contains("余额 70.00"));

        // A second screen for the records, checked only for its title.
        AccountRecordActivity other = start(AccountRecordActivity.class);
        assertEquals("账户明细", other.baseBinding.title.getText().toString());
    }

    @Test
    public void aLoneDecimalPointOrNoBalanceIsTakenWithoutACrash() {
        signIn();
        MyWallectActivity w = wallet("100.00");
        // A lone "." is left as typed, and submitting it must not crash while the amount is read.
        w.binding.numTixian.setText(".");
        w.binding.btnSubmit.performClick();
        assertEquals(".", w.binding.numTixian.getText().toString());
        // With no balance extra there is nothing to cap to, so 5 stays as typed.
        MyWallectActivity none = start(MyWallectActivity.class, intent(MyWallectActivity.class));
        none.binding.numTixian.setText("5");
        assertEquals("5", none.binding.numTixian.getText().toString());
    }

    @Test
    public void rechargeTakesAnOfferAndStaysUnpaidWithoutWeChat() {
        Store.User u = signIn();
        MyWallectActivity w = wallet("0.00");
        w.binding.btn.performClick();
        RechargeActivity r = start(RechargeActivity.class, shadowOf(w).getNextStartedActivity());
        r.baseBinding.rightText.performClick();
        Intent asked = shadowOf(r).getNextStartedActivity();
        RefreshActivity offers = start(RefreshActivity.class, asked);
        waitFor(() -> count(offers.binding.layout_2.recycler) == 2);
        assertEquals("充500元送30元券", ((TextView) OrdersTest.row(offers.binding.layout_2.recycler, 0).findViewById(R.id.text)).getText().toString());
        offers.baseBinding.rightText.performClick();
        // The offers page's right-hand link opens agreement id 23.
        assertEquals("23", shadowOf(offers).getNextStartedActivity().getStringExtra("id"));
        // Picking offer row 1 and going back fills its 1000 into the recharge amount.
        item(offers.binding.layout_2.recycler, 1);
        MineTest.back(r, asked, offers);
        assertEquals("1000", r.binding.numTixian.getText().toString());

        r.binding.btnSubmit.performClick();
        waitFor(() -> "请先安装微信".equals(toast()));
        // Submitting stores a recharge row with payStatus 0 and money 1000.00 before any payment
        // starts, and the balance stays at 0.00.
        JsonObject recharge = store.table("recharges").get(0);
        assertEquals("0", recharge.get("payStatus").getAsString());
        assertEquals("1000.00", recharge.get("money").getAsString());
        assertEquals("0.00", u.balance);
    }

    @Test
    public void couponsAreListedByStatus() {
        Store.User u = signIn();
        // One coupon per tab: type 1 with status 1 and a future end date, type 3 with status 2,
        // and type 2 with status 1 but an end date in 2000, which must show under 已过期.
        for (String c : new String[]{"{type:'1',manMoney:'100',money:'10',status:'1',endDate:'2999-01-01'}",
                "{type:'3',money:'5',status:'2',endDate:'2999-01-01'}", "{type:'2',zhe:'9',money:'20',status:'1',endDate:'2000-01-01'}"}) {
            JsonObject row = JsonParser.parseString(c).getAsJsonObject();
            row.addProperty("uid", u.id);
            store.insert("coupons", row);
        }
        CouponActivity c = start(CouponActivity.class);
        ViewPager pager = c.binding.viewPager;
        String[] labels = {"待使用", "已使用", "已过期"};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // Fragments are taken in tab order, so fragment i should list the coupon for
            // labels[i].
            RefreshFra f = (RefreshFra) c.getSupportFragmentManager().getFragments().get(i);
            waitFor(() -> count(f.binding.layout_2.recycler) == 1);
            String shown = texts(item(f.binding.layout_2.recycler, 0));
            assertTrue(shown, shown.contains(labels[i]));
        }
    }

    @Test
    public void couponSetBoughtFromTheBalanceGivesItsCoupons() {
        Store.User u = signIn();
        u.balance = "50.00";
        // Type 12 opens the coupon-set list, which holds four sets.
        RefreshActivity sets = start(RefreshActivity.class, intent(RefreshActivity.class).putExtra("type", 12));
        waitFor(() -> count(sets.binding.layout_2.recycler) == 4);
        sets.baseBinding.rightIcon.performClick();
        assertEquals("11", shadowOf(sets).getNextStartedActivity().getStringExtra("id"));

        // Buying the first set with rbYue pays from the balance: 50.00 falls to 30.10, so that set
        // costs 19.90, and the newest coupon row belongs to this user.
        item(sets.binding.layout_2.recycler, 0).findViewById(R.id.text2).performClick();
        PayTypeDialog pay = (PayTypeDialog) dialog(PayTypeDialog.class);
        ((RadioGroup) pay.findViewById(R.id.radiogroup)).check(R.id.rbYue);
        pay.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> store.table("coupons").size() == 3);
        assertEquals("30.10", u.balance);
        assertEquals(u.id, store.table("coupons").get(2).get("uid").getAsString());

        // Not enough left for a second set.
        u.balance = "1.00";
        // With 1.00 left the second purchase is refused with 余额不足 and no coupon row is added.
        item(sets.binding.layout_2.recycler, 0).findViewById(R.id.text2).performClick();
        PayTypeDialog again = (PayTypeDialog) dialog(PayTypeDialog.class);
        ((RadioGroup) again.findViewById(R.id.radiogroup)).check(R.id.rbYue);
        again.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "余额不足".equals(toast()));
        assertEquals(3, store.table("coupons").size());
    }

    @Test
    public void newUserCouponDialogIsShownOnceAndOpensTheCoupons() {
        Store.User u = signIn();
        // isNew "1" with couponNum "3" makes home show the dialog reading 新用户惊喜红包*3; tapping
        // image2 opens the coupons, and the store then marks the user as no longer new.
        u.isNew = "1";
        u.couponNum = "3";
        HomeActivity home = start(HomeActivity.class);
        AdImgDialog d = (AdImgDialog) dialog(AdImgDialog.class);
        assertEquals("新用户惊喜红包*3", ((android.widget.TextView) d.findViewById(R.id.text)).getText().toString());
        d.findViewById(R.id.image2).performClick();
        assertEquals(CouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> "0".equals(u.isNew));
    }
}
