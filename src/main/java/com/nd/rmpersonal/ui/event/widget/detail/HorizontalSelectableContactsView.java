/*
 * Shows a horizontally scrolling row of contact cells, each with an avatar, a name and a checkbox.
 * The row is backed by StatusItemModel wrappers whose status holds the selected flag. initView,
 * run by every constructor, inflates the layout and wires a horizontal RecyclerView to the inner
 * ContactsAdapter. The adapter toggles the inflated root layout between GONE and VISIBLE as its
 * list empties or fills, while loadContacts also toggles this view itself. bindSelects marks cells
 * selected by membership in a given list, and cell clicks travel through ContactsItemClickListener
 * to the listener set with setItemClickListener.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.ItemClickListener;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.CollectionUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSelectableContactsView extends LinearLayout {
    /**
     * Screen width is divided by this count, so about five and a half cells fit across the screen.
     */
    public static double LINE_COUNT = 5.5d;
    /**
     * Computed once when the class loads, from the screen width of the application context. For
     * example, a 1080 px wide screen gives 1080 / 5.5 ≈ 196.4 px per cell including margins.
     * Changing LINE_COUNT later does not recompute it.
     */
    public static double ITEM_WIDTH = ((double) DisplayUtils.getScreenWidth(AppContextUtils.getContext())) / LINE_COUNT;
    private ContactsAdapter contactsAdapter;
    private RecyclerView recyclerView;
    private View rootLayout;

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        View itemView;
        TextView nameView;
        ImageView selectView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            this.nameView = (TextView) itemView.findViewById(R.id.text_name);
            this.selectView = (ImageView) itemView.findViewById(R.id.select_iv);
        }
    }

    /**
     * Package-visible so ContactsItemClickListener can read itemClickListener and recyclerView.
     * The constructor replaces the defaults of 1.
     */
    class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ItemClickListener itemClickListener;
        int itemHeight = 1;
        int itemMargin = 1;
        int itemWidth = 1;
        List<StatusItemModel<BasicInfoModel>> contacts = new ArrayList<>();
        RecyclerView recyclerView;
        Context context;

        ContactsAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.context = recyclerView.getContext();
            this.itemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.horizontal_contacts_item_size2);
            this.itemMargin = (int) DisplayUtils.dp2px(this.context, 5);
            // Cell width is the per-cell share of screen width minus both side margins. With
            // ITEM_WIDTH 196.4 and dp2px returning 15, (int)(196.4 - 30) gives 166 px.
            this.itemWidth = (int) (HorizontalSelectableContactsView.ITEM_WIDTH - ((double) (this.itemMargin * 2)));
        }

        public List<StatusItemModel<BasicInfoModel>> getContacts() {
            return this.contacts;
        }

        /**
         * A non-null list is kept by reference, not copied, so later changes to it show after the
         * next refresh. Null clears the list currently held, in place.
         */
        public void loadContacts(List<StatusItemModel<BasicInfoModel>> contacts) {
            if (contacts != null) {
                this.contacts = contacts;
            } else {
                this.contacts.clear();
            }
            notifyDataChanged();
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root layout params from the XML, so width,
            // height and margins are set in code below.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.view_horizontal_selector_contacts_item, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(this.itemWidth, this.itemHeight);
            params.setMargins(this.itemMargin, 0, this.itemMargin, 0);
            itemView.setLayoutParams(params);
            return new ContactViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StatusItemModel<BasicInfoModel> model = getItem(position);
            BasicInfoModel contactModel = model.getItem();
            StatusItemModel.Status status = model.getStatus();
            // The tag is set to the whole StatusItemModel, so listeners receive the wrapper, not
            // the bare contact. A new click listener captures this bind's position.
            if (contactModel != null) {
                String data = contactModel.getName();
                String avatar = contactModel.getPortrait();
                ((ContactViewHolder) holder).itemView.setTag(model);
                ((ContactViewHolder) holder).itemView.setOnClickListener(new ContactsItemClickListener(this, position));
                ((ContactViewHolder) holder).nameView.setText(data);
                loadAvatar(avatar, ((ContactViewHolder) holder).avatarView);
                // The checkbox image follows the status flag, which bindSelects sets before it
                // refreshes.
                if (status.isSelect()) {
                    ((ContactViewHolder) holder).selectView.setImageResource(R.drawable.checkbox_checked);
                } else {
                    ((ContactViewHolder) holder).selectView.setImageResource(R.drawable.checkbox_unchecked);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.contacts == null ? 0 : this.contacts.size();
        }

        public StatusItemModel<BasicInfoModel> getItem(int position) {
            // Out-of-range positions, such as -1 or size(), give null instead of throwing.
            return (position < 0 || position >= this.contacts.size()) ? null : this.contacts.get(position);
        }

        private void loadAvatar(String avatarUrl, ImageView avatarView) {
            ImageLoaderManager.getInstance(this.context).displayAvatar(avatarUrl, avatarView, 80);
        }

        /**
         * The adapter is notified even when empty so that old rows are cleared.
         */
        public void notifyDataChanged() {
            // Only the inflated root layout is toggled here, not this outer view.
            if (getItemCount() == 0) {
                HorizontalSelectableContactsView.this.rootLayout.setVisibility(View.GONE);
                notifyDataSetChanged();
                return;
            }
            HorizontalSelectableContactsView.this.rootLayout.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }
    }

    public HorizontalSelectableContactsView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalSelectableContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalSelectableContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_contacts2, this);
        this.rootLayout = findViewById(R.id.root_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.contactsAdapter = new ContactsAdapter(this.recyclerView);
        this.recyclerView.setAdapter(this.contactsAdapter);
    }

    /**
     * For an empty list this only hides the root layout and returns without notifying the adapter.
     * Otherwise it shows the root layout and refreshes every cell.
     */
    public void notifyDataSetChanged() {
        if (this.contactsAdapter != null) {
            if (this.contactsAdapter.getItemCount() == 0) {
                this.rootLayout.setVisibility(View.GONE);
                return;
            }
            this.rootLayout.setVisibility(View.VISIBLE);
            this.contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null or empty hides this whole view, and non-empty shows it. The adapter then hides or shows
     * the inner root layout on its own, so both levels must be visible for rows to appear.
     */
    public void loadContacts(List<StatusItemModel<BasicInfoModel>> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        if (this.contactsAdapter != null) {
            this.contactsAdapter.loadContacts(contacts);
        }
    }

    public void setItemClickListener(ItemClickListener lister) {
        if (this.contactsAdapter != null) {
            this.contactsAdapter.setItemClickListener(lister);
        }
    }

    /**
     * Null when the adapter is missing or the index is out of range.
     */
    public StatusItemModel<BasicInfoModel> getContactByIndex(int index) {
        return this.contactsAdapter == null ? null : this.contactsAdapter.getItem(index);
    }

    /**
     * Passes the held wrappers and a SelectStateFunc to CollectionUtils.iteratorOperator, then
     * refreshes all cells so the checkboxes reflect membership in selectItems.
     */
    public void bindSelects(List<BasicInfoModel> selectItems) {
        if (this.contactsAdapter != null && this.contactsAdapter.getContacts() != null) {
            CollectionUtils.iteratorOperator(this.contactsAdapter.getContacts(), new SelectStateFunc(this, selectItems));
            this.contactsAdapter.notifyDataSetChanged();
        }
    }

    public void hide() {
        if (this.rootLayout != null) {
            this.rootLayout.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Does nothing for an empty adapter, so show never reveals an empty row.
        if (this.rootLayout != null && this.contactsAdapter != null && this.contactsAdapter.getItemCount() > 0) {
            this.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isVisiable() {
        // 0 is View.VISIBLE. Only the root layout is checked, not this outer view.
        return this.rootLayout != null && this.rootLayout.getVisibility() == 0;
    }
}
