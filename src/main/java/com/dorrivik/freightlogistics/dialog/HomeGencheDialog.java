/*
 * Bottom-sheet dialog with two binary choices, each a pair of mutually exclusive selectable views.
 * genType is "1" or "2", and "2" also shows layout_2; isBenr is "1" or "0". The constructor stores
 * the caller's values, then replays clicks to set matching highlights. Submit dismisses and passes
 * both strings as comfir(genType, isBenr); close and outside touches dismiss without reporting.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogHomeGencheBinding;

public class HomeGencheDialog extends Dialog {

    private Context context;
    DialogHomeGencheBinding binding;

    private String genType = "1";
    private String isBenr = "0";


    public HomeGencheDialog(Context context, String genType, String isBenr, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogHomeGencheBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 获取Dialog布局参数
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        params.dimAmount = 0.5f;
        //设置dialog 外阴影强度 区间[0,1]
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //点击屏幕外围的时候，关闭弹窗。false不关闭
        setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(v -> {
            dismiss();
        });

        // Stored before the handlers exist, though the click replay below writes both fields
        // again.
        this.genType = genType;
        this.isBenr = isBenr;

        binding.text1.setOnClickListener(v -> {
            binding.text1.setSelected(true);
            binding.text2.setSelected(false);
            // this.genType is needed because the constructor parameter genType shadows the field
            // inside these lambdas.
            this.genType = "1";
            binding.layout_2.setVisibility(View.GONE);
        });
        binding.text2.setOnClickListener(v -> {
            binding.text2.setSelected(true);
            binding.text1.setSelected(false);
            this.genType = "2";
            binding.layout_2.setVisibility(View.VISIBLE);
        });
        binding.text4.setOnClickListener(v -> {
            binding.text4.setSelected(true);
            binding.text5.setSelected(false);
            this.isBenr = "1";
        });
        binding.text5.setOnClickListener(v -> {
            binding.text5.setSelected(true);
            binding.text4.setSelected(false);
            this.isBenr = "0";
        });

        // Reports the fields rather than the constructor arguments, so the user's latest taps win.
        // genType goes in the first slot, which ComentLister names newBean.
        binding.btnSubmit.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                lister.comfir(this.genType, this.isBenr);
            }
        });

        // Replaying the clicks normalizes the inputs: any genType other than "2" becomes "1", and any
        // isBenr other than "1" becomes "0".
        if (TextUtils.equals("2", genType)) {
            binding.text2.performClick();
        } else {
            binding.text1.performClick();
        }

        if (TextUtils.equals("1", isBenr)) {
            binding.text4.performClick();
        } else {
            binding.text5.performClick();
        }

    }

}
