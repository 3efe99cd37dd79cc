/*
 * Shows a dialog pinned to the bottom of the screen, as wide as the display, over a half-dimmed
 * background. Both the close view and the submit button only dismiss it, so the comentLister
 * passed in is never called. The context must be an Activity because the constructor casts it to
 * read the display width.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogOrderSubmitBinding;

public class OrderSubmitDialog extends Dialog {


    DialogOrderSubmitBinding binding;

    private Context context;

    public OrderSubmitDialog(Context context, final ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogOrderSubmitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A touch outside the sheet cancels it the same way the two buttons do.
        this.setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(view -> dismiss());

        binding.btnSubmit.setOnClickListener(view -> dismiss());
    }
}
