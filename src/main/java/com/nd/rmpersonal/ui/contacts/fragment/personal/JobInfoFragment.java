/*
 * Edits a contact's company, job and work address inside contactModels.basicInfo. initFields fills
 * the inputs from basicInfo and records a text snapshot of the page, and isDirty compares that
 * snapshot with a fresh one. Job and address are picked in dialogs that are created on first use
 * and report back through onSelect and onAddressSelect. updateContactDetailModels turns the shown
 * values back into basicInfo fields.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CategoryTagsModel;
import com.nd.rmpersonal.ui.common.widget.locationselect.AddressSelectListener;
import com.nd.rmpersonal.ui.common.widget.locationselect.LocationSelectDialog;
import com.nd.rmpersonal.ui.contacts.widget.JobSelectDialog;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作信息
 *
 */
public class JobInfoFragment extends AbstractContactEditorFragment implements View.OnClickListener, AddressSelectListener, JobSelectDialog.OnJobSelectListener {

    /**
     * Fixed suggestions for the company box; any other typed name is still accepted.
     */
    private static final String[] companyNames = {"星河科技", "百度公司", "腾讯公司", "阿里巴巴"};

    private AutoCompleteTextView companyInput;
    private EditText addressInput;
    private android.view.View jobLayout;
    private TextView jobText;
    private TextView addressText;
    private JobSelectDialog jobDialog;
    private LocationSelectDialog locationDialog;
    /**
     * Page text captured at the end of initFields; null until then.
     */
    private String initialSnapshot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_job_info, null);
        bindViews(view);
        bindClickListeners();
        return view;
    }

    private void bindViews(View view) {
        companyInput = (AutoCompleteTextView) view.findViewById(R.id.actv_company);
        addressInput = (EditText) view.findViewById(R.id.et_address);
        jobLayout = view.findViewById(R.id.ll_job);
        jobText = (TextView) view.findViewById(R.id.tv_job);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        // Shows the suggestion list one pixel below the input.
        companyInput.setDropDownVerticalOffset(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !initialized) {
            // Fields are filled after computeScrollDelay milliseconds. initialized is set only
            // then, so the editor neither checks nor saves this page before it holds the data.
            new Handler().postDelayed(new JobRefreshRunnable(this), computeScrollDelay());
        }
    }

    final void initFields() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, companyNames);
        companyInput.setAdapter(adapter);
        // A missing basicInfo is created so later writes from updateContactDetailModels and
        // onAddressSelect have a target; the inputs then stay empty.
        if (contactModels.basicInfo == null) {
            contactModels.basicInfo = new BasicInfoModel();
        } else {
            companyInput.setText(contactModels.basicInfo.getCompany());
            // 工作
            if (contactModels.basicInfo.getDuty() != null && !contactModels.basicInfo.getDuty().isEmpty()) {
                CategoryTagsModel dutyCategory = contactModels.basicInfo.getDuty().get(0);
                StringBuilder sb = new StringBuilder(dutyCategory.getCategory());
                if (dutyCategory.getTags() != null && !dutyCategory.getTags().isEmpty()) {
                    String tagsStr = dutyCategory.getTags().get(0);
                    sb.append(" " + tagsStr);
                }
                jobText.setText(sb);
            }
            // 工作地点
            if (contactModels.basicInfo.getWorkAddress() != null) {
                addressText.setText(contactModels.basicInfo.getWorkAddress().getTrace());
            }
            addressInput.setText(contactModels.basicInfo.getWorkAddressDetail());
        }
        // The snapshot is taken after the inputs are filled, so loaded values count as unchanged.
        initialSnapshot = buildSnapshot();
        initialized = true;
    }

    /**
     * 构建页面字段的快照字符串。
     *
     * @return 页面字段的快照字符串。
     */
    private String buildSnapshot() {

        // Values are joined without separators, and the job and address labels are used as shown,
        // without handleString.
        return
                StringUtils.handleString(companyInput.getText().toString()) +
                jobText.getText().toString() +

                addressText.getText().toString() +
                StringUtils.handleString(addressInput.getText().toString());
    }

    private void bindClickListeners() {
        jobLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == jobLayout) {
            showJobDialog();
        } else if (v == addressText) {
            showLocationDialog();
        }
    }

    /**
     * The dialog is built once and reused; the current job label is passed to it only when
     * non-empty.
     */
    private void showJobDialog() {
        if (jobDialog == null) {
            jobDialog = new JobSelectDialog(getActivity());
            jobDialog.setOnSelectListener(this);
        }
        if (!TextUtils.isEmpty(jobText.getText())) {
            jobDialog.setHasSelect(jobText.getText().toString());
        }
        jobDialog.show();
    }

    /**
     * Only the label changes here; basicInfo's duty list is rebuilt from it in
     * updateContactDetailModels.
     */
    @Override
    public void onSelect(String select) {
        jobText.setText(select);
    }

    /**
     * Needs basicInfo to exist, which initFields ensures. The job label is split by
     * TagUtil.tagStrToArray into category and first tag, and the whole duty list is replaced by
     * one entry; parts after the second are dropped. An empty label clears duty, while a split
     * with no parts keeps the old duty. Company and address detail are always overwritten.
     */
    @Override
    public void updateContactDetailModels() {
        if(!TextUtils.isEmpty(jobText.getText())) {
            String tagsStr = jobText.getText().toString();
            String[] categoryItems = TagUtil.tagStrToArray(tagsStr);
            if(categoryItems != null && categoryItems.length > 0) {
                List<CategoryTagsModel> dutyList = new ArrayList<CategoryTagsModel>();
                CategoryTagsModel dutyModel = new CategoryTagsModel();
                dutyModel.setCategory(categoryItems[0]);
                if(categoryItems.length > 1) {
                    // The tag is added to the list returned by getTags, so that list must be
                    // non-null and modifiable.
                    List<String> childList = dutyModel.getTags();
                    childList.add(categoryItems[1]);
                }
                dutyList.add(dutyModel);
                contactModels.basicInfo.setDuty(dutyList);
            }
        } else {
            contactModels.basicInfo.setDuty(null);
        }

        contactModels.basicInfo.setWorkAddressDetail(StringUtils.handleString(addressInput.getText().toString()));
        contactModels.basicInfo.setCompany(StringUtils.handleString(companyInput.getText().toString()));
    }

    /**
     * Reused like the job dialog; it is opened with the current address label text.
     */
    private void showLocationDialog() {
        if(locationDialog == null) {
            locationDialog = new LocationSelectDialog(getActivity());
            locationDialog.setLocationSelectDelegate(this);
        }
        locationDialog.show(addressText.getText().toString());
    }

    /**
     * Unlike the job, the model is updated right away; a null address clears both the stored
     * address and the label.
     */
    @Override
    public void onAddressSelect(View view, AddressModel addressModel) {
        contactModels.basicInfo.setWorkAddress(addressModel);
        if(addressModel == null) {
            addressText.setText(null);
        } else {
            addressText.setText(addressModel.getTrace());
        }
    }

    @Override
    public boolean isDirty() {
        // Always false before initFields has run, since there is no snapshot yet.
        return initialized && !TextUtils.equals(initialSnapshot, buildSnapshot());
    }
}
