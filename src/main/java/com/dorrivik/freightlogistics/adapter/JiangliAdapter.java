/*
 * Renders reward rows in two modes picked by the inherited type field. With type 1 each row is a
 * coupon: bean.type decides how the name line and price are built with mixed text sizes, and
 * bean.status decides the status label and the extra image passed with couponImg. With type 2 each
 * row shows title, optional info and date, and a price from bean.money. The setup before the
 * branches resets the image, the status button and the validity line for both modes.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemJiangliBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;

public class JiangliAdapter extends BaseAdapter<ListBean, ItemJiangliBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemJiangliBinding binding, ListBean bean) {
        // Rows are recycled, so the 12dp top margin given to the first row is reset to 0 for all
        // others.
        if (position==0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = BaseUtil.dpToPx(12);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        // Resetting the image and hiding submit on each bind keeps a recycled row from showing
        // another bean's status; only type 1 with status "1", "2" or "3" shows submit again.
        binding.image.setImageResource(R.mipmap.ic_jl2);
        binding.submit.setVisibility(View.GONE);

        if (TextUtils.isEmpty(bean.startDate)) {
            binding.text3.setVisibility(View.GONE);
        }else {
            binding.text3.setVisibility(View.VISIBLE);
            binding.text3.setText(String.format("%s-%s 到期", bean.startDate, bean.endDate));
        }

        if (type==1) {
            SpannableStringBuilder name = new SpannableStringBuilder("");
            // For manMoney "100" the name is "满100使用", six characters: [0,1) at 18sp, [1,4) at
            // 25sp and [4,6) at 18sp, so the amount is largest. manMoney has to be non-null
            // because its length sets the middle span's end.
            if (TextUtils.equals("1", bean.type)) {
                name.append("满");
                name.append(bean.manMoney);
                name.append("使用");

                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 1, 0);
                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(25)), 1, bean.manMoney.length() + 1, 0);
                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), name.toString().length() - 2, name.toString().length(), 0);

                // Only the leading currency sign is sized at 18sp; the amount keeps the view's own
                // text size.
                SpannableStringBuilder price = new SpannableStringBuilder("￥"+bean.money);
                price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 1, 0);
                binding.tvPrice.setText(price);
            } else if (TextUtils.equals("2", bean.type)) {
                // For money "20" the text is "最高减20": the three-character prefix is at 18sp and
                // index 3 to the end at 25sp. The price is bean.zhe followed by one suffix
                // character, which alone is set to 18sp.
                name.append("最高减"+bean.money);
                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 3, 0);
                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(25)),3, name.toString().length(), 0);

                SpannableStringBuilder price = new SpannableStringBuilder(bean.zhe+"折");
                price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), price.length() - 1, price.length(), 0);
                binding.tvPrice.setText(price);
            }else if (TextUtils.equals("3", bean.type)) {
                name.append("无门槛使用");
                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, name.toString().length(), 0);

                SpannableStringBuilder price = new SpannableStringBuilder("￥"+bean.money);
                price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 1, 0);
                binding.tvPrice.setText(price);
            }else if (TextUtils.equals("4", bean.type)) {
                name.append("返现");
                name.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, name.toString().length(), 0);

                // fantype "1" shows a fixed amount after a currency sign; any other value,
                // including null, builds the price from fscore with the % sign at 18sp.
                if (TextUtils.equals("1", bean.fantype)) {
                    SpannableStringBuilder price = new SpannableStringBuilder("￥"+bean.money);
                    price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 1, 0);
                    binding.tvPrice.setText(price);
                }else { // 按比例返现
                    SpannableStringBuilder price = new SpannableStringBuilder(bean.fscore+"%");
                    price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), price.length() - 1,  price.length(), 0);
                    binding.tvPrice.setText(price);
                }
            }

            binding.text1.setText(name);

            // Status "1" passes ic_jl2 to GlideUtil.loadImg with couponImg, matching the image set
            // above; "2" and "3" pass ic_jlno. Any other status leaves submit hidden and the reset
            // image in place.
            if (TextUtils.equals("1", bean.status)) {
                binding.submit.setText("待使用");
                binding.submit.setVisibility(View.VISIBLE);

                GlideUtil.loadImg(context, bean.couponImg, binding.image, R.mipmap.ic_jl2);
            }else if (TextUtils.equals("2", bean.status)) {
                binding.submit.setText("已使用");
                binding.submit.setVisibility(View.VISIBLE);

                GlideUtil.loadImg(context, bean.couponImg, binding.image, R.mipmap.ic_jlno);
            }else if (TextUtils.equals("3", bean.status)) {
                binding.submit.setText("已过期");
                binding.submit.setVisibility(View.VISIBLE);

                GlideUtil.loadImg(context, bean.couponImg, binding.image, R.mipmap.ic_jlno);
            }
        }else if (type==2) {
            // info and date each hide their view when empty, so a row without them collapses
            // instead of leaving a blank line.
            binding.text1.setText(bean.title);
            if (TextUtils.isEmpty(bean.info)) {
                binding.text2.setVisibility(View.GONE);
            }else {
                binding.text2.setVisibility(View.VISIBLE);
                binding.text2.setText(bean.info);
            }

            if (TextUtils.isEmpty(bean.date)) {
                binding.text4.setVisibility(View.GONE);
            }else {
                binding.text4.setVisibility(View.VISIBLE);
                binding.text4.setText(bean.date);
            }


            // bean.type "1" shows only the amount; any other value adds a second line, sizes its
            // last two characters at 14sp and switches the image to ic_jl. For money "50" the text
            // is "￥50\n现金" and the 14sp span covers the final two characters.
            if (TextUtils.equals("1", bean.type)) {
                SpannableStringBuilder price = new SpannableStringBuilder("￥"+bean.money);
                price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 1, 0);
                binding.tvPrice.setText(price);
            }else {
                SpannableStringBuilder price = new SpannableStringBuilder("￥"+bean.money+"\n现金");
                price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(18)), 0, 1, 0);
                price.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(14)), price.toString().length() - 2, price.toString().length(), 0);
                binding.tvPrice.setText(price);
                binding.image.setImageResource(R.mipmap.ic_jl);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemJiangliBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
