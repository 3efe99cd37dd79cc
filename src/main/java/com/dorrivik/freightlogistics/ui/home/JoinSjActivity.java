/*
 * Drives the driver-registration form. On start it shows a banner chosen from the server parameter
 * list and pre-fills the form from any application already saved on the server, including its
 * review status. The user picks a city in a dialog before a vehicle category can be chosen on a
 * separate screen, uploads two ID-card photos whose returned URLs are kept for submission, and
 * requests an SMS code that starts a 60-second resend countdown. Submitting checks the fields in a
 * fixed order, posts them, then opens the result screen and closes this one. The city, category
 * IDs, photo URLs and timer live in fields shared by the listeners, the network callbacks and
 * onActivityResult.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.Nullable;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityJoinSjBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.YuyueTimeDialog;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.freightlogistics.util.Const;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.MyClickSpan;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.utils.Log;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机注册
 */
public class JoinSjActivity extends BaseActivity<ActivityJoinSjBinding> {

    /**
     * Vehicle category IDs, set either from the saved application in getList or from the screen
     * that returns with request code 112; only cateId1 is required before submitting.
     */
    private String cateId1;
    private String cateId2;
    /**
     * Held so onDestroy can cancel the countdown; it is replaced by a new timer each time an SMS
     * request succeeds.
     */
    private TimeCount timeCount;

