/*
 * Caches custom gift labels per label key in a lazily created single instance. init asks the label
 * DAO for each non-null key's custom labels and stores them, replacing any earlier list for that
 * key.
 */
package com.nd.rmpersonal.dao.label;

import android.content.Context;

import com.nd.rmpersonal.dao.alarm.TagDao;

public class GiftCustomLabelCache extends LabelCache {

    private static GiftCustomLabelCache instance;

    private GiftCustomLabelCache() {
    }

    public static GiftCustomLabelCache getInstance() {
        if (instance == null) {
            instance = new GiftCustomLabelCache();
        }
        return instance;
    }

    public void init(Context context, String... labels) {
        TagDao labelService = getLabelService(context);
        if (labelService != null) {
            for (String label : labels) {
                if (label != null) {
                    save(label, labelService.getCustomLabels(label));
                }
            }
        }
    }

    public void initGiftCustomLabel(Context context) {
        // Loads one fixed key, the same literal as one that GiftDefaultLabelCache loads, into this
        // separate cache.
        init(context, "\u793c\u7269\u4ef7\u683c");
    }

}
