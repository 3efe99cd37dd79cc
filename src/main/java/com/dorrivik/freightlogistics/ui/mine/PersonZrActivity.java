/*
 * Collects personal verification data: real name, phone, address, ID number, and photos of both
 * sides of the ID card. The card images are picked through GlideUtil.PictureSelector with
 * Const.REQUEST_IMAGE. Each picked file is uploaded in onActivityResult, and the returned URL is
 * stored in idcardImg1 or idcardImg2 according to imgType. Submit checks the fields in a fixed
 * order, stops at the first failure with a toast, and then fills the parameter map.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.ActivityPersonRzBinding;
import com.dorrivik.freightlogistics.util.Const;
import com.dorrivik.mylibrary.R;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人认证
 **/
public class PersonZrActivity extends BaseActivity<ActivityPersonRzBinding> {
    /**
     * imgType marks which side the current pick is for: 2 for the front, 3 for the back. It is
     * read only when the upload response arrives, so a tap on the other side before then redirects
     * that URL.
     */
    private int imgType;
    private String idcardImg1, idcardImg2;

    @Override
    protected ActivityPersonRzBinding getBinding() {
        return ActivityPersonRzBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("个人信息");
        // The back icon uses the imported library R. The background resources name the app
        // module's R in full because both classes are called R.
        baseBinding.leftText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_white, 0, 0, 0);
        baseBinding.rootViewBg.setImageResource(com.dorrivik.freightlogistics.R.mipmap.bg_home);
        baseBinding.getRoot().setBackgroundResource(com.dorrivik.freightlogistics.R.color.bg);
    }

    @Override
    public void initListener() {
        binding.sfzOn.setOnClickListener(v -> {//身份证正面
            imgType = 2;
            GlideUtil.PictureSelector(mContext, Const.REQUEST_IMAGE);
        });

        binding.sfzOff.setOnClickListener(v -> {//身份证反面
            imgType = 3;
            GlideUtil.PictureSelector(mContext, Const.REQUEST_IMAGE);
        });

        binding.btnSubmit.setOnClickListener(v -> {//个人认证
            if (TextUtils.isEmpty(binding.tvEditor1.getText())) {
                ToastUtil.toastForShort("请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(binding.tvEditor2.getText())) {
                ToastUtil.toastForShort("请输入联系电话");
                return;
            }
            // Format checks come after the empty checks, so a blank phone gets the "enter" prompt
            // rather than the "correct" prompt.
            if (!BaseUtil.isMobile(binding.tvEditor2.getText().toString())) {
                ToastUtil.toastForShort("请输入正确手机号");
                return;
            }
            if (TextUtils.isEmpty(binding.tvEditor3.getText())) {
                ToastUtil.toastForShort("请输入详细地址");
                return;
            }
            if (TextUtils.isEmpty(binding.tvEditor4.getText())) {
                ToastUtil.toastForShort("请输入有效身份证号");
                return;
            }
            // An empty ID number and an invalid one both show the same prompt.
            if (!BaseUtil.isIdNO(binding.tvEditor4.getText().toString())) {
                ToastUtil.toastForShort("请输入有效身份证号");
                return;
            }
            // The photos are checked last, so a missing photo is reported only once all text
            // fields pass.
            if (TextUtils.isEmpty(idcardImg1)) {
                ToastUtil.toastForShort("请上传身份证正面");
                return;
            }
            if (TextUtils.isEmpty(idcardImg2)) {
                ToastUtil.toastForShort("请上传身份证反面");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("realName", binding.tvEditor1.getText().toString());//真实姓名
            params.put("phone", binding.tvEditor2.getText().toString());//联系电话
            params.put("address", binding.tvEditor3.getText().toString());//详细地址
            params.put("idcarNumber", binding.tvEditor4.getText().toString());//身份证号码
            // The map keys are spelled differently from the fields, for example idcardImg1 goes
            // under idcarImg1.
            params.put("idcarImg1", idcardImg1);//身份证照片正面
            params.put("idcarImg2", idcardImg2);//身份证照片反面

        });

    }

    @Override
    protected void getList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_IMAGE) {
            // obtainSelectorList turns the picker's result intent into the list of chosen media.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                // Each selected item is uploaded separately. With more than one item, every
                // response writes the field chosen by the current imgType, so the last response to
                // arrive wins.
                for (LocalMedia localMedi : selectList) {
                    String path = localMedi.getCompressPath();
                    BaseUtil.upLoad(path, new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);
                            // Any imgType other than 2 or 3, such as the initial 0, discards the
                            // uploaded URL.
                            switch (imgType) {
                                case 2:
                                    idcardImg1 = bean.url;
                                    GlideUtil.loadImg(mContext, bean.url, binding.sfzOn, com.dorrivik.freightlogistics.R.mipmap.sfz_on);
                                    break;
                                case 3:
                                    idcardImg2 = bean.url;
                                    GlideUtil.loadImg(mContext, bean.url, binding.sfzOff, com.dorrivik.freightlogistics.R.mipmap.sfz_off);
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }
}
