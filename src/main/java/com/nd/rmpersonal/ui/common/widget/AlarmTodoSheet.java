/*
 * Shows a bottom-anchored popup that lists every AlarmTodoEnum value, lets the user pick one, and
 * reports the pick through a callback. build inflates the layout and calls the constructor, which
 * runs initViews to wire the root, the done label and the list. The inner adapter holds the single
 * selected value: row clicks set it and getView colours the rows by it. showAtBottom shows the
 * window and focuses the list about 200 ms later. Tapping done hands the selected value, null if
 * none was picked, to the callback and dismisses; tapping the root dismisses without a callback.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmTodoEnum;

/**
 * 定义底部弹出（类似iPhone的ActionSheet弹出）
 *
 */
public class AlarmTodoSheet extends PopupWindow implements View.OnClickListener {
    protected Context context;
    protected View contentView;
    private View rootView;
    private TextView doneView;

    /**
     * Package-visible so the focus task and the item click listener can reach the list and the
     * adapter directly.
     */
    ListView listView;
    AlarmTodoAdapter tagAdapter;

    /**
     * Bound to the thread that builds the sheet, so the delayed focus task runs on that thread's
     * looper.
     */
    protected final Handler handler = new Handler();
    /**
     * Stays null until setAcitonSheetCallBack is called; with no callback, done only dismisses.
     */
    protected AlarmTodoCallback callback;

    protected AlarmTodoSheet(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // 初始化透明背景
        setBackgroundDrawable(new BitmapDrawable());

        this.context = context;
        this.contentView = contentView;

        // Runs last because initViews reads the context and contentView stored just above.
        initViews();
    }

    /**
     * 生成一个选项菜单
     *
     * @param context
     */
    public static AlarmTodoSheet build(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_actionsheet_options, null, false);

        // Focusable true lets the popup take key focus; the width fills the parent and the height
        // wraps the list.
        return new AlarmTodoSheet(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    protected void initViews() {
        rootView = contentView.findViewById(R.id.layout_root);
        // Taps on the root area around the list reach onClick and dismiss the sheet.
        rootView.setOnClickListener(this);
        doneView = (TextView) contentView.findViewById(R.id.text_done);
        doneView.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.listview);
        contentView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);       // 隐藏底部
        // The adapter must exist before the click listener is attached, because that listener
        // reads it through tagAdapter on every tap.
        tagAdapter = new AlarmTodoAdapter(context);
        listView.setAdapter(tagAdapter);
        listView.setOnItemClickListener(new AlarmTodoItemClickListener(this));
    }

    /**
     * 在指定的视图产生一次下方弹出
     */
    public void showAtBottom(View parent) {
        // 聚焦到列表，避免一开始有输入
        handler.postDelayed(new AlarmTodoFocusTask(this), 200);
        // Shown at once; the focus task queued just before fires after the window is on screen.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The callback runs before dismiss, so the listener sees the choice while the window is still
     * open; tagModel is null when no row was chosen.
     */
    private void finishWithSelection(AlarmTodoEnum tagModel) {
        if (callback != null)
            callback.selectComplete(tagModel);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the root and done views registered in initViews do
        // anything.
        if (v == rootView) {
            dismiss();
        } else if (v == doneView){
            finishWithSelection(tagAdapter.selectedTodo);
        }
    }

    public AlarmTodoAdapter getTagAdapter() {
        return tagAdapter;
    }

    public void setAcitonSheetCallBack(AlarmTodoCallback cb) {
        this.callback = cb;
    }

    /**
     * 生成项目视图
     *
     */
    public class AlarmTodoAdapter extends BaseAdapter {
        /**
         * Row height in pixels, read once from dip48 so every row has the same height.
         */
        int itemHeight = 0;
        /**
         * Null until a row is clicked; only one value is selected at a time.
         */
        private AlarmTodoEnum selectedTodo;
        /**
         * The enum values in declaration order, which fixes the order of the rows.
         */
        private final AlarmTodoEnum[] todoValues;

        Context context;

        AlarmTodoAdapter(Context context) {
            this.context = context;
            itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip48);
            todoValues = AlarmTodoEnum.values();
        }

        public void toggleSelectedTag(AlarmTodoEnum tagModel) {
            // Reference comparison of enum constants; tapping the selected row again keeps it
            // selected rather than clearing it.
            if (selectedTodo != tagModel) {
                selectedTodo = tagModel;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return todoValues.length;
        }

        @Override
        public AlarmTodoEnum getItem(int position) {
            return todoValues[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void styleItemView(TextView tvItemView) {
            // A new TextView has no layout params, so it gets full-width params at itemHeight;
            // views that already have params only get their height reset.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) tvItemView.getLayoutParams();
            if (lp == null)
                tvItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            else
                lp.height = itemHeight;
            tvItemView.setGravity(Gravity.CENTER);
            // setTextSize with one argument uses scaled pixels, so this is 18sp.
            tvItemView.setTextSize(18);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when given one; only new views are styled, since recycled
            // ones keep their styling.
            View theConvertView = convertView == null ? new TextView(context) : convertView;
            TextView todoView = (TextView) theConvertView;
            if (convertView == null) {
                styleItemView(todoView);
            }

            // 设定内容
            AlarmTodoEnum tagModel = getItem(position);
            todoView.setText(tagModel.desc);
            // Black marks the selected value and gray all the others; the colour is set on every
            // bind because views are recycled.
            if (tagModel == selectedTodo)
                todoView.setTextColor(context.getResources().getColor(R.color.black));
            else
                todoView.setTextColor(context.getResources().getColor(R.color.gray));

            return theConvertView;
        }
    }

    // 定义外部使用的回调，来捕获用户输入
    public interface AlarmTodoCallback {
        /**
         * Receives the selected value, or null when done is tapped before any row is chosen.
         */
        void selectComplete(AlarmTodoEnum todo);
    }
}
