/*
 * Shows an invoice image from the "img" extra and lets the user save the loaded picture or copy
 * the link. init styles the title bar black on white and has Glide load the source as a Bitmap
 * into the ImageView. The request listener keeps the decoded Bitmap in a field, which the save
 * button writes out; the link text copies the raw string.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorrivik.freightlogistics.databinding.ActivityInvoiceShowBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.BaseUtil;

/**
 * 查看发票
 */

public class InvoiceShowActivity extends BaseActivity<ActivityInvoiceShowBinding> {

    private String img;
    /**
     * Assigned only in onResourceReady, so it stays null until Glide has delivered the image.
     */
    private Bitmap bitmap;

    @Override
    protected ActivityInvoiceShowBinding getBinding() {
        return ActivityInvoiceShowBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        baseBinding.titleLayout.setBackgroundColor(Color.WHITE);
        baseBinding.statusBar.setBackgroundColor(Color.WHITE);
        baseBinding.title.setTextColor(Color.BLACK);
        baseBinding.title.setText("查看发票");

        img = getIntent().getStringExtra("img");

        Glide.with(mContext).asBitmap().load(img).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                // Returning false leaves failure handling to Glide's normal behaviour on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                bitmap = resource;
                // Returning false lets Glide still put the image into binding.image; the listener
                // only keeps a reference.
                return false;
            }
        }).into(binding.image);

        binding.copy.setText("发票链接：" + img);
    }

    @Override
    public void initListener() {
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name is the current time in milliseconds, so taps in different
                // milliseconds get different names.
                BaseUtil.saveImg(mContext, bitmap, System.currentTimeMillis()+".jpg");
            }
        });

        binding.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies img alone, without the label prefix shown in the text.
                BaseUtil.copy(mContext, img);
            }
        });
    }

    @Override
    protected void getList() {

    }
}
