/*
 * Editor page for an event's type and address tags. On view creation it binds two tag grids and
 * installs a presenter on the address grid. It also loads type and location labels on the IO
 * scheduler into the grids through Rx subscribers, which onDestroy unsubscribes. The address
 * presenter can start a Baidu location request: the fix is reverse-geocoded, nearby points of
 * interest appear in a popup, and a picked entry is saved as a location tag in the address grid.
 * updateEventDetailModels writes the selected tags back into the event model once the page has
 * been shown.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.CommonEventTagGrid;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.widget.PoiPopupWindow;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.rmpersonal.utils.TagUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventTypeLocationFragment extends AbstractEventEditorFragment {
	CommonEventTagGrid typeGrid;
	CommonEventTagGrid addressGrid;
	EventModel eventModel;
	private Subscription tagSubscription;
	private Subscription addressSubscription;
	TagDao tagService;
	/**
	 * Coordinates of the last reverse-geocoded fix; a new fix at exactly the same spot reuses
	 * poiList instead of geocoding again. Both start at 0.
	 */
	private double lastLatitude = 0;
	private double lastLongitude = 0;
	private GeoCoder geoCoder;
	private List<PoiInfo> poiList;
	private PoiPopupWindow poiPopup;
	private CharSequence locationSummary;
	/**
	 * Package-visible so LocationTagPresenter can check whether a lookup is already running.
	 */
	LocationClient locationClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without an event model there is nothing to edit, so no view is returned and none of the
		// setup below runs.
		if (getEventDetailModels() == null || getEventDetailModels().eventModel == null)
			return null;
		eventModel = getEventDetailModels().eventModel;
		View view = inflater.inflate(R.layout.fragment_event_type_location, null);
		bindViews(view);
		// bindViews must run first, because this step dereferences addressGrid.
		bindAddressPresenter();
		setupSubscriptions();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Set on any visibility change, even false; updateEventDetailModels ignores calls until it
		// is set.
		inited = true;

	}

	private void setupSubscriptions() {
		tagService = ContactServiceCache.getTagService();
		// Labels are read on the IO scheduler and delivered on the main thread, where the
		// subscribers can touch the grids.
		tagSubscription = Observable.create(new EventTypeLabelLoader(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new EventTypeTagSubscriber(this));
		addressSubscription = Observable.create(new EventLocationLabelLoader(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new EventLocationTagSubscriber(this));
		locationSummary = getLocationSummary();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribing drops loader results that arrive after destruction, and stopping the
		// client ends location callbacks.
		if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
			addressSubscription.unsubscribe();
		}
		if (tagSubscription != null && !tagSubscription.isUnsubscribed()) {
			tagSubscription.unsubscribe();
		}
		if (locationClient != null) {
			locationClient.stop();
		}
	}


	private String getLocationSummary() {
		// For example, type "A" and address "B" give "AB"; a null field becomes the text "null"
		// through string concatenation.
		return eventModel == null ? null : eventModel.getEventType() + eventModel.getEventAddress();
	}

	private void bindAddressPresenter() {
		addressGrid.setPresenter(new LocationTagPresenter(this));
	}

	private void bindViews(View view) {
		typeGrid = (CommonEventTagGrid) view.findViewById(R.id.tagGrid_event_type);
		addressGrid = (CommonEventTagGrid) view.findViewById(R.id.tagGrid_event_address);
		typeGrid.hideCustom(true);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void updateEventDetailModels() {
		// Empty selections leave the model's previous type or address unchanged.
		if (!inited || typeGrid == null || addressGrid == null)
			return;
		String eventTypeStr = TagUtil.tagListToStr(typeGrid.getSelectTagList());
		if (!TextUtils.isEmpty(eventTypeStr) && eventModel != null)
			eventModel.setEventType(eventTypeStr);
		String eventAddressStr = TagUtil.tagListToStr(addressGrid.getSelectTagList());
		if (!TextUtils.isEmpty(eventAddressStr) && eventModel != null)
			eventModel.setEventAddress(eventAddressStr);
	}

	public void getLocationInfo() {
		// Each call replaces the client with a new one. Options are GPS on, bd09ll coordinates and
		// a 1000 ms scan span, but the receiver stops the client after its first fix.
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(new LocationReceiver());    // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setPriority(1);           // 设置定位模式
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void showPopupWindow(List<PoiInfo> poiList) {
		// No popup opens for a missing or empty list, for example when geocoding found no nearby
		// places.
		if (poiList == null || poiList.size() == 0) {
			return;
		}
		poiPopup = new PoiPopupWindow(getActivity(), poiList, new PoiItemClickListener());
		//设置背景颜色变暗
		poiPopup.setOnDismissListener(new LocationPopupDismissListener(this));
		// Dims the window to 0.7 alpha while the popup is open; LocationPopupDismissListener
		// restores 1.0.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.7f;
		getActivity().getWindow().setAttributes(lp);
		poiPopup.showAtLocation(typeGrid, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	public class PoiItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView nameView = (TextView) view.findViewById(R.id.location_name_tv);
			TextView addressView = (TextView) view.findViewById(R.id.location_address_tv);
			String location = nameView.getText().toString();
			String address = addressView.getText().toString();
			// Rows whose name and address are both empty are ignored. A missing name falls back to
			// the address, so name "" and address "X Road" produce the tag "X Road".
			if (!TextUtils.isEmpty(location) || !TextUtils.isEmpty(address)) {
				if (TextUtils.isEmpty(location)) {
					location = address;
				}
				// The duplicate and emoji checks only show a toast and keep the popup open; only a
				// successful save adds the tag and dismisses the popup.
				if (getTagService().isExist(location, "地点", null)) {
					ToastUtil.toastCenter("标签已经存在,不能重复添加");
				} else if (StringUtils.containsEmoji(location)) {
					ToastUtil.toastCenter("输入内容存在无法识别的字符");
				} else {
					TagModel model = new TagModel(location, "地点", null, null);
					TagModel tagModel = getTagService().saveLabel(model);
					addressGrid.addTagModel(tagModel, true, true);
					poiPopup.dismiss();
				}

			}
		}
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// An exact match with the previous fix shows the cached list. The first fix always
			// geocodes unless it is exactly 0,0.
			if (latitude == lastLatitude && longitude == lastLongitude) {
				showPopupWindow(poiList);
			} else {
				lastLatitude = latitude;
				lastLongitude = longitude;
				LatLng ptCenter = new LatLng(latitude, longitude);
				// A new GeoCoder is created for each lookup and destroyed after its reverse result
				// arrives.
				geoCoder = GeoCoder.newInstance();
				geoCoder.setOnGetGeoCodeResultListener(new GeoCodeResultListener());
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
			locationClient.stop();
		}


	}

	public class GeoCodeResultListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Cached so a later fix at the same coordinates can show the popup without geocoding.
			poiList = result.getPoiList();
			showPopupWindow(poiList);
			geoCoder.destroy();
		}
	}

	private TagDao getTagService() {
		// Looked up from ServiceFactory with the application context on every call, apart from the
		// tagService field.
		return (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
	}
}
