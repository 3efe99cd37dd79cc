/*
 * Builds a bottom sheet with two flexbox chip lists for filtering orders: five invoice-status
 * options and three payer-role options. Each list begins with a catch-all entry whose id is empty.
 * The incoming statusList and payRoleList preselect the chips whose ids they contain, or the
 * catch-all when they are empty. Taps change isSelect on the beans in each adapter's data. The
 * confirm button reads those flags back into a list of status ids and a comma-joined payer-role
 * string, and passes both to comentLister.comfir.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexBoxDyAdapter;
import com.dorrivik.freightlogistics.databinding.DialogFilterOrderBinding;
import com.dorrivik.freightlogistics.databinding.ItemFlexboxDyBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

import java.util.ArrayList;

public class OrderFilterDialog extends Dialog {


    DialogFilterOrderBinding binding;

    private Context context;

    /**
     * statusList and payRoleList must be non-null because their sizes are read; they carry
     * previously chosen ids such as "1" or "3".
     */
    public OrderFilterDialog(Context context, ArrayList<String> statusList, ArrayList<String> payRoleList, final ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogFilterOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        //处理第一个recycler
        FlexBoxDyAdapter adapter = new FlexBoxDyAdapter();
        adapter.setType(1);
        binding.recycler1.setAdapter(adapter);
        binding.recycler1.setLayoutManager(new FlexboxLayoutManager(context));
        // Clearing first means the list ends up holding exactly the five beans added below, even
        // if the adapter started with data.
        adapter.getData().clear();
        // The position i decides each bean: 0 is the catch-all with an empty id, and 1 to 4 get
        // ids "1" to "4". Each of those is selected when its id appears in statusList. Example:
        // statusList ["2","4"] selects positions 2 and 4 and leaves position 0 unselected.
        for (int i = 0; i < 5; i++) {
            ListBean bean = new ListBean();
            if (i == 0) {
                bean.id = "";
                bean.title = "全部";
                // The catch-all starts selected only when nothing was chosen before.
                bean.isSelect = statusList.size() == 0;
            } else if (i == 1) {
                bean.id = "1";
                bean.title = "可开票";
                bean.isSelect = false;
                for (String s : statusList) {
                    if (TextUtils.equals(s, bean.id)) {
                        bean.isSelect = true;
                        break;
                    }
                }
            } else if (i == 2) {
                bean.id = "2";
                bean.title = "不可开票";
                bean.isSelect = false;
                for (String s : statusList) {
                    if (TextUtils.equals(s, bean.id)) {
                        bean.isSelect = true;
                        break;
                    }
                }
            } else if (i == 3) {
                bean.id = "3";
                bean.title = "开票中";
                bean.isSelect = false;
                for (String s : statusList) {
                    if (TextUtils.equals(s, bean.id)) {
                        bean.isSelect = true;
                        break;
                    }
                }
            } else if (i == 4) {
                bean.id = "4";
                bean.title = "已开票";
                bean.isSelect = false;
                for (String s : statusList) {
                    if (TextUtils.equals(s, bean.id)) {
                        bean.isSelect = true;
                        break;
                    }
                }
            }
            adapter.getData().add(bean);
        }
        // A single refresh is needed here because the beans were added straight into getData() and
        // not through an adapter method.
        adapter.notifyDataSetChanged();

        //支付角色
        FlexBoxDyAdapter adapter2 = new FlexBoxDyAdapter();
        adapter2.setType(1);
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new FlexboxLayoutManager(context));
        adapter2.getData().clear();
        // Same scheme with three entries: position 0 is the catch-all, and ids "1" and "2" are
        // matched against payRoleList.
        for (int i = 0; i < 3; i++) {
            ListBean bean = new ListBean();
            if (i == 0) {
                bean.id = "";
                bean.title = "全部";
                bean.isSelect = payRoleList.size() == 0;
            } else if (i == 1) {
                bean.id = "1";
                bean.title = "我付";
                bean.isSelect = false;
                for (String s : payRoleList) {
                    if (TextUtils.equals(s, bean.id)) {
                        bean.isSelect = true;
                        break;
                    }
                }
            } else if (i == 2) {
                bean.id = "2";
                bean.title = "其他人付";
                bean.isSelect = false;
                for (String s : payRoleList) {
                    if (TextUtils.equals(s, bean.id)) {
                        bean.isSelect = true;
                        break;
                    }
                }
            }
            adapter2.getData().add(bean);
        }
        adapter2.notifyDataSetChanged();


        //关闭
        binding.close.setOnClickListener(view -> dismiss());

        //确认
        binding.tvComfir.setOnClickListener(view -> {
            // The beans still live in the adapters after dismiss, so the selections read below are
            // unaffected by closing first.
            dismiss();
            if (comentLister != null) {
                //状态
                ArrayList<String> selectStatis = new ArrayList<>();
                // The empty-id test skips the catch-all, so choosing it produces an empty status
                // list.
                for (ListBean listBean : adapter.getData()) {
                    if (listBean.isSelect && !TextUtils.isEmpty(listBean.id)) {
                        selectStatis.add(listBean.id);
                    }
                }

                //支付角色
                StringBuilder payRole = new StringBuilder();
                // Builds a comma-separated id string: the first id is appended bare and later ones
                // get a leading comma. Example: both payer ids selected gives "1,2"; only the
                // catch-all gives "".
                for (ListBean listBean : adapter2.getData()) {
                    if (listBean.isSelect && !TextUtils.isEmpty(listBean.id)) {
                        if (TextUtils.isEmpty(payRole.toString())) {
                            payRole.append(listBean.id);
                        } else {
                            payRole.append(",");
                            payRole.append(listBean.id);
                        }
                    }
                }
                // Status ids go as a list in the first argument and payer roles as one string in
                // the second.
                comentLister.comfir(selectStatis, payRole.toString());
            }
        });

        //取消
        binding.tvCancle.setOnClickListener(view -> {
            dismiss();
        });


        // Tapping the catch-all selects it and clears every other chip. Tapping any other chip
        // clears the catch-all and sets that chip, but never unsets it, so it stays selected until
        // the catch-all is tapped.
        adapter.setItemListener(new BaseAdapter.onItemListener<ListBean, ItemFlexboxDyBinding>() {
            @Override
            public void onItem(ItemFlexboxDyBinding viewBinding, ListBean item, int pos) {
                // 第一个点击全部 就不可选其他的
                if (pos == 0) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (i == 0) {
                            adapter.getData().get(i).isSelect = true;
                        } else {
                            adapter.getData().get(i).isSelect = false;
                        }
                    }
                } else {
                    // Example: with only position 0 selected, tapping 3 leaves 3 selected; tapping
                    // 1 next leaves both 1 and 3 selected.
                    adapter.getData().get(0).isSelect = false;
                    adapter.getData().get(pos).isSelect = true;
                }
                // The whole list is refreshed because position 0 and the tapped chip can change at
                // once.
                adapter.notifyDataSetChanged();
            }
        });

        // Same exclusive-catch-all rules for the payer-role list.
        adapter2.setItemListener(new BaseAdapter.onItemListener<ListBean, ItemFlexboxDyBinding>() {
            @Override
            public void onItem(ItemFlexboxDyBinding viewBinding, ListBean item, int pos) {
                // 第一个点击全部 就不可选其他的
                if (pos == 0) {
                    for (int i = 0; i < adapter2.getItemCount(); i++) {
                        if (i == 0) {
                            adapter2.getData().get(i).isSelect = true;
                        } else {
                            adapter2.getData().get(i).isSelect = false;
                        }
                    }
                } else {
                    adapter2.getData().get(0).isSelect = false;
                    adapter2.getData().get(pos).isSelect = true;
                }
                adapter2.notifyDataSetChanged();
            }
        });
    }
}
