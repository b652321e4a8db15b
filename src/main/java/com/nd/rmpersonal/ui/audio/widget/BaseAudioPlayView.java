/*
 * Base for views that have a play control and a stop control. A subclass supplies the layout and
 * both views, and clicks on them go through PlayClickListener to playAudio or stopPlayer.
 * playAudio checks the path and, for web URLs, the network and a stored setting. It then calls
 * startPlayback, which hands AudioStartTask to AsyncExecutor. DownloadDialogListener can also call
 * startPlayback later. All playback goes through the one AudioPlayer instance, which is released
 * when the view leaves the window.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.ui.audio.AudioPlayer;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 播放view基类，封装了外部播放和停止的操作
 */
public abstract class BaseAudioPlayView extends RelativeLayout {
	Context context;
	String audioPath;
	/** The session callback of the item bound last; a callback of an earlier item is ignored. */
	SessionManager.SessionCallback urlCallback;
	protected View playView;
	protected View actionView;
	private View.OnClickListener clickListener = new PlayClickListener(this);

	public BaseAudioPlayView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public BaseAudioPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public BaseAudioPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Every constructor calls this after the field initializers, so clickListener already exists.
	 * The abstract getters run during construction, before any subclass field is initialized, and
	 * may return null to leave that control unwired.
	 */
	private void initViews(){
		View.inflate(getContext(), getResource(), this);
		playView = getPlayView();
		if(playView!=null){
			playView.setOnClickListener(clickListener);
		}
		actionView = getActionView();
		if(actionView!=null){
			actionView.setOnClickListener(clickListener);
		}
	}
	
	public void setAudioPath(String path){
		this.audioPath = path;
	}
	
	protected abstract int getResource();
	protected abstract View getPlayView();
	protected abstract View getActionView();
	
	protected void stopPlayer(){
		AudioPlayer.getInstance().stop();
	}
	
	/**
	 * The checks run in this order. An empty or null path shows a toast. For an http or https
	 * path, Wi-Fi plays at once. Mobile data plays only if the dictionary entry equals "true" in
	 * any letter case, so "TRUE" plays; otherwise it asks first. No network shows a toast. Any
	 * other path, such as a local file, plays with no network check.
	 */
	void playAudio(){
		if(TextUtils.isEmpty(audioPath)){
			ToastUtil.toastCenter(getResources().getString(R.string.file_not_found));
			return;
		}
		// 播放语音时先判断网络连接
		boolean isHttp = URLUtil.isHttpUrl(audioPath);
		boolean isHttps = URLUtil.isHttpsUrl(audioPath);
		if (isHttp || isHttps) {
			if (CommonUtils.isWifiConnected(context)) {
				startPlayback();
			} else if (CommonUtils.isMobileConnected(context)) {
				DictionaryDao dictionaryDao = (DictionaryDao)ServiceFactory.getService(context, ServiceFactory.SERVICE_DICTIONARY);
				String isEnable = dictionaryDao.findDictionary("enable_event_download_audio_key", "false");
				if(isEnable.equalsIgnoreCase("true")){
					startPlayback();
				}else{
					/// 提示是否下载。
					ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.tip_whether_download), 
							context.getString(R.string.open_now), context.getString(R.string.continue_to_download),
							R.style.common_dialog_style);
					// The dialog's left button opens settings; its right button starts playback
					// anyway.
					dialog.setOnClickListener(new DownloadDialogListener(this, dialog));
					dialog.show();
				}
			} else {
				ToastUtil.toastCenter(getResources().getString(R.string.network_not_available));
			}
		} else {
			startPlayback();
		}
	}
	
	void startPlayback() {
		AsyncExecutor.executeMore(playTask);
	}
	
	/**
	 * One task per view, reused for every play. It is set before any constructor body runs,
	 * because field initializers run in textual order right after the superclass constructor.
	 */
	Runnable playTask = new AudioStartTask(this);

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the single instance that getInstance returns, which every view here shares.
		AudioPlayer.getInstance().release();
	}
	
}
