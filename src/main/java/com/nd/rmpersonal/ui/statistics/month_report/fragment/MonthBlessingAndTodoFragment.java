/*
 * Fills the shared report layout with text rows: a blessing summary always, and a to-do summary
 * only when to-dos were added that month. The title shows days of use and is hidden when that
 * count is not positive. createItemView inflates each row from item_month_blessing_todo, and the
 * two lookup helpers find its text and icon. Each row is then added to contentLayout at full width
 * and 60dp height.
 */
package com.nd.rmpersonal.ui.statistics.month_report.fragment;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.StringUtils;

/**
 * <p>描述：祝福和代办页面 </p>
 */
public class MonthBlessingAndTodoFragment extends MothReportBaseFragment {
    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void bindData() {
        // Shared by both rows: parent width and a fixed 60dp height converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dp2px(context,60));
        if(reportModel!=null){
            // A zero day count hides the title entirely rather than showing zero days.
            if(reportModel.getUseRmDays()>0){
                titleView.setVisibility(View.VISIBLE);
                SpannableStringBuilder spanText = StringUtils.buildSpannableString(String.format(context.getString(R.string.month_use_rm_days), reportModel.getMonth(),reportModel.getUseRmDays()), true,
                        new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_blue_color)),
                        new AbsoluteSizeSpan((int) DisplayUtils.dp2px(context, 34)));
                titleView.setText(spanText);
            }else{
                titleView.setVisibility(View.GONE);
            }
            View blessingView = createItemView();
            // The summary is built clause by clause, and each count clause ends in a comma so the
            // next one follows. For example, month 5 with 2 birthdays, 0 festivals and 3 blessings
            // gives "5月共有2个联系人生日,一共发送了3个祝福!".
            StringBuilder content = new StringBuilder();
            content.append(reportModel.getMonth());
            content.append("月");
            // The "共有" lead-in appears only when at least one of birthdays or festivals is
            // positive.
            if(reportModel.getContactBirthCounts()>0||reportModel.getFestivalCounts()>0){
                content.append("共有");
            }
            if(reportModel.getContactBirthCounts()>0){
                content.append(reportModel.getContactBirthCounts());
                content.append("个联系人生日,");
            }
            if(reportModel.getFestivalCounts()>0){
                content.append(reportModel.getFestivalCounts());
                content.append("个节日,");
            }
            if(reportModel.getSendBlessCounts()>0){
                content.append("一共发送了");
                content.append(reportModel.getSendBlessCounts());
                content.append("个祝福!");
            }else{
                // With no blessings sent, a string resource replaces the count clause.
                content.append(context.getString(R.string.month_no_send_bless));
            }
            bindViews(blessingView).setText(content);
            ImageView imageView = getIconView(blessingView);
            imageView.setImageResource(R.drawable.stat_birthday);
            contentLayout.addView(blessingView,params);
            // The to-do row is skipped when nothing was added. When it is shown, the completed
            // count appears even if zero: 4 added and 1 done gives "5月共添加了4项待办,完成了1件。".
            if(reportModel.getAddTodoCounts()>0) {
                View todoView = createItemView();
                StringBuilder todoContent = new StringBuilder();
                todoContent.append(reportModel.getMonth());
                todoContent.append("月");
                todoContent.append("共添加了");
                todoContent.append(reportModel.getAddTodoCounts());
                todoContent.append("项待办,");
                todoContent.append("完成了");
                todoContent.append(reportModel.getCompleteTodoCounts());
                todoContent.append("件。");
                getIconView(todoView).setImageResource(R.drawable.event_theme_multi);
                bindViews(todoView).setText(todoContent);
                contentLayout.addView(todoView,params);
            }
        }
    }

    /**
     * Inflates without a parent so the LayoutParams passed to addView take effect; the two lookups
     * inside discard their results.
     */
    private View createItemView(){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_month_blessing_todo, null);
        getIconView(itemView);
        bindViews(itemView);
        return itemView;
    }

    /**
     * Returns the row's content TextView without caching it, so each call searches the row again.
     */
    private TextView bindViews(View blessingView){
        TextView textView = (TextView) blessingView.findViewById(R.id.tv_content);
        return textView;
    }

    /**
     * Returns the row's icon ImageView by a fresh lookup on every call.
     */
    private ImageView getIconView(View blessingView){
        ImageView imageView = (ImageView) blessingView.findViewById(R.id.iv_icon);
        return imageView;
    }
    @Override
    protected void onDataBound() {

    }
}
