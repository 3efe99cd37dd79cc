package com.dorrivik.mylibrary.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row binding type. Subclasses inflate the row in onCreateViewHolder
 * (returning a BaseViewHolder) and fill it in onBindViewHolder(position, binding, item). A row tap
 * goes to itemListener unless the subclass sets its own click listener on the row.
 */
public abstract class BaseAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The RecyclerView's context, set when the adapter is attached.
     */
    protected Context context;
    protected ArrayList<T> data = new ArrayList<>();
    /**
     * Free for the subclass to pick a display mode.
     */
    protected int type;
    /**
     * The chosen row, -1 for none.
     */
    protected int selectPos = -1;
    protected onItemListener<T, VB> itemListener;
    protected onCheckListener checkListener;

    public interface onItemListener<T, VB> {
        void onItem(VB binding, T item, int position);
    }

    public interface onCheckListener {
        void onItem(int position, boolean isCheck);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public VB binding;

        public BaseViewHolder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    protected abstract void onBindViewHolder(int position, VB binding, T item);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VB binding = ((BaseViewHolder) holder).binding;
        T item = getItem(position);
        binding.getRoot().setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItem(binding, item, position);
            }
        });
        onBindViewHolder(position, binding, item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * null for a position past the data (e.g. an extra row a subclass counts).
     */
    protected T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Replaces the data; null empties the list.
     */
    public void loadData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page.
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setItemListener(onItemListener<T, VB> itemListener) {
        this.itemListener = itemListener;
    }

    public void setCheckListener(onCheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
