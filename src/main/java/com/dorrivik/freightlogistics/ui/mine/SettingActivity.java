/*
 * Settings menu that shows the installed app version and an about line, and opens one screen per
 * row. Logging out posts RefreshEvent(-1) on EventBus, the same event SettingAccountActivity posts
 * after closing an account, and does nothing else here.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivitySettingBinding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.home.JijiaRuleActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

/*
设置
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding> {
    @Override
    protected ActivitySettingBinding getBinding() {
        return ActivitySettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("设置");
        try {
            // Reads this app's own package info; if the lookup fails, the trace is printed and the
            // version view keeps its layout text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            binding.versionTv.setText(version);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        binding.text.setText("关于"+"示例物流");
    }

    @Override
    public void initListener() {
        binding.tvGxh.setOnClickListener(v -> startActivity(new Intent(mContext,GxhActivity.class)));
        binding.rl1.setOnClickListener(v -> startActivity(new Intent(mContext,SettingAccountActivity.class)));  //账号设置
        binding.rl2.setOnClickListener(v -> startActivity(new Intent(mContext, SettingNotiyActivity.class)));//消息通知
        binding.rl4.setOnClickListener(v -> startActivity(new Intent(mContext, JijiaRuleActivity.class)));   //计价规则
        binding.rl5.setOnClickListener(v -> startActivity(new Intent(mContext, KefuActivity.class)));  //在线客服
        binding.rl8.setOnClickListener(v -> {
            Intent intent=new Intent(mContext, WebActivity.class);
            // WebActivity gets a display title and the id "2", which the privacy-policy row uses
            // to pick its page.
            intent.putExtra("title","隐私政策"); intent.putExtra("id","2");
            startActivity(intent);
        }); //隐私政策
        binding.rl6.setOnClickListener(v -> startActivity(new Intent(mContext, AboutUsActivity.class)));  //关于我们
        // Only the event is posted here; the screen is not finished.
        binding.loginOut.setOnClickListener(v -> EventBus.getDefault().post(new RefreshEvent(-1))); //退出登录
    }

    @Override
    protected void getList() {

    }
}
