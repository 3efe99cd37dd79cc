/*
 * Lets the user pick drivers for a dispatch and returns their ids to the calling screen. The
 * incoming "sijiId" list seeds selectList, and each page loaded through getList is marked against
 * it in callBack before it reaches the adapter. Item taps and the select-all box both edit
 * selectList and the items' isSelect flags, and the isChange flag keeps each from undoing the
 * other. Submit hands selectList back with result code 100.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.adapter.SjAdapter;
import com.dorrivik.freightlogistics.databinding.ActivitySelectItemBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
派车选择司机
 */
public class SelectItemActivity  extends BaseActivity<ActivitySelectItemBinding> {
    /**
     * Mode from the "type" extra; setup and loading act only when it is 1, and it defaults to 0
     * when absent.
     */
    private int type;
    private SpotsCallBack callBack;
    private BaseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Ids of the chosen drivers, kept without duplicates when added through item taps; this is the
     * list handed back on submit.
     */
    ArrayList<String> selectList = null;
    @Override
    protected ActivitySelectItemBinding getBinding() {
        return ActivitySelectItemBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        // Ids already chosen on an earlier visit, so reopening the screen keeps them ticked.
        selectList = getIntent().getStringArrayListExtra("sijiId");
        if (selectList==null){
            selectList = new ArrayList<>();
        }
        callBack = new SpotsCallBack<ListBean>(binding.layout_2.refreshLayout){
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                totalPage = response.totalPage;
                // Marks each loaded driver whose id is already in selectList, so ticks survive
                // paging and reopening; e.g. selectList ["7"] ticks only the item with id "7".
                if (selectList!=null&&selectList.size()>0){
                    for (ListBean listBean:response.dataList) {
                        for (String s:selectList){
                            if (TextUtils.equals(s,listBean.id)){
                                listBean.isSelect = true;
                                break;
                            }
                        }
                    }
                }
                // The first page replaces the adapter's data, while later pages are appended.
                if (pageNo==1){
                    adapter.loadData(response.dataList);

                }else{
                    adapter.addData(response.dataList);
                }
            }
        };

        if(type == 1){
            baseBinding.title.setText("发给指定司机");
            adapter = new SjAdapter();
            ((SjAdapter)adapter).setType(1);
            layoutManager = new LinearLayoutManager(mContext);
        }

        binding.layout_2.recycler.setAdapter(adapter);
        binding.layout_2.recycler.setLayoutManager(layoutManager);

        // refresh is handed the same refresh layout the callback was built with.
        refresh(binding.layout_2.refreshLayout);

        // Loads the first page as soon as the list is wired up.
        getList();

    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(v -> {
                    // Submitting with nothing chosen shows a toast and keeps the screen open.
                    if (selectList!=null&&selectList.size()>0){
                        Intent intent = new Intent();
                        intent.putExtra("sijiId",selectList);
                        intent.putExtra("sijiId",selectList);
                        setResult(100,intent);
                        finish();
                    }else{
                        ToastUtil.toastForShort("请选择");
                    }
                });
        // Syncs one tapped row into selectList and decides whether the select-all box should
        // change state without rebuilding the list.
        adapter.setCheckListener(new BaseAdapter.onCheckListener() {
            @Override
            public void onItem(int position, boolean checked) {
                    ((ListBean)adapter.getData().get(position)).isSelect = checked;
                    if (checked){
                        if (selectList.indexOf(((ListBean)adapter.getData().get(position)).id)==-1){
                            selectList.add(((ListBean)adapter.getData().get(position)).id);
                        }

                        // Once the count of chosen ids reaches the adapter's item count, the box
                        // is ticked with isChange false; e.g. 3 rows with 2 chosen, ticking the
                        // third gives 3 == 3.
                        if (selectList.size()==adapter.getItemCount()){
                            isChange = false;
                            binding.ckb.setChecked(true);
                        }else{
                            isChange = true;
                        }
                    }else{
                        // Unticking one row clears the box with isChange false, so only this id is
                        // removed instead of every selection being wiped.
                        isChange = false;
                        selectList.remove(((ListBean)adapter.getData().get(position)).id);
                        binding.ckb.setChecked(false);
                    }
                    // The box's listener does not fire when its state is unchanged, so isChange is
                    // set back here for the next tap on it.
                    isChange = true;

            }
        });

        binding.ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking the box with nothing chosen always rebuilds, whatever isChange holds.
                if (isChecked&&selectList.size()==0){
                    isChange = true;
                }
                if (isChange){
                    // Rebuild from the loaded rows only: ticking selects every loaded driver and
                    // adds its id, unticking clears all flags and leaves selectList empty.
                    selectList.clear();
                    for ( ListBean sijiListBean:( ArrayList<ListBean>)adapter.getData()) {
                        sijiListBean.isSelect = isChecked;
                        if (isChecked){
                            selectList.add(sijiListBean.id);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                isChange = true;
            }
        });



    }

    /**
     * True when a change of the select-all box should rebuild the whole selection; item taps set
     * it false just before changing the box themselves.
     */
    private boolean isChange = true;


    @Override
    protected void getList(){
        Map<String, Object> paramsMap = new HashMap<>();
        // Only the page number is sent; callBack's totalPage and pageNo decide between replacing
        // and appending.
        paramsMap.put("pageNo", pageNo);

        if (type==1){
            ObservableUtil.addObservable(RetrofitClient.getApiService().findMyCangSijiList(ObservableUtil.getRequestBody(
                    paramsMap)), callBack);

        }
    }

}
