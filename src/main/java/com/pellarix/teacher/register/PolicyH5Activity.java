/*
 * Shows a page in a NewsWebView, using the "url" and "title" intent extras, and a share button in
 * the header when the "share" extra is true. setWebView turns on JavaScript and installs a chrome
 * client that shows the loading layout while progress is below 100 and hides it at 100. The back
 * key walks back through the WebView history and finishes the screen only when there is no page
 * left.
 */
package com.pellarix.teacher.register;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.widget.webview.NewsWebView;

public class PolicyH5Activity extends BaseActivity {

    protected NewsWebView mWebView;
    LoadingLayout m_loadingLayout;
    private String title;
    private String url;
    /**
     * Read from the "imgurl" extra; nothing else in this class reads it.
     */
    private String imgUrl;//分享图片
    private boolean isShare;
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorAccent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy_h5);

        initWebViewSettings();
    }

    private void initWebViewSettings() {
        mWebView = (NewsWebView) findViewById(R.id.mine_setting_protocol_wv);
        m_loadingLayout = (LoadingLayout) findViewById(R.id.m_loadingLayout);

        // The JavaScript settings and chrome client are installed before loadUrl, so the first
        // load already uses them.
        setWebView();

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back icon destroys the WebView and finishes at once, skipping the
                // page history that the hardware back key walks through.
                mWebView.destroy();
                finish();
            }
        });
        WebSettings mWebSettings = mWebView.getSettings();
        // setMixedContentMode exists from API 21; the setting lets HTTPS pages load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imgUrl = getIntent().getStringExtra("imgurl");

        mWebView.loadUrl(url);
        ((TextView) findViewById(R.id.title_center)).setText(title);
        isShare = getIntent().getBooleanExtra("share", false);
        // The right-hand header view is made visible and labelled only when the "share" extra is
        // true.
        if (isShare) {
            findViewById(R.id.title_right).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_right)).setText("分享");
            findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Puts the current page's title in the header when it is non-empty, then navigates one step
     * back.
     */
    public synchronized void goBack() {
        if (mWebView != null) {
            String mCurrentTitle = mWebView.getTitle();
            if (!TextUtils.isEmpty(mCurrentTitle)) {
                ((TextView) findViewById(R.id.title_center)).setText(mCurrentTitle);
            }
            mWebView.goBack();
        }
    }
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed here; the screen finishes only when the WebView has no
        // history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (canGoBack()) {
                goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void setWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        //设置展示层
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the loading layout is hidden. Below 100, show() is called only when the
                // layout was GONE, so repeated progress updates do not call it again.
                if (newProgress == 100) {
                    if (m_loadingLayout != null)
                        m_loadingLayout.hide();
                    m_loadingLayout.setVisibility(View.GONE);
                } else {
                    if (m_loadingLayout.getVisibility() == View.GONE) {
                        m_loadingLayout.show("加载中...");
                    }
                    m_loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
