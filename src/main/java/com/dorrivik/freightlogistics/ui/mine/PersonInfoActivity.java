/*
 * Shows the user's avatar and nickname, lets the user edit both, and saves them to the server.
 * init fills the views from the intent extras headImg and nickname. Tapping the avatar or the
 * nickname opens an editor for a result, and onActivityResult writes the returned content into
 * headImgPath or the nickname view. Submit posts those current values and closes the screen when
 * the server responds.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityPersonInfoBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity<ActivityPersonInfoBinding> {
    private String nickname, headImgPath;
    private int imgType;

    @Override
    protected ActivityPersonInfoBinding getBinding() {
        return ActivityPersonInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("个人信息");
        headImgPath = getIntent().getStringExtra("headImg");
        nickname = getIntent().getStringExtra("nickname");
        binding.tvEditor1.setText(nickname);
        GlideUtil.loadImg(mContext, headImgPath, binding.headImg);
    }

    @Override
    public void initListener() {
        binding.headImg.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EditHeadImgActivity.class);
            intent.putExtra("headImgPath", headImgPath);
            // Request code 113 is matched in onActivityResult so that the returned content
            // replaces headImgPath.
            startActivityForResult(intent, 113);
        });

        binding.tvEditor1.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EditInfoActivity.class);
            // type 1 is sent to EditInfoActivity, and request code 112 marks the result as the
            // nickname.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 112);
        });

        binding.btnSubmit.setOnClickListener(v -> {
            editUserInfo();
        });

    }

    @Override
    protected void getList() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An avatar result is taken whenever data is non-null, whatever the resultCode. The
        // nickname branch below needs both resultCode and requestCode to equal 112.
        if (requestCode == 113 && data != null) {//头像
            headImgPath = data.getStringExtra("content");
            GlideUtil.loadImg(mContext, headImgPath, binding.headImg);
        } else if (resultCode == 112 && data != null) {//昵称
            String content = data.getStringExtra("content");
            if (requestCode == 112) {
                binding.tvEditor1.setText(content);
            }
        }

    }

    //修改用户信息
    private void editUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", binding.tvEditor1.getText().toString());
        // headImgPath holds the latest value from the intent or the avatar editor. It is null if
        // neither supplied one.
        params.put("headImg", headImgPath);
        ObservableUtil.addObservable(RetrofitClient.getApiService().editUserInfo(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                // The screen closes only inside onResponse, so it stays open while the request is
                // pending.
                finish();
            }
        });
    }

}
