/*
 * Exercises the invitation, sharing, version-update, web-page and search screens against the stub
 * server. Each test signs in where needed, starts an activity, polls with waitFor until answers
 * have changed the views, then asserts on text gathered with texts() or on intents taken from the
 * activity's queue of started intents. Some clicks lead to an app that is not installed on the
 * test host; they are made without assertions, so the test checks only that nothing throws. Search
 * history persists between launches, and the last test relies on this by starting SearchActivity
 * repeatedly.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.SearchActivity;
import com.dorrivik.freightlogistics.ui.SearchResultActivity;
import com.dorrivik.freightlogistics.ui.UpadteVersionActivity;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeInviteFra;
import com.dorrivik.freightlogistics.ui.home.FwJsActivity;
import com.dorrivik.freightlogistics.ui.mine.InviteActivity;
import com.dorrivik.freightlogistics.ui.mine.InviteRulesActivity;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderShareActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.WebFra;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.stubserver.Store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class InviteTest extends AppTest {

    private static RefreshActivity refresh(int type) {
        // The type extra selects the list RefreshActivity shows; in these tests 9 gives reward
        // records and 6 gives order-sharing members.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefreshActivity.class).putExtra("type", type);
        return start(RefreshActivity.class, intent);
    }

    private static RecyclerView list(RefreshActivity activity) {
        // Each list is the recycler inside the included layout_2 layout.
        return activity.binding.layout_2.recycler;
    }

    @Test
    public void inviteShowsRewardsAndLabelsAndOpensRulesAndRecords() {
        signIn();
        InviteActivity activity = start(InviteActivity.class);
        // The page is committed into R.id.frame during setup, so it can be found right after
        // start.
        HomeInviteFra fra = (HomeInviteFra) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        // the rewards and the labels are two answers that may come in either order
        waitFor(() -> fra.binding.yaoNum.getText().toString().equals("3") && fra.binding.layout2.text4.length() > 0);
        assertEquals("65.00", fra.binding.jlMoney.getText().toString());
        assertEquals("好友首单返10元", fra.binding.layout1.text4.getText().toString());
        assertEquals("司机首单返50元", fra.binding.layout2.text4.getText().toString());

        // mini-program invitations: WeChat (real SDK) is not installed here
        fra.binding.image1.performClick();
        fra.binding.image3.performClick();
        // tvBtn1 opens the rules page as a WebActivity with id 14, layout4 opens the invited list,
        // and layout3 opens the reward records (type 9).
        fra.binding.tvBtn1.performClick();
        Intent rules = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("14", rules.getStringExtra("id"));
        fra.binding.layout4.performClick();
        assertEquals(InviteRulesActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        fra.binding.layout3.performClick();
        assertEquals(9, nextStarted(activity).getIntExtra("type", 0));
    }

    @Test
    public void invitedUsersAndDriversByTab() {
        signIn();
        InviteRulesActivity activity = start(InviteRulesActivity.class);
        RecyclerView list = activity.binding.layout_2.recycler;
        // The first tab lists the invited users, two here; switching to the second tab reloads the
        // list with a single row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("赵六") && shown.contains("张三") && shown.contains("10元"));
        // tab 司机
        ((ViewGroup) activity.binding.tab.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> texts(list).contains("刘师傅"));
    }

    @Test
    public void rewardRecordsListCashAndCoupons() {
        signIn();
        RefreshActivity activity = refresh(9);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        String shown = texts(list(activity));
        // The cash row shows the amount and the kind on two lines, hence the embedded newline.
        assertTrue(shown, shown.contains("邀请司机现金奖励") && shown.contains("￥50\n现金") && shown.contains("邀请货主优惠券奖励"));
    }

    @Test
    public void shareDialogShowsPosterSavesItAndCopiesTheLink() {
        Store.User user = signIn();
        // The dialog reads the share link from preferences, so it is saved there before the dialog
        // is built.
        SharePrefUtil.saveString(SharePrefUtil.shareHzImg1, user.shareHzImg1);
        InviteActivity activity = start(InviteActivity.class);
        HomeInviteFra fra = (HomeInviteFra) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        fra.binding.image2.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // the gallery's new image (MediaStore.insertImage) goes to a buffer
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The shadow content resolver gives the next insert id 1, and the stream registered for
        // that uri receives the written image bytes.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        // saved at once, before the poster shows
        share.findViewById(R.id.text3).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap poster = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // Decoding the saved bytes to a 640-pixel-high bitmap shows that a whole image was
        // written.
        assertEquals(640, poster.getHeight());

        fra.binding.image2.performClick();
        // text4 copies the share link to the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.text4).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.shareHzImg1, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // WeChat (real SDK) is not installed here: nothing is sent
        fra.binding.image2.performClick();
        // text1 shares through the app that is not installed; only the absence of an exception is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
    }

    @Test
    public void orderSharingMembersOpenTheirAddressesAndOrders() {
        Store.User user = signIn();
        OrderShareActivity share = start(OrderShareActivity.class);
        share.binding.submit.performClick();
        share.binding.llTap.performClick();
        Intent next = nextStarted(share);
        // Type 6 opens the members list in RefreshActivity.
        assertEquals(6, next.getIntExtra("type", 0));
        RefreshActivity activity = start(RefreshActivity.class, next);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertTrue(texts(list(activity)).contains("王五"));
        String memberId = store.users.get("13900000002").id;
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(0);
        // text1 opens the member's addresses and text2 opens their orders as type 3; both intents
        // carry the member's id.
        row.itemView.findViewById(R.id.text1).performClick();
        Intent addresses = nextStarted(activity);
        assertEquals(MyAddressActivity.class.getName(), addresses.getComponent().getClassName());
        assertEquals(memberId, addresses.getStringExtra("id"));
        row.itemView.findViewById(R.id.text2).performClick();
        Intent orders = nextStarted(activity);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(3, orders.getIntExtra("type", 0));
        assertEquals(memberId, orders.getStringExtra("id"));
    }

    @Test
    public void versionUpdateShowsTheNewVersionAndHandsItsUrlToTheDownloader() {
        signIn();
        HomeActivity home = start(HomeActivity.class);
        Intent[] found = new Intent[1];
        // The update screen arrives among other started intents, possibly only after answers come
        // in, so the queue is polled; the assignment inside the lambda keeps the intent that was
        // found.
        waitFor(() -> (found[0] = DividendTest.started(home, UpadteVersionActivity.class)) != null);
        UpadteVersionActivity update = start(UpadteVersionActivity.class, found[0]);
        assertEquals("2.8.0", update.binding.versionTv.getText().toString());
        assertTrue(update.binding.text2.getText().toString().contains("下单流程优化"));
        update.binding.submit.performClick();
        // The download request is logged under the AppUpdate tag with the apk url and the target
        // file name, and that log line is the only check of the handoff.
        assertEquals("download " + store.base + "files/app-2.8.0.apk as appupdate.apk", ShadowLog.getLogsForTag("AppUpdate").get(0).msg);
        update.binding.tvCancle.performClick();
        assertTrue(update.isFinishing());
    }

    private static WebView web(Fragment fra) {
        // The WebView sits inside the fragment's webView wrapper.
        return ((WebFra) fra).binding.webView.getWebView();
    }

    private static WebActivity web(String key, String value) {
        return start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(key, value));
    }

    @Test
    public void webPagesByIdFromTheStandInByUrlOrFromContent() throws Exception {
        // An id extra loads the agreement page for that id from the server, and the page is then
        // fetched to check its body.
        WebActivity page = web("id", "14");
        String url = shadowOf(web(page.getSupportFragmentManager().findFragmentById(R.id.web_fra))).getLastLoadedUrl();
        assertEquals(store.base + "display/agreement?id=14", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>活动规则</h3>"));
        }
        page = web("url", store.base + "files/kefu.png");
        assertEquals(store.base + "files/kefu.png", shadowOf(web(page.getSupportFragmentManager().findFragmentById(R.id.web_fra))).getLastLoadedUrl());
        // A content extra is wrapped in a minimal html document and loaded as data rather than as
        // a url.
        page = web("content", "<p>说明</p>");
        assertEquals("<html><head></head><body><p>说明</p></body></html>",
                shadowOf(web(page.getSupportFragmentManager().findFragmentById(R.id.web_fra))).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void serviceIntroTabsShowPages4To7() {
        FwJsActivity activity = start(FwJsActivity.class);
        ViewGroup tabs = (ViewGroup) activity.binding.tab.getChildAt(0);
        // Tab i shows pager page i, which loads agreement id 4 + i, so tabs 0 to 3 load ids 4 to
        // 7. Idling the looper lets the pager switch pages before the check.
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fra = ((FragmentPagerAdapter) activity.binding.viewPager.getAdapter()).getItem(i);
            assertEquals(store.base + "display/agreement?id=" + (4 + i), shadowOf(web(fra)).getLastLoadedUrl());
        }
        assertTrue(texts(tabs).startsWith("搬运\n拍照回单\n返程\n安心运"));
    }

    @Test
    public void searchKeepsTheLastTenKeysAndOpensResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 1).putExtra("subType", 2);
        Intent result = null;
        // Eleven searches, each in a new activity. Each one starts SearchResultActivity with the
        // key and passes the subType extra through.
        for (int k = 1; k <= 11; k++) {
            SearchActivity search = start(SearchActivity.class, intent);
            search.binding.searchEdit.setText("货物" + k);
            search.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            result = nextStarted(search);
        }
        assertEquals("货物11", result.getStringExtra("key"));
        assertEquals(2, result.getIntExtra("subType", 0));
        SearchResultActivity shown = start(SearchResultActivity.class, result);
        assertEquals("货物11", shown.binding.searchEdit.getText().toString());

        SearchActivity search = start(SearchActivity.class, intent);
        RecyclerView history = search.binding.recycler;
        // History holds ten keys, oldest first: 货物1 has been dropped, so the list runs from 货物2 to
        // 货物11.
        assertEquals(10, history.getAdapter().getItemCount());
        String keys = texts(history);
        assertTrue(keys, keys.startsWith("货物2\n") && keys.endsWith("货物11\n"));
        // Clicking a history row searches its key again.
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("货物2", nextStarted(search).getStringExtra("key"));
        // delete asks for confirmation; after 清空 the list is hidden, and a new launch finds no
        // saved keys.
        search.binding.delete.performClick();
        assertTrue(DividendTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空"));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(0, start(SearchActivity.class, intent).binding.recycler.getAdapter().getItemCount());
    }
}
