/*
 * Shows a two-row fare table and fee notes for a route and vehicle category, and offers a button
 * that opens BangWoJiJiaActivity with the stored route and categories. setData stores the
 * province, city, cateId1 and cateId2 but does not fetch anything. A CarTypeBean event sets cateId
 * and calls getList. getList posts scity, sprovince and cateId to getShoufeiInfo and rebuilds the
 * table and text views from the result. Two tab labels switch between the llLicheng and llYinsu
 * panels.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.JijiaAdapter;
import com.dorrivik.freightlogistics.databinding.FraJijiaKuaicheBinding;
import com.dorrivik.freightlogistics.ui.mine.BangWoJiJiaActivity;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.bean.CarTypeBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:计价快车
 *
 */
public class JijiaKuaicheFra extends BaseFragment<FraJijiaKuaicheBinding> {
    /**
     * Same list instance the adapter was built with, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private List<ListBean> listBeans = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private JijiaAdapter jijiaAdapter;
    private String scity;
    private String sprovince;
    private String cateId1;
    private String cateId2;
    /**
     * Only the CarTypeBean event sets this, and it is the category sent in the fee request;
     * cateId1 and cateId2 from setData are only forwarded to the next screen.
     */
    private String cateId;

    @Override
    protected FraJijiaKuaicheBinding getBinding() {
        return FraJijiaKuaicheBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        jijiaAdapter = new JijiaAdapter(getContext(), listBeans);
        binding.ryJifei.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.ryJifei.setAdapter(jijiaAdapter);
        jijiaAdapter.setOnItemClickListener(new JijiaAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {

            }
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("scity", scity);
        params.put("sprovince", sprovince);
        params.put("cateId", cateId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getShoufeiInfo(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // A null result leaves the previous rows and texts on screen unchanged.
                if (bean.result != null) {
                    // Clearing first keeps the table at exactly two rows however many events
                    // arrive: both rows share qiNum as startGongl, the first takes price and the
                    // second fendp.
                    listBeans.clear();
                    ListBean listBean = new ListBean();
                    listBean.startGongl = bean.result.qiNum;
                    listBean.price = bean.result.price;
                    listBeans.add(listBean);
                    ListBean listBeann = new ListBean();
                    listBeann.startGongl = bean.result.qiNum;
                    listBeann.price = bean.result.fendp;
                    listBeans.add(listBeann);
                    jijiaAdapter.notifyDataSetChanged();
                    binding.text.setText("另收" + bean.result.zhuanScore + "%服务费");
                    binding.text1.setText("附加" + bean.result.fanScore + "%路费");
                    binding.text2.setText("每1分钟" + bean.result.dengPrice + "元");
                    binding.text3.setText("超过" + bean.result.dengMinute + "分钟");
                    binding.text4.setText(bean.result.maxDengmoney + "元");
                }

            }
        });
    }


    @Override
    public void initListener() {
        // Sends the same scity and sprovince that getList uses, with the setData categories rather
        // than the event's cateId.
        binding.toJijia.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), BangWoJiJiaActivity.class);
            //出发点
            intent.putExtra("city", scity);
            intent.putExtra("province", sprovince);
            //车型
            intent.putExtra("cateId1", cateId1);
            //规格
            intent.putExtra("cateId2", cateId2);
            startActivity(intent);
        });
        // The two tabs are mutually exclusive: the clicked label gets the highlight drawable, the
        // other loses its background, and only the matching panel stays visible.
        binding.tvLicheng.setOnClickListener(v -> {
            binding.tvLicheng.setBackgroundResource(R.drawable.bg_licheng);
            binding.tvYinsu.setBackground(null);
            binding.llLicheng.setVisibility(View.VISIBLE);
            binding.llYinsu.setVisibility(View.GONE);
        });
        binding.tvYinsu.setOnClickListener(v -> {
            binding.tvYinsu.setBackgroundResource(R.drawable.bg_licheng);
            binding.tvLicheng.setBackground(null);
            binding.llLicheng.setVisibility(View.GONE);
            binding.llYinsu.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The parameter order is province first, then city. No request is made here, so the table
     * fills only once a CarTypeBean event arrives.
     */
    public void setData(String sprovince, String scity, String cateId1, String cateId2) {
        this.sprovince = sprovince;
        this.scity = scity;
        this.cateId1 = cateId1;
        this.cateId2 = cateId2;
    }

    /**
     * Delivered on the main thread, so getList and the view updates in its callback start from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarTypeBean bean) {
        this.cateId = bean.cateId1;
        getList();
    }

}
