/*
 * Hosts a WebView with JavaScript and DOM storage enabled, keeps every link inside it, and walks
 * its history before closing on Back. The title comes once from fixedTitle, which subclasses can
 * override. When that title is empty, the chrome client copies each page title it receives into
 * the bar.
 */
package com.quanotra.skuser.activity.main.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

/**
 * Shows the web page of the "url" extra under the "title" extra; an empty title is replaced by the
 * page's own title.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        // Held final so the chrome client below can check whether a fixed title exists.
        final String title = fixedTitle();
        $TextView(R.id.tv_title).setText(title);
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport combined with overview mode lays a page out at its own width and zooms
        // it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回false时由当前WebView加载链接
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // With no fixed title, every title the page reports, including titles after
                // in-page navigation, replaces the bar text.
                if (TextUtils.isEmpty(title)) $TextView(R.id.tv_title).setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded and the page area stays blank.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    /** The title the screen keeps; when empty, the page's own title is shown. */
    protected String fixedTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // The on-screen back control goes through onBackPressed, so it walks page history just
            // as the Back key does.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's history first, then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
