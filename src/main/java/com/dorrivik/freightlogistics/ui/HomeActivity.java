/*
 * Runs the main screen: five tab pages in a pager that only the tab bar or code can switch, with
 * the shared title bar changed for each tab. On start it grants SDK privacy consent, registers IM
 * listeners and starts the IM SDK, asks for or starts location, and then either loads one order
 * passed in by id or fetches the profile, config values and version info. Incoming IM text is
 * matched by prefix and turned into RefreshEvent posts, a delayed event or a short sound, each
 * throttled by its last-seen time. Location fixes, profile fields and config values go to
 * SharePrefUtil for other screens. EventBus events drive logout, restart, navigation and
 * permission prompts.
 */
package com.dorrivik.freightlogistics.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.dorrivik.freightlogistics.BuildConfig;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityHomeBinding;
import com.dorrivik.freightlogistics.dialog.AdImgDialog;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.InviteDialog;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.ui.fra.FenghongFra;
import com.dorrivik.freightlogistics.ui.fra.HomeFra;
import com.dorrivik.freightlogistics.ui.fra.HomeMineFra;
import com.dorrivik.freightlogistics.ui.fra.HomeMsgFra;
import com.dorrivik.freightlogistics.ui.fra.HomeOrderFra;
import com.dorrivik.freightlogistics.ui.login.LoginActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.freightlogistics.util.Const;
import com.dorrivik.mylibrary.Coment2Lister;
import com.dorrivik.mylibrary.Normal2Dialog;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.base.ViewpagerAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity<ActivityHomeBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Index order matters: code casts fragments.get(0) to HomeFra and get(2) to HomeMsgFra, and
     * tab positions in onTabSelect map to these indexes, so reordering the adds in initData breaks
     * both.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * True on the first launch of each calendar day. It is set in init before any request is sent
     * and read later inside network callbacks to decide whether once-a-day dialogs show.
     */
    private boolean isFirst = true;
    /**
     * lastTime is shared by the four sound-playing message prefixes and lastTime2 belongs to the
     * exception-report prefix. Each is updated on every matching message even when nothing plays.
     * With messages at 0 ms, 600 ms and 1200 ms, only the first passes, because each later one is
     * under 1000 ms from the one before it.
     */
    private long lastTime, lastTime2;
    private final static int SECOND = 1000;
    /**
     * Created with the thread that builds the activity, the main thread. It holds only the
     * one-minute delayed post from the reminder branch.
     */
    private Handler mHandler = new Handler();
    /**
     * Rebuilt on every playSound call, so at most one pool and one loaded sound exist at a time.
     */
    private SoundPool soundPool;

    @Override
    protected ActivityHomeBinding getBinding() {
        return ActivityHomeBinding.inflate(getLayoutInflater());
    }

    /**
     * Order matters here: privacy consent is set before any AMapLocationClient is built in
     * initLocation, and the IM listeners are registered before initSDK runs inside initImListener.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);
        //设置是否同意合规
        JCollectionAuth.setAuth(mContext, true);
        AMapUtilCoreApi.setCollectInfoEnable(true);

        // Gives a day-level key in the default time zone, so two launches on the same day compare
        // equal and a launch after midnight does not.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The default "" never equals a formatted date. A fresh install therefore counts as first,
        // and storing today's date makes every later launch that day set isFirst to false.
        if (TextUtils.equals(date, SharePrefUtil.getString("date", ""))) {
            isFirst = false;
        } else {
            isFirst = true;
            SharePrefUtil.saveString("date", date);
        }

        // Hiding these matches the look of tab 0, which is the page shown at start; case 0 in
        // onTabSelect hides the same views.
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.leftText.setVisibility(View.GONE);
        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so the pager cannot move without the tab bar; otherwise the selected tab
        // and the visible page could differ.
        binding.viewPager.setUserInputEnabled(false);
        // The list is still empty at this point. initData fills it and passes it to addData again.
        viewpagerAdapter.addData(fragments);

        initImListener();

        doLocation();
        initData();
    }

    /**
     * Builds five tab entries (title plus selected and unselected icon) and five fragments in the
     * same order. Position n in the tab bar therefore shows fragments.get(n).
     */
    private void initData() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "首页";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_1;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_un1;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "订单";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_2;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_un2;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "消息";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_3;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_un3;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "分红中心";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_6;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_un6;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "我的";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_5;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_un5;
            }
        });
        fragments.add(new HomeFra());
        fragments.add(new HomeOrderFra());
        fragments.add(new HomeMsgFra());
        fragments.add(new FenghongFra());
        fragments.add(new HomeMineFra());
        // The limit equals the page count, five, so every page is created and kept alive rather
        // than destroyed when the user moves away.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        viewpagerAdapter.addData(fragments);
        binding.comTab.setTabData(mTabEntities);

        // An "id" extra is set when a type 5 event restarts this screen with an order id. In that
        // case only HomeFra loads the order, and the profile, coupon, config and version requests
        // are all skipped for that launch.
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            ((HomeFra) fragments.get(0)).getOrderInfoById(id);
        } else {
            getUserInfo();
            // The coupon count is requested only on the first launch of the day, so its dialog
            // shows at most once per day.
            if (isFirst) {
                getnoReadCouponNum();
            }
            getParam();
            versionUpdate();
        }
    }

    /**
     * Registers the message listener and the SDK listener, then calls initSDK. Login is not done
     * here; it happens in onConnectSuccess on each connection.
     */
    private void initImListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(simpleMsgListener);
        // The listener is assigned to sdkListener as it is passed in, so the exact instance can be
        // removed later.
        V2TIMManager.getInstance().addIMSDKListener(sdkListener = new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                Log.e("TAD", "onConnectSuccess:");
                // Reads userId and userSig from SharePrefUtil at connect time. getUserInfo writes
                // userId, so the stored value is the one from the most recent profile fetch.
                V2TIMManager.getInstance().login(SharePrefUtil.getString("userId", ""), SharePrefUtil.getString("userSig", ""), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("TAD", "onSuccess:");
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            }

            // Both this and onUserSigExpired post RefreshEvent(-1). onMessageEvent handles it by
            // clearing the token and opening LoginActivity in a new task.
            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                ToastUtil.toastForShort("您已经在其他端登录了当前帐号，请重新登录");
                EventBus.getDefault().post(new RefreshEvent(-1));
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                ToastUtil.toastForShort("登录票据已经过期，请重新登录");
                EventBus.getDefault().post(new RefreshEvent(-1));
            }
        });
        V2TIMManager.getInstance().initSDK(this, Const.SDKAppID, null);

    }

    // Both IM listeners are removed in onDestroy, so a finished home screen hears no more.
    private V2TIMSDKListener sdkListener;

    /**
     * Every new message first posts RefreshEvent(15), whatever its content. Only messages with
     * non-empty text are then matched by prefix, and text matching no prefix causes nothing more.
     */
    private V2TIMAdvancedMsgListener simpleMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            EventBus.getDefault().post(new RefreshEvent(15));
            if (msg.getTextElem() != null && msg.getTextElem().getText() != null) {
                String text = msg.getTextElem().getText();
                Log.e("TAD", "onRecvC2CTextMessage:" + text);

                if (!TextUtils.isEmpty(text)) {
                    // The text has the form prefix, bar, id. Replacing the prefix with its bar
                    // leaves the id, so "催收款|88" stores cskId "88". If the bar is missing, the
                    // whole text is stored.
                    if (text.startsWith("催收款")) {
                        SharePrefUtil.saveString("cskId", text.replace("催收款|", ""));
                        EventBus.getDefault().post(new RefreshEvent(10));

                        // Clearing all pending posts first means repeated reminders restart the
                        // countdown instead of stacking. The delay 1 * 1000 * 60 is 60000 ms,
                        // after which RefreshEvent(11) is posted.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshEvent(11));
                            }
                        }, 1 * 1000 * 60);
                    } else if (text.startsWith("下单成功")) {
                        // Two checks must both pass. At least 1000 ms must have passed since the
                        // last sound-type message, and the message stamp, in seconds, must be
                        // recent. A message stamped 90 s ago fails the 60 s limit here but passes
                        // the 120 s limit of the next three branches.
                        if (System.currentTimeMillis() - lastTime > 1 * SECOND) {
                            if (System.currentTimeMillis() / 1000 - msg.getTimestamp() < 60)
                                playSound(R.raw.a1);
                        }
                        lastTime = System.currentTimeMillis();
                    } else if (text.startsWith("司机接单")) {
                        if (System.currentTimeMillis() - lastTime > 1 * SECOND) {
                            if (System.currentTimeMillis() / 1000 - msg.getTimestamp() < 120)
                                playSound(R.raw.a2);
                        }
                        lastTime = System.currentTimeMillis();
                    } else if (text.startsWith("司机到达卸货地")) {
                        if (System.currentTimeMillis() - lastTime > 1 * SECOND) {
                            if (System.currentTimeMillis() / 1000 - msg.getTimestamp() < 120)
                                playSound(R.raw.dao);
                        }
                        lastTime = System.currentTimeMillis();
                    } else if (text.startsWith("司机到达装货地")) {
                        if (System.currentTimeMillis() - lastTime > 1 * SECOND) {
                            if (System.currentTimeMillis() / 1000 - msg.getTimestamp() < 120)
                                playSound(R.raw.zhuang);
                        }
                        lastTime = System.currentTimeMillis();
                    } else if (text.startsWith("刷新订单")) {
                        // Order refresh messages are not throttled. Every one posts event 12
                        // carrying the id that follows the prefix.
                        RefreshEvent ev = new RefreshEvent(12);
                        ev.id = text.replace("刷新订单|", "");
                        EventBus.getDefault().post(ev);
                    } else if (text.startsWith("异常上报")) {
                        // This branch uses lastTime2, so sound-type messages do not suppress
                        // exception reports, and the reverse holds too. It posts event 16 with the
                        // id instead of playing a sound.
                        if (System.currentTimeMillis() - lastTime2 > 1 * SECOND) {
                            if (System.currentTimeMillis() / 1000 - msg.getTimestamp() < 120) {
                                RefreshEvent ev = new RefreshEvent(16);
                                ev.id = text.replace("异常上报|", "");
                                EventBus.getDefault().post(ev);
                            }
                        }
                        lastTime2 = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    /**
     * Each selection first resets to a white background with the status bar visible. It then sets
     * the image for tab 4, adjusts the title bar per position, and finally moves the pager.
     */
    @Override
    public void initListener() {
        binding.comTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                baseBinding.getRoot().setBackgroundResource(R.color.white);
                baseBinding.statusBar.setVisibility(View.VISIBLE);
                // Tab 4 shows the bg_mine image over the bg color. Every other tab clears the
                // image, so no earlier image stays behind.
                if (position == 4) {
                    baseBinding.rootViewBg.setImageResource(R.mipmap.bg_mine);
                    baseBinding.getRoot().setBackgroundResource(R.color.bg);
                } else {
                    baseBinding.rootViewBg.setImageDrawable(null);
                }
                switch (position) {
                    case 0:
                        baseBinding.titleLayout.setVisibility(View.GONE);
                        baseBinding.statusBar.setVisibility(View.GONE);
                        break;
                    case 1:
                        baseBinding.titleLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        baseBinding.titleLayout.setVisibility(View.VISIBLE);
                        baseBinding.title.setText("消息");
                        baseBinding.leftText.setVisibility(View.VISIBLE);
                        baseBinding.leftText.setText("一键已读");
                        baseBinding.leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        baseBinding.rightText.setVisibility(View.VISIBLE);
                        baseBinding.rightText.setText("收藏司机");
                        break;
                    case 3:
                        baseBinding.titleLayout.setVisibility(View.VISIBLE);
                        baseBinding.leftText.setVisibility(View.GONE);
                        baseBinding.rightText.setVisibility(View.VISIBLE);
                        baseBinding.rightText.setText("规则");
                        baseBinding.title.setText("分红中心");
                        // The dialog and RefreshEvent(20) come every time tab 3 is selected, not
                        // only the first time.
                        new NormalDialog(mContext, "温馨提示", "用户下单越多\n可得分红奖励越多！", "", "好的，我知道了", null).show();
                        EventBus.getDefault().post(new RefreshEvent(20));
                        break;
                    case 4:
                        baseBinding.titleLayout.setVisibility(View.GONE);
                        break;
                }

                // false skips the page-change animation. Apart from code paths that call
                // setCurrentItem directly, this is the only place the pager moves.
                binding.viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // leftText is visible only on tab 2. After confirmation it calls saveCustMsgReadAll on the
        // fragment at index 2, which relies on that index holding HomeMsgFra.
        baseBinding.leftText.setOnClickListener(v -> {
            new NormalDialog(mContext, "确定设置成全部已读", null, "取消", "确定", new ComentLister() {
                @Override
                public void comfir(Object content, String other) {
                    ((HomeMsgFra) fragments.get(2)).saveCustMsgReadAll();
                }
            }).show();
        });
        // The action depends on the current page. Page 2 opens RefreshActivity with type 5, page 3
        // posts event 21, and any other page does nothing.
        baseBinding.rightText.setOnClickListener(v -> {
            if (binding.viewPager.getCurrentItem() == 2) {
                Intent intent = new Intent(mContext, RefreshActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            } else if (binding.viewPager.getCurrentItem() == 3) {
                EventBus.getDefault().post(new RefreshEvent(21));
            }

        });
    }

    //初始化定位
    AMapLocationClient mLocationClient = null;

    //高德定位
    AMapLocationClientOption mLocationOption = null;

    /**
     * The prompt shows only when permission is missing and the user has not declined before.
     * initLocation runs directly when permission is already granted or when isDenied is "yes".
     */
    private void doLocation() {
        if (!PermissionUtil.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) &&
                !SharePrefUtil.getString("isDenied", "no").equals("yes")) {
            // Confirming stores "no" and requests both location permissions. Cancelling stores
            // "yes", so later launches skip this prompt until a grant sets "no" again in
            // onRequestPermissionsResult.
            new NormalDialog(mContext, "根据您的位置信息为您推荐周边的生活服务？", "", "取消", "去申请", new ComentLister() {
                @Override
                public void comfir(Object content, String other) {
                    SharePrefUtil.saveString("isDenied", "no");
                    // Request code 112 is also used by the type 4 location request below. The
                    // result handler checks only grantResults[0].
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 112);
                }

                @Override
                public void cancel() {
                    super.cancel();
                    SharePrefUtil.saveString("isDenied", "yes");
                }
            }).show();

        } else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result sets isDenied the same way the prompt does, so a denial from the system
        // dialog also stops future prompts. A grant starts location right away.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SharePrefUtil.saveString("isDenied", "no");
                initLocation();
            } else {
                SharePrefUtil.saveString("isDenied", "yes");
            }
        }
    }

    /**
     * Uses battery-saving mode with repeated location, but the listener stops the client after its
     * first successful fix. Each call therefore yields at most one stored fix.
     */
    private void initLocation() {
        try {
            // A second grant replaces the client, so the old one is destroyed first.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            //初始化client
            mLocationClient = new AMapLocationClient(mContext);
            //设置定位回调
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fixes with error code 0 are used. Others are ignored while the client keeps running, so
     * a failed attempt is followed by later ones until one succeeds.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                // Coordinates are stored as strings, the double plus "". Other screens read them
                // back from these keys.
                SharePrefUtil.saveString("lat", aMapLocation.getLatitude() + "");
                SharePrefUtil.saveString("lng", aMapLocation.getLongitude() + "");
                SharePrefUtil.saveString("province", aMapLocation.getProvince());
                SharePrefUtil.saveString("city", aMapLocation.getCity());
                SharePrefUtil.saveString("cityCode", aMapLocation.getCityCode());
                // "district" holds the district and the location description joined with no
                // separator.
                SharePrefUtil.saveString("district", aMapLocation.getDistrict() + aMapLocation.getDescription());
                mLocationClient.stopLocation();
                // RefreshEvent(1) is posted only after the prefs are written, so listeners that
                // read the keys see the new fix.
                EventBus.getDefault().post(new RefreshEvent(1));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().removeIMSDKListener(sdkListener);
        // The location client may never have been built if permission was never granted, hence the
        // null check.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private long backPressTime = 0L;

    @Override
    public void onBackPressed() {
        // uptimeMillis does not change when the wall clock is set. A first press at 10000 ms and a
        // second at 11500 ms (1500 ≤ 2000) exit; a second at 12500 ms resets the window and shows
        // the toast again.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - backPressTime <= 2000) {
            super.onBackPressed();
        } else {
            backPressTime = uptimeMillis;
            ToastUtil.toastForShort("再按一次退出程序");
        }
    }

    /**
     * Handles three types. -1 logs out, 5 either jumps to tab 0 or restarts this screen with an
     * order id, and 13 opens the stored reminder order.
     */
    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        if (event.type == -1) {
            // Clears the token and IM session before opening LoginActivity. NEW_TASK with
            // CLEAR_TASK removes this and every other activity in the task, so Back cannot return
            // here.
            SharePrefUtil.saveString("token", null);
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(simpleMsgListener);
            V2TIMManager.getInstance().logout(null);

            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (event.type == 5) {
            // With no id and this screen shown, it switches to tab 0 and applies by hand the same
            // chrome that onTabSelect case 0 sets. Otherwise a fresh HomeActivity gets the id and
            // sijiId, and its initData takes the id branch.
            if (isShow && TextUtils.isEmpty(event.id)) {
                binding.comTab.setCurrentTab(0);
                binding.viewPager.setCurrentItem(0);
                baseBinding.titleLayout.setVisibility(View.GONE);
                baseBinding.statusBar.setVisibility(View.GONE);
                baseBinding.getRoot().setBackgroundResource(R.color.white);
            } else {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("id", event.id);
                intent.putExtra("sijiId", event.sijiId);
                startActivity(intent);
                finish();
            }
        } else if (event.type == 13) {
            // Opens the order saved by the latest reminder message, if any. RefreshEvent(11) is
            // posted either way, the same event the one-minute timer sends.
            String id = SharePrefUtil.getString("cskId", "");
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
            EventBus.getDefault().post(new RefreshEvent(11));
        }

    }

    @Override
    protected void getList() {
    }


    /**
     * 获取配置参数
     */
    private void getParam() {
        // Sends an empty body. Each returned entry is stored under "getParam" plus its id, so id
        // "57" with value v becomes key "getParam57". Entry 57 also opens InviteDialog once per
        // day, and confirming it jumps to tab 3.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                if (response.dataList != null && response.dataList.size() > 0) {
                    for (ListBean listBean : response.dataList) {
                        SharePrefUtil.saveString("getParam" + listBean.id, listBean.value);
                        if (TextUtils.equals(listBean.id, "57")) {
                            if (isFirst) {
                                new InviteDialog(mContext, listBean.value, new ComentLister() {
                                    @Override
                                    public void comfir(Object content, String other) {
                                        binding.comTab.setCurrentTab(3);
                                        binding.viewPager.setCurrentItem(3);
                                    }
                                }).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        // Sends cate "1" and compares the server's number with this build's VERSION_CODE. Number
        // 12 against 11 opens UpadteVersionActivity with the result bean; equal or lower does
        // nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("cate", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().versionUpdate(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                //number为上传的版本
                if (response.result.number > BuildConfig.VERSION_CODE) {
                    Intent intent = new Intent(mContext, UpadteVersionActivity.class);
                    intent.putExtra("bean", response.result);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取平台优惠券未读数量
     */
    private void getnoReadCouponNum() {
        // The count comes back as a string. The dialog shows for any value except empty or "0", so
        // "3" shows "平台优惠卷数量*3".
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getnoReadCouponNum(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response.number) && !TextUtils.equals("0", response.number)) {
                    new AdImgDialog(mContext, "平台优惠卷数量*" + response.number).show();
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    protected void getUserInfo() {
        // Copies profile fields into SharePrefUtil, including userId, which the IM login reads,
        // and sets the push alias to that id with sequence 0.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getUserInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                ListBean listBean = response.result;
                SharePrefUtil.saveString("fwMsgTx", listBean.fwMsgTx);
                SharePrefUtil.saveString("yhMsgTx", listBean.yhMsgTx);
                SharePrefUtil.saveString("sjMsgTx", listBean.sjMsgTx);
                SharePrefUtil.saveString("shareNo", listBean.shareNo);
                SharePrefUtil.saveString("shareHzImg1", listBean.shareHzImg1);
                SharePrefUtil.saveString("shareHzImg2", listBean.shareHzImg2);
                SharePrefUtil.saveString("shareSjImg", listBean.shareSjImg);
                SharePrefUtil.saveString("phone", listBean.phone);
                SharePrefUtil.saveString("userId", listBean.id);
                SharePrefUtil.saveString("userName", listBean.nickname);
                JPushInterface.setAlias(mContext, 0, listBean.id);
                // The new-user dialog needs both isNew "1" and the first launch of the day, so it
                // can repeat on later days while the server still reports isNew "1".
                if (TextUtils.equals("1", listBean.isNew)) {
                    if (isFirst) {
                        new AdImgDialog(mContext, "新用户惊喜红包*" + listBean.couponNum).show();
                    }
                }
            }
        });
    }

    /**
     * 播放提示音
     */
    public void playSound(int rawSound) {
        //释放资源
        if (soundPool != null) {
            // The previous pool and its loaded sound are freed, so the check below always finds
            // null and a new single-stream pool is built on every call.
            soundPool.release();
            soundPool = null;
        }
        if (soundPool == null) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //设置音频流的最大数量
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        }

        //第3个参数：声音的优先级，现在这个参数没有用，可以设置为1；
        soundPool.load(ToastUtil.mContext, rawSound, 1);
        //声音加载完成之后回调接口
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // Runs once the raw resource finishes loading into the new pool. The sound plays only
            // after that, not at the load call.
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //第2个参数：左声道
                //第3个参数：右声道
                //第4个参数：优先级
                //第5个参数：是否循环播放 0不循环，-1持续播放
                //第6个参数：播放速度 1.0正常，范围在 0.5 - 2.0；
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        });


    }


    /**
     * Runs on the main thread and branches on the int under "type". For type 4 and type 5, the
     * dialogs are built on the Context stored under "context", not on this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HashMap<String, Object> hashMap) {
        if ((int) hashMap.get("type") == 2) {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("id", (String) hashMap.get("orderId"));
            startActivity(intent);
        } else if ((int) hashMap.get("type") == 3) {
            Intent intent = new Intent(mContext, ChatMapActivity.class);
            intent.putExtra("title", (String) hashMap.get("title"));
            intent.putExtra("address", (String) hashMap.get("address"));
            intent.putExtra("lat", (String) hashMap.get("lat"));
            intent.putExtra("lng", (String) hashMap.get("lng"));
            startActivity(intent);
        } else if ((int) hashMap.get("type") == 4) {
            // Without permission it requests code 112, so a grant goes through
            // onRequestPermissionsResult and starts location. With permission it opens
            // LocationActivity with type 1.
            if (!PermissionUtil.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new Normal2Dialog((Context) hashMap.get("context"), "申请定位，为您推荐周边的生活服务。", "", "取消", "确定", new Coment2Lister() {
                    @Override
                    public void comfir(Object content, String other) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 112);
                    }
                }).show();
            } else {
                Intent intent = new Intent(mContext, LocationActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        } else if ((int) hashMap.get("type") == 5) {
            // Posts RefreshEvent(-100) with id "3" before the camera and storage prompt.
            // Confirming requests those permissions with code 1000.
            RefreshEvent event = new RefreshEvent(-100);
            event.id = "3";
            EventBus.getDefault().post(event);
            new Normal2Dialog((Context) hashMap.get("context"), "申请拍摄权限。", "", "取消", "确定", new Coment2Lister() {
                @Override
                public void comfir(Object content, String other) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1000);
                }
            }).show();
        }

    }
}
