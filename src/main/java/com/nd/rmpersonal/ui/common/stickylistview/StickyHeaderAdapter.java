package com.nd.rmpersonal.ui.common.stickylistview;

/**
 * Other name of StickyListHeadersAdapter used by the home and event list adapters.
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