    @Override
    protected ActivityJoinSjBinding getBinding() {
        return ActivityJoinSjBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("司机注册");
        // Underlines the join-agreement text, which initListener makes open its agreement page.
        binding.text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Without a LinkMovementMethod the click spans set below would not react to taps.
        binding.checkbox.setMovementMethod(LinkMovementMethod.getInstance());
        // The span offsets below index into this text (length 27, end exclusive): 《用户协议》 is 6 to
        // 12, 《隐私条款》 is 13 to 19 and 《认证服务协议》 is 19 to 27, so changing the wording means
        // recomputing all three.
        SpannableStringBuilder style = new SpannableStringBuilder("已阅读并同意《用户协议》和《隐私条款》《认证服务协议》");
//设置文字点击事件,此处为超链接跳转
        style.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                //点击触发事件
                Intent i = new Intent(mContext, WebActivity.class);
                i.putExtra("title", "用户协议");
                i.putExtra("id", "1");
                startActivity(i);
            }
        }, 6, 12, 0);

        // The end offset is the position of the first 》 at or after index 12, plus one: that 》
        // sits at 18, which gives 19, so this span covers 《隐私条款》 and opens page id 2.
        style.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                //点击触发事件
                Intent i = new Intent(mContext, WebActivity.class);
                i.putExtra("title", "隐私协议");
                i.putExtra("id", "2");
                startActivity(i);
            }
        }, 13, "已阅读并同意《用户协议》和《隐私条款》《认证服务协议》".indexOf("》", 12) + 1, 0);

        // Covers 《认证服务协议》, offsets 19 to 27, and opens page id 3.
        style.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                //点击触发事件
                Intent i = new Intent(mContext, WebActivity.class);
                i.putExtra("title", "认证服务协议");
                i.putExtra("id", "3");
                startActivity(i);
            }
        }, 19, 27, 0);
        binding.checkbox.setText(style);


        // The adapter starts with no data; getBannerList supplies it later, and each item's value
        // field is loaded as the image address.
        binding.banner.setAdapter(new BannerImageAdapter<ListBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ListBean data, int position, int size) {
                GlideUtil.loadImg(mContext, data.value, holder.imageView);
            }
        }).setIndicator(new RectangleIndicator(mContext));


        // Both requests run asynchronously, so when getList's response arrives it overwrites
        // whatever the user has typed by then.
        getBannerList();
        getList();
    }

    @Override
    public void initListener() {
        // Opens agreement page id 12 in WebActivity, in the same way the checkbox spans open ids 1
        // to 3.
        binding.text.setOnClickListener(v -> {
            //点击触发事件
            Intent i = new Intent(mContext, WebActivity.class);
            i.putExtra("title", "司机注册加盟协议");
            i.putExtra("id", "12");
            startActivity(i);
        });
        binding.sfzOn.setOnClickListener(v -> {
            // imgType records which ID side was tapped, 2 for the front and 3 for the back;
            // onActivityResult reads it when each upload finishes to decide where the URL goes.
            imgType = 2;
            GlideUtil.PictureSelector(mContext, Const.REQUEST_IMAGE);
        });
        binding.sfzOff.setOnClickListener(v -> {
            imgType = 3;
            GlideUtil.PictureSelector(mContext, Const.REQUEST_IMAGE);
        });

        // The vehicle-type screen receives the chosen province and city, so a city must be picked
        // first; its result comes back through onActivityResult with request code 112.
        binding.tvEditor6.setOnClickListener(v -> {
            if (TextUtils.isEmpty(scity)) {
                ToastUtil.toastForShort("请选择做单城市");
                return;
            }
            Intent i = new Intent(mContext, RefreshActivity.class);
            i.putExtra("type", 4);
            i.putExtra("sprovince", sprovince);
            i.putExtra("scity", scity);

            startActivityForResult(i, 112);

        });


        // The dialog callback stores province and city, and both the category button and the
        // submit check depend on these values.
        binding.tvEditor7.setOnClickListener(v -> new YuyueTimeDialog(mContext, 2, new ComentLister<String>() {
            @Override
            public void comfir(String province, String city) {
                sprovince = province;
                scity = city;

                binding.tvEditor7.setText(scity);
            }


        }).show());


        // Only checks that a phone number was entered, not its format; the format is checked at
        // submit.
        binding.sendCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.tvEditor4.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("phone", binding.tvEditor4.getText().toString());

            ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);

                    // Runs for 60,000 ms with a tick every 1,000 ms. The timer starts only after
                    // the server accepts the request, so a failed send shows the message and
                    // leaves the button clickable.
                    timeCount = new TimeCount(60 * 1000, 1000);
                    timeCount.start();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtil.toastForShort(msg);

                }
            });
        });

        // Submission is blocked by the button label itself: getList sets the label to 审核中 when the
        // saved status is 1.
        binding.btnSubmit.setOnClickListener(v -> {
            if (TextUtils.equals("审核中", binding.btnSubmit.getText().toString())) {
                ToastUtil.toastForShort("审核中");
                return;
            }

            // The warning is cleared first and shown again only when the ID number is empty or
            // fails BaseUtil.isIdNO.
            binding.warn1.setVisibility(View.GONE);

            if (!binding.checkbox.isChecked()) {
                ToastUtil.toastForShort("请同意我们的协议");
                return;
            }

            if (TextUtils.isEmpty(binding.tvEditor1.getText())) {
                ToastUtil.toastForShort("请输入真实姓名");
                return;
            }


            if (TextUtils.isEmpty(binding.tvEditor2.getText())) {
                ToastUtil.toastForShort("请输入有效身份证号");
                binding.warn1.setVisibility(View.VISIBLE);
                return;
            }

            if (!BaseUtil.isIdNO(binding.tvEditor2.getText().toString())) {
                ToastUtil.toastForShort("请输入有效身份证号");
                binding.warn1.setVisibility(View.VISIBLE);
                return;
            }

            if (TextUtils.isEmpty(binding.tvEditor3.getText())) {
                ToastUtil.toastForShort("请输入驾龄");
                return;
            }
            if (TextUtils.isEmpty(binding.tvEditor4.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }

            if (!BaseUtil.isMobile(binding.tvEditor4.getText().toString())) {
                ToastUtil.toastForShort("请输入正确手机号");
                return;
            }

            if (TextUtils.isEmpty(binding.tvEditor5.getText())) {
                ToastUtil.toastForShort("请输入验证码");
                return;
            }

            // Only cateId1 and sprovince are checked; cateId2 and scity are sent as they are.
            if (TextUtils.isEmpty(cateId1)) {
                ToastUtil.toastForShort("请选择车辆类型");
                return;
            }

            if (TextUtils.isEmpty(sprovince)) {
                ToastUtil.toastForShort("请选择做单城市");
                return;
            }

            if (TextUtils.isEmpty(idcardImg1)) {
                ToastUtil.toastForShort("请上传身份证正面");
                return;
            }

            if (TextUtils.isEmpty(idcardImg2)) {
                ToastUtil.toastForShort("请上传身份证反面");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("uname", binding.tvEditor1.getText().toString());
            params.put("idcard", binding.tvEditor2.getText().toString());
            params.put("jiaNum", binding.tvEditor3.getText().toString());
            params.put("phone", binding.tvEditor4.getText().toString());
            params.put("code", binding.tvEditor5.getText().toString());
            params.put("cateId1", cateId1);
            params.put("cateId2", cateId2);
            params.put("sprovince", sprovince);
            params.put("scity", scity);
            // Both photo URLs travel in one field joined by a pipe, for example a.jpg|b.jpg, with
            // the front first.
            params.put("idcardImgs", idcardImg1 + "|" + idcardImg2);

            ObservableUtil.addObservable(RetrofitClient.getApiService().saveSijiApplyInfo(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);

                    // On success the result screen opens with type 3 and this activity finishes,
                    // so going back does not return to the filled form.
                    Intent i = new Intent(mContext, SubmitActivity.class);
                    i.putExtra("type", 3);
                    startActivity(i);

                    finish();
                }
            });
        });
    }

    /**
     * Requests this user's saved application with an empty body. A null result leaves the form
     * untouched; otherwise the fields, city, category IDs and photo URLs are restored, so the form
     * can be resubmitted without choosing them again.
     */
    @Override
    protected void getList() {
        HashMap<String, Object> params = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getSijiApplyInfo(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                if (bean.result == null) {
                    return;
                }


                binding.tvEditor1.setText(bean.result.uname);
                binding.tvEditor2.setText(bean.result.idcard);
                binding.tvEditor3.setText(bean.result.jiaNum);
                binding.tvEditor4.setText(bean.result.phone);


                binding.tvEditor6.setText(bean.result.cateName1);
                binding.tvEditor7.setText(bean.result.scity);

                cateId1 = bean.result.cateId1;
                cateId2 = bean.result.cateId2;
                sprovince = bean.result.sprovince;
                scity = bean.result.scity;


                // The first URL is taken as the front photo and the second, if present, as the
                // back; a one-element list restores only the front.
                if (bean.result.idcardImgs != null && bean.result.idcardImgs.size() > 0) {
                    idcardImg1 = bean.result.idcardImgs.get(0);
                    GlideUtil.loadImg(mContext, idcardImg1, binding.sfzOn, R.mipmap.sfz_on);

                    if (bean.result.idcardImgs.size() > 1) {
                        idcardImg2 = bean.result.idcardImgs.get(1);
                        GlideUtil.loadImg(mContext, idcardImg2, binding.sfzOff, R.mipmap.sfz_off);
                    }
                }


                // Status 1 turns the button into a grey 审核中 label that the submit listener
                // refuses, status 2 hides the button, and any other status leaves it unchanged.
                if (TextUtils.equals("1", bean.result.status)) {
                    binding.btnSubmit.setText("审核中");
                    binding.btnSubmit.setTextColor(Color.parseColor("#666666"));
                    binding.btnSubmit.setBackgroundResource(R.drawable.rect_1amain_50);
                } else if (TextUtils.equals("2", bean.result.status)) {
                    binding.btnSubmit.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Scans the parameter list for the first entry whose id is 3 and shows only that entry in the
     * banner; if no entry matches, the banner stays empty.
     */
    private void getBannerList() {
        HashMap<String, Object> params = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                if (bean.dataList != null && bean.dataList.size() > 0) {
                    for (ListBean param : bean.dataList) {
                        if (TextUtils.equals("3", param.id)) {
                            List<ListBean> slideEntities = new ArrayList<ListBean>();
                            slideEntities.add(param);
                            //设置图片网址或地址的集合
                            binding.banner.setDatas(slideEntities);
                            return;
                        }
                    }

                }
            }
        });
    }

    /**
     * The ID buttons set 2 for the front photo and 3 for the back; idcardImg1 and idcardImg2 hold
     * the uploaded URLs that submit requires.
     */
    private int imgType;
    private String idcardImg1, idcardImg2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAD", "requestCode:" + requestCode + "  data:" + data);
        switch (requestCode) {
            // REQUEST_IMAGE is the value passed to GlideUtil.PictureSelector by both ID-card buttons.
            case Const.REQUEST_IMAGE:
                // Each selected item is uploaded by its compressed path; when several items are
                // chosen, every response writes to the same slot, so the last response to arrive
                // wins.
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                if (result.size() > 0) {
                    for (LocalMedia localMedia : result) {
                        BaseUtil.upLoad(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(ResultBean<String> bean) {
                                super.onResponse(bean);

                                // imgType is read when the response arrives, not when the picker
                                // opened, so the URL goes to the slot of the most recently tapped
                                // button.
                                switch (imgType) {
                                    case 2:
                                        idcardImg1 = bean.url;
                                        GlideUtil.loadImg(mContext, bean.url, binding.sfzOn, R.mipmap.sfz_on);
                                        break;
                                    case 3:
                                        idcardImg2 = bean.url;
                                        GlideUtil.loadImg(mContext, bean.url, binding.sfzOff, R.mipmap.sfz_off);
                                        break;

                                }
                            }
                        });
                    }
                }
                break;
            // Result of the vehicle-type screen: its bean extra supplies both category IDs and the
            // label shown in tvEditor6; a null Intent changes nothing.
            case 112:
                if (data != null) {
                    ListBean category = (ListBean) data.getSerializableExtra("bean");
                    cateId1 = category.cateId1;
                    cateId2 = category.cateId2;

                    binding.tvEditor6.setText(category.name);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep updating this screen after it is closed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Drives the resend label: each tick disables the button and shows the whole seconds left,
     * truncated by integer division, so 42,500 ms remaining shows 42s后重新获取; onFinish restores the
     * label and makes the button clickable.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.sendCode.setClickable(false);
            binding.sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

    }

    /**
     * Province and city come from the dialog or are restored by getList; scity gates the category
     * button and sprovince gates submission.
     */
    private String sprovince;
    private String scity;
}
