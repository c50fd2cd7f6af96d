package com.quanotra.skuser.activity.main.notify;

import com.quanotra.skuser.activity.main.web.WebViewActivity;

/**
 * Detail of a notice, an ad or a help page: shows the page of the "url" extra. The "type" extra is
 * "1" for notice, ad and help links (titled with the page's own title) and "2" for the 悦居易捷
 * link of the home tiles (titled 悦居易捷).
 */
public class NotifyDetailsActivity extends WebViewActivity {

    @Override
    protected String fixedTitle() {
        return "2".equals(getIntent().getStringExtra("type")) ? "悦居易捷" : null;
    }
}
