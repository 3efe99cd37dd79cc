/*
 * Robolectric tests that drive the invoice screens end to end against an in-process store. Each
 * test signs a user in, seeds rows into store tables through the order and title helpers, starts
 * an activity, taps its bound views and then checks both the screen and the stored rows.
 * Navigation is followed by reading the intent the current activity started and starting the
 * expected activity with it, so each step needs the one before to have fired its intent. Lists are
 * counted through their adapters, and rows are reached only after forcing a layout, because a
 * RecyclerView creates no view holders until it is measured and laid out.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.ui.fra.RefreshFra;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
import com.dorrivik.freightlogistics.ui.mine.CouponActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceAddActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceOpenActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoicePzActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceShowActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceTaitouActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceTdActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InvoiceTest extends AppTest {

    /** A finished order of the user, as the orders group keeps it. */
    private JsonObject order(Store.User u, String money, String piaoStatus, String payCate) {
        // Each call parses a fresh object from the literal, so seeded orders share the vehicle,
        // date, base price and two stops but never share the fields set per call below.
        JsonObject o = JsonParser.parseString("{status: '20', cateName1: '小面包车', date: '2025-05-01 09:00', jibenMoney: '80',"
                + " subs: [{sprovinces: '上海市静安区', type: '1'}, {sprovinces: '上海市浦东新区', type: '3'}]}").getAsJsonObject();
        o.addProperty("uid", u.id);
        o.addProperty("dactMoney", money);
        o.addProperty("piaoStatus", piaoStatus);
        o.addProperty("payCate", payCate);
        // createDate is stamped with the current time, in the same pattern the other date fields
        // use.
        o.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The tests rely on the returned object being the stored row: the third order in the first
        // test gets its status changed after insertion, and the second test reads the updated
        // piaoStatus straight from it.
        return store.insert("orders", o);
    }

    private JsonObject title(Store.User u, String name) {
        // Only uid and ttName vary between titles, which is what lets twelve of them be told apart
        // in the paging test.
        JsonObject t = JsonParser.parseString("{ttType: '1', dutyNo: '91310000MA1FL0XX1X', regAddress: '上海', regPhone: '021-1',"
                + " regBank: '', bankNo: '', date: '2025-05-01 09:00:00'}").getAsJsonObject();
        t.addProperty("uid", u.id);
        t.addProperty("ttName", name);
        return store.insert("invoiceTitles", t);
    }

    private static int count(RecyclerView rv) {
        // Returns -1 rather than 0 while no adapter is attached, so a wait for zero rows cannot
        // pass before the list has loaded.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row's view at a position, laid out first. */
    private static View row(RecyclerView rv, int pos) {
        // A fixed 1080 px width and at most 5000 px height give the unattached list a size;
        // without measure and layout no holder exists and findViewHolderForAdapterPosition returns
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        // The target class is checked before starting, so a wrong navigation fails here instead of
        // in a later view lookup.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private static void tapChip(Dialog dialog, int list, int pos) {
        // Chips are rows of a RecyclerView inside the dialog, so choosing one means laying that
        // list out and clicking the row's view.
        row(dialog.findViewById(list), pos).performClick();
    }

    @Test
    public void hubShowsQuestionsAndPicksACompletedOrderByFilter() {
        Store.User u = signIn();
        JsonObject mine = order(u, "120.00", "1", "1");
        order(u, "60.00", "4", "2");
        // The third order's status is set to 13 after insertion, and the order list below shows
        // only the other two.
        order(u, "30.00", "1", "1").addProperty("status", "13");
        InvoiceActivity hub = start(InvoiceActivity.class);
        waitFor(() -> count(hub.binding.recycler) == 4);
        assertTrue(texts(row(hub.binding.recycler, 0)).contains("哪些订单可以开发票？"));

        hub.binding.text1.performClick();
        RefreshActivity list = startNext(hub, RefreshActivity.class);
        RecyclerView rv = list.binding.layout_2.recycler;
        waitFor(() -> count(rv) == 2);
        // 支付角色 我付 (the second chip list), then back to 全部
        list.baseBinding.rightIcon.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Position 1 in the second chip list narrows the list to one order, and position 0 brings
        // both back, so the filter can be undone.
        tapChip(filter, R.id.recycler2, 1);
        filter.findViewById(R.id.tvComfir).performClick();
        waitFor(() -> count(rv) == 1);
        list.baseBinding.rightIcon.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        tapChip(again, R.id.recycler2, 0);
        again.findViewById(R.id.tvComfir).performClick();
        waitFor(() -> count(rv) == 2);

        list.binding.btnSubmit.performClick();
        // Submitting with no order ticked starts nothing, so nextStarted returns null.
        assertNull(nextStarted(list));
        // Ticking row 1 selects the order inserted first, whose id and dactMoney come back as the
        // id and money extras.
        row(rv, 1).findViewById(R.id.radio).performClick();
        list.binding.btnSubmit.performClick();
        Intent open = nextStarted(list);
        assertEquals(InvoiceOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine.get("id").getAsString(), open.getStringExtra("id"));
        assertEquals("120.00", open.getStringExtra("money"));
    }

    @Test
    public void invoiceForAnOrderWithAChosenTitle() {
        Store.User u = signIn();
        JsonObject o = order(u, "120.00", "1", "1");
        title(u, "上海某某物流有限公司");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceOpenActivity.class)
                .putExtra("id", o.get("id").getAsString()).putExtra("money", "120.00");
        InvoiceOpenActivity open = start(InvoiceOpenActivity.class, intent);
        open.binding.text1.performClick();
        // The title field is opened for a result, so the picker intent is read from the
        // started-for-result record, and its result is handed back with receiveResult.
        Intent pick = shadowOf(open).getNextStartedActivityForResult().intent;
        InvoiceTaitouActivity titles = start(InvoiceTaitouActivity.class, pick);
        waitFor(() -> count(titles.binding.layout_2.recycler) == 1);
        // In this picker mode, tapping a title row finishes the screen with a result instead of
        // opening the title's detail.
        row(titles.binding.layout_2.recycler, 0).performClick();
        assertTrue(titles.isFinishing());
        shadowOf(open).receiveResult(pick, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        assertEquals("上海某某物流有限公司", open.binding.text1.getContent());

        open.binding.text10.setContent("finance@example.com");
        open.binding.submit.performClick();
        // After submitting, the screen finishes and starts SubmitActivity with type 7; the store
        // then holds the invoice with the chosen title and money, and the order's piaoStatus has
        // moved from 1 to 3.
        waitFor(open::isFinishing);
        Intent done = nextStarted(open);
        assertEquals(SubmitActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(7, done.getIntExtra("type", 0));
        JsonObject inv = store.table("invoices").get(0);
        assertEquals("上海某某物流有限公司", inv.get("ttName").getAsString());
        assertEquals("120.00", inv.get("money").getAsString());
        assertEquals("3", o.get("piaoStatus").getAsString());

        // asked again while it is being issued
        InvoiceOpenActivity twice = start(InvoiceOpenActivity.class, intent);
        // The title is typed straight in here without the picker; the second submit is refused
        // with a toast, and no second invoice row is added.
        twice.binding.text1.setContent("上海某某物流有限公司");
        twice.binding.text10.setContent("finance@example.com");
        twice.binding.submit.performClick();
        waitFor(() -> "该订单正在开票中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.table("invoices").size());
    }

    @Test
    public void tripSheetAndPaymentVoucher() {
        Store.User u = signIn();
        String id = order(u, "120.00", "1", "1").get("id").getAsString();
        // The type extra picks the form: type 3 shows the company fields, saves to xingfei and
        // answers with SubmitActivity type 5, while type 2 saves to pingzheng and answers with
        // type 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoicePzActivity.class)
                .putExtra("id", id).putExtra("money", "120.00").putExtra("type", 3);
        InvoicePzActivity trip = start(InvoicePzActivity.class, intent);
        assertTrue(texts(trip.binding.getRoot()).contains("公司名称"));
        trip.binding.text1.setContent("上海某某物流有限公司");
        trip.binding.text2.setContent("财务部");
        trip.binding.text3.setContent("张三");
        trip.binding.submit.performClick();
        waitFor(trip::isFinishing);
        assertEquals(5, nextStarted(trip).getIntExtra("type", 0));
        assertEquals("财务部", store.table("xingfei").get(0).get("gsBumen").getAsString());

        // putExtra overwrites type on the same intent, so the voucher form gets the same id and
        // money.
        InvoicePzActivity voucher = start(InvoicePzActivity.class, intent.putExtra("type", 2));
        voucher.binding.text1.setContent("张三");
        voucher.binding.text2.setContent("110101199003077777");
        voucher.binding.text3.setContent("13800000001");
        voucher.binding.submit.performClick();
        waitFor(voucher::isFinishing);
        assertEquals(4, nextStarted(voucher).getIntExtra("type", 0));
        assertEquals("110101199003077777", store.table("pingzheng").get(0).get("idcard").getAsString());
    }

    @Test
    public void invoiceTitlesAddEditAndDelete() {
        Store.User u = signIn();
        InvoiceTaitouActivity titles = start(InvoiceTaitouActivity.class);
        RecyclerView rv = titles.binding.layout_2.recycler;
        // The no-data view is waited for first, so the list has finished its empty load before the
        // add button is used.
        waitFor(() -> titles.binding.layout_2.tvNoData.getVisibility() == View.VISIBLE);
        titles.binding.btnSubmit.performClick();
        InvoiceAddActivity add = startNext(titles, InvoiceAddActivity.class);
        // Checking radiogroup2One is what stores the title with ttType 2 and tags its row with 专票.
        add.binding.radiogroup2One.setChecked(true);
        add.binding.text1.setContent("上海某某物流有限公司");
        add.binding.text2.setContent("91310000MA1FL0XX1X");
        add.binding.text3.setContent("上海市静安区");
        // Without a registration phone the save is refused with a toast naming that field, so
        // text4 must be filled.
        add.binding.submit.performClick();
        waitFor(() -> "注册电话".equals(ShadowToast.getTextOfLatestToast()));
        add.binding.text4.setContent("021-12345678");
        add.binding.submit.performClick();
        // Saving finishes the add form and reloads the list behind it to one row.
        waitFor(() -> count(rv) == 1);
        assertTrue(add.isFinishing());
        assertTrue(texts(row(rv, 0)).contains("专票"));

        row(rv, 0).performClick();
        InvoiceTdActivity detail = startNext(titles, InvoiceTdActivity.class);
        assertEquals("上海市静安区", detail.binding.text3.getContent());
        detail.binding.confirmTv.performClick();
        // confirmTv opens the same add form for editing; saving changes the existing row in place,
        // so the table keeps one row and its ttType.
        InvoiceAddActivity edit = startNext(detail, InvoiceAddActivity.class);
        edit.binding.text1.setContent("上海某某科技有限公司");
        edit.binding.submit.performClick();
        waitFor(() -> texts(row(rv, 0)).contains("上海某某科技有限公司"));
        List<JsonObject> rows = store.table("invoiceTitles");
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).get("ttType").getAsString());

        row(rv, 0).performClick();
        InvoiceTdActivity again = startNext(titles, InvoiceTdActivity.class);
        // tvCancle asks for confirmation in a dialog; confirming removes the stored row, empties
        // the list and finishes the detail.
        again.binding.tvCancle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvComfir).performClick();
        waitFor(() -> count(rv) == 0);
        // rows is the table list taken before the delete, so its being empty shows the row left
        // the store itself.
        assertTrue(rows.isEmpty() && again.isFinishing());
    }

    @Test
    public void titleListPagesOnLoadMore() {
        Store.User u = signIn();
        // Twelve titles against a first page of ten leave exactly two for the second page.
        for (int i = 1; i <= 12; i++) title(u, "抬头" + i);
        InvoiceTaitouActivity titles = start(InvoiceTaitouActivity.class);
        RecyclerView rv = titles.binding.layout_2.recycler;
        waitFor(() -> count(rv) == 10);
        // pull up at the end of the list
        row(rv, 9);
        View pull = titles.binding.layout_2.refreshLayout;
        // One upward drag from y 300 to 0 in steps of 20: ACTION_DOWN at 300, ACTION_MOVE from 280
        // down to 20 and ACTION_UP at 0, sixteen events in all.
        for (int y = 300, action = MotionEvent.ACTION_DOWN; y >= 0; y -= 20, action = y > 0 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        }
        waitFor(() -> count(rv) == 12);
        // The last row is the first title inserted, so the list runs from the last inserted title
        // to the first.
        assertTrue(texts(row(rv, 11)).contains("抬头1（可用）"));
    }

    @Test
    public void issuedDocumentsByKindAndTheInvoiceImage() {
        Store.User u = signIn();
        JsonObject o = order(u, "120.00", "4", "1");
        String id = o.get("id").getAsString();
        String img = store.base + "files/kefu.png";
        JsonObject inv = title(u, "上海某某物流有限公司");
        // The title row is turned into the invoice: the extra fields are added, then it is moved
        // from invoiceTitles to invoices, keeping the title fields an invoice row carries.
        for (String[] kv : new String[][]{{"orderId", id}, {"money", "120.00"}, {"email", "finance@example.com"}, {"status", "2"},
                {"voiceImg", img}, {"date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())}}) {
            inv.addProperty(kv[0], kv[1]);
        }
        store.table("invoiceTitles").remove(inv);
        store.table("invoices").add(inv);
        // One trip sheet and one voucher are added for the same order, dated like the invoice.
        for (String t : new String[]{"xingfei", "pingzheng"}) {
            JsonObject doc = JsonParser.parseString("{uname: '张三', date: '" + inv.get("date").getAsString() + "'}").getAsJsonObject();
            doc.addProperty("uid", u.id);
            doc.addProperty("orderId", id);
            store.insert(t, doc);
        }
        // huiImg holds two image URLs joined by a pipe.
        o.addProperty("huiImg", img + "|" + img);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("type", 2);
        CouponActivity docs = start(CouponActivity.class, intent);
        // The current page plus four offscreen gives all five tabs their fragments, so every count
        // can be read without paging.
        docs.binding.viewPager.setOffscreenPageLimit(4);
        StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            shown.setLength(0);
            for (Fragment f : docs.getSupportFragmentManager().getFragments()) shown.append(((RefreshFra) f).binding.tvDesc.getText()).append(' ');
            // Five occurrences of 1个 split the joined descriptions into six pieces, so the wait
            // ends once every tab shows a count of one.
            return shown.toString().split("1个").length == 6;
        });
        // The joined descriptions are the failure message, so a missing kind shows what each tab
        // actually said.
        for (String kind : new String[]{"发票", "行程单", "费用明细", "收款凭证", "回单"}) assertTrue(shown.toString(), shown.toString().contains("1个" + kind + " "));
        RefreshFra invoices = (RefreshFra) docs.getSupportFragmentManager().getFragments().get(0);
        View card = row(invoices.binding.layout_2.recycler, 0);
        assertTrue(texts(card).contains("已开票（请在邮箱查看发票）"));
        // The first button on an issued invoice card opens the image viewer with voiceImg as the
        // img extra.
        card.findViewById(R.id.xc_btn1).performClick();
        assertEquals(img, nextStarted(docs).getStringExtra("img"));

        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class).putExtra("id", id));
        // The detail screen loads by order id and shows the money with 元 appended.
        waitFor(() -> "120.00元".equals(detail.binding.text3.getText().toString()));
        assertEquals("finance@example.com", detail.binding.text11.getText().toString());
        detail.binding.btn1.performClick();
        InvoiceShowActivity show = startNext(detail, InvoiceShowActivity.class);
        // copy puts the image URL on the clipboard as plain text.
        show.binding.copy.performClick();
        ClipboardManager cm = (ClipboardManager) show.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(img, cm.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> show.binding.image.getDrawable() != null);
        // the picture goes to the media store (writing it needs --add-opens java.base/java.io on this JVM)
        show.binding.submit.performClick();
        ShadowContentResolver media = shadowOf(show.getContentResolver());
        // Saving the image inserts one row into the external images table, with a .jpg name in its
        // values.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getInsertStatements().get(0).getUri());
        assertTrue(media.getInsertStatements().get(0).getContentValues().toString().contains(".jpg"));
    }
}
