/*
 * Builds a centred, dimmed confirm dialog sized to four fifths of the screen width. An empty
 * title, content or cancel label hides that view. The confirm button is always shown and keeps its
 * layout text when no label is given. Tapping confirm dismisses the dialog and then calls the
 * listener's comfir with two nulls. Tapping cancel or touching outside only dismisses it.
 */
package com.dorrivik.mylibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrivik.mylibrary.databinding.DialogNormal2Binding;

public class Normal2Dialog extends Dialog {

    private Context context;

    DialogNormal2Binding binding;

    /**
     * context must be an Activity, because the display lookup below casts it; any other Context
     * throws ClassCastException.
     */
    public Normal2Dialog(Context context, String title, String content, String cancel, String comfir, Coment2Lister listener) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        binding = DialogNormal2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The multiplication runs before the integer division: a 1080 px wide screen gives 1080 *
        // 4 / 5 = 864 px.
        p.width = d.getWidth() * 4 / 5;   //宽度设置为屏幕的4/5
        // The 0.5 dim amount takes effect only because FLAG_DIM_BEHIND is added two lines later.
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);     //设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);


        if (TextUtils.isEmpty(title)) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            binding.content.setVisibility(View.GONE);
        } else {
            binding.content.setText(content);
        }

        if (TextUtils.isEmpty(cancel)) {
            binding.tvCancle.setVisibility(View.GONE);
        } else {
            binding.tvCancle.setText(cancel);
        }

        // With an empty label the confirm button stays visible and keeps the text from the layout,
        // unlike the three fields above.
        if (!TextUtils.isEmpty(comfir)) {
            binding.tvComfir.setText(comfir);
        }


        binding.tvCancle.setOnClickListener(v -> {
            dismiss();
        });

        binding.tvComfir.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs. Both arguments are null, so this
            // dialog never supplies the generic value or the text.
            dismiss();
            if (listener!=null){
                listener.comfir(null,null);
            }
        });
    }
}
