/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists three reminder kinds:
 * Gregorian, lunar and both calendars. The entry whose position equals selectedType is drawn in
 * blue. onCreate sizes and places the window, then initViews finds the list and attaches an
 * item-click handler built with this dialog, and initData fills the labels and installs the
 * adapter. The OnSelectAlarmTypeListener is stored by the constructor and can be replaced later
 * through setOnSelectListener.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:提醒类型选择
 */
public class AlarmTypeSelectDialog extends Dialog {
    private ListView listView;
    /**
     * Labels in display order. A label's index in this list is the position that the adapter
     * compares against selectedType.
     */
    private List<String> types;
    private Context context;
    public void setOnSelectListener(OnSelectAlarmTypeListener listener) {
        this.listener = listener;
    }

    OnSelectAlarmTypeListener listener;
    /**
     * Position in types to highlight: 0 is Gregorian, 1 lunar and 2 both. Any value outside 0..2
     * matches no row, so every row stays black.
     */
    int selectedType;
    public AlarmTypeSelectDialog(Context context, int selectedType, OnSelectAlarmTypeListener listener) {
        super(context, R.style.location_dialog_style);
        this.context = context;
        this.selectedType = selectedType;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm_type_select);
        // Widening the window to MATCH_PARENT and zeroing the decor padding makes the dialog span
        // the full screen width; the gravity then anchors it to the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // initViews must run before initData, because initData calls listView.setAdapter and
        // listView is only assigned in initViews.
        initViews();
        initData();
    }

    private void initData() {
        types = new ArrayList<>();
        types.add(getContext().getString(R.string.gregorian_remind));
        types.add(getContext().getString(R.string.lunar_remind));
        types.add(getContext().getString(R.string.double_calendar_remind));
        // The order of the three adds above fixes the indices that selectedType refers to.
        listView.setAdapter(new AlarmTypeAdapter(types, selectedType));
    }

    private void initViews() {
        setContentView(R.layout.dialog_alarm_type_select);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside the list dismisses the dialog.
        setCanceledOnTouchOutside(true);

        listView = (ListView) findViewById(R.id.lv_alarm_type);
        // The click handler is given this dialog instance, so the handler can reach the dialog's
        // state.
        listView.setOnItemClickListener(new AlarmTypeItemClickListener(this));
    }
    /**
     * Builds one centred TextView per label and colours the row at selectedIndex blue and every
     * other row black.
     */
    class AlarmTypeAdapter extends BaseAdapter {
        private List<String> items;
        private int selectedIndex;
        public AlarmTypeAdapter(List<String> items, int selectedIndex) {
            this.items = items;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            // Size, gravity, background and padding are applied only when a fresh view is made. A
            // recycled view already carries them, so only its text is replaced.
            if (convertView == null) {
                TextView textView = new TextView(getContext());
                view = textView;
                textView.setTextSize(15);
                textView.setText(items.get(position));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.btn_white_gray_bg);
                // Pads all four sides by 10dp, converted to pixels for the current screen.
                textView.setPadding((int)DisplayUtils.dp2px(getContext(), 10),
                        (int)DisplayUtils.dp2px(getContext(), 10),
                        (int)DisplayUtils.dp2px(getContext(), 10),
                        (int)DisplayUtils.dp2px(getContext(), 10));
            } else {
                view = (TextView) convertView;
                view.setText(items.get(position));
            }
            // The colour is set on both branches on every call, because a recycled view may still
            // be blue from the position it showed before.
            if (position == selectedIndex) {
                view.setTextColor(getContext().getResources().getColor(R.color.common_text_color_blue));
            } else {
                view.setTextColor(getContext().getResources().getColor(R.color.common_text_color_black));
            }
            return view;
        }
    }
    /**
     * Callback that receives an int for the chosen reminder kind.
     */
    public interface OnSelectAlarmTypeListener {
        void onSelectAlarmType(int type);
    }
}
