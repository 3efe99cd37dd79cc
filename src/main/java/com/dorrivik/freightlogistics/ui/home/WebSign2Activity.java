/*
 * Captures a handwritten signature on a light-coloured canvas, saves it as a JPEG in the app's
 * cache directory, and returns the file path to the caller with result code 111.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityWebSign2Binding;
import com.dorrivik.mylibrary.base.BaseActivity;

import java.io.IOException;

public class WebSign2Activity extends BaseActivity<ActivityWebSign2Binding> {

    @Override
    protected ActivityWebSign2Binding getBinding() {
        return ActivityWebSign2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("签名");
        binding.signatureView.setBgColor(Color.parseColor("#FFFAF6"));
    }

    @Override
    public void initListener() {
        binding.submit.setOnClickListener(view -> {
            try {
                // Naming the file by the current millisecond, as in "<cacheDir>/<millis>.jpg",
                // gives each save its own file.
                String path = getCacheDir().toString() + "/" + System.currentTimeMillis() + ".jpg";
                binding.signatureView.save(path);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(111, intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void getList() {

    }
}
