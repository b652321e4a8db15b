/*
 * Caches default labels per key in a lazily created single instance that is separate from the
 * custom-label cache. init fetches getDefaultLabels for each non-null key and stores the result,
 * overwriting any previous entry; nothing is loaded when the label DAO comes back null.
 */
package com.nd.rmpersonal.dao.label;

import android.content.Context;

import com.nd.rmpersonal.dao.alarm.TagDao;

public class GiftDefaultLabelCache extends LabelCache {

    private static GiftDefaultLabelCache instance;

    private GiftDefaultLabelCache() {
    }

    public static GiftDefaultLabelCache getInstance() {
        if (instance == null) {
            instance = new GiftDefaultLabelCache();
        }
        return instance;
    }

    public void init(Context context, String... labels) {
        TagDao labelService = getLabelService(context);
        if (labelService != null) {
            for (String label : labels) {
                if (label != null) {
                    save(label, labelService.getDefaultLabels(label));
                }
            }
        }
    }

    public void init(Context context) {
        initGiftDefaultLabel(context);
    }

    public void initGiftDefaultLabel(Context context) {
        // Seven fixed label keys are loaded in one pass.
        init(context, "\u7b80\u5355\u8bb0", "\u793c\u7269\u7c7b\u578b",
                "\u793c\u7269\u4ef7\u683c", "\u793c\u7269\u4e3b\u9898",
                "\u4e3b\u9898", "\u5730\u70b9",
                "\u7c7b\u578b");
    }

}
