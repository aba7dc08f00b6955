/*
 * A WebView set up the same way in every constructor through init, so views built in code and
 * views inflated from XML behave alike.
 */
package com.pellarix.teacher.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the in-app pages (policies, news). Links open inside this view rather than in an
 * outside browser, so goBack walks the pages the user opened here.
 */
public class NewsWebView extends WebView {

    public NewsWebView(Context context) {
        super(context);
        init();
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A WebViewClient that lets every load go ahead keeps navigation in this view.
        setWebViewClient(new WebViewClient());
    }
}
