/*
 * Shows one invoice header passed as a serializable ListBean and offers delete or edit. Delete
 * first asks for confirmation through NormalDialog. It then posts the header id to
 * delMyInvoinceById, and on a response broadcasts RefreshEvent(101) so InvoiceTaitouActivity
 * reloads, then closes. Edit forwards the same bean to InvoiceAddActivity and closes this screen.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityInvoiceTdBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 抬头信息
 */

public class InvoiceTdActivity extends BaseActivity<ActivityInvoiceTdBinding> {

    /**
     * Must arrive as the "bean" extra: init reads its fields directly, so launching without it
     * throws a NullPointerException.
     */
    private ListBean listBean;

    @Override
    protected ActivityInvoiceTdBinding getBinding() {
        return ActivityInvoiceTdBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        baseBinding.title.setText("抬头认证");
        listBean = (ListBean) getIntent().getSerializableExtra("bean");

        binding.text1.setContent(listBean.ttName);
        binding.text2.setContent(listBean.dutyNo);
        binding.text3.setContent(listBean.regAddress);
        binding.text4.setContent(listBean.regPhone);
        binding.text5.setContent(listBean.regBank);
        binding.text6.setContent(listBean.bankNo);
    }

    @Override
    public void initListener() {
        // The delete request runs from the dialog's comfir callback, not directly from the click.
        binding.tvCancle.setOnClickListener(view -> new NormalDialog(mContext, "确认删除该抬头吗？", "", "取消", "确定", new ComentLister() {
            @Override
            public void comfir(Object object, String content) {
                delMyInvoinceById();
            }
        }).show());

        binding.confirmTv.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, InvoiceAddActivity.class);
            intent.putExtra("bean", listBean);
            startActivity(intent);
            // Closing here means going back from InvoiceAddActivity skips this detail screen and
            // returns to whatever launched it.
            finish();
        });
    }

    @Override
    protected void getList() {

    }

    private void delMyInvoinceById() {
        Map<String, Object> map = new HashMap<>();
        // Only the header id identifies what to delete.
        map.put("id", listBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().delMyInvoinceById(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                // Posted before finish; InvoiceTaitouActivity.onMessageEvent reloads its list on
                // type 101.
                EventBus.getDefault().post(new RefreshEvent(101));
                finish();
            }
        });
    }
}
