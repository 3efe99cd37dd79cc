/*
 * Lets the user pick an option item and a price. It loads items for carType from
 * getCarcatePinSetList and shows them in a three-column grid. A minimum price is derived from the
 * chosen item's score and the response's xiaScore. Selecting an item stores its score in pinScore,
 * recomputes minPrice and writes it into the edit box. Submitting dismisses the dialog, then
 * compares the typed price with minPrice and either toasts the minimum or passes pinScore and the
 * typed text to comfir. retainedAmount and minPrice stay null until the response arrives.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.PinCheAdapter;
import com.dorrivik.freightlogistics.databinding.DialogPincheBinding;
import com.dorrivik.freightlogistics.databinding.ItemPincheBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class PinCheDialog extends Dialog {


    DialogPincheBinding binding;


    //下家剩余金额
    BigDecimal retainedAmount;
    //实际提交价格
    BigDecimal minPrice;

    private Context context;
    /**
     * Score of the chosen item, sent as comfir's first argument; it stays null until the response
     * preselects the first item or the user taps one.
     */
    private String pinScore;


    /**
     * price seeds the edit box. totalPrice must parse as a BigDecimal, since both minimum
     * computations build one from it.
     */
    public PinCheDialog(Context context, String price, String totalPrice, String carType, final ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogPincheBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(view -> dismiss());

        binding.edit.setText(price);

        binding.btnSubmit.setOnClickListener(view -> {
            dismiss();
            if (comentLister != null) {
                // An empty box reports nothing.
                if (TextUtils.isEmpty(binding.edit.getText())) {
                    ToastUtil.toastForShort("请输入价格");
                    return;
                }

                // Before the response there is no minimum, so submitting only dismisses the
                // dialog.
                if (minPrice == null) return;

                //输入框的价格
                BigDecimal inputPrice = new BigDecimal(binding.edit.getText().toString());

                // Example: with minPrice 100.00, an input of 99.5 shows the minimum in a toast,
                // while 100 reaches the listener.
                if (inputPrice.compareTo(minPrice) < 0) {
                    ToastUtil.toastForShort("当前选项最低价格为：￥" + minPrice.toString());
                } else {
                    comentLister.comfir(pinScore, binding.edit.getText().toString());

                }

            }
        });

        PinCheAdapter adapter = new PinCheAdapter();
        // Position 0 is marked up front, matching the response handler's default of taking the
        // first item's score.
        adapter.setSelectPos(0);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        // The decoration is added only when none exists, so the 12dp spacing is never applied
        // twice.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, BaseUtil.dpToPx(12.0F), true));
        }


        adapter.setItemListener(new BaseAdapter.onItemListener<ListBean, ItemPincheBinding>() {
            @Override
            public void onItem(ItemPincheBinding viewBinding, ListBean item, int pos) {
                pinScore = item.score;
                // Minimum = totalPrice × score / 100 − retainedAmount, rounded half-up to 2 places.
                // Example: totalPrice 200, score 60, xiaScore 10 gives 120 − 20 = 100.00. Items
                // exist only after the response, so retainedAmount is already set.
                minPrice = new BigDecimal(totalPrice).multiply(new BigDecimal(item.score)).divide(new BigDecimal(100)).subtract(retainedAmount).setScale(2, RoundingMode.HALF_UP);
                // Writing minPrice replaces whatever the user typed, so choosing an item resets
                // the box to that item's minimum.
                binding.edit.setText(minPrice.toString());
            }
        });

        //拼车配置
        Map<String, Object> map = new HashMap<>();
        // The request body carries only carCate1.
        map.put("carCate1", carType);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCarcatePinSetList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                // Items are loaded before retainedAmount is set, but both happen in this one
                // callback, so no tap can be handled in between.
                adapter.loadData(resultBean.dataList);

                //计算下家留存金额
                retainedAmount = new BigDecimal(totalPrice).multiply(new BigDecimal(resultBean.xiaScore)).divide(new BigDecimal(100));

                //提交额度
                if (resultBean.dataList.size() > 0) {
                    // With a non-empty list, the first item's score becomes the default so
                    // submitting works without a tap; the edit box keeps the passed price rather
                    // than this minimum. With an empty list, minPrice stays null.
                    pinScore = resultBean.dataList.get(0).score;
                    minPrice = new BigDecimal(totalPrice).multiply(new BigDecimal(resultBean.dataList.get(0).score)).divide(new BigDecimal(100)).subtract(retainedAmount).setScale(2, RoundingMode.HALF_UP);
                }

            }
        });


    }
}
