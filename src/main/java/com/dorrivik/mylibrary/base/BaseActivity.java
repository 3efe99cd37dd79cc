/*
 * Base screen for the library's activities: it places each subclass's view binding inside a shared
 * frame holding a status-bar spacer, a back control, a floating "csk" panel and a permission
 * banner, and it drives paged list loading. onCreate builds that frame, then calls the subclass
 * hooks getBinding, init and initListener in that order. Every instance is registered with the
 * default EventBus from onCreate to onDestroy, so a posted RefreshEvent reaches all live screens.
 * The isShow flag, kept by onResume and onPause, decides which of them may show a dialog. The
 * paging state in pageNo and totalPage is shared by refresh, autoRefresh and the subclass's
 * getList.
 */
package com.dorrivik.mylibrary.base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.dorrivik.mylibrary.Coment2Lister;
import com.dorrivik.mylibrary.Normal2Dialog;
import com.dorrivik.mylibrary.databinding.ActivityBaseBinding;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VB is the subclass's own view binding. Its root is added to ActivityBaseBinding.contentLayout
 * and is not set as the content view itself.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends FragmentActivity {

    public FragmentActivity mContext;
    public VB binding;
    public ActivityBaseBinding baseBinding;
    /**
     * One-based page counter. refresh and autoRefresh reset it to 1, and load-more increments it
     * before getList reads it.
     */
    public int pageNo = 1;
    /**
     * Stays 0 until a subclass sets it. While pageNo is not below it, load-more ends without
     * calling getList; with totalPage 3, pages 2 and 3 are fetched and the next pull only finishes
     * loading.
     */
    public int totalPage;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Pixel height of the system status bar, or 0 when the platform dimen is not found.
     */
    public int statusBarHeight;
    /**
     * True only between onResume and onPause, and it gates the dialogs in onMessageEvent.
     */
    protected boolean isShow = false;
    String lastId = "";
    Normal2Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The status bar gets dark icons and the content is laid out under it; the statusBar view
        // sized below reserves that space.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Paired with the unregister in onDestroy; from here on this instance receives every
        // RefreshEvent that onMessageEvent handles.
        EventBus.getDefault().register(this);
        this.mContext = this;
        baseBinding = ActivityBaseBinding.inflate(getLayoutInflater());
        // getBinding runs after baseBinding exists but before its root is added, so the returned
        // root must not already have a parent, or addView would throw.
        binding = getBinding();
        setContentView(baseBinding.getRoot());
        baseBinding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBinding.leftText.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        // Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when it
        // is absent, in which case the spacer keeps its layout height and statusBarHeight stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(resourceId);
            baseBinding.statusBar.getLayoutParams().height = statusBarHeight;
        }
        baseBinding.contentLayout.addView(binding.getRoot());
        // The subclass hooks run only after the frame is the content view, so init can reach views
        // in both baseBinding and binding; initListener follows init.
        init(savedInstanceState);
        initListener();
        Log.e("TAD", getClass().getSimpleName() + statusBarHeight);

        // The panel is shown at creation whenever a non-empty cskId is stored, so it appears on
        // each new screen until a type 11 event clears that value.
        if (!TextUtils.isEmpty(SharePrefUtil.getString("cskId",""))) {
            baseBinding.cskLayout.getRoot().setVisibility(View.VISIBLE);
        }
        // Taps are broadcast instead of handled here: type 13 for the panel and type 11 for its
        // close button, which every registered screen then processes.
        baseBinding.cskLayout.getRoot().setOnClickListener(v -> EventBus.getDefault().post(new RefreshEvent(13)));
        baseBinding.cskLayout.close.setOnClickListener(v -> EventBus.getDefault().post(new RefreshEvent(11)));

    }


    /**
     * Subclasses call this with their refresh layout to connect pull-to-refresh and load-more to
     * getList; the layout is kept in refreshLayout for the subclass.
     */
    protected void refresh(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with totalPage 2 and pageNo 2, the pull only ends the load-more
                // state and fetches nothing.
                if (pageNo >= totalPage) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    pageNo++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                getList();
            }
        });
    }


    /**
     * Reloads page 1 directly. It does not touch refreshLayout, so no refresh header animation
     * runs.
     */
    protected void autoRefresh() {
        pageNo = 1;
        getList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register in onCreate, or the bus keeps a reference to the
        // finished activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    // After a restore, restart from the home screen with a fresh task
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent intent = new Intent();
        // The class name is built from the app's package name, so the app needs ui.HomeActivity
        // under that package.
        intent.setClassName(getPackageName(), getPackageName() + ".ui.HomeActivity");
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task before
        // HomeActivity starts, and finish ends this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called once from onCreate, right after init.
     */
    public abstract void initListener();

    /**
     * Called once from onCreate. The returned root must have no parent, because it is added to
     * contentLayout.
     */
    protected abstract VB getBinding();

    /**
     * Receives the same bundle as onCreate, after both bindings are in place.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Loads the page held in pageNo; refresh, load-more and autoRefresh call it.
     */
    protected abstract void getList();

    /**
     * Runs on the main thread in every live instance for each posted RefreshEvent. Types 10 and 11
     * apply whether or not the screen is visible, while -100 and 16 show dialogs only under the
     * visibility checks below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 10) {
            baseBinding.cskLayout.getRoot().setVisibility(View.VISIBLE);
        } else if (event.type == 11) {
            // Clearing the stored id keeps the panel hidden in screens created later, because
            // onCreate only shows it for a non-empty cskId.
            SharePrefUtil.saveString("cskId", "");
            baseBinding.cskLayout.getRoot().setVisibility(View.GONE);
        } else if (event.type == -100) {//权限申请
            // Only the resumed screen reacts, so a single dialog appears even though every
            // registered activity receives the event.
            if (!isShow) return;
            // event.id picks the permission group. "1" requests coarse and fine location under
            // code 112, and "2" requests external storage under code 1000; the banner text is set
            // only when the dialog is confirmed.
            if (TextUtils.equals("1", event.id)) {//定位
                new Normal2Dialog(mContext, "申请定位，为您推荐周边的生活服务。", "", "取消", "确定", new Coment2Lister() {
                    @Override
                    public void comfir(Object id, String content) {
                        baseBinding.tvQuanxian.setText("申请定位，为您推荐周边的生活服务。");
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 112);
                    }
                }).show();
            } else if (TextUtils.equals("2", event.id)) {//存储
                new Normal2Dialog(mContext, "申请存储，拍照权限，打开相册上传图片。", "", "取消", "确定", new Coment2Lister() {
                    @Override
                    public void comfir(Object id, String content) {
                        baseBinding.tvQuanxian.setText("申请存储，拍照权限，打开相册上传图片");
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);

                    }
                }).show();
            }
            // Runs for any -100 event that passes the isShow check, including ids other than 1 and
            // 2, and the banner is hidden again after 5000 ms.
            baseBinding.tvQuanxian.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseBinding.tvQuanxian.setVisibility(View.GONE);
                }
            }, 5000);

        } else if (event.type == 16) {
            // Returns only when the screen is not resumed and the top activity's class name also
            // does not contain this class's simple name; either condition alone lets the dialog
            // show.
            if (!isShow && !getTopActivity().contains(getClass().getSimpleName())) return;
            new Normal2Dialog(mContext, "检测到司机未到达卸货地，司机已向您进行申报核实，请点击查看", null, null, "查看详情", new Coment2Lister() {
                @Override
                public void comfir(Object id, String content) {
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), getPackageName() + ".ui.home.AddrErrorActivity");
                    // Passes the event's id on to the detail screen under the extra key "id".
                    intent.putExtra("id", event.id);
                    startActivity(intent);

                }
            }).show();

        }
    }

    //获取当前顶层Activity
    private String getTopActivity() {
        // getRunningTasks(1) returns only the frontmost task. A null or empty list yields "",
        // which contains no class name, so the type 16 check then depends on isShow alone.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        if (rti != null && !rti.isEmpty()) {
            return rti.get(0).topActivity.getClassName();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result or a denied first permission opens
        // this app's system settings page, reusing requestCode; the location request lists coarse
        // first, so a coarse denial opens settings even when fine is granted.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // A failure to launch settings is caught and only printed, so the callback does
                // not throw from here.
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("TAD", requestCode + "----" + permissions.length + "----" + grantResults.length);
        } else {

            Log.e("TAD", requestCode + "----" + permissions[0] + "----" + grantResults[0]);
        }

    }


}
