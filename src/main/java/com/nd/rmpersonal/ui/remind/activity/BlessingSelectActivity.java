/*
 * Lists stored blessing messages for the type passed in the intent and returns the one tapped to
 * the caller. For the birthday type a style spinner is shown, and each selection reloads the list
 * with that style, position 0 meaning no style filter. Any other type hides the spinner and loads
 * once without a filter. Loading queries the repository on a new thread and hands the list to
 * BlessingSelectListAction on the main thread.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.MessageBlessRepository;
import com.nd.rmpersonal.dao.model.MessageBlessModel;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.remind.adapter.MessageBlessAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/*
*********************************
**
**  选择祝福页面
**
**********************************
*/

public class BlessingSelectActivity extends EventBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Same key that BlessingEditActivity writes as a literal when it opens this screen.
	 */
	public final static String BLESSING_TYPE = "message_type";
	public final static String PHONE_STRING = "phone_string";

	MessageBlessAdapter blessingAdapter;
	private Spinner styleSpinner;
	private ListView blessingList;
	private String phoneString;
	private String blessingType;
	private ArrayAdapter<CharSequence> styleAdapter;
	private MessageBlessRepository blessingService;
	private Subscription loadSubscription;

	public static void launch(Activity context, String type, int requestCode) {
		Intent intent = new Intent(context, BlessingSelectActivity.class);
		intent.putExtra(BLESSING_TYPE, type);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initViews() {
		styleSpinner = (Spinner) findViewById(R.id.spinner_style);
		blessingList = (ListView) findViewById(R.id.lv_blessing);
		blessingService = (MessageBlessRepository) ServiceFactory.getService(
				context, ServiceFactory.SERVICE_MESSAGE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blessing_select;
	}

	@Override
	protected void loadData() {
		blessingList.setOnItemClickListener(this);
		styleSpinner.setOnItemSelectedListener(this);

	}

	@Override
	protected void bindEvents() {
		Intent intent = getIntent();
		phoneString = intent.getStringExtra(PHONE_STRING);
		blessingType = intent.getStringExtra(BLESSING_TYPE);

		// No load is started directly here; loading is left to onItemSelected for the spinner's
		// selection.
		if ("生日祝福".equals(blessingType)) {
			titleBar.setTitle(context.getString(R.string.birth_bless));
			styleAdapter = ArrayAdapter.createFromResource(this,
					R.array.array_blessing_style,
					android.R.layout.simple_spinner_item);
			styleAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			styleSpinner.setAdapter(styleAdapter);
			styleSpinner.setSelection(0);
		} else {
			titleBar.setTitle(context.getString(R.string.holiday_blessings));
			styleSpinner.setVisibility(View.GONE);
			loadBlessings(null);
		}

		// Set up after loadBlessings has been called, yet still ready in time: the result is
		// posted to the main thread and cannot arrive until this method returns.
		blessingAdapter = new MessageBlessAdapter(this);
		blessingList.setAdapter(blessingAdapter);

	}

	/**
	 * defer postpones the repository query until subscription, so it runs on the new thread
	 * instead of the caller's.
	 */
	private void loadBlessings(String style) {
		loadSubscription = Observable
				.defer(new Func0<Observable<List<MessageBlessModel>>>() {
					@Override
					public Observable<List<MessageBlessModel>> call() {
						return Observable.just(blessingService.getMessageModel(blessingType, style));
					}
				})
				.subscribeOn(Schedulers.newThread()).
					observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BlessingSelectListAction(this));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageBlessModel model = (MessageBlessModel) parent.getAdapter()
				.getItem(position);
		if (model != null) {
			Intent dataIntent = new Intent();
			// Returned under the key that BlessingEditActivity reads for request code 1; a null
			// item leaves the screen open.
			dataIntent.putExtra("key_BLESSING", model.getMessage());
			setResult(RESULT_OK, dataIntent);
			finish();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (styleSpinner != null && styleSpinner.getSelectedItem() != null) {
			// Position 0 loads without a style filter; any other position passes the shown label
			// as the style.
			if (position == 0) {
				loadBlessings(null);
			} else {
				loadBlessings(styleSpinner.getSelectedItem().toString());
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the current load so its result is not delivered to a destroyed screen.
		if (loadSubscription!=null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}
		
	}

}
