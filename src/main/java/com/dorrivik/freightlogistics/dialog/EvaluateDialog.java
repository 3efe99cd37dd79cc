/*
 * Bottom-sheet rating dialog for an order. On creation it requests two tag lists from the server
 * through getOrderPingTitle. The star rating then picks which list the adapter shows: cplist for 3
 * stars or fewer, hplist above that. Submit joins the selected tags and sends them with the order
 * id, free text and score; on a response the dialog closes and the listener gets comfir(null,
 * null). A second action button changes its wording with the rating and is hidden when isBlack or
 * isCang is "1".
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

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexBoxDyAdapter;
import com.dorrivik.freightlogistics.databinding.DialogEvaluateBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EvaluateDialog extends Dialog {

    private Context context;
    DialogEvaluateBinding binding;
    private FlexBoxDyAdapter adapter;
    /**
     * Tags for ratings of 3 or below, filled by getOrderPingTitle. The adapter shows either this
     * list or hplist.
     */
    private ArrayList<ListBean> cplist = new ArrayList<>();
    /**
     * Tags for ratings above 3. This is the list loaded into the adapter once the tags arrive.
     */
    private ArrayList<ListBean> hplist = new ArrayList<>();


    public EvaluateDialog(Context context, String orderId, String isCang,String isBlack, ComentLister lister) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogEvaluateBinding.inflate(getLayoutInflater());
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

        adapter = new FlexBoxDyAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(context));

        //评分
        binding.ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
                // The threshold is inclusive: 3.0 gives the first wording and cplist, while 3.5
                // gives the second wording and hplist.
                if (rating <= 3) {//低评价
                    binding.text1.setText("拉黑司机，不再找他拉货");
                    binding.text.setText("确定");
                    adapter.loadData(cplist);
                    // When isBlack equals "1", the action button and its caption are hidden,
                    // leaving only the tags, the text field and submit.
                    if (TextUtils.equals("1",isBlack)){
                        binding.text.setVisibility(View.GONE);
                        binding.text1.setVisibility(View.GONE);
                        binding.line.setVisibility(View.INVISIBLE);
                    }else {
                        binding.text.setVisibility(View.VISIBLE);
                        binding.text1.setVisibility(View.VISIBLE);
                        binding.line.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.text1.setText("收藏司机，下次拉货方便 找到他");
                    binding.text.setText("收藏司机");
                    adapter.loadData(hplist);
                    if (TextUtils.equals("1",isCang)){
                        binding.text.setVisibility(View.GONE);
                        binding.text1.setVisibility(View.GONE);
                        binding.line.setVisibility(View.GONE);
                    }else {
                        binding.text.setVisibility(View.VISIBLE);
                        binding.text1.setVisibility(View.VISIBLE);
                        binding.line.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        binding.close.setOnClickListener(v -> {
            dismiss();
        });

        binding.btnSubmit.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            // At least one shown tag must be selected; otherwise the choose-reason toast is shown.
            if (adapter.getData().size() > 0) {
                // Selected titles are joined with "|". For example, tags A, B and C with A and C
                // selected give "A|C".
                StringBuilder content = new StringBuilder();
                for (ListBean bean : adapter.getData()) {
                    if (bean.isSelect) {
                        if (content.length() > 0) {
                            content.append("|");
                        }
                        content.append(bean.title);
                    }
                }
                if (content.length() == 0) {
                    ToastUtil.toastForShort("请选择原因");
                    return;
                }
                map.put("content", content.toString());
            } else {
                ToastUtil.toastForShort("请选择原因");
                return;
            }

            map.put("orderId", orderId);
            map.put("info", binding.edit.getText().toString());
            // score is put as the float the bar returns, e.g. 4.0, unlike the string values of the
            // other fields.
            map.put("score", binding.ratingBar.getRating());
            map.put("isNi", "1");

            // The dialog is dismissed inside onResponse rather than before the call, so it stays
            // open until a response arrives.
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveEvaluateSiji(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    EvaluateDialog.this.dismiss();
                    if (lister != null) {
                        lister.comfir(null, null);
                    }
                }
            });
        });

        binding.text.setOnClickListener(v -> {
            dismiss();
            if (lister != null) {
                // The first argument tells the caller which action was offered: true when the
                // rating is 3 or below, false otherwise. The string is always "1". No request is
                // sent from here.
                lister.comfir(binding.ratingBar.getRating() <= 3, "1");
            }
        });
        getOrderPingTitle();
    }

    /***
     * 评价标签
     */
    private void getOrderPingTitle() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderPingTitle(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);

                // Both lists are cleared before refilling, so a repeated load does not append
                // duplicates. Ids are positions within each list, so the third tag gets id "2".
                cplist.clear();
                hplist.clear();
                // A null list from the server leaves that list empty, and submitting while the
                // shown list is empty gives the choose-reason toast.
                if (bean.cplist != null) {
                    for (int i = 0; i < bean.cplist.size(); i++) {
                        ListBean bean1 = new ListBean();
                        bean1.id = i + "";
                        bean1.title = bean.cplist.get(i);
                        bean1.isSelect = false;
                        cplist.add(bean1);
                    }
                }
                if (bean.hplist != null) {
                    for (int i = 0; i < bean.hplist.size(); i++) {
                        ListBean bean1 = new ListBean();
                        bean1.id = i + "";
                        bean1.title = bean.hplist.get(i);
                        bean1.isSelect = false;
                        hplist.add(bean1);
                    }
                }

                // hplist is loaded whatever rating the bar already holds; only a later rating
                // change switches to cplist.
                adapter.loadData(hplist);
            }
        });
    }

}
