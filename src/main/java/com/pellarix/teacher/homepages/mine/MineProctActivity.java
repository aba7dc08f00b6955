/*
 * Shows a web page whose address and toolbar title come from the "url" and "title" intent extras.
 * The toolbar back button always finishes, while the hardware back key first steps back through
 * the web view's history.
 */
package com.pellarix.teacher.homepages.mine;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.widget.webview.NewsWebView;

public class MineProctActivity extends BaseActivity {


    @Override
    public void initAfterConfig() {
        // Both status and primary colours use colorPrimary2 for this screen.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_setting_protocol);

        // Runs after setContentView, because initWebViewSettings looks up views in that layout.
        initWebViewSettings();
    }

    protected NewsWebView mWebView;

    private void initWebViewSettings() {
        mWebView = (NewsWebView) findViewById(R.id.mine_setting_protocol_wv);
        findViewById(R.id.mine_setting_protocol_back_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = mWebView.getSettings();
        // setMixedContentMode exists only from Lollipop; allowing mixed content lets an https page
        // load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        ((TextView)findViewById(R.id.toolbarTitle)).setText(getIntent().getStringExtra("title"));
    }
    /**
     * If the page currently shown has a non-empty title, that title goes into the toolbar, then
     * the web view moves back one history entry.
     */
    public synchronized void goBack() {
        if (mWebView != null) {
            String title = mWebView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                ((TextView)findViewById(R.id.toolbarTitle)).setText(title);
            }
            mWebView.goBack();
        }
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it goes back in web history when possible,
        // otherwise it closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
