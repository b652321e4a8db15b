/*
 * Displays contact-event statistics: the first and latest contact dates, a monthly average with
 * the elapsed duration, a percentage breakdown by theme, and a frequency chart. Construction
 * inflates event_frequency_stat_view and caches its child views. After that, each setter fills its
 * own part independently of the others. Numbers inside the duration and theme texts go through
 * SpanTextHelper with spans built fresh on each call. show and hide toggle the inflated root child
 * rather than this layout.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.FrequencyArrowLine;
import com.nd.rmpersonal.ui.common.widget.NumberRange;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.SpanTextHelper;
import com.nd.rmpersonal.utils.Logger;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Description : 事件频率统计视图。<br>
 */
public class EventFrequencyStatView extends RelativeLayout {
    private TextView firstTimeTv;
    private TextView latestTimeTv;
    private TextView timeLengthTv;
    private TextView themeTv;
    private TextView firstTv;
    private TextView latestTv;
    private FrequencyArrowLine frequencyArrowLine;

    /**
     * The child with id root inside the inflated layout; show and hide change its visibility,
     * while this RelativeLayout itself keeps its own.
     */
    private View rootView;

    public EventFrequencyStatView(Context context) {
        super(context);
        initViews();
    }

    public EventFrequencyStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EventFrequencyStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public EventFrequencyStatView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.event_frequency_stat_view, this);
        rootView = findViewById(R.id.root);
        firstTv = (TextView) findViewById(R.id.firstTv);
        firstTimeTv = (TextView) findViewById(R.id.firstTimeTv);

        latestTv = (TextView) findViewById(R.id.latestTv);
        latestTimeTv = (TextView) findViewById(R.id.latestTimeTv);

        frequencyArrowLine = (FrequencyArrowLine) findViewById(R.id.frequencyArrowLineView);

        timeLengthTv = (TextView) findViewById(R.id.timeLenthTv);
        themeTv = (TextView) findViewById(R.id.themeTv);
    }

    /**
     * Returns a new span object on each call, so every appended fragment gets its own instance.
     */
    public ForegroundColorSpan buildForegroundColorSpan() {
        return new ForegroundColorSpan(Color.parseColor("#32b9f1"));
    }

    /**
     * Produces no size span; the result is handed to SpanTextHelper as-is together with the colour
     * span.
     */
    public AbsoluteSizeSpan buildSizeSpan() {
        return null;
    }

    /**
     * 设置第一次联系时间
     */
    public void setFirstTimeTs(long firstTimeTs) {
        // Only the date part is shown, formatted as yyyy-MM-dd by DateUtils.
        firstTimeTv.setText(DateUtils.formatDate(firstTimeTs, "yyyy-MM-dd"));
    }


    /**
     * 设置最新一次联系时间
     */
    public void setLatestTimeTs(long latestTimeTs) {
        latestTimeTv.setText(DateUtils.formatDate(latestTimeTs, "yyyy-MM-dd"));
    }


    /**
     * 设置月均 和 时间长度的数据
     */
    public void setMonthData(double monthAverage, int monthDuration) {
        // Rounds the average to one decimal place, so 2.46 prints as "2.5".
        DecimalFormat decimal = new DecimalFormat("0.0");
        String averageContent = decimal.format(monthAverage);
        String timeDuration;
        // Durations over 12 months split into years and months, so 25 gives "2年1个月". Exactly 12
        // stays "12个月" because the test is strictly greater than 12.
        if (monthDuration > 12) {
            timeDuration = String.format("%d年%d个月", monthDuration / 12, monthDuration % 12);
        } else {
            // Zero and negative durations both show the under-one-month text.
            if (monthDuration < 1) {
                timeDuration = "不足一个月";
            } else {
                timeDuration = String.format("%d个月", monthDuration);
            }
        }

        // For an average of 2.46 over 3 months the result is "月均2.5个, 历时3个月", with the average and
        // the duration each appended with a colour span.
        SpannableStringBuilder frequencyAndTimeSpan = new SpannableStringBuilder();
        frequencyAndTimeSpan.append("月均");
        SpanTextHelper.appendTextWithSpan(averageContent, frequencyAndTimeSpan, buildSizeSpan(),
                buildForegroundColorSpan());
        frequencyAndTimeSpan.append("个, ");
        frequencyAndTimeSpan.append("历时");
        SpanTextHelper.appendTextWithSpan(timeDuration, frequencyAndTimeSpan, buildSizeSpan(),
                buildForegroundColorSpan());
        timeLengthTv.setText(frequencyAndTimeSpan);
    }

    /**
     * 通过主题数组 和总数量来构建
     */
    public void setThemeData(List<Map.Entry<String, Integer>> themeArray, long
            contactThemeCount) {
        SpannableStringBuilder themeSpan = new SpannableStringBuilder();
        for (Map.Entry<String, Integer> entry : themeArray) {
            // Each percentage is the entry value times 100, divided by contactThemeCount with
            // integer division, so 1 of 3 gives "33%". When the list is non-empty,
            // contactThemeCount must be non-zero, or the long division throws ArithmeticException.
            SpanTextHelper.appendTextWithSpan(String.format("%d%%", entry.getValue() * 100 /
                    contactThemeCount), themeSpan, buildSizeSpan(), buildForegroundColorSpan());

            // Each entry adds its percentage, its theme name and ", ": entries (A,3) and (B,1)
            // with a total of 4 give "75%A, 25%B, " before trimming.
            themeSpan.append(entry.getKey());
            themeSpan.append(", ");
        }

        // 去除最后一个逗号
        if (themeSpan.length() > 2) {
            // Drops the trailing ", " left by the last entry; an empty list leaves an empty
            // builder, which skips this step.
            themeSpan.delete(themeSpan.length() - 2, themeSpan.length());
        }
        themeTv.setText(themeSpan);
    }

    /**
     * 设置频率图的数据
     */
    public void setupFrequencyArrowLine(NumberRange numberRange) {
        frequencyArrowLine.bindData(numberRange);
    }

    public void show() {
        Logger.i("show ivew");
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        Logger.i("hide ivew");
        rootView.setVisibility(View.GONE);
    }
}
