/*
 * Binds each route ListBean to a row that shows its name, its stops and edit, order and delete
 * actions. The stops come from item.subs, and each one is inflated into its own view in layout_2
 * with an icon chosen by its type. Edit starts EditRoutesActivity with the route id, and order
 * starts OrderSubmitActivity with the whole bean. Delete asks for confirmation, sends the id to
 * delCustCommonAddById and then drops the row from the adapter's data. All three handlers capture
 * the bound item, not a position.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemRoutesBinding;
import com.dorrivik.freightlogistics.databinding.LayoutTjingBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.ui.home.EditRoutesActivity;
import com.dorrivik.freightlogistics.ui.home.OrderSubmitActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

public class RoutesAdapter extends BaseAdapter<ListBean, ItemRoutesBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemRoutesBinding binding, ListBean item) {
        // Only the first row gets a 10dp top gap. Other positions set it back to 0, because a
        // recycled holder that once showed row 0 would otherwise keep the gap.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin = BaseUtil.dpToPx(10);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        binding.name.setText(item.name);

        // Stop views left from the holder's previous route are cleared first, or each rebind would
        // append to them. item.subs must be non-null for the loop below.
        binding.layout_2.removeAllViews();
        for (ListBean subsBean : item.subs) {
            addTjView(context, binding,subsBean);
        }

        binding.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditRoutesActivity.class);
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap for which BaseUtil.isFastDoubleClick() returns true is dropped before any
                // screen starts.
                if (BaseUtil.isFastDoubleClick()){
                    return;
                }
                Intent intent = new Intent(context, OrderSubmitActivity.class);
                // The whole ListBean goes in as an extra, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("bean", item);
                context.startActivity(intent);
            }
        });


        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt asks whether to delete the current route and offers cancel and
                // confirm labels. The request is built only inside the comfir callback passed to
                // the dialog.
                NormalDialog normalDialog = new NormalDialog(context, "确定删除当前路线吗？", null, "取消", "确定", new ComentLister() {
                    @Override
                    public void comfir(Object bean, String content) {
                        // The body holds only the route id, which ObservableUtil.getRequestBody
                        // turns into the request body.
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", item.id);
                        ObservableUtil.addObservable(RetrofitClient.getApiService()
                                        .delCustCommonAddById(ObservableUtil.getRequestBody(params)),
                                new SpotsCallBack<String>(context){
                                    @Override
                                    public void onResponse(ResultBean<String> resultBean) {
                                        // The SpotsCallBack handling runs first, then the local
                                        // removal.
                                        super.onResponse(resultBean);
                                        // The row leaves the local list only once the delete call
                                        // returns a response, from where the route stands now.
                                        int at = getData().indexOf(item);
                                        getData().remove(at);
                                        notifyItemRemoved(at);
                                    }
                                });
                    }
                });
                normalDialog.show();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRoutesBinding binding = ItemRoutesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    /**
     * Inflates one stop view, appends it to layout_2 after the earlier ones and fills it with
     * sprovinces and saddress. Types "1", "2" and "3" pick different icons, and "2" also hides
     * image2. Any other type, null included, leaves the image set in the layout.
     */
    private void addTjView(Context context, ItemRoutesBinding binding, ListBean item) {

        LayoutTjingBinding tjBinding = LayoutTjingBinding.inflate(LayoutInflater.from(context));
        binding.layout_2.addView(tjBinding.getRoot());
        SpannableStringBuilder ss = new SpannableStringBuilder(item.sprovinces);
        tjBinding.text1.setText(ss);
        tjBinding.text2.setText(item.saddress);
        if (TextUtils.equals("1", item.type)) {
            tjBinding.image.setImageResource(R.mipmap.h_1);
        } else if (TextUtils.equals("2", item.type)) {
            tjBinding.image.setImageResource(R.mipmap.h_4);
            tjBinding.image2.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", item.type)) {
            tjBinding.image.setImageResource(R.mipmap.h_3);
        }

    }
}
