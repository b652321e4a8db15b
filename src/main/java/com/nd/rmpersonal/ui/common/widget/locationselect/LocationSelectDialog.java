/*
 * Bottom dialog for picking a province, city or district. It fills the lower half of the screen
 * and loads the level-0 locations into the left column. It tracks the chosen entry in
 * selectedLocation. The column listeners, the breadcrumb handler and the confirm handler all read
 * and write its package-visible lists and indices. It must be built with an Activity context.
 * show(anchor, address) shows the dialog first, which runs onCreate on the first show, and then
 * preselects entries by parsing the address.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.LocationDao;
import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>省市区选择对话框</h1> <p>select area，including province,city and district.</p>
 */
public class LocationSelectDialog extends Dialog {
    /**
     * Positions in provinceList and cityList of the current match, -1 when that level has none.
     */
    int provinceIndex = -1;
    int cityIndex = -1;
    LocationDao dataService;
    List<LocationModel> provinceList;
    List<LocationModel> cityList;
    List<LocationModel> districtList;
    LocationTraceView traceView;
    /**
     * Entry that confirm reports; it stays null until the user picks an entry or an address
     * matches.
     */
    LocationModel selectedLocation;
    DoubleListSelectorLayout selectorLayout;
    /**
     * View handed back with the result; null when the dialog is shown without one.
     */
    View anchorView;
    AddressSelectListener listener;
    private int districtIndex = -1;
    private TextView confirmView;
    /**
     * Handlers are made at construction and hold this dialog, so they can change its state
     * directly.
     */
    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
    private TraceLocationListener traceSelectListener = new TraceSelectHandler(this);
    private ItemEventListener parentItemListener = new DialogParentListener(this);
    private ItemEventListener childItemListener = new DialogChildListener(this);
    private Context context;

    public LocationSelectDialog(Context context) {
        super(context, R.style.location_dialog_style);
        // The cast requires an Activity; any other Context throws ClassCastException.
        setOwnerActivity((Activity) context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_location_list_selector);
        // The width is first set to fill the parent and the decor padding is removed; setLayout
        // then fixes the size to the screen width and half the screen height, e.g. 1920 px tall
        // gives a 960 px dialog.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()) / 2);

        // Views must exist before initData, because loading provinces writes to traceView and
        // selectorLayout.
        initViews();
        initData();
    }

    /**
     * init views
     */
    private void initViews() {
        confirmView = (TextView) findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(confirmClickListener);
        traceView = (LocationTraceView) findViewById(R.id.location_trace_view);
        traceView.setHint(getContext().getResources().getString(R.string.please_select_area));
        traceView.setDelegate(traceSelectListener);
        selectorLayout = (DoubleListSelectorLayout) findViewById(R.id.selector_layout);
        selectorLayout.setParentListener(parentItemListener);
        selectorLayout.setChildListener(childItemListener);
    }

    /**
     * init data
     */
    private void initData() {
        dataService =(LocationDao)ServiceFactory.getService(context,7);
        loadProvinces();
    }

    /**
     * load province list data
     */
    private void loadProvinces() {
        // Starting over clears every level's index and replaces the breadcrumb with the hint.
        resetIndices();
        traceView.clearTrace();
        // The old lists are swapped for empty ones before new ones replace them.
        if (provinceList != null) {
            provinceList = new ArrayList<LocationModel>();
        }
        if (cityList != null) {
            cityList = new ArrayList<LocationModel>();
        }
        if (districtList != null) {
            districtList = new ArrayList<LocationModel>();
        }
        // Only the province list is fetched again; cityList and districtList are not reloaded
        // here.
        provinceList = dataService.findCnLocationByLevel(0);
        selectorLayout.setParentData(provinceList);
        // Passing null empties the child column.
        selectorLayout.setChildData(null);
    }

    /**
     * select list data by name
     *
     * @param name format: "xx省-XX市-XX区(县)" 有可能只有省或省市或省市区
     */
    private void selectByName(String name) {
        // A null or empty address falls back to the plain province view.
        if (TextUtils.isEmpty(name)) {
            loadProvinces();
            return;
        }
        resetIndices();
        // Spaces are removed before splitting, e.g. "P - C - D" becomes the three parts P, C and
        // D.
        name = name.replaceAll(" ", "");
        String[] names = name.split("-");
        // Names must match exactly; if the first part matches no province, nothing is selected and
        // the columns keep their data.
        provinceIndex = indexOfName(provinceList, names[0]);
        if (provinceIndex >= 0) {

            if (names.length > 1) {
                cityList = dataService.findCnLocation(provinceList.get(provinceIndex).getId());
                cityIndex = indexOfName(cityList, names[1]);
            }

            // A district is looked up only after a city matched, which also means cityList is not
            // null here.
            if (cityIndex >= 0 && names.length > 2) {
                districtList = dataService.findCnLocation(cityList.get(cityIndex).getId());
                districtIndex = indexOfName(districtList, names[2]);
            }

            // On a district match the columns shift left: cities on the left and districts on the
            // right, each with the matched row selected.
            if (districtIndex >= 0) {
                selectorLayout.setParentData(cityList, cityIndex);
                selectorLayout.setChildData(districtList, districtIndex);
                traceView.setTrace(dataService.getLocationTraceModel(districtList.get(districtIndex)));
                selectedLocation = districtList.get(districtIndex);

            }
            else if (cityIndex >= 0) {
                // A city matched but no district: provinces on the left, cities on the right.
                selectorLayout.setParentData(provinceList, provinceIndex);
                selectorLayout.setChildData(cityList, cityIndex);
                traceView.setTrace(dataService.getLocationTraceModel(cityList.get(cityIndex)));
                selectedLocation = cityList.get(cityIndex);
            }
            else {

                // Only the province matched, e.g. a one-part address or an unknown city: the
                // province is selected and the child column is emptied.
                selectorLayout.setParentData(provinceList, provinceIndex);
                selectorLayout.setChildData(null);
                traceView.setTrace(dataService.getLocationTraceModel(provinceList.get(provinceIndex)));
                selectedLocation = provinceList.get(provinceIndex);
            }
        }
    }

    /**
     * Package-visible so the item and breadcrumb handlers can clear state before they set a new
     * index.
     */
    final void resetIndices() {
        districtIndex = -1;
        cityIndex = -1;
        provinceIndex = -1;
    }

    /**
     * get index of list by name
     */
    final int indexOfName(List<LocationModel> list, String name) {
        // Returns -1 for a null list, an empty name or no match; when names repeat, the first
        // match wins.
        if (list == null || TextUtils.isEmpty(name)) {
            return -1;
        }
        int s = list.size();
        for (int i = 0; i < s; i++) {
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void setLocationSelectDelegate(AddressSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchorView, String address) {
        this.anchorView = anchorView;
        // super.show() comes first so that onCreate has built the views and the province list
        // before selectByName uses them.
        super.show();
        selectByName(address);
    }

    public void show(String address) {
        show(null, address);
    }

    @Override
    public void show() {
        // A null address leads selectByName into loadProvinces, so the plain province view is
        // shown.
        show(null);
    }
}
