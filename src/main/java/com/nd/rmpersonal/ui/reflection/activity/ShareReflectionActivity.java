/*
 * Shows one medal's details (name, getAna text, description, award date and big icon) from a
 * ShareReflectionEntity passed in the launching Intent, and offers a share popup. launch stores
 * the entity under "share_ref_data", and showEntity reads it back, checks it with isEntityInvalid
 * and fills the views. initViews builds shareData through getData; ShareButtonClickListener hands
 * that list to SharePopup together with ShareToastClickListener. A touch outside the window or the
 * back key finishes the activity.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.reflection.entity.ShareReflectionEntity;
import com.nd.rmpersonal.ui.reflection.resource.RefDateFormatHelper;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareReflectionActivity extends EventBaseActivity {

	private Context context;

	private TextView nameText;
	private TextView desText;
	private TextView timeText;
	private TextView annText;
	private ImageView imageView;
	/**
	 * Package-visible, like shareData and entity, so ShareButtonClickListener can anchor the popup
	 * and read them.
	 */
	Button shareButton;

	List<Map<String, Object>> shareData;
	ShareReflectionEntity entity;

	private int[] icons = { R.drawable.socialize_qq_on,
			R.drawable.socialize_qzone_on, R.drawable.socialize_wechat,
			R.drawable.socialize_wechat_cire, R.drawable.socialize_sina_on };
	/**
	 * Paired by index with icons; these labels are shorter than the ones in MyReflectionActivity.
	 */
	private String[] labels = { "QQ", "QQ空间", "微信", "朋友圈", "微博" };
	private String shareText = "我在99人脉完成五十次时间纪录，获得积流成河勋章，快来看看吧";

	/**
	 * The entity travels as a Serializable under "share_ref_data"; showEntity reads the same key
	 * back.
	 */
	public static void launch(Context cxt, ShareReflectionEntity entity) {
		Intent intent = new Intent(cxt, ShareReflectionActivity.class);
		intent.putExtra("share_ref_data", entity);
		cxt.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_reflection;
	}

	@Override
	protected void initViews() {
		context = this;
		// The activity finishes when a touch lands outside its window.
		setFinishOnTouchOutside(true);

		nameText = (TextView) findViewById(R.id.reflection_name_tv);
		desText = (TextView) findViewById(R.id.reflection_des_tv);
		imageView = (ImageView) findViewById(R.id.reflection_share_iv);
		timeText = (TextView) findViewById(R.id.reflection_time_tv);
		annText = (TextView) findViewById(R.id.reflection_ann_tv);
		shareButton = (Button) findViewById(R.id.reflection_share_btn);
		
		// shareData must exist before getData appends to it.
		shareData = new ArrayList<Map<String, Object>>();
		getData();
	}
	@Override
	protected void loadData() {
		showEntity();
	}
	
	@Override
	protected void bindEvents() {
		shareButton.setOnClickListener(new ShareButtonClickListener(this));
	}

	/**
	 * Only shows a toast naming the tapped platform; positions beyond 4 do nothing, and the popup
	 * is not dismissed here.
	 */
	class ShareToastClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position == 0) {
				ToastUtil.toastCenter("点击QQ");
			} else if(position == 1) {
				ToastUtil.toastCenter("点击QQ空间");
			} else if (position == 2) {
				ToastUtil.toastCenter("点击微信");
			} else if (position == 3) {
				ToastUtil.toastCenter("点击朋友圈");
			} else if (position == 4) {
				ToastUtil.toastCenter("点击微博");
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the event; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The entity field is set even when invalid, so ShareButtonClickListener checks the same
	 * object. An invalid or missing entity leaves every view with its layout contents.
	 */
	private void showEntity() {
		entity = (ShareReflectionEntity) getIntent().getSerializableExtra(
				"share_ref_data");
		if (!isEntityInvalid(entity)) {
			nameText.setText(entity.getMedalModel().getName());

			annText.setText(entity.getMedalModel().getAna());
			desText.setText(entity.getMedalModel().getDesc());
			timeText.setText(RefDateFormatHelper.getRefDateFormat(entity.getMedalModel()
					.getAwardTime(), "yyyy-MM-dd"));
			String bigResName = entity.getImgRef().getBigResId();
			int bigResId = ReflectionItemHelper.getInstance().getResourceId(
					context, bigResName);
			imageView.setImageResource(bigResId);
		}
	}

	/**
	 * Same rule as MyReflectionActivity.isEntityInvalid: both a model and an image reference are
	 * required.
	 */
	boolean isEntityInvalid(ShareReflectionEntity entity) {
		return (entity == null || entity.getMedalModel() == null || entity
				.getImgRef() == null);
	}
	
	/**
	 * Appends one map per icon to shareData and returns a copy; each call adds five rows.
	 */
	public List<Map<String, Object>> getData(){
		for(int i=0;i<icons.length;i++){
		   Map<String, Object>map=new HashMap<String, Object>();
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
}
