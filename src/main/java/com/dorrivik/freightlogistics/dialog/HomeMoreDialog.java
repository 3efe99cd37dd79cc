/*
 * Bottom sheet that lets the user choose a few options and confirm them through a ComentLister.
 * The constructor inflates the view, stretches the window to the display width with a dimmed
 * background, preselects controls from publishType, payType and tradeType, wires the click
 * handlers and then calls getParam. getParam fills banyunFree and the tt1 label asynchronously, so
 * a submit before its response arrives passes a null first element. The context must be an
 * Activity, since the constructor casts it to one to read the display size.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogHomeMoreBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;

/**
 * 首页更多功能弹窗
 */
public class HomeMoreDialog extends Dialog {

    DialogHomeMoreBinding binding;
    private Context context;
    /**
     * Percentage taken from the parameter entry with id "16"; stays null until getParam's response
     * sets it.
     */
    private String banyunFree;
    private String sijiId;
    private String nickname;

    /**
     * Only the name reaches the view; callable any time after construction because binding is
     * created in the constructor.
     */
    public void setInfos(String sijiId, String nickname) {
        this.sijiId = sijiId;
        this.nickname = nickname;
        binding.collectSjName.setText(nickname);
    }

    public HomeMoreDialog(Context context, String publishType, String payType, String tradeType, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        binding = DialogHomeMoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Using the full display width makes the sheet span the screen edge to edge.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); // 设置生效
        //背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //可从外面关闭
        setCanceledOnTouchOutside(true);

        //选择是否是班运货
        binding.radio3.setSelected(TextUtils.equals("1", publishType));
        //选择支持线上还是线下付运费
        if (TextUtils.equals("20", payType)) {
            binding.tv9.setSelected(false);
            binding.tv8.setSelected(true);
        } else {
            binding.tv9.setSelected(true);
            binding.tv8.setSelected(false);
        }
        // Net effect of both blocks: tv8 ends selected when payType is "20" or tradeType is "4",
        // otherwise tv9. For example payType "10" with tradeType "4" first selects tv9, then this
        // branch switches to tv8.
        if (TextUtils.equals("4", tradeType)) {
            binding.tv9.setSelected(false);
            binding.tv8.setSelected(true);
        } else if (!TextUtils.equals("20", payType)) {
            binding.tv9.setSelected(true);
            binding.tv8.setSelected(false);
        }

        // tv9 and tv8 behave as a two-way choice: each handler selects one and clears the other.
        binding.tv9.setOnClickListener(v -> {
            binding.tv9.setSelected(true);
            binding.tv8.setSelected(false);
        });
        binding.tv8.setOnClickListener(v -> {
            binding.tv9.setSelected(false);
            binding.tv8.setSelected(true);
        });

        binding.close.setOnClickListener(v -> dismiss());
        binding.btnSubmit.setOnClickListener(v -> {
            dismiss();
            // The result order is fixed: banyunFree, then "1" or "0" for radio3, then "20" if tv8
            // is selected or "10" otherwise.
            String[] array = {banyunFree, binding.radio3.isSelected() ? "1" : "0", binding.tv8.isSelected() ? "20" : "10"};
            if (lister != null) {
                lister.comfir(array, null);
            }
        });
        // Unlike the other handlers this one reports cancel without dismissing the dialog.
        binding.ll.setOnClickListener(v -> {
            if (lister != null) {
                lister.cancel();
            }
        });
        binding.layout3.setOnClickListener(v -> binding.radio3.setSelected(!binding.radio3.isSelected()));

        getParam();
    }

    private void getParam() {
        HashMap<String, Object> params = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                // Scans the returned parameters for id "16" and stops at the first match; a null
                // or empty list leaves banyunFree and the label untouched.
                if (result.dataList != null && result.dataList.size() > 0) {
                    for (ListBean listBean : result.dataList) {
                        if (TextUtils.equals("16", listBean.id)) {
                            banyunFree = listBean.value;
                            binding.tt1.setText("附加" + listBean.value + "%路费");
                            break;
                        }
                    }
                }
            }
        });
    }

}
