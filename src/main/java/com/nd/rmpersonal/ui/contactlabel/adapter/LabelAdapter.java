/*
 * Shows a list of tag/count pairs in a RecyclerView, each row as "name(count)" in the
 * item_contact_label layout. The adapter keeps its own copy of the list and a single event
 * listener. Each bind pushes that listener into the row's holder. The holder's click and
 * long-click listeners, set once when it is built, pass the row's adapter position on to that
 * listener. A null list shows zero rows.
 */
package com.nd.rmpersonal.ui.contactlabel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心功能：标签条目适配
 */

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    /**
     * A copy made by the constructor or setItems, so later changes to the caller's list don't
     * reach the adapter; null means no rows.
     */
    private List<ObjectPair<ContactTagModel, Integer>> items;

    public void setItems(List<ObjectPair<ContactTagModel, Integer>> items) {
        // Nothing here notifies RecyclerView, so rows on screen keep the old data until something
        // triggers a refresh.
        this.items = items == null ? null : new ArrayList<>(items);
    }

    public LabelAdapter(List<ObjectPair<ContactTagModel, Integer>> items) {
        this.items = items == null ? null : new ArrayList<>(items);
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.item_contact_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        // Set on every bind because holders are recycled, so a listener set after a holder was
        // built still reaches its row.
        holder.setLabelViewEventListener(listener);
        ObjectPair<ContactTagModel, Integer> item = getItem(position);
        ContactTagModel tag = item.getObj1();
        // A null count prints as 0, e.g. tag name Work with count null becomes "Work(0)".
        holder.mLabelTv.setText(String.format("%s(%d)", tag.getTagName(), item.getObj2() == null ? 0 : item.getObj2()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ObjectPair<ContactTagModel, Integer> getItem(int position) {
        // Throws if items is null, but getItemCount returns 0 then, so RecyclerView asks for no
        // position.
        return items.get(position);
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public LabelViewHolder(View itemView) {
            super(itemView);
            mLabelTv = (TextView) itemView.findViewById(R.id.labelTv);
            itemView.setOnClickListener(new LabelClickListener(this));
            itemView.setOnLongClickListener(new LabelLongClickListener(this));
        }

        public TextView mLabelTv;
        /**
         * Package-private so the click listeners in this package can read it; null until the first
         * bind, and clicks before that do nothing.
         */
        ItemEventListener listener;
        public void setLabelViewEventListener(ItemEventListener listener) {
            this.listener = listener;
        }
    }

    public interface ItemEventListener {
        abstract void onItemClick(int position);
        abstract boolean onItemLongClick(int position);
    }
    private ItemEventListener listener;
    public void setLabelViewEventListener(ItemEventListener listener) {
        this.listener = listener;
    }
}
