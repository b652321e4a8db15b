/*
 * Backs a sticky-header contact list whose rows are StatusItemModel wrappers around
 * BasicInfoModel. Headers group rows by the first character of getShortPy(), by '#' when
 * ContactHelper.belongToWellNumber accepts it, and by a recent-contacts header for pinned rows,
 * which are marked by the low bit of the status code. Filtering swaps the displayed items list
 * while backupContacts keeps the full list, which getFullContacts, getSelectContacts and
 * showFullContacts read. removeItem deletes from both lists. getPositionByIndexerLetter gives an
 * index bar the first row of a group.
 */
package com.nd.rmpersonal.ui.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.stickylistview.StickyHeaderAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresenterAdapter;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人列表适配器, 按首字母分组显示粘性头部
 */
public class ContactListAdapter extends PresenterAdapter implements StickyHeaderAdapter {

    /**
     * Only its first character, '最', is used: as the pinned group's header ID and as the index
     * letter in getPositionByIndexerLetter.
     */
    private final String recentContactsTitle = "最近联系人";
    /**
     * Holds the full list while items holds a filtered subset; it is null until setContacts or the
     * first non-empty setFilterData.
     */
    private List<StatusItemModel<BasicInfoModel>> backupContacts;

    @Override
    protected View createView(Context context) {
        return createItemView(context);
    }

    private AdapterView listView;
    public ContactListAdapter(Presenter presenter, AdapterView listView, List list) {
        super(presenter, list);
        this.listView = listView;
    }

    /**
     * The backup is a copy, so a later filter that replaces items leaves it unchanged; the
     * displayed list is the caller's own object.
     */
    public void setContacts(List<StatusItemModel<BasicInfoModel>> items){
        this.items = items;
        backupContacts = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call, and the passed convertView is not reused.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticky_header_view, null);
        TextView textView = (TextView) convertView.findViewById(R.id.title_tv);
        if(isPinned(position)){
            textView.setText(recentContactsTitle);
        } else{
            // getShortPy must be non-empty here, since the non-# case takes its first character.
            if (ContactHelper.belongToWellNumber(((BasicInfoModel) ((StatusItemModel) getItem(position)).getItem()).getShortPy())) {
                textView.setText("#");
            } else {
                textView.setText(((BasicInfoModel) ((StatusItemModel) getItem(position)).getItem()).getShortPy().subSequence(0, 1));
            }
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All pinned rows return the code of '最' and so share one header. Other rows return their
        // first character, so shortPy "zs" gives 'z'.
        if(isPinned(position))
            return recentContactsTitle.substring(0, 1).charAt(0);
        if (ContactHelper.belongToWellNumber(((BasicInfoModel) ((StatusItemModel) getItem(position)).getItem()).getShortPy()))
            return '#';
        return ((BasicInfoModel) ((StatusItemModel) getItem(position)).getItem()).getShortPy().subSequence(0, 1).charAt(0);
    }

    /**
     * 根据首字母获取对应得position
     * @param c 首字母
     * @return 位置
     */
    public int getPositionByIndexerLetter(final String c) {
        // "最" maps to row 0 only when that row is pinned, which relies on pinned rows coming
        // first; otherwise the result is -1.
        if ("最".equals(c))
            return (isPinned(0)?0:-1);
        else if ("#".equals(c)) {
            // If no unpinned row qualifies for '#', the search falls through to the prefix loop
            // below, which then looks for a getShortPy starting with "#".
            for (int i=0; i<getCount(); ++i) {
                BasicInfoModel model = (BasicInfoModel) ((StatusItemModel) getItem(i)).getItem();
                if (!isPinned(i) && ContactHelper.belongToWellNumber(model.getShortPy())) {
                    return i;
                }
            }
        }
        // Returns the first unpinned row whose getShortPy starts with c. startsWith is
        // case-sensitive, so "Z" does not find "zs".
        for (int i=0; i<getCount(); ++i) {
            BasicInfoModel model = (BasicInfoModel) ((StatusItemModel) getItem(i)).getItem();
            if (!isPinned(i) && model.getShortPy().startsWith(c)) {
                return i;
            }
        }
        return -1;
    }

    // 状态码最低位表示置顶(最近联系人)
    private boolean isPinned(int pos){
        StatusItemModel<BasicInfoModel> model = (StatusItemModel) getItem(pos);
        // Status code 3 has bit 0 set and is pinned, while 2 is not; a null item counts as not
        // pinned.
        return model != null && (model.getStatus().getStatusCode() & 1) == 1;
    }

    protected ContactItemView createItemView(Context context) {
        ContactItemView navTextItemView = new ContactItemView(context);

        navTextItemView.setPresenter(getPresenter());
        return navTextItemView;
    }
    
    /**
     * 不论逻辑如何, 都会刷新adapter
     * 
     * @param items
     */
    public void setFilterData(List<StatusItemModel<BasicInfoModel>> items) {
        // Only a non-empty result moves the selection to the top; a null or empty result is shown
        // as it is.
        if (items != null && !items.isEmpty()) {
            // A backup is taken only if none exists, so repeated filtering keeps the list from
            // before the first filter, not the previous filtered list.
            if (backupContacts == null) {
                backupContacts = new ArrayList<StatusItemModel<BasicInfoModel>>(this.items);
            }
            this.items = items;
            // 重置选中项, 为筛选的第一项
            listView.setSelection(0);
        } else {
            // items may become null here, for example when showFullContacts runs before any backup
            // exists.
            this.items = items;
        }

        notifyDataSetChanged();
    }

    public List<StatusItemModel<BasicInfoModel>> getFullContacts() {

        // Falls back to the displayed list when no backup was ever made.
        return backupContacts != null ? backupContacts : items;
    }

    public List<StatusItemModel<BasicInfoModel>> getSelectContacts() {
        // Selection is read from the full list, so contacts selected and then hidden by a filter
        // are still returned; the result is null only when both lists are null.
        List<StatusItemModel<BasicInfoModel>> items = getFullContacts();
        if (items != null) {
            List<StatusItemModel<BasicInfoModel>> selectContacts = new ArrayList<StatusItemModel<BasicInfoModel>>();
            for (StatusItemModel<BasicInfoModel> model : items) {
                if (model.getStatus().isSelect()) {
                    selectContacts.add(model);
                }
            }
            return selectContacts;
        }
        return null;
    }

public void showFullContacts() {
        
        // This passes the backup list itself, so afterwards items and backupContacts are the same
        // list object.
        setFilterData(backupContacts);
    }

    /**
     * 从当前列表和完整列表中移除同一id的联系人
     * @param model
     */
    public void removeItem(StatusItemModel<BasicInfoModel> model) {
        if (model != null) {
            // Every entry with the same ID is removed, and TextUtils.equals also matches two null
            // IDs. When items and backupContacts are the same list, the second pass finds nothing
            // left to remove.
            String id = model.getItem().getId();
            if (items != null) {
                Iterator<StatusItemModel<BasicInfoModel>> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next().getItem().getId(), id)) {
                        iterator.remove();
                    }
                }
            }
            if (backupContacts != null) {
                Iterator<StatusItemModel<BasicInfoModel>> iterator = backupContacts.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next().getItem().getId(), id)) {
                        iterator.remove();
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

}
