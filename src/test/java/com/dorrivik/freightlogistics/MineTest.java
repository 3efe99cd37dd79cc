/*
 * Robolectric tests that walk the shipper's "mine" tab and the screens it leads to. They cover the
 * profile, settings, notification switches, the account, messages, feedback, the survey, favourite
 * drivers, evaluations and the driver application. Each test signs in, seeds or edits the Store
 * stub directly, taps through the screens and checks both what they show and what lands in the
 * store. Android does not launch a started screen here, so a test reads its Intent with
 * nextStarted, starts that activity itself and hands its result back with back(). Since screens
 * fill in only as the main looper runs, tests poll with waitFor rather than asserting at once.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.dialog.OpenDialog;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.LocationActivity;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeMineFra;
import com.dorrivik.freightlogistics.ui.fra.HomeMsgFra;
import com.dorrivik.freightlogistics.ui.home.JoinSjActivity;
import com.dorrivik.freightlogistics.ui.login.LoginActivity;
import com.dorrivik.freightlogistics.ui.login.UpdatePhoneActivity;
import com.dorrivik.freightlogistics.ui.login.UpdatePwdActivity;
import com.dorrivik.freightlogistics.ui.mine.*;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTest {

    static String now() {
        // Produces the same "yyyy-MM-dd HH:mm:ss" text that seeded message and evaluation rows
        // carry as their date; a message dated now is what the message screen shows as 刚刚.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Intent intent(Class<?> cls) {
        // Builds an explicit Intent on the Robolectric application, so a screen can be started
        // with extras without a calling activity.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Taps a row once the list has laid it out. */
    static View item(RecyclerView r, int pos) {
        // Polls until the position has a bound view holder, advancing the main looper 20 ms per
        // poll so pending layout and posted work can run; before layout the lookup returns null
        // and the tap would throw.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return r.findViewHolderForAdapterPosition(pos) != null;
        });
        View v = r.findViewHolderForAdapterPosition(pos).itemView;
        v.performClick();
        // Returns the row so callers can reach views inside it, such as the nested option lists of
        // the survey.
        return v;
    }

    static int count(RecyclerView r) {
        // Gives 0 while no adapter is set, so waitFor conditions can call it before a screen
        // attaches its list.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** The last shown dialog of that class still showing. */
    static Dialog dialog(Class<?> cls) {
        // One-element array because the lambda cannot assign a local; the loop keeps overwriting,
        // so the last matching dialog still showing wins, and a dismissed earlier copy of the same
        // class is skipped.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void confirm() {
        // Waits for the showing NormalDialog through dialog() and then presses its confirm view.
        dialog(NormalDialog.class).findViewById(R.id.tvComfir).performClick();
    }

    static String toast() {
        // Returns the latest toast of the whole test, which can be an older one if the last action
        // showed none; submitted() resets the toasts for that reason.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result of the screen the caller opened last back to it, as Android does when it closes. */
    static void back(Activity caller, Intent asked, Activity called) {
        // Reads the code and Intent the called activity passed to setResult and delivers them to
        // the caller against the original request, so the called screen must have set its result
        // first.
        shadowOf(caller).receiveResult(asked, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    /** Opens the caller's picture picker with the tap and answers it with one picked image per name. */
    static void pick(Activity a, View tap, String... names) throws Exception {
        // Grants both the older storage permission and the newer media permissions, so the picker
        // opens whichever one the SDK level checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The picker ignores a call within 600 ms of its last one; that time is static and outlives a test's clock.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        // With lastClickTime at 0 and the clock moved 700 ms, the gap is past 600 ms wherever the
        // test clock started, so the tap below is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        tap.performClick();
        // The tap starts the picker for a result; a dropped tap leaves no started Intent, and the
        // assert reports that instead of a later null failure.
        Intent asked = nextStarted(a);
        assertNotNull(asked);
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String name : names) {
            // Each name only prefixes a temp file; its contents are a copy of the stub's
            // files/kefu.png, so every upload is a real PNG.
            File f = File.createTempFile(name, ".png");
            Files.copy(Store.DATA.resolve("files/kefu.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            LocalMedia m = new LocalMedia();
            m.setCompressPath(f.getPath());
            media.add(m);
        }
        // One LocalMedia per name goes back under "extra_result_media" with RESULT_OK, each
        // carrying only a compress path to its copy.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", media));
    }

    static JsonObject msg(Store store, Store.User u, String cate, String title, String more) {
        // more is lenient JSON such as "{type:'14',linkId:'55'}"; the fixed fields are added
        // afterwards, so they replace any same-named key in it.
        JsonObject m = JsonParser.parseString(more).getAsJsonObject();
        m.addProperty("uid", u.id);
        m.addProperty("cate", cate);
        m.addProperty("title", title);
        m.addProperty("date", now());
        // The messages test keeps the returned object and later waits for it to gain isRead.
        return store.insert("msgs", m);
    }

    @Test
    public void mineTabShowsTheUserReadsAllAndOpensEveryShortcut() {
        Store.User u = signIn();
        // The balance set on the stub user is what the wallet shortcut passes on as its balance
        // extra.
        u.balance = "25.50";
        // Two unread messages in categories "1" and "2" make the badge on the third shortcut read
        // 2.
        msg(store, u, "1", "订单已送达", "{}");
        msg(store, u, "2", "充值返券", "{}");
        HomeActivity home = start(HomeActivity.class);
        ((ViewGroup) home.binding.comTab.getChildAt(0)).getChildAt(4).performClick();
        // The fragment at index 4 of the manager is the one the fifth tab shows.
        HomeMineFra fra = (HomeMineFra) home.getSupportFragmentManager().getFragments().get(4);
        // Waits for the nickname from the server and for more than two rows, so the badge row at
        // index 2 exists.
        waitFor(() -> "测试货主".equals(fra.binding.nickName.getText().toString()) && fra.binding.recycler.getChildCount() > 2);
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****0001", fra.binding.text.getText().toString());
        TextView badge = fra.binding.recycler.getChildAt(2).findViewById(R.id.tv_num);
        assertEquals("2", badge.getText().toString());

        // Reading all asks for confirmation first; only after confirm() does the badge go away.
        fra.binding.readAll.performClick();
        confirm();
        waitFor(() -> badge.getVisibility() == View.GONE);
        // Counts messages whose isRead is not "1"; a row without the field would make get() return
        // null and getAsString throw, so this also requires that every row was marked.
        assertEquals(0, store.table("msgs").stream().filter(m -> !"1".equals(m.get("isRead").getAsString())).count());

        // Both grids; 评价 opens the evaluations (type 8), not the favourite drivers.
        Object[][] first = {{CouponActivity.class, 0}, {MyAddressActivity.class, 0}, {MyMsgActivity.class, 0}, {RefreshActivity.class, 5},
                {JoinSjActivity.class, 0}, {RefreshActivity.class, 3}, {OrderShareActivity.class, 0}, {MyWallectActivity.class, 0},
                {RefreshActivity.class, 8}, {InviteActivity.class, 0}, {RefreshActivity.class, 12}};
        // Row i must start the class in first[i]; the type extra is checked only where a type
        // above 0 is listed, and row 7, the wallet, must carry the balance.
        for (int i = 0; i < first.length; i++) {
            item(fra.binding.recycler, i);
            Intent next = nextStarted(home);
            assertEquals(((Class<?>) first[i][0]).getName(), next.getComponent().getClassName());
            if ((int) first[i][1] > 0) assertEquals(first[i][1], next.getIntExtra("type", 0));
            if (i == 7) assertEquals("25.50", next.getStringExtra("balance"));
        }
        // The second grid is a separate list, so its rows are counted from 0 again.
        Class<?>[] second = {KefuActivity.class, FaceBackActivity.class, YcdyActivity.class, BangWoJiJiaActivity.class};
        for (int i = 0; i < second.length; i++) {
            item(fra.binding.recycler2, i);
            assertEquals(second[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // The head image opens the profile with the current nickname as an extra.
        fra.binding.headImg.performClick();
        assertEquals("测试货主", nextStarted(home).getStringExtra("nickname"));
    }

    @Test
    public void profileUploadsAHeadImageAndSavesANickname() throws Exception {
        Store.User u = signIn();
        // Started with the nickname extra, as the mine tab would start it.
        PersonInfoActivity info = start(PersonInfoActivity.class, intent(PersonInfoActivity.class).putExtra("nickname", u.nickname));
        info.binding.headImg.performClick();
        // The head image starts the editor for a result; the test starts it with the same Intent
        // so back() can match the request.
        Intent askedHead = nextStarted(info);
        EditHeadImgActivity head = start(EditHeadImgActivity.class, askedHead);
        head.baseBinding.rightIcon.performClick();
        // The right icon shows an OpenDialog, and its first option opens the picker that pick()
        // answers.
        pick(head, dialog(OpenDialog.class).findViewById(R.id.text1), "head");
        head.binding.submit.performClick();
        // Waiting for the editor to finish means its result is set before back() reads it.
        waitFor(head::isFinishing);
        back(info, askedHead, head);

        info.binding.tvEditor1.performClick();
        Intent askedName = nextStarted(info);
        EditInfoActivity name = start(EditInfoActivity.class, askedName);
        // Thirteen characters are rejected with a toast giving the 1–12 range; the three-character
        // name below passes.
        name.binding.content.setText("一二三四五六七八九十一二三");
        name.binding.submit.performClick();
        assertEquals("请输入1-12个字符昵称", toast());
        name.binding.content.setText("新昵称");
        name.binding.submit.performClick();
        back(info, askedName, name);
        assertEquals("新昵称", info.binding.tvEditor1.getText().toString());

        // Saving writes both fields; the head image URL's last path segment must be a file key in
        // the store, which proves the upload reached it.
        info.binding.btnSubmit.performClick();
        waitFor(info::isFinishing);
        assertEquals("新昵称", u.nickname);
        assertTrue(u.headImg, store.files.containsKey(u.headImg.substring(u.headImg.lastIndexOf('/') + 1)));

        // The real-name form (no caller) checks its fields in order.
        PersonZrActivity zr = start(PersonZrActivity.class);
        // With every field empty, the first check to fail is the real name.
        zr.binding.btnSubmit.performClick();
        assertEquals("请输入真实姓名", toast());
    }

    @Test
    public void settingsOpenTheirPagesAndSignOut() {
        signIn();
        HomeActivity home = start(HomeActivity.class);
        SettingActivity s = start(SettingActivity.class);
        // The version shown is the app's version name.
        assertEquals("1.5.2", s.binding.versionTv.getText().toString());
        View[] rows = {s.binding.tvGxh, s.binding.rl1, s.binding.rl2, s.binding.rl4, s.binding.rl5, s.binding.rl6, s.binding.rl8};
        String[] opened = {"GxhActivity", "SettingAccountActivity", "SettingNotiyActivity", "JijiaRuleActivity", "KefuActivity",
                "AboutUsActivity", "WebActivity"};
        Intent next = null;
        // Each row must start a class whose name ends with the matching entry; the last row, a web
        // page, is checked after the loop for id "2".
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            next = nextStarted(s);
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("." + opened[i]));
        }
        assertEquals("2", next.getStringExtra("id"));

        GxhActivity gxh = start(GxhActivity.class);
        gxh.binding.checkbox.performClick();
        // Ticking the box stores the boolean "gxh" at once.
        assertTrue(SharePrefUtil.getBoolean("gxh", false));

        // The customer service screen shows what getParam cached.
        waitFor(() -> !SharePrefUtil.getString("getParam69", "").isEmpty());
        KefuActivity kefu = start(KefuActivity.class);
        assertEquals("客服电话：400-000-0000", kefu.binding.text.getText().toString());
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("当前版本：1.5.2", about.binding.versionTv.getText().toString());
        waitFor(() -> about.binding.text.getText().toString().equals("联系电话：400-000-0000"));
        about.binding.text2.performClick();
        // The agreement link opens a web page whose url ends in id=13.
        assertTrue(nextStarted(about).getStringExtra("url").endsWith("agreement?id=13"));

        s.binding.loginOut.performClick();
        // Signing out clears the token, and the already open home screen is the one that starts
        // the login screen.
        assertTrue(SharePrefUtil.getString(SharePrefUtil.token, "").isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void notificationSwitchesAreSavedWhenTheScreenCloses() {
        Store.User u = signIn();
        // With yhMsgTx stored as "1" before setup, the first switch starts unchecked.
        SharePrefUtil.saveString("yhMsgTx", "1");
        // A controller is used instead of start() so the test can drive pause, stop and destroy
        // itself.
        ActivityController<SettingNotiyActivity> c = Robolectric.buildActivity(SettingNotiyActivity.class).setup();
        SettingNotiyActivity n = c.get();
        assertFalse(n.binding.checkbox1.isChecked());
        n.binding.checkbox2.performClick();
        n.binding.checkbox3.performClick();
        // Only closing the screen saves the switches; the test then waits for the stored sjMsgTx
        // and checks all three fields on the user.
        c.pause().stop().destroy();
        waitFor(() -> "1".equals(SharePrefUtil.getString("sjMsgTx", "")));
        assertEquals("0", u.fwMsgTx);
        assertEquals("0", u.yhMsgTx);
        assertEquals("1", u.sjMsgTx);
    }

    @Test
    public void accountChangesThePhoneAndIsDeletedOnlyWithAnEmptyWallet() {
        Store.User u = signIn();
        SettingAccountActivity acc = start(SettingAccountActivity.class);
        assertEquals("138****0001", acc.binding.tvPhone.getText().toString());
        acc.binding.rl2.performClick();
        UpdatePwdActivity pwd = start(UpdatePwdActivity.class, nextStarted(acc));
        // The stub keeps each sent code under its phone number, so the test can type the right
        // one.
        pwd.binding.sendCode.performClick();
        waitFor(() -> store.codes.containsKey("13800000001"));
        pwd.binding.smsCode.setText(store.codes.get("13800000001"));
        pwd.binding.loginPwd.setText("new123");
        pwd.binding.btnSubmit.performClick();
        waitFor(pwd::isFinishing);
        // The password change shows directly in the stub user.
        assertEquals("new123", u.passwd);

        acc.binding.rl1.performClick();
        UpdatePhoneActivity p = start(UpdatePhoneActivity.class, nextStarted(acc));
        p.binding.loginPhone.setText("13800000001");
        p.binding.sendCode.performClick();
        p.binding.loginPhone2.setText("13900000002");
        p.binding.sendCode2.performClick();
        // Both numbers get codes; waiting for two entries ensures neither request is still
        // pending.
        waitFor(() -> store.codes.size() == 2);
        p.binding.smsCode.setText(store.codes.get("13800000001"));
        // Types whichever of "000000" and "000001" the store did not send, so the new number's
        // code is always wrong; e.g. a sent "000000" gets "000001".
        p.binding.smsCode2.setText("000000".equals(store.codes.get("13900000002")) ? "000001" : "000000");
        p.binding.btnSubmit.performClick();
        waitFor(() -> "新手机号验证码错误".equals(toast()));
        p.binding.smsCode2.setText(store.codes.get("13900000002"));
        p.binding.btnSubmit.performClick();
        waitFor(p::isFinishing);
        assertEquals("13900000002", u.phone);
        // The store's users map is keyed by phone, so the change moves the user to the new key.
        assertTrue(store.users.containsKey("13900000002") && !store.users.containsKey("13800000001"));

        // With a balance, 注销 leads to the wallet first.
        u.balance = "12.00";
        acc.binding.rl3.performClick();
        confirm();
        Intent wallet = nextStarted(acc);
        assertEquals(MyWallectActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("12.00", wallet.getStringExtra("balance"));
        u.balance = "0.00";
        acc.binding.rl3.performClick();
        confirm();
        waitFor(acc::isFinishing);
        assertFalse(store.users.containsValue(u));
    }

    @Test
    public void bothCodeButtonsOfTheNewPhoneScreenCountDownAndComeBack() {
        signIn();
        UpdatePhoneActivity p = start(UpdatePhoneActivity.class);
        p.binding.loginPhone.setText("13800000001");
        p.binding.sendCode.performClick();
        // Each send button stops being clickable once its code is requested.
        waitFor(() -> !p.binding.sendCode.isClickable());
        p.binding.loginPhone2.setText("13900000002");
        p.binding.sendCode2.performClick();
        waitFor(() -> !p.binding.sendCode2.isClickable());
        // After 61 seconds of looper time, both buttons must read 点击发送 and be clickable again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("点击发送", p.binding.sendCode.getText().toString());
        assertTrue(p.binding.sendCode.isClickable() && p.binding.sendCode2.isClickable());
    }

    @Test
    public void messagesShowCountsOpenTheirTargetsAndAreReadAll() {
        Store.User u = signIn();
        SharePrefUtil.saveString("fwMsgTx", "1");
        SharePrefUtil.saveString("yhMsgTx", "1");
        // Two category "1" messages, a coupon one of type 14 and an order one of type 1 with
        // linkId 55, plus one category "2" message with a link.
        JsonObject coupon = msg(store, u, "1", "您有新的优惠券", "{type:'14'}");
        JsonObject order = msg(store, u, "1", "司机已接单", "{type:'1',linkId:'55'}");
        msg(store, u, "2", "充值返券", "{linkUrl:'http://127.0.0.1/hd'}");
        MyMsgActivity my = start(MyMsgActivity.class);
        HomeMsgFra fra = (HomeMsgFra) my.getSupportFragmentManager().findFragmentById(R.id.frame);
        waitFor(() -> "司机已接单".equals(fra.binding.text1.getText().toString()));
        // The counts are 2 and 1 for the two categories, and the first line shows the order
        // message's title.
        assertEquals("2", fra.binding.tvNum.getText().toString());
        assertEquals("1", fra.binding.tvNum2.getText().toString());
        assertEquals("刚刚", fra.binding.tvTime.getText().toString());

        fra.binding.layout1.performClick();
        RefreshActivity fw = start(RefreshActivity.class, nextStarted(my));
        waitFor(() -> count(fw.binding.layout_2.recycler) == 2);
        // Row 0 is the order message, inserted second, and opens order 55; row 1, the coupon
        // message, opens the coupons.
        item(fw.binding.layout_2.recycler, 0);
        assertEquals("55", nextStarted(fw).getStringExtra("id"));
        item(fw.binding.layout_2.recycler, 1);
        assertEquals(CouponActivity.class.getName(), nextStarted(fw).getComponent().getClassName());
        // Opening a message marks its row read in the store.
        waitFor(() -> coupon.has("isRead") && order.has("isRead"));

        fra.binding.layout2.performClick();
        RefreshActivity yh = start(RefreshActivity.class, nextStarted(my));
        item(yh.binding.layout_2.recycler, 0);
        assertEquals("http://127.0.0.1/hd", nextStarted(yh).getStringExtra("url"));

        my.baseBinding.rightText.performClick();
        confirm();
        // Reading all from the title bar, once confirmed, hides both counts.
        waitFor(() -> fra.binding.tvNum2.getVisibility() == View.GONE && fra.binding.tvNum.getVisibility() == View.GONE);

        // The message tab's 收藏司机 opens the favourite drivers.
        HomeActivity home = start(HomeActivity.class);
        ((ViewGroup) home.binding.comTab.getChildAt(0)).getChildAt(2).performClick();
        home.baseBinding.rightText.performClick();
        // The third tab's title button opens the list with type 5, the favourite drivers.
        assertEquals(5, nextStarted(home).getIntExtra("type", 0));

        // MsgActivity with type 2 is titled as the feedback list.
        MsgActivity feedbacks = start(MsgActivity.class, intent(MsgActivity.class).putExtra("type", 2));
        assertEquals("我的反馈", feedbacks.baseBinding.title.getText().toString());
    }

    @Test
    public void feedbackSendsTextAndPhotos() throws Exception {
        Store.User u = signIn();
        FaceBackActivity f = start(FaceBackActivity.class);
        f.binding.submit.performClick();
        assertEquals("请详细描述问题的情况", toast());
        f.binding.edit.setText("司机迟到了");
        // The counter shows the typed length out of 300; the five characters give 5/300.
        assertEquals("5/300", f.binding.text.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The list starts with one row, the tile that opens the picker.
        waitFor(() -> f.binding.recycler.getChildCount() == 1);
        pick(f, f.binding.recycler.getChildAt(0), "photo1", "photo2");
        // Two picked photos give three items in the list.
        waitFor(() -> count(f.binding.recycler) == 3);
        f.binding.submit.performClick();
        waitFor(f::isFinishing);
        // Once sent, the screen finishes and starts its next screen with type 1.
        assertEquals(1, nextStarted(f).getIntExtra("type", 0));
        JsonObject saved = store.table("feedbacks").get(0);
        assertEquals(u.id, saved.get("uid").getAsString());
        assertEquals(2, saved.getAsJsonArray("imgs").size());
    }

    @Test
    public void surveyNeedsEveryAnswerAndTakesAnAddress() {
        signIn();
        // The location screen the survey opens needs these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        YcdyActivity y = start(YcdyActivity.class);
        RecyclerView questions = y.binding.recycler;
        waitFor(() -> count(questions) == 3);
        y.binding.submit.performClick();
        // Submitting with nothing answered names the first question.
        assertEquals("请作答您常用的车型是？", toast());
        for (int q = 0; q < 2; q++) {
            // Taps question q, then option 1 in the option list inside that row.
            item((RecyclerView) item(questions, q).findViewById(R.id.recycler), 1);
        }
        // The third question takes an address through its button, which opens the location screen
        // for a result.
        item(questions, 2).findViewById(R.id.btnSubmit1).performClick();
        Intent asked = nextStarted(y);
        LocationActivity loc = start(LocationActivity.class, asked);
        waitFor(() -> count(loc.binding.recycler) > 0);
        loc.binding.confirmTv.performClick();
        back(y, asked, loc);
        // The address handed back shows in the third question's row and must not be empty.
        String address = ((TextView) questions.getLayoutManager().findViewByPosition(2).findViewById(R.id.tvAddress)).getText().toString();
        assertFalse(address.isEmpty());

        y.binding.submit.performClick();
        waitFor(y::isFinishing);
        assertEquals(2, nextStarted(y).getIntExtra("type", 0));
        String answers = store.table("diaoyAnswers").get(0).toString();
        // The stored answers must hold both chosen options and the address.
        assertTrue(answers, answers.contains("厢式货车") && answers.contains("每周") && answers.contains(address));
    }

    @Test
    public void favouriteDriversAndEvaluationsReceivedAreListed() {
        Store.User u = signIn();
        // Added to the table directly, with a fixed id and the signed-in user's uid so the list
        // picks it up.
        store.table("cangSiji").add(JsonParser.parseString("{id:'7',nickname:'王师傅',plateNo:'京A12345',phone:'13700000007',"
                + "cateName:'小面包车',jiaNum:'5',pingScore:'4.5',num:'3',uid:'" + u.id + "'}").getAsJsonObject());
        store.insert("custEvaluations", JsonParser.parseString("{member:{icon:'',nickname:'王师傅'},content:'货主很准时',score:'5',"
                + "img:'',date:'" + now() + "',uid:'" + u.id + "'}").getAsJsonObject());
        RefreshActivity drivers = start(RefreshActivity.class, intent(RefreshActivity.class).putExtra("type", 5));
        waitFor(() -> count(drivers.binding.layout_2.recycler) == 1);
        String shown = texts(item(drivers.binding.layout_2.recycler, 0));
        // The row shows the driver name and the num field as a count, so num '3' gives 为你服务过3次.
        assertTrue(shown, shown.contains("王师傅") && shown.contains("为你服务过3次"));

        RefreshActivity evaluations = start(RefreshActivity.class, intent(RefreshActivity.class).putExtra("type", 8));
        // The header counts the received evaluations, so one row gives 1个评价.
        waitFor(() -> "1个评价".equals(evaluations.binding.tvDesc.getText().toString()));
    }

    @Test
    public void evaluationPhotosStayOnTheirReviewWhileScrolling() {
        Store.User u = signIn();
        // Ten evaluations, of which only the last one carries an image.
        for (int i = 0; i < 10; i++) {
            store.insert("custEvaluations", JsonParser.parseString("{member:{icon:'',nickname:'王师傅'},content:'评价" + i + "',score:'5',img:'"
                    + (i == 9 ? "http://127.0.0.1/x.png" : "") + "',date:'" + now() + "',uid:'" + u.id + "'}").getAsJsonObject());
        }
        RefreshActivity evaluations = start(RefreshActivity.class, intent(RefreshActivity.class).putExtra("type", 8));
        RecyclerView list = evaluations.binding.layout_2.recycler;
        waitFor(() -> count(list) == 10);
        // The first row's photo list holds the one image, and no row below it shows any.
        assertEquals(1, ((RecyclerView) OrdersTest.row(list, 0).findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(0, OrdersTest.imagesBelowTheFirst(list));
    }

    /** Taps submit; true when the toast it gives (null: none) is that one. */
    static boolean submitted(JoinSjActivity j, String toast) {
        // Resets first, so a null toast means this tap showed none; Objects.equals treats a null
        // expectation as "no toast", and the boolean lets waitFor retry.
        ShadowToast.reset();
        j.binding.btnSubmit.performClick();
        return java.util.Objects.equals(toast, toast());
    }

    @Test
    public void driverApplicationIsSentAndThenLocked() throws Exception {
        signIn();
        JoinSjActivity j = start(JoinSjActivity.class);
        j.binding.tvEditor6.performClick();
        // The car type cannot be picked before a city is chosen.
        assertEquals("请选择做单城市", toast());
        j.binding.tvEditor7.performClick();
        // Accepts the city dialog's default choice.
        dialog(Dialog.class).findViewById(R.id.btnSubmit).performClick();
        j.binding.tvEditor6.performClick();
        Intent asked = nextStarted(j);
        assertEquals(4, asked.getIntExtra("type", 0));
        // The car type screen is asked for with type 4 and the chosen city as scity.
        assertEquals(j.binding.tvEditor7.getText().toString(), asked.getStringExtra("scity"));
        ListBean car = new ListBean();
        car.cateId1 = "1";
        car.cateId2 = "11";
        car.name = "微面";
        // Answers the request directly with result code 111 and a car ListBean, without running
        // the picker screen.
        shadowOf(j).receiveResult(asked, 111, new Intent().putExtra("bean", car));
        j.binding.tvEditor1.setText("张三");
        j.binding.tvEditor2.setText("110101199001011234");
        j.binding.tvEditor3.setText("5");
        j.binding.tvEditor4.setText("13700000009");
        j.binding.sendCode.performClick();
        waitFor(() -> store.codes.containsKey("13700000009"));
        j.binding.tvEditor5.setText(store.codes.get("13700000009"));
        j.binding.btnSubmit.performClick();
        // With every field filled but the agreement unticked, the agreement is the check that
        // fails.
        assertEquals("请同意我们的协议", toast());
        j.binding.checkbox.setChecked(true);
        // An upload lands on the side tapped last, so the back is picked once the front is in.
        pick(j, j.binding.sfzOn, "front");
        // Retries the submit until its toast asks only for the back of the ID card, which means
        // the front upload has landed.
        waitFor(() -> submitted(j, "请上传身份证反面"));
        pick(j, j.binding.sfzOff, "back");
        // A submit that shows no toast went through.
        waitFor(() -> submitted(j, null));
        waitFor(j::isFinishing);
        assertEquals(3, nextStarted(j).getIntExtra("type", 0));
        JsonObject a = store.table("sijiApply").get(0);
        // The stored application has status "1" and both ID card images.
        assertEquals("1", a.get("status").getAsString());
        assertEquals(2, a.getAsJsonArray("idcardImgs").size());

        // A pending application fills the form and locks it.
        JoinSjActivity again = start(JoinSjActivity.class);
        // Reopening fills the form from the pending application and relabels the button 审核中.
        waitFor(() -> "审核中".equals(again.binding.btnSubmit.getText().toString()));
        assertEquals("张三", again.binding.tvEditor1.getText().toString());
        assertEquals("微面", again.binding.tvEditor6.getText().toString());
        again.binding.btnSubmit.performClick();
        assertEquals("审核中", toast());
        // Tapping the locked button only repeats 审核中; no second application is stored.
        assertEquals(1, store.table("sijiApply").size());
    }
}
