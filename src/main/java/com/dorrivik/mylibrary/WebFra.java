/*
 * Shows either a URL or an HTML snippet in the WebView held by the binding, and adds a JavaScript
 * bridge named testJsInterface. setUrl and setContent first store their value. If the fragment is
 * not added yet they stop there, and init later loads whichever was stored, with url taking
 * precedence. When a page finishes loading, injected scripts route image taps to openImage for a
 * preview, report the first image through assign, and start a height loop through resize. That
 * loop reports growing heights to the listener and asks the page again every second.
 */
package com.dorrivik.mylibrary;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.databinding.FraWebBinding;
import com.dorrivik.mylibrary.util.GlideUtil;

import java.util.ArrayList;

public class WebFra extends BaseFragment<FraWebBinding> {

    WebView webDetail;
    WebSettings settings;
    /**
     * Set through setItemListener and may stay null; every bridge method checks it before use.
     */
    protected ChangeHeight listener;

    public interface ChangeHeight {
        public void onItem(int height);

        public void getImg(String url);
    }

    /**
     * The last height in device pixels that was reported to the listener; it starts at 0, so the
     * first real measurement is always reported.
     */
    private int lastHeight;


    @Override
    protected FraWebBinding getBinding() {
        return FraWebBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        webDetail = binding.webView.getWebView();
        // If both values were stored before the fragment was added, only url is loaded.
        if (!TextUtils.isEmpty(url)) {
            setUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            setContent(content);
        }

        // Back key presses step back through the WebView's history. When there is no history the
        // listener returns false, leaving the back press to the host.
        webDetail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
        // Before the fragment is attached the binding may not exist, so only the value is kept;
        // init loads it later.
        if (!isAdded()) {
            return;
        }
        webDetail = binding.webView.getWebView();
        //进行一些简单的配置
        settings = webDetail.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //支持自动打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持localStorage
        settings.setDomStorageEnabled(true);
        //默认的编码
        settings.setDefaultTextEncodingName("UTF-8");
        webDetail.loadUrl(url);
        // Each call adds the bridge and the WebViewClient again to the same WebView.
        initWeb();
    }

    private String content;

    public void setContent(String content) {
        this.content = content;
        if (!isAdded()) {
            return;
        }
        // An empty value is still stored, but nothing is loaded.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        webDetail = binding.webView.getWebView();
        //进行一些简单的配置
        settings = webDetail.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //支持自动打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持localStorage
        settings.setDomStorageEnabled(true);
        //默认的编码
        settings.setDefaultTextEncodingName("UTF-8");

        // The check is a case-sensitive prefix test. "<p>Hi</p>" becomes
        // "<html><head></head><body><p>Hi</p></body></html>", and input starting with "<!DOCTYPE"
        // or "<HTML>" is wrapped as well.
        if (!content.startsWith("<html>")) {
            content = "<html><head></head><body>" + content + "</body></html>";
        }

        // A null base URL means the WebView uses about:blank as the page origin.
        webDetail.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        initWeb();
    }

    private void initWeb() {
        // The empty testJsInterface class only serves as a base type. JavaScript sees the
        // @JavascriptInterface methods of this anonymous subclass as window.testJsInterface.
        webDetail.addJavascriptInterface(new testJsInterface() {
            @JavascriptInterface
            public void openImageUrl(String url) {
                ArrayList<LocalMedia> list=new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(url);
                list.add(localMedia);
                GlideUtil.PicturePreview(getActivity(),0,list,false);
            }

            @JavascriptInterface
            public void openImage(String img, String[] imgList) {
                ArrayList<LocalMedia> list = new ArrayList<>();
                int position = 0;
                // position ends at the last index whose entry equals img, or stays 0 if none does.
                // For img "b" and list ["a","b","c"] the preview opens at 1.
                for (int i = 0; i < imgList.length; i++) {
                    if (TextUtils.equals(img, imgList[i]))
                        position = i;
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imgList[i]);
                    list.add(localMedia);
                }
                GlideUtil.PicturePreview(getActivity(),position,list,false);
            }

            @JavascriptInterface
            public void assign(String img) {
                if (listener != null)
                    listener.getImg(img);
            }

            @JavascriptInterface
            public void resize(final float height) {
                if (listener != null && isAdded()) {
                    // The page reports CSS pixels, so they are scaled by density: 500 at density
                    // 3.0 gives h = 1500.
                    int h = (int) (height * getResources().getDisplayMetrics().density);
                    // A height is reported only when it grew by more than 120 px. Starting from 0,
                    // h = 1500 reports 1600 and stores 1500. A next reading of 1550 fails 1500 <
                    // 1430, so nothing is reported and polling stops.
                    if (lastHeight < h - 120) {
                        listener.onItem(h + 100);
                        lastHeight = h;
                        // Asks the page for its height again after one second, so the loop keeps
                        // running only while the content keeps growing.
                        webDetail.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded())
                                    webDetail.loadUrl("javascript:window.testJsInterface.resize(document.body.scrollHeight)");
                            }
                        }, 1000);
                    }
                }
            }
        }, "testJsInterface");
        webDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //下面的意思是判断url是否是link页面需要的链接，是，让WebView 加载这个url
                if (!(url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png"))) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Collects every img src into an array, stretches each image to the body's client
                // width, and makes a tap call openImage with that image's src and the whole array.
                view.loadUrl("javascript:(function(){ " +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "var array=new Array();  " +
                        "for(var j=0;j<objs.length;j++){ " +
                        "array[j]=objs[j].src; " +
                        "}  " +
                        "for(var i=0;i<objs.length;i++){" +
                        "objs[i].width=document.body.clientWidth;" +
                        "objs[i].onclick=function(){  " +
                        "window.testJsInterface.openImage(this.src,array);}  " +
                        "}    })()");

                // If the page has no img element, indexing [0] yields undefined and reading .src
                // throws in the page, so assign is not called.
                view.loadUrl("javascript:window.testJsInterface.assign(document.getElementsByTagName('img')[0].src)");
                // Starts the height loop handled by resize.
                view.loadUrl("javascript:window.testJsInterface.resize(document.body.scrollHeight)");
            }
        });
    }

    public void setItemListener(ChangeHeight listener) {
        this.listener = listener;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {

    }

    /**
     * Declares no methods itself; the exposed methods live on the anonymous subclass created in
     * initWeb.
     */
    public class testJsInterface {

    }


}
