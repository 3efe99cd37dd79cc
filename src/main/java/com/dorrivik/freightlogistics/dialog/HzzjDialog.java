/*
 * Bottom sheet for a direct bid with a seek bar from 5 up to the given price and a text field that
 * the bar writes into. Submitting opens PayTypeDialog; once it confirms, this dialog dismisses and
 * reports the chosen flag with the amount. The context must be an Activity because of the sizing
 * cast.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogHzzjBinding;

import java.math.BigDecimal;

/**
 * 货主直接出价
 */
public class HzzjDialog extends Dialog {

    DialogHzzjBinding binding;
    private Context context;

    public HzzjDialog(Context context, String price, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        binding = DialogHzzjBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); // 设置生效
        //背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //可从外面关闭
        setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(v -> dismiss());

        binding.text2.setText(price + "元");
        // Set before the seek bar listener is attached, so this default is written directly rather
        // than through onProgressChanged.
        binding.edit.setText("5");
        binding.btnSubmit.setOnClickListener(v -> {
            if (lister != null) {
                // The amount handed to PayTypeDialog is read at click time; the one reported below
                // is read again when the payment choice arrives.
                new PayTypeDialog(context, binding.edit.getText().toString(), new ComentLister() {
                    @Override
                    public void comfir(Object type, String flag) {
                        dismiss();
                        // Falls back to the bar position when the field was cleared.
                        if (TextUtils.isEmpty(binding.edit.getText())) {
                            lister.comfir(flag, binding.seekBar.getProgress() + "");
                        } else {
                            lister.comfir(flag, binding.edit.getText().toString());
                        }
                    }
                }).show();
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.edit.setText(binding.seekBar.getProgress() + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The bar bounds are only applied on API 26 and above, where setMin exists; older devices
        // keep the layout's range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekBar.setMin(5);
            if (TextUtils.isEmpty(price)) {
                binding.seekBar.setMax(100);
            } else {
                // price must be empty or a decimal string; intValue drops the fraction, so
                // "350.80" gives a max of 350.
                BigDecimal bigDecimal = new BigDecimal(price);
                binding.seekBar.setMax(bigDecimal.intValue());
            }
        }
    }

}
