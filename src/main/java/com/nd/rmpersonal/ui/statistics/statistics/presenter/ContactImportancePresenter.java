/*
 * Presents the contact importance chart. After loading it shows three things: a head with the
 * share of contacts at the highest importance level as a percentage, the distribution chart, and a
 * foot quote chosen by the current month. A null chart and an empty entry list each get their own
 * empty view and head text.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.content.Context;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.ui.common.CommonConstants;
import com.nd.rmpersonal.ui.statistics.statistics.view.StatisticsView;

import java.util.Calendar;
import java.util.Map;

public class ContactImportancePresenter extends BaseStatisticsPresenter<BasicInfoModel, String> {

    /**
     * Twelve entries, one for each Calendar.MONTH value from 0 to 11; the lookup in
     * onLoadingFinished needs exactly this many.
     */
    private static final String[] QUOTES = new String[]{
            "成功来自于85%的人脉关系，15%的专业知识。\n——卡耐基",
            "理解绝对是养育一切友情之果的土壤。\n——威尔逊",
            "真正的友谊从来不会平静无波。\n——赛维涅夫人",
            "最难忍受的孤独莫过于缺少真正的友谊。\n——培根",
            "“像爱自己那样爱别人”这就是确立人脉关系的要谛。\n——原一平",
            "没有任何一个有钱人，可伟大到不需要朋友。 \n——法国谚语",
            "人生最美好的东西，就是他同别人的友谊。\n——林肯",
            "恋爱使人坚强，同时也使人软弱。友情只使人坚强。\n——勃纳尔",
            "要想得到别人的友谊，自己就得先向别人表示友好。\n——爱默生",
            "交易场上的朋友胜过柜子里的钱款。\n——托·富勒",
            "为门庭增添光彩的是来做客的朋友。\n——爱默生",
            "友谊只能在实践中产生并在实践中得到保持。\n——歌德"
    };

    public ContactImportancePresenter(StatisticsView<BasicInfoModel, String> view, Context context) {
        super(view, context);
        headListener = new ContactImportanceHeadListener(this);
    }

    @Override
    protected ChartQuery<BasicInfoModel, String> getChartType() {
        return CommonConstants.COMPUTER_TYPE_CONTACT_IMPORTANCE;
    }

    @Override
    public void onLoadingFinished() {
        view.hideLoadingView();

        // With no chart at all, the create-contact head replaces the percentage.
        if (chartData == null) {
            view.showEmptyDataView(getString(R.string.statistics_contact_empty_tip));
            view.showEmptyHeadView(getString(R.string.percent_of_importance), getString(R.string.create_new_contact), getString(R.string.unit_percent), headListener);
            return;
        }

        // A chart without entries still shows the head, with 0 percent and a tip.
        if (chartData.getOrderedDataList() == null || chartData.getOrderedDataList().isEmpty()) {
            view.showEmptyDataView(getString(R.string.statistics_importance_empty_tip));
            view.showHeadView(getString(R.string.percent_of_importance), getString(R.string.statistics_very_importance_empty_tip), 0, getString(R.string.unit_percent), headListener);
            return;
        }

        int totalCount = 0;
        int totalVeryHigh = 0;

        // Every bucket adds to the total, and only the bucket whose key matches
        // AlarmImportanceEnum.VERYMUCH.title adds to the numerator.
        for (Map.Entry<String, Integer> entry : chartData.getOrderedDataList()) {
            totalCount += entry.getValue();
            if (entry.getKey().equals(AlarmImportanceEnum.VERYMUCH.title)) {
                totalVeryHigh += entry.getValue();
            }
        }

        // The percentage is truncated, not rounded: 2 of 3 gives 66.66, which shows as 66.
        view.showHeadView(getString(R.string.percent_of_importance), "", (int) ((totalVeryHigh * 1.0 / totalCount) * 100), getString(R.string.unit_percent), headListener);

        view.showDistributionView();

        // One quote per month of the year
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        view.showFootView(QUOTES[calendar.get(Calendar.MONTH)]);
    }
}
