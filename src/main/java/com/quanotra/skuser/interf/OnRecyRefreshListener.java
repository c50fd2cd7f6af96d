/*
 * Load-more and pull-to-refresh callbacks, each handed the SmartRefreshLayout that triggered it.
 */
package com.quanotra.skuser.interf;

import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

public interface OnRecyRefreshListener {
    //加载更多监听
    void onRecyLoadMore(SmartRefreshLayout refreshLayout);
    //下拉刷新
    void onRecyRefresh(SmartRefreshLayout refreshLayout);
}
