/*
 * Robolectric tests that drive the address book, the address editing screens and the saved-route
 * screens against the backend Store set up by AppTest. Each test seeds rows through the address
 * and route helpers, starts a screen and waits on the main looper for the backend to answer. It
 * then checks what the screen shows or what the Store rows now hold. To move from one screen to
 * the next, a test takes the next started Intent, starts the called screen with it and hands that
 * screen's result back with back(). The tests share the store field and the SharePrefUtil
 * preferences.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dorrivik.freightlogistics.ui.LocationActivity;
import com.dorrivik.freightlogistics.ui.home.EditRemarkActivity;
import com.dorrivik.freightlogistics.ui.home.EditRoutesActivity;
import com.dorrivik.freightlogistics.ui.home.OrderSubmitActivity;
import com.dorrivik.freightlogistics.ui.home.OtherServicesActivity;
import com.dorrivik.freightlogistics.ui.mine.AddAdd2Activity;
import com.dorrivik.freightlogistics.ui.mine.AddAddr3Activity;
import com.dorrivik.freightlogistics.ui.mine.AddAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.freightlogistics.ui.mine.SelectItemActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Address book, adding/editing addresses on the map, saved routes. */
public class AddressTest extends AppTest {

    // ---- address book ----

    @Test
    public void addressBookPagesSwitchesTypeSearchesAndDeletes() {
        Store.User u = signIn();
        // Eleven type "1" rows against the ten rows awaited below show that the first load holds
        // ten, so the eleventh row can only be reached by search.
        for (int i = 0; i < 11; i++) address(u, "1", "张" + i, "天安门|东长安街", "39.908823", "116.397470");
        address(u, "2", "李四", "外滩|中山东一路", "31.240018", "121.490317");
        MyAddressActivity book = start(MyAddressActivity.class);
        RecyclerView list = book.binding.recycler;
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Only one name contains "张10", so the list drops to one row; clearing the text brings
        // back the ten-row first load.
        book.binding.searchEdit.setText("张10");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        book.binding.searchEdit.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // 卸货地址 tab
        ((ViewGroup) book.binding.tab.getChildAt(0)).getChildAt(1).performClick();
        // The type "2" tab lists only the single type "2" row, and each row shows the name and the
        // phone separated by two spaces.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && texts(list).contains("李四  13900000000"));
        // swipe menu 删除, then confirm
        row(list, 0);
        for (View v : all(list.findViewHolderForAdapterPosition(0).itemView)) {
            if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) ((ViewGroup) v).getChildAt(0).performClick();
        }
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Twelve rows were seeded, so eleven left means the delete reached the Store and did not
        // only remove the row from the list.
        assertEquals(11, store.table("addresses").size());
    }

    @Test
    public void addressBookEditsAsksForLocationAndSelects() {
        Store.User u = signIn();
        address(u, "1", "张三", "天安门|东长安街", "39.908823", "116.397470");
        MyAddressActivity book = start(MyAddressActivity.class);
        waitFor(() -> book.binding.recycler.getAdapter().getItemCount() == 1);
        book.binding.btnSubmit2.performClick();
        // Without the location permission, the add button shows a dialog asking for it, so the
        // permission is granted before the later steps.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("申请定位"));
        grantLocation();
        row(book.binding.recycler, 0).findViewById(R.id.tv_editor).performClick();
        Intent edit = nextStarted(book);
        assertEquals(AddAdd2Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals("张三", ((ListBean) edit.getSerializableExtra("bean")).name);

        // With isSelect set, the book acts as a picker: tapping a row finishes with result code
        // 112 and the row's bean.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("isSelect", true);
        MyAddressActivity select = start(MyAddressActivity.class, pick);
        waitFor(() -> select.binding.recycler.getAdapter().getItemCount() == 1);
        row(select.binding.recycler, 0).performClick();
        assertEquals(112, shadowOf(select).getResultCode());
        assertEquals("张三", ((ListBean) shadowOf(select).getResultIntent().getSerializableExtra("bean")).name);
    }

    @Test
    public void aSharedUsersBookIsReadOnly() {
        signIn();
        Store.User other = store.addUser("13800000002", null);
        address(other, "1", "共享人", "外滩|中山东一路", "31.240018", "121.490317");
        // The id extra opens another user's book, which hides the bottom bar and every row's edit
        // control.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("id", other.id);
        MyAddressActivity book = start(MyAddressActivity.class, intent);
        waitFor(() -> book.binding.recycler.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, book.binding.bottomLayout.getVisibility());
        assertEquals(View.GONE, row(book.binding.recycler, 0).findViewById(R.id.tv_editor).getVisibility());
    }

    // ---- adding and editing on the map ----

    @Test
    public void addAnAddressByKeywordAndMapThenSave() {
        signIn();
        grantLocation();
        MyAddressActivity book = start(MyAddressActivity.class);
        book.binding.btnSubmit2.performClick();
        AddAdd2Activity add = start(AddAdd2Activity.class, nextStarted(book));
        // a new address opens the keyword picker at once
        Intent request = nextStarted(add);
        AddAddr3Activity picker = start(AddAddr3Activity.class, request);
        picker.binding.searchEdit.setText("外滩");
        waitFor(() -> picker.binding.recycler.getAdapter().getItemCount() == 1);
        row(picker.binding.recycler, 0).performClick();
        back(add, request, picker);
        // text4 shows the place name, a line break, then the full address line of the picked
        // result.
        assertEquals("外滩\n上海市上海市黄浦区中山东一路", add.binding.text4.getText().toString());
        // the user drags the map: the nearest place within 200 m fills the address
        add.binding.map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2397, 121.4997)));
        // The reverse lookup answers asynchronously, so the test waits for text4 instead of
        // checking it right away.
        waitFor(() -> add.binding.text4.getText().toString().startsWith("东方明珠"));
        add.binding.text1.setText("王五");
        add.binding.text2.setText("13912345678");
        add.binding.text5.setText("3号楼");
        add.binding.btnSubmit.performClick();
        waitFor(add::isFinishing);
        JsonObject row = store.table("addresses").get(0);
        // sprovinces stores the place name and the street joined by "|", taken from the place the
        // map move found.
        assertEquals("东方明珠|世纪大道1号", row.get("sprovinces").getAsString());
        assertEquals("1", row.get("type").getAsString());
        // The result bean carries the id the Store gave the new row, so the caller can refer to
        // the saved address.
        ListBean saved = (ListBean) shadowOf(add).getResultIntent().getSerializableExtra("bean");
        assertEquals(row.get("id").getAsString(), saved.id);
        // No back() call hands this result to the book, so the row appearing shows the book
        // reloads through some other path.
        waitFor(() -> book.binding.recycler.getAdapter().getItemCount() == 1);
    }

    @Test
    public void editingAnAddressChangesTheSameRow() {
        Store.User u = signIn();
        JsonObject a = address(u, "2", "张三", "天安门|东长安街", "39.908823", "116.397470");
        // held() leaves the id out; setting it here makes the screen update this row instead of
        // adding a new one.
        ListBean bean = held(a);
        bean.id = a.get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAdd2Activity.class).putExtra("bean", bean);
        AddAdd2Activity edit = start(AddAdd2Activity.class, intent);
        assertEquals("天安门\n东长安街", edit.binding.text4.getText().toString());
        edit.binding.text1.setText("张三丰");
        edit.binding.btnSubmit.performClick();
        waitFor(edit::isFinishing);
        assertEquals(1, store.table("addresses").size());
        // The check reads the object that insert returned, so it relies on the Store updating that
        // same object in place.
        assertEquals("张三丰", a.get("name").getAsString());
        assertEquals(bean.id, ((ListBean) shadowOf(edit).getResultIntent().getSerializableExtra("bean")).id);
    }

    @Test
    public void editingAHomeStopAnswersItsAddressId() {
        Store.User u = signIn();
        JsonObject a = address(u, "1", "张三", "天安门|东长安街", "39.908823", "116.397470");
        ListBean stop = held(a);
        // A stop on a home route refers to its address through addId instead of id; the saved bean
        // must give that value back in both fields.
        stop.addId = a.get("id").getAsString();
        AddAdd2Activity edit = start(AddAdd2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAdd2Activity.class).putExtra("bean", stop));
        edit.binding.btnSubmit.performClick();
        waitFor(edit::isFinishing);
        ListBean saved = (ListBean) shadowOf(edit).getResultIntent().getSerializableExtra("bean");
        assertEquals(stop.addId, saved.addId);
        assertEquals(stop.addId, saved.id);
    }

    @Test
    public void aMissingNameOrBadPhoneIsRefused() {
        signIn();
        // This bean has a place and coordinates but no name, so the first submit fails on the
        // missing name and the second on the seven-digit phone.
        ListBean bean = new ListBean();
        bean.sprovinces = "天安门|东长安街";
        bean.lat = "39.908823";
        bean.lng = "116.397470";
        bean.type = "1";
        AddAdd2Activity add = start(AddAdd2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAdd2Activity.class).putExtra("bean", bean));
        add.binding.text2.setText("13912345678");
        add.binding.btnSubmit.performClick();
        waitFor(() -> "请输入联系人姓名".equals(ShadowToast.getTextOfLatestToast()));
        add.binding.text1.setText("王五");
        add.binding.text2.setText("1391234");
        add.binding.btnSubmit.performClick();
        waitFor(() -> "请输入正确手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.table("addresses").isEmpty());
    }

    @Test
    public void addAddressScreenPastesPicksAndSaves() {
        signIn();
        grantLocation();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The pasted text is address, name and phone separated by commas; the paste control splits
        // it into text5, text1 and the phone field.
        clip.setPrimaryClip(ClipData.newPlainText("a", "东长安街1号,赵六,13700000000"));
        AddAddressActivity add = start(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("type", 2));
        add.binding.ttt2.performClick();
        add.binding.ttt2.performClick();
        assertEquals("赵六", add.binding.text1.getText().toString());
        assertEquals("东长安街1号", add.binding.text5.getText().toString());
        add.binding.text4.performClick();
        Intent request = nextStarted(add);
        // text4 opens the location screen, and its confirm returns the current spot, which the
        // assert expects to start with "天安门|".
        LocationActivity location = start(LocationActivity.class, request);
        waitFor(() -> location.binding.recycler.getAdapter().getItemCount() > 0);
        location.binding.confirmTv.performClick();
        back(add, request, location);
        add.binding.btnSubmit.performClick();
        waitFor(add::isFinishing);
        JsonObject row = store.table("addresses").get(0);
        assertEquals("2", row.get("type").getAsString());
        assertEquals("13700000000", row.get("phone").getAsString());
        assertTrue(row.get("sprovinces").getAsString().startsWith("天安门|"));
    }

    // ---- saved routes ----

    @Test
    public void editARouteVehicleRemarkServicesDriversAndStops() {
        Store.User u = signIn();
        grantLocation();
        // The saved city is passed on to the vehicle picker as scity, as the assertion on the
        // request checks.
        SharePrefUtil.saveString("province", "北京市");
        SharePrefUtil.saveString("city", "北京市");
        JsonObject route = route(u);
        // huiType "1" and isFan "0" replace the helper's values so the services screen opens with
        // radio1 on and radio2 and text7 off.
        route.addProperty("huiType", "1");
        route.addProperty("isFan", "0");
        JsonObject other = address(u, "1", "赵六", "中关村|中关村大街", "39.983424", "116.316170");
        JsonObject driver = new JsonObject();
        driver.addProperty("uid", u.id);
        driver.addProperty("nickname", "刘师傅");
        driver.addProperty("pingScore", "4.5");
        store.insert("cangSiji", driver);

        // refresh(3) opens the saved-route list; the edit screen has loaded the route once tv5
        // shows its cateName1.
        RefreshActivity routes = start(RefreshActivity.class, refresh(3));
        waitFor(() -> texts(routes.binding.layout_2.recycler).contains("公司到仓库"));
        row(routes.binding.layout_2.recycler, 0).findViewById(R.id.edit).performClick();
        EditRoutesActivity edit = start(EditRoutesActivity.class, nextStarted(routes));
        waitFor(() -> edit.binding.tv5.getText().toString().equals("微面"));
        // vehicle of the saved city
        edit.binding.tv5.performClick();
        Intent request = nextStarted(edit);
        assertEquals("北京市", request.getStringExtra("scity"));
        RefreshActivity cars = start(RefreshActivity.class, request);
        waitFor(() -> cars.binding.layout_2.recycler.getAdapter().getItemCount() == 5);
        // The fourth of the five vehicles is the one that later saves as cateName1 "4.2米厢货" and
        // cateId2 "31".
        row(cars.binding.layout_2.recycler, 3).performClick();
        cars.binding.btnSubmit.performClick();
        back(edit, request, cars);
        assertEquals("4.2米厢货", edit.binding.tv5.getText().toString());
        // remark
        edit.binding.tv6.performClick();
        request = nextStarted(edit);
        EditRemarkActivity remark = start(EditRemarkActivity.class, request);
        remark.binding.edit.setText("易碎");
        remark.binding.btnSubmit.performClick();
        back(edit, request, remark);
        // other services open as saved (paper receipt, no return trip); the picked address is the receipt contact
        edit.binding.tv7.performClick();
        request = nextStarted(edit);
        OtherServicesActivity services = start(OtherServicesActivity.class, request);
        assertTrue(services.binding.radio1.isSelected());
        assertFalse(services.binding.radio2.isSelected() || services.binding.text7.isSelected());
        services.binding.text4.performClick();
        Intent pick = nextStarted(services);
        MyAddressActivity book = start(MyAddressActivity.class, pick);
        // The book lists the two type "1" addresses; row 0 turns out to be `other`, the one
        // inserted last, as the huiName check shows.
        waitFor(() -> book.binding.recycler.getAdapter().getItemCount() == 2);
        row(book.binding.recycler, 0).performClick();
        back(services, pick, book);
        services.binding.btnSubmit.performClick();
        back(edit, request, services);
        // chosen favourite drivers
        edit.binding.tv8.performClick();
        // In the dialog, text2 is the option that leads to the driver list, and the route then
        // saves with faType "2" and a sijiId array.
        ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
        request = nextStarted(edit);
        SelectItemActivity drivers = start(SelectItemActivity.class, request);
        waitFor(() -> drivers.binding.layout_2.recycler.getAdapter().getItemCount() == 1);
        row(drivers.binding.layout_2.recycler, 0).findViewById(R.id.radio).performClick();
        drivers.binding.btnSubmit.performClick();
        back(edit, request, drivers);
        // the unloading stop from the address book
        edit.binding.layoutTj.getChildAt(1).performClick();
        request = nextStarted(edit);
        MyAddressActivity stop = start(MyAddressActivity.class, request);
        waitFor(() -> stop.binding.recycler.getAdapter().getItemCount() == 2);
        row(stop.binding.recycler, 0).performClick();
        back(edit, request, stop);
        edit.binding.btnSubmit.performClick();
        waitFor(edit::isFinishing);

        assertEquals("4.2米厢货", route.get("cateName1").getAsString());
        assertEquals("31", route.get("cateId2").getAsString());
        assertEquals("易碎", route.get("remark").getAsString());
        assertEquals("赵六", route.get("huiName").getAsString());
        assertEquals("1", route.get("huiType").getAsString());
        assertEquals("0", route.get("isFan").getAsString());
        assertEquals("2", route.get("faType").getAsString());
        // insert gives the driver row an id, and the saved sijiId array holds that id.
        assertEquals(driver.get("id").getAsString(), route.getAsJsonArray("sijiId").get(0).getAsString());
        JsonObject unload = route.getAsJsonArray("subs").get(1).getAsJsonObject();
        assertEquals(other.get("id").getAsString(), unload.get("addId").getAsString());
        assertEquals("2", unload.get("type").getAsString());
    }

    @Test
    public void selectAllAfterUntickingARowTakesEveryDriver() {
        Store.User u = signIn();
        for (int i = 0; i < 3; i++) {
            JsonObject driver = new JsonObject();
            driver.addProperty("uid", u.id);
            driver.addProperty("nickname", "师傅" + i);
            driver.addProperty("pingScore", "4.5");
            store.insert("cangSiji", driver);
        }
        SelectItemActivity drivers = start(SelectItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectItemActivity.class).putExtra("type", 1));
        RecyclerView list = drivers.binding.layout_2.recycler;
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 is ticked, and row 1 is ticked then unticked, before select-all; the result must
        // still list all three drivers.
        row(list, 0).findViewById(R.id.radio).performClick();
        row(list, 1).findViewById(R.id.radio).performClick();
        row(list, 1).findViewById(R.id.radio).performClick();
        drivers.binding.ckb.performClick();
        drivers.binding.btnSubmit.performClick();
        assertEquals(3, shadowOf(drivers).getResultIntent().getStringArrayListExtra("sijiId").size());
    }

    @Test
    public void orderFromARouteAndDeleteBoth() {
        Store.User u = signIn();
        route(u);
        route(u);
        RefreshActivity routes = start(RefreshActivity.class, refresh(3));
        RecyclerView list = routes.binding.layout_2.recycler;
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.btnSubmit).performClick();
        Intent order = nextStarted(routes);
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        ListBean bean = (ListBean) order.getSerializableExtra("bean");
        // displayTjs holds the two stops of the route built by route().
        assertEquals(2, bean.displayTjs.size());
        // 6.7 km: 30 for the first 5 km, 2.5 a km beyond
        assertEquals("34.25", bean.luMoney);
        row(list, 0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // the row that moved up is deleted from where it stands now
        row(list, 0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Both deletes reached the Store, so the routes table ends empty.
        assertTrue(store.table("routes").isEmpty());
    }

    @Test
    public void aRouteWithoutANameIsNotSaved() {
        Store.User u = signIn();
        JsonObject route = route(u);
        EditRoutesActivity edit = start(EditRoutesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditRoutesActivity.class).putExtra("id", route.get("id").getAsString()));
        // The test waits for the loaded name before clearing it, so the empty name is what gets
        // submitted.
        waitFor(() -> edit.binding.name.getText().length() > 0);
        edit.binding.name.setText("");
        edit.binding.btnSubmit.performClick();
        assertEquals("请输入路线名称", ShadowToast.getTextOfLatestToast());
        // The refused save starts no screen and leaves the stored name as it was.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("公司到仓库", route.get("name").getAsString());
    }

    @Test
    public void aRouteThatDoesNotLoadTakesNoEdits() {
        signIn();
        EditRoutesActivity edit = start(EditRoutesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditRoutesActivity.class).putExtra("id", "404"));
        waitFor(() -> "路线不存在".equals(ShadowToast.getTextOfLatestToast()));
        edit.binding.addTJ.performClick();
        edit.binding.name.setText("公司到仓库");
        edit.binding.btnSubmit.performClick();
        assertEquals(0, edit.binding.layoutTj.getChildCount());
        assertFalse(edit.isFinishing());
    }

    // ---- helpers ----

    private JsonObject address(Store.User u, String type, String name, String place, String lat, String lng) {
        // Every seeded address gets the same phone and saddress; the returned object carries the
        // id the Store assigned.
        JsonObject a = new JsonObject();
        a.addProperty("uid", u.id);
        a.addProperty("type", type);
        a.addProperty("name", name);
        a.addProperty("phone", "13900000000");
        a.addProperty("sprovinces", place);
        a.addProperty("saddress", "1号门");
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        return store.insert("addresses", a);
    }

    /** The address row as a screen holds it, without its id. */
    private static ListBean held(JsonObject a) {
        // type, name, phone, sprovinces, lat and lng are copied, but saddress is not.
        ListBean bean = new ListBean();
        bean.type = a.get("type").getAsString();
        bean.name = a.get("name").getAsString();
        bean.phone = a.get("phone").getAsString();
        bean.sprovinces = a.get("sprovinces").getAsString();
        bean.lat = a.get("lat").getAsString();
        bean.lng = a.get("lng").getAsString();
        return bean;
    }

    /** A saved route 天安门 → 北京西站 by 微面, photo receipt, as an order leaves it. */
    private JsonObject route(Store.User u) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", u.id);
        r.addProperty("name", "公司到仓库");
        r.addProperty("cateId1", "1");
        r.addProperty("cateId2", "11");
        r.addProperty("cateName1", "微面");
        r.addProperty("huiType", "2");
        JsonArray subs = new JsonArray();
        // deepCopy keeps each stop apart from its address row, so changing the stop here leaves
        // the stored address untouched.
        subs.add(address(u, "1", "张三", "天安门|东长安街", "39.908823", "116.397470").deepCopy());
        subs.add(address(u, "2", "李四", "北京西站|莲花池东路118号", "39.894888", "116.321300").deepCopy());
        for (int i = 0; i < 2; i++) {
            JsonObject s = subs.get(i).getAsJsonObject();
            // Each stop keeps its address's id under addId, which is how a route stop points at an
            // address.
            s.add("addId", s.remove("id"));
        }
        r.add("subs", subs);
        return store.insert("routes", r);
    }

    private static Intent refresh(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), RefreshActivity.class).putExtra("type", type);
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Hands the called screen's result back to its caller. */
    static void back(Activity caller, Intent request, Activity called) {
        // Delivers the called screen's result code and Intent to the caller, then idles the looper
        // so the caller's result handling runs before the next step.
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses 确定 in the latest NormalDialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tvComfir is the confirm button in that dialog's layout.
        dialog.findViewById(R.id.tvComfir).performClick();
    }

    /** The row's own view (the one its adapter listens on), laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 1080 × 5000 px makes it bind its visible rows;
        // without this, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // The holder is cast to BaseAdapter's holder so that the bound layout's root is returned,
        // since that is the view the adapter's click listener uses.
        return ((BaseAdapter<?, ?>.BaseViewHolder) list.findViewHolderForAdapterPosition(position)).binding.getRoot();
    }

    private static List<View> all(View v) {
        // Collects the view and all its descendants depth-first, the view itself coming before its
        // children.
        List<View> views = new ArrayList<>();
        views.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return views;
    }
}
