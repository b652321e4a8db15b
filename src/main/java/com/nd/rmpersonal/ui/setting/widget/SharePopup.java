/*
 * A popup window that shows share targets in a grid and passes taps to the caller's
 * OnItemClickListener. Each map in shareItemList gives values under "image" and "text";
 * SimpleAdapter binds them to R.id.image and R.id.text in each share_gridview_item cell.
 */
package com.nd.rmpersonal.ui.setting.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.nd.rmpersonal.R;

import java.util.List;
import java.util.Map;

public class SharePopup extends PopupWindow {

    private View contentView;

    public SharePopup(Context context, List<Map<String, Object>> shareItemList,
            AdapterView.OnItemClickListener onItemClickListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_share, null);

        GridView gridView = (GridView)contentView.findViewById(R.id.share_gridview);
        
        // The order matters: from[i] is bound to to[i], so "image" fills R.id.image and "text"
        // fills R.id.text. Maps without these keys leave those views unset.
        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};
        gridView.setAdapter(new SimpleAdapter(context, shareItemList,
                R.layout.share_gridview_item, from, to));

        gridView.setOnItemClickListener(onItemClickListener);

        setContentView(contentView);
        // Spans the full width, and its height follows the grid's content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Being focusable lets the popup receive key events such as Back. The background is black
        // with alpha 0xb0, which is 176 of 255, about 69% opaque.
        this.setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

}
