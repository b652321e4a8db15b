package com.nd.rmpersonal.ui.common.activity;

import android.view.View;

import com.nd.rmpersonal.ui.common.activity.BaseMultiOptionsActivity.TagPagerAdapter;
import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;

/**
 * The stored view must be a CommonTagGroup, because onClick casts it and passes the clicked view
 * to it.
 */
class TagGroupClickListener2 implements View.OnClickListener{

        final TagPagerAdapter listener;
        final View view;
        TagGroupClickListener2(TagPagerAdapter listener, View view){
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
           ((CommonTagGroup)(view)).onTagGroupClick(v);
        }
    }
