/*
 * Draws a vertical timeline of ListBean entries. Each row shows its date over two lines, with the
 * time part larger and bold, next to its content text. The first row gets highlight colors, the
 * rest are grayed, and the connecting line is hidden on the last row.
 */
package com.dorrivik.freightlogistics.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemGuijiBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class GuijiAdapter extends BaseAdapter<ListBean, ItemGuijiBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemGuijiBinding binding, ListBean bean) {
        // Expects text shaped like "yyyy-MM-dd HH:mm:ss". substring(5,16) gives "MM-dd HH:mm", and
        // the space becomes a line break: "MM-dd\nHH:mm". A shorter date keeps what it has, e.g.
        // "yyyy-MM-dd HH" gives "MM-dd\nHH".
        if (!TextUtils.isEmpty(bean.date)&&bean.date.length()>10) {
            String time = bean.date.substring(5,Math.min(16, bean.date.length())).replace(" ", "\n");
            SpannableStringBuilder ssb = new SpannableStringBuilder(time);
            // For "MM-dd\nHH:mm" (11 characters) the span runs from index 6 to 11, so the last
            // five characters are drawn at 13; the true flag makes that size density-independent
            // pixels.
            ssb.setSpan(new AbsoluteSizeSpan(13, true), ssb.length() - 5, ssb.length(), 0);
            // TypefaceSpan with a Typeface argument exists only from API 28, so older devices get
            // the larger size without bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ssb.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), ssb.length() - 5, ssb.length(), 0);
            }
            binding.text1.setText(ssb);
        }else {
            // Clearing the text keeps a recycled row from showing the date of the entry it held
            // before.
            binding.text1.setText(null);
        }

        binding.text3.setText(bean.content);

        // text2 gets only a color in this method, never text; the first row uses the highlight
        // pair and every other row the gray pair.
        if (position == 0) {
            binding.text2.setTextColor(Color.parseColor("#FE6601"));
            binding.text3.setTextColor(Color.parseColor("#333333"));
        } else {
            binding.text2.setTextColor(Color.parseColor("#999999"));
            binding.text3.setTextColor(Color.parseColor("#999999"));
        }

        // Visibility is set in both branches because a recycled view may have been the last row
        // before.
        if (position == getItemCount() - 1) {
            binding.line.setVisibility(View.INVISIBLE);
        }else {
            binding.line.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGuijiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
