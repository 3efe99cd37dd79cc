/*
 * Bottom sheet for entering a bid between a minimum and a maximum derived from price and
 * percentages fetched from the server. The whole-hundreds part of the minimum is kept in mult and
 * the seek bar only spans what lies above it, so displayed and entered values add mult * 100 back.
 * The request started in the constructor sets the bounds and labels and then installs the seek bar
 * listener; the submit handler checks typed input against the same bounds before passing the raw
 * text to the ComentLister. The context must be an Activity because of the cast used for sizing.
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
import com.dorrivik.freightlogistics.databinding.DialogHzcjBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * 货主参加
 */
public class HzcjDialog extends Dialog {

    DialogHzcjBinding binding;
    private Context context;
    //出价的百位数，进度条只表示百位以下部分
    private int mult = 0;
    /**
     * Lower bound in bar units, i.e. minimum price minus mult * 100; 0 until the "13" entry is
     * processed.
     */
    private int seekBarMin = 0;
    /**
     * Upper bound in bar units, set from the "14" entry.
     */
    private int seekBarMax = 0;

    public HzcjDialog(Context context, String price, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        binding = DialogHzcjBinding.inflate(getLayoutInflater());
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
        binding.btnSubmit.setOnClickListener(v -> {
            if (lister != null) {
                String edit = binding.edit.getText().toString().trim();
                if (TextUtils.isEmpty(edit)) {
                    ToastUtil.toastForShort("请输入数值");
                    return;
                }
                try {
                    // Whole numbers only: "225.5" or "abc" lands in the catch below. With mult 2,
                    // seekBarMin 25 and seekBarMax 100, typing 260 gives 60 and passes, while 210
                    // gives 10 and is rejected with minimum 225.
                    int progress = Integer.parseInt(edit);
                    progress = progress - mult * 100;

                    // Until the parameter response arrives mult and both bounds are 0, so only a
                    // value of 0 gets through.
                    if (progress < seekBarMin) {
                        int min = mult * 100 + seekBarMin;
                        ToastUtil.toastForShort("输入不能低于最小出价：" + min);
                        // Moves the bar to the violated bound so the user sees the nearest allowed
                        // value.
                        binding.seekBar.setProgress(seekBarMin);
                        return;
                    }
                    if (progress > seekBarMax) {
                        int max = mult * 100 + seekBarMax;
                        ToastUtil.toastForShort("输入不能超过最大出价：" + max);
                        binding.seekBar.setProgress(seekBarMax);
                        return;
                    }

                    dismiss();
                    // Passes the typed text unchanged, not the bar-relative value.
                    lister.comfir(null, edit);

                } catch (NumberFormatException e) {
                    ToastUtil.toastForShort("请输入有效的数字");
                }
            }
        });

        HashMap<String, Object> params = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                if (result.dataList != null && result.dataList.size() > 0) {
                    for (ListBean listBean : result.dataList) {
                        switch (listBean.id) {
                            case "13":
                                //最小减
                                try {
                                    // Dividing by 100 always terminates, so no rounding mode is
                                    // needed; a non-numeric price or value throws and is caught
                                    // below, leaving labels and bounds as they were. Example:
                                    // price 250 with value 10 gives reduction 25 and minPrice
                                    // 225.00.
                                    BigDecimal reduction = new BigDecimal(price).multiply(new BigDecimal(listBean.value)).divide(new BigDecimal("100"));
                                    BigDecimal minPrice = new BigDecimal(price).subtract(reduction);
                                    minPrice = minPrice.setScale(2, RoundingMode.HALF_UP);
                                    binding.text1.setText(minPrice.toString() + "元");

                                    //最小减 大于100去逐百
                                    if (minPrice.intValue() > 100) {
                                        // intValue drops the fraction. With 225.00, mult becomes 2
                                        // and seekBarMin 25, so the bar starts at 25 while the
                                        // label reads 225.00.
                                        mult = minPrice.intValue() / 100;
                                        seekBarMin = minPrice.intValue() % 100;
                                        // setMin exists only from API 26; on older devices
                                        // seekBarMin is still enforced on submit.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            binding.seekBar.setMin(minPrice.intValue() % 100);
                                        }
                                        // Shifts a max already above 100 into bar units so it
                                        // matches the new offset.
                                        if (binding.seekBar.getMax() > 100) {
                                            binding.seekBar.setMax(binding.seekBar.getMax() - mult * 100);
                                        }
                                    } else {
                                        seekBarMin = minPrice.intValue();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            binding.seekBar.setMin(minPrice.intValue());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case "14":
                                //最大加
                                try {
                                    // Example: price 250 with value 20 gives increase 50 and
                                    // maxPrice 300.00; with mult 2 the bar max becomes 100. mult
                                    // is whatever the "13" entry has set so far, so it is only
                                    // subtracted if that entry came earlier in the list.
                                    BigDecimal increase = new BigDecimal(price).multiply(new BigDecimal(listBean.value)).divide(new BigDecimal("100"));
                                    BigDecimal maxPrice = new BigDecimal(price).add(increase);
                                    maxPrice = maxPrice.setScale(2, RoundingMode.HALF_UP);
                                    binding.text2.setText(maxPrice.toString() + "元");

                                    //最大加  逐百所以较大的刻度就减去
                                    binding.seekBar.setMax(maxPrice.intValue() - mult * 100);
                                    seekBarMax = maxPrice.intValue() - mult * 100;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "44":
                                binding.text3.setText(listBean.value);
                                break;
                        }
                    }
                }
                // Installed after the bounds are applied, so moving the bar before the response
                // does not touch the text field; it is installed even when the list is null or
                // empty.
                binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Integer addition runs before the string concatenation: progress 60 with
                        // mult 2 writes "260".
                        binding.edit.setText(binding.seekBar.getProgress() + mult * 100 + "");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        });

    }

}
