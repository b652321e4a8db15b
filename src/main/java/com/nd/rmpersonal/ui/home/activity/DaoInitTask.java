package com.nd.rmpersonal.ui.home.activity;

import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;

class DaoInitTask implements Runnable{
    final HomeActivity activity;

    DaoInitTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // Fills the gift and default label cache using the activity's context.
        GiftDefaultLabelCache.getInstance().init(activity.context);
    }
}
