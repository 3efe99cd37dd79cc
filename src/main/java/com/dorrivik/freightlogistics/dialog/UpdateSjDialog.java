/*
 * Shows a centred dialog for changing the driver on an order. The reasons are fetched from the
 * server into a three-column grid as soon as the dialog is constructed. Confirm requires at least
 * one selected reason and joins the selected reasons' `info` values with commas. It then sends
 * them with the order id and the free text to `updSijiOrderById`. Only when that request responds
 * does the dialog close and call `comentLister.comfir(null, null)`.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexBoxSjAdapter;
import com.dorrivik.freightlogistics.databinding.DialogUpdateSjBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换司机
 */
public class UpdateSjDialog extends Dialog {
    private Context context;
    private DialogUpdateSjBinding binding;
    /**
     * Filled by `getGenghInfoList` and read by the confirm handler, so the request's response
     * decides which reasons can be chosen.
     */
    FlexBoxSjAdapter adapter;

    public UpdateSjDialog(Context context, String orderId, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        getWindow().setGravity(Gravity.CENTER);
        binding = DialogUpdateSjBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth() * 4 / 5;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);

        adapter = new FlexBoxSjAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        // Spaces the three columns 10 dp apart.
        binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, BaseUtil.dpToPx(10), true));

        binding.tvComfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the `info` values of selected reasons; selecting reasons whose values are
                // "x" and "y" gives "x,y".
                StringBuilder info = null;
                for (ListBean bean : adapter.getData()) {
                    if (bean.isSelect) {
                        if (info == null) {
                            info = new StringBuilder(bean.info);
                        } else {
                            info.append(",");
                            info.append(bean.info);
                        }
                    }
                }

                // With no reason selected, a toast is shown and no request is sent; the dialog
                // stays open.
                if (info == null) {
                    ToastUtil.toastForShort("请选择原因");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("info1", info.toString());
                // The free text is sent as typed and may be empty, since only the reason selection
                // is checked.
                map.put("info2", binding.contentTv.getText().toString());

                // Dismissing and notifying happen only inside `onResponse`, so the dialog stays
                // open while the request is pending.
                ObservableUtil.addObservable(RetrofitClient.getApiService().updSijiOrderById(
                        ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        // Calls the base `SpotsCallBack` handling first, before the dialog closes
                        // and the listener runs.
                        super.onResponse(resultBean);
                        UpdateSjDialog.this.dismiss();
                        if (comentLister != null) {
                            // Both arguments are null; the caller learns only that the change
                            // request got a response.
                            comentLister.comfir(null, null);
                        }
                    }
                });
            }
        });
        binding.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Called at the end of the constructor, after the adapter exists, so the response always
        // has an adapter to fill.
        getGenghInfoList();
    }

    /**
     * 更换司机原因
     */
    private void getGenghInfoList() {
        // The request sends an empty parameter map.
        Map<String, Object> map = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getGenghInfoList(
                ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(context) {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                // Replaces the grid's items with the returned `dataList`; selection state starts
                // from whatever the response holds.
                adapter.loadData(resultBean.dataList);
            }
        });
    }

}
