/*
 * Lets the user set carrying options for every stop of a route and fetches the resulting carrying
 * fee. init takes the route bean from the "CarBean" extra. For each sub stop it stamps the
 * category ids, keeps the stop in luxians and builds a row with addByf. Each row's controls write
 * straight into its stop bean, which is the same object held in luxians and in mCarBean.subs. Most
 * changes call suanBanMoney, which posts the whole list and stores the returned fee. Submit hands
 * the fee and the edited route bean back with result code 111.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityByfjsBinding;
import com.dorrivik.freightlogistics.databinding.LayoutByfBinding;
import com.dorrivik.freightlogistics.dialog.ComentEditDialog;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//搬运费计算
public class ByfjsActivity extends BaseActivity<ActivityByfjsBinding>{
    /**
     * Route passed in by the caller; its subs list must be non-null for the loop in init.
     */
    private ListBean mCarBean;
    /**
     * Holds the same stop objects as mCarBean.subs, so row edits appear both in the fee request
     * and in the bean returned on submit.
     */
    private ArrayList<ListBean> luxians = new ArrayList<>();
    /**
     * Last fee returned by the server; it stays "0" if no calculation has come back before submit.
     */
    private String banMoney = "0";

    @Override
    protected ActivityByfjsBinding getBinding() {
        return ActivityByfjsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("搬运费计算");
        mCarBean = (ListBean) getIntent().getSerializableExtra("CarBean");
        for(ListBean val : mCarBean.subs){
            // Each stop inherits the route's cateId1 and takes the route's own id as its cateId2.
            val.cateId1 = mCarBean.cateId1;
            val.cateId2 = mCarBean.id;
            luxians.add(val);
            addByf(val,new SpannableStringBuilder(val.sprovinces).toString());
        }
    }

    @Override
    public void initListener() {
        binding.warn.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("title","搬运费规则");
            intent.putExtra("id","4");
            startActivity(intent);
        });
        binding.btnSubmit.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("banMoney",banMoney);
            intent.putExtra("bean",mCarBean);
            setResult(111,intent);
            finish();
        });
    }

    @Override
    protected void getList() {

    }

    /**
     * Builds one stop row and wires its controls to bean. It then replays the bean's stored
     * choices through performClick, so the same listeners set both the widgets and the bean
     * fields.
     */
    private void addByf(ListBean bean, String address) {
        LayoutByfBinding rowBinding = LayoutByfBinding.inflate(getLayoutInflater());
        binding.layout_2.addView(rowBinding.getRoot());

        // Stops whose type is "1" get the h_1 icon; every other type gets h_4.
        if (TextUtils.equals("1",bean.type)) {
            rowBinding.tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.h_1,0,0,0);
        } else {
            rowBinding.tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.h_4,0,0,0);
        }

        Log.e("TAD","listBean.isBanyun:"+bean.isBanyun+"=="+bean.daNum+"=="+bean.isShanglou+"=="+bean.louNum+"=="+bean.banType);
        // A stop with no isBanyun yet gets defaults: carrying off, banType "1", zero items, no
        // stairs and floor "0".
        if(TextUtils.isEmpty(bean.isBanyun)){
            bean.isBanyun = "0";
            bean.banType = "1";
            bean.daNum = "0";
            bean.isShanglou = "0";
            bean.louNum = "0";
        }
        rowBinding.tvAddress.setText(address);
        // The description comes from the saved preference "getParam9", with a built-in fallback
        // text when nothing is stored.
        rowBinding.tvDesc2.setText(SharePrefUtil.getString("getParam9","单位20~45kg，需单独计费"));

        rowBinding.ttt4.setSelected(true);
        rowBinding.ttt2.setSelected(true);
        //查看搬运费
        rowBinding.checkbox.setOnClickListener(v -> {
            rowBinding.checkbox.setSelected(!rowBinding.checkbox.isSelected());
            bean.isBanyun = rowBinding.checkbox.isSelected()?"1":"0";
            suanBanMoney();
        });

        // ttt4 and ttt3 form a two-way choice that sets banType to "1" or "2" with a matching
        // picture. Each recalculates only while carrying is checked.
        rowBinding.ttt4.setOnClickListener(v -> {
            rowBinding.image.setImageResource(R.mipmap.ic_che1);
            rowBinding.ttt4.setSelected(true);
            rowBinding.ttt3.setSelected(false);
            bean.banType = "1";

            if(rowBinding.checkbox.isSelected()){
                suanBanMoney();
            }
        });

        rowBinding.ttt3.setOnClickListener(v -> {
            rowBinding.image.setImageResource(R.mipmap.ic_che2);
            rowBinding.ttt4.setSelected(false);
            rowBinding.ttt3.setSelected(true);
            bean.banType = "2";

            if(rowBinding.checkbox.isSelected()){
                suanBanMoney();
            }
        });

        rowBinding.btnJia.setOnClickListener(v -> {
            // An empty count starts at 1; otherwise it goes up by one, e.g. "2" becomes "3". daNum
            // always copies the shown text.
            if (TextUtils.isEmpty(rowBinding.countTv.getText())) {
                rowBinding.countTv.setText("1");
            } else {
                int count = Integer.parseInt(rowBinding.countTv.getText().toString());
                rowBinding.countTv.setText(count + 1 + "");
            }
            bean.daNum = rowBinding.countTv.getText().toString();

            if(rowBinding.checkbox.isSelected()){
                suanBanMoney();
            }
        });

        rowBinding.btnJian.setOnClickListener(v -> {
            // Stops at zero: an empty count or "0" stays "0", so this button never takes daNum
            // below zero.
            if (TextUtils.isEmpty(rowBinding.countTv.getText()) || TextUtils.equals("0", rowBinding.countTv.getText().toString())) {
                rowBinding.countTv.setText("0");
            } else {
                int count = Integer.parseInt(rowBinding.countTv.getText().toString());
                rowBinding.countTv.setText(count - 1 + "");
            }
            bean.daNum = rowBinding.countTv.getText().toString();

            if(rowBinding.checkbox.isSelected()){
                suanBanMoney();
            }
        });
        //是否上楼
        rowBinding.ttt1.setOnClickListener(v -> {
            rowBinding.layout3.setVisibility(View.VISIBLE);
            rowBinding.ttt1.setSelected(true);
            rowBinding.ttt2.setSelected(false);
            bean.isShanglou = "1";
            rowBinding.tv1.performClick();
        });
        rowBinding.ttt2.setOnClickListener(v -> {
            rowBinding.layout3.setVisibility(View.GONE);
            rowBinding.ttt1.setSelected(false);
            rowBinding.ttt2.setSelected(true);
            bean.isShanglou = "0";

            if(rowBinding.checkbox.isSelected()){
                suanBanMoney();
            }
        });
        rowBinding.tv1.setOnClickListener(v -> {
            rowBinding.tv1.setSelected(true);
            rowBinding.tv2.setSelected(false);
            // The elevator choice clears louNum to an empty string.
            bean.louNum = "";
            rowBinding.ttt1.setText("全程电梯");

            if(rowBinding.checkbox.isSelected()){
                suanBanMoney();
            }
        });
        rowBinding.tv2.setOnClickListener(v -> {
            rowBinding.tv1.setSelected(false);
            rowBinding.tv2.setSelected(true);

            // Whatever the user enters is stored as louNum, but the ttt1 label changes only when
            // the text is all digits.
            ComentEditDialog dialog = new ComentEditDialog(mContext, "请输入几楼", "", "", new ComentLister() {
                @Override
                public void comfir(Object obj, String content) {
                    bean.louNum = content;
                    if (TextUtils.isDigitsOnly(content)) {
                        rowBinding.ttt1.setText(content + "楼-楼梯");
                    }

                    if(rowBinding.checkbox.isSelected()){
                        suanBanMoney();
                    }
                }
            });
            dialog.show();
        });
        // Checkbox state is restored before the replayed clicks. This way those clicks recalculate
        // only for stops already marked for carrying.
        rowBinding.checkbox.setSelected(TextUtils.equals("1",bean.isBanyun));
        if(TextUtils.equals("1",bean.banType)){
            rowBinding.ttt4.performClick();
        }else{
            rowBinding.ttt3.performClick();
        }
        // daNum is shown as is; the plus and minus buttons later parse this text back into a
        // number.
        rowBinding.countTv.setText(bean.daNum);
        if(TextUtils.equals("1",bean.isShanglou)){
            rowBinding.ttt1.performClick();
            if(TextUtils.isEmpty(bean.louNum) || !TextUtils.isDigitsOnly(bean.louNum)){
                rowBinding.tv1.performClick();
            }else{
                rowBinding.ttt1.setText(bean.louNum+"楼-楼梯");
                rowBinding.tv1.setSelected(false);
                rowBinding.tv2.setSelected(true);
            }
        }else{
            rowBinding.ttt2.performClick();
        }
    }

    /**
     * Posts the full luxians list under "luxian", so one request prices every stop at once. The
     * returned banMoney is shown in tvPrice and kept for submit.
     */
    private void suanBanMoney() {
        Map<String,Object> map = new HashMap<>();
        map.put("luxian",luxians);
        ObservableUtil.addObservable(RetrofitClient.getApiService().suanBanMoney(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext){
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                banMoney = bean.banMoney;
                binding.tvPrice.setText(bean.banMoney);
            }
        });
    }
}
