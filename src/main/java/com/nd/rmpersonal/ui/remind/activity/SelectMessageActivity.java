/*
 * Shows stored blessing messages of one style and, on tap, sends the chosen one towards SMS for a
 * given phone number. launch passes the style and the number as extras. bindEvents reads them,
 * loads messages for the birth_blessing category and that style from the message repository, and
 * attaches MessageAdapter, which reads the activity's messages field. With an empty style no
 * adapter is set and the list stays empty.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.MessageBlessRepository;
import com.nd.rmpersonal.dao.model.MessageBlessModel;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;

import java.util.List;

public class SelectMessageActivity extends EventBaseActivity {
    public static final String MESSAGE_STYLE = "message_style";

    public static final String PHONE_STRING = "phone_string";

    /**
     * Event-bus name posted with the chosen message text when a row is tapped.
     */
    public static final String START_TO_SEND_SMS = "start_to_send_sms";

    private ListView messageList;

    private MessageBlessRepository messageService;

    /**
     * Set only in bindEvents; MessageAdapter reads this field directly instead of keeping its own
     * copy.
     */
    List<MessageBlessModel> messages;

    MessageAdapter messageAdapter;

    /**
     * Null until bindEvents reads the extra; passed to TelephoneUtil on tap.
     */
    String phoneNumber = null;

    public static void launch(Context context, String style, String phone){
        Intent intent = new Intent(context,SelectMessageActivity.class);
        intent.putExtra(MESSAGE_STYLE,style);
        intent.putExtra(PHONE_STRING, phone);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        messageList = (ListView)findViewById(R.id.lv_message);
        // The repository is fetched here, so initViews must run before bindEvents uses it.
        messageService = (MessageBlessRepository) ServiceFactory.getService(context, ServiceFactory.SERVICE_MESSAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_message;
    }

    @Override
    protected void loadData() {
        messageList.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    protected void bindEvents() {
        Intent intent = getIntent();
        String style = intent.getStringExtra(MESSAGE_STYLE);
        phoneNumber = intent.getStringExtra(PHONE_STRING);
        if(!TextUtils.isEmpty(style)){
            messages = messageService.getMessageModel(context.getString(R.string.birth_blessing), style);
            messageAdapter = new MessageAdapter(context);
            messageList.setAdapter(messageAdapter);
        }
    }

    class MessageAdapter extends BaseAdapter{
        LayoutInflater inflater;

        public MessageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows.
            return (messages!=null&&messages.size()>0)?messages.size():0;
        }

        @Override
        public MessageBlessModel getItem(int position) {
            // Returns null for a position beyond the list or when messages is null.
            return messages!=null&&messages.size()>position?messages.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder = null;
            // A recycled row reuses its tagged holder, so findViewById runs only when a row is
            // first inflated.
            if(convertView == null){
                holder = new MessageViewHolder();
                convertView = inflater.inflate(R.layout.item_message_list,null);
                holder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }else{
                holder = (MessageViewHolder)convertView.getTag();
            }
            holder.tvContent.setText(getItem(position).getMessage());
            return convertView;
        }

        class MessageViewHolder{
            public TextView tvContent;
        }
    }
}
