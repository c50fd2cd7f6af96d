/*
 * Stand-in for ChinaUMS's UnifyPay SDK (com.chinaums.pppay.unify, not served by Maven Central): a
 * billing service, kept plain. The payment request the app fills: the channel ("01" WeChat,
 * "02"/"03" Alipay) and the data the server signed for it.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
