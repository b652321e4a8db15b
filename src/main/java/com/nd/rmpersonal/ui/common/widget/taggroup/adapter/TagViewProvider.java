/*
 * Declares accessors for the custom, expand and collapse views a tag group shows besides its
 * ordinary tags.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

/**
 * 提供3种标签样式View。
 */
public interface TagViewProvider {

	public abstract View getCustomTagView();

	public abstract View getExpandTagView();

	public abstract View getCollspTagView();

}
