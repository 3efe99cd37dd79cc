/*
 * Renders DiaoyBean questions as numbered rows and rebuilds each question's mItems on every bind.
 * When isDt is "1", the row shows btnSubmit1 and mItems holds one preselected blank entry.
 * Otherwise each string in subs becomes an unselected option in a nested FlexBoxDyAdapter laid out
 * by FlexboxLayoutManager. Tapping an option toggles it. Selecting the option titled "其他" (other)
 * shows the edit box and stores that option's index as the box's tag, and the text watcher uses
 * that tag to copy typed text into the option's content. btnSubmit1 reports the question and its
 * position to itemListener.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemFlexboxDyBinding;
import com.dorrivik.freightlogistics.databinding.ItemYcdyBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.DiaoyBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

public class YcdyAdapter extends BaseAdapter<DiaoyBean, ItemYcdyBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemYcdyBinding binding, DiaoyBean item) {
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin = BaseUtil.dpToPx(10);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        // Numbering starts at 1, so position 0 with title "Size" shows "1.Size".
        binding.title.setText((position + 1) + "." + item.title);
        // A recycled row still has the edit box, option tag and text watcher of the question it
        // showed before. They are dropped, so typed text reaches only this question's options.
        binding.edit.removeTextChangedListener((TextWatcher) binding.edit.getTag(R.id.edit));
        binding.edit.setTag(null);
        // The watcher and the index tag are gone before the text is cleared, so this setText(null)
        // writes into no option. The watcher is kept under the R.id.edit key, apart from the plain
        // tag that holds the index.
        binding.edit.setText(null);
        binding.edit.setVisibility(View.GONE);

        if (TextUtils.equals("1", item.isDt)) {
            binding.btnSubmit1.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            binding.text3.setVisibility(View.INVISIBLE);
            // mItems is rebuilt on each bind, so after a rebind it matches subs with nothing
            // selected except the blank preselected entry in this branch.
            item.mItems.clear();
            ListBean mBean=new ListBean();
            mBean.title="";
            mBean.isSelect=true;
            item.mItems.add(mBean);
        } else {
            binding.btnSubmit1.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
            binding.text3.setVisibility(View.VISIBLE);
            // A new nested adapter is created on each bind. Its option taps and the watcher below
            // write to the ListBean entries this nested adapter holds.
            FlexBoxDyAdapter adapter = new FlexBoxDyAdapter();
            adapter.setType(1);
            binding.recycler.setAdapter(adapter);
            binding.recycler.setLayoutManager(new FlexboxLayoutManager(context));

            item.mItems.clear();
            for (String sub : item.subs) {
                ListBean mBean=new ListBean();
                mBean.title=sub;
                mBean.isSelect=false;
                item.mItems.add(mBean);
            }

            adapter.loadData(item.mItems);

            adapter.setItemListener(new onItemListener<ListBean, ItemFlexboxDyBinding>() {
                @Override
                public void onItem(ItemFlexboxDyBinding itemBinding, ListBean lbItem, int position) {
                    // Here position is the option's index in the nested list, not the question's.
                    // With subs ["A", "B", "其他"], selecting "其他" stores 2 as the tag. Any other
                    // tap, including deselecting "其他", hides the box but leaves the tag and the
                    // text in place.
                    itemBinding.text.setSelected(!itemBinding.text.isSelected());
                    lbItem.isSelect=itemBinding.text.isSelected();
                    if (TextUtils.equals("其他",lbItem.title) && lbItem.isSelect){
                        binding.edit.setTag(position);
                        binding.edit.setVisibility(View.VISIBLE);
                    }else {
                        binding.edit.setVisibility(View.GONE);
                    }

                }
            });

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The tag stays null until "其他" is selected in this bind. The cast unboxes the
                    // Integer stored by the tap handler.
                    if (binding.edit.getTag()!=null){
                        int mTag= (int) binding.edit.getTag();
                        adapter.getData().get(mTag).content=binding.edit.getText().toString();
                    }
                }
            };
            binding.edit.addTextChangedListener(watcher);
            binding.edit.setTag(R.id.edit, watcher);
        }

        binding.btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The binding argument is null here, so receivers must rely on item and position
                // only.
                if (itemListener != null){
                    itemListener.onItem(null,item,position);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemYcdyBinding binding = ItemYcdyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
