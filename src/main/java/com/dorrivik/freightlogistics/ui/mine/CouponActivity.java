/*
 * Shows a tabbed list screen whose tabs depend on the "type" extra: type 1 (the default) builds
 * three coupon tabs, and type 2 builds five application-history tabs. Each tab is a RefreshFra.
 * The tab strip is bound to the view pager with the title and fragment lists in matching order,
 * and then the "pos" extra picks the starting tab.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrivik.freightlogistics.databinding.ActivityCouponBinding;
import com.dorrivik.freightlogistics.ui.fra.RefreshFra;
import com.dorrivik.mylibrary.base.BaseActivity;

import java.util.ArrayList;

/**我的-优惠券（我的-优惠券；我的-申请历史）*/
public class CouponActivity extends BaseActivity<ActivityCouponBinding> {

    private int type;
    private int pos;//初始选中的标签页

    @Override
    protected ActivityCouponBinding getBinding() {
        return ActivityCouponBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 1);
        pos = getIntent().getIntExtra("pos", 0);

        if (type == 1) {//1我的优惠券
            baseBinding.title.setText("优惠券");
            String[] tabs = new String[]{"未使用", "已使用", "已过期"};

            ArrayList<Fragment> fragments = new ArrayList<>();

            // Tab i gets the string of i+1, so the fragment order must match the tabs array: "2"
            // sits under 已使用.
            fragments.add(new RefreshFra(1, "1"));
            fragments.add(new RefreshFra(1, "2"));
            fragments.add(new RefreshFra(1, "3"));

            binding.tab.setViewPager(binding.viewPager, tabs, this, fragments);
        } else if (type == 2) {//2我的-申请历史
            baseBinding.title.setText("申请历史");
            String[] tabs = new String[]{"发票", "行程单", "费用明细", "收款凭证", "回单"};

            ArrayList<Fragment> fragments = new ArrayList<>();

            fragments.add(new RefreshFra(3, "1"));
            fragments.add(new RefreshFra(3, "2"));
            fragments.add(new RefreshFra(3, "3"));
            fragments.add(new RefreshFra(3, "4"));
            fragments.add(new RefreshFra(3, "5"));

            binding.tab.setViewPager(binding.viewPager, tabs, this, fragments);
        }
        // pos indexes the tabs array built above, so the valid values are 0 to 2 for type 1 and 0
        // to 4 for type 2.
        binding.tab.setCurrentTab(pos);
    }


    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {

    }
}
