/*
 * Bottom-sheet dialog at full screen width that offers three options. Tapping one dismisses the
 * dialog and reports its code "1", "2" or "3" as the string argument of the listener's comfir,
 * with a null first argument. The close view and outside touches only dismiss, without calling the
 * listener.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogCollectSjBinding;

public class CollectSjDialog extends Dialog {

    private Context context;
    DialogCollectSjBinding binding;


    public CollectSjDialog(Context context, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogCollectSjBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 获取Dialog布局参数
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Spans the full display width and dims what is behind it to half strength.
        params.width = d.getWidth();
        params.dimAmount = 0.5f;
        //设置dialog 外阴影强度 区间[0,1]
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //点击屏幕外围的时候，关闭弹窗。false不关闭
        setCanceledOnTouchOutside(true);

        // Close only dismisses, so the caller gets no callback and no code.
        binding.close.setOnClickListener(v -> dismiss());
        binding.text1.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                lister.comfir(null, "1");
            }
        });
        binding.text2.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                lister.comfir(null, "2");
            }
        });
        binding.text3.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                lister.comfir(null, "3");
            }
        });

    }

}
