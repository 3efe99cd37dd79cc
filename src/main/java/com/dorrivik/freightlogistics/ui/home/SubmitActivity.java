/*
 * Shows a confirmation screen whose title, two text lines, image and button label are chosen by
 * the int "type" extra. The same type then decides what the button does. Types 1–3 post
 * RefreshEvent(5) on the default EventBus, type 6 posts the same event carrying the "id" extra,
 * and types 4, 5 and 7 open CouponActivity with type 2 at a given pos. Every press ends by
 * finishing this screen.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivitySubmitBinding;
import com.dorrivik.freightlogistics.ui.mine.CouponActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class SubmitActivity extends BaseActivity<ActivitySubmitBinding> {

    /**
     * Read from the extra in init and again by the button handler, so both switches must use the
     * same codes; it is -1 when the extra is absent.
     */
    private int type;
    private String id;

    @Override
    protected ActivitySubmitBinding getBinding() {
        return ActivitySubmitBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
        // Types 1–7 set the title, both texts and the button label. Type 8 changes nothing and
        // keeps the layout's defaults, and any other value, including -1, sets only the title.
        switch (type) {
            case 1://意见反馈
                baseBinding.title.setText("意见反馈");
                binding.text1.setText("非常感谢您的反馈，我们将为您带来更好的体验");
                // Passing null blanks the second line, so no earlier text is left showing.
                binding.text2.setText(null);
                binding.btnSubmit.setText("去首页看看");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 2://用车调研
                baseBinding.title.setText("用车调研");
                binding.text1.setText("非常感谢您的反馈，我们将为您带来更好的体验");
                binding.text2.setText(null);
                binding.btnSubmit.setText("去首页看看");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 3://司机注册
                baseBinding.title.setText("司机注册");
                binding.text1.setText("提交成功");
                binding.text2.setText("提交成功，稍后会有工作人员跟您电话沟通核实符合条件的司机可以登录司机APP接单");
                binding.btnSubmit.setText("去首页看看");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 4://开凭证
                baseBinding.title.setText("开凭证");
                binding.text1.setText("提交成功");
                binding.text2.setText(null);
                binding.btnSubmit.setText("凭证记录");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 5://开行程单
                baseBinding.title.setText("开行程单和费用明细");
                binding.text1.setText("提交成功");
                binding.text2.setText(null);
                binding.btnSubmit.setText("行程记录");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 6://取消订单
                baseBinding.title.setText("取消订单");
                binding.text1.setText("您的订单已取消");
                binding.text2.setText(null);
                binding.btnSubmit.setText("再来一单");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 7://提交开票
                baseBinding.title.setText("提交");
                binding.text1.setText("提交中…");
                binding.text2.setText("提交申请大约需花费1~2分钟，请耐心等待 您可在“开票历史”中查看开票情况");
                // Type 7 is the only case that replaces the layout's image.
                binding.image.setImageResource(R.mipmap.ic_s_i);
                binding.btnSubmit.setText("申请历史");
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 8:
                break;
            default:
                baseBinding.title.setText("提交");
                break;
        }
    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(view -> {
            // For example, type 5 opens CouponActivity with type 2 and pos 1. Type 8 and unknown
            // types match no case here and only finish.
            switch (type) {
                case 1:
                case 2:
                case 3:
                    EventBus.getDefault().post(new RefreshEvent(5));
                    break;
                case 4:
                    Intent intent4 = new Intent(mContext, CouponActivity.class);
                    intent4.putExtra("type", 2);
                    intent4.putExtra("pos", 3);
                    startActivity(intent4);
                    break;
                case 5:
                    Intent intent5 = new Intent(mContext, CouponActivity.class);
                    intent5.putExtra("type", 2);
                    intent5.putExtra("pos", 1);
                    startActivity(intent5);
                    break;
                case 6:
                    // This is the only case that attaches the id extra to the event; types 1–3
                    // post it without one.
                    RefreshEvent event = new RefreshEvent(5);
                    event.id = id;
                    EventBus.getDefault().post(event);
                    break;
                case 7:
                    Intent intent7 = new Intent(mContext, CouponActivity.class);
                    intent7.putExtra("type", 2);
                    intent7.putExtra("pos", 0);
                    startActivity(intent7);
                    break;
            }
            // Runs after every case, so the screen closes whatever the type.
            finish();
        });
    }

    @Override
    protected void getList() {

    }
}
