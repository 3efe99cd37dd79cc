/*
 * Bottom-sheet dialog for choosing a receipt type, "1" or "2", and showing a receipt address
 * supplied through setInfos. layout1 and layout2 act as a two-way radio that writes huiType.
 * Tapping text3 or text4 calls lister.cancel() without closing the dialog. The close view
 * dismisses and returns the stored address fields plus huiType as a six-element String array in
 * comfir's first argument.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogHomeHuidanBinding;

public class HomeHuidanDialog extends Dialog {

    private Context context;
    DialogHomeHuidanBinding binding;

    private String huiAddId;
    private String huiname;
    private String huiphone;
    private String huiSprovinces;
    private String huiAddress;

    private String huiType = "2";//回单：1电子，2纸质


    /**
     * Can be called after construction to refresh the address. Only the address argument is
     * displayed, in text3, and only when it is non-empty and the binding exists. All five values
     * are kept for the array returned on close.
     */
    public void setInfos(String id, String name, String phone, String address, String huiAddress) {
        Log.e("TAD","huiSprovinces:"+address);
        this.huiAddId = id;
        this.huiname = name;
        this.huiphone = phone;
        this.huiSprovinces = address;
        this.huiAddress = huiAddress;

        if (!TextUtils.isEmpty(huiSprovinces) && binding != null) {
            SpannableStringBuilder span = new SpannableStringBuilder(huiSprovinces);
            binding.text3.setText(span);
        }
    }


    public HomeHuidanDialog(Context context, String huiType, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogHomeHuidanBinding.inflate(getLayoutInflater());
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

        // huiType picks the receipt type. Anything other than "1" becomes "2" through the click replay
        // below.
        this.huiType = huiType;
        if (!TextUtils.isEmpty(huiSprovinces)) {
            SpannableStringBuilder span = new SpannableStringBuilder(huiSprovinces);
            binding.text3.setText(span);
        }

        binding.close.setOnClickListener(v -> {
            dismiss();
            // Built at close time, so it reflects the latest setInfos call and radio choice. The
            // order is id, name, phone, address, huiAddress, huiType, and fields never set are
            // null.
            String[] ss = {huiAddId, huiname, huiphone, huiSprovinces, huiAddress, this.huiType};
            if (lister != null) {
                lister.comfir(ss, null);
            }
        });

        binding.layout1.setOnClickListener(v -> {
            binding.radio1.setSelected(true);
            binding.radio2.setSelected(false);
            this.huiType = "1";
        });
        binding.layout2.setOnClickListener(v -> {
            binding.radio2.setSelected(true);
            binding.radio1.setSelected(false);
            this.huiType = "2";
        });

        if (TextUtils.equals("1", huiType)) {
            binding.layout1.performClick();
        } else {
            binding.layout2.performClick();
        }

        // Tapping the address text goes to text4's handler, so both views share one callback.
        binding.text3.setOnClickListener(v -> {
            binding.text4.performClick();
        });

        binding.text4.setOnClickListener(v -> {
            if (lister != null) {
                // The dialog stays open here; what cancel does is left to the caller's listener.
                lister.cancel();
            }
        });


    }

}
