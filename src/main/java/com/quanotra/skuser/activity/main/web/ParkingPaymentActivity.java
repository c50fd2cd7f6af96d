package com.quanotra.skuser.activity.main.web;

/**
 * 停车缴费：打开服务端给出的缴费页面（地址带加密的时间戳和手机号），"title" 为标题
 */
public class ParkingPaymentActivity extends WebViewActivity {
}
