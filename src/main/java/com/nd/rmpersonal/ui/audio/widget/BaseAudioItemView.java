/*
 * Shared base for audio row views. It attaches name-edit, upload and seek listeners to widgets
 * that subclasses supply, and handles renaming, uploading and upload-state changes for the bound
 * AudioListItemEntity. The constructors call bindViews, which calls the abstract getters, so those
 * run before any subclass constructor body. UploadClickListener starts an upload through
 * startUpload. That method uploads at once on Wi-Fi, checks a stored setting or asks through
 * UploadDialogListener on mobile data, and otherwise shows a no-network toast. Progress returns
 * through uploadRefresh. Renames arrive from AudioRenameDialog through onOk.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.ui.audio.dialog.AudioRenameDialog;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.event.alarm.ViewInterceptor;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

import java.io.File;

public abstract class BaseAudioItemView extends BaseAudioPlayView implements SeekBar.OnSeekBarChangeListener, AudioRenameDialog.RenameCallback
{
    /**
     * The context passed to the constructor, used for dialogs, DAO lookups and connectivity
     * checks.
     */
    protected Context viewContext;
    protected TextView nameView;
    protected TextView editNameView; //编辑语音名
    protected TextView timeView;
    protected TextView syncView; //上传语音状态图标

    protected TextView storageStatusView; //存储状态
    protected SeekBar seekBar;
    /**
     * Set by each subclass's bindData. It stays null until then, yet the listeners and the upload
     * and rename code dereference it.
     */
    protected AudioListItemEntity audioItem;

    private EventDao eventService;
    private AudioDao audioDao;

    private EventModel eventModel;
    private DataChangedListener dataChangedListener;
    private ViewInterceptor clickInterceptor;
    /**
     * Passed back with the item to DataChangedListener, so the listener knows which row changed.
     */
    private int listPosition;

    /**
     * These initializers run after super() but before the constructor body, so both listeners
     * exist by the time bindViews attaches them.
     */
    private View.OnClickListener nameClickListener = new NameEditClickListener(this);
    private View.OnClickListener uploadClickListener = new UploadClickListener(this);

    public BaseAudioItemView(Context context) {
        super(context);
        this.viewContext = context;
        bindViews();
    }

    public BaseAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
        bindViews();
    }

    public BaseAudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewContext = context;
        bindViews();
    }

    //上传信息刷新
    public void uploadRefresh(int status) {
        // Status -1 shows the upload button and local icon and calls onUploadFailed with a null
        // exception, so subclasses must accept null there. Status 0 does the same but calls
        // onUploadPending. Status 1 only hides the button. Status 2 also shows the remote icon and
        // marks the item synced. Other values do nothing. syncView and storageStatusView are used
        // without null checks in this method.
        switch (status) {
            case -1:
                Log.e("BaseAudioItemView", "-1");
                syncView.setVisibility(VISIBLE);
                storageStatusView.setBackgroundResource(R.drawable.ic_audio_local);
                onUploadFailed(null);
                break;
            case 0:
                Log.e("BaseAudioItemView", "0");
                syncView.setVisibility(VISIBLE);
                storageStatusView.setBackgroundResource(R.drawable.ic_audio_local);
                onUploadPending();
                break;
            case 1:
                Log.e("BaseAudioItemView", "1");
                syncView.setVisibility(INVISIBLE);
                break;
            case 2:
                Log.e("BaseAudioItemView", "2");
                syncView.setVisibility(INVISIBLE);
                storageStatusView.setBackgroundResource(R.drawable.ic_audio_remote);
                markSynced();
                break;
            default:

                break;
        }
    }

    private void bindViews() {
        getResources();

        nameView = getNameView();
        editNameView = getEditNameView();
        timeView = getTimeView();
        syncView = getSyncView();
        storageStatusView = getStorageStatusView();
        seekBar = getSeekBar();
        // These null checks let a subclass leave out a seek bar, an edit-name view or an upload
        // button. AudioListItemView, for example, returns no seek bar.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }

        if (editNameView != null) {
            editNameView.setOnClickListener(nameClickListener);
        }

        if (syncView != null) {
            syncView.setOnClickListener(uploadClickListener);
        }

        eventService = (EventDao) ServiceFactory.getService(getContext(), ServiceFactory.SERVICE_EVENT);
        audioDao = (AudioDao) ServiceFactory.getService(viewContext, ServiceFactory.SERVICE_AUDIO);
    }

    public void setOnClickInterceptor(ViewInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    public void setOnDataChangedListener(DataChangedListener dataChangedListener, int position) {
        this.dataChangedListener = dataChangedListener;
        this.listPosition = position;
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    @Override
    public int onOk(String audioName) {
        // The dialog receives renameAudio's result code: success or name too long.
        return renameAudio(audioName);
    }

    @Override
    public void onCancel() {
    }

    /**
     * 标示为已同步
     */
    private void markSynced() {
        // The status and syncState are updated and saved before bindData runs, so the rebind
        // redraws the icons for SYNC. The listener is then notified, and finally the subclass
        // success hook runs.
        audioItem.setStorageStatus(AudioListItemEntity.SYNC);
        AudioModel audioModel = audioItem.getAudioModel();
        audioModel.setSyncState(1);
        audioDao.update(audioModel);
        bindData(audioItem);

        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(audioItem, listPosition);
        }
        onUploadSuccess();
    }

    /**
     * 上传
     */
    final void startUpload() {
        // Wi-Fi is checked first. Mobile data is only considered when Wi-Fi is off, and with
        // neither connection a toast is shown.
        if (CommonUtils.isWifiConnected(viewContext)) {
            uploadLocalFile();
        } else if (CommonUtils.isMobileConnected(viewContext)) {
            DictionaryDao dictionaryDao = (DictionaryDao) ServiceFactory.getService(viewContext, ServiceFactory.SERVICE_DICTIONARY);
            // The stored value defaults to "false", and only a case-insensitive "true" allows a
            // silent upload over mobile data.
            String url = dictionaryDao.findDictionary("enable_event_upload_audio_key", "false");

            if (url.equalsIgnoreCase("true")) {
                uploadLocalFile();
            } else {
                String tip = viewContext.getString(R.string.tip_whether_upload);
                String message = tip;
                // The left button (open_now) goes to settings, and the right button
                // (continue_to_upload) uploads anyway; see UploadDialogListener.
                ConfirmDialog dialog = new ConfirmDialog(viewContext, message, viewContext.getString(R.string.open_now),
                        viewContext.getString(R.string.continue_to_upload), R.style.common_dialog_style);
                dialog.setOnClickListener(new UploadDialogListener(this, dialog));

                dialog.show();
            }
        } else {
            Resources resource = getResources();
            ToastUtil.toastCenter(resource.getString(R.string.network_not_available));
        }
    }

    /**
     * 上传本地文件
     */
    final void uploadLocalFile() {
        // The path is built the same way as the local playback path in the subclasses: local dir +
        // separator + csName.
        String path = audioItem.getLocalDir() +
                File.separator + audioItem.getAudioModel().getCsName();
        UploadServiceManager.getInstance(getContext()).uploadAudio(path);
    }

    /**
     * 重名名
     */
    private int renameAudio(String newName) {

        // A name longer than 20 chars returns FILE_NAME_TOO_LONG and changes nothing. For example,
        // 21 chars is rejected and 20 is accepted. A name equal to the old one returns success
        // without saving or posting. Otherwise the name is saved, the listener is notified, and
        // "audio_record_update" is posted, which makes AudioEventListener reload the list. A null
        // name throws.
        int code = AudioRenameDialog.RENAME_SUCCESS;
        AudioModel audioModel = audioItem.getAudioModel();
        String oldName = audioModel.getName();

        if (newName.length() > 20) {
            code = AudioRenameDialog.FILE_NAME_TOO_LONG;
        } else if (!newName.equals(oldName)) {
            audioModel.setName(newName);
            audioDao.update(audioModel);

            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged(audioItem, listPosition);
            }

            EventBus2.postEvent("audio_record_update");
        }

        return code;
    }
    //滑动条
    protected abstract SeekBar getSeekBar();

    //音频名称
    protected abstract TextView getNameView();

    //编辑音频名称
    protected abstract TextView getEditNameView();

    //时间
    protected abstract TextView getTimeView();


    protected abstract TextView getSyncView();

    //存储状态
    protected abstract TextView getStorageStatusView();

    /**
     * Hooks that uploadRefresh calls after it updates the icons; onUploadSuccess runs from
     * markSynced.
     */
    protected abstract void onUploadPending();

    protected abstract void onUploadFailed(Exception ex);

    protected abstract void onUploadSuccess();

    public abstract void bindData(AudioListItemEntity audioItem);

    /**
     * Called after a rename or a sync with the changed item and the position given to
     * setOnDataChangedListener.
     */
    public interface DataChangedListener {
        void onDataChanged(AudioListItemEntity audioItem, int position);
    }
}
