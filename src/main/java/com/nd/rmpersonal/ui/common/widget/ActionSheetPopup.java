/*
 * Shows every AlarmImportanceEnum value as a list in a popup at the bottom of a parent view, and
 * reports the value the user taps. build inflates the content layout and sizes the window to full
 * width and content height, and initViews then wires up the list, its divider and the adapter. A
 * list tap goes through PopupItemClickListener, which marks the item in the adapter and calls
 * notifySelected. That fires the optional SelectCallback and dismisses the popup, while a tap on
 * the root layout outside the list only dismisses it. The adapter and listView fields are
 * package-visible so those helper classes can reach them.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.ui.common.drawable.PaddedColorDrawable;
import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * 选择listview形式的popupWindow，常用来选择一些选项
 */

public class ActionSheetPopup extends PopupWindow implements View.OnClickListener {
    private View rootView;
    protected View anchorView;
    protected SelectCallback callback;
    /**
     * Bound to the looper of the thread that builds the popup, and used only to delay the list
     * focus request.
     */
    protected final Handler handler = new Handler();
    ImportanceAdapter adapter;
    ListView listView;
    protected Context context;

    /**
     * @param anchorView  弹窗的内容视图，其中包含一个listview
     * @param width       要显示的窗口的宽度
     * @param height      要显示的窗口的高度
     * @param focusable   false表示不获取点击焦点,listview是不响应事件的
     */
    protected ActionSheetPopup(Context context,  View anchorView, int width, int height, boolean focusable) {
        // The view passed as anchorView becomes the window's content, not an anchor for
        // positioning.
        super(anchorView, width, height, focusable);
        // A non-null background lets older platform versions close the window on outside touches
        // and on the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
        this.anchorView = anchorView;
        initViews();
    }

    public static ActionSheetPopup build(Context context) {
        View contentview = View.inflate(context, R.layout.popup_window_actionsheet_options, null);
        return new ActionSheetPopup(context, contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    protected void initViews() {
        rootView = anchorView.findViewById(R.id.layout_root);
        rootView.setOnClickListener(this);
        listView = (ListView) anchorView.findViewById(R.id.listview);
        PaddedColorDrawable dividerDrawable = new PaddedColorDrawable();
        // The same 15dp inset, converted to pixels, is applied to both ends of each divider, which
        // is then drawn 2dp tall.
        int dividerLeftPadding = (int) DisplayUtils.dp2px(context, 15);
        dividerDrawable.setPaddingLeft(dividerLeftPadding);// 分割线离listview左边的距离
        dividerDrawable.setPaddingRight(dividerLeftPadding);// 分割线离listview右边的距离
        dividerDrawable.setLineColor(Color.parseColor("#fbfbfb")); // 分割线的颜色
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight((int) DisplayUtils.dp2px(context, 2));
        adapter = new ImportanceAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this));
    }

    public void showAtBottom(View parent) {
        // Posted before the window is shown but run 200ms later, so the list takes focus only
        // after the window is up.
        handler.postDelayed(new PopupFocusRunnable(this), 200);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The callback is optional, but the popup is dismissed whether or not one is set, so each
     * selection closes it.
     */
    final void notifySelected(AlarmImportanceEnum importance) {
        if (callback != null) {
            callback.selectComplete(importance);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the root layout closes the popup here; list taps are handled by the item click
        // listener.
        if (v == rootView) {
            this.dismiss();
        }
    }

    public ImportanceAdapter getTagAdapter() {
        return adapter;
    }

    public void setAcitonSheetCallBack(SelectCallback callBack) {
        this.callback = callBack;
    }

    /**
     * The items are fixed at construction to AlarmImportanceEnum.values(), so positions follow the
     * enum's declaration order and each position doubles as the item id.
     */
    public class ImportanceAdapter extends BaseAdapter {
        private final AlarmImportanceEnum[] items;
        private AlarmImportanceEnum selectedItem;
        int paddingHeight = 0;
        Context context;

        ImportanceAdapter(Context context) {
            this.context = context;
            this.paddingHeight = context.getResources().getDimensionPixelSize(R.dimen.dip48);
            this.items = AlarmImportanceEnum.values();
        }

        /**
         * Stores the value to highlight, where null clears the highlight, and asks the list to
         * rebind its rows.
         */
        public void toggleSelectedTag(AlarmImportanceEnum tagInfo) {
            this.selectedItem = tagInfo;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public AlarmImportanceEnum getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.item_actionsheet_options, null);
                holder = new ViewHolder();
                holder.textTagName = (TextView) convertView.findViewById(R.id.text);
                holder.selectChecker = convertView.findViewById(R.id.checker);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text color and checker are set on every bind, selected or not, because a recycled
            // row keeps whatever the previous position left on it.
            AlarmImportanceEnum tagInfo = this.getItem(position);
            holder.bindName(tagInfo.desc);
            // Selection is matched by the enum's type field rather than by identity, so any value
            // sharing the selected one's type is highlighted.
            boolean selected = this.selectedItem != null && tagInfo.type == this.selectedItem.type;
            holder.bindColor(context.getResources().getColor(selected ? R.color.common_text_color_blue : R.color.common_text_color_black));
            holder.bindChecked(selected);
            return convertView;
        }
    }

    /**
     * Holds a row's looked-up children so that recycled rows skip findViewById; each bind method
     * does nothing if its child was not found in the layout.
     */
    private final class ViewHolder {
        public TextView textTagName;
        public View selectChecker;

        void bindName(String nameTag) {
            if (this.textTagName != null) {
                this.textTagName.setText(nameTag);
            }
        }

        void bindColor(int color) {
            if (this.textTagName != null) {
                this.textTagName.setTextColor(color);
            }
        }

        void bindChecked(boolean checked) {
            if (this.selectChecker != null) {
                this.selectChecker.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        }


    }

    public interface SelectCallback {
        void selectComplete(AlarmImportanceEnum type);
    }

}
