/*
 * A LinearLayout showing a titled, expandable grid of selectable tags for one tag title, plus a
 * text line listing the checked tag names. Labels for the title come from the label service, and
 * selection, sorting, expanding and adding are delegated to an EventTagGroupAdapter built in
 * initViews. That adapter calls back into this view to refresh the summary text and to ask the
 * TagSelectPresenter whether a tap may select. Callers either set a title with bind(String) and
 * then call apply, or pass tag lists to the three-argument bind.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.event;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.DefaultTagGroupAdapter;
import com.nd.rmpersonal.utils.TagUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonEventTagGrid extends LinearLayout {
    public static final int DEFAULT_COMMON_TITLE = 0;//默认普通的title文字
    public static final int DEFAULT_MAIN_BLUE_TITLE = 1;//默认主生活蓝色的title文字
    public static final int DEFAULT_GRAY_TITLE = 2;//默认主生活灰色

   /**
    * Package-visible so EventTagGroupAdapter can append tags created from typed input through it.
    */
   DefaultTagGroupAdapter<TagModel> tagGroupControl;

    public DefaultTagGroupAdapter<TagModel> getTagGroupContrl(){
        return tagGroupControl;
    }

    private View rootView;
    TextView titleView;
    private TextView selectedTagView;
    private ExpandableTagGroup tagGroup;
    /**
     * Key for the label service lookups in apply and for the duplicate checks and saves in
     * EventTagGroupAdapter; either bind overload sets it.
     */
    String tagTitle;
    private TagDao tagService;
    /**
     * Names to mark as checked when tags are bound; apply fills it with the first default label
     * when it is null or empty.
     */
    private List<String> selectedTags;

    private OnSelectChangeListener selectChangeListener;

    /**
     * Asked by EventTagGroupAdapter before each selection; it starts as the default
     * TagSelectPresenter, which allows every selection.
     */
    TagSelectPresenter presenter;


    public void setmOnSelectChangeListener(OnSelectChangeListener mOnSelectChangeListener) {
        selectChangeListener = mOnSelectChangeListener;
    }

    public CommonEventTagGrid(Context context) {
        super(context);
        initViews();
    }

    public CommonEventTagGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonEventTagGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }
    @TargetApi(21)
    public CommonEventTagGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Builds the summary from the adapter's checked tags with TagUtil.tagListToCommaStr and passes
     * the same string to the listener; it runs after adds, removals, selections, apply and
     * setSelectTags.
     */
    final void updateSelectedText() {
        String text = TagUtil.tagListToCommaStr(getSelectTagList());
        selectedTagView.setText(text);
        if (selectChangeListener != null) {
            selectChangeListener.onChange(text);
        }
    }
    /**
     * init the views
     */
    private void initViews() {
        presenter = new TagSelectPresenter();
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_taggrid_view, this);

        tagGroup = (ExpandableTagGroup) rootView.findViewById(R.id.tag_grid_view);
        titleView = (TextView)rootView.findViewById(R.id.tv_tag_title);
        selectedTagView = (TextView) rootView.findViewById(R.id.tv_select_tag);

        //监听title改变
        titleView.addTextChangedListener(new TitleTextWatcher(this));
        tagGroupControl = new EventTagGroupAdapter(this, tagGroup);
        //设置默认为长按时,显示删除按钮
        tagGroupControl.setLongClickDelete(true);

    }

    /**
     * The summary is refreshed so it matches the adapter's checked tags after the append.
     */
    public void addTagModel(TagModel tagModel, boolean deleteEnable, boolean hideCustom) {
        tagGroupControl.appendTag(tagModel, deleteEnable, hideCustom);
        updateSelectedText();
    }

    public void setSingleSelectionMode(boolean singleSelections) {
        tagGroupControl.setSingleSelectionMode(singleSelections);
    }

    public void hideCustom(boolean hideCustom) {
        tagGroupControl.setHideCustom(hideCustom);
    }

    /**
     * 仅保存tag title
     * @return 当前view
     */
    public CommonEventTagGrid bind(String title) {
        // Returns this so apply can follow directly, as in grid.bind(title).apply().
        this.tagTitle = title;
        return this;
    }
    /**
     *
     * @param tagTitle tag title
     * @param defaultModels 默认模式tag列表
     * @param customModels custom模式tag列表
     */
    public void bind(final String tagTitle, final List<TagModel> defaultModels, final List<TagModel> customModels ) {
        // Unlike apply, this reads nothing from the label service, picks no default selection and
        // neither sets the title text nor refreshes the summary; the current selectedTags are
        // passed as the checked names.
        this.tagTitle = tagTitle;
        tagGroupControl.bindTags(defaultModels,customModels, selectedTags);
        tagGroupControl.sortContent();
    }

    /**应用tagtitle的配置,必须设置了tagtitle
     *
     */
    public void apply() {
        setTagTitle(tagTitle);
        List<TagModel> defaultModels = getTagService().getDefaultLabels(tagTitle);
        List<TagModel> customModels = getTagService().getCustomLabels(tagTitle);
        // Example: with no selection and default labels A and B, selectedTags becomes [A], so A is
        // checked after binding; an existing non-empty selection is kept, and with no default
        // labels the selection stays as it was.
        if ((selectedTags == null || selectedTags.isEmpty()) && defaultModels != null && !defaultModels.isEmpty()) {
            selectedTags = new ArrayList<String>();
            selectedTags.add(defaultModels.get(0).getTagName());
        }
        tagGroupControl.bindTags(defaultModels,customModels, selectedTags);
        tagGroupControl.sortContent();
        updateSelectedText();
    }

    public String getSelectTagName() {
        return tagGroupControl == null ? null : tagGroupControl.getFirstCheckTag();
    }

    public List<String> getSelectTagList() {
        return tagGroupControl == null ? null : tagGroupControl.getCheckedTags();
    }

    /**
     * Replaces the selection with the one given name; an existing list is cleared in place, so a
     * list handed earlier to setSelectTags changes too.
     */
    public void setSelectTag(String selectTag) {
        if (selectedTags == null) {
            selectedTags = new ArrayList<String>();
        } else {
            selectedTags.clear();
        }
        selectedTags.add(selectTag);
        setSelectTags(selectedTags);
    }


    public void setSelectTags(List<String> selectTags) {
       // The caller's list itself becomes the stored selection and the adapter's check list.
       this.selectedTags = selectTags;
        tagGroupControl.setCheckList(selectTags);
        updateSelectedText();
    }

    public List<TagModel> getTagModels() {
        return tagGroupControl == null ? null : tagGroupControl.getCheckedTagModels();
    }
    /**
     * 设置显示title的样式
     */
    public void setTagGridTitleStyle(String title, int style) {
        if (titleView == null) {
            titleView = (TextView)rootView.findViewById(R.id.tv_tag_title);
        }
        // An empty or null title hides the view with INVISIBLE, so it still keeps its space in the
        // layout.
        titleView.setVisibility(TextUtils.isEmpty(title)?View.INVISIBLE:View.VISIBLE);
        setTagTitle(title);
    }

    public void sortContent() {
        if (tagGroupControl != null) {
            tagGroupControl.sortContent();
        }
    }
    /**
     * 展开或收起tag group
     */
    public void expantTagGroup(boolean expanned) {
        if (tagGroupControl != null) {
            if (expanned) {
                tagGroupControl.expandTagGroup();
            } else {
                tagGroupControl.collspTagGroup();
            }
        }

    }
    /**设置是否可以展开
     */
    public void setExpandable(boolean expandable) {
        if (tagGroupControl != null) {
            tagGroupControl.setExpandable(expandable);
        }
    }

    public void setPresenter(TagSelectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Set Title Text
     */
    private void setTagTitle(String title) {
        titleView.setText(title);
    }
    /**
     * Gets the label service from ServiceFactory on first use and caches it; it is package-visible
     * for the duplicate checks, saves and deletes in EventTagGroupAdapter.
     */
    final TagDao getTagService() {
        if (tagService == null) {
            tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        }
        return tagService;
    }
    public void notifyDatasetChanged() {
        tagGroupControl.getTagAdapter().notifyDataSetChanged();
    }


    /**
     * Receives the same comma-joined text that the summary view shows, each time
     * updateSelectedText runs.
     */
    public interface OnSelectChangeListener{
        public void onChange(String tagNames);
    }

    /**
     * 点击事件操作等..
     */
    public static class TagSelectPresenter {
        /**
          * return true:表示处理让组件继续处理
         */
        public boolean beforeTagSelected(StatusItemModel<TagModel> tag, EventTagItemView tagPresenter) {
            // Returning false makes EventTagGroupAdapter.canSelectTag report false for that tap;
            // subclasses override this to veto selections.
            return true;
        }
    }

}
