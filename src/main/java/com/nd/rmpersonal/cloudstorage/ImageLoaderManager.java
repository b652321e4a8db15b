/*
 * Sets up Universal Image Loader once per process and then decides where each ImageView gets its
 * picture. The first getInstance call creates the disk cache directories, two shared option sets
 * and the loader configuration. Each display call stores its key as a tag on the view. An empty
 * key gives a placeholder. A file that exists on the device is shown through a file URI. Otherwise
 * a session is fetched and a content-server download URL is built. The display work runs through
 * the handler, and the tag is checked again first, so a view that has been reused for another key
 * ignores the older result.
 */
package com.nd.rmpersonal.cloudstorage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;

public class ImageLoaderManager {
	/**
	 * drawable resource image
	 */
	public static final int IMAGE_FROM_DRAWABLE = 2;
	
	/**
	 * asset resource image
	 */
	public static final int IMAGE_FROM_ASSET = 1;
	
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static ImageLoaderManager instance;
	
	/**
	 * Shared options for ordinary images: a loading stub, an error image for an empty URI or a
	 * failed load, and caching in memory and on disk.
	 */
	public static DisplayImageOptions mDefauleImgDisplayOptions;

	/**
	 * Shared options for avatars: the home_head image as stub and fallback, drawn through a circle
	 * displayer.
	 */
	public static DisplayImageOptions mFaceCircleDisplayOptions;
	
	/**
	 * image loader enabled
	 */
	private boolean ready = false;
	
	/**
	 * Created during construction, so it posts to the looper of the thread that first calls
	 * getInstance. Session callbacks display through it.
	 */
	Handler handler = new Handler();
	
	private Context context;
	
	/**
	 * When no SD card is present nothing is set up: ready stays false and both static option
	 * fields stay null. Every display method then returns without touching the view.
	 */
	private ImageLoaderManager(Context context){
		// Keeps the application context, so the singleton holds no Activity.
		this.context = context.getApplicationContext();
		
		if(FileUtils.isSdCardExist()) {
		
			final String pathImgCache = ImageUtils.getImagePath();
			
			final File imgCatchDir = new File(ImageUtils.getImageCachePath());
			
			final File imgCatchReserveDir = new File(ImageUtils.getImageCacheReservePath());
			
			FileUtils.createDirsIfNecessary(pathImgCache);
			FileUtils.createDirsIfNecessary(imgCatchDir);
			FileUtils.createDirsIfNecessary(imgCatchReserveDir);
			
			mFaceCircleDisplayOptions= new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.home_head)
			.showImageForEmptyUri(R.drawable.home_head)
			.showImageOnFail(R.drawable.home_head)
			.cacheInMemory()
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();
			
			mDefauleImgDisplayOptions= new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.img_load_err)
			.showImageOnFail(R.drawable.img_load_err)
			.cacheInMemory()
			.cacheOnDisk(true)
			.build();
			
			// Cached files go into the cache directory, with the reserve directory as the second
			// location. File names come from CacheFileNameGenerator.
			UnlimitedDiskCache unlimitedDiscCache= new UnlimitedDiskCache(imgCatchDir, 
					imgCatchReserveDir, new CacheFileNameGenerator());
			
