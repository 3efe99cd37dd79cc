/*
 * Shows a centered, modal dialog with caller-supplied text and two exits: a close view, and an
 * image that opens CouponActivity. Both exits dismiss the dialog and then call editUserOne, which
 * posts a one-field request and ignores the result.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogAdImgBinding;
import com.dorrivik.freightlogistics.ui.mine.CouponActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

public class AdImgDialog extends Dialog {

    private Context context;
    DialogAdImgBinding binding;

    public AdImgDialog(Context context, String adImg) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        this.getWindow().setGravity(Gravity.CENTER);
        binding = DialogAdImgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The context is cast to Activity to reach its window manager, so this dialog must be
        // built from an Activity; any other Context throws ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // Integer math gives four fifths of the screen width, e.g. 1080 px wide becomes 4320 / 5 =
        // 864 px.
        layoutParams.width = (d.getWidth() * 4 / 5);//设置宽度
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //点击屏幕外围的时候，关闭弹窗。false不关闭
        setCanceledOnTouchOutside(false);


        binding.close.setOnClickListener(v -> {
            dismiss();
            editUserOne();
        });

        binding.text.setText(adImg);

        binding.image2.setOnClickListener(v -> {
            dismiss();
            editUserOne();
            // The intent is built after dismiss and editUserOne, and started from the caller's
            // context rather than the dialog's.
            Intent intent = new Intent(getContext(), CouponActivity.class);
            context.startActivity(intent);
        });
    }

    /**
     * 编辑用户提示
     */
    private void editUserOne() {
        // Sends type "1" as the request body. The callback is null, so neither the response nor an
        // error is handled here.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().editUserOne(ObservableUtil.getRequestBody(map)), null);
    }


}
