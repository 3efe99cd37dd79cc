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
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.DialogShareBinding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.fra.HomeInviteFra;
import com.dorrivik.freightlogistics.ui.mine.InviteActivity;
import com.dorrivik.freightlogistics.ui.mine.InviteRulesActivity;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderShareActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.stubserver.Store;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteTest extends AppTest {

    private static RefreshActivity refresh(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefreshActivity.class).putExtra("type", type);
        return start(RefreshActivity.class, intent);
    }

    private static RecyclerView list(RefreshActivity activity) {
        return activity.binding.layout_2.recycler;
    }

    @Test
    public void inviteShowsRewardsAndLabelsAndOpensRulesAndRecords() {
        signIn();
        InviteActivity activity = start(InviteActivity.class);
        HomeInviteFra fra = (HomeInviteFra) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        waitFor(() -> fra.binding.yaoNum.getText().toString().equals("3"));
        assertEquals("65.00", fra.binding.jlMoney.getText().toString());
        assertEquals("好友首单返10元", fra.binding.layout1.text4.getText().toString());
        assertEquals("司机首单返50元", fra.binding.layout2.text4.getText().toString());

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
        assertTrue(shown, shown.contains("邀请司机现金奖励") && shown.contains("￥50\n现金") && shown.contains("邀请货主优惠券奖励"));
    }

    @Test
    public void shareDialogShowsPosterSavesItAndCopiesTheLink() throws Exception {
        Store.User user = signIn();
        SharePrefUtil.saveString(SharePrefUtil.shareHzImg1, user.shareHzImg1);
        InviteActivity activity = start(InviteActivity.class);
        HomeInviteFra fra = (HomeInviteFra) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        fra.binding.image2.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Field f = dialog.getClass().getDeclaredField("binding");
        f.setAccessible(true);
        DialogShareBinding share = (DialogShareBinding) f.get(dialog);
        // the gallery's new image (MediaStore.insertImage) goes to a buffer
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        // saved at once, before the poster shows
        share.text3.performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap poster = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(640, poster.getHeight());

        fra.binding.image2.performClick();
        share = (DialogShareBinding) f.get(ShadowDialog.getLatestDialog());
        share.text4.performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.shareHzImg1, cm.getPrimaryClip().getItemAt(0).getText().toString());
        fra.binding.image2.performClick();
        share = (DialogShareBinding) f.get(ShadowDialog.getLatestDialog());
        share.text1.performClick();
    }

    @Test
    public void orderSharingMembersOpenTheirAddressesAndOrders() {
        Store.User user = signIn();
        OrderShareActivity share = start(OrderShareActivity.class);
        share.binding.submit.performClick();
        share.binding.llTap.performClick();
        Intent next = nextStarted(share);
        assertEquals(6, next.getIntExtra("type", 0));
        RefreshActivity activity = start(RefreshActivity.class, next);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertTrue(texts(list(activity)).contains("王五"));
        String memberId = store.users.get("13900000002").id;
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(0);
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
}
