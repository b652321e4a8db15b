package com.nd.rmpersonal.ui.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.AlarmTodoEnum;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.MeetingContentModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.audio.activity.ShortCutAudioListActivity;
import com.nd.rmpersonal.ui.audio.dialog.AudioRecordDialog;
import com.nd.rmpersonal.ui.audio.widget.AudioListView;
import com.nd.rmpersonal.ui.common.activity.BigImageActivity;
import com.nd.rmpersonal.ui.common.widget.AlarmTodoSheet;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.widget.CustomGridView;
import com.nd.rmpersonal.ui.event.widget.EventGiftEditorView;
import com.nd.rmpersonal.ui.event.widget.ToDoView;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 待办、礼品、录音
 */
public class EventTodoGiftRecordFragment extends AbstractEventEditorFragment implements View.OnClickListener, PhotoGridAdapter.PhotoActionCallback, PhotoGridAdapter.ImageSelectCallback, AlarmTodoSheet.AlarmTodoCallback, ToDoView.ToDoViewCallback {

    ExpandableTagGroup simpleInputTagGroup;

    StyledTagGroupAdapter<TagModel> tagAdapter;
    List<TagModel> tagModels = new ArrayList<TagModel>();
    // simpleInputTagGroup选中标签
    String simpleInputTag = "";
    // 已删除的简单记标签
    List<TagModel> deletedTags = new ArrayList<TagModel>();
    // 获取到的图片列表
    private CustomGridView imageGridView;
    PhotoGridAdapter imagePicker;
    List<String> imageList;
    // 内容输入
    EditText contentEdit;
    // 待办项视图容器
    private LinearLayout childrenContainer;
    // 待办事项布局
    private View addTodoView;
    // 录音列表布局
    private AudioListView audioListView;

    EventModel eventModel;
    // 礼品编辑视图
    EventGiftEditorView giftEditor;

    private Observable inputObservable;
    private Subscription inputSubscription;
    private String eventKey;
    // 待办操作
    private AlarmTodoSheet alarmActionSheet;
    private ToDoView actionTodoView;

    private ImageView addPhotoView;
    private ImageView addAudioRecordView;

