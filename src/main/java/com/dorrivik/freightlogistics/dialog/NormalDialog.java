/*
 * General-purpose centered confirmation dialog. Title, body and cancel text each hide their view
 * when empty, while an empty confirm text keeps the layout's default label. Both buttons dismiss
 * first and then report to the optional ComentLister, cancel through cancel() and confirm through
 * comfir with two nulls. The context must be an Activity because of the sizing cast.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogNormalBinding;

/**
 * 通用弹窗
 */
public class NormalDialog extends Dialog {

    DialogNormalBinding binding;
    private Context context;

    public NormalDialog(@NonNull Context context, String title, String comment, String cancel, String comfir, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        binding = DialogNormalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Four fifths of the display width, e.g. 1080 pixels gives 864.
        p.width = d.getWidth() * 4 / 5;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); // 设置生效
        //背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //可从外面关闭
        setCanceledOnTouchOutside(true);

        if (TextUtils.isEmpty(title)) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setText(title);
        }
        if (TextUtils.isEmpty(comment)) {
            binding.content.setVisibility(View.GONE);
        } else {
            binding.content.setText(comment);
        }
        if (TextUtils.isEmpty(cancel)) {
            binding.tvCancle.setVisibility(View.GONE);
        } else {
            binding.tvCancle.setText(cancel);
        }
        // No else branch: the confirm button stays visible with its layout text.
        if (!TextUtils.isEmpty(comfir)) {
            binding.tvComfir.setText(comfir);
        }

        binding.tvCancle.setOnClickListener(v -> {
            // The dialog closes even when no listener was given.
            dismiss();
            if (lister != null) {
                lister.cancel();
            }
        });
        binding.tvComfir.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                lister.comfir(null, null);
            }
        });
    }

}
