/*
 * Centered text-entry dialog that collects one string and hands it to a ComentLister on confirm.
 * The title also becomes the input hint. Empty cancel text hides the cancel button. A title
 * containing "手机号" (phone number) limits the field to numeric input of 11 characters. Confirm
 * validates the input, dismisses, then passes the text as the second argument of comfir. Cancel
 * and outside touches dismiss without a callback.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogComnetEditBinding;
import com.dorrivik.mylibrary.util.ToastUtil;

//编辑输入框弹窗
public class ComentEditDialog extends Dialog {

    private Context context;

    private DialogComnetEditBinding binding;


    public ComentEditDialog(Context context, String title, String cancleTxt, String btnText, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        getWindow().setGravity(Gravity.CENTER);
        binding = DialogComnetEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();



        layoutParams.width = (d.getWidth() * 4/ 5) ;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //点击屏幕外围的时候，关闭弹窗。false不关闭
        setCanceledOnTouchOutside(true);

        binding.title.setText(title);
        // The title text is set even when empty, but only a non-empty title replaces the layout's
        // own hint.
        if (!TextUtils.isEmpty(title)) {
            binding.contentTv.setHint(title);
        }

        if (!TextUtils.isEmpty(cancleTxt)) {
            binding.tvCancle.setText(cancleTxt);
        } else {
            binding.tvCancle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnText)) {
            binding.tvComfir.setText(btnText);
        }
        // title must not be null, because contains is called on it here and again in the confirm
        // handler.
        if (title.contains("手机号")) {
            binding.contentTv.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter stops typing at 11 characters, and the confirm check below also
            // rejects anything shorter. For example, 10 digits shows the format toast and keeps
            // the dialog open.
            binding.contentTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        binding.tvComfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt and keeps the dialog open. The listener runs only
                // after every check passes, and dismiss comes before it.
                if (TextUtils.isEmpty(binding.contentTv.getText())) {
                    ToastUtil.toastForShort("请输入");
                    return;
                }
                if (title.contains("手机号")) {
                    if (binding.contentTv.getText().toString().length() != 11) {
                        ToastUtil.toastForShort("手机格式不正确");
                        return;
                    }
                }

                dismiss();
                if (comentLister != null) {
                    comentLister.comfir(null, binding.contentTv.getText().toString());
                }
            }
        });

        binding.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }


}
