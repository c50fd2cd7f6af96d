/*
 * Hosts a remote shop page in a WebView inside the tab, copying each page title into the title bar
 * and showing the back button once the page has history. Links to http and https pages load in the
 * view. Payment-app links go to the system, with an install prompt if nothing handles them, and
 * other schemes are dropped. Both the back button and the device back key step back through page
 * history before the fragment's default back handling applies.
 */
package com.quanotra.skuser.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.quanotra.skuser.R;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Objects;

public class ShopMallFragment extends BaseFragment implements View.OnClickListener {

    private WebView webView;
    private View root;
    /**
     * Start page, loaded once in onCreateView; an empty value leaves the WebView blank.
     */
    private String url = "https://shop.example/wscshop/feature/FEATURE_ID?sub_kdt_id=SUB_KDT_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_shop_mall, container, false);
        $LinearLayout(root, R.id.ll_back).setOnClickListener(this);
        $LinearLayout(root, R.id.ll_back).setVisibility(View.GONE);
        // The title starts empty and is replaced by each page's title in onReceivedTitle.
        $TextView(root, R.id.tv_title).setText("");
        webView = root.findViewById(R.id.wb_activity_wb);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js功能
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Cached content is used whenever it is present, even if expired, and the network only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists from API 21 on; compatibility mode lets a secure page load
            // some insecure resources, as the platform decides.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.scrollBy(0, 10);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }//SSL认证问题
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page with a certificate error.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                $TextView(root, R.id.tv_title).setText(title);
            }
        });

        webView.setWebViewClient(new android.webkit.WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back button becomes visible after a page finishes with history behind it.
                if (view.canGoBack()) {
                    $LinearLayout(root, R.id.ll_back).setVisibility(View.VISIBLE);
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Payment-app links are opened by the system. If no app can handle them,
                // startActivity throws and the dialog offers a download page instead; returning
                // true keeps the WebView from loading them.
                if (str.startsWith("alipays:") || str.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                            }
                                        }
                                ).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // Web links go to the default handling, which lets the WebView load them itself;
                // any other scheme returns true and is dropped.
                if (str.startsWith("http") || str.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(webView, str);
                }
                return true;
            }
        });

        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        return root;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back key while page history exists, so the fragment is left only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Steps back one page in the WebView history, and does nothing when there is none.
        if (id == R.id.ll_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }
}
