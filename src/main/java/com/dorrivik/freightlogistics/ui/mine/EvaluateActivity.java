/*
 * Shows an order review screen in one of two modes, set by the "type" extra. In mode 1 the user
 * writes remarks, sets a star rating and attaches up to three photos. Each pick is uploaded and
 * its returned URL is appended to gridImgAdapter, and submit gathers the text, rating, order id
 * and URL list into a parameter map. In mode 2 the inputs are disabled or hidden, and an
 * ImgAdapter is installed with an empty list.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.ActivityEvaluateBinding;
import com.dorrivik.freightlogistics.util.Const;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.GridImgAdapter;
import com.dorrivik.mylibrary.base.ImgAdapter;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**订单-订单评价*/
public class EvaluateActivity extends BaseActivity<ActivityEvaluateBinding> {

    /**
     * Defaults to 1 when the extra is absent. gridImgAdapter is created only in mode 1, and
     * imgAdapter only in mode 2.
     */
    private int type;//1可编辑，2已评价不可编辑
    private String orderId;
    private GridImgAdapter gridImgAdapter;
    private ImgAdapter imgAdapter;

    @Override
    protected ActivityEvaluateBinding getBinding() {
        return ActivityEvaluateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.titleLayout.setBackgroundColor(Color.WHITE);
        baseBinding.statusBar.setBackgroundColor(Color.WHITE);

        baseBinding.title.setTextColor(Color.BLACK);
        baseBinding.title.setText("评价");

        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 1);

        // btn is hidden in both modes, and its click listener below does nothing.
        binding.btn.setVisibility(View.GONE);

        if(type==1){
            gridImgAdapter = new GridImgAdapter();
            gridImgAdapter.setMaxSize(3);
            binding.recycler.setLayoutManager(new GridLayoutManager(mContext,3));
            binding.recycler.setAdapter(gridImgAdapter);
            gridImgAdapter.loadData(new ArrayList<>());
            gridImgAdapter.setItemListener(new BaseAdapter.onItemListener() {
                @Override
                public void onItem(Object itemBinding,Object item, int pos) {
                    // Only a tap at a position equal to the current photo count opens the picker;
                    // taps on existing photos are ignored.
                    if (pos == gridImgAdapter.getData().size()) {
                        // Requests only the remaining allowance: with one photo already attached,
                        // the picker may return at most 3 - 1 = 2.
                        GlideUtil.PictureSelector(mContext,  3-gridImgAdapter.getData().size(), Const.REQUEST_IMAGE, false);
                    }
                }
            });

        }else if(type==2){//2已评价
            binding.text.setVisibility(View.GONE);
            // In mode 2 the remarks field, rating bar and submit button are locked, so a finished
            // review is shown read-only.
            binding.edit.setEnabled(false);
            binding.submit.setVisibility(View.GONE);
            binding.ratingBar.setClickable(false);

            imgAdapter = new ImgAdapter();
            binding.recycler.setLayoutManager(new GridLayoutManager(mContext,3));
            binding.recycler.setAdapter(imgAdapter);
            imgAdapter.loadData(new ArrayList<>());
        }

        // The guard keeps a second decoration from being added, which would stack another set of
        // 12dp gaps.
        if(binding.recycler.getItemDecorationCount()==0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, BaseUtil.dpToPx( 12), false));
        }

        getList();
    }




    @Override
    public void initListener() {
        binding.btn.setOnClickListener(v -> {});

        binding.submit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(binding.edit.getText())){
                ToastUtil.toastForShort("请详细描述问题的情况");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            // img is put only when photos exist. The URLs are joined with commas, so two photos
            // give "url1,url2".
            if(gridImgAdapter.getData().size()>0){
                StringBuilder stringBuilder = new StringBuilder();
                for(String url:gridImgAdapter.getData()){
                    if(stringBuilder.length()>0){
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(url);
                }

                params.put("img", stringBuilder.toString());
            }
            params.put("orderId", orderId);
            params.put("remarks",  binding.edit.getText().toString());
            // The float rating is cast to int, which drops any fraction: 3.5 stars becomes 3.
            params.put("score",  (int)binding.ratingBar.getRating());
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_IMAGE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);

            if (selectList.size() > 0) {
                // Each selected file is uploaded separately. Every onResponse appends one URL and
                // refreshes the grid, so the grid grows by one photo per response.
                for (LocalMedia media : selectList) {
                    String path = media.getCompressPath();

                    BaseUtil.upLoad(path, new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            gridImgAdapter.getData().add(result.url);

                            gridImgAdapter.notifyDataSetChanged();
                        }
                    });


                }
            }
        }
    }


    @Override
    protected void getList() {

    }
}
