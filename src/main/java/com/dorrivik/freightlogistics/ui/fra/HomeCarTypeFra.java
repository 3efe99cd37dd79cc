/*
 * Displays one vehicle type's picture and specifications from a ListBean passed in the arguments
 * by newInstance. init fills the image and text fields once; this fragment makes no request and
 * sets no listener.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.os.Bundle;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.FraHomeCarTypeBinding;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.GlideUtil;

public class HomeCarTypeFra extends BaseFragment<FraHomeCarTypeBinding> {

    private ListBean listBean;

    public static HomeCarTypeFra newInstance(ListBean listBean) {

        Bundle args = new Bundle();
        // Storing the bean as a Serializable argument lets it survive fragment recreation, so
        // ListBean has to stay serializable.
        args.putSerializable("bean", listBean);
        HomeCarTypeFra fragment = new HomeCarTypeFra();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FraHomeCarTypeBinding getBinding() {
        return FraHomeCarTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // If the arguments or the bean are missing, the layout stays as inflated.
        if (getArguments() != null) {
            listBean = (ListBean) getArguments().getSerializable("bean");
            if (listBean != null) {
                GlideUtil.loadImg(getContext(), listBean.icon, binding.image);
                binding.text1.setText(listBean.hezai);
                binding.text2.setText(listBean.tiji);
                binding.text3.setText(listBean.xiangchang);
                binding.text5.setText(listBean.xianggao);
                binding.text6.setText(listBean.xiangchang);
                binding.text7.setText(listBean.xiangkuan);
                binding.text8.setText(listBean.zhengcgao);
                // A null or empty chexing hides text9. Otherwise each entry is followed by two
                // spaces, so ["A","B"] shows "A  B  ".
                if (listBean.chexing == null || listBean.chexing.size() == 0) {
                    binding.text9.setVisibility(View.GONE);
                } else {
                    binding.text9.setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String s : listBean.chexing) {
                        stringBuilder.append(s).append("  ");
                    }
                    binding.text9.setText(stringBuilder);
                }
            }
        }
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {

    }
}
