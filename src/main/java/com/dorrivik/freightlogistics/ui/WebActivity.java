/*
 * Displays a web page or HTML content inside the WebFra fragment from the layout, taking the title
 * from the "title" extra when one is present. The source is chosen in order: a "url" extra, then
 * an "id" turned into an agreement URL on the API host, then a "content" string. A type of 1 also
 * shows an underlined label.
 */
package com.dorrivik.freightlogistics.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityWebBinding;
import com.dorrivik.mylibrary.WebFra;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.RetrofitClient;

/**
 * 展示网页
 */
public class WebActivity extends BaseActivity<ActivityWebBinding> {

    @Override
    protected ActivityWebBinding getBinding() {
        return ActivityWebBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setTextColor(Color.BLACK);
        baseBinding.getRoot().setBackgroundResource(R.color.white);
        baseBinding.title.setText("详情");
        type = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");
        String id = getIntent().getStringExtra("id");
        String url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");

        if (!TextUtils.isEmpty(title)) {
            baseBinding.title.setText(title);
        }
        // Looked up by its layout id; the branches below use it without a null check, so the
        // layout must contain web_fra.
        WebFra fragment = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);


        // Only the first non-empty source is used, so with both url and id set the id is ignored.
        // An id of "-1" takes the id branch but loads nothing, so content is skipped too. With id
        // "12" the page is RetrofitClient.ip() + "display/agreement?id=12".
        if (!TextUtils.isEmpty(url)) {
            fragment.setUrl(url);
        } else if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.equals("-1", id))
                fragment.setUrl(RetrofitClient.ip() + "display/agreement?id=" + id);
        } else if (!TextUtils.isEmpty(content)) {
            fragment.setContent(content);
        }

        // type defaults to 0, so the label shows only when the caller passes 1.
        if (type == 1) {
            binding.text.setVisibility(View.VISIBLE);
            binding.text.setText("诚信值明细");
            binding.text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }


    }

    private int type;

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {


    }

}
