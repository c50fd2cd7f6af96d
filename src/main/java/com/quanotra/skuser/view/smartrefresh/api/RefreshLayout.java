package com.quanotra.skuser.view.smartrefresh.api;

/**
 * A pull-to-refresh / load-more layout, as its listeners see it.
 */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Ends the refresh: the header closes. */
    void finishRefresh();

    /** Ends the load-more: the footer closes. */
    void finishLoadMore();
}