			// LIFO processing loads the most recently requested images first. Denying multiple
			// sizes keeps one decoded size per URI in the memory cache.
			ImageLoaderConfiguration lilConfig = new ImageLoaderConfiguration.Builder(this.context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.diskCache(unlimitedDiscCache)
			.writeDebugLogs()
			.build();

			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(lilConfig);
			ready = true;
		}
	}
	
	/**
	 * The context is used only on the first call; later calls ignore it.
	 */
	public static ImageLoaderManager getInstance(Context context){
		if (instance == null) {
			instance = new ImageLoaderManager(context);
		}
		return instance;
	}
	
	/**
	 * A size of 80 lands in the smallest bucket, so the URL asks for size 80.
	 */
	public void displayImagesThumb(String url, ImageView view){
		displayImages(url, view,80);
	}
	
	public void displayImages(final String url, final ImageView imageView, 
			final int size){
		// Also returns without doing anything when ImageUtils.createFolder() reports failure.
		if(!ready || !ImageUtils.createFolder()){
			return;
		}
		
		// The tag is set before any asynchronous step, so later callbacks can tell whether this
		// view now belongs to a newer request.
		imageView.setTag(R.id.view_tag_key_image_loader, url);
		
		// An empty URL cancels any pending load for this view, clears the image and shows the
		// error drawable as the background.
		if (TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.img_load_err);
		} else {
			String localUrl;
			
			// An absolute path is used as is. A relative name is placed under the image directory,
			// so "a.jpg" becomes getImagePath() + "/a.jpg".
			if (url.startsWith("/")) {
				localUrl = url;
			} else {
				localUrl = ImageUtils.getImagePath() + "/" + url;
			}
			
			if (FileUtils.isFileExists(localUrl)) {
				ImageLoader.getInstance().displayImage("file:///" + localUrl, imageView, mDefauleImgDisplayOptions);
			} else {
				SessionManager.getInstance().getSession(new SessionManager.SessionCallback() {
		
					@Override
					public void obtain(SessionInfo session) {
						final String imageUrl=buildImageUrl(session,url,size);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// This is a reference comparison. The image is drawn only if the
								// tag is still the same String object this call stored. Any later
								// call on the view replaces the tag and so cancels this result.
								if(imageView.getTag(R.id.view_tag_key_image_loader)==url){
									Log.i("Robin","load img from cs ::: " + url);
									ImageLoader.getInstance().displayImage(imageUrl, imageView, mDefauleImgDisplayOptions);
								}
							}
						});
					}
				});
			}
		}

	}
	
	/**
	 * A size of -1 leaves the size parameter out of the download URL.
	 */
	public void displayImages(final String url, final ImageView imageView){
		displayImages(url, imageView,-1);
	}

	public void displayAvatar(final String url, final ImageView imageView){
		displayAvatar(url, imageView,-1);
	}
	
	public void displayAvatarSmall(final String url, final ImageView imageView){
		displayAvatar(url, imageView,80);
	}
	
	/**
	 * Here the tag is an absolute file path. If the file is missing the view is left unchanged,
	 * with no remote fallback.
	 */
	public void displayLocalAvatar(final String tag, final ImageView imageView) {
		if(!ready || !ImageUtils.createFolder()){
			return;
		}
		
		imageView.setTag(R.id.view_tag_key_image_loader, tag);
		
		if (TextUtils.isEmpty(tag)) {
			imageView.setImageResource(R.drawable.home_head);
		} else {
			if (FileUtils.isFileExists(tag)) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (imageView.getTag(R.id.view_tag_key_image_loader) == tag) {
							ImageLoader.getInstance().displayImage("file:///" + tag,
									imageView, mFaceCircleDisplayOptions);
						}

					}
				});
			}
		}
	}
	
	/**
	 * Works like displayAvatar, but the local file is looked up under the image path for this
	 * userId. The remote URL still uses the shared avatar folder.
	 */
	public void displayAvatarByUserId(final String tag, final String userId,final ImageView imageView,final int size){
		if(!ready || !ImageUtils.createFolder()){
			return;
		}
		
		imageView.setTag(R.id.view_tag_key_image_loader, tag);
		
		if (TextUtils.isEmpty(tag)) {
			imageView.setImageResource(R.drawable.home_head);
		} else {
			final String localImgUrl = ImageUtils.getImagePath(userId)+ "/" + tag;
			if (FileUtils.isFileExists(localImgUrl)) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (imageView.getTag(R.id.view_tag_key_image_loader) == tag) {
							ImageLoader.getInstance().displayImage("file:///" + localImgUrl,
									imageView, mFaceCircleDisplayOptions);
						}

					}
				});
			} else {
				SessionManager.getInstance().getSession(new SessionManager.SessionCallback() {
	
					@Override
					public void obtain(final SessionInfo session) {
						final String imageUrl = buildAvatarUrl(session,tag, 
								size);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(imageView.getTag(R.id.view_tag_key_image_loader)==tag){
									ImageLoader.getInstance().displayImage(imageUrl, 
											imageView, mFaceCircleDisplayOptions);
								}
							}
						});
					}
				});
			}
		}
	}
	
	/**
	 * Looks for the local copy under the shared image path. If it is missing, the avatar is
	 * downloaded from the server's avatar folder, with the size bucket added when size > 0.
	 */
	public void displayAvatar(final String tag, final ImageView imageView,final int size){
		if(!ready || !ImageUtils.createFolder()){
			return;
		}
		
		imageView.setTag(R.id.view_tag_key_image_loader, tag);
		
		if (TextUtils.isEmpty(tag)) {
			imageView.setImageResource(R.drawable.home_head);
		} else {
			final String localImgUrl = ImageUtils.getImagePath()+ "/" + tag;
			if (FileUtils.isFileExists(localImgUrl)) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (imageView.getTag(R.id.view_tag_key_image_loader) == tag) {
							ImageLoader.getInstance().displayImage("file:///" + localImgUrl,
									imageView, mFaceCircleDisplayOptions);
						}

					}
				});
			} else {
				SessionManager.getInstance().getSession(new SessionManager.SessionCallback() {
	
					@Override
					public void obtain(final SessionInfo session) {
						final String imageUrl = buildAvatarUrl(session,tag, 
								size);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(imageView.getTag(R.id.view_tag_key_image_loader)==tag){
									ImageLoader.getInstance().displayImage(imageUrl, 
											imageView, mFaceCircleDisplayOptions);
								}
							}
						});
					}
				});
			}
		}
	}
	
	public void displayLocalAssetOrDrawable(final String tag, int type,
			final ImageView imageView,final int size){
		// Unlike the other display methods, this one does not call ImageUtils.createFolder().
		if(!ready){
			return;
		}
		
		imageView.setTag(R.id.view_tag_key_image_loader, tag);
		
		if (TextUtils.isEmpty(tag)) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.home_head, 
					imageView, mFaceCircleDisplayOptions);
		} else {
			// An unknown type gives an empty URI, so nothing is displayed and the view keeps
			// whatever it showed before.
			final String localUri = buildLocalUri(tag, type);
			
			if (!TextUtils.isEmpty(localUri)) {
			
				// The display is posted only after the session callback fires, and it uses the
				// same tag check as the remote loads.
				SessionManager.getInstance().getSession(new SessionManager.SessionCallback() {
					
					@Override
					public void obtain(final SessionInfo session) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if (imageView.getTag(R.id.view_tag_key_image_loader) == tag) {
									ImageLoader.getInstance().displayImage(localUri,
											imageView, mFaceCircleDisplayOptions);
								}
								
							}
						});
					}
				});
			}
		}
		
	}
	
	private final String buildLocalUri(String uri,int type){
		String tag = "";
		
		switch (type) {
		case IMAGE_FROM_ASSET:
			tag = "assets://" + uri;
			break;
		case IMAGE_FROM_DRAWABLE:
			tag = "drawable://" + uri;
			break;
		default:
			break;
		}
		return tag;
	}
	
	/**
	 * Builds host + "download?session=<session>&path=<image folder>/<url>", and adds
	 * "&size=<bucket>" only when size > 0. For example, a size of 100 adds "&size=120".
	 */
	final String buildImageUrl(SessionInfo session,String url, int size){
		String imageUrl=Server.CURRENT_CS_SERVER_HOST + "download"+"?session=" + session.getSession()+
				"&path="+ ContentServiceHelper.getImageCSFolder(session) + "/"+
				url + ((size > 0) ? "&size=" + pickSizeBucket(size) : "");
		return imageUrl;
	}
	
	/**
	 * Same layout as buildImageUrl, but the path points into the session's avatar folder.
	 */
	final String buildAvatarUrl(SessionInfo session,String url,int size){
		String avatar=Server.CURRENT_CS_SERVER_HOST + "download"+"?session=" +
				session.getSession() + "&path=" +
				ContentServiceHelper.getAvatarCSFolder(session) + "/" + url +
				((size > 0) ? "&size="+pickSizeBucket(size) : "");
		return avatar;
	}
	
	/**
	 * Rounds up to the next of 80, 120, 160, 240, 320, 480 or 640, and anything above 640 gives
	 * 960. Traced: 50 gives 80, 80 gives 80, 81 gives 120, 640 gives 640, 700 gives 960.
	 */
	private int pickSizeBucket(int size){
		int sizeBucket = 80;
		if(size > 80){
			if (size > 80 && size <= 120) {
				sizeBucket=120;
			}else if(size > 120 && size <= 160){
				sizeBucket=160;
			}else if(size > 160 && size <= 240){
				sizeBucket=240;
			}else if(size > 240 && size <= 320){
				sizeBucket=320;
			}else if(size > 320 && size <= 480){
				sizeBucket=480;
			}else if(size > 480 && size <= 640){
				sizeBucket=640;
			}else if(size > 640){
				sizeBucket=960;
			}
		}
		
		return sizeBucket;
	}
	
	/**
	 * Names a cache file after everything following the URI's last '/'. For example,
	 * "…download?session=s&path=f/a.jpg&size=120" becomes "a.jpg&size=120". Different sizes
	 * therefore get separate files, while URIs with the same final segment share one file.
	 */
	class CacheFileNameGenerator implements FileNameGenerator{

		@Override
		public String generate(String imageUri) {
			int pos = imageUri.lastIndexOf('/');
			if(pos >= 0){
				imageUri = imageUri.substring(pos + 1, imageUri.length());
			}
			return imageUri;
		}
		
	}
}
