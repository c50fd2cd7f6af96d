package com.quanotra.skuser.view.smartrefresh.listener;

import com.quanotra.skuser.view.smartrefresh.api.RefreshLayout;

/** Called when the user pulled the header out and let go. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
