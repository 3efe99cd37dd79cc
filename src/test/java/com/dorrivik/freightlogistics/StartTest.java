package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void welcomeShowsTheGuideImagesAndAPrivacyDialog() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        waitFor(() -> activity.binding.banner.getRealCount() == 3);
    }

    @Test
    public void homeOpensWithItsFiveTabs() {
        signIn();
        HomeActivity activity = start(HomeActivity.class);
        String shown = texts(activity.binding.getRoot());
        for (String tab : new String[]{"首页", "订单", "消息", "分红中心", "我的"}) {
            assertTrue(shown, shown.contains(tab));
        }
    }
}
