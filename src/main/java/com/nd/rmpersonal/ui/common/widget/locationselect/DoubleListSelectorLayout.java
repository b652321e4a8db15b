/*
 * Two-column list widget: the left list shows parent entries and the right list shows the children
 * of the chosen parent. Each column has its own adapter. That adapter's internal listener scrolls
 * the clicked row to the top and forwards clicks and label lookups to the parentListener or
 * childListener set from outside. The data setters do not apply at once: each posts a task that
 * runs 30 ms later on the calling thread's looper. Calls made one after another therefore take
 * effect in the order they were made.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.rmpersonal.R;

import java.util.List;

/**
 * <h1>省份城市选择单元</h1> <p>内容:左侧为父级列表，右侧为所选父项对应的子级列表</p>
 */
public class DoubleListSelectorLayout extends LinearLayout {
    /**
     * Package-visible so the deferred tasks and item listeners in this package can reach the lists
     * and adapters.
     */
    ListView parentListView, childListView;
    ParentListAdapter parentAdapter;
    ChildListAdapter childAdapter;
    /**
     * Outside listeners that supply row labels and receive clicks; while they are unset, rows show
     * empty text and a click only scrolls and highlights.
     */
    ItemEventListener parentListener;
    ItemEventListener childListener;

    public DoubleListSelectorLayout(Context context) {
        super(context);
        initView(context);
    }

    public DoubleListSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public DoubleListSelectorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly into this
        // LinearLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_double_recycler_view_selector, this);
        parentListView = (ListView) layout.findViewById(R.id.lv_parent);
        parentAdapter = new ParentListAdapter(getContext());
        parentAdapter.setOnEventListener(new ParentItemListener(this));
        parentListView.setAdapter(parentAdapter);
        childListView = (ListView) layout.findViewById(R.id.lv_child);
        childAdapter = new ChildListAdapter(getContext());
        childAdapter.setOnEventListener(new ChildItemListener(this));
        childListView.setAdapter(childAdapter);
    }

    public void setParentData(List data) {
        // Because the update is deferred, the adapter still holds the old data right after this
        // call.
        new Handler().postDelayed(new ParentDataTask(this, data), 30);
    }


    public void setParentData(List data, int selectedIndex) {
        new Handler().postDelayed(new ParentPositionTask(this, data, selectedIndex), 30);
    }

    public void setChildData(List data) {
        new Handler().postDelayed(new ChildDataTask(this, data), 30);
    }

    public void setChildData(List data, int selectedIndex) {
        new Handler().postDelayed(new ChildPositionTask(this, data, selectedIndex), 30);
    }

    public ItemEventListener getParentListener() {
        return parentListener;
    }

    public void setParentListener(ItemEventListener parentListener) {
        this.parentListener = parentListener;
    }

    public ItemEventListener getChildListener() {
        return childListener;
    }

    public void setChildListener(ItemEventListener childListener) {
        this.childListener = childListener;
    }

}
