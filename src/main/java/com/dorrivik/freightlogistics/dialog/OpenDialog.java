/*
 * Shows a dialog pinned to the bottom of the screen, as wide as the display, over a half-dimmed
 * background. The close view only dismisses it. Tapping text1 dismisses it and then calls
 * comentLister.comfir with two nulls. The constructor casts the context to Activity to read the
 * display width, so it must be given an Activity.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogOpenBinding;

public class OpenDialog extends Dialog {


    DialogOpenBinding binding;

    private Context context;

    /**
     * comentLister may be null, in which case text1 behaves like the close view.
     */
    public OpenDialog(Context context, final ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogOpenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Setting the width to the display's pixel width makes the sheet span the whole screen.
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(view -> dismiss());

        // The dialog is dismissed before the listener runs, so any follow-up UI the listener opens
        // appears after this dialog closes.
        binding.text1.setOnClickListener(view -> {
            dismiss();
            if (comentLister != null)
                comentLister.comfir(null, null);
        });
    }
}
