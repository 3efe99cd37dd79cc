/*
 * Shows the message tab's two entries, each with a latest title, a formatted time and an unread
 * badge, refreshed from getCustMsgNum on every onResume. Tapping an entry opens RefreshActivity
 * with type 1 or 2. Whether a badge may appear at all depends on the fwMsgTx and yhMsgTx
 * preferences that HomeMineFra's getList stores; if those keys were never saved, both badges stay
 * hidden. saveCustMsgReadAll clears the IM SDK's unread count, marks messages read on the server,
 * then reloads.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.FraHomeMsgBinding;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

public class HomeMsgFra extends BaseFragment<FraHomeMsgBinding> {

    @Override
    protected FraHomeMsgBinding getBinding() {
        return FraHomeMsgBinding.inflate(getLayoutInflater());
    }

    /**
     * Nothing to set up here: all content comes from getList, which runs on each resume.
     */
    @Override
    protected void init() {

    }

    @Override
    public void initListener() {
        binding.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RefreshActivity.class);
                // The type extra, 1 here and 2 for layout2, tells the shared RefreshActivity which
                // entry was opened.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        binding.layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RefreshActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
    }

    @Override
    protected void getList() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCustMsgNum(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                binding.text1.setText(bean.result.fwTitle);
                binding.tvTime.setText(BaseUtil.getTimeFormatText(bean.result.fwDate));
                binding.text2.setText(bean.result.yhTitle);
                binding.tvTime2.setText(BaseUtil.getTimeFormatText(bean.result.yhDate));
                //fwMsgTx yhMsgTx 服务消息提醒0不显示 1显示 优惠提醒0不显示 1显示

                if (!TextUtils.equals("1", SharePrefUtil.getString("fwMsgTx", ""))) {
                    binding.tvNum.setVisibility(View.GONE);
                } else {
                    // Same rule as HomeMineFra's message badge. With the flag on, a digits-only
                    // count above 99 shows "99+", exactly 0 hides the badge, and any other count
                    // shows as is; empty or non-numeric text hides it. For example, "120" gives
                    // "99+" and "3" gives "3".
                    if (!TextUtils.isEmpty(bean.result.fwNum) && TextUtils.isDigitsOnly(bean.result.fwNum)) {
                        binding.tvNum.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(bean.result.fwNum) > 99) {
                            binding.tvNum.setText("99+");
                        } else if (Integer.parseInt(bean.result.fwNum) == 0) {
                            binding.tvNum.setVisibility(View.GONE);
                        } else {
                            binding.tvNum.setText(bean.result.fwNum);
                        }
                    } else {
                        binding.tvNum.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.equals("1", SharePrefUtil.getString("yhMsgTx", ""))) {
                    binding.tvNum2.setVisibility(View.GONE);
                } else {
                    // The second badge repeats the rule with yhMsgTx and yhNum, so either badge
                    // can show without the other.
                    if (!TextUtils.isEmpty(bean.result.yhNum) && TextUtils.isDigitsOnly(bean.result.yhNum)) {
                        binding.tvNum2.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(bean.result.yhNum) > 99) {
                            binding.tvNum2.setText("99+");
                        } else if (Integer.parseInt(bean.result.yhNum) == 0) {
                            binding.tvNum2.setVisibility(View.GONE);
                        } else {
                            binding.tvNum2.setText(bean.result.yhNum);
                        }
                    } else {
                        binding.tvNum2.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void saveCustMsgReadAll() {
        // Local IM unread counts for the "c2c" conversation ID are cleared first with no
        // completion callback, so this happens whether or not the server request below succeeds.
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount("c2c",0,0,null);
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveCustMsgReadAll(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Reloading after the server confirms makes both badges reflect the cleared
                // counts.
                getList();
            }
        });
    }
}
