/*
 * Base class for contact editor pages built from tag grids. onViewCreated fixes the setup order
 * for subclasses: initDataModel, then bindViews, then setupTagGroups. loadSingleTagGroupData
 * fetches a group's tags by primary tag and optional secondary tag on the I/O scheduler. It then
 * hands the result, on the main thread, to a TagMapSubscriber that holds the primary tag and the
 * controller, and subclasses bind the tags in bindTagGroup.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.summary.TagLoader;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 个性特征标签页基类
 *
 */
public abstract class CommonTagGridAbstractFragment extends AbstractContactEditorFragment {
    public static final String CustomLabels="CUSTOM";
    public static final String DefaultLabels="DEFAULT";
    protected String pageTitle="";
    private TagDao tagService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with a null parent, so the root's layout attributes from the XML are not
        // applied as parent layout parameters.
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model is prepared first because bindViews reads it, and tag groups are set up last
        // because their controllers wrap the views bound here.
        initDataModel();

        bindViews(view);

        setupTagGroups();
    }

    /**
     * 获取标签主数据，然后去获取二级子标签
     *
     */
    public void loadSingleTagGroupData(String primaryTag, StyledTagGroupAdapter<TagModel> TagController) {
        loadSingleTagGroupData(primaryTag, null, TagController);
    }

    /**
     * 获取一级标签，根据一级标签ID去获取二级子标签，拿到结果并绑定
     *
     * @param primaryTag 一级标签
     * @param secondaryTag 二级标签
     */
    public void loadSingleTagGroupData(String primaryTag, String secondaryTag, StyledTagGroupAdapter<TagModel> TagController) {

        // Results arrive on the main thread, where the subscriber can update views.
        TagLoader.loadTagGroupDataSubscription(primaryTag, secondaryTag)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TagMapSubscriber(this, primaryTag, TagController));
    }

    public List<TagModel> loadSecondTags(String primaryTag, String secondTag) {
        // Looks the service up again on each call instead of using the instance cached by
        // getTagService.
        TagDao tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        return tagService.getAllTags(primaryTag, secondTag);
    }

    @Override
    public TagDao getTagService() {
        // Fetched lazily on first use and reused after that.
        if (null == tagService) {
            tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        }
        return tagService;
    }

    /**
     * 加载子类布局
     */
    protected abstract int getLayoutResId();

    /**
     * 加载数据并显示
     */
    protected abstract void startLoading();


    /**
     * 初始化数据模型
     */
    protected abstract void initDataModel();

    /**
     * 绑定视图
     */
    protected  abstract void bindViews(View v);

    /**
     * 设置标签组
     */
    protected abstract void setupTagGroups();

    /**
     * 绑定标签
     */
    protected abstract void bindTagGroup(String primaryTag, List<TagModel> items, List<TagModel> selectedTags, StyledTagGroupAdapter<TagModel> TagController);

}
