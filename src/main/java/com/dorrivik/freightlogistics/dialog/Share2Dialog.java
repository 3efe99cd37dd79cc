/*
 * Shows a dialog pinned to the bottom of the screen, as wide as the display, over a half-dimmed
 * background, offering two choices. tvBtn1 and tvBtn2 each dismiss it and report "1" or "2" as
 * comfir's second argument, with null as the first; close only dismisses. The context must be an
 * Activity because it is cast to read the display width.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogShare2Binding;

public class Share2Dialog extends Dialog {


    DialogShare2Binding binding;

    private Context context;
    private String sprovince;
    private String scity;

    public Share2Dialog(Context context, final ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogShare2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(view -> dismiss());

        // A null comentLister turns both buttons into plain close buttons, because the dismissal
        // happens before the null check.
        binding.tvBtn1.setOnClickListener(view -> {
            dismiss();
            if (comentLister != null) {
                comentLister.comfir(null, "1");
            }
        });

        // The same flow as tvBtn1, so the second argument alone tells the listener which choice
        // was made.
        binding.tvBtn2.setOnClickListener(view -> {
            dismiss();
            if (comentLister != null) {
                comentLister.comfir(null, "2");
            }
        });
    }
}
