/*
 * Binds address rows with name and phone, region text and detailed address. The inherited type
 * flag decides whether rows are interactive. Outside type 2, the edit button either asks for
 * location access through an event or opens the address editor with the bean. A row tap goes to
 * the inherited item listener.
 */
package com.dorrivik.freightlogistics.adapter;

import android.Manifest;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.PermissionUtil;
import com.dorrivik.freightlogistics.databinding.ItemAddressBinding;
import com.dorrivik.freightlogistics.ui.mine.AddAdd2Activity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

import org.greenrobot.eventbus.EventBus;

public class AddressAdapter extends BaseAdapter<ListBean, ItemAddressBinding> {

    @Override
    protected void onBindViewHolder(int i, ItemAddressBinding binding, ListBean bean) {
        // The root's layout params can be RecyclerView or FrameLayout params, so the class is
        // checked before casting. Only row 0 gets the 10dp top margin, and other positions are not
        // reset here.
        if (i == 0) {
            if(binding.getRoot().getLayoutParams() instanceof RecyclerView.LayoutParams){
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
                layoutParams.topMargin = BaseUtil.dpToPx(10);
            }else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.getRoot().getLayoutParams();
                layoutParams.topMargin = BaseUtil.dpToPx(10);
            }
        }
        binding.title.setText(bean.name+"  "+bean.phone);
        SpannableStringBuilder span = new SpannableStringBuilder(bean.sprovinces);
        binding.tvAddress.setText(span);
        binding.tvAddress2.setText(bean.saddress);

        // In type 2 the edit button is hidden and no click listeners are attached in this bind.
        if(type==2){
            binding.tvEditor.setVisibility(View.GONE);
        }else {
            binding.tvEditor.setOnClickListener(v -> {
                // Both coarse and fine location must be granted to open the editor. Otherwise a
                // RefreshEvent with code -100 and id "1" is posted, and whatever subscribes
                // decides how to get permission.
                if (!PermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    RefreshEvent refreshEvent = new RefreshEvent(-100);
                    refreshEvent.id = "1";
                    EventBus.getDefault().post(refreshEvent);
                } else {
                    Intent intent = new Intent(context, AddAdd2Activity.class);
                    // Passes the whole bean so the editor screen receives the address being
                    // edited.
                    intent.putExtra("bean", bean);
                    context.startActivity(intent);
                }
            });
            // The tap is forwarded with the binding, bean and position only when a listener has
            // been set.
            binding.getRoot().setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onItem(binding,bean,i);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAddressBinding binding = ItemAddressBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
