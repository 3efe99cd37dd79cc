/*
 * Covers app start and the home screen through Robolectric, following navigation by reading the
 * next intent each activity started. A first run shows the privacy dialog, then the guide banner
 * and login; a saved token goes straight to home. Home checks cover its tabs, the title bar,
 * startup params, location, the update screen, the two-step back exit, and that a destroyed home
 * stops turning IM messages into events. Further tests cover sound player release, bean
 * serialization and both routes back to login.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.UpadteVersionActivity;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.WelcomeActivity;
import com.dorrivik.freightlogistics.ui.login.LoginActivity;
import com.dorrivik.freightlogistics.ui.mine.SettingActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.SoundUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void firstRunAsksForThePrivacyAgreementThenShowsTheGuide() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content);
        // The agreement text holds clickable spans; the second one (index 1) opens the web page
        // with id "2".
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[1].onClick(content);
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("2", web.getStringExtra("id"));

        // Accepting stores agreeYs as true and keeps the activity open, after which the banner
        // holds three guide images.
        dialog.findViewById(R.id.tvComfir).performClick();
        waitFor(() -> SharePrefUtil.getBoolean("agreeYs", false));
        assertFalse(activity.isFinishing());
        waitFor(() -> activity.binding.banner.getRealCount() == 3);

        activity.binding.btnSubmit.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void refusingThePrivacyAgreementClosesTheApp() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        // Cancelling the dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingPastTheLastGuideImageOpensLogin() {
        // Agreeing ahead of time means no dialog is shown.
        SharePrefUtil.saveBoolean("agreeYs", true);
        WelcomeActivity activity = start(WelcomeActivity.class);
        waitFor(() -> activity.binding.banner.getRealCount() == 3);
        swipeLeft(activity.binding.banner.getViewPager2());
        swipeLeft(activity.binding.banner.getViewPager2());
        assertFalse(activity.isFinishing());
        // The first two swipes move through the three images; the third goes past the last one,
        // finishes the screen and opens login.
        swipeLeft(activity.binding.banner.getViewPager2());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    private static void swipeLeft(androidx.viewpager2.widget.ViewPager2 pager) {
        // Ten drag steps of a tenth of the pager's width each move it one full page left; the
        // one-second idle lets the page change settle and its callbacks run.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aSavedTokenOpensHomeAtOnce() {
        signIn();
        WelcomeActivity activity = start(WelcomeActivity.class);
        // The token saved by signIn sends the welcome screen to home, and the screen finishes
        // without showing the guide.
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOpensWithItsTabsLoadsTheStartupDataAndLocates() {
        // Location permissions are granted first so that home can locate and fill city and lat.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        HomeActivity activity = start(HomeActivity.class);
        String shown = texts(activity.binding.getRoot());
        for (String tab : new String[]{"首页", "订单", "消息", "分红中心", "我的"}) {
            assertTrue(shown, shown.contains(tab));
        }
        // The first child of comTab holds the tab views, so child 2 is the third tab, 消息.
        android.view.ViewGroup tabs = (android.view.ViewGroup) activity.binding.comTab.getChildAt(0);
        // The title bar is hidden on the first tab and shown on 消息 with its own title and the 一键已读
        // action.
        assertEquals(android.view.View.GONE, activity.baseBinding.titleLayout.getVisibility());
        tabs.getChildAt(2).performClick();
        assertEquals(android.view.View.VISIBLE, activity.baseBinding.titleLayout.getVisibility());
        assertEquals("消息", activity.baseBinding.title.getText().toString());
        assertEquals("一键已读", activity.baseBinding.leftText.getText().toString());
        assertEquals(2, activity.binding.viewPager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(android.view.View.GONE, activity.baseBinding.titleLayout.getVisibility());
        waitFor(() -> !SharePrefUtil.getString("getParam69", "").isEmpty());
        // The stored getParam69 must equal the store's param 69, so the startup params were saved.
        assertEquals(store.param("69"), SharePrefUtil.getString("getParam69", ""));
        waitFor(() -> !SharePrefUtil.getString("city", "").isEmpty());
        assertFalse(SharePrefUtil.getString("lat", "").isEmpty());
        Intent update = null;
        // Started intents are read one by one for up to ten seconds, as other screens may be
        // started before UpadteVersionActivity.
        for (long end = System.currentTimeMillis() + 10_000; update == null && System.currentTimeMillis() < end; ) {
            waitFor(() -> true);
            Intent next = nextStarted(activity);
            if (next != null && UpadteVersionActivity.class.getName().equals(next.getComponent().getClassName())) {
                update = next;
            }
        }
        assertTrue(update != null);

        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        activity.onBackPressed();
        // The first back press only shows 再按一次退出程序 and keeps home open; the second one, right
        // after, finishes it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedHomeScreenNoLongerHearsMessages() {
        signIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Counts event 15 while home is open and again after destroy; one fewer afterwards means
        // the destroyed screen no longer turns the message into an event.
        int open = heard15();
        home.pause().stop().destroy();
        assertEquals(open - 1, heard15());
    }

    /** How many times one IM message is turned into event 15. */
    private static int heard15() {
        // A fresh subscriber is registered only for this one delivery, so it records just the
        // events this message causes; each event 15 is recorded as "15|null".
        OrdersTest.Events events = new OrdersTest.Events();
        EventBus.getDefault().register(events);
        V2TIMManager.getMessageManager().deliverTextMessage("admin", "你好");
        EventBus.getDefault().unregister(events);
        return Collections.frequency(events.got, "15|null");
    }

    @Test
    public void aPlayedSoundReleasesItsPlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player reports a 500 ms length, so one second of idling is past its end; the first
        // player created must then be in State.END, which a MediaPlayer enters on release.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SoundUtil.playSoundByMedia(R.raw.a1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aBeanWithItsPaymentSerializes() throws Exception {
        ListBean bean = new ListBean();
        // PayMap is an inner class, so it is built through bean.new; writeObject throws
        // NotSerializableException, failing the test, if any object in this chain is not
        // serializable.
        bean.payMap = bean.new PayMap();
        bean.payMap.payMap = new WxPaybean();
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }

    @Test
    public void signingOutInSettingsReturnsToLogin() {
        signIn();
        HomeActivity home = start(HomeActivity.class);
        SettingActivity settings = start(SettingActivity.class);
        settings.binding.loginOut.performClick();
        // Signing out clears the token, and the login intent is read from home, which is still
        // open under settings.
        assertEquals("", SharePrefUtil.getString("token", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aLoggedOutAnswerReturnsToLogin() {
        signIn();
        // The token is replaced after signIn, so home's first requests carry "expired" and come
        // back logged out.
        SharePrefUtil.saveString("token", "expired");
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> SharePrefUtil.getString("token", "").isEmpty());
        Intent next;
        // The empty loop skips started intents until it finds LoginActivity or none is left; next
        // stays null only if login was never started.
        while ((next = nextStarted(home)) != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertTrue(next != null);
    }
}
