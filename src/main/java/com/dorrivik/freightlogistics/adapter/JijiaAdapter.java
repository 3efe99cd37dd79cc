/*
 * Renders a price list in a RecyclerView, one item_jijia row per ListBean. The first row is
 * labelled as a starting price covering startGongl kilometres with a flat yuan amount. Every later
 * row is labelled as a per-kilometre price that applies from its own startGongl onward. Row taps
 * are forwarded by position to the listener supplied through setOnItemClickListener, so that
 * listener has to be set before any row is tapped.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.mylibrary.bean.ListBean;

import java.util.List;

public class JijiaAdapter extends RecyclerView.Adapter<JijiaAdapter.MyHolder> {

    private Context context;
    private List<ListBean> list;

    public JijiaAdapter(Context context, List<ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Receives the adapter position of the tapped row; it stays in place until replaced by another
     * call to the setter.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public JijiaAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jijia, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // The listener field is read at click time, so setting it after rows are bound still takes
        // effect; the position used is the one captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnItemClickListener(position);
            }
        });

        // Only position 0 is treated as the base fare. For example, startGongl "3" with price "10"
        // gives the starting-price label for 3 km and "10元", while a row with startGongl "5" and
        // price "2" reads as 2 元 per km from 5 km.
        if (position==0){
            holder.text1.setText(String.format("起步价(%s公里以内，含%s公里)",list.get(position).startGongl,list.get(position).startGongl));
            holder.text2.setText(String.format("%s元",list.get(position).price));
        }else {
            holder.text1.setText(String.format("分段价(%s公里及以上)",list.get(position).startGongl));
            holder.text2.setText(String.format("%s元/公里",list.get(position).price));
        }



    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a failure.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView text1;
        public TextView text2;

        public MyHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
        }
    }

    public interface OnItemClickListener {
        void OnItemClickListener(int position);
    }
}
