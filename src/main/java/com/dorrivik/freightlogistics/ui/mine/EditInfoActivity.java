/*
 * Edits one text field of the profile, chosen by the "type" extra (1 nickname, 2 ID number, 3
 * contact), and returns the entered text to the caller. The field is prefilled from the "content"
 * extra. On submit the text is checked and sent back with result code 112 under "content".
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.ActivityEditInfoBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.ToastUtil;

/**
 * 我的-编辑资料
 **/
public class EditInfoActivity extends BaseActivity<ActivityEditInfoBinding> {
    private int type;//1.昵称2.身份证号3.联系方式

    @Override
    protected ActivityEditInfoBinding getBinding() {
        return ActivityEditInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Recolors the shared title bar to black text on white for this screen.
        baseBinding.title.setTextColor(Color.BLACK);
        baseBinding.titleLayout.setBackgroundColor(Color.WHITE);
        baseBinding.statusBar.setBackgroundColor(Color.WHITE);

        type = getIntent().getIntExtra("type", -1);

        String content = getIntent().getStringExtra("content");
        binding.content.setText(content);
        // Any other type, including the default -1, matches no case, so the title and hint keep
        // their layout defaults.
        switch (type){
            case 1:
                baseBinding.title.setText("编辑昵称");

                binding.content.setHint("输入昵称");
                binding.warn.setVisibility(View.VISIBLE);
                break;
            case 2:
                baseBinding.title.setText("身份证号");

                binding.content.setHint("请输入您的有效身份证号");
                break;
            case 3:
                baseBinding.title.setText("联系方式");

                binding.content.setHint("请输入您的联系方式");
                break;
        }
    }

    @Override
    public void initListener() {
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input returns without a message, and the screen stays open.
                if(TextUtils.isEmpty(binding.content.getText())){
                    return;
                }
                // Only nicknames are capped: 12 characters pass, and 13 are rejected with a toast.
                // The other types accept any non-empty length.
                if(type==1 && binding.content.getText().length()>12){
                    ToastUtil.toastForShort("请输入1-12个字符昵称");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("content",binding.content.getText().toString());
                setResult(112,intent);
                finish();
            }
        });
    }

    @Override
    protected void getList() {

    }
}
