/*
 * Edits an event's date, time and theme tags. onCreateView builds the views, starts an
 * asynchronous load of theme tags and binds change listeners. updateEventDetailModels writes the
 * chosen time and the joined tag names back into eventModel.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.CommonEventTagGrid;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.widget.HorizontalTimeLineView;
import com.nd.rmpersonal.ui.home.widget.EventTimeSelectedView;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动时间主题
 */
public class EventTimeThemeFragment extends AbstractEventEditorFragment
{
    // 邀约日期时间选择
    EventTimeSelectedView timeSelectedView;
    // 活动时间选择
    HorizontalTimeLineView timeLineView;
    
    // 主题标签选择
    CommonEventTagGrid themeTagGrid ;
    
    TagDao tagService ;
    EventModel eventModel ;
    
    private ScrollView scrollView;
    private Subscription subscription;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The page counts as initialised as soon as its view is requested, even when no view is
        // built.
        inited = true ;
        if (getEventDetailModels() == null || getEventDetailModels().eventModel == null)
        {
            return null ;
        }
        
        eventModel = getEventDetailModels().eventModel ;
        View view = inflater.inflate(R.layout.fragment_event_time_theme, null);
        scrollView = (ScrollView)view.findViewById(R.id.sv_time_theme);
        timeSelectedView = (EventTimeSelectedView) view.findViewById(R.id.viewEventTimeSelectedView);
        timeLineView = (HorizontalTimeLineView) view.findViewById(R.id.tlv_time_line);
        themeTagGrid = (CommonEventTagGrid) view.findViewById(R.id.tagGrid_event_theme);
        
        loadTagService();
        bindCallbacks() ;
        
        return view;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops tag delivery so that ThemeTagsSubscriber does not run after the fragment is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
    }
    
    private void loadTagService()
    {
        if (eventModel == null)
        {
            return ;
        }
        
        tagService = ContactServiceCache.getTagService() ;
        // Theme labels are produced on the io scheduler and bound to the grid on the main thread.
        subscription = Observable.create(new ThemeLabelsOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThemeTagsSubscriber(this));
    }
    
    private void bindCallbacks()
    {
        // 初始化回调监听的绑定
        timeSelectedView.setTimeSelectedCallback(new DateChangeListener(this));
        
        timeLineView.setTimeSetCallback(new TimeLineSetListener(this));
        
        themeTagGrid.setmOnSelectChangeListener(new ThemeTagChangeListener(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void updateEventDetailModels()
    {
        // 时间
        if (eventModel.getEventTime() <= 0)
        {
            eventDetailModels.compareEventModel.setEventTime(timeLineView.getSelectedTime());
        }
        
        eventModel.setEventTime(timeLineView.getSelectedTime());
        
        // 活动主题
        List<String> selectTagList = themeTagGrid.getSelectTagList();
        // The selected tag names are joined into one string by TagUtil and stored as the event
        // theme.
        eventModel.setEventTheme(TagUtil.tagListToStr(selectTagList));
    }
}
