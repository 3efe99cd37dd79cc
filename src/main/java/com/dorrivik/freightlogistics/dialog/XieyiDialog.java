/*
 * Builds a modal agreement dialog four-fifths of the screen wide over a dimmed background. Its
 * text carries two tappable spans, each opening WebActivity with a title and an id. The
 * constructor does all the setup, and the listener passed in is called only after the dialog has
 * been dismissed.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogXieyiBinding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.util.MyClickSpan;

/**
 * 隐私协议弹窗: agree calls comfir, refuse calls cancel. It cannot be dismissed any other way.
 */
public class XieyiDialog extends Dialog {

    DialogXieyiBinding binding;

    /**
     * context must be an Activity, because the cast to reach its window manager fails otherwise.
     */
    public XieyiDialog(@NonNull Context context, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        getWindow().setGravity(Gravity.CENTER);
        binding = DialogXieyiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Multiplies before dividing in integer math, so a display 1080 px wide gives 864.
        p.width = d.getWidth() * 4 / 5;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);

        String text = "感谢您使用示例物流！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读《用户协议》和《隐私协议》，"
                + "了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述协议。";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        addLink(context, builder, text, "《用户协议》", "用户协议", "1");
        addLink(context, builder, text, "《隐私协议》", "隐私协议", "2");
        // Without LinkMovementMethod, the click spans in the text would not respond to taps.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        binding.content.setText(builder);

        binding.tvCancle.setOnClickListener(v -> {
            dismiss();
            lister.cancel();
        });
        binding.tvComfir.setOnClickListener(v -> {
            dismiss();
            lister.comfir(null, null);
        });
    }

    /**
     * Makes the link text open the agreement page with the given id.
     */
    private void addLink(Context context, SpannableStringBuilder builder, String text, String link, String title, String id) {
        // link must occur in text, and only its first occurrence gets the span; a missing link
        // gives -1 as start.
        int start = text.indexOf(link);
        builder.setSpan(new MyClickSpan(context, context.getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(context, WebActivity.class);
                // The ids "1" and "2" tell the two agreements apart in the extras.
                intent.putExtra("title", title);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        }, start, start + link.length(), 0);
    }
}
