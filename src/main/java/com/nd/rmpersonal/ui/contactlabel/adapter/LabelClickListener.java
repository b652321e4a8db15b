/*
 * Turns a click on a row's view into onItemClick with the holder's current adapter position, and
 * does nothing while the holder has no listener.
 */
package com.nd.rmpersonal.ui.contactlabel.adapter;

import android.view.View;

/**
 * 单击listener
 */
class LabelClickListener implements View.OnClickListener {
    final LabelAdapter.LabelViewHolder holder;
    LabelClickListener(LabelAdapter.LabelViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
