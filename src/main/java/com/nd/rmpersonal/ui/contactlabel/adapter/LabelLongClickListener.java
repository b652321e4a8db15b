/*
 * Turns a long click on a row into onItemLongClick with the holder's adapter position; returning
 * false when no listener is set leaves the long click unconsumed.
 */
package com.nd.rmpersonal.ui.contactlabel.adapter;

import android.view.View;

class LabelLongClickListener implements View.OnLongClickListener {
    final LabelAdapter.LabelViewHolder holder;
    LabelLongClickListener(LabelAdapter.LabelViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public boolean onLongClick(View v) {
        return holder.listener == null ? false : holder.listener.onItemLongClick(holder.getAdapterPosition());
    }
}
