/*
 * A single tag cell made of an image with a selection mask, a title and a delete button, sized
 * from the screen and from the width its parent offers. The view holds no behaviour of its own.
 * Clicks and long presses on the cell or its delete button go to its EventTagItemAdapter, which
 * tells them apart by source view and calls the overridable onItemClick, onDeleteClick or
 * onItemLongClick hooks. The adapter also draws the cell from a StatusItemModel: title, selected
 * state, a background chosen by group title, name and selection, and the delete button's
 * visibility from bits of the status code.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.event;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.TagGroupLayout;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresentableView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.event.EventResourceMapper;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

public class EventTagItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, PresentableView<EventTagItemView.EventTagItemAdapter> {
    private ImageView deleteButton;
    private TextView titleText;
    private ImageView tagImage;
    private ViewGroup borderLayout;

    /**
     * Set through setPresenter; until then clicks do nothing and long presses return false, so
     * they are not consumed.
     */
    private EventTagItemAdapter presenter;

    @Override
    public void setPresenter(EventTagItemAdapter presenter) {
        this.presenter = presenter;
    }

    public EventTagItemView(Context context) {
        super(context);
        initView();
    }

    public EventTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EventTagItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    protected void initView() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.common_tag_item, this);
        setLayoutParams(new TagGroupLayout.TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);
        borderLayout = (ViewGroup)view.findViewById(R.id.border_layout);
        tagImage = (ImageView)view.findViewById(R.id.iv_tag);
        // The image and its frame are square with sides of one sixth of the screen width; a
        // 1080-pixel-wide screen gives 180-pixel sides.
        int imageSize = DisplayUtils.getScreenWidth(AppContextUtils.getContext())/6;
        tagImage.getLayoutParams().width = imageSize;
        tagImage.getLayoutParams().height = imageSize;
        View frameView = view.findViewById(R.id.view_ivframe);
        frameView.getLayoutParams().width = imageSize;
        frameView.getLayoutParams().height = imageSize;
        titleText = (TextView) view.findViewById(R.id.tv_tag);
        deleteButton = (ImageView)view.findViewById(R.id.iv_delete);
        // The cell and its delete button share the same click and long-click handlers, so the
        // adapter uses the passed view to tell them apart.
        deleteButton.setOnClickListener(this);
        setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Logger.i("onclick"+v);
        if (presenter != null) {
            presenter.onViewClick(this, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // 事件类型2表示长按
        return presenter == null ? false : presenter.onViewEvent(2, this, v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal measure, the cell's width is forced to a quarter of the width the
        // parent offers, the measured height is kept, and the border layout is sized to match;
        // 1000 offered pixels give a 250-pixel cell.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int witdh = MeasureSpec.getSize(widthMeasureSpec);
        int width = witdh/4;
        int margin = witdh/8;
        int itemHeight = getMeasuredHeight();
        borderLayout.getLayoutParams().width = width;
        borderLayout.getLayoutParams().height = itemHeight;
        setMeasuredDimension(width,itemHeight);
    }
    /**
     * Presenter for one cell; subclasses supply behaviour by overriding the empty click hooks,
     * onItemLongClick and getGroupTitle.
     */
    public static class EventTagItemAdapter<T> extends Presenter<StatusItemModel<T>, EventTagItemView> {
        @Override
        public void bindData(EventTagItemView container, StatusItemModel<T> data) {
            super.bindData(container, data);
            // Every bind redraws the cell from the new model.
            refreshUI(container, data);
        }
        @Override
        public void onViewClick(EventTagItemView container, View view) {
            // A click whose source is neither the cell nor its delete button is ignored.
            if (view == container) {
                onItemClick(getData(container), container);
            } else if (view == container.deleteButton) {
                onDeleteClick(getData(container), container);
            }
        }
        protected void  onDeleteClick(StatusItemModel<T> statusItem, EventTagItemView itemView) {

        }
        protected void onItemClick(StatusItemModel<T> statusItem, EventTagItemView itemView) {

        }
        @Override
        public boolean onViewEvent(int eventType, EventTagItemView container, View view) {
            // Any other event type returns false, so the event is not reported as handled.
            if (eventType == 2) {
                return onItemLongClick(getData(container), container);
            }
            return false;
        }
        protected boolean onItemLongClick(StatusItemModel<T> statusItem, EventTagItemView itemView) {
            return false;
        }

        public void refreshUI(EventTagItemView container, StatusItemModel<T> data) {
            container.titleText.setText(StringUtils.parseObj(data.getItem()));
            container.titleText.setSelected(data.getStatus().isSelect());
            //set tag 背景图
            container.tagImage.setBackgroundResource(EventResourceMapper.getEventTagsResource(getGroupTitle(),StringUtils.parseObj(data.getItem()),data.getStatus().isSelect()));
            // 如果选中传递选中背景否则不显示
            container.tagImage.setImageResource(data.getStatus().isSelect()? R.drawable.event_tag_mask_on:0);
            container.deleteButton.setVisibility(parseTagDeleteState(data) ? VISIBLE : GONE);
        }

        /**
         * 得到标签所属组的title
         */
        public String getGroupTitle() {
            // Null here; subclasses return the group title that picks the background resource.
            return null;
        }

        public boolean parseTagDeleteState(StatusItemModel data) {
            // Masks bits 8 to 11 of the status code and requires them to equal exactly 1: 0x1A5
            // gives 0x100, so the delete button shows, while 0x2A5 or 0x005 hide it.
            return (data.getStatus().getStatusCode() & 0xf00) == 256;
        }
    }
}
