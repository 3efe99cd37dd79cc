/*
 * Builds the profile tab: two four-column icon grids whose taps open other screens, plus header,
 * settings and read-all actions. Each onResume calls getList, which loads the user record from the
 * server and copies its notification flags, share fields and identity into SharePrefUtil. It then
 * fills the header and sets the unread badge on the first grid's third cell. The record is kept in
 * userInfoBean, which the avatar and wallet taps need; until the first response arrives it is null
 * and those taps do nothing. Marking all as read posts to the server and then reruns getList, so
 * the badge is refreshed.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.GridMineAdapter;
import com.dorrivik.freightlogistics.databinding.FraHomeMineBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.ui.home.JoinSjActivity;
import com.dorrivik.freightlogistics.ui.mine.BangWoJiJiaActivity;
import com.dorrivik.freightlogistics.ui.mine.CouponActivity;
import com.dorrivik.freightlogistics.ui.mine.FaceBackActivity;
import com.dorrivik.freightlogistics.ui.mine.InviteActivity;
import com.dorrivik.freightlogistics.ui.mine.KefuActivity;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.MyMsgActivity;
import com.dorrivik.freightlogistics.ui.mine.MyWallectActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderShareActivity;
import com.dorrivik.freightlogistics.ui.mine.PersonInfoActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.freightlogistics.ui.mine.SettingActivity;
import com.dorrivik.freightlogistics.ui.mine.YcdyActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.bean.GridBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMineFra extends BaseFragment<FraHomeMineBinding> {
    GridMineAdapter adapter;
    GridMineAdapter adapter2;
    /**
     * Last user record from getList; null until the first response, and replaced on every resume.
     */
    private ListBean userInfoBean;
    @Override
    protected FraHomeMineBinding getBinding() {
        return  FraHomeMineBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The order of entries in the list below is what the position switch in initListener
        // relies on; inserting or moving an entry changes which activity each cell opens.
        adapter = new GridMineAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));

        ArrayList<GridBean> list=new ArrayList<>();
        list.add(new GridBean("我的优惠券",R.mipmap.mine_1));
        list.add(new GridBean("地址薄",R.mipmap.mine_2));
        list.add(new GridBean("消息",R.mipmap.mine_3));
        list.add(new GridBean("收藏司机",R.mipmap.mine_4));
        list.add(new GridBean("司机加入",R.mipmap.mine_5));
        list.add(new GridBean("常用路线",R.mipmap.mine_6));
        list.add(new GridBean("订单共享",R.mipmap.mine_7));
        list.add(new GridBean("我的钱包",R.mipmap.mine_8));
        list.add(new GridBean("评价",R.mipmap.mine_13));
        list.add(new GridBean("邀请有奖",R.mipmap.mine_14));
        list.add(new GridBean("优惠卷",R.mipmap.mine_15));
        adapter.loadData(list);

        // Second grid, with its own adapter and its own position switch for its four entries.
        adapter2 = new GridMineAdapter();
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new GridLayoutManager(getContext(), 4));

        ArrayList<GridBean> list2=new ArrayList<>();
        list2.add(new GridBean("客服中心",R.mipmap.mine_9));
        list2.add(new GridBean("意见反馈",R.mipmap.mine_10));
        list2.add(new GridBean("用车调研",R.mipmap.mine_11));
        list2.add(new GridBean("帮我计价",R.mipmap.mine_12));
        adapter2.loadData(list2);

    }

    @Override
    public void initListener() {
        binding.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the first getUserInfo response; the profile screen receives
                // the cached nickname and avatar in extras rather than loading them itself.
                if (userInfoBean==null){
                    return;
                }
                Intent intent = new Intent(getContext(), PersonInfoActivity.class);
                intent.putExtra("nickname", userInfoBean.nickname);
                intent.putExtra("headImg", userInfoBean.headImg);
                startActivity(intent);
            }
        });
        binding.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        binding.readAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's confirm callback leads to saveCustMsgReadAll.
                NormalDialog normalDialog=new NormalDialog(getContext(),"确定设置成全部已读",null,"取消","确定", new ComentLister() {
                    @Override
                    public void comfir(Object o, String s) {
                        saveCustMsgReadAll();
                    }
                });
                normalDialog.show();
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                // Each case either fills intent, which is launched once at the end, or, like case
                // 1, starts its activity directly and leaves intent null. Positions without a
                // case, and case 7 before user data loads, open nothing.
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(getContext(), CouponActivity.class);//我的优惠券
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), MyAddressActivity.class));//地址薄
                        break;
                    case 2:
                        intent = new Intent(getContext(), MyMsgActivity.class);//消息
                        intent.putExtra("type",1);
                        break;
                    case 3:
                        // RefreshActivity is shared by several entries and told which one was
                        // opened by the type extra: 5 here, and 3, 8 and 12 below.
                        intent = new Intent(getContext(), RefreshActivity.class);//收藏司机
                        intent.putExtra("type", 5);
                        break;
                    case 4:
                        intent = new Intent(getContext(), JoinSjActivity.class);//司机加入
                        break;
                    case 5:
                        intent = new Intent(getContext(), RefreshActivity.class);//常用路线
                        intent.putExtra("type", 3);
                        break;
                    case 6:
                            intent = new Intent(getContext(), OrderShareActivity.class);//订单共享
                        break;
                    case 7:
                        // The wallet screen is handed the balance from the cached record, so it
                        // opens only after getList has succeeded once.
                        if (userInfoBean!=null){
                            intent = new Intent(getContext(), MyWallectActivity.class);//我的钱包
                            intent.putExtra("balance",userInfoBean.balance);
                        }
                        break;
                    case 8:
                        intent = new Intent(getContext(), RefreshActivity.class);//评价
                        intent.putExtra("type", 8);
                        break;
                    case 9:
                        intent = new Intent(getContext(), InviteActivity.class);//邀请有奖
                        break;
                    case 10:
                        intent = new Intent(getContext(), RefreshActivity.class);
                        intent.putExtra("type", 12);//优惠卷
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        adapter2.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(getContext(), KefuActivity.class);//客服中心
                        break;
                    case 1:
                        intent = new Intent(getContext(), FaceBackActivity.class);//意见反馈
                        break;
                    case 2:
                        intent = new Intent(getContext(), YcdyActivity.class);//用车调研
                        break;
                    case 3:
                        intent = new Intent(getContext(), BangWoJiJiaActivity.class);//帮我计价
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the header, stored preferences and badge current after
        // returning from any screen opened here.
        getList();
    }

    @Override
    protected void getList() {
        // getUserInfo is sent with an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getUserInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                userInfoBean = bean.result;
                // The flags are stored as strings, with "1" meaning show per the inline notes.
                // HomeMsgFra reads fwMsgTx and yhMsgTx back, and the badge below reads sjMsgTx, so
                // they must be saved before that check.
                SharePrefUtil.saveString("fwMsgTx", userInfoBean.fwMsgTx);//服务消息提醒0不显示 1显示
                SharePrefUtil.saveString("yhMsgTx", userInfoBean.yhMsgTx);//优惠提醒0不显示 1显示
                SharePrefUtil.saveString("sjMsgTx", userInfoBean.sjMsgTx);//司机消息提醒0不显示 1显示

                SharePrefUtil.saveString("shareNo", userInfoBean.shareNo);
                SharePrefUtil.saveString("shareHzImg1", userInfoBean.shareHzImg1);
                SharePrefUtil.saveString("shareHzImg2", userInfoBean.shareHzImg2);
                SharePrefUtil.saveString("shareSjImg", userInfoBean.shareSjImg);

                // phone, userId and userName are overwritten on each successful load, so later
                // readers of these keys see the latest server values.
                SharePrefUtil.saveString("phone", userInfoBean.phone);
                SharePrefUtil.saveString("userId", userInfoBean.id);
                SharePrefUtil.saveString("userName", userInfoBean.nickname); //姓名
                binding.nickName.setText(userInfoBean.nickname);
                GlideUtil.loadImg(getContext(), userInfoBean.headImg, binding.headImg);
                // An empty phone is shown as is; only a non-empty number goes through
                // StringUtil.settingphone.
                if (TextUtils.isEmpty(userInfoBean.phone)) {
                    binding.text.setText(userInfoBean.phone);
                } else {
                    binding.text.setText(StringUtil.settingphone(userInfoBean.phone));
                }

                // Child index 2 is the third laid-out cell, the 消息 entry, because the grid fills
                // from the top. If the RecyclerView has not laid out its children yet, getChildAt
                // returns null and the badge is left as it was until the next resume.
                View childAt = binding.recycler.getChildAt(2);//消息
                if (childAt != null) {
                    TextView tvNum1 = childAt.findViewById(R.id.tv_num);
                    // Badge rule: hidden unless sjMsgTx is "1". Otherwise a digits-only msgNum
                    // decides, e.g. "150" shows "99+", "0" hides it and "7" shows "7", while empty
                    // or non-numeric text hides it.
                    if (!TextUtils.equals("1", SharePrefUtil.getString("sjMsgTx", ""))) {
                        tvNum1.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(bean.result.msgNum) && TextUtils.isDigitsOnly(bean.result.msgNum)) {
                            tvNum1.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(bean.result.msgNum) > 99) {
                                tvNum1.setText("99+");
                            } else if (Integer.parseInt(bean.result.msgNum) == 0) {
                                tvNum1.setVisibility(View.GONE);
                            } else {
                                tvNum1.setText(bean.result.msgNum);
                            }
                        } else {
                            tvNum1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    public void saveCustMsgReadAll() {
        HashMap<String, Object> map = new HashMap<>();
        // After the server accepts the read-all request, getList reloads the user record so msgNum
        // and the badge reflect the cleared count.
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveCustMsgReadAll(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                getList();
            }
        });
    }
}
