package com.nd.rmpersonal.ui.common.fragment;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

/**
 * Base fragment: holds the page title given by its pager, keeps one Rx subscription per key
 * (all dropped on destroy) and reports the page to MobclickAgent, which activities with
 * fragments leave to them.
 */
public abstract class CRMAbstractBaseFragment extends Fragment {

    private String title;
    private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageTitle() {
        return title;
    }

    /**
     * A new subscription under an existing key unsubscribes the old one first.
     */
    public final void newSubscription(String key, Subscription subscription) {
        Subscription old = subscriptions.put(key, subscription);
        if (old != null && old != subscription) {
            old.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Iterator<Subscription> it = subscriptions.values().iterator(); it.hasNext();) {
            Subscription subscription = it.next();
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            it.remove();
        }
    }
}
