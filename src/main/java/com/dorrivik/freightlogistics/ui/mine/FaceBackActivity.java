/*
 * Collects a feedback text and up to six photos and posts them with saveCustFeedback. Picked
 * photos are uploaded one by one as they return from the picker, and each returned URL is appended
 * to gridImgAdapter. On submit, the text and the joined URLs form the request body. When the
 * response arrives, SubmitActivity opens with type 1 and this screen closes.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.ActivityFacebackBinding;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
import com.dorrivik.freightlogistics.util.Const;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.GridImgAdapter;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-意见反馈
 **/
public class FaceBackActivity extends BaseActivity<ActivityFacebackBinding> {

    /**
     * Its data list holds uploaded image URLs, not local paths, and submit reads it directly.
     */
    private GridImgAdapter gridImgAdapter;

    @Override
    protected ActivityFacebackBinding getBinding() {
        return ActivityFacebackBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        baseBinding.title.setText("意见反馈");

        gridImgAdapter = new GridImgAdapter();
        // The limit passed here matches the 6 used below when computing how many more photos the
        // picker may return.
        gridImgAdapter.setMaxSize(6);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext,3));
        binding.recycler.setAdapter(gridImgAdapter);
        gridImgAdapter.loadData(new ArrayList<>());
        gridImgAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding,Object item, int pos) {
                // Only a tap at the position equal to the photo count opens the picker. It asks
                // for 6 minus that count, so with four photos it allows at most two more.
                if (pos == gridImgAdapter.getData().size()) {
                    GlideUtil.PictureSelector(mContext,  6-gridImgAdapter.getData().size(), Const.REQUEST_IMAGE, false);
                }
            }
        });

        // Checked so that the 12dp spacing decoration is added only once to this recycler.
        if(binding.recycler.getItemDecorationCount()==0){
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, BaseUtil.dpToPx( 12), false));
        }
    }




    @Override
    public void initListener() {
        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length over 300, so 25 typed characters display as
                // "25/300".
                if(TextUtils.isEmpty(binding.edit.getText())){
                    binding.text.setText("0/300");
                }else{
                    binding.text.setText(binding.edit.getText().toString().length()+"/300");
                }
            }
        });

        binding.submit.setOnClickListener(v -> {
            // Empty feedback is refused with a toast before any request is built.
            if(TextUtils.isEmpty(binding.edit.getText())){
                ToastUtil.toastForShort("请详细描述问题的情况");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("content", binding.edit.getText().toString());
            // imgs is sent only when photos exist. The URLs are joined by "|", so two photos give
            // "url1|url2".
            if(gridImgAdapter.getData().size()>0){
                StringBuilder stringBuilder = new StringBuilder();
                for(String url:gridImgAdapter.getData()){
                    if(stringBuilder.length()>0){
                        stringBuilder.append("|");
                    }
                    stringBuilder.append(url);
                }

                params.put("imgs", stringBuilder.toString());
            }

            // ObservableUtil.getRequestBody turns the map into a request body, and the call is
            // registered with a SpotsCallBack.
            ObservableUtil.addObservable(RetrofitClient.getApiService()
                    .saveCustFeedback( ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);

                    // On response the user moves to SubmitActivity with type 1, and finish removes
                    // this screen, so pressing back does not return to the filled form.
                    Intent intent = new Intent(mContext, SubmitActivity.class);

                    intent.putExtra("type", 1);
                    startActivity(intent);

                    finish();
                }
            });

        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_IMAGE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);

            if (selectList.size() > 0) {
                // Each selected file is uploaded on its own. Every onResponse adds one URL and
                // redraws the grid, so the count rises by one photo per response.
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
