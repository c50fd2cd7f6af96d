/*
 * Parses an Alipay auth result map into three strings. resultStatus is copied as is, and
 * result_code and auth_code are pulled from the '&'-separated result text. Any value that is never
 * found stays null.
 */
package com.quanotra.skuser.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that Alipay's AuthTask answers with. Its "result" is a query string
 * (result_code=200&auth_code=...&...); removeBrackets strips the quotes some values carry.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null. An empty result text still keeps resultStatus.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits a pair, so a value may itself contain '='. A pair with no
            // '=' is skipped.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String value = pair.substring(i + 1);
            // The length check keeps a lone quote from being stripped, which would call
            // substring(1, 0). For example, auth_code="A1" yields A1.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys are matched by prefix and other keys are ignored. If a key appears twice, its
            // later value wins.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
