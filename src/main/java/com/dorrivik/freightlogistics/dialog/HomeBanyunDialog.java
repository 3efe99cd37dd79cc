/*
 * Bottom-sheet picker for banyunType and, when it is "2", a pricing unit banMoneyType chosen from
 * a radio group. The tv1 to tv3 views set banyunType and show the radio group only for "2". Radio
 * changes update banMoneyType, banMoney and banInfo, and some report through lister.change.
 * Results go out only through the close view, which dismisses and passes {banyunType, banMoney,
 * banInfo, banMoneyType} as a String array in comfir's first argument.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogHomeBanyunBinding;

public class HomeBanyunDialog extends Dialog {

    private Context context;
    DialogHomeBanyunBinding binding;

    private String banyunType = "1";//1不需要搬运,2需要搬运,3把搬运定额
    private String banMoney = "0";//搬运金额
    private String banInfo = "";//搬运备注
    private String banMoneyType = "2";//搬运定额：1按车，2按吨，3按方

    /**
     * Overwrites all four fields but not the views, so values set after construction only show in
     * the array returned on close.
     */
    public void setInfos(String banyunType, String banMoney, String banInfo, String banMoneyType) {
        this.banyunType = banyunType;
        this.banMoney = banMoney;
        this.banInfo = banInfo;
        this.banMoneyType = banMoneyType;
    }

    public void setInfos(String banMoney, String banInfo) {
        this.banMoney = banMoney;
        this.banInfo = banInfo;
    }

    public HomeBanyunDialog(Context context, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogHomeBanyunBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 获取Dialog布局参数
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        params.dimAmount = 0.5f;
        //设置dialog 外阴影强度 区间[0,1]
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //点击屏幕外围的时候，关闭弹窗。false不关闭
        setCanceledOnTouchOutside(true);

        // Runs during construction, so it checks the button for the field's initial value; with
        // "2" that is radiogroupTwo. The change listener is attached later, so this check fires no
        // callback.
        switch (banMoneyType) {
            case "1":
                binding.radiogroupOne.setChecked(true);
                break;
            case "2":
                binding.radiogroupTwo.setChecked(true);
                break;
            case "3":
                binding.radiogroupThree.setChecked(true);
                break;
        }

        binding.tv1.setOnClickListener(v -> {
            binding.tv1.setSelected(true);
            binding.tv2.setSelected(false);
            binding.tv3.setSelected(false);
            binding.radiogroup.setVisibility(View.INVISIBLE);
            banyunType = "1";
        });

        binding.tv2.setOnClickListener(v -> {
            binding.tv1.setSelected(false);
            binding.tv2.setSelected(true);
            binding.tv3.setSelected(false);
            binding.radiogroup.setVisibility(View.VISIBLE);
            banyunType = "2";
        });

        binding.tv3.setOnClickListener(v -> {
            binding.tv1.setSelected(false);
            binding.tv2.setSelected(false);
            binding.tv3.setSelected(true);
            binding.radiogroup.setVisibility(View.INVISIBLE);
            banyunType = "3";
        });

        binding.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unit "1" reports change(1, …): the stored amount if "1" was already the unit,
                // otherwise "0"; e.g. switching from "2" sends "0". banMoneyType is set after the
                // comparison, so the test sees the previous unit.
                if (checkedId == R.id.radiogroup_one) {//按照车
                    if (lister != null) {
                        if (TextUtils.equals("1", banMoneyType)) {
                            lister.change(1, banMoney);
                        } else {
                            lister.change(1, "0");
                        }
                    }
                    banMoneyType = "1";
                } else if (checkedId == R.id.radiogroup_two) {//按照吨
                    // Unit "2" resets the amount to "0" and clears the note, with no listener
                    // call.
                    banMoneyType = "2";
                    banMoney = "0";
                    banInfo = "";
                } else if (checkedId == R.id.radiogroup_three) {//按照方
                    // Unit "3" keeps the stored amount and note but reports change(2, "0").
                    banMoneyType = "3";
                    if (lister != null) {
                        lister.change(2, "0");
                    }
                }
            }
        });

        // Replays a click for the current banyunType so the highlight, the radio-group visibility
        // and the field agree. Any value other than "2" or "3" falls back to tv1 and becomes "1".
        if (TextUtils.equals("1", banyunType)) {
            binding.tv1.performClick();
        } else if (TextUtils.equals("2", banyunType)) {
            binding.tv2.performClick();
        } else if (TextUtils.equals("3", banyunType)) {
            binding.tv3.performClick();
        } else {
            binding.tv1.performClick();
        }

        // Closing is the only path that delivers the choice, always as four strings in this order.
        // A dismiss by outside touch skips this callback.
        binding.close.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                String[] ss = {banyunType, banMoney, banInfo, banMoneyType};
                lister.comfir(ss, null);
            }
        });
    }

}
