/*
 * Centered invitation prompt that shows the reward amount highlighted inside a sentence. Tapping
 * anywhere on the content dismisses and confirms through the ComentLister, while the close button
 * only dismisses. The context must be an Activity because of the sizing cast.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogInviteSjBinding;

/**
 * 邀请司机
 */
public class InviteDialog extends Dialog {

    DialogInviteSjBinding binding;
    private Context context;

    public InviteDialog(@NonNull Context context, String jianglimoney, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        binding = DialogInviteSjBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth() * 4 / 5;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); // 设置生效
        //背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //可从外面关闭
        setCanceledOnTouchOutside(true);

        SpannableStringBuilder build = new SpannableStringBuilder("邀请一人最高可得");
        build.append(jianglimoney);
        // The span runs from the end of the prefix to the current end, covering only the amount:
        // with "50" it spans characters 8 to 10 of "邀请一人最高可得50".
        build.setSpan(new ForegroundColorSpan(Color.parseColor("#fdf965")), build.toString().length() - jianglimoney.length(), build.toString().length(), 0);
        build.append("元");
        binding.text2.setText(build);

        // Taps on the close view are handled by its own listener below, so those only dismiss.
        binding.getRoot().setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                lister.comfir(null, null);
            }
        });

        binding.close.setOnClickListener(v -> dismiss());
    }

}
