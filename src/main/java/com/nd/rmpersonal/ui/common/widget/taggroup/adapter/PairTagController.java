/*
 * Labels tags whose model is an android.util.Pair with the pair's first element.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.util.Pair;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;

public class PairTagController<M> extends StyledTagGroupAdapter<M> {

    public PairTagController(ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
    }

    @Override
    protected String getTagText(M object) {
        // Returns null for anything that is not a Pair or whose first element is not a String; for
        // example, Pair(1, "x") yields null.
        if (object instanceof Pair) {
            @SuppressWarnings("unchecked")
            Pair<Object, Object> pair = (Pair<Object, Object>) object;
            Object item = pair.first;
            if (item instanceof String) {
                return (String) item;
            }
        }
        return null;
    }

}
