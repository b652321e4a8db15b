/*
 * One row of the group blessing contact list. It shows a contact's avatar and name, and shows the
 * call and SMS icons only when the contact has a bless phone. BaseItemView's constructor inflates
 * the layout and runs onViewInflated, which looks up the child views and the image loader.
 * bindData then fills those views and attaches new click listeners that carry the row position. A
 * click goes through CallClickListener or MessageClickListener to the listener field, which calls
 * or texts the bless phone of the model bound at that moment.
 */
package com.nd.rmpersonal.ui.remind.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.remind.entities.GroupBlessInfoModel;

/**
 * 群发彩信AdapterItem 提示用户 是否有电话号码
 */
public class GroupBlessItemView extends BaseItemView<GroupBlessInfoModel> {

    /**
     * Package-private so that the click listeners and the event handler in this package can read
     * the contact currently bound to the row.
     */
    GroupBlessInfoModel model;
    private ImageView iconView;
    private TextView nameView;
    private ImageView telView;
    private ImageView smsView;
    // 图片加载组件
    private ImageLoaderManager imageLoader;
    private RelativeLayout phoneSmsEventLayout;

    private int nameTextColor;

    public GroupBlessItemView(Context context) {
        super(context);
    }

    public GroupBlessItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupBlessItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_group_birth_bless_view;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        phoneSmsEventLayout = (RelativeLayout) $(R.id.rl_phone_sms_event);
        iconView = (ImageView) $(R.id.iv_birth_bless_icon);
        nameView = (TextView) $(R.id.tv_birth_bless_name);
        telView = (ImageView) $(R.id.iv_birth_bless_tel);
        smsView = (ImageView) $(R.id.iv_birth_bless_sms);

        if (imageLoader == null) {
            imageLoader = ImageLoaderManager.getInstance(getContext().getApplicationContext());
        }
        nameTextColor = getResources().getColor(R.color.birth_remind_name_textcolor);
    }

    @Override
    public void bindData(GroupBlessInfoModel birthdayInfoEntity, int position) {
        // Stored even when null; getItemModel then returns null, the call and SMS buttons are hidden
        // and the other views keep their previous content.
        model = birthdayInfoEntity;
        if (birthdayInfoEntity != null) {
            imageLoader.displayAvatarSmall(birthdayInfoEntity.getPortrait(), iconView);
            imageLoader.displayLocalAssetOrDrawable(String.valueOf(R.drawable.birth_group_tel), 2, telView,
                    80);
            imageLoader.displayLocalAssetOrDrawable(String.valueOf(R.drawable.birth_group_sms), 2, smsView,
                    80);
            final String name = birthdayInfoEntity.getName();
            nameView.setText(TextUtils.isEmpty(name) ? "" : name);
            // INVISIBLE rather than GONE keeps the space the icons take, so rows with and without
            // a phone number keep the same layout.
            if (TextUtils.isEmpty(birthdayInfoEntity.getBlessPhone())) {
            	phoneSmsEventLayout.setVisibility(View.INVISIBLE);
            } else {
            	phoneSmsEventLayout.setVisibility(View.VISIBLE);
            }
        } else {
            phoneSmsEventLayout.setVisibility(View.INVISIBLE);
        }
        // New listeners are created on each bind so that a recycled row reports its latest
        // position. They read model when clicked, so they act on whichever contact was bound last.
        telView.setOnClickListener(new CallClickListener(this, position));
        smsView.setOnClickListener(new MessageClickListener(this, position));
    }

    @Override
    public GroupBlessInfoModel getItemModel() {
        return model;
    }
    /**
     * 通讯事件监听器
     */
    public interface CommunicationListener {
        /**
         * 通讯事件
         * 
         * @param number
         * @param type
         * @param position
         */
        void onCommunicationEvent(String number,int type,int position);
    }
    /**
     * 通讯事件回调处理
     */
    final CommunicationListener listener = new CommunicationEventHandler(this);
}
