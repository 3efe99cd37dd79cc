/*
 * Lets the user view and replace an avatar, then hands the uploaded image URL back to the caller.
 * headImgPath starts as the value passed in. It is swapped for a local compressed file when the
 * picker returns, then overwritten by the server URL from the upload. That URL goes back through
 * result code 112 under "content".
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityEditHeadimgBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.OpenDialog;
import com.dorrivik.freightlogistics.util.Const;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

/**
 * 我的-头像
 **/
public class EditHeadImgActivity extends BaseActivity<ActivityEditHeadimgBinding> {

    /**
     * Shared by the picker result and the submit handler. Submit uploads whatever this holds at
     * that moment, so if nothing was picked it uploads the value from the intent.
     */
    private String headImgPath;
    @Override
    protected ActivityEditHeadimgBinding getBinding() {
        return ActivityEditHeadimgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        baseBinding.title.setText("头像");
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        baseBinding.rightIcon.setImageResource(R.mipmap.ic_more2);

        headImgPath = getIntent().getStringExtra("headImgPath");

        GlideUtil.loadImg(mContext, headImgPath, binding.image);
    }

    @Override
    public void initListener() {

        baseBinding.rightIcon.setOnClickListener(v->{
            new OpenDialog(mContext, new ComentLister() {
                @Override
                public void comfir(Object o, String s) {
                    // Confirming the dialog opens the picker under Const.REQUEST_IMAGE, which
                    // onActivityResult matches to handle the selection.
                    GlideUtil.PictureSelector(mContext,  Const.REQUEST_IMAGE);
                }
            }).show();
        });

        binding.submit.setOnClickListener(v -> {
            BaseUtil.upLoad(headImgPath, new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);

                    // Replaces the local path with the server URL, so the caller receives the
                    // uploaded address rather than a device file path.
                    headImgPath = result.url;

                    Log.e("TAD","headImgPath:"+headImgPath);

                    Intent intent = new Intent();
                    intent.putExtra("content",headImgPath);
                    setResult(112,intent);
                    finish();
                }
            });

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_IMAGE)
        {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);

            if(selectList.size()>0){

                // Every selected item overwrites headImgPath and reloads the preview, so with
                // several selections the last one is what gets shown and uploaded.
                for(LocalMedia media:selectList) {
                    headImgPath = media.getCompressPath();

                    GlideUtil.loadImg(mContext, headImgPath, binding.image);
                }
            }
        }
    }

    @Override
    protected void getList() {

    }
}
