/*
 * Loads the contract PDF at the "url" extra on a background task and shows any existing signature
 * image from "hetong". Tapping submit opens WebSign2Activity to draw a signature, whose saved path
 * comes back through onActivityResult into path. submit2 then returns that path with result code
 * 111 and closes.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.ActivityWebSignBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.io.InputStream;
import java.net.URL;

public class WebSignActivity extends BaseActivity<ActivityWebSignBinding> {

    private String url;
    /**
     * Image source for a signature that already exists; when empty, the image is hidden and the
     * button offers to sign.
     */
    private String hetong;
    /**
     * Path of the newly drawn signature file; it stays null until WebSign2Activity returns one.
     */
    private String path;

    @Override
    protected ActivityWebSignBinding getBinding() {
        return ActivityWebSignBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("签约合同");
        url = getIntent().getStringExtra("url");
        hetong = getIntent().getStringExtra("hetong");
        getPdf(url);
        if (TextUtils.isEmpty(hetong)) {
            binding.image.setVisibility(View.GONE);
            binding.submit.setText("同意签订");
        } else {
            GlideUtil.loadImg(mContext, hetong, binding.image);
            binding.image.setVisibility(View.VISIBLE);
            binding.submit.setText("重新签名");
        }
    }

    private void getPdf(String url) {
        // A one-element array lets the anonymous task set the stream in doInBackground and read it
        // in onPostExecute, since captured locals must be effectively final.
        InputStream[] input = new InputStream[1];
        // Open the contract PDF off the main thread, then render it in the PDF view
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // A null or malformed url throws here and is caught, leaving input[0] null.
                    input[0] = new URL(url).openStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // No stream: the url is missing or could not be opened.
                if (input[0] == null) {
                    ToastUtil.toastForShort("合同加载失败");
                    return;
                }
                binding.pdfView.fromStream(input[0])
                        .enableAnnotationRendering(true)
                        .load();
            }
        }.execute();
    }

    @Override
    public void initListener() {
        binding.submit.setOnClickListener(view -> {
            // Request code 111 is the value onActivityResult checks.
            startActivityForResult(new Intent(mContext, WebSign2Activity.class), 111);
        });
        binding.submit2.setOnClickListener(view -> {
            // Without a new signature, the screen finishes without setting a result, so the caller
            // gets the default cancelled result.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(111, intent);
            }
            finish();
        });
    }

    @Override
    protected void getList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on request code only. A back press from WebSign2Activity returns no data and is
        // ignored, while a saved signature replaces the shown image and relabels the button.
        if (requestCode == 111 && data != null) {
            path = data.getStringExtra("path");
            GlideUtil.loadImg(mContext, path, binding.image);
            binding.image.setVisibility(View.VISIBLE);
            binding.submit.setText("重新签名");
        }
    }
}
