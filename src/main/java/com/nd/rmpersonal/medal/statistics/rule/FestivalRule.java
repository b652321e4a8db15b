/*
 * Counts events that fall on one of 18 festival days, each its own sub type of type 8. The day
 * comes from the event's creation time, and it counts only when the event time falls on the same
 * calendar day. Solar festivals compare Calendar fields directly, while lunar ones first convert
 * the creation date through BirthdayUtils.solarToLunar. Medals are matched per sub type, except
 * the combined sub type 1001, which needs two separate counts to reach its target.
 */
package com.nd.rmpersonal.medal.statistics.rule;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.StatisticsCountModel;
import com.nd.rmpersonal.utils.CalendarUtil.BirthdayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FestivalRule extends MultiSubTypeRule {
    public FestivalRule(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void initType() {
        type = 8;
        // One StatisticsCountModel is loaded for each sub type from 1 to 18, so a case number
        // outside that range can never match.
        subTypeCount = 18;
    }

    @Override
    public int countData(BaseModel item) {
        int addCount = 0;
        if (item instanceof EventModel) {
            // The creation time, not the event time, decides the festival; the event time is read
            // later only to check that both fall on the same day.
            long time = ((EventModel) item).getCreateTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);//创建日期的年月日
            // Calendar.MONTH is zero-based, so March is 2 and December is 11 in the cases below.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // DAY_OF_WEEK is 1 for Sunday and 5 for Thursday. DAY_OF_WEEK_IN_MONTH gives which
            // occurrence of that weekday this is in the month, so the second Sunday gives week 1
            // and weeks 2.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            int weeks = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // solarToLunar takes a one-based month, hence month + 1; index 1 of the result is used
            // as the lunar month and index 2 as the lunar day.
            int[] lunarDate = BirthdayUtils.solarToLunar(year, month + 1, day);
            int lunarMonth = lunarDate[1];
            int lunarDay = lunarDate[2];

            time = ((EventModel) item).getEventTime();
            calendar.setTimeInMillis(time);
            int eventYear = calendar.get(Calendar.YEAR);//事件日期的年月日
            int eventMonth = calendar.get(Calendar.MONTH);
            int eventDay = calendar.get(Calendar.DATE);

            // An event created on one day for a different day counts for no festival, even if
            // either day is one.
            if (eventYear != year || eventMonth != month || eventDay != day) {
                return 0;
            }

            boolean isOk;

            for (StatisticsCountModel model : statisticsModels) {
                isOk = false;
                switch (model.getSubType()) {
                    case 1://三八妇女节，3月8日
                        if (month == 2 && day == 8) {
                            isOk = true;
                        }
                        break;
                    case 2://4月1日
                        if (month == 3 && day == 1) {
                            isOk = true;
                        }
                        break;
                    case 3://母亲节，5月的第二个星期日
                        // Cases 3 and 4 both need a Sunday in month index 4 and differ only in
                        // whether it is the second or third one.
                        if (month == 4 && week == 1 && weeks == 2) {
                            isOk = true;
                        }
                        break;
                    case 4://5月的第三个星期日
                        if (month == 4 && week == 1 && weeks == 3) {
                            isOk = true;
                        }
                        break;
                    case 5://六一儿童节，6月1日
                        if (month == 5 && day == 1) {
                            isOk = true;
                        }
                        break;
                    case 6://教师节，9月10日
                        if (month == 8 && day == 10) {
                            isOk = true;
                        }
                        break;
                    case 7://重阳节，九月初九
                        if (lunarMonth == 9 && lunarDay == 9) {
                            isOk = true;
                        }
                        break;
                    case 8://感恩节，11月的第四个星期四
                        // Month 10 is November, week 5 is Thursday and weeks 4 is its fourth
                        // occurrence.
                        if (month == 10 && week == 5 && weeks == 4) {
                            isOk = true;
                        }
                        break;
                    case 9://元宵节，一月十五
                        if (lunarMonth == 1 && lunarDay == 15) {
                            isOk = true;
                        }
                        break;
                    case 10://七夕节，七月初七
                        if (lunarMonth == 7 && lunarDay == 7) {
                            isOk = true;
                        }
                        break;
                    case 11://中秋节，八月十五
                        if (lunarMonth == 8 && lunarDay == 15) {
                            isOk = true;
                        }
                        break;
                    case 12://万圣节前夜，10月31日
                        if (month == 9 && day == 31) {
                            isOk = true;
                        }
                        break;
                    case 13://圣诞节，12月25日
                        if (month == 11 && day == 25) {
                            isOk = true;
                        }
                        break;
                    case 14://平安夜
                        if (month == 11 && day == 24) {
                            isOk = true;
                        }
                        break;
                    case 15://春节，正月初一
                        if (lunarMonth == 1 && lunarDay == 1) {
                            isOk = true;
                        }
                        break;
                    case 16://元旦节
                        if (month == 0 && day == 1) {
                            isOk = true;
                        }
                        break;
                    case 17://双十一
                        if (month == 10 && day == 11) {
                            isOk = true;
                        }
                        break;
                    case 18://情人节
                        if (month == 1 && day == 14) {
                            isOk = true;
                        }
                        break;
                }
                // Lunar and solar cases are checked independently, so a day that matches both
                // kinds raises both sub types and the return can exceed 1.
                if (isOk) {
                    addCount++;
                    model.setCount(model.getCount() + 1);
                }
            }
        }

        return addCount;
    }

    @Override
    public List<MedalModel> checkNewMedalState() {
        List<MedalModel> list = new ArrayList<>();
        if (medalModels == null || medalModels.isEmpty()) {
            return list;
        }

        int subType;
        for (MedalModel model : medalModels) {
            subType = model.getSubType();
            // 1001 needs both subtype 3 and subtype 4 to reach the target count
            if (subType == 1001) {
                if (model.getTargetCount() <= statisticsModels.get(2)
                        .getCount() && model.getTargetCount() <= statisticsModels.get(3)
                        .getCount()) {
                    list.add(model);
                }
            } else if (model.getTargetCount() <= statisticsModels.get(subType - 1).getCount()) {
                list.add(model);
            }
        }

        medalModels.removeAll(list);
        return list;
    }
}
