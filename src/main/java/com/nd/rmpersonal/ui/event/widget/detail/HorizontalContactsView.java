/*
 * Shows the contacts linked to an event as a horizontally scrolling RecyclerView inside an
 * inflated layout. The outer view forwards data, listeners and delete mode to the inner
 * ContactsAdapter and toggles its own visibility by whether any contacts exist. The adapter sizes
 * each item from the screen width, binds name and avatar, and hands row and delete clicks to
 * listener objects built with the adapter and the bound position. Delete mode and listeners take
 * effect on the next bind, so callers refresh after changing them.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.ItemClickListener;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *         事件详情页中，事件相关联的联系人横向列表
 */
public class HorizontalContactsView extends LinearLayout {
    public static double LINE_COUNT = 5.5; //每行显示的条目数量
    /**
     * Computed once when the class loads, from the application context's screen width; changing
     * LINE_COUNT afterwards does not change it. With a 1080 px screen it is 1080 / 5.5, about
     * 196.4 px.
     */
    public static double ITEM_WIDTH = DisplayUtils.getScreenWidth(AppContextUtils.getContext()) / LINE_COUNT; //每个条目的平均宽度

    private RecyclerView recyclerView;
    private ContactsAdapter adapter;

    public HorizontalContactsView(Context context) {
        super(context);
        initViews(context);
    }

    public HorizontalContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HorizontalContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_contacts, this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context,
                HORIZONTAL, false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike loadContacts, this checks the adapter's current count, hiding the view when it is
     * zero and refreshing rows otherwise; use it after the list passed in has been changed in
     * place.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Visibility follows the argument: null or empty hides the view, anything else shows it,
     * before the adapter takes the list.
     */
    public void loadContacts(List<BasicInfoModel> contacts) {
        if (contacts != null && !contacts.isEmpty()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (adapter != null) {
            adapter.loadContacts(contacts);
        }
    }

    public void setItemClickListener(ItemClickListener l) {
        if (adapter != null) {
            adapter.setItemClickListener(l);
        }
    }

    public void setDeleteListener(ItemClickListener l) {
        if (adapter != null) {
            adapter.setDeleteListener(l);
        }
    }

    public void setDeleteMode(boolean flag) {
        if (adapter != null) {
            adapter.setDeleteMode(flag);
        }
    }

    /**
     * Out-of-range positions return null rather than throwing, via ContactsAdapter.getItem.
     */
    public BasicInfoModel getContactByIndex(int pos) {
        return adapter == null ? null : adapter.getItem(pos);
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Targets index count - 1, the last contact.
     */
    public void scrollToEnd(boolean smooth) {
        if (recyclerView != null && adapter != null) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            } else {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int itemWidth = 1;
        int itemHeight = 1;
        int itemMargin =1;
        List<BasicInfoModel> contacts = new ArrayList<>();
        Context context;
        RecyclerView recyclerView;
        boolean deleteMode = false;
        ItemClickListener itemClickListener;
        ItemClickListener deleteListener;

        /**
         * Item height is wrap-content; width is ITEM_WIDTH minus the left and right margins, so
         * each item plus its margins fills one slot. At 1080 px and 3x density the margin is 15 px
         * and the width is (int)(196.4 - 30) = 166.
         */
        ContactsAdapter(RecyclerView rv) {
            this.recyclerView = rv;
            context = rv.getContext();
            context.getResources();
            itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemMargin = (int) DisplayUtils.dp2px(context, 5);
            itemWidth = (int) (ITEM_WIDTH - itemMargin * 2);
        }

        /**
         * A non-null list is kept by reference, not copied, so later changes to it appear after
         * the next refresh; null empties the current list.
         */
        public void loadContacts(List<BasicInfoModel> list) {
            if (list != null) {
                contacts = list;
            } else {
                contacts.clear();
            }
            notifyDataSetChanged();
        }

        public void setItemClickListener(ItemClickListener l) {
            itemClickListener = l;
        }

        public void setDeleteListener(ItemClickListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout root's own params, so explicit
            // RecyclerView params with the computed width and side margins are set here.
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_horizontal_contacts_item, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            params.setMargins(itemMargin, 0, itemMargin, 0);
            itemView.setLayoutParams(params);
            return new ContactViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int layoutPosition) {
            BasicInfoModel contact = getItem(layoutPosition);
            if (contact != null) {
                String name = contact.getName();
                String portrait = contact.getPortrait();
                String singleLineName = name;

                // Names longer than four characters become their first three plus an ellipsis, so
                // "Abcdef" shows as "Abc..."; four or fewer characters are kept whole.
                if (name.length() > 4) {
                    singleLineName = name.substring(0, 3) + "...";
                }

                ContactViewHolder cVHolder = (ContactViewHolder) vHolder;
                // The contact is stored as the tag of both the row and the delete icon, so click
                // handlers can read it from the view.
                cVHolder.itemView.setTag(contact);
                cVHolder.deleteView.setTag(contact);
                // The listener captures the position at bind time and is rebuilt on every bind.
                cVHolder.itemView.setOnClickListener(new ContactRowClickListener(this, layoutPosition));
                cVHolder.nameView.setText(singleLineName);
                cVHolder.descView.setText("50%");

                // The delete icon shows only in delete mode; setDeleteMode alone does not rebind,
                // so rows change after the next refresh.
                if (deleteMode) {
                    cVHolder.deleteView.setVisibility(VISIBLE);
                    cVHolder.deleteView.setOnClickListener(new ContactDeleteClickListener(this, layoutPosition));
                } else {
                    cVHolder.deleteView.setVisibility(GONE);
                }
                loadAvatar(portrait, cVHolder.avatarView);
            }
        }

        @Override
        public int getItemCount() {
            return contacts == null ? 0 : contacts.size();
        }

        public BasicInfoModel getItem(int position) {
            return position < 0 || position >= contacts.size() ? null : contacts.get(position);
        }

        private void loadAvatar(String uid, ImageView avatarView) {
            // The placeholder is set first so a recycled view does not keep the previous contact's
            // avatar while the new one loads.
            avatarView.setImageResource(R.drawable.home_head);
            ImageLoaderManager.getInstance(context).displayAvatar(uid, avatarView, 80);
        }
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView avatarView;
        TextView nameView;
        TextView descView;
        ImageView deleteView;

        public ContactViewHolder(View iv) {
            super(iv);
            this.itemView = iv;
            avatarView = (ImageView) iv.findViewById(R.id.img_avatar);
            nameView = (TextView) iv.findViewById(R.id.text_name);
            descView = (TextView) iv.findViewById(R.id.text_desc);
            deleteView = (ImageView) iv.findViewById(R.id.iv_delete);
        }
    }
}
