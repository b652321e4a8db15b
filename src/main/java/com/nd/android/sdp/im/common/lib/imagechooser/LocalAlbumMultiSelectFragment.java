/*
 * Fragment that lets the user pick local images, up to a configured count, or take a new photo,
 * and returns the chosen paths to the host activity as its result. Options come from the fragment
 * arguments on first creation and from the saved state after that. The views are then built, the
 * adapters attached and the listeners bound, in that order. The top screen shows a header grid
 * with a camera tile and recent photos above a list of albums; tapping an album swaps in a grid of
 * that album's photos, and back returns to the list. All these views share selectedFiles, which
 * each adapter mirrors in its own selectState array and which drives the preview strip and the
 * confirm button label.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.DensityUtil;
import com.nd.android.sdp.im.common.lib.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalAlbumMultiSelectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Observer {
	
	/**
	 * Each KEY_ constant is read both as an argument key and as a saved-state key, so the strings
	 * written in onSaveInstanceState must stay equal to these values.
	 */
	public static final String RESULT_SELECTED_IMG = "RESULT_SELECTED_IMG";
	public static final String KEY_IS_LIMIT_IMAGE_SIZE = "isLimitImageSize";
	public static final String KEY_MAX_IMAGE_SIZE = "maxImageSize";
	public static final String KE_LIMIT_IMAGE_SIZE_HINT_ID = "limitImageSizeHintId";
	public static final String KEY_IS_CAMERA_ENABLE = "isCameraEnable";
	public static final String KEY_CAMERA_UNABLE_HINT_ID = "cameraUnableHintId";
	public static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";
	public static final String KEY_IMAGE_PATH = "imagePaths";
    public static final String KEY_LIMIT_MIN_WIDTH = "limitMinWidth";
    public static final String KEY_LIMIT_MAX_WIDTH = "limitMaxWidth";
    public static final String KEY_LIMIT_MIN_HEIGHT = "limitMinHeight";
    public static final String KEY_LIMIT_MAX_HEIGHT = "limitMaxHeight";
    /**
     * 文件大小限制
     */
    public final static String KEY_LIMIT_FILE_SIZE = "limit_file_size";

    public static final String KEY_TITLE_BACKGROUND_COLOR = "title_background_color";
    public static final String KEY_TITLE_BACKGROUND_RESOURCE = "title_color_res";
    public static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";

    public static final String KEY_THEME = "theme";

    protected int screenWidth;

    /**
     * Bounds in pixels for the media query; zero or less leaves that side unbounded, as
     * buildSearchSelection shows.
     */
    private int limitMinWidth;
    private int limitMaxWidth;
    private int limitMinHeight;
    private int limitMaxHeight;
    /**
     * Upper file size in bytes for the media query; zero or less adds no size condition.
     */
    private int limitFileSize;

    private DisplayImageOptions displayOptions;

	private int limitImageSizeHintId;
	private int cameraUnableHintId;
	private LinearLayout localAlbumLayout;

	/**
	 * 最近的图片视图
	 */
	private LinearLayout recentHeaderView;
	private GridView recentGrid;
	/**
	 * Index 0 holds an empty FileInfo for the camera tile, so real photos start at index 1.
	 */
	private ArrayList<FileInfo> recentFiles;
	/**
	 * 本地相册列表视图
	 */
	private ListView albumListView;
	ArrayList<SortedMediaFiles> albumList;
	/**
	 * 从本地相册中选择图片的Panel
	 */
	LinearLayout albumPhotosLayout;
	/**
	 * 相册图片Grid
	 */
	private GridView albumPhotoGrid;
	/**
	 * Photos of the album that is open; handleBack empties it again.
	 */
	private ArrayList<FileInfo> albumPhotoFiles;

	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;
	protected ImageButton btnBack;
	/**
	 * 已选择的图片的预览LinearLayout及其对应的List
	 */
	LinearLayout selectedPreviewLayout;
	/**
	 * Each map holds exactly one entry, path to thumbnail view, in the order the thumbnails were
	 * added to selectedPreviewLayout.
	 */
	ArrayList<HashMap<String, ImageView>> selectedPreviewViews;
	/**
	 * Single thread, so album loads queued by update run one after another and never overlap.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Intent searchServiceIntent = null;
	public interface OnCheckImageChangeListener {
		void onChange(int size);
	}

	public interface BottomVisibilityProvider {
		int getBottomVisibility();
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
	public @interface Visibility{

	}

	public void setOnCheckImageChange(OnCheckImageChangeListener on) {
		mOnCheckImageChange = on;
	}


	/**
	 * Matches the full class name against at most 30 running services; an empty list counts as not
	 * running.
	 */
	private static boolean isServiceRunning(Context context, String classname) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(30);
		if (services.size() > 0)
		{
			for (int i = 0; i < services.size(); i++) {
				if (services.get(i).service.getClassName().equals(classname))
					return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * ImageLoader is a process-wide singleton, so only the first fragment to attach configures it.
	 * The memory cache holds 400 * 1024 = 409600 bytes, and LIFO order loads the most recently
	 * requested thumbnails first while the user scrolls.
	 */
	private static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited())
		{
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LruMemoryCache(400 * 1024))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must implement BottomVisibilityProvider; initViews later reads it to set the
		// footer visibility.
		if(!(activity instanceof BottomVisibilityProvider)){
			throw new IllegalArgumentException();
		}

		bottomVisibilityProvider = (BottomVisibilityProvider)activity;

		// White placeholders cover loading, empty and failed images; RGB_565 uses two bytes per
		// pixel, half of ARGB_8888, to keep thumbnails small.
		displayOptions = new DisplayImageOptions.Builder() //
				.showStubImage(android.R.color.white) //
				.showImageForEmptyUri(android.R.color.white) //
				.showImageOnFail(android.R.color.white) //
				.bitmapConfig(Bitmap.Config.RGB_565) //
				.imageScaleType(ImageScaleType.EXACTLY).build();
		initImageLoader(activity.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Arguments are read here without a null check, so the fragment has to be given a Bundle.
		int themeRes = args.getInt(KEY_THEME, R.style.ImageChooseDefaultStyle);

		// The themed inflater is kept in a field and reused by all three adapters, so the cells
		// carry the same theme as the root layout.
		this.inflater = LayoutInflater.from(new ContextThemeWrapper(getActivity(), themeRes));

		View root = this.inflater.inflate(R.layout.imcommon_multi_select,container, false);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		limitImageSizeHintId = R.string.imcommon_limit_image_size;
		cameraUnableHintId = R.string.imcommon_camera_unable_hint;

		// Both lists are created before either branch runs; the restore branch then swaps
		// selectedFiles for the saved list.
		selectedPreviewViews = new ArrayList<HashMap<String, ImageView>>();
		selectedFiles = new ArrayList<FileInfo>();

		if(savedInstanceState != null) {

			// 读出保存的值
			selectedFiles = savedInstanceState.getParcelableArrayList("list_select");
			//查看往大选择器里设的限制值
			limitImageSize = savedInstanceState.getBoolean(KEY_IS_LIMIT_IMAGE_SIZE);
			// The saved values carry no defaults here, because onSaveInstanceState always writes
			// every one of them.
			cameraEnabled = savedInstanceState.getBoolean(KEY_IS_CAMERA_ENABLE);
			maxSelectCount = savedInstanceState.getInt(KEY_MAX_SELECT_COUNT);
			maxImageSize = savedInstanceState.getInt(KEY_MAX_IMAGE_SIZE);
			limitImageSizeHintId = savedInstanceState.getInt(KE_LIMIT_IMAGE_SIZE_HINT_ID);
			cameraUnableHintId = savedInstanceState.getInt(KEY_CAMERA_UNABLE_HINT_ID);
            limitMaxHeight = savedInstanceState.getInt(KEY_LIMIT_MAX_HEIGHT);
            limitMaxWidth = savedInstanceState.getInt(KEY_LIMIT_MAX_WIDTH);
            limitMinHeight = savedInstanceState.getInt(KEY_LIMIT_MIN_HEIGHT);
            limitMinWidth = savedInstanceState.getInt(KEY_LIMIT_MIN_WIDTH);
            limitFileSize = savedInstanceState.getInt(KEY_LIMIT_FILE_SIZE);

		}else{

			Bundle args = getArguments();
			List<String> selectedImgs = null;

			if (args != null) {
				selectedImgs = args.getStringArrayList(KEY_IMAGE_PATH);
				limitImageSize = args.getBoolean(KEY_IS_LIMIT_IMAGE_SIZE, false);
				cameraEnabled = args.getBoolean(KEY_IS_CAMERA_ENABLE, true);
				// Defaults when a key is absent: 9 images, a size cap of 5 * 1024 * 1024 = 5242880
				// bytes, and zero (no bound) for every dimension.
				maxSelectCount = args.getInt(KEY_MAX_SELECT_COUNT, 9);
				maxImageSize = args.getInt(KEY_MAX_IMAGE_SIZE, 5 * 1024 * 1024);
				limitImageSizeHintId = args.getInt(KE_LIMIT_IMAGE_SIZE_HINT_ID, R.string.imcommon_limit_image_size);
				cameraUnableHintId = args.getInt(KEY_CAMERA_UNABLE_HINT_ID, R.string.imcommon_camera_unable_hint);
				limitMaxHeight = args.getInt(KEY_LIMIT_MAX_HEIGHT, 0);
				limitMaxWidth = args.getInt(KEY_LIMIT_MAX_WIDTH, 0);
				limitMinHeight = args.getInt(KEY_LIMIT_MIN_HEIGHT, 0);
				limitMinWidth = args.getInt(KEY_LIMIT_MIN_WIDTH, 0);
                limitFileSize = args.getInt(KEY_LIMIT_FILE_SIZE);
				// The header style is applied only on first creation, not after a state restore.
				applyTitleStyle(args);
			}
			// Paths passed in become preselected entries, and the listener is told the new count
			// after each one is added.
			if(selectedImgs != null && !selectedImgs.isEmpty()){
				for (String img: selectedImgs) {
					FileInfo file = new FileInfo();
					file.mFilePathOrName = img;
					selectedFiles.add(file);
					notifySelectionChanged();
				}
			}
		}

		// initAdapters rebuilds the preview strip from selectedFiles, so selectedFiles must be
		// filled before this call sequence starts.
		initViews();
		initAdapters();
		bindListeners();
	}

    /**
     * A background drawable resource wins over a color string; the string goes through
     * Color.parseColor, for example "#3F51B5". A text color of zero leaves the title color
     * unchanged.
     */
    private void applyTitleStyle(Bundle args) {
        String bgColor = args.getString(KEY_TITLE_BACKGROUND_COLOR);
        int bgColorRes = args.getInt(KEY_TITLE_BACKGROUND_RESOURCE, 0);
        int textColor = args.getInt(KEY_TITLE_TEXT_COLOR, 0);

        if(bgColorRes != 0){
            findViewByResId(R.id.layout_header).setBackgroundResource(bgColorRes);
        }else if(! TextUtils.isEmpty(bgColor)){
            findViewByResId(R.id.layout_header).setBackgroundColor(Color.parseColor(bgColor));
        }
        if(textColor != 0){
            ((TextView)findViewByResId(R.id.header_text_title)).setTextColor(textColor);
        }
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// 保存
		outState.putParcelableArrayList("list_select", selectedFiles);
		// These literals match the KEY_ constants that onViewCreated reads back; renaming one side
		// alone would lose the value on restore.
		outState.putBoolean("isLimitImageSize", this.limitImageSize);
		outState.putBoolean("isCameraEnable", this.cameraEnabled);
		outState.putInt("maxSelectCount", this.maxSelectCount);
		outState.putInt("maxImageSize", this.maxImageSize);
		outState.putInt("limitImageSizeHintId", this.limitImageSizeHintId);
		outState.putInt("cameraUnableHintId", this.cameraUnableHintId);
        outState.putInt("limitMaxHeight", this.limitMaxHeight);
        outState.putInt("limitMaxWidth", this.limitMaxWidth);
        outState.putInt("limitMinHeight", this.limitMinHeight);
        outState.putInt("limitMinWidth", this.limitMinWidth);
        outState.putInt("limit_file_size", this.limitFileSize);
        // Only the camera Uri is stored; onViewStateRestored rebuilds cameraFile from it so a
        // capture can still be picked up after the activity is recreated.
        if(this.cameraUri != null) {
            outState.putString("uri", this.cameraUri.toString());
        }
	}

	protected void initViews() {
		WindowManager wm = getActivity().getWindowManager();

		// The recent grid height below is derived from this width in pixels.
		screenWidth = wm.getDefaultDisplay().getWidth();

		btnBack = (ImageButton) findViewByResId(R.id.header_btn_left);

		// Maps each grid position to the last view rendered for it; RecentGridAdapter.setSelect
		// reads the holder back from here.
		recentViews = new HashMap<Integer, View>();
		albumsByPath = new HashMap<String, SortedMediaFiles>();

		localAlbumLayout = (LinearLayout) findViewByResId(R.id.layout_local_album);

		recentAdapter = new RecentGridAdapter();
		recentFiles  = new ArrayList<FileInfo>();
		recentHeaderView = (LinearLayout) inflater.inflate(R.layout.imcommon_recent_grid, null);

		recentGrid = (GridView) recentHeaderView.findViewById(R.id.grid_recent);


		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recentGrid.getLayoutParams();
			// Half the screen width plus 5 px; on a 1080 px wide screen the grid is 545 px tall.
			layoutParams.height = screenWidth / 2 + 5;
			recentGrid.setLayoutParams(layoutParams);
		}

		albumListView = (ListView) findViewByResId(R.id.lv_local_album);
		albumListView.setCacheColorHint(0);

		albumPhotosLayout = (LinearLayout) findViewByResId(R.id.layout_select_more);
		albumPhotoGrid = (GridView) findViewByResId(R.id.grid_select_more);
		albumPhotoAdapter = new AlbumPhotoAdapter();
		albumPhotoFiles = new ArrayList<FileInfo>();


		selectedPreviewLayout = (LinearLayout) findViewByResId(R.id.layout_selected_preview);

		finishButton = (Button) findViewByResId(R.id.btn_finish);

		// Footer visibility comes from the host activity checked in onAttach.
		findViewByResId(R.id.layout_foot).setVisibility(bottomVisibilityProvider.getBottomVisibility());

	}

	protected void initAdapters() {
		setTitle(R.string.imcommon_imagechooser_aty_title);
		
		recentGrid.setAdapter(recentAdapter);

		// The header is added before setAdapter, which older platform versions require for
		// ListView headers. It takes list position 0, so showAlbum subtracts one to find the
		// album.
		albumListView.addHeaderView(recentHeaderView);

		albumAdapter = new AlbumDirAdapter(getActivity());
		albumListView.setAdapter(albumAdapter);
		// The same scroll listener instance is shared by the album list and the photo grid.
		albumListView.setOnScrollListener(scrollListener);

		albumPhotoGrid.setAdapter(albumPhotoAdapter);

		albumPhotoGrid.setOnScrollListener(scrollListener);

		// Rebuilds one preview thumbnail for each file that was preselected or restored.
		for (int i = 0; i < selectedFiles.size(); ++i)
		{
			addPreview(selectedFiles.get(i).mFilePathOrName);
		}

	}

	/**
	 * 设置当前标题
	 *
	 * @param title
	 */
	private void setTitle(int title) {
		TextView tv = (TextView) findViewByResId(R.id.header_text_title);
		tv.setText(title);
	}

	private void setTitle(String title) {
		TextView tv = (TextView) findViewByResId(R.id.header_text_title);
		tv.setText(title);
	}

	/**
	 * The fragment handles clicks for the back button, the finish button, the preview thumbnails
	 * (added in addPreview) and all three item lists.
	 */
	protected void bindListeners() {
		btnBack.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		albumListView.setOnItemClickListener(this);
		recentGrid.setOnItemClickListener(this);
		albumPhotoGrid.setOnItemClickListener(this);
	}

	/**
	 * Takes photos album by album, in list order, until the list holds 8 entries: the camera
	 * placeholder plus 7 photos. Null albums and null file lists are skipped.
	 */
	void fillRecentFiles(List<SortedMediaFiles> albumList){
		this.recentFiles.clear();

		if(albumList == null || albumList.isEmpty())
			return;

		// Placeholder for the camera tile at position 0, which onRecentItemClick and setSelect
		// treat specially.
		this.recentFiles.add(new FileInfo());

		for(SortedMediaFiles sorted: albumList){
			if(sorted == null) continue;

			List<FileInfo> files = sorted.getFilesList();
			if(files == null) continue;
			for(FileInfo info: files ){
				recentFiles.add(info);
				if (8 == recentFiles.size()) {
					recentAdapter.initSelectState();
					return;
				}
			}
		}


		// Reached when the albums hold fewer than 7 photos in total; the selection array is
		// rebuilt either way.
		recentAdapter.initSelectState();
	}

	/**
	 * Refills the open album's photos only when the album count equals the current albumList size,
	 * so the stored album index still points at the same position.
	 */
	void fillAlbumPhotos(List<SortedMediaFiles> albumList){
		albumPhotoFiles.clear();

		if(albumList == null || albumList.isEmpty())
			return;

		if(albumList.size() != this.albumList.size())
			return;

		if(albumPhotoAdapter == null) return;

		// initSelectState runs after every add, so the final call sizes selectState to the whole
		// list.
		List<FileInfo> files = albumList.get(albumPhotoAdapter.getCurrentAlbumPosi()).getFilesList();
		for(FileInfo info : files) {
			albumPhotoFiles.add(info);
			albumPhotoAdapter.initSelectState();
		}
	}

	/**
	 * Queues a MediaLoadRunnable on the single-thread executor; update calls this when the
	 * observed registry changes.
	 */
	private void loadAlbums(){
		executor.submit(new MediaLoadRunnable(this));
	}



	/**
	 * Drops each preview whose file no longer exists on disk, together with its selectedFiles
	 * entry.
	 */
	final void removeMissingPreviews(){
		for(int i=0; i<selectedPreviewViews.size(); i++){

			// The key set of a one-entry map prints as "[path]", so splitting on the brackets
			// yields the path; for "[/sdcard/a.jpg]" the result is "/sdcard/a.jpg".
			String fullName = selectedPreviewViews.get(i).keySet().toString();
			String[] parsedName = fullName.split("\\[")[1].split("\\]");
			String fileName = parsedName[0];

			File file = new File(fileName);
			if(file.exists())
				continue;

			selectedPreviewLayout.removeView(selectedPreviewViews.get(i).get(fileName));
			selectedPreviewViews.remove(i);

			removeSelectedFile(fileName);
			// Steps back one index because remove shifted the next entry into slot i.
			--i;

		}
	}

	@Override
	public void update(Observable observable, Object data) {
		loadAlbums();
	}

	@Override
	public void onResume() {
		// The fragment observes the registry only while resumed; each notification triggers
		// loadAlbums.
		MediaRegistry.getInstance().addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MediaRegistry.getInstance().delObserver(this);
		super.onPause();
	}

	/**
	 * 添加预览
	 * 
	 * @param filePath
	 */
	private void addPreview(String filePath) {
		// Callers add the file to selectedFiles before calling, so the button already shows the
		// new count.
		refreshConfirmButton();

		if (selectedFiles.size() > 0) {
			ImageView imgView = new ImageView(getActivity());
			// Id 0 marks a preview thumbnail; onClick routes views with this id to
			// toggleImageByPath using the path stored in the tag.
			imgView.setId(0);
			LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(getActivity(), 40.0F), DensityUtil.dip2px(getActivity(), 40.0F));
			imgView.setLayoutParams(previewParams);
			imgView.setTag(filePath);
			// Margins are set on the params object after it is attached; the view reads them when
			// the layout is measured.
			previewParams.setMargins(4, 0, 4, 0);
			imgView.setAdjustViewBounds(true);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView.setOnClickListener(this);

			selectedPreviewLayout.addView(imgView);
			HashMap<String, ImageView> hash = new HashMap<String, ImageView>();
			hash.put(filePath, imgView);
			selectedPreviewViews.add(hash);

			ImageLoader.getInstance().displayImage("file://" + filePath, imgView, displayOptions, null);
		}
	}

	/**
	 * Removes only the first preview whose map holds this exact path; the lookup is
	 * case-sensitive, unlike removeSelectedFile.
	 */
	private void removePreview(String filePath) {
		refreshConfirmButton();

		for (int i = 0; i < selectedPreviewViews.size(); i++) {
			if (selectedPreviewViews.get(i).containsKey(filePath)) {

				selectedPreviewLayout.removeView(selectedPreviewViews.get(i).get(filePath));
				selectedPreviewViews.remove(i);
				break;
			}
		}
	}

	/**
	 * 根据选择的图片数量对按钮状态以及提示进行更新
	 */
	final void refreshConfirmButton() {
		// Update btn
		if (selectedFiles == null || selectedFiles.isEmpty())
		{
			finishButton.setText(R.string.imcommon_confirm);
			finishButton.setEnabled(false);
		}
		else
		{
			// With 3 files selected and a maximum of 9, the label becomes the confirm text
			// followed by " (3/9)".
			finishButton.setText(getString(R.string.imcommon_confirm) + " ("
					+ selectedFiles.size() + "/" + maxSelectCount + ")");
			finishButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_btn_left) {
			// handleBack returns false at the top level, so the activity closes; inside an album
			// it only returns to the album list.
			if (handleBack() == false) {
				getActivity().finish();
			}
		} else if (id == R.id.btn_finish) {
			returnSelectedResult();
		} else if (id == 0) {
			// Only preview thumbnails are given id 0 in this code, and their tag is the file path.
			toggleImageByPath((String) v.getTag());
		}
	}


	/**
	 * Deselects a file from its preview. If the visible grid shows the path as selected, that
	 * adapter's setSelect clears the cell mask and also removes the file and preview. Otherwise,
	 * or when no match is found, the file and preview are removed directly.
	 */
	private void toggleImageByPath(String path)
	{
        if (albumPhotosLayout.getVisibility() == View.VISIBLE)
		{
			for (int j = 0; j < albumPhotoFiles.size(); j++)
			{
				if ((albumPhotoFiles.get(j).mFilePathOrName.equalsIgnoreCase(path)))
				{
					if (albumPhotoAdapter.selectState[j])
					{
						albumPhotoAdapter.setSelect(j);
						return;
					}
				}
			}
        } else if(View.GONE == albumPhotosLayout.getVisibility()){
            // Starts at 1 to skip the camera placeholder.
            for (int j = 1; j < recentFiles.size(); j++)
            {
                if ((recentFiles.get(j).mFilePathOrName.equalsIgnoreCase(path)))
                {
                    if (recentAdapter.selectState[j])
                    {
                        recentAdapter.setSelect(j);
                        return;
                    }
                }
            }
        }
		removeSelectedFile(path);
		removePreview(path);
	}

	/**
	 * 点击完成按钮时返回图片路径给上级activity
	 */
	private void returnSelectedResult() {
		// Paths are returned in the order they were selected.
		ArrayList<String> imgs = new ArrayList<String>();
		for (FileInfo f : selectedFiles)
			imgs.add(f.mFilePathOrName);

		Intent intent = new Intent();

		intent.putStringArrayListExtra(LocalAlbumMultiSelectFragment.RESULT_SELECTED_IMG, imgs);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	private Uri cameraUri = null;
	private File cameraFile = null;
	public OnCheckImageChangeListener mOnCheckImageChange;

	HashMap<String, SortedMediaFiles> albumsByPath;

	/**
	 * 最近图片对应视图的map
	 */
	private Map<Integer, View> recentViews;

	/**
	 * The shared selection in pick order; adapters, previews, the button label and the listener
	 * all follow it.
	 */
	private ArrayList<FileInfo> selectedFiles;

	/**
	 * 创建相机拍照图片的本地路径
	 * 
	 * @return 路径
	 */
	private String createCameraFilePath() {

		// 取当前时间作为文件名
		Time ct = new Time();
		ct.setToNow();

		// 存储路径
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/Camera/";
		File fPath = new File(filePath);
		if (!fPath.isDirectory()) {
			fPath.mkdirs();
		}

		// The name is IMG_ followed by year, month and day, an underscore, then hour, minute and
		// second, with .jpg appended.
		String fileName = "IMG_" + ct.format("%Y%m%d_%H%M%S") + ".jpg";
		return filePath + fileName;
	}

	/**
	 * 展现指定位置的相册照片
	 * 
	 * @param position
	 */
	private void showAlbum(int position) {
		// Positions count the list header, so valid album positions run from 1 to
		// albumList.size(). With 3 albums, positions 1 to 3 map to indices 0 to 2, and position 0,
		// the header, returns early.
		int total = albumList.size() + 1;

		if (position < 1 || position + 1 > total) {
			return;
		}

		SortedMediaFiles album = this.albumList.get(position - 1);

		if (album == null) {
			return;
		}

		this.setTitle(album.getDirName());
		btnBack.setVisibility(View.VISIBLE);
		localAlbumLayout.setVisibility(View.GONE);
		albumPhotosLayout.setVisibility(View.VISIBLE);

		albumPhotoFiles.clear();

		List<FileInfo> files = album.getFilesList();
		if (files != null) {
			for (FileInfo file : files) {
				albumPhotoFiles.add(file);
			}
		}

		// Stores the index without the header offset, so fillAlbumPhotos can index albumList
		// directly.
		albumPhotoAdapter.setCurrentAlbumPosi(position-1);
 		albumPhotoAdapter.initSelectState();
		albumPhotoAdapter.setDisplay(true);
		albumPhotoAdapter.notifyDataSetChanged();
	}



	final void startImageSearch() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// A service is started only when external storage is mounted and the service is not
			// already running; the Intent is built once and reused.
			if(! isServiceRunning(getActivity(), ImageSearchService.class.getName()))
			{
				if (searchServiceIntent == null) {
					searchServiceIntent = new Intent(getActivity(),
							ImageSearchService.class);
					getActivity().startService(searchServiceIntent);
				} else {
					getActivity().startService(searchServiceIntent);
				}
			}
		} else
            Toast.makeText(getActivity(), R.string.imcommon_no_sd_card, Toast.LENGTH_LONG).show();
    }

	public class AlbumDirAdapter extends BaseAdapter {

		/**
		 * When false, folder covers show the default drawable and ImageLoader is not called.
		 */
		private boolean displayEnabled = true;
		public AlbumDirAdapter(Context context) {
		}

		public void setDisplay(boolean displayed) {
			displayEnabled = displayed;
		}

		@Override
		public int getCount() {
			return albumList == null ? 0 : albumList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AlbumDirViewHolder holder;
			if (convertView == null) {
				holder = new AlbumDirViewHolder();
				convertView = inflater.inflate(R.layout.imcommon_item, parent,
						false);
				holder.ivDemo = (ImageView) convertView.findViewById(R.id.iv_demo);
				holder.tvDirName = (TextView) convertView
						.findViewById(R.id.tv_dir_name);
				convertView.setTag(holder);
			} else {
				holder = (AlbumDirViewHolder) convertView.getTag();
			}

			// Guards against the list shrinking between getCount and getView.
			if (albumList == null || position >= albumList.size())
				return convertView;

			SortedMediaFiles album = albumList.get(position);

			if (album == null)
				return convertView;

			FileInfo demo = album.getFirstFile();
			if (demo != null) {

				holder.ivDemo.setBackgroundResource(0);
				if (displayEnabled)
                {
					ImageLoader.getInstance().displayImage("file://" + demo.mFilePathOrName,
							holder.ivDemo, displayOptions, null);
				}
				else
				{
					holder.ivDemo.setImageResource(R.drawable.imcommon_default);
				}
			}

			// The label is the folder name followed by its file count in brackets, for example
			// "DirName(12)".
			StringBuilder sb = new StringBuilder();
			sb.append(album.getDirName());
			sb.append("(");
			sb.append(album.getFilesCount());
			sb.append(")");
			holder.tvDirName.setText(sb.toString());
			return convertView;
		}

		public final class AlbumDirViewHolder {
			public ImageView ivDemo;
			public TextView tvDirName;
		}

	}

	/**
	 * Dispatch is by the id of the parent view. For the album list the position includes the
	 * header, and showAlbum accounts for it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			int parentId = parent.getId();
			if (parentId == R.id.grid_recent)
			{
				onRecentItemClick(position);
			}
			else if (parentId == R.id.lv_local_album)
			{
				showAlbum(position);
			}
			else if ( parentId == R.id.grid_select_more)
			{
				albumPhotoAdapter.setSelect(position);
			}

	}
	/**
	 * Position 0 is the camera tile, and any other position toggles a recent photo. The camera is
	 * refused when it is disabled or the selection is already full.
	 */
	private void onRecentItemClick(int position)
	{
		if (position == 0)
		{
			try
			{
				if (!cameraEnabled)
				{
					Toast.makeText(getActivity(), cameraUnableHintId,
							Toast.LENGTH_LONG).show();
					return;
				}

				if (maxSelectCount == selectedFiles.size())
				{
					Toast.makeText(getActivity(), R.string.imcommon_tweet_upload_images_limit,
							Toast.LENGTH_LONG).show();
					return;
				}

				// Both the file and the Uri are kept in fields because onActivityResult reads
				// them, and onSaveInstanceState stores the Uri across recreation.
				cameraFile = new File(createCameraFilePath());
				cameraUri = Uri.fromFile(cameraFile);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				// Request code 0 is the only code onActivityResult acts on.
				startActivityForResult(intent, 0);
			} catch (Exception ex)
			{
				Log.e("LocalAlbumMultiSelect", "camera capture could not start", ex);
				Toast.makeText(getActivity(), cameraUnableHintId,
						Toast.LENGTH_LONG).show();
			}
		}
		else{
			recentAdapter.setSelect(position);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (cameraUri != null)
			{
				try {

					// The result code is not checked; the photo counts as taken when the target
					// file exists.
					if (cameraFile.exists()) {
						Intent intent = new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						Uri uri = Uri.fromFile(cameraFile);
						intent.setData(uri);
						getActivity().sendBroadcast(intent);

						FileInfo file = new FileInfo();
						file.mFilePathOrName = cameraFile.getAbsolutePath();
						selectedFiles.add(file);
						notifySelectionChanged();
						// A captured photo finishes the chooser at once, returning it together
						// with the earlier picks.
						returnSelectedResult();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	class AlbumPhotoAdapter extends BaseAdapter {

		/**
		 * Index into albumList of the album whose photos are shown.
		 */
		private int currentAlbumPosition;
		private boolean displayEnabled = true;
		
		public int getCurrentAlbumPosi(){
			return this.currentAlbumPosition;
		}

		public void setCurrentAlbumPosi(int pos){
			this.currentAlbumPosition = pos;
		}

		private boolean[] selectState;

		/**
		 * Marks each selected file at its first unmarked matching position, ignoring case. If an
		 * album lists the same path twice and it is selected once, only the first cell is marked.
		 */
		public void initSelectState() {
			if (albumPhotoFiles != null) {
				selectState = new boolean[albumPhotoFiles.size()];

				for (FileInfo f : selectedFiles){
					for (int i = 0; i < albumPhotoFiles.size(); i++) {
						if (f.mFilePathOrName.equalsIgnoreCase(albumPhotoFiles.get(i).mFilePathOrName))
						{
							if( selectState[i]== false)
							{
								selectState[i] = true;
								break;
							}
						}
					}
				}
			}
		}

		public void setDisplay(boolean displayed) {
			displayEnabled = displayed;
		}

		@Override
		public int getCount() {
			return albumPhotoFiles == null ? 0 : albumPhotoFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return albumPhotoFiles == null || position >= albumPhotoFiles.size() ? null
					: albumPhotoFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Checks run in order: index in range, file still on disk, then the count and size limits.
		 * Only when all pass does the state flip, the mask change, and the selection, listener and
		 * preview update.
		 */
		public void setSelect(int position) {
			if (selectState == null
					|| position < 0
					|| position >= selectState.length)
				return;


			String filPathOrName = albumPhotoFiles.get(position).mFilePathOrName;
			File file = new File(filPathOrName);
			//判断当前的图片是否已经被删除
			if (!file.exists()) {
				Toast.makeText(getActivity(), R.string.imcommon_pic_is_deleted, Toast.LENGTH_SHORT).show();
				return;
			}
			boolean selected = selectState[position];
			if(checkSelectLimit(file, selected))
				return;
			
			// The holder comes from the visible grid child for this position; a cell not on
			// screen gets its mask from getView when it is next rendered.
			View cell = albumPhotoGrid.getChildAt(position - albumPhotoGrid.getFirstVisiblePosition());
			// With first visible position 12, position 15 maps to child 3; cells off screen return
			// null.
			PhotoViewHolder holder = cell == null ? null : (PhotoViewHolder) cell.getTag();

			selectState[position] = selected ? false : true;
			if (selectState[position])
			{
				if (holder != null) {
					holder.selectedMask.setVisibility(View.VISIBLE);
					holder.selectClick.setVisibility(View.VISIBLE);
				}
				selectedFiles.add(albumPhotoFiles.get(position));
				notifySelectionChanged();
				addPreview(albumPhotoFiles.get(position).mFilePathOrName);
			}
			else
			{
				removeSelectedFile(albumPhotoFiles.get(position).mFilePathOrName);
				if (holder != null) {
					holder.selectedMask.setVisibility(View.GONE);
					holder.selectClick.setVisibility(View.GONE);
				}
				removePreview(albumPhotoFiles.get(position).mFilePathOrName);
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			if (convertView != null) {
				holder = (PhotoViewHolder) convertView.getTag();

                // Recycled cells are reset to the default drawable first so they do not show the
                // previous photo while the new one loads.
                holder.thumbnail.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.imcommon_default));

			}

			else {
				convertView = inflater.inflate(R.layout.imcommon_recent, null);
				holder = new PhotoViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.selectedMask = (ImageView) convertView.findViewById(R.id.iv_selected_mask);
				holder.selectClick = (ImageView) convertView.findViewById(R.id.iv_clicked_to_select);

                holder.thumbnail.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.imcommon_default));
				convertView.setTag(holder);

			}

			if (albumPhotoFiles != null
					&& position < albumPhotoFiles.size())
			{
				if (displayEnabled) {
					ImageLoader.getInstance().displayImage(
							"file://"
									+ albumPhotoFiles.get(position).mFilePathOrName,
							holder.thumbnail, displayOptions, null);
				}

				// The array may be shorter than the list if files were added after
				// initSelectState; such cells keep their previous mask state.
				if (selectState != null && position >= 0 && selectState.length > position)
				{
					if (selectState[position])
					{
						holder.selectedMask.setVisibility(View.VISIBLE);
						holder.selectClick.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.selectedMask.setVisibility(View.GONE);
						holder.selectClick.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}

		class PhotoViewHolder {
			ImageView thumbnail;
			ImageView selectedMask;
			ImageView selectClick;
		}

	}

	private boolean limitImageSize = false;
	/**
	 * Size cap in bytes, compared against File.length() in checkSelectLimit.
	 */
	private int maxImageSize = 5 * 1024 * 1024;
	private int maxSelectCount = 9;
	private boolean cameraEnabled = true;

	RecentGridAdapter recentAdapter;
	AlbumDirAdapter albumAdapter;
	AlbumPhotoAdapter albumPhotoAdapter;
	private Button finishButton;

	/**
	 * Shared by the album list and the photo grid.
	 */
	private AbsListView.OnScrollListener scrollListener = new AlbumScrollListener(this);

	private BottomVisibilityProvider bottomVisibilityProvider;

	@Override
	public void onStart() {
		// A new ImageLoadTask is started on every onStart, with the loading string passed to it.
		new ImageLoadTask(this, getActivity(), R.string.imcommon_loading).execute(new Void[0]);
		super.onStart();
	}


	/**
	 * Builds a MediaStore where clause from the limits. The always-true " 1 = 1 " lets every
	 * condition start with " and ". With limitMaxHeight 1080, limitFileSize 2097152 and the rest
	 * zero, the result is " 1 = 1  and height <= 1080 and _size <= 2097152".
	 */
	final String buildSearchSelection()
	{

		StringBuilder builder = new StringBuilder();
		builder.append(" 1 = 1 ");
		if (limitMaxHeight > 0)
		{
			builder.append(" and ");
			builder.append(FileColumns.HEIGHT);
			builder.append(" <= ");
			builder.append(limitMaxHeight);
		}

		if (limitMinHeight > 0)
		{
			builder.append(" and ");
			builder.append(FileColumns.HEIGHT);
			builder.append(" >= ");
			builder.append(limitMinHeight);
		}

		if (limitMaxWidth > 0)
		{
			builder.append(" and ");
			builder.append(FileColumns.WIDTH);
			builder.append(" <=  ");
			builder.append(limitMaxWidth);
		}

		if (limitMinWidth > 0)
		{
			builder.append(" and ");
			builder.append(FileColumns.WIDTH);
			builder.append(" >= ");
			builder.append(limitMinWidth);
		}

		if(limitFileSize > 0) {
			builder.append(" and ");
			builder.append(FileColumns.SIZE);
			builder.append(" <= ");
			builder.append(limitFileSize);
		}

		return builder.toString();
	}

	/**
	 * Works only once the fragment view exists, that is from onViewCreated on.
	 */
	private View findViewByResId(int resId)
	{
		return getView().findViewById(resId);
	}

	/**
	 * Returns a fresh list of the selected paths in selection order; changing it does not touch
	 * the selection.
	 */
	public ArrayList<String> getSelectedMedias(){
		ArrayList<String> imgs = new ArrayList<String>();
		for (FileInfo f : selectedFiles)
			imgs.add(f.mFilePathOrName);

		return imgs;
	}

	/**
	 * Removes only the first entry whose path matches regardless of case.
	 */
	private void removeSelectedFile(String fileName){
		for (FileInfo f : selectedFiles) {
			if (f.mFilePathOrName.compareToIgnoreCase(fileName) == 0) {
				selectedFiles.remove(f);
				notifySelectionChanged();
				// The loop must stop right after removal, because continuing a for-each over a
				// changed ArrayList throws ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * The listener is optional and receives the new selection size after each change.
	 */
	private void notifySelectionChanged()
	{
		if (mOnCheckImageChange != null)
			mOnCheckImageChange.onChange(selectedFiles.size());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(savedInstanceState != null){
			String uriStr = savedInstanceState.getString("uri");

			if(! TextUtils.isEmpty(uriStr)) {
				cameraUri = Uri.parse(uriStr);
				// Uri.fromFile strings start with "file:", so dropping the first five characters
				// leaves the path for rebuilding cameraFile.
				cameraFile = new File(uriStr.substring(5, uriStr.length()));
			}
		}
	}

	class RecentGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = recentFiles.size();
			// Reports at least one cell so the camera tile is shown even before any photos load.
			return count == 0 ? 1 : count;
		}

		@Override
		public Object getItem(int position) {
			return recentFiles == null ? null : position >= recentFiles.size() ? null: recentFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private boolean[] selectState;
		/**
		 * Rebuilds the flags from selectedFiles by case-insensitive path match; handleBack calls
		 * this so picks made inside an album show up here.
		 */
		public void initSelectState() {
			if (recentFiles != null) {

				selectState = new boolean[recentFiles.size()];


				for (int i = 0; i < recentFiles.size(); i++) {

					for (FileInfo f : selectedFiles) {
						if (f.mFilePathOrName
								.equalsIgnoreCase(recentFiles.get(i).mFilePathOrName)) {
							selectState[i] = true;
							break;
						}
					}
				}

			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CameraGridViewHolder holder;
			// Position 0 always gets a fresh view, so the camera cell is never reused for a photo.
			if (convertView != null && position != 0)
			{
				holder = (CameraGridViewHolder) convertView.getTag();

			}
			else
			{
				convertView = inflater.inflate(R.layout.imcommon_recent, null);
				holder = new CameraGridViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.selectedMask = (ImageView) convertView.findViewById(R.id.iv_selected_mask);
				holder.selectClick = (ImageView) convertView.findViewById(R.id.iv_clicked_to_select);
				convertView.setTag(holder);
			}
			// Set layout

			if (position == 0)
			{
				holder.thumbnail.setImageResource(R.drawable.imcommon_ic_camera_alt);
				holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
			}
			else if ( position < recentFiles.size())
			{
				// Photo cells set CENTER_CROP explicitly, undoing the CENTER scale type in case a
				// camera cell view is recycled here.
				holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage("file://" + recentFiles.get(position).mFilePathOrName,
						holder.thumbnail, displayOptions, null);
			}

			if (selectState != null && position > 0 && selectState.length > position)
			{
				if (selectState[position])
				{
					holder.selectedMask.setVisibility(View.VISIBLE);
					holder.selectClick.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.selectedMask.setVisibility(View.GONE);
					holder.selectClick.setVisibility(View.GONE);
				}
			}

			// The latest view for each position is recorded so setSelect can reach its holder.
			recentViews.put(position, convertView);

			return convertView;
		}

		/**
		 * 设置选中
		 *
		 * @param position
		 */
		public void setSelect(int position) {
			// Position 0 is the camera tile and cannot be selected.
			if (this.selectState == null || position < 1
					|| position >= this.selectState.length)
				return;

			File file = new File(recentFiles.get(position).mFilePathOrName);
			//判断当前的图片是否已经被删除
			if (!file.exists()) {
				Toast.makeText(getActivity(), R.string.imcommon_pic_is_deleted,
						Toast.LENGTH_SHORT).show();
				return;
			}

			boolean isSelected = this.selectState[position];
			// checkSelectLimit returns true to block a new selection; deselecting is never
			// blocked.
			if(checkSelectLimit(file, isSelected)) return;

			CameraGridViewHolder holder = (CameraGridViewHolder) recentViews.get(position).getTag();
			if (holder == null)
				return;

			this.selectState[position] = isSelected ? false : true;
			if (this.selectState[position])
			{
				holder.selectedMask.setVisibility(View.VISIBLE);
				holder.selectClick.setVisibility(View.VISIBLE);
				selectedFiles.add(recentFiles.get(position));
				notifySelectionChanged();
				addPreview(recentFiles.get(position).mFilePathOrName);
			}
			else
			{
				holder.selectedMask.setVisibility(View.GONE);
				holder.selectClick.setVisibility(View.GONE);
				removeSelectedFile(recentFiles.get(position).mFilePathOrName);
				removePreview(recentFiles.get(position).mFilePathOrName);
			}

		}

		class CameraGridViewHolder {
			ImageView thumbnail;
			ImageView selectedMask;
			ImageView selectClick;
		}

	}

	/**
	 * Returns true, after showing a toast, when selecting this file would exceed maxSelectCount
	 * or, with limitImageSize on, when the file is larger than maxImageSize bytes. A file that is
	 * already selected always passes, so it can be deselected.
	 */
	private boolean checkSelectLimit(File file, boolean selected) {
		if(!selected)
		{
			if (maxSelectCount <= selectedFiles.size())
			{
				Toast.makeText(
						getActivity(),
						R.string.imcommon_tweet_upload_images_limit,
						Toast.LENGTH_LONG).show();
				return true;
			} else
			{
				if (limitImageSize && file.length() > maxImageSize)
				{
					Toast.makeText(getActivity(),
							limitImageSizeHintId,
							Toast.LENGTH_LONG).show();
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public void onDestroy() {
		// Clears the registry's local media and stops the executor; tasks submitted after shutdown
		// are rejected by the ExecutorService.
		MediaRegistry.getInstance().clearLocalMedia();
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Fragment has no key callback of its own, so this runs only when the host activity forwards
	 * key events to it; it returns true when it consumed back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK :
				return handleBack();
		}
		return false;
	}

	/**
	 * Returns true after moving from an album's photos back to the album list. At the top level it
	 * clears the selection, notifies the listener and returns false so the caller closes the
	 * activity.
	 */
	private boolean handleBack() {

		albumPhotoFiles.clear();
		if (albumPhotosLayout.getVisibility() == View.VISIBLE) {
			localAlbumLayout.setVisibility(View.VISIBLE);
			albumPhotosLayout.setVisibility(View.GONE);

			// Picks made inside the album must be shown in the recent grid, so its flags are
			// rebuilt and redrawn.
			recentAdapter.initSelectState();
			recentAdapter.notifyDataSetChanged();
			albumAdapter.setDisplay(true);
			setTitle(R.string.imcommon_imagechooser_aty_title);
			return true;
		} else if(View.GONE == albumPhotosLayout.getVisibility()) {
			selectedFiles.clear();
			notifySelectionChanged();
		}
		return false;
	}
}
