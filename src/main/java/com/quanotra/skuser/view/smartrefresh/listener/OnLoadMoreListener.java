package com.quanotra.skuser.view.smartrefresh.listener;

import com.quanotra.skuser.view.smartrefresh.api.RefreshLayout;

/** Called when the list reached its end or the footer was pulled out. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
