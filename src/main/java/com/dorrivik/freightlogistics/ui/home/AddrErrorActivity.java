/*
 * Shows the details of one reported address exception and lets the user accept or reject it. The
 * exception id comes from the "id" intent extra in init. getList sends that id as "yicId" to load
 * the location, province, distance, info, remark and photos. saveYichangOrderOk sends the same id
 * again, together with the chosen type. After a save response arrives, the screen posts a refresh
 * event and closes.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.ActivityAddrErrorBinding;
import com.dorrivik.freightlogistics.ui.map.AMapUtil;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.ImgAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//上报地址异常
public class AddrErrorActivity extends BaseActivity<ActivityAddrErrorBinding>{
    /**
     * Exception id read from the launching intent. It is null if the extra is absent, and is then
     * sent as is in both requests.
     */
    private String id;
    /**
     * Holds photo entries built from the returned image paths, shown in a three-column grid.
     */
    private ImgAdapter adapter;

    @Override
    protected ActivityAddrErrorBinding getBinding() {
        return ActivityAddrErrorBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("上报地址异常");
        id = getIntent().getStringExtra("id");

        adapter = new ImgAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The count check keeps the spacing decoration from being added a second time to the same
        // RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(
                    3, BaseUtil.dpToPx(10), true));
        }

        getList();
    }

    @Override
    public void initListener() {
        // Cancel sends type "2" and submit sends type "1"; both use the same request and the same
        // finish path.
        binding.btnCancel.setOnClickListener(v -> {
            saveYichangOrderOk("2");
        });
        binding.btnSubmit.setOnClickListener(v -> {
            saveYichangOrderOk("1");
        });
    }

    @Override
    protected void getList() {
        Map<String,Object> map = new HashMap<>();
        map.put("yicId",id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderYicInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext){
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                ListBean result = bean.result;
                binding.text3.setText("当前位置："+result.sadd);
                binding.text4.setText(result.sprovinces);
                // The distance is passed through AMapUtil.getFriendlyLength to get display text
                // rather than the raw value.
                binding.text1.setText(AMapUtil.getFriendlyLength(result.distance));
                binding.text5.setText(result.info);
                binding.text6.setText(result.remark);
                // Each path becomes a LocalMedia appended to the adapter's existing list, which is
                // not cleared first. The whole grid is then redrawn once after the loop.
                if(result.imgs != null){
                    for(String val : result.imgs){
                        LocalMedia media = new LocalMedia();
                        media.setPath(val);
                        adapter.getData().add(media);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void saveYichangOrderOk(String type){
        Map<String,Object> map = new HashMap<>();
        map.put("yicId",id);
        map.put("type",type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveYichangOrderOk(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext){
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Subscribers on the default EventBus receive a RefreshEvent with code 12 just
                // before this screen finishes.
                EventBus.getDefault().post(new RefreshEvent(12));
                finish();
            }
        });
    }
}
