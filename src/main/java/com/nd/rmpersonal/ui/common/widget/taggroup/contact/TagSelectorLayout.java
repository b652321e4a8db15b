/*
 * Shows grouped tags in a sticky-header list. Each row is a non-expanding tag group for one
 * StatusItemModel group, and adjacent rows with equal status codes share a header that shows the
 * first character of the group's info, or "#". Data arrives through TagSelectorPresenter.bindData,
 * which swaps the adapter's groups without notifying it, so the caller must follow with
 * notifyAdapterDataChanged. The selection list is held by reference and passed to every row when
 * it binds.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.stickylistview.StickyListHeadersAdapter;
import com.nd.rmpersonal.ui.common.stickylistview.StickyListHeadersListView;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresentableView;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.ui.event.widget.AlphabeticBar;

import java.util.List;

public class TagSelectorLayout extends RelativeLayout implements PresentableView<TagSelectorLayout.TagSelectorPresenter> {

    private TextView letterIndexTv;
    private StickyListHeadersListView listView;
    private StickyTagAdapter adapter;
    private AlphabeticBar alphabeticBar;
    TagSelectorPresenter presenter;

    public TagSelectorPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(TagSelectorPresenter presenter) {
        this.presenter = presenter;
    }

    public TagSelectorLayout(Context context) {
        super(context);
        init();
    }

    public TagSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The adapter starts with null groups and a null selection, so getCount is 0 until bindData
     * supplies groups. Fast scroll and the alphabetic bar are turned off.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.contacts_selector_layout, this);
        listView = (StickyListHeadersListView) findViewById(R.id.contacts_stickyhead_lv);
        listView.setFastScrollAlwaysVisible(false);
        listView.setFastScrollEnabled(false);
        adapter = new StickyTagAdapter(getContext(), null, null);
        listView.setAdapter(adapter);
        alphabeticBar = (AlphabeticBar) findViewById(R.id.alphabetic_bar);
        alphabeticBar.setVisibility(View.GONE);
    }

    public void setLetterIndexTv(TextView letterIndexTv) {
        this.letterIndexTv = letterIndexTv;
    }

    /**
     * Returns the adapter's group list by reference; it is null before any bindData call.
     */
    public List<StatusItemModel<List<TagModel>>> getItemModel() {
        return adapter.getStatusItemModels();
    }

    public void notifyAdapterDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public List<String> getSelect() {
        return adapter.getSelect();
    }

    /**
     * Stores the list reference rather than a copy, so later changes to it show on the next
     * rebind.
     */
    public void setSelect(List<String> select) {
        adapter.setSelect(select);
    }

    /**
     * One row per group, with each header id taken from the group's status code.
     */
    public class StickyTagAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        final TagSelectorLayout tagSelectorLayout = TagSelectorLayout.this;

        private Context context;
        private List<StatusItemModel<List<TagModel>>> models;
        /**
         * Names of the selected tags, handed unchanged to each row's tag group when it binds.
         */
        private List<String> selected;

        public StickyTagAdapter(Context context, List<StatusItemModel<List<TagModel>>> models, List<String> selected) {
            this.context = context;
            this.models = models;
            this.selected = selected;
        }

        public List<String> getSelect() {
            return selected;
        }

        public void setSelect(List<String> select) {
            this.selected = select;
        }

        public void setStatusItemModels(List<StatusItemModel<List<TagModel>>> models) {
            this.models = models;
        }

        public List<StatusItemModel<List<TagModel>>> getStatusItemModels() {
            return models;
        }

        @Override
        public int getCount() {
            // Null models count as zero rows, so the list shows empty before any data arrives.
            return models == null ? 0 : models.size();
        }

        @Override
        public StatusItemModel<List<TagModel>> getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row builds its tag group and a TagSelectForwarder once, and keeps the
            // forwarder in the view's tag. A recycled row fetches the forwarder back and only
            // rebinds.
            StyledTagGroupAdapter tagPresenter;
            if (convertView == null) {
                ExpandableTagGroup tagGroup = new ExpandableTagGroup(context);
                convertView = tagGroup;
                tagGroup.setBackgroundColor(Color.WHITE);
                tagPresenter = new TagSelectForwarder(this, tagGroup);
                tagGroup.setHideCustom(true);
                ((ExpandableTagGroup) convertView).setExpandable(false);
                convertView.setTag(tagPresenter);
            } else {
                tagPresenter = (StyledTagGroupAdapter) convertView.getTag();
            }
            // The row is rebound on every call because a recycled view may have shown another
            // group or an older selection.
            tagPresenter.bindTagsWithStrings(getItem(position).getItem(), selected);
            return convertView;
        }

        /**
         * Maps an index letter to the first row whose info starts with that letter, or returns -1.
         * For info values ["Anna", "Bo", "Cy"] and the letter "B", the result is 1.
         */
        public int getPositionByIndexerLetter(String letter) {
            int position = -1;
            // For "#", it first returns the first row that ContactHelper.belongToWellNumber
            // accepts. If no row matches, it falls through to a prefix search for "#".
            if ("#".equals(letter)) {
                for (int i = 0; i < getCount(); i++) {
                    if (ContactHelper.belongToWellNumber(getItem(i).getStatus().getInfo())) {
                        position = i;
                        return position;
                    }
                }
            }

            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getStatus().getInfo().startsWith(letter)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Inflates a new header view on every call; convertView is not reused.
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_sticky_header_view, null);
            TextView titleView = (TextView) headerView.findViewById(R.id.title_tv);
            // Info accepted by belongToWellNumber is shown as "#". Any other info shows its first
            // character, so that info must be non-empty or subSequence throws.
            if (ContactHelper.belongToWellNumber(getItem(position).getStatus().getInfo())) {
                titleView.setText("#");
            } else {
                titleView.setText(getItem(position).getStatus().getInfo().subSequence(0, 1));
            }
            return headerView;
        }

        @Override
        public long getHeaderId(int position) {
            // Adjacent rows with equal codes share one header. Groups built by
            // NationSelectLayout.getNationModel split wherever the code changes, so each of them
            // gets its own header.
            return getItem(position).getStatus().getStatusCode();
        }
    }

    /**
     * Binds group lists to a TagSelectorLayout. Its click and select hooks do nothing, and
     * onViewEvent reports every event as unhandled.
     */
    public static class TagSelectorPresenter extends Presenter<List<StatusItemModel<List<TagModel>>>, TagSelectorLayout> {
        @Override
        public void bindData(TagSelectorLayout view, List<StatusItemModel<List<TagModel>>> data) {
            super.bindData(view, data);
            // Writes the adapter's groups directly; the list does not redraw until
            // notifyAdapterDataChanged runs.
            view.adapter.setStatusItemModels(data);
        }

        @Override
        public void onViewClick(TagSelectorLayout sourceView, View view) {

        }

        public void onSelect(StatusItemModel<TagModel> model, TagView tagView) {

        }

        @Override
        public boolean onViewEvent(int eventCode, TagSelectorLayout view, View origin) {
            return false;
        }
    }

}
