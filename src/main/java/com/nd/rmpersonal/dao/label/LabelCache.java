/*
 * Maps each label key to its list of TagModel entries in memory. Subclasses fill the map through
 * save and read it through get, and free empties it.
 */
package com.nd.rmpersonal.dao.label;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

public class LabelCache {

    protected ArrayMap<String, List<TagModel>> labels = new ArrayMap<String, List<TagModel>>();

    /**
     * Package-private, so only classes in this package can subclass or create it.
     */
    LabelCache() {
    }

    protected TagDao getLabelService(Context context) {
        return (TagDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_LABEL);
    }

    public void save(String label, List<TagModel> labelArray) {
        labels.put(label, labelArray);
    }

    public List<TagModel> get(String label) {
        // Returns null for an absent key, which a caller cannot tell apart from a key saved with a
        // null list.
        if (labels.containsKey(label)) {
            return labels.get(label);
        }
        return null;
    }

    public void free() {
        labels.clear();
    }
}
