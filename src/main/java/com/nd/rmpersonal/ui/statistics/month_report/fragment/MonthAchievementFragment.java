/*
 * Lays out the report's reflection entries as a grid of rows holding up to three icons each, then
 * sets a title with the month and the entry count. getLayoutId substitutes this page's own layout,
 * whose ll_content container initViews looks up. bindData reads the model that was set through the
 * base class and inflates one item per map key. It appends each row to the container once the row
 * is full or holds the final entries.
 */
package com.nd.rmpersonal.ui.statistics.month_report.fragment;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.Map;

/**
 * <p>描述：成就页面 </p>
 */
public class MonthAchievementFragment extends MothReportBaseFragment {
    private Map<String, String> reflectionMap;
    private LinearLayout achievementRowsLayout;
    /**
     * Row width: a row is flushed into the container when it reaches this many children, so
     * changing it reshapes the whole grid.
     */
    private static int COLUMNS_PER_ROW = 3;//每行个数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_month_achievement_report;
    }

    @Override
    protected void initViews(View view) {
        achievementRowsLayout = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    @Override
    protected void bindData() {
        if(reportModel!=null){
            reflectionMap = reportModel.getmReflectionMap();
            LinearLayout linearLayout = null;
            // One params instance serves every item. Zero width with weight 1 splits each row into
            // equal columns, with 5dp above and below each item.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) DisplayUtils.dp2px(context, 5), 0, (int) DisplayUtils.dp2px(context, 5));
            params.weight = 1f;
            params.gravity = Gravity.CENTER;
            if (reflectionMap != null) {
                for (String key : reflectionMap.keySet()) {
                    // A new row starts when none exists yet or the current one is full. A full row
                    // has already been added to the container by the check further down.
                    if (linearLayout == null || linearLayout.getChildCount() == COLUMNS_PER_ROW) {
                        linearLayout = new LinearLayout(context);
                    }
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_month_reflection_list, null);
                    TextView reflection_name_tv = (TextView) itemView.findViewById(R.id.reflection_name_tv);
                    ImageView reflection_icon_iv = (ImageView) itemView.findViewById(R.id.reflection_type_iv);
                    reflection_name_tv.setText(key);
                    // The key is the visible name and the map value is resolved to an icon
                    // resource id.
                    reflection_icon_iv.setImageResource(ReflectionItemHelper.getInstance().getResourceId(context, reflectionMap.get(key)));
                    linearLayout.addView(itemView, params);
                    // 行已满，或最后一行已放完全部条目时加入容器
                    if (linearLayout.getChildCount() == COLUMNS_PER_ROW || achievementRowsLayout.getChildCount() * COLUMNS_PER_ROW + linearLayout.getChildCount() == reflectionMap.size()) {
                        linearLayout.setGravity(Gravity.CENTER);
                        achievementRowsLayout.addView(linearLayout);
                    }
                }
                // The title is set only when the map exists, and the count is the map size.
                SpannableStringBuilder spanText = StringUtils.buildSpannableString(String.format(context.getString(R.string.month_get_achievement_count), reportModel.getMonth(), reflectionMap.size()), true,
                        new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_blue_color)),
                        new AbsoluteSizeSpan((int) DisplayUtils.dp2px(context, 34)));
                titleView.setText(spanText);
            }
        }
    }

    @Override
    protected void onDataBound() {

    }
}
