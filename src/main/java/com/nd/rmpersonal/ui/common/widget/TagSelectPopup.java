/*
 * A full-screen popup that lists the tags of one category, lets the user select at most one tag by
 * name and, where the listener allows, swipe a row to delete its tag. showAtBottom stores the
 * category, the first stored tag as the selection and the listener, then shows the window and
 * schedules list focus. The overridden showAtLocation then calls loadTags, which runs TagLoadTask
 * on AsyncExecutor, and the result comes back through the handler. The inner TagAdapter owns the
 * tag list and the selected name and writes additions and deletions through the TagDao. Row taps,
 * deletions and loads are all reported to the TagSelectListener.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.SlideListView;
import com.nd.rmpersonal.ui.common.drawable.PaddedColorDrawable;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.List;

public class TagSelectPopup extends PopupWindow implements View.OnClickListener {
    protected Context context;
    protected View contentView;
    private View rootView;

    ListView listView;
    TagAdapter tagAdapter;

    /**
     * An empty category makes loadTags skip loading, so the list keeps whatever tags it already
     * had.
     */
    protected String category = ""; // 标签类别

    /**
     * Bound to the thread that builds the popup; TagLoadTask posts its results here so adapter
     * changes happen on that thread.
     */
    protected final Handler handler = new Handler();
    protected TagSelectListener listener;

    /**
     * Sets up no views; every view and adapter field stays null unless assigned elsewhere.
     */
    protected TagSelectPopup() {
    }

    protected TagSelectPopup(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Resizes the window when the soft keyboard opens, so the keyboard does not cover the
        // list.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
        this.contentView = contentView;

        initViews();

        // The width, height and focus passed in are replaced: the popup always fills its parent
        // and is focusable, so the WRAP_CONTENT height from build has no effect.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A colour of 0 is fully transparent; this replaces the BitmapDrawable set above as the
        // window background.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(colorDrawable);
    }

    /**
     * 生成一个选项菜单
     *
     * @param context
     */
    public static TagSelectPopup build(Context context) {
        // Inflated without a parent; the popup window supplies the layout params.
        View contentView = View.inflate(context, R.layout.popup_window_actionsheet_options, null);

        return new TagSelectPopup(context, contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
    }

    protected void initViews() {
        rootView = contentView.findViewById(R.id.layout_root);
        // Taps on the root area reach onClick and dismiss the popup.
        rootView.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.listview);
        // getTagDao needs context, which the constructor has already stored by the time this runs.
        tagAdapter = new TagAdapter(context, getTagDao());
        PaddedColorDrawable divider = new PaddedColorDrawable();
        // The divider is inset 15 dp on both sides and drawn 2 dp tall between rows.
        int dp15 = (int) DisplayUtils.dp2px(context, 15);
        divider.setPaddingLeft(dp15);
        divider.setPaddingRight(dp15);
        divider.setLineColor(Color.parseColor("#fbfbfb"));
        listView.setDivider(divider);

        int dp2 = (int) DisplayUtils.dp2px(context, 2);
        listView.setDividerHeight(dp2);
        listView.setAdapter(tagAdapter);
        listView.setOnItemClickListener(new TagItemClickListener(this));
    }

    public void showAtBottom(View parent, String category, String storedTags, TagSelectListener listener) {
        this.category = category;
        List<String> tags = TagUtil.tagStrToList(storedTags);
        // Only the first stored tag is preselected; a null or empty parse gives the empty name,
        // which highlights no row.
        String tag = tags == null || tags.size() <= 0 ? "" : tags.get(0);
        tagAdapter.initSelectedTags(tag);
        // Stored before the window is shown, because showAtLocation starts loadTags, which calls
        // preTagLoad on this listener.
        this.listener = listener;
        // Focus is requested about 200 ms later, once the window is on screen.
        handler.postDelayed(new TagListFocusTask(this), 200);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        loadTags();
    }

    protected void loadTags() {
        // The category is captured now, so the background task loads the value current at this
        // moment even if showAtBottom changes the field later.
        final String theCate = category;
        if (!TextUtils.isEmpty(theCate)) {
            // preTagLoad sees the tags left from the previous load, before the new result replaces
            // them.
            if (listener != null)
                listener.preTagLoad(tagAdapter.tags);
            // Nothing waits here; the result arrives later through TagLoadTask posting to the
            // handler.
            AsyncExecutor.executeMore(new TagLoadTask(this, theCate));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            dismiss();
        }
    }

    /**
     * Looks the service up on every call; TagAdapter keeps the instance it got at construction,
     * while appendNewTag calls this again.
     */
    protected TagDao getTagDao() {
        return (TagDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_LABEL);
    }

    public void notifyData() {
        if (tagAdapter != null)
            tagAdapter.notifyDataSetChanged();
    }

    public boolean hasSelectedTag(String tagName) {
        // Exact, case-sensitive match against the single selected tag name.
        return tagAdapter.hasSelectedTag(tagName);
    }

    // 定义内部使用的接口
    interface TagDeleteListener {
        public void onDelete(int index);
    }

    /**
     * 项目视图
     *
     */
    private class TagItemView extends SlideListView.SlideItemView implements View.OnClickListener {
        public TextView textTagName;
        public View selectChecker;
        public View viewDelete;
        /**
         * Set again on every bind by getView; while it is null, delete taps are ignored.
         */
        public TagDeleteListener callback;

        public TagItemView(Context context) {
            super(context);
            initView(context);
        }

        public TagItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        /**
         * Builds the visible row from item_actionsheet_options and gives the base class an 80 dip
         * wide hidden view that holds the delete button.
         */
        private void initView(Context context) {
            View contentView = View.inflate(context, R.layout.item_actionsheet_options, null);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setContentView(contentView);

            textTagName = (TextView) contentView.findViewById(R.id.text);
            selectChecker = contentView.findViewById(R.id.checker);

            View hiddenView = View.inflate(context, R.layout.item_gift_hidden_view, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dip80), LinearLayout.LayoutParams.MATCH_PARENT);
            setHidderView(hiddenView, lp);
            viewDelete = hiddenView.findViewById(R.id.tvDelete);
            viewDelete.setOnClickListener(this);
        }

        public void setTagName(String tagName) {
            textTagName.setText(tagName);
        }

        public void setTagColor(int color) {
            textTagName.setTextColor(color);
        }

        public void showChecker(boolean visible) {
            selectChecker.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setTagItemCallback(TagDeleteListener cb) {
            this.callback = cb;
        }

        @Override
        public void onClick(View v) {
            if (v == viewDelete && callback != null) {
                // Reads the row position stored by getView through setTag; it must be an Integer
                // for this cast to succeed.
                int index = (Integer) getTag();
                callback.onDelete(index);
            }
        }
    }

    class TagAdapter extends BaseAdapter {
        /**
         * Row height in pixels from dip48, applied to every row in getView.
         */
        int itemHeight = 0;
        /**
         * Default labels first, then custom ones, in the order TagLoadTask builds them.
         */
        List<TagModel> tags = new ArrayList<TagModel>();
        /**
         * Name of the one selected tag, empty when none; matching is by name, so two tags with the
         * same name are highlighted together.
         */
        String selectedTag = "";

        /**
         * The DAO handed in at construction; removeTagAt deletes through it.
         */
        TagDao tagService;
        Context context;

        TagAdapter(Context context, TagDao tagService) {
            this.context = context;
            this.tagService = tagService;
            itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip48);
        }

        public String getSelectedTags() {
            return selectedTag;
        }

        public void initSelectedTags(String selectedTag) {
            this.selectedTag = selectedTag;
        }

        public void markSelectedTag(String tagName) {
            // Notifying form; marking a name replaces any earlier selection.
            this.markSelectedTag(tagName, true);
        }

        public void markSelectedTag(String tagName, boolean shouldNotify) {
            this.selectedTag = tagName;
            if (shouldNotify)
                notifyDataSetChanged();
        }

        public boolean hasSelectedTag(String tagName) {
            // Plain string equality, so a null tagName gives false.
            return selectedTag.equals(tagName);
        }

        public boolean removeSelectedTag(String tagName) {
            return removeSelectedTag(tagName, true);
        }

        /**
         * Returns true only when tagName was the selection, which is then cleared to the empty
         * name.
         */
        public boolean removeSelectedTag(String tagName, boolean shouldNotify) {
            if (hasSelectedTag(tagName)) {
                selectedTag = "";
                if (shouldNotify)
                    notifyDataSetChanged();
                return true;
            }

            return false;
        }

        public void toggleSelectedTag(TagModel model) {
            String tagName = model.getTagName();
            // Example: with "Work" selected, tapping Work clears the selection to empty and
            // tapping Home makes Home the selection; both paths redraw the list.
            if (hasSelectedTag(tagName))
                removeSelectedTag(tagName);
            else
                markSelectedTag(tagName);
        }

        public boolean hasTagName(String tagName) {
            // Linear scan by name; an empty list gives false.
            if (tags == null || tags.size() <= 0)
                return false;

            for (TagModel model : tags)
                if (model.getTagName().equals(tagName))
                    return true;

            return false;
        }

        public void appendNewTag(TagModel model, boolean doSelect) {
            // Adds only when a listener exists and isAllowToAddTag approves the current list;
            // otherwise the custom_tag_full message is shown and nothing changes.
            boolean allowAdd = listener != null ? listener.isAllowToAddTag(tags) : false;
            if (allowAdd) {
                if (doSelect)
                    markSelectedTag(model.getTagName(), false);
                tags.add(model);
                // Saved through a fresh DAO lookup, not the tagService field.
                getTagDao().saveLabel(model);
                notifyDataSetChanged();
                return;
            }

            Context context = TagSelectPopup.this.context;
            Toast.makeText(context, context.getText(R.string.custom_tag_full), Toast.LENGTH_SHORT).show();
        }

        void setTags(List<TagModel> pairs) {
            // Clears first and then copies the elements, so the adapter keeps its own list; the
            // selected name is kept even if no loaded tag has it.
            tags.clear();
            tags.addAll(pairs);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tags == null ? 0 : tags.size();
        }

        @Override
        public TagModel getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            if (tags == null || position < 0 || position >= tags.size())
                return null;

            return tags.get(position);
        }

        void removeTagAt(int index) {
            // Out-of-range indexes are ignored; otherwise the selection is cleared if this tag
            // held it, then the tag is removed, deleted from storage and reported before the
            // redraw.
            if (tags != null && index >= 0 && index < tags.size()) {
                TagModel tagModel = tags.get(index);
                if (tagModel != null) {
                    if (hasSelectedTag(tagModel.getTagName()))
                        selectedTag = "";
                    // An int argument picks List.remove by index, not by object.
                    tags.remove(index);
                    tagService.deleteTag(tagModel);
                    if (listener != null)
                        listener.onTagDelete(tagModel);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View theConvertView = convertView == null ? new TagItemView(context) : convertView;
            TagItemView tagItemView = (TagItemView) theConvertView;
            // A new TagItemView has no list layout params, so it gets full width at itemHeight; a
            // recycled row only has its height reset.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) theConvertView.getLayoutParams();
            if (lp == null)
                theConvertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            else
                lp.height = itemHeight;
            // Recycled rows may still be slid open, so every bind closes them first.
            tagItemView.shrinkNow(); // 回缩子项

            // 设定内容
            TagModel tagModel = getItem(position);
            // Without a listener no row can slide to delete; with one, the listener decides for
            // each tag.
            boolean enableSlide = listener == null ? false : listener.isAllowToDeleteTag(tagModel);
            tagItemView.enableSlide(enableSlide);
            if (TextUtils.isEmpty(tagModel.getTagName())) {
                // 不应会空发生
                tagItemView.setTagName("");
                tagItemView.setTagColor(context.getResources().getColor(R.color.common_text_color_black));
                tagItemView.showChecker(false);
            } else {
                String tagName = tagModel.getTagName();
                tagItemView.setTagName(tagName);
                // Selected rows are blue with the checker shown; all other rows are black without
                // it.
                boolean hasTag = selectedTag != null && hasSelectedTag(tagName);
                tagItemView.setTagColor(context.getResources().getColor(hasTag ? R.color.common_text_color_blue : R.color.common_text_color_black));
                tagItemView.showChecker(hasTag);
            }

            // 记录位置，供删除回调使用
            tagItemView.setTag(position);
            // A new bridge on every bind; a delete reaches removeTagAt with the position stored
            // above, which is correct as of the last redraw.
            tagItemView.setTagItemCallback(new TagDeleteBridge(this));

            return theConvertView;
        }
    }

    // 定义外部使用的回调，来捕获用户输入
    public interface TagSelectListener {
        /**
         * Asked by getView for each row to decide whether it can slide to delete.
         */
        boolean isAllowToDeleteTag(TagModel pair);

        /**
         * Asked with the current list before appendNewTag adds; false shows the custom_tag_full
         * message instead.
         */
        boolean isAllowToAddTag(List<TagModel> tags);

        /**
         * Called from loadTags before the background load, with the tags still on screen.
         */
        void preTagLoad(List<TagModel> tags);

        /**
         * Called on the handler thread with the adapter's list, after the list has been replaced.
         */
        void postTagLoad(List<TagModel> tags);

        /**
         * Called after the tag has been removed from the list and deleted through the DAO, before
         * the redraw.
         */
        void onTagDelete(TagModel pair);

        /**
         * Called after the toggle, so the adapter's selection already shows the result of the tap.
         */
        void onTagSelected(TagModel tagModel);
    }
}
