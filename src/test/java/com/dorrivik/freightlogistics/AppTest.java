package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.track.AMapTrackClient;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.stubserver.Store;
import com.dorrivik.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app's screens against the stand-in backend on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Store store;

    @Before
    public void startServer() throws Exception {
        int port = StubServer.start(0);
        store = StubServer.store();
        System.setProperty(RetrofitClient.BASE_PROPERTY, "http://127.0.0.1:" + port + "/api/v1/");
        // SharePrefUtil keeps the first application's preferences in a static field.
        Field sp = SharePrefUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        // The track stand-in keeps recorded points in a static map, and order ids repeat between tests.
        Field points = AMapTrackClient.class.getDeclaredField("LATEST");
        points.setAccessible(true);
        ((Map<?, ?>) points.get(null)).clear();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs the seeded user in, as a finished login leaves the preferences. */
    protected Store.User signIn() {
        Store.User user = store.users.get("13800000001");
        SharePrefUtil.saveString(SharePrefUtil.token, store.login(user));
        SharePrefUtil.saveString(SharePrefUtil.userId, user.id);
        SharePrefUtil.saveString(SharePrefUtil.phone, user.phone);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Idles the main looper until the condition holds (answers arrive on it), for up to 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles until no call has reached the stand-in for 300 ms, so every answer has been handled. */
    protected static void settle() {
        long[] last = {-1, 0};
        waitFor(() -> {
            long now = System.currentTimeMillis();
            if (StubServer.served() != last[0]) {
                last[0] = StubServer.served();
                last[1] = now;
            }
            return now - last[1] >= 300;
        });
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown under the view, for asserting what a screen shows. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }
}
