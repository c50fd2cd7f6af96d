package com.quanotra.skuser.activity.main;

import com.quanotra.skuser.activity.main.web.WebViewActivity;

/**
 * 商城商品页：打开首页推荐商品的链接（"url"），标题取页面标题
 */
public class ShopMallWebViewActivity extends WebViewActivity {
}
