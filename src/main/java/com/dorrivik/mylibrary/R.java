package com.dorrivik.mylibrary;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int anim_bottom_in = 0x7f01000c;
        public static int anim_bottom_out = 0x7f01000d;
        public static int anim_left_in = 0x7f01000e;
        public static int anim_left_out = 0x7f01000f;
        public static int anim_right_in = 0x7f010010;
        public static int anim_right_out = 0x7f010011;
        public static int anim_top_in = 0x7f010012;
        public static int anim_top_out = 0x7f010013;
        public static int lucky_msg_in = 0x7f010031;
        public static int slide_in_animation = 0x7f010059;

        private anim() {
        }
    }

    public static final class attr {
        public static int barHeight = 0x7f04007c;
        public static int mvAnimDuration = 0x7f0403f0;
        public static int mvDirection = 0x7f0403f1;
        public static int mvFont = 0x7f0403f2;
        public static int mvGravity = 0x7f0403f3;
        public static int mvInterval = 0x7f0403f4;
        public static int mvSingleLine = 0x7f0403f5;
        public static int mvTextColor = 0x7f0403f6;
        public static int mvTextSize = 0x7f0403f7;
        public static int progressStyle = 0x7f040441;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 0x7f060023;
        public static int main_color = 0x7f0602d3;
        public static int purple_200 = 0x7f0603f2;
        public static int purple_500 = 0x7f0603f3;
        public static int purple_700 = 0x7f0603f4;
        public static int teal_200 = 0x7f06040d;
        public static int teal_700 = 0x7f06040e;
        public static int white = 0x7f06043f;

        private color() {
        }
    }

    public static final class drawable {
        public static int border_main_50 = 0x7f0800ba;
        public static int dot_red = 0x7f0801d7;
        public static int progress_bar_horizontal = 0x7f0802bc;
        public static int rect_loading_5dp = 0x7f08032b;
        public static int rect_main_50 = 0x7f08032f;
        public static int rect_white_10 = 0x7f080332;
        public static int rect_white_15 = 0x7f080334;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_to_top = 0x7f090092;
        public static int center = 0x7f0900c2;
        public static int circle = 0x7f0900e5;
        public static int close = 0x7f0900f2;
        public static int content = 0x7f090104;
        public static int contentLayout = 0x7f090105;
        public static int cskLayout = 0x7f09013e;
        public static int horizontal = 0x7f0901fa;
        public static int image = 0x7f090204;
        public static int img_add = 0x7f09021e;
        public static int img_delete = 0x7f090220;
        public static int left = 0x7f09028b;
        public static int leftText = 0x7f09028d;
        public static int left_to_right = 0x7f090291;
        public static int my_profile_tracker = 0x7f090333;
        public static int right = 0x7f09040b;
        public static int rightText = 0x7f09040e;
        public static int right_icon = 0x7f090411;
        public static int right_to_left = 0x7f090413;
        public static int rootViewBg = 0x7f090421;
        public static int status_bar = 0x7f0904a7;
        public static int text = 0x7f0904ce;
        public static int text1 = 0x7f0904cf;
        public static int title = 0x7f090506;
        public static int titleLayout = 0x7f090509;
        public static int top_to_bottom = 0x7f09051a;
        public static int tvCancle = 0x7f090534;
        public static int tvComfir = 0x7f090538;
        public static int tvNum1 = 0x7f090544;
        public static int tv_quanxian = 0x7f09058c;
        public static int webView = 0x7f0905dd;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_base = 0x7f0c0025;
        public static int dialog_normal2 = 0x7f0c00dd;
        public static int fra_web = 0x7f0c0100;
        public static int item_grid_img = 0x7f0c0115;
        public static int item_img = 0x7f0c011b;
        public static int layout_dialog_loading = 0x7f0c0140;
        public static int layout_notify = 0x7f0c0143;
        public static int webview_progress_horizontal = 0x7f0c01fd;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int add_img = 0x7f0f0001;
        public static int arror_right2 = 0x7f0f0008;
        public static int bg_dialog = 0x7f0f000b;
        public static int ic_back = 0x7f0f004d;
        public static int ic_back_white = 0x7f0f004e;
        public static int ic_close = 0x7f0f0057;
        public static int ic_copy = 0x7f0f005a;
        public static int ic_defaut = 0x7f0f005e;
        public static int ic_delete3 = 0x7f0f0060;
        public static int ic_launcher2 = 0x7f0f0073;
        public static int ic_notiy4 = 0x7f0f0081;
        public static int ic_play = 0x7f0f0085;
        public static int ic_up = 0x7f0f008b;
        public static int img = 0x7f0f0094;
        public static int my_delete = 0x7f0f00c3;
        public static int ps_ic_progress = 0x7f0f00cf;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f120186;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_dialog = 0x7f13031c;
        public static int Theme_freightlogistics = 0x7f1302a9;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] MarqueeViewStyle = {0x7f0403f0, 0x7f0403f1, 0x7f0403f2, 0x7f0403f3, 0x7f0403f4, 0x7f0403f5, 0x7f0403f6, 0x7f0403f7};
        public static int MarqueeViewStyle_mvAnimDuration = 0x00000000;
        public static int MarqueeViewStyle_mvDirection = 0x00000001;
        public static int MarqueeViewStyle_mvFont = 0x00000002;
        public static int MarqueeViewStyle_mvGravity = 0x00000003;
        public static int MarqueeViewStyle_mvInterval = 0x00000004;
        public static int MarqueeViewStyle_mvSingleLine = 0x00000005;
        public static int MarqueeViewStyle_mvTextColor = 0x00000006;
        public static int MarqueeViewStyle_mvTextSize = 0x00000007;
        public static int[] WebViewWithProgress = {0x7f04007c, 0x7f040441};
        public static int WebViewWithProgress_barHeight = 0x00000000;
        public static int WebViewWithProgress_progressStyle = 0x00000001;

        private styleable() {
        }
    }
}
