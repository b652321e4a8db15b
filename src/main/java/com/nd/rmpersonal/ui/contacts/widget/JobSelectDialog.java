/*
 * Bottom-anchored dialog for choosing an occupation as an industry plus a career, returned as one
 * space-separated string. Industries come from industry.json, and a custom industry is always
 * appended last; its careers are the user's stored tags followed by an add entry. Clicks on the
 * left list set selectedIndustryIndex and clicks on the right list set selectedCareerIndex. Both
 * adapters read these fields on every bind, so each state change is followed by a notify call.
 * setHasSelect parses a previously returned string back into these indices, and the OK button
 * passes getSelectedText to the listener.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.JobModel;
import com.nd.rmpersonal.dao.model.JobModels;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.InputDialog;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 职务选择Dialog。<br>
 * <p>
 * 用法：
 * <code><pre>
 * // 创建一个
 * JobSelectDialog selectDialog = new JobSelectDialog(context);
 * // 设置选择的事件监听
 * selectDialog.setOnSelectListener(selectJobListener);
 * // 对于编辑情况，设置选择的信息
 * selectDialog.setHasSelect(selectOccupation);
 *
 * </pre></code>
 */
public class JobSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * 选择事件的接口
     */
    public interface OnJobSelectListener {
        public void onSelect(String occupation);
    }

    /**
     * Used to inflate rows, read colours and open the add-position InputDialog.
     */
    private Context context;

    private ListView industryListView;
    private ListView careerListView;
    private TextView selectedJobTv;
    private TextView okButton;
    private IndustryAdapter industryAdapter;
    /**
     * Package-private, like industries, so JobAddDialogListener can replace the custom industry
     * and refresh this adapter.
     */
    CareerAdapter careerAdapter;

    private TagDao tagService;

    /*所有的职业信息*/
    List<JobModels> industries;

    /*行业选择的index 默认显示第一个*/
    private int selectedIndustryIndex = 0;
    /*职务选择的index -1表示什么都没有选择 */
    private int selectedCareerIndex = -1;

    /*最后选中职务所在的行业index*/
    private int lastIndustryIndex = -1;

    /*是否为编辑模式*/
    private boolean editMode = false;

    private OnJobSelectListener selectListener;

    public void setOnSelectListener(OnJobSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Views, data and listeners are all ready once the constructor returns, so setOnSelectListener
     * and setHasSelect can be called right after construction.
     */
    public JobSelectDialog(Context context) {
        super(context, R.style.job_dialog_style);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_job_list);
        Window window = this.getWindow();
        DisplayMetrics metrics = DisplayUtils.getMetrics(context);
        WindowManager.LayoutParams lp = window
                .getAttributes();
        // Height is 80% of the screen width and width is the full screen width: a 1080 px wide
        // screen gives a 1080×864 window, anchored to the bottom.
        lp.height = (int) (metrics.widthPixels * 0.8);
        lp.width = metrics.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        String configJson = CommonUtils.getJson(context, "industry.json");
        industries = FastJsonUtils.parseList(configJson, JobModels.class);
        // Appended after parsing so the custom industry is always last; getSelectedText and
        // setHasSelect treat the last index as the custom one.
        industries.add(buildCustomIndustry());

        industryListView = (ListView) findViewById(R.id.lv_job1);
        careerListView = (ListView) findViewById(R.id.lv_job2);
        industryListView.setOnItemClickListener(this);
        careerListView.setOnItemClickListener(this);
        // Long presses are handled only on the career list, where they switch on edit mode.
        careerListView.setOnItemLongClickListener(this);
        careerAdapter = new CareerAdapter();
        industryAdapter = new IndustryAdapter();
        industryListView.setAdapter(industryAdapter);
        careerListView.setAdapter(careerAdapter);
        okButton = (TextView) findViewById(R.id.tv_job_ok);

        selectedJobTv = (TextView) findViewById(R.id.tv_select_job);
        // With the defaults (industry 0, no career) this shows the first industry's name followed
        // by a space.
        selectedJobTv.setText(getSelectedText(selectedIndustryIndex, selectedCareerIndex));
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton && selectListener != null) {
            selectListener.onSelect(getSelectedText(selectedIndustryIndex, selectedCareerIndex));
        }
        editMode = false;
        dismiss();
    }

    /**
     * Named "自定义", which getSelectedText compares against so that custom careers are formatted
     * without an industry prefix.
     */
    final JobModels buildCustomIndustry() {
        List<JobModel> careers = buildCustomCareers();
        JobModels models = new JobModels();
        models.setName("自定义");
        models.setCareers(careers);
        return models;
    }

    class IndustryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (industries != null && industries.size() > 0) ? industries.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return (industries != null && industries.size() > position) ? industries.get(position).getName() : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobViewHolder jobViewHolder;
            if (convertView == null) {
                jobViewHolder = new JobViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_dialog_job, null);
                jobViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_job_name);
                jobViewHolder.markView = convertView.findViewById(R.id.yellow_view);
                convertView.setTag(jobViewHolder);
            } else {
                jobViewHolder = (JobViewHolder) convertView.getTag();
            }
            jobViewHolder.nameTv.setText(getItem(position));
            // The selected industry gets the marker and the selected background; every other row
            // resets both, because rows are recycled.
            if (selectedIndustryIndex == position) {
                jobViewHolder.markView.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.job_child_select_bg));
            } else {
                jobViewHolder.markView.setVisibility(View.INVISIBLE);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.job_child_normal_bg));
            }
            return convertView;
        }
    }

    class CareerAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // The careers shown belong to the industry selected on the left, so changing
            // selectedIndustryIndex changes this list.
            if (industries == null || industries.size() <= selectedIndustryIndex) {
                return 0;
            } else {
                JobModels model = industries.get(selectedIndustryIndex);
                List<JobModel> careers = model.getCareers();
                return (careers == null || careers.size() <= 0) ? 0 : careers.size();
            }
        }

        @Override
        public JobModel getItem(int position) {
            if (industries == null || industries.size() <= selectedIndustryIndex) {
                return null;
            } else {
                JobModels model = industries.get(selectedIndustryIndex);
                List<JobModel> careers = model.getCareers();
                return (careers == null || careers.size() <= position) ? null : careers.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobViewHolder jobViewHolder;
            if (convertView == null) {
                jobViewHolder = new JobViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_child_dialog_job, null);
                jobViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_child_job);
                jobViewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_delete);
                jobViewHolder.deleteIv.setOnClickListener(this);
                convertView.setTag(jobViewHolder);
            } else {
                jobViewHolder = (JobViewHolder) convertView.getTag();
            }
            // 为删除设置序号
            JobModel item = getItem(position);
            // The position is stored again on every bind because recycled rows reuse the same
            // delete icon, and onClick reads it back from the tag.
            jobViewHolder.deleteIv.setTag(position);
            if (item != null) {
                jobViewHolder.nameTv.setText(item.getName());
                // 判断是否为用户定义的工作标签, 如果是显示删除按钮
                if (item.getType() == 3 && editMode) {
                    jobViewHolder.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    jobViewHolder.deleteIv.setVisibility(View.GONE);
                }
            }

            // A career is highlighted only while the industry it was picked in is displayed, so
            // the same position in another industry is not highlighted.
            if (selectedIndustryIndex == lastIndustryIndex && selectedCareerIndex == position) {
                jobViewHolder.nameTv.setBackgroundResource(R.drawable.common_tag_selected_border);
                jobViewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                jobViewHolder.nameTv.setBackgroundResource(R.drawable.transparent);
                jobViewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.job_text_color_normal));
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }

            int selectedPosition = (Integer) v.getTag();
            List<JobModel> careers = industries.get(selectedIndustryIndex).getCareers();
            JobModel model = careers.get(selectedPosition);
            // The tag is removed from the store, then from the in-memory list, so the row
            // disappears on the following notify.
            getTagService().deleteCustomTagByName("工作", model.getName());
            careers.remove(model);
            // A deletion at or before the selected position clears the selection instead of
            // shifting it. With career 3 selected, deleting 1 or 3 resets it to -1 and empties the
            // label, while deleting 5 keeps it.
            if (selectedPosition <= selectedCareerIndex) {
                selectedCareerIndex = -1;
                selectedJobTv.setText("");
            }
            careerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any item click leaves edit mode, so delete icons are hidden on the next bind.
        editMode = false;
        if (parent == industryListView) {
            // Clicking the industry that is already selected keeps the career selection; switching
            // to another industry clears it.
            if (selectedIndustryIndex != position) {
                selectedCareerIndex = -1;
            }
            selectedIndustryIndex = position;
            selectedJobTv.setText(getSelectedText(selectedIndustryIndex, selectedCareerIndex));

            industryAdapter.notifyDataSetInvalidated();
            careerAdapter.notifyDataSetChanged();
            industryListView.smoothScrollToPositionFromTop(position, 0);

        } else if (parent == careerListView) {
            // Type 2 is the add entry at the end of the custom industry. Any other career becomes
            // the selection and records its industry in lastIndustryIndex.
            if (careerAdapter.getItem(position).getType() != 2) {
                selectedCareerIndex = position;
                lastIndustryIndex = selectedIndustryIndex;

                careerAdapter.notifyDataSetInvalidated();
                selectedJobTv.setText(getSelectedText(selectedIndustryIndex, selectedCareerIndex));
            } else {
                //添加自定义标签
                InputDialog addCareerDialog = new InputDialog(context, "添加职位", "确定");
                // JobAddDialogListener checks and stores the new position, then refreshes this
                // dialog's career list.
                addCareerDialog.setOnClickListener(new JobAddDialogListener(this, addCareerDialog));
                addCareerDialog.show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        editMode = true;
        careerAdapter.notifyDataSetChanged();
        // Returning true consumes the long press, so the item click handler does not also run and
        // reset edit mode.
        return true;
    }

    /**
     * With industry X and career Y the text is "X Y", while a custom-industry career gives " Y".
     * With no career it is the industry name plus a space, or "" for the custom industry.
     */
    private String getSelectedText(int selectedIndustryIndex, int selectedCareerIndex) {
        if (selectedIndustryIndex == -1) {
            return "";
        }
        if (selectedCareerIndex == -1) {
            return selectedIndustryIndex == (industries.size() - 1) ? "" : industries.get(selectedIndustryIndex).getName() + " ";
        }
        return "自定义".equals(industries.get(selectedIndustryIndex).getName()) ? " " + industries.get(selectedIndustryIndex).getCareers().get(selectedCareerIndex).getName() :
            industries.get(selectedIndustryIndex).getName() + " " + industries.get(selectedIndustryIndex).getCareers().get(selectedCareerIndex).getName();
    }

    /**
     * *************** 自定义标签相关 ****************
     */

    final TagDao getTagService() {
        // Fetched lazily from ServiceFactory with the application context, then cached for later
        // calls, including those from JobAddDialogListener.
        if (tagService == null) {
            tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        }
        return tagService;
    }

    /*创建自定义的标签*/
    private List<JobModel> buildCustomCareers() {
        // Builds one type-3 JobModel per stored "工作" custom tag, in store order, then appends the
        // type-2 "自定义" add entry, so the add entry is always last.
        List<JobModel> customLable = new ArrayList<>();
        List<TagModel> tempModels = getTagService().getCustomLabels("工作");
        if (tempModels != null && tempModels.size() > 0) {
            for (int i = 0, len = tempModels.size(); i < len; i++) {
                JobModel model = new JobModel();
                model.setName(tempModels.get(i).getTagName());
                model.setType(3);
                customLable.add(model);
            }
        }
        JobModel model = new JobModel();
        model.setName("自定义");
        model.setType(2);
        customLable.add(model);
        return customLable;
    }

    /**
     * Cached in each row's tag: industry rows use nameTv and markView, and career rows use nameTv
     * and deleteIv.
     */
    class JobViewHolder {
        private TextView nameTv;
        private View markView;
        // 用于用户自定义的工作标签删除操作
        private ImageView deleteIv;
    }


    /**
     * ************************************* 设置输入的字符串 ***********************************************
     */

    /**
     * 设置选择的行业和职务
     *
     * @param occupation 选择的行业和职务
     */
    public void setHasSelect(String occupation) {
        if (!TextUtils.isEmpty(occupation)) {
            // Reverses getSelectedText. "X Y" splits into industry and career, and " Y" gives an
            // empty first part, which means the custom industry. "X " splits to just ["X"] because
            // String.split drops trailing empty strings.
            String[] selected = occupation.split(" ");
            // Strings with more than one space, or a null or empty industry list, return here
            // without refreshing the views.
            if (selected.length < 1 || selected.length > 2 || industries == null || industries.size() < 1) {
                return;
            }

            if (!TextUtils.isEmpty(selected[0])) {
                // There is no break, so the last industry with that name wins; an unknown name
                // leaves selectedIndustryIndex unchanged.
                for (int i = 0, len = industries.size(); i < len; i++) {
                    if (selected[0].equals(industries.get(i).getName())) {
                        selectedIndustryIndex = i;
                        lastIndustryIndex = i;
                    }
                }
            } else {
                // An empty first part selects the custom industry, which setupViews keeps last.
                selectedIndustryIndex = industries.size() - 1;
                lastIndustryIndex = selectedIndustryIndex;
            }

            if (selected.length == 2) {
                selectCareer(selected[1]);
            }

        }

        // Refreshes the label, both adapters and both scroll positions; an empty occupation also
        // reaches here and shows the current state.
        selectedJobTv.setText(getSelectedText(selectedIndustryIndex, selectedCareerIndex));
        industryAdapter.notifyDataSetChanged();
        careerAdapter.notifyDataSetChanged();
        industryListView.setSelection(selectedIndustryIndex);
        careerListView.setSelection(selectedCareerIndex);
    }

    /**
     * Looks the name up only in the selected industry's careers and takes the first match; with no
     * match selectedCareerIndex stays as it was.
     */
    private void selectCareer(String careerName) {
        List<JobModel> careers = industries.get(selectedIndustryIndex).getCareers();
        // 选择职业
        if (!TextUtils.isEmpty(careerName) && careers != null && careers.size() > 0) {
            for (int i = 0, len = careers.size(); i < len; i++) {
                if (careerName.equals(careers.get(i).getName())) {
                    selectedCareerIndex = i;
                    break;
                }
            }
        }
        editMode = false;
    }
}
