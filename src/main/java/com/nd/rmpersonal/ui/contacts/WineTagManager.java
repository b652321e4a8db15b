/*
 * Keeps a name-to-tags index over a list of WineTagModel objects supplied by the caller, and edits
 * the list and the index together. Adding a tag for a new name creates a model and appends it to
 * the list; removing the last tag of a name drops the model from both the list and the map.
 * Because the list passed in is the one that gets changed, the caller sees every edit.
 * currentOperateType is only stored and returned.
 */
package com.nd.rmpersonal.ui.contacts;

import com.nd.rmpersonal.dao.model.WineTagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WineTagManager {
    private String currentOperateType;
    private List<WineTagModel> wineTags;
    /**
     * The index holds only the first model seen for each name, and at construction only models
     * with at least one tag.
     */
    private Map<String, WineTagModel> wineTagMap;

    /**
     * Models with null or empty tag lists stay in the list but are left out of the map, so a later
     * add for that name creates a second model.
     */
    public WineTagManager(List<WineTagModel> wineTags) {
        this.wineTags = wineTags;
        this.wineTagMap = new HashMap<String, WineTagModel>();
        if (wineTags != null) {
            for (WineTagModel wineTag : wineTags) {
                String name = wineTag.getName();
                if (wineTag.getTags() != null && !wineTag.getTags().isEmpty() && !wineTagMap.containsKey(name)) {
                    wineTagMap.put(name, wineTag);
                }
            }
        }
    }

    public String getCurrentOperateType() {
        return currentOperateType;
    }

    public void setCurrentOperateType(String currentOperateType) {
        this.currentOperateType = currentOperateType;
    }

    /**
     * Returns true only when the name exists and still has tags after the removal. It returns
     * false both for an unknown name and when the last tag was removed and the model deleted.
     */
    public boolean removeWineTag(String name, String tag) {
        WineTagModel wineTagModel = wineTagMap.get(name);
        boolean result = false;
        if (wineTagModel != null) {
            wineTagModel.getTags().remove(tag);
            if (wineTagModel.getTags().isEmpty()) {
                wineTags.remove(wineTagModel);
                wineTagMap.remove(name);
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Always returns true; because tags are a plain list, a tag that is already present is
     * appended again.
     */
    public boolean addWineTag(String name, String tag) {
        WineTagModel wineTagModel = wineTagMap.get(name);
        if (wineTagModel == null) {
            wineTagModel = new WineTagModel();
            wineTagModel.setName(name);
            wineTagModel.setTags(new ArrayList<String>());
            wineTags.add(wineTagModel);
            wineTagMap.put(name, wineTagModel);
        }
        if (wineTagModel.getTags() == null) {
            wineTagModel.setTags(new ArrayList<String>());
        }
        wineTagModel.getTags().add(tag);
        return true;
    }

    /**
     * Returns the model's own tag list, so changing it changes the manager's state; an unknown
     * name gives null.
     */
    public List<String> getCheckWineInfos(String name) {
        return wineTagMap.get(name) == null ? null : wineTagMap.get(name).getTags();
    }

    /**
     * Names come out in HashMap order, which is unspecified.
     */
    public List<String> getWineTypes() {
        Set<String> nameSet = wineTagMap.keySet();
        Iterator<String> iterator = nameSet.iterator();
        List<String> result = new ArrayList<String>();
        while (iterator.hasNext()) {
            String name = iterator.next();
            result.add(name);
        }
        return result;
    }

}
