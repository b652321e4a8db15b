/*
 * Shows a bottom popup whose list lets the user switch alarm options on and off before confirming
 * them. The caller supplies items through setDatas, then opens the popup with showAtBottom, which
 * records each item's current selected flag in selectionStates before displaying. Taps on list
 * rows go to a TagSelectListener built on this popup, and the adapter's toggleSelectedTag flips a
 * row and clears selectionChanged. The done button sets selectionChanged, calls the callback's
 * selectComplete and dismisses. A tap on the root layout dismisses without setting the flag, and
 * every dismissal reaches the HeaderDismissListener installed in the constructor.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.BirthdayUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmOptionPopup extends PopupWindow implements View.OnClickListener {
    protected final Handler handler = new Handler();
    protected Context context;
    protected View contentView;
    protected OptionCallback callback;
    ListView listView;
    AlarmOptionAdapter adapter;
    List<Boolean> selectionStates;
    private View rootView;
    private EditText tagEditText;
    private TextView doneView;
    /**
     * 是否已通过完成按钮确认选择
     */
    boolean selectionChanged = false;
    /**
     * Installed as the dismiss listener in the full constructor, so it runs for both the
     * done-button and root-layout dismissals.
     */
    private PopupWindow.OnDismissListener dismissListener = new HeaderDismissListener(this);


    protected AlarmOptionPopup() {
    }

    protected AlarmOptionPopup(Context context, View contentView, int width, int height, boolean
            updateFocusable) {
        super(contentView, width, height, updateFocusable);
        // A background drawable is set because older PopupWindow versions only dismiss on outside
        // touches and the back key when one is present.
        setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
        this.contentView = contentView;
        // Runs before selectionStates is created, so initViews must not touch that list.
        initViews();
        selectionStates = new ArrayList<>();
        this.setOnDismissListener(dismissListener);
    }

    public static AlarmOptionPopup build(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_actionsheet_options, null,
                false);
        return new AlarmOptionPopup(context, v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    protected void initViews() {
        rootView = contentView.findViewById(R.id.layout_root);
        rootView.setOnClickListener(this);
        doneView = (TextView) contentView.findViewById(R.id.text_done);
        doneView.setOnClickListener(this);
        listView = (ListView) contentView.findViewById(R.id.listview);
        tagEditText = (EditText) contentView.findViewById(R.id.edit_tag);
        // The bottom layout is hidden, so this popup shows only the list area and the done button.
        contentView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        adapter = new AlarmOptionAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TagSelectListener(this));

    }

    /**
     * setDatas must have supplied a non-null list first, since the loop reads adapter.items
     * directly.
     */
    public void showAtBottom(View parent) {
        // Replaces any earlier snapshot, so selectionStates always holds the flags as they were at
        // the most recent opening.
        selectionStates.clear();
        for (AlarmOptionItem item : adapter.items) {
            selectionStates.add(item.selected);
        }
        // The 200 ms delay lets the window appear before the posted FocusRequestRunnable runs.
        handler.postDelayed(new FocusRequestRunnable(this), 200);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The flag is set before the callback runs, so selectComplete and the dismiss listener that
     * follows both see the selection as confirmed.
     */
    private void confirmSelection() {
        selectionChanged = true;
        if (callback != null) {
            callback.selectComplete();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // A tap on the background layout closes the popup while leaving selectionChanged as it
        // was.
        if (v == rootView) {
            dismiss();
        } else if (v == doneView) {
            confirmSelection();
        }
    }


    public AlarmOptionAdapter getTagAdapter() {
        return adapter;
    }

    public void setBirthDayCallBack(OptionCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the list the adapter holds rather than copying it, so later changes to the caller's
     * list appear on the next refresh.
     */
    public void setDatas(List<AlarmOptionItem> datas) {
        adapter.items = datas;
        adapter.notifyDataSetChanged();
    }

    public interface OptionCallback {

        void selectComplete();

        void showCustomDate();

    }

    public static class AlarmOptionItem {

        public AlarmOptionItem(AlarmEnum alarmEnum, AlarmRuleModel alarmRuleModel) {
            this.alarmEnum = alarmEnum;
            this.alarmRuleModel = alarmRuleModel;
        }

        public boolean selected;
        public String alarmInfoId;
        public AlarmEnum alarmEnum;
        public AlarmRuleModel alarmRuleModel;
    }

    /**
     * Inner class, so toggleSelectedTag can reset the popup's selectionChanged flag directly.
     */
    public class AlarmOptionAdapter extends BaseAdapter {
        List<AlarmOptionItem> items;
        int itemHeight = 0;
        Context context;

        AlarmOptionAdapter(Context ctx) {
            this.context = ctx;
            // Row height is read once from the dip48 dimension and applied to every row view.
            itemHeight = ctx.getResources().getDimensionPixelSize(R.dimen.dip48);
        }

        /**
         * Any toggle marks the selection as unconfirmed again until the done button is pressed.
         */
        public void toggleSelectedTag(AlarmOptionItem item) {
            selectionChanged = false;
            item.selected = !item.selected;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be attached before any data arrives.
            return items == null ? 0 : items.size();
        }

        @Override
        public AlarmOptionItem getItem(int position) {
            // Out-of-range positions and a missing list return null instead of throwing, and
            // getView draws those rows as empty gray text.
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void applyItemStyle(TextView textView) {
            android.view.ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams == null) {
                // A freshly built TextView has no layout params yet, so full-width params with the
                // fixed row height are created; recycled views only have their height reset.
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                        .MATCH_PARENT, itemHeight));
            } else {
                ((AbsListView.LayoutParams) layoutParams).height = itemHeight;
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                TextView textView = new TextView(context);
                applyItemStyle(textView);
                v = textView;
            }
            TextView textView = (TextView) v;
            AlarmOptionItem item = getItem(position);
            if (item != null) {
                String text = item.alarmEnum.desc;
                // Only a custom-date row that carries a rule gets a built date string; a
                // custom-date row added with a null rule shows the enum's plain description.
                if (item.alarmEnum == AlarmEnum.CUSTOM_DATE && item.alarmRuleModel != null) {
                    String[] result = DateUtils.buildLunarAndGregorianString(item.alarmRuleModel
                                    .getYear(), item.alarmRuleModel.getMonth(),
                            item.alarmRuleModel.getDay(), 0, item.alarmRuleModel.getDayType(),
                            item.alarmRuleModel.getLeapMonth());
                    // The rule's day type selects an entry from the returned array, so it must be
                    // a valid index into that array.
                    text = BirthdayUtils.buildReminddayString(item.alarmRuleModel.getDayType(),
                            result[item.alarmRuleModel.getDayType()]);
                }
                textView.setText(text);
                // Selected rows are drawn in black and unselected rows in gray.
                textView.setTextColor(context.getResources().getColor(item.selected ? R.color
                        .black : R.color.gray));
            } else {
                textView.setText("");
                textView.setTextColor(context.getResources().getColor(R.color.gray));
            }
            textView.setTag(position);
            return v;
        }

        /**
         * Needs a non-null, modifiable items list; the new row carries no rule, so it shows the
         * enum's description text.
         */
        public void addCustomDayItemAtLast() {
            items.add(new AlarmOptionItem(AlarmEnum.CUSTOM_DATE, null));
            notifyDataSetChanged();
        }
    }
}
