/*
 * Shows a centred declaration dialog listing four fixed fee options in a three-column grid, backed
 * by `FlexAdapter`. An option is preselected when the incoming `info` string contains its 1-based
 * code digit. On confirm, a non-empty `contentTv` is required. The 1-based positions of the
 * currently selected items are joined with commas and passed with the text to
 * `comentLister.comfir`. The order in which the options are added fixes which code each fee uses.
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

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexAdapter;
import com.dorrivik.freightlogistics.databinding.DialogShenbaoBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.ArrayList;

/**
 * 申报弹框
 */
public class ShenbaoDialog extends Dialog {
    private Context context;
    private DialogShenbaoBinding binding;
    private FlexAdapter adapter;

    /**
     * `info` carries previous codes; for example "1,3" preselects the first and third options. A
     * substring check means "13" selects the same two.
     */
    public ShenbaoDialog(Context context, String info, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        getWindow().setGravity(Gravity.CENTER);
        binding = DialogShenbaoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth() * 4 / 5;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);

        adapter = new FlexAdapter();
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        binding.recycler.setAdapter(adapter);

        ArrayList<ListBean> dataList = new ArrayList<>();
        // A null or empty `info` is replaced by "a", which contains no code digit, so `contains`
        // cannot throw and nothing starts selected.
        if (TextUtils.isEmpty(info)) {
            info = "a";
        }
        // The four blocks add items in fixed order, so their list positions 0..3 become codes 1..4
        // when confirming.
        if (info.contains("1")) {
            ListBean bean1 = new ListBean();
            bean1.title = "高速费";
            bean1.isSelect = true;
            dataList.add(bean1);
        } else {
            ListBean bean1 = new ListBean();
            bean1.title = "高速费";
            bean1.isSelect = false;
            dataList.add(bean1);
        }
        if (info.contains("2")) {
            ListBean bean1 = new ListBean();
            bean1.title = "停车费";
            bean1.isSelect = true;
            dataList.add(bean1);
        } else {
            ListBean bean1 = new ListBean();
            bean1.title = "停车费";
            bean1.isSelect = false;
            dataList.add(bean1);
        }
        if (info.contains("3")) {
            ListBean bean1 = new ListBean();
            bean1.title = "搬运费";
            bean1.isSelect = true;
            dataList.add(bean1);
        } else {
            ListBean bean1 = new ListBean();
            bean1.title = "搬运费";
            bean1.isSelect = false;
            dataList.add(bean1);
        }
        if (info.contains("4")) {
            ListBean bean1 = new ListBean();
            bean1.title = "其他";
            bean1.isSelect = true;
            dataList.add(bean1);
        } else {
            ListBean bean1 = new ListBean();
            bean1.title = "其他";
            bean1.isSelect = false;
            dataList.add(bean1);
        }


        // Hands the four items to the adapter, whose data the confirm handler reads back later,
        // including any selection changes made in the grid.
        adapter.loadData(dataList);

        binding.tvComfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and returns early, so the dialog stays open and no
                // callback fires.
                if (TextUtils.isEmpty(binding.contentTv.getText())) {
                    ToastUtil.toastForShort("请输入");
                    return;
                }
                dismiss();

                // This local shadows the constructor's `info` and stays null until the first
                // selected item is found.
                StringBuilder info = null;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelect) {
                        // The comma goes before every item except the first. With positions 0 and
                        // 3 selected, the loop produces "1,4".
                        if (info == null) {
                            info = new StringBuilder();
                        } else {
                            info.append(",");
                        }
                        info.append("" + (i + 1));
                    }
                }

                // A null listener is allowed; with no option selected the codes argument is ""
                // rather than null.
                if (comentLister != null) {
                    comentLister.comfir(info == null ? "" : info.toString(), binding.contentTv.getText().toString());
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
