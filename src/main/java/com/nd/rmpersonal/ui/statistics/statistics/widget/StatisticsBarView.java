/*
 * Inflates a row with avatar, name, horizontal bar and number, fills it from a ModelProgress
 * holding a BasicInfoModel, and forwards clicks on the avatar area, bar or number to a
 * BarClickListener together with the row's model. Clicks do nothing until bindData has accepted a
 * model, because onClick ignores taps while no data is stored.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.ModelProgress;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

/**
 * chart bar view
 */
public class StatisticsBarView extends RelativeLayout implements View.OnClickListener{

    private ImageView avatarView;
    private LinearLayout avatarLayout;
    private TextView nameView;
    private CustomHorizontalBar barView;
    private TextView numView;

    private BarClickListener listener;
    private ModelProgress data;

    public StatisticsBarView(Context context) {
        super(context);
        initView(context);
    }

    public StatisticsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StatisticsBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search this view.
        View itemView = View.inflate(context, R.layout.item_contacts_statistics_bar, this);
        avatarLayout = (LinearLayout) itemView.findViewById(R.id.ll_avatar);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        barView = (CustomHorizontalBar) itemView.findViewById(R.id.view_bar);
        numView = (TextView) itemView.findViewById(R.id.tv_num);

        avatarLayout.setOnClickListener(this);
        barView.setOnClickListener(this);
        numView.setOnClickListener(this);
    }

    public void bindData(ModelProgress<BasicInfoModel> model) {
        // Rejects null input and rows whose total or progress is zero or negative, leaving earlier
        // data and views as they were.
        if (model == null || model.model == null || model.total <= 0 || model.progress <= 0) {
            return;
        }
        data = model;
        loadAvatar(model.model.getPortrait(), avatarView);
        nameView.setText(model.model.getName());
        numView.setText(String.valueOf(model.progress));
        barView.setData(model.model.getName(), model.progress, model.total);
    }

    public void setOnBarClickListener(BarClickListener listener) {
        this.listener = listener;
    }

    private void loadAvatar(String url, ImageView iv) {
        ImageLoaderManager.getInstance(getContext()).displayAvatar(url, iv, 80);
    }

    @Override
    public void onClick(View view) {
        if (data == null) {
            return;
        }
        // Dispatches by view id; each branch does nothing when no listener has been set.
        if (view.getId() == R.id.ll_avatar) {
            if (listener != null) {
                listener.onAvatarClick(data.model);
            }
        } else if (view.getId() == R.id.view_bar) {
            if (listener != null) {
                listener.onBarClick(data.model);
            }
        } else if (view.getId() == R.id.tv_num) {
            if (listener != null) {
                listener.onNumClick(data.model);
            }
        }
    }

    /**
     * The row keeps the listener and model untyped, so the BasicInfoModel stored in bindData
     * reaches these callbacks as T.
     */
    public interface BarClickListener <T>{
        void onAvatarClick(T data);
        void onBarClick(T data);
        void onNumClick(T data);
    }
}
