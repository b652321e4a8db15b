/*
 * Shows the user's medals in a grid and lets the user open a share dialog or a share popup for one
 * of them. loadData fills the share-platform rows and registers app keys with Umeng's
 * PlatformConfig. It then loads the icon-name maps, builds one ShareReflectionEntity per MedalDao
 * model, feeds them to the adapter and writes the acquired/total count. Grid taps go through
 * MedalItemClickListener, which reads entities and calls isEntityInvalid and showReflectionDialog.
 * showPopupWindow dims the window and shows SharePopup, SharePlatformClickListener dispatches by
 * position to ShareHelper with shareText and shareCount, and PopupDismissListener restores the
 * window alpha.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.model.UiMedalModel;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ReflectionShareDialog;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.reflection.adapter.ReflectionListAdapter;
import com.nd.rmpersonal.ui.reflection.entity.Reflection;
import com.nd.rmpersonal.ui.reflection.entity.ShareReflectionEntity;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.rmpersonal.ui.setting.share.ShareHelper;
import com.nd.rmpersonal.ui.setting.widget.SharePopup;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReflectionActivity extends EventBaseActivity {
	private Context context;
	private MedalDao dao;
	private GridView gridView;
	private ReflectionListAdapter adapter;
	private TextView numberText;
	private RelativeLayout emptyLayout;
	private LinearLayout listLayout;
	private CommonTitleBar titleBar;

	/**
	 * Rows for SharePopup, each map holding an "image" drawable id and a "text" label;
	 * getShareData appends them.
	 */
	private List<Map<String, Object>> shareData;
	private SharePopup popup;
	/**
	 * Passed to ShareHelper along with shareText; set by showPopupWindow.
	 */
	private int shareCount;

	/**
	 * Counts entities whose award time is positive; updateCountText increments it from this
	 * starting value.
	 */
	private int acquiredCount = 0;
	private int totalCount = 0;

	/**
	 * Package-visible so MedalItemClickListener can read it by grid position.
	 */
	List<ShareReflectionEntity> entities = new ArrayList<ShareReflectionEntity>();

	/**
	 * Replaced as a whole by loadResMaps; loadMedals indexes all three slots, so a non-null array
	 * must hold three maps.
	 */
	private Map[] resMaps = new HashMap[3];

	public static void launch(Context cxt) {
		Intent intent = new Intent(cxt, MyReflectionActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_reflection;
	}

	@Override
	protected void initViews() {
		context = this;
		numberText = (TextView) findViewById(R.id.reflection_number_tv);
		titleBar = (CommonTitleBar) findViewById(R.id.title_reflection_info);
		gridView = (GridView) findViewById(R.id.reflection_list_gv);
		emptyLayout = (RelativeLayout) findViewById(R.id.ll_empty_reflection);
		listLayout = (LinearLayout) findViewById(R.id.ll_reflection_list);
	}

	@Override
	protected void bindEvents() {
		titleBar.registerTitleBarCallback(new TitleBarCallback(this));
		gridView.setOnItemClickListener(new MedalItemClickListener(this));
	}

	/**
	 * Order matters. shareData must exist before getShareData fills it. resMaps must be loaded by
	 * loadResMaps before loadMedals reads it. Entities must be built before setupAdapter and
	 * updateCountText use them.
	 */
	@Override
	protected void loadData() {
		shareData = new ArrayList<Map<String, Object>>();
		getShareData();

		// Registers app keys for QQ zone, WeChat and Sina Weibo with Umeng's PlatformConfig before
		// any share can start.
		PlatformConfig.setQQZone(Server.getQqKey(),
				Server.getQqSecret());
		PlatformConfig.setWeixin(Server.getWechatKey(),
				Server.getWechatSecret());
		PlatformConfig.setSinaWeibo(Server.getSinaKey(),
				Server.getSinaSecret());
		titleBar.showEditButton(true);
		titleBar.setTitle(getResources().getString(
				R.string.my_reflection_activity_title));
		loadResMaps();
		loadMedals();
		setupAdapter();
		updateCountText();
	}

	private void loadResMaps() {
		resMaps = ReflectionItemHelper.getInstance().getAllResMap();
	}

	/**
	 * With no entities, the count text is hidden but keeps its layout space. For example, with 10
	 * entities of which 3 have an award time above 0, the two formatted tips are joined. The count
	 * "3" as text is then passed with the color to LoginHelper.setChangePartContentColor.
	 */
	private void updateCountText() {
		if(entities.size() < 1) {
			numberText.setVisibility(View.INVISIBLE);
		} else {
			totalCount = entities.size();
			for(int i = 0; i < totalCount; i++) {
				ShareReflectionEntity entity = entities.get(i);
				
				if(null != entity) {
					if(entity.getMedalModel().getAwardTime() > 0L) {
						acquiredCount++;
					}
				}
			}
			
			String resultStr = "";
			
			String acquiredTip = String.format(getResources().getString(R.string.acquired_reflection_number_tip), acquiredCount);
			resultStr += acquiredTip;
			String allTip = String.format(getResources().getString(R.string.all_reflection_number_tip), totalCount);
			resultStr += allTip;
			numberText.setText(resultStr);
			
			String changeValued = "";
			changeValued += acquiredCount;
			
			LoginHelper.setChangePartContentColor(numberText, resultStr, changeValued, context.getResources().getColor(R.color.reflection_num_color));
		}
	}

	/**
	 * A new adapter is set on each call. With entities, the list layout is shown and filled;
	 * otherwise only the empty-state layout is visible.
	 */
	private void setupAdapter() {
		adapter = new ReflectionListAdapter(context);
		gridView.setAdapter(adapter);
		if (entities.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			adapter.addAll(entities);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds entities from the models MedalDao returns. A null or empty result leaves entities
	 * empty, which setupAdapter turns into the empty state.
	 */
	private void loadMedals() {
		dao = new MedalDao(context);
		List<UiMedalModel> models = dao.getAllModelsWithAwardTime();
		if (null == models || models.isEmpty()) {
			return;
		}
		for (int i = 0; i < models.size(); i++) {
			UiMedalModel model = models.get(i);
			// A null model ends the loop, so models after it are not added.
			if (null == model) {
				break;
			}
			ShareReflectionEntity entity = new ShareReflectionEntity();
			entity.setMedalModel(model);

			// resource maps: 0 normal, 1 big, 2 gray icon names keyed by medal name
			String name = model.getName();
			if (null != resMaps) {
				String resId = (String) resMaps[0]
						.get(name);
				// An entity gets an image reference only when the normal map has a non-empty name.
				// Without one, isEntityInvalid rejects it on tap and the adapter draws no icon.
				if (!TextUtils.isEmpty(resId)) {
					Reflection ref = new Reflection();
					ref.setName(name);
					ref.setResId(resId);
					ref.setBigResId((String) resMaps[1]
							.get(name));
					ref.setGrayResId((String) resMaps[2]
							.get(name));
					Log.e("MyReflectionActivity", "initListData resName := "
							+ resMaps[0].get(name));
					Log.e("MyReflectionActivity", "initListData bigResName := "
							+ resMaps[1].get(name));
					Log.e("MyReflectionActivity", "initListData grayResName := "
							+ resMaps[2].get(name));
					entity.setImgRef(ref);
				}
			}
			entities.add(entity);
		}
	}

	/**
	 * Entities lacking a model or an image reference fail this check; MedalItemClickListener shows
	 * a toast for them instead of the dialog.
	 */
	boolean isEntityInvalid(ShareReflectionEntity entity) {
		return (entity == null || entity.getMedalModel() == null || entity
				.getImgRef() == null);
	}

	void showReflectionDialog(ShareReflectionEntity entity) {
		ReflectionShareDialog dialog = new ReflectionShareDialog(this, entity);
		dialog.show();
	}
	
	/**
	 * Parallel to labels: index i gives the icon and label of one popup row, and the same index
	 * selects the platform in SharePlatformClickListener.
	 */
	private int[] icons = { R.drawable.socialize_qq_on,
			R.drawable.socialize_qzone_on, R.drawable.socialize_wechat,
			R.drawable.socialize_wechat_cire, R.drawable.socialize_sina_on };
	private String[] labels = { "QQ好友", "QQ空间", "微信好友", "朋友圈", "新浪微博" };

	/**
	 * Appends one map per icon to shareData and returns a copy of the whole list; each call adds
	 * five more rows.
	 */
	public List<Map<String, Object>> getShareData() {
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icons[i]);
			map.put("text", labels[i]);
			shareData.add(map);
		}
		List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
		if (shareData != null) {
			newList.addAll(shareData);
		}
		return newList;
	}

	class SharePlatformClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			// Positions 0 to 4 follow the order of icons and labels; any other position only
			// dismisses the popup.
			if (pos == 0) {
				ShareHelper.shareQQ(MyReflectionActivity.this, shareText, shareCount,
						shareListener);
			} else if (pos == 1) {
				ShareHelper.shareQZone(MyReflectionActivity.this, shareText, shareCount,
						shareListener);
			} else if (pos == 2) {
				ShareHelper.shareWechat(MyReflectionActivity.this, shareText, shareCount,
						shareListener);
			} else if (pos == 3) {
				ShareHelper.shareWechatCircle(MyReflectionActivity.this, shareText,
						shareCount, shareListener);
			} else if (pos == 4) {
				ShareHelper.shareWeiBo(MyReflectionActivity.this, shareText, shareCount,
						shareListener);
			}
			popup.dismiss();
		}
	}

	/**
	 * Default text; showPopupWindow replaces it before the popup that uses it can appear.
	 */
	private String shareText = "我在99人脉完成五十次时间纪录，获得积流成河勋章，快来看看吧";

	/**
	 * An empty medal name gives the generic text; otherwise the name is quoted into it. The window
	 * is dimmed to alpha 0.7 while the popup shows, and PopupDismissListener sets it back to 1.
	 */
	public void showPopupWindow(String medalName, int shareCount) {
		if (TextUtils
				.isEmpty(medalName)) {
			shareText = "我在99人脉中获得勋章";
		} else {
			shareText = "我在99人脉中获得\"" + medalName + "\"勋章";
		}
		this.shareCount = shareCount;
		popup = new SharePopup(this, shareData,
				new SharePlatformClickListener());
		popup.showAtLocation((View) findViewById(R.id.my_reflection_root_fl),
				Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * All five share calls use this listener to report success, error or cancel as toasts.
	 */
	private UMShareListener shareListener = new ShareResultListener(this);
}
