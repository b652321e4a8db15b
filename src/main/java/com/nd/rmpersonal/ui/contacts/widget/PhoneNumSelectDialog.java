/*
 * Shows a list of phone numbers and, when one is tapped, messages or calls it according to the
 * action type given at construction. The list is built in onCreate from the numbers list, which
 * both the adapter and the click listener read, so rows and tapped positions line up. The context
 * and the numbers are package-visible so that listener can use them.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;

import java.util.List;

public class PhoneNumSelectDialog extends Dialog {

    Context context;
    private ListView listView;

    List<String> phoneNums;
    /**
     * Values other than 0 and 1 make a tap simply close the dialog.
     */
    int actionType ;//actionType == 0 编辑短信   actionType== 1 拨打电话
    public PhoneNumSelectDialog(Context context, List<String> phoneNums, int actionType) {
        super(context);
        this.phoneNums = phoneNums;
        this.context = context;
        this.actionType = actionType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_num_select);
        listView = (ListView) findViewById(R.id.listView);
        PhoneNumAdapter phoneNumAdapter = new PhoneNumAdapter(phoneNums);
        listView.setAdapter(phoneNumAdapter);
        listView.setOnItemClickListener(new PhoneNumClickListener(this));
    }

    /**
     * Shows each number as one row; the row count is the size of the list passed in.
     */
    private class PhoneNumAdapter extends BaseAdapter {

        private List<String> phoneNums;

        public PhoneNumAdapter(List<String> phoneNums) {
            this.phoneNums = phoneNums;
        }

        @Override
        public int getCount() {
            return phoneNums.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates the row layout only when no recycled view is offered. It keeps the row's
         * TextView in a holder on the view's tag, so reused rows skip the lookup.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PhoneNumViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_phone_num, null);
                holder = new PhoneNumViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (PhoneNumViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(phoneNums.get(position));
            return convertView;
        }

        class PhoneNumViewHolder {
            public TextView mTextView;
        }
    }

}
