/*
 * Vehicle-use survey screen that loads questions, collects answers and submits them. getList fills
 * YcdyAdapter with DiaoyBean questions, and answers live on each question's mItems as selection
 * flags and text. For address questions the adapter's callback arrives with a null binding; the
 * screen records the position, opens LocationActivity, and onActivityResult writes the chosen
 * address into that question's first item and its visible row. Submit turns every question into a
 * ListBean answer, stops at the first unanswered one, posts the list, then opens SubmitActivity
 * and closes.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.YcdyAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityYcdyBinding;
import com.dorrivik.freightlogistics.ui.LocationActivity;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.DiaoyBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.SelectAddressBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YcdyActivity extends BaseActivity<ActivityYcdyBinding> {

    private YcdyAdapter adapter;
    /**
     * Index of the question waiting for an address; written before startActivityForResult and read
     * in onActivityResult.
     */
    private int curPos;

    @Override
    protected ActivityYcdyBinding getBinding() {
        return ActivityYcdyBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("用车调研");
        adapter = new YcdyAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int pos) {
                // A null itemBinding is the adapter's request to pick an address. curPos remembers
                // which question receives it when the result returns.
                if (null == itemBinding) {
                    curPos = pos;
                    Intent intent = new Intent(mContext, LocationActivity.class);
                    // Request code 0 here is the code onActivityResult checks for.
                    intent.putExtra("type",2);
                    startActivityForResult(intent,0);
                }
            }
        });
        binding.submit.setOnClickListener(v -> {
            ArrayList<ListBean> list = new ArrayList<>();
            // One ListBean per question, in adapter order, carrying the question id and a joined
            // answer string.
            for (DiaoyBean diaoyBean : adapter.getData()) {
                ListBean listBean = new ListBean();
                listBean.timuId = diaoyBean.id;
                if (diaoyBean.mItems != null && diaoyBean.mItems.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (ListBean item : diaoyBean.mItems) {
                        if (item.isSelect) {
                            if (sb.length() > 0) {
                                sb.append("|");
                            }
                            // An item titled "其他" contributes its typed content instead of its
                            // title; for example, selected items "A" and "其他" with content "X"
                            // give "A|X".
                            if (TextUtils.equals("其他", item.title)) {
                                sb.append(item.content);
                            } else {
                                sb.append(item.title);
                            }
                        }
                    }
                    listBean.content = sb.toString();
                }
                // A question with no items or nothing selected leaves content null or empty, and
                // the first such question aborts the whole submission with a toast naming it.
                if (TextUtils.isEmpty(listBean.content)) {
                    ToastUtil.toastForShort("请作答" + diaoyBean.title);
                    return;
                }
                list.add(listBean);
            }
            Map<String, Object> map = new HashMap<>();
            // The answers are sent as the list under "tims"; the screen moves on only if the
            // request succeeds.
            map.put("tims", list);
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveDiaoy(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);
                    Intent intent=new Intent(mContext, SubmitActivity.class);
                    // Type 2 is passed to SubmitActivity, and this screen is finished so back does
                    // not return to the survey.
                    intent.putExtra("type",2);
                    startActivity(intent);
                    finish();
                }
            });
        });
    }

    @Override
    protected void getList() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getDiaoyTimuList(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<DiaoyBean>(mContext) {

                    @Override
                    public void onResponse(ResultBean<DiaoyBean> result) {
                        super.onResponse(result);
                        // The questions come from dataList rather than result.
                        adapter.loadData(result.dataList);

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 carries an address; any other result leaves the answer unchanged.
        if (requestCode == 0 && resultCode == 1) {
            SelectAddressBean addressBean = (SelectAddressBean) data.getSerializableExtra("address");
            // The address becomes the first item's title and is marked selected, so submit joins
            // it as this question's answer.
            adapter.getData().get(curPos).mItems.get(0).title=addressBean.address;
            adapter.getData().get(curPos).mItems.get(0).isSelect = true;
            // findViewByPosition returns null for rows scrolled off screen; then only the data
            // changes and no view is updated here.
            View view = binding.recycler.getLayoutManager().findViewByPosition(curPos);
            if (view != null) {
                TextView tvContent = view.findViewById(R.id.tvAddress);
                tvContent.setText(addressBean.address);
            }

        }

    }
}
