/*
 * Wraps a WebView and a progress bar in one FrameLayout, reading the bar's layout resource and
 * optional height from XML attributes. The web view is added first and the bar second, so the bar
 * is drawn over the page. A WebChromeClient feeds each load's progress into the bar and hides the
 * bar once loading completes.
 */
package com.dorrivik.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorrivik.mylibrary.R;

/**
 * A WebView with a loading bar along its top edge. progressStyle names the bar's layout (default
 * webview_progress_horizontal) and barHeight its height.
 */
public class WebViewWithProgress extends FrameLayout {

    private final WebView webView;
    private final ProgressBar progressBar;

    public WebViewWithProgress(Context context) {
        this(context, null);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewWithProgress);
        int barLayout = a.getResourceId(R.styleable.WebViewWithProgress_progressStyle, R.layout.webview_progress_horizontal);
        // -1 marks an absent barHeight attribute, so the inflated layout's own height is kept
        // unless a size of zero or more is set.
        int barHeight = a.getDimensionPixelSize(R.styleable.WebViewWithProgress_barHeight, -1);
        a.recycle();

        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflating against this view without attaching gives the bar FrameLayout layout params
        // from its XML, which is why getLayoutParams() below is not null.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(barLayout, this, false);
        if (barHeight >= 0) {
            progressBar.getLayoutParams().height = barHeight;
        }
        addView(progressBar);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs 0 to 100; at 100 the bar is removed from layout (GONE), and any
                // later progress below 100 shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }
}
