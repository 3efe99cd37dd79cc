/*
 * Drives the dividend-membership tab of the home screen against the stub server. It covers
 * applying with identity data, an SMS code, a region, a signed contract and a payment; the
 * reviewed states of an application; and the member's report with date totals and day and month
 * charts. Tests seed rows into the shared store, open the tab, then poll with waitFor until
 * answers handled on the main looper have updated the views. Reflective helpers read private
 * fields such as bindings, chart models and pager pages. Steps within a test depend on rows or
 * codes that earlier steps created.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.contrarywind.view.WheelView;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.fra.Fenghong1Fra;
import com.dorrivik.freightlogistics.ui.fra.Fenghong2Fra;
import com.dorrivik.freightlogistics.ui.fra.Fenghong3Fra;
import com.dorrivik.freightlogistics.ui.fra.FenghongFra;
import com.dorrivik.freightlogistics.ui.home.WebSign2Activity;
import com.dorrivik.freightlogistics.ui.home.WebSignActivity;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DividendTest extends AppTest {

    /** Opens the dividend tab (3) of the home screen. */
    private static HomeActivity dividendTab() {
        // The tab row's first child holds one view per tab, and clicking the fourth one switches
        // the shown page.
        HomeActivity home = start(HomeActivity.class);
        ((ViewGroup) home.binding.comTab.getChildAt(0)).getChildAt(3).performClick();
        return home;
    }

    /** The page FenghongFra shows (Fenghong1Fra or Fenghong2Fra), or null. */
    private static Fragment page(HomeActivity home) {
        // Returns whatever the FenghongFra container's child manager currently holds in fl_layout.
        // Callers poll it because that child is replaced after the application status loads and
        // after payment.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FenghongFra) return f.getChildFragmentManager().findFragmentById(R.id.fl_layout);
        }
        return null;
    }

    /** Clicks the view under root that shows the text. */
    static boolean click(View root, String text) {
        // Searches depth-first and returns the first matching TextView's performClick result, so a
        // match whose click is unhandled ends the search with false.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first intent the activity started for that screen (others, e.g. the version update, are skipped). */
    static Intent started(android.app.Activity activity, Class<?> cls) {
        // Each nextStarted call consumes one intent from the shadow's queue, so skipped intents
        // are lost to later calls. The loop returns null once the queue is empty.
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /**
     * Reads a private field by name, walking from the runtime class up through its superclasses.
     * NoSuchFieldException is rethrown only when even Object lacks the field.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }

    /** The chart's columns as "category=value" lines. */
    private static String columns(Fragment chartPage) throws Exception {
        // The binding is null until the page's view exists, so an empty result lets callers keep
        // polling.
        Object binding = field(chartPage, "binding");
        Object model = binding == null ? null : field(field(binding, "chart"), "model");
        if (model == null) return "";
        String[] categories = (String[]) field(model, "categories");
        // Only the first series is read. Categories and data are paired by index, so categories
        // must have at least as many entries as data.
        Object[] data = (Object[]) field(((Object[]) field(model, "series"))[0], "data");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) sb.append(categories[i]).append('=').append(data[i]).append('\n');
        return sb.toString();
    }

    /** Picks the date on the open time picker (its wheels: year from 1900, month, day). */
    private static void pick(int... ymd) {
        // The most recent dialog is taken to be the time picker, so this must be called right
        // after the picker opens.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<WheelView> wheels = new ArrayList<>();
        collect(root, wheels);
        // Wheel items start at these minimums, so each index is the value minus its minimum;
        // 2025-03-15 selects year item 125, month item 2 and day item 14. Passing only a year and
        // a month leaves the day wheel untouched.
        int[] min = {1900, 1, 1};
        for (int i = 0; i < ymd.length; i++) wheels.get(i).setCurrentItem(ymd[i] - min[i]);
        // The assertion fails if no view shows 确定 or if its click is unhandled.
        assertTrue(click(root, "确定"));
    }

    private static void collect(View v, List<WheelView> out) {
        // Wheels are collected in depth-first order, which pick relies on to take them as year,
        // month, day.
        if (v instanceof WheelView) out.add((WheelView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** An application as fenhongApply leaves it, paid, in the given status (the operator reviews it). */
    private JsonObject application(Store.User u, String status) {
        // payStatus 1 marks the row as paid. One test changes the returned row afterwards and
        // expects the next load to see that change.
        JsonObject row = new JsonObject();
        row.addProperty("userId", u.id);
        row.addProperty("status", status);
        row.addProperty("payStatus", "1");
        row.addProperty("hetong", store.base + "files/sign.jpg");
        row.addProperty("name", "分红会员");
        row.addProperty("fenNum", "1");
        row.addProperty("endDate", "2027-06-30 00:00:00");
        row.addProperty("conUrl", store.base + "display/agreement?id=24");
        return store.insert("fenhong", row);
    }

    /** A dividend the operator paid out. */
    private void dividend(Store.User u, String date, String money) {
        // Rows go into fenhongInfo, from which the report's totals and charts in
        // memberSeesTotals... are built.
        JsonObject row = new JsonObject();
        row.addProperty("userId", u.id);
        row.addProperty("date", date);
        row.addProperty("money", money);
        store.insert("fenhongInfo", row);
    }

    private static void stroke(View pad) {
        // A down, a move and an up event at rising times give the signature pad one stroke from
        // (20,20) to (120,60), enough for it to save a non-empty image.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    @Test
    public void applyForMembershipSignsTheContractAndPaysFromTheBalance() {
        Store.User user = signIn();
        // A balance of 200.00 covers the 99.00 fee and leaves the 101.00 checked after payment.
        user.balance = "200.00";
        HomeActivity home = dividendTab();
        waitFor(() -> page(home) instanceof Fenghong1Fra);
        Fenghong1Fra form = (Fenghong1Fra) page(home);
        // This label appears only once the fee has loaded; contractAndPayWaitForTheFee shows that
        // the contract and pay clicks do nothing before then.
        waitFor(() -> form.binding.submit2.getText().toString().equals("支付￥99.00 立即入会"));
        assertEquals(View.VISIBLE, form.binding.ll.getVisibility());
        assertEquals(View.GONE, form.binding.submit.getVisibility());

        form.binding.edit1.setText("李四");
        form.binding.edit2.setText("110101199003071234");
        form.binding.edit3.setText(user.phone);
        // Sending the code makes the store record it under the phone number, and the test then
        // reads it back.
        form.binding.sendCode.performClick();
        waitFor(() -> store.codes.containsKey(user.phone));
        form.binding.smsCode.setText(store.codes.get(user.phone));
        // Confirming the region picker's default selection yields the tab-separated province, city
        // and district checked next.
        form.binding.text3.performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市\t北京市\t东城区", form.binding.text3.getText().toString());

        // sign: the contract, then the pad; the signature comes back and is uploaded
        form.binding.text2.performClick();
        Intent contract = started(home, WebSignActivity.class);
        assertTrue(contract.getStringExtra("url").endsWith("files/fenhong-contract.pdf"));
        // (the PDF view renders with native Pdfium, which the JVM host lacks)
        WebSignActivity sign = start(WebSignActivity.class, contract);
        // submit opens the drawing pad, whose result intent carries the path of the saved
        // signature image.
        sign.binding.submit.performClick();
        Intent padIntent = nextStarted(sign);
        WebSign2Activity pad = start(WebSign2Activity.class, padIntent);
        stroke(pad.binding.signatureView);
        pad.binding.submit.performClick();
        Intent signed = shadowOf(pad).getResultIntent();
        assertTrue(new File(signed.getStringExtra("path")).length() > 0);
        // receiveResult finds the request by matching the intent the activity started, then
        // delivers result code 111 with the pad's result.
        shadowOf(sign).receiveResult(padIntent, 111, signed);
        assertEquals("重新签名", sign.binding.submit.getText().toString());
        sign.binding.submit2.performClick();
        // Once the contract screen confirms, its result reaches the home activity and the form
        // uploads the signature; exactly one stored file means exactly one upload.
        shadowOf(home).receiveResult(contract, 111, shadowOf(sign).getResultIntent());
        waitFor(() -> form.binding.text2.getText().toString().equals("重新签名"));
        assertEquals(1, store.files.size());

        form.binding.submit2.performClick();
        // The latest dialog is the payment-type dialog, and checking rbYue chooses payment from
        // the balance.
        Dialog pay = ShadowDialog.getLatestDialog();
        ((RadioButton) pay.findViewById(R.id.rbYue)).setChecked(true);
        pay.findViewById(R.id.btnSubmit).performClick();
        // A successful payment replaces the form with a new Fenghong1Fra, so the wait also needs
        // the new page's binding to exist.
        waitFor(() -> page(home) != form && page(home) != null && ((Fenghong1Fra) page(home)).binding != null);
        Fenghong1Fra pending = (Fenghong1Fra) page(home);
        assertEquals("申请已提交，等待审核", pending.binding.tvState.getText().toString());
        assertEquals(View.GONE, pending.binding.submit.getVisibility());
        assertEquals("101.00", user.balance);
        // The only fenhong row is now in status 1 (pending), and its hetong points at the uploaded
        // file.
        JsonObject row = store.table("fenhong").get(0);
        assertEquals("1", row.get("status").getAsString());
        assertTrue(row.get("hetong").getAsString().contains("/files/"));
    }

    @Test
    public void rejectedOffersToApplyAgainAndPendingHidesTheForm() {
        Store.User user = signIn();
        // Status 3 is a rejection, and juInfo holds the reason shown after the prefix.
        JsonObject app = application(user, "3");
        app.addProperty("juInfo", "身份证号与姓名不符");
        HomeActivity home = dividendTab();
        waitFor(() -> page(home) instanceof Fenghong1Fra);
        Fenghong1Fra rejected = (Fenghong1Fra) page(home);
        assertEquals("审核拒绝\n拒绝原因：身份证号与姓名不符", rejected.binding.tvState.getText().toString());
        assertEquals(View.GONE, rejected.binding.ll.getVisibility());
        assertEquals(View.VISIBLE, rejected.binding.submit.getVisibility());
        // Clicking submit swaps the status text for the form in place.
        rejected.binding.submit.performClick();
        assertEquals(View.VISIBLE, rejected.binding.ll.getVisibility());
        assertEquals(View.GONE, rejected.binding.tvState.getVisibility());

        // Changing the stored row and posting RefreshEvent(20) makes the tab reload; status 1 then
        // shows the pending page with both the form and the reapply button hidden.
        app.addProperty("status", "1");
        EventBus.getDefault().post(new RefreshEvent(20));
        waitFor(() -> page(home) != rejected);
        Fenghong1Fra pending = (Fenghong1Fra) page(home);
        assertEquals("申请已提交，等待审核", pending.binding.tvState.getText().toString());
        assertEquals(View.GONE, pending.binding.ll.getVisibility());
        assertEquals(View.GONE, pending.binding.submit.getVisibility());
    }

    @Test
    public void applyRefusesAWrongCodeOrALowBalanceAndWeChatPayWaitsForWeChat() {
        Store.User user = signIn();
        // The seeded rejected row is index 0, so the new application made here is read as row 1 at
        // the end.
        application(user, "3");
        HomeActivity home = dividendTab();
        waitFor(() -> page(home) instanceof Fenghong1Fra);
        Fenghong1Fra form = (Fenghong1Fra) page(home);
        waitFor(() -> form.binding.submit2.getText().toString().startsWith("支付"));
        // A rejected application starts with the form hidden, and submit shows it.
        form.binding.submit.performClick();
        form.binding.edit1.setText("李四");
        form.binding.edit2.setText("110101199003071234");
        form.binding.edit3.setText(user.phone);
        // This code was never sent, so the server refuses the first submit with a toast.
        form.binding.smsCode.setText("000000");
        form.binding.text3.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        form.binding.submit2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        form.binding.sendCode.performClick();
        waitFor(() -> store.codes.containsKey(user.phone));
        form.binding.smsCode.setText(store.codes.get(user.phone));
        // A balance below the 99.00 fee makes balance payment fail, while the code that was sent
        // stays valid for the next attempt.
        user.balance = "10.00";
        form.binding.submit2.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((RadioButton) pay.findViewById(R.id.rbYue)).setChecked(true);
        pay.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // the same code still serves the form paid another way
        form.binding.submit2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // unpaid until WeChat reports the payment
        assertEquals("0", store.table("fenhong").get(1).get("payStatus").getAsString());
        assertTrue(page(home) == form);
    }

    @Test
    public void memberSeesTotalsOfADateAndDayMonthYearColumns() throws Exception {
        Store.User user = signIn();
        application(user, "2");
        // The dividend dated today is picked up by the day chart's last column and by the first
        // total shown.
        String today = LocalDate.now().toString();
        dividend(user, "2025-02-01", "4.00");
        dividend(user, "2025-03-10", "1.00");
        dividend(user, "2025-03-15", "3.20");
        dividend(user, today, "2.50");
        HomeActivity home = dividendTab();
        waitFor(() -> page(home) instanceof Fenghong2Fra);
        Fenghong2Fra report = (Fenghong2Fra) page(home);
        // text1 is the total on the picked date (today at first), and text4 sums all dividends:
        // 4.00 + 1.00 + 3.20 + 2.50 = 10.70.
        waitFor(() -> report.binding.text1.getText().toString().equals("2.50"));
        assertEquals("10.70", report.binding.text4.getText().toString());
        assertEquals("分红会员到期时间：2027-06-30", report.binding.text2.getText().toString());
        assertEquals("分红会员", report.binding.text6.getText().toString());

        report.binding.tvTime.performClick();
        // After picking 2025-03-15, text1 is that day's 3.20 and text4 falls to 8.20, the sum up
        // to that date (4.00 + 1.00 + 3.20).
        pick(2025, 3, 15);
        waitFor(() -> report.binding.text1.getText().toString().equals("3.20"));
        assertEquals("8.20", report.binding.text4.getText().toString());

        // 日: the 30 days up to today
        List<?> pages = (List<?>) field(report, "fragments");
        // Thirty-one lines are expected: today plus the 30 days before it, with today's 2.5 in the
        // last line.
        Fragment days = (Fragment) pages.get(0);
        waitFor(() -> call(() -> columns(days)).split("\n").length == 31);
        assertTrue(columns(days).endsWith(today + "=2.5\n"));
        // 月: this month; from 2025-02 the months are summed
        ((ViewGroup) report.binding.tab.getChildAt(0)).getChildAt(1).performClick();
        Fragment months = (Fragment) pages.get(1);
        // At first the month page holds only the current month, with today's 2.5.
        waitFor(() -> call(() -> columns(months)).equals(today.substring(0, 7) + "=2.5\n"));
        ((View) field(field(months, "binding"), "startTime")).performClick();
        // With 2025-02 as the start, each month from then on gets its sum: February 4.0, March 1.0
        // + 3.2 = 4.2, and April 0.0 with no dividends.
        pick(2025, 2);
        waitFor(() -> call(() -> columns(months)).startsWith("2025-02=4.0\n2025-03=4.2\n2025-04=0.0\n"));

        // 规则
        home.baseBinding.rightText.performClick();
        Intent rules = started(home, WebActivity.class);
        assertEquals(store.base + "display/agreement?id=24", rules.getStringExtra("url"));
    }

    @Test
    public void aContractThatCannotBeOpenedSaysSo() {
        start(WebSignActivity.class);                             // no contract url
        waitFor(() -> "合同加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contractAndPayWaitForTheFee() {
        signIn();
        HomeActivity home = start(HomeActivity.class);
        ListBean rejected = new ListBean();
        rejected.status = "3";
        rejected.hetong = store.base + "files/sign.jpg";
        // The form is added directly with a rejected application, which bypasses the tab's own
        // loading.
        Fenghong1Fra form = new Fenghong1Fra();
        form.setData(rejected);
        // While this lock is held the fee request cannot be answered, so the contract and pay
        // clicks find no fee: no contract screen starts and no payment dialog opens.
        synchronized (store) {                                    // the stand-in answers nothing meanwhile
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
            form.binding.edit1.setText("李四");
            form.binding.edit2.setText("110101199003071234");
            form.binding.edit3.setText("13800000001");
            form.binding.smsCode.setText("123456");
            form.binding.text3.performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            form.binding.text2.performClick();
            form.binding.submit2.performClick();
            assertNull(started(home, WebSignActivity.class));
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof PayTypeDialog));
        }
        // After the lock is released the fee arrives, and the same two clicks then open the
        // contract and the payment dialog.
        waitFor(() -> form.binding.submit2.getText().toString().startsWith("支付￥99.00"));
        form.binding.text2.performClick();
        assertTrue(started(home, WebSignActivity.class).getStringExtra("url").endsWith("files/fenhong-contract.pdf"));
        form.binding.submit2.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
    }

    @Test
    public void memberReportSurvivesRecreation() throws Exception {
        application(signIn(), "2");
        // The activity is built by hand so that the test keeps the controller, which recreate
        // needs.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) c.get().binding.comTab.getChildAt(0)).getChildAt(3).performClick();
        waitFor(() -> page(c.get()) instanceof Fenghong2Fra);
        // settle waits until requests stop, so recreation happens with no answer in flight and the
        // later check sees the final fragments.
        settle();
        c.recreate();
        settle();
        StringBuilder types = new StringBuilder();            // the pages' fragments come back in the activity
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Every restored Fenghong3Fra must report type 1, the day page.
            if (f instanceof Fenghong3Fra) types.append(field(f, "type"));
        }
        assertTrue(types.toString(), types.toString().matches("1+"));  // the restored day page
    }

    /**
     * Wraps a throwing lambda for use in waitFor conditions, rethrowing checked exceptions
     * unchecked.
     */
    private static <T> T call(java.util.concurrent.Callable<T> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
