package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityAboutusBinding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

/*关于我们*/
public class AboutUsActivity extends BaseActivity<ActivityAboutusBinding> {
    private String info;

    @Override
    protected ActivityAboutusBinding getBinding() {
        return ActivityAboutusBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("关于速达通");

        try {
            PackageManager manager = getPackageManager();
            // This local PackageInfo hides the String field of the same name, so the field is set
            // only from the server response.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            binding.versionTv.setText("当前版本：" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        // The request body is built from an empty map, so no parameters are sent.
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCustAbout(ObservableUtil.getRequestBody(params)) , new SpotsCallBack<ListBean>() {

            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                GlideUtil.loadImg(mContext,bean.result.logo,binding.image);
                binding.content.setText(bean.result.content);
                binding.text.setText("联系电话："+bean.result.phone);
                binding.text1.setText("ICP备案号："+bean.result.beiNo);
                info = bean.result.info;
            }
        });
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {
        binding.text2.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("title", "版权信息");
            intent.putExtra("url", info);
            startActivity(intent);
        });
    }
}
