/*
 * Lists nearby places under an anchor as a full-width popup, with item taps passed to the given
 * listener. Being focusable and touchable outside lets a tap outside it or the back key close it.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nd.rmpersonal.ui.event.adapter.PoiAdapter;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.List;

/**
 * 附近地点弹窗: 屏幕宽, 至多半屏高的地点列表, 点外部关闭.
 */
public class PoiPopupWindow extends PopupWindow {

    public PoiPopupWindow(Activity activity, List<PoiInfo> poiList, AdapterView.OnItemClickListener listener) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new PoiAdapter(activity, poiList));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int maxHeight = DisplayUtils.getScreenHeight(activity) / 2;
        // More than six places fix the height at half the screen, and the list scrolls; six or
        // fewer wrap to their content.
        setHeight(poiList.size() > 6 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable must be set for outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
