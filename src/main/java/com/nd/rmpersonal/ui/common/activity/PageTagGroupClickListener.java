/*
 * Forwards a click on a pager page to the tag group stored with it, passing the clicked view
 * along.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.view.View;

import com.nd.rmpersonal.ui.common.activity.BaseMultiOptionsActivity.TagPagerAdapter;
import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;

class PageTagGroupClickListener implements View.OnClickListener{

        final TagPagerAdapter adapter;
        final View view;
        /**
         * The view must be a CommonTagGroup, because onClick casts it without a check and any
         * other type throws ClassCastException.
         */
        PageTagGroupClickListener(TagPagerAdapter adapter, View view){
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
           ((CommonTagGroup)(view)).onTagGroupClick(v);
        }
    }
