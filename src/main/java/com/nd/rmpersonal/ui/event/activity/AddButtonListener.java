package com.nd.rmpersonal.ui.event.activity;

import android.view.View;

import com.nd.rmpersonal.R;

class AddButtonListener implements View.OnClickListener {
    final EventEditorActivity activity;

    AddButtonListener(EventEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Moves forward one page. When the last page is already shown (nextPage equals count) and
        // the button reads complete, the event is saved and, once saved, the perfect-info page
        // opens.
        int nextPage = activity.currentPage + 1;
        if (nextPage <= activity.pagerAdapter.getCount()) {
            activity.viewPager.setCurrentItem(nextPage);
        }
        if (nextPage == activity.pagerAdapter.getCount() && activity.nextButton.getText().equals(activity.getString(R.string.complete))) {
            activity.saveEvent();
            // 启动完善资料页
            if (activity.isFinishing() && activity.details != null) {
                PerfectInfoActivity.launch(activity, activity.details);
            }
        }
    }
}
