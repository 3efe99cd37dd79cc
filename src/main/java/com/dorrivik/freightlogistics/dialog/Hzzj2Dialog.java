/*
 * Bottom sheet where the user either picks a preset amount from a four-column grid or types one,
 * then confirms. The preset amounts come from a server request started in the constructor; tapping
 * a preset clears the text field and typing a value clears the preset selection, so only one
 * source drives the result. On submit, publishType "1" reports straight to the ComentLister, while
 * other types first open PayTypeDialog and report the flag it returns. The context must be an
 * Activity because it is cast for sizing.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexBox2Adapter;
import com.dorrivik.freightlogistics.databinding.DialogHzzj2Binding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.HashMap;

/**
 * 货主直接出价选择费用
 */
public class Hzzj2Dialog extends Dialog {

    DialogHzzj2Binding binding;
    private Context context;

    public Hzzj2Dialog(Context context, String publishType, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        binding = DialogHzzj2Binding.inflate(getLayoutInflater());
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

        FlexBox2Adapter adapter = new FlexBox2Adapter();
        binding.recycler1.setAdapter(adapter);
        // Four columns, matching the span count of 4 given to the spacing decoration below, with
        // 10dp gaps.
        binding.recycler1.setLayoutManager(new GridLayoutManager(context, 4));
        int spacingInPixels = BaseUtil.dpToPx(10);
        binding.recycler1.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        // Empties the adapter before the asynchronous fill so only the server's amounts are
        // listed.
        adapter.getData().clear();
        HashMap<String, Object> params = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getChumoneyLabelList(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                // Each returned string becomes one item, e.g. "50" becomes title "50元" with price
                // "50".
                for (String s : result.dataList) {
                    ListBean listBean = new ListBean();
                    listBean.title = s + "元";
                    listBean.price = s;
                    listBean.isSelect = false;
                    adapter.getData().add(listBean);
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object viewBinding, Object item, int pos) {
                // Clearing the field fires afterTextChanged with empty text, which the isEmpty
                // check ignores, so the new selection survives.
                binding.edit.setText(null);
                adapter.setSelectPos(pos);

                adapter.getData().get(adapter.getSelectPos()).isSelect = true;
                adapter.notifyDataSetChanged();
            }
        });
        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed amount replaces the chosen preset.
                if (!TextUtils.isEmpty(s) && adapter.getSelectPos() >= 0) {
                    // -1 means no preset is chosen; submit then reads the text field instead.
                    adapter.setSelectPos(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        binding.btnSubmit.setOnClickListener(v -> {
            if (lister != null) {
                String price = "";
                // A selected preset wins; otherwise the text field is used as typed, possibly
                // empty.
                if (adapter.getSelectPos() >= 0) {
                    price = adapter.getData().get(adapter.getSelectPos()).price;
                } else {
                    price = binding.edit.getText().toString();
                }
                // price is reassigned above, so it is not effectively final; this copy is what the
                // anonymous class can capture.
                String finalPrice = price;
                if (TextUtils.equals("1", publishType)) {
                    //班运货
                    dismiss();
                    // "4" is sent as the type for this publish type in place of a payment choice.
                    lister.comfir("4", price);
                } else {
                    //选择支付方式
                    new PayTypeDialog(context, price, new ComentLister() {
                        @Override
                        public void comfir(Object type, String flag) {
                            // This dialog closes only after PayTypeDialog reports a confirmation.
                            dismiss();
                            lister.comfir(flag, finalPrice);
                        }
                    }).show();
                }


            }
        });
    }

}
