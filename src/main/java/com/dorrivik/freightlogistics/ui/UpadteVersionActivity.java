/*
 * Prompts the user to update the app using the ListBean passed as the "bean" extra. Its version
 * and HTML content are shown on screen. The confirm button hands its url and content to the
 * appupdate DownloadManager to fetch the APK, and cancel just closes the screen.
 */
package com.dorrivik.freightlogistics.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.azhon.appupdate.manager.DownloadManager;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityUpdateVersionBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;

/**
 * 更新
 */
public class UpadteVersionActivity extends BaseActivity<ActivityUpdateVersionBinding> {


    @Override
    protected ActivityUpdateVersionBinding getBinding() {
        return ActivityUpdateVersionBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.titleLayout.setVisibility(View.GONE);
        // Precondition: callers must put a ListBean under "bean"; its version, content and url are
        // read without null checks below and in the submit listener.
        listBean = (ListBean) getIntent().getSerializableExtra("bean");

        SpannableStringBuilder builder = new SpannableStringBuilder("您当前已安装的《");
        builder.append(getResources().getString(R.string.app_name));
        builder.append("》版本过旧，建议您更新到最新版本，以享受更好的功能服务");
        // The 8-character prefix ends with 《 at index 7, so colouring 7 to 12 covers that bracket
        // and the first four characters of the app name.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 7, 12, 0);
        binding.text1.setText(builder);
        binding.versionTv.setText(listBean.version);
        // content is HTML, rendered as styled text here and passed unchanged as the download
        // description.
        binding.text2.setText(Html.fromHtml(listBean.content));
    }

    private ListBean listBean;

    @Override
    protected void getList() {
    }

    @Override
    public void initListener() {
        binding.tvCancle.setOnClickListener(v -> finish());
        binding.submit.setOnClickListener(v -> {
            //设置一下更新的内容
            DownloadManager.Builder builder = new DownloadManager.Builder(mContext);
            builder.apkDescription(listBean.content);
            builder.smallIcon(R.mipmap.ic_launcher);
            //下载的apk文件名称
            builder.apkName("appupdate.apk");
            //设置要下载的apk下载链接
            builder.apkUrl(listBean.url);
            DownloadManager manager = builder.build();
            // The APK is always saved as "appupdate.apk", whatever version is fetched.
            manager.download();
        });
    }

}
