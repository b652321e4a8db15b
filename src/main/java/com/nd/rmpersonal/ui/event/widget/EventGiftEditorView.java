/*
 * A vertical panel for editing the gifts attached to an event. Each gift is shown as a
 * GiftInfoView row inside contentLayout. bindEvent stores the event and loads contacts and sorted
 * gifts into GiftEditorAdapter, whose change notifications go to the registered
 * GiftDataSetObserver. Deleting a row asks for confirmation in a shared ConfirmDialog, and
 * confirming records the gift's id in deletedGiftIds and removes the row. When saving,
 * assembleGifModels rebuilds gift models from the current rows, and getDeletedGiftIDs supplies the
 * ids removed along the way.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>Title:事件礼金编辑面板</p>
 */
public class EventGiftEditorView extends LinearLayout implements GiftInfoView.GiftActionListener {

    /**
     * Shared by every instance and used only to sort the gifts handed to the adapter.
     */
    private static Comparator<GiftModel> GIFT_COMPARATOR = new GiftComparator();

    LinearLayout contentLayout;
    private View addGiftView;
    private EventModel eventModel;
    private Set<String> deletedGiftIds;

    GiftEditorAdapter giftAdapter;

    ConfirmDialog deleteDialog;

    /**
     * Set once bindEvent has run.
     */
    boolean dataBound = false;

    public EventGiftEditorView(Context context) {
        super(context);
        initView(context);
    }

    public EventGiftEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventGiftEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        deletedGiftIds = new HashSet<>();
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_event_gift_editor, this);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        addGiftView = findViewById(R.id.ll_add_gift);
        addGiftView.setOnClickListener(new AddGiftClickListener(this));
        giftAdapter = new GiftEditorAdapter();
        // Field initializers run before the constructor body, so dataSetObserver, declared further
        // down, is already set when it is registered here.
        giftAdapter.registerDataSetObserver(dataSetObserver);
    }

    final GiftInfoView createGiftView() {
        Context context = getContext();
        GiftInfoView giftInfoView = new GiftInfoView(context);
        giftInfoView.setActionDelegate(this);
        // Reads eventModel, so bindEvent must have been called before any row is created.
        giftInfoView.bind(eventModel.getContactPersons());
        return giftInfoView;
    }

    void addContentView(View view) {
        if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            contentLayout.addView(view, params);
        }
    }

    private void removeContentView(View view) {
        contentLayout.removeView(view);
    }

    final void clearContent() {
        contentLayout.removeAllViews();
    }

    private DataSetObserver dataSetObserver = new GiftDataSetObserver(this);

    //******************************GiftInfoView.GiftActionListener Implements*/


    @Override
    public void onGiftDelete(final GiftInfoView giftInfoView, final GiftModel gift) {
        // The dialog is built once and reused. The click listener is replaced on every call, so
        // confirming always acts on the most recently requested row.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(getContext(),
                    getResources().getString(R.string.tip),
                    getResources().getString(R.string.delete_confirm_message),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.ok),
                    R.style.common_dialog_style);
        }
        deleteDialog.setOnClickListener(new GiftDeleteClickListener(this, giftInfoView, gift));
        deleteDialog.show();
    }

    final void removeGift(final GiftInfoView giftInfoView, final GiftModel gift) {
        // A row with no gift model only loses its view, and nothing is added to the deleted set.
        if (gift != null) {
            String id = gift.getId();
            deletedGiftIds.add(id);
        }
        removeContentView(giftInfoView);
    }

    public void bindEvent(EventModel event, List<GiftModel> gifts) {
        eventModel = event;
        // setup appends to the adapter's lists rather than replacing them, so calling bindEvent
        // again adds to the earlier contacts and gifts.
        giftAdapter.setup(event.getContactPersons(), gifts);
        dataBound = true;
    }


    //******************************Public API****************************************************
    public List<GiftModel> assembleGifModels() {
        List<GiftModel> giftList = new ArrayList<>();
        // Without an event or with an empty event id, an empty list is returned and no row is
        // read.
        if (eventModel != null && !TextUtils.isEmpty(eventModel.getId())) {
            //遍历接触层，判换为GiftInfoView后，取得其中的礼金信息
            final String eventId = eventModel.getId();
            GiftModel giftModel;
            View view;
            for (int index = 0; index < contentLayout.getChildCount(); index++) {
                view = contentLayout.getChildAt(index);
                // Only GiftInfoView children count; other views, and rows whose assembleGiftModel
                // returns null, are skipped. Each kept model is stamped with the current event id.
                if (view != null && view instanceof GiftInfoView) {
                    giftModel = ((GiftInfoView) view).assembleGiftModel();
                    if (giftModel != null) {
                        giftModel.setEventId(eventId);
                        giftList.add(giftModel);
                    }
                }
            }
        }
        return giftList;
    }


    public Set<String> getDeletedGiftIDs() {
        // Returns the live set, so the caller sees later deletions and any change the caller makes
        // affects this view.
        return deletedGiftIds;
    }


    class GiftEditorAdapter extends BaseAdapter {

        List<BasicInfoModel> contacts = new ArrayList<BasicInfoModel>();
        List<GiftModel> gifts = new ArrayList<GiftModel>();

        public void setup(List<BasicInfoModel> contacts, List<GiftModel> gifts) {
            // A notification is sent only when at least one list was given; if both are null,
            // observers are not called.
            boolean hasContent = false;
            if (contacts != null) {
                this.contacts.addAll(contacts);
                hasContent = true;
            }

            if (gifts != null) {
                this.gifts.addAll(gifts);
                Collections.sort(this.gifts, GIFT_COMPARATOR);
                hasContent = true;
            }

            if (hasContent) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public GiftModel getItem(int i) {
            // Indices outside the list return null instead of throwing.
            return i >= 0 && i < gifts.size() ? gifts.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            GiftModel gift = getItem(i);
            // A missing or nameless gift yields a null view. A valid gift only rebinds a recycled
            // GiftInfoView; any other convertView, including null, is returned unchanged.
            if (gift == null || TextUtils.isEmpty(gift.getName())) {
                view = null;
            } else {
                if (view instanceof GiftInfoView) {
                    ((GiftInfoView) view).bind(contacts, gift);
                }
            }
            return view;
        }
    }
}