    // 新增语音弹窗
    private AudioRecordDialog audioRecorder;
    private LinearLayout localAudioContainer;
    int todoIndex = 0;
    protected ContactDao contactService;
    private TagDao tagService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getEventDetailModels() == null || getEventDetailModels().eventModel == null) {
            return null;
        }
        eventModel = getEventDetailModels().eventModel;

        View view = inflater.inflate(R.layout.fragment_event_todo_gift_record, null);

        initViews(view);

        bindInputListener();

        initData();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is set on any visibility change, including hiding. After the first call,
        // updateEventDetailModels writes back whenever the view exists.
        inited = true;
    }

    private void initData() {
        eventDetailModels.todoCounter.set(0);
        eventDetailModels.giftCounter.set(0);
        eventKey = eventModel.getId();

        // 录音资源池引用
        audioListView.setmEventDetailModels(eventDetailModels);

        tagAdapter = new GiftTagGroupListener(this, simpleInputTagGroup);

        newSubscription("simple_input",
                Observable.create(new SimpleInputTagLoader(this)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleInputTagsBinder(this))
        );
        // 图片设置
        imagePicker = new PhotoGridAdapter(getActivity(), 0, imageGridView);
        imagePicker.setShowAll(true);
        imagePicker.setStartActivity(this);

        // A working copy of the event's images. The picker edits it, and updateEventDetailModels
        // stores it on eventModel.
        imageList = new ArrayList<>();
        if (eventModel.getImages() != null) {
            imageList.addAll(eventModel.getImages());
        }
        imagePicker.setImages(imageList);
        //内容
        if (eventModel.getMeetingContent() == null) {
            MeetingContentModel contentModel = new MeetingContentModel();
            eventModel.setMeetingContent(contentModel);
        }

        // 待办 添加已有的待办项
        addTodoModels(getEventDetailModels().toDoModels, false);

        // 设置内容
        contentEdit.setText(eventModel.getMeetingContent().getContent());
        if (!TextUtils.isEmpty(eventModel.getMeetingContent().getContent()))
            contentEdit.setSelection(eventModel.getMeetingContent().getContent().length());
        // 礼品录制初始化
        cancelSubscriptions();
        inputObservable = Observable.create(new GiftListLoader(this)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        inputSubscription = inputObservable.subscribe(new GiftListSubscriber(this));
    }

    private void bindInputListener() {
        contentEdit.addTextChangedListener(new SimpleInputWatcher(this));
    }

    void checkMatchingTag(String content) {
        // The tag is reset to null first. Each tag whose name ends the content is checked, and the
        // last such tag in list order becomes simpleInputTag. For example, content "green tea"
        // with tags "tea" then "green tea" checks both and keeps "green tea".
        simpleInputTag = null;
        if (TextUtils.isEmpty(content)) {
            // Empty content unchecks every tag, and the selected tag stays null.
            tagAdapter.unCheckAll();
        } else {
            List<TagModel> models = tagAdapter.getAllTagModels();
            if (models != null && !models.isEmpty()) {
                for (TagModel item : models) {
                    boolean isCheck = content.endsWith(item.getTagName());
                    tagAdapter.setCheck(item.getTagName(), isCheck);
                    if (isCheck)
                        simpleInputTag = item.getTagName();
                }
            }
        }
    }

    /**
     * 初始化view
     */
    private void initViews(View view) {
        simpleInputTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_simple_input);

        imageGridView = (CustomGridView) view.findViewById(R.id.gv_img);
        contentEdit = (EditText) view.findViewById(R.id.event_ontent_edit);
        childrenContainer = (LinearLayout) view.findViewById(R.id.ll_children_info);
        addTodoView = view.findViewById(R.id.ll_add_todo);
        audioListView = (AudioListView) view.findViewById(R.id.audio_list_view);

        localAudioContainer = (LinearLayout) view.findViewById(R.id.ll_add_local_audio);

        addPhotoView = (ImageView) view.findViewById(R.id.iv_add_photo);
        addAudioRecordView = (ImageView) view.findViewById(R.id.iv_add_audio_record);
        // All four add buttons go to onClick.
        addAudioRecordView.setOnClickListener(this);
        addPhotoView.setOnClickListener(this);
        addTodoView.setOnClickListener(this);
        localAudioContainer.setOnClickListener(this);


        giftEditor = (EventGiftEditorView) view.findViewById(R.id.view_gift_editor);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void updateEventDetailModels() {
        // Nothing is written before a visibility change has set inited or while no view exists.
        if (inited && contentEdit != null) {
            eventModel.setImages(imageList);
            // A new content model replaces the old one and holds the current text and quick-input
            // tag.
            MeetingContentModel meetingContentModel = new MeetingContentModel();
            meetingContentModel.setContent(contentEdit.getText().toString());
            meetingContentModel.setSimpleInputSelect(simpleInputTag);
            eventModel.setMeetingContent(meetingContentModel);

            eventDetailModels.giftModels = giftEditor.assembleGifModels();

            // 待办事项处理
            List<ToDoModel> toDoModels = new ArrayList<ToDoModel>();
            int todoItemCount = childrenContainer.getChildCount() - 1;
            for (int i = 0; i < todoItemCount; i++) {
                View view = childrenContainer.getChildAt(i);
                if (view.getClass() == ToDoView.class) {
                    if (((ToDoView) view).isAssist()) {
                        continue;
                    }
                    toDoModels.add(((ToDoView) view).getToDoInfo());
                }
            }
            eventDetailModels.toDoModels = toDoModels;
            eventDetailModels.delGiftIds = giftEditor.getDeletedGiftIDs();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addTodoView) {
            addTodoItem(null, todoIndex++, false);
        } else if (v == localAudioContainer) {
            ShortCutAudioListActivity.launch(getActivity(), eventKey, eventDetailModels.externalAudioIDs);
            return;
        }
        if (v == addAudioRecordView) {
            // The recorder dialog is built once and reused for later clicks.
            if (audioRecorder == null) {
                audioRecorder = new AudioRecordDialog(getActivity());
                audioRecorder.setEventDetailModels(eventDetailModels);
                audioRecorder.setEventId(eventKey);
            }
            audioRecorder.show();
            AnalyticsUtil.onEvent("audio_record");
        } else if (v == addPhotoView) {
            addImage();
        }
    }

    private void addTodoItem(ToDoModel todoModel, int tag, boolean isAssist) {
        ToDoView toDoView = new ToDoView(getActivity());
        toDoView.setTag(tag);
        toDoView.setToDoViewCallBack(this);
        toDoView.setIsAssist(isAssist);
        toDoView.bindData(todoModel, tag);
        // Inserting at childCount - 1 keeps the trailing view last.
        childrenContainer.addView(toDoView, childrenContainer.getChildCount() - 1);
        eventDetailModels.todoCounter.incrementAndGet();
    }


    @Override
    public void showAlarmActionSheet(ToDoView todoView, AlarmTodoEnum alarmType) {
        actionTodoView = todoView;
        showAlarmSheet(alarmType);
    }

    @Override
    public void deleteTodo(ToDoModel toDoView) {
        if (toDoView != null) {
            if (!TextUtils.isEmpty(toDoView.getId()))
                eventDetailModels.delTodoAlarmIds.add(toDoView.getId());
            eventDetailModels.todoCounter.decrementAndGet();
        }
    }


    private void showAlarmSheet(AlarmTodoEnum old) {
        if (alarmActionSheet == null) {
            alarmActionSheet = AlarmTodoSheet.build(getActivity());
            alarmActionSheet.setAcitonSheetCallBack(this);
        }
        alarmActionSheet.getTagAdapter().toggleSelectedTag(old);
        alarmActionSheet.showAtBottom(actionTodoView);
    }

    @Override
    public void selectComplete(AlarmTodoEnum alarmTodo) {
        if (actionTodoView != null) {
            AlarmTimeHelper.putAlarmTodoEnumInTodoInfoModel(actionTodoView.getToDoInfo(), alarmTodo);
            // A null choice clears the alarm label.
            actionTodoView.getTvAlarmType().setText(alarmTodo == null ? null : alarmTodo.desc);
        }
    }


    public TagDao getTagService() {
        if (tagService == null)
            tagService = ContactServiceCache.getTagService();
        return tagService;
    }

    void removeSuffix(String suffix, String content) {
        // Removes the suffix only when it ends the content. For example, content "note tea" with
        // suffix "tea" becomes "note ", and the cursor moves to the end.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(suffix) && content.endsWith(suffix)) {
            contentEdit.setText(content.substring(0, content.length() - suffix.length()));
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    @Override
    public void startSelectPhotoActivity(int requestCode) {
        ImageUtils.startImageChoseActivity(this, requestCode);
    }


    @Override
    public void startBigImgActivity(ArrayList urls, int position) {
        BigImageActivity.launch(this, getActivity(), urls, position);
    }


    private void addImage() {
        if (imagePicker != null) {
            imagePicker.addImageClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ShortCutAudioListActivity.ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The audio-list activity returns removed ids and added ids. Removed ones are
                    // taken out first, then added ones are appended unless already present.
                    ArrayList<String> removeIds = data.getStringArrayListExtra("key_extra_bundle_remove_audio_ids");
                    ArrayList<String> ids = data.getStringArrayListExtra("key_extra_bundle_audio_ids");
                    if (removeIds != null && removeIds.size() > 0) {
                        eventDetailModels.externalAudioIDs.removeAll(removeIds);
                    }
                    if (ids != null && ids.size() > 0) {
                        if (eventDetailModels.externalAudioIDs == null) {
                            eventDetailModels.externalAudioIDs = new ArrayList<>();
                        }
                        for (String audioId : ids) {
                            if (!eventDetailModels.externalAudioIDs.contains(audioId)) {
                                eventDetailModels.externalAudioIDs.add(audioId);
                            }
                        }
                    }
                }
                // Posted for every audio-list result, including a cancelled one.
                EventBus2.postEvent("audio_record_update");
                break;

            case BigImageActivity.REQUEST_CODE_VIEW_BIG_IMG:
                // 大图界面删除图片后更新ui
                if (resultCode == Activity.RESULT_OK && imagePicker != null) {
                    ArrayList<String> fileNames = data.getStringArrayListExtra("key_file_name");
                    imagePicker.removeImages(fileNames);
                }
                break;
            case ImageUtils.ALBUM_PICKED_WITH_DATA:
                // The picked photo is processed on a new thread, and the result comes back through
                // selectImgFinish.
                ImageUtils.newThreadDealPhotoFile(requestCode, resultCode, data, this);
                break;

            default:
                break;
        }
    }


    private void addTodoModels(List<ToDoModel> todoModels, boolean isAssist) {
        if (todoModels != null && !todoModels.isEmpty()) {
            for (ToDoModel item : todoModels) {
                addTodoItem(item, todoIndex, isAssist);
                todoIndex++;
            }
        }
    }

    private void cancelSubscriptions() {
        if (inputObservable != null) {
            inputObservable.unsubscribeOn(Schedulers.newThread());
            inputObservable = null;
        }
        
        if (inputSubscription != null) {
            // Unsubscribing stops GiftListSubscriber from receiving the earlier gift load.
            inputSubscription.unsubscribe();
            inputSubscription = null;
        }
    }
    
    protected ContactDao getContactService() {
        if (contactService == null) {
            contactService = ContactServiceCache.getContactService();
        }
        return contactService;
    }


    @Override
    public void selectImgFinish(List<String> imgPathList) {
        // View.post runs GiftListUpdater on the UI thread, whichever thread calls this method.
        if (imageGridView != null)
            imageGridView.post(new GiftListUpdater(this, imgPathList));
    }
}
