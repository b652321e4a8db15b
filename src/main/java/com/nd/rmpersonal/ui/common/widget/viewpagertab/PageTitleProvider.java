package com.nd.rmpersonal.ui.common.widget.viewpagertab;

/**
 * A pager page that names its own tab.
 */
public interface PageTitleProvider {
    String getPageTitle();
}
