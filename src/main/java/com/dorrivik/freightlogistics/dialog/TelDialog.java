/*
 * Shows a full-width dialog anchored to the bottom of the screen that displays one phone number. A
 * tap anywhere on its content closes the dialog and then hands the number to `BaseUtil.talkCall`.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogTelBinding;
import com.dorrivik.mylibrary.util.BaseUtil;

/**
 * 电话弹框
 */
public class TelDialog extends Dialog {
    private Context context;
    DialogTelBinding binding;

    public TelDialog(Context context, String tel) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogTelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses the full display width, unlike the centred dialogs, which use four-fifths of it.
        lp.width = d.getWidth();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);

        binding.text.setText(tel);
        // The listener is set on the root view, so the whole dialog content acts as the call
        // button.
        binding.getRoot().setOnClickListener(v -> {
            dismiss();
            BaseUtil.talkCall(context, tel);
        });
    }
}
