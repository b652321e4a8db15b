/*
 * Turns a date into a FestivalModel when FestivalUtil names a festival for it, giving it an id
 * derived from the date.
 */
package com.nd.rmpersonal.ui.remind.festival;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FestivalUtil;

/**
 * 按日期生成节日. 同一天的节日 id 固定为 "festival_yyyy-MM-dd", 提醒和祝福短信以它关联.
 */
public class FestivalBuilder {

    /**
     * @param month 从0开始
     * @return 当天没有节日时为 null
     */
    public static FestivalModel buildFestivalByDate(int year, int month, int day) {
        String name = FestivalUtil.getFestival(year, month, day);
        // Empty or null name means no festival that day.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        FestivalModel festival = new FestivalModel();
        // month + 1 because date2YYYYMMDD is called with a one-based month here.
        festival.setId("festival_" + DateUtils.date2YYYYMMDD(year, month + 1, day));
        festival.setName(name);
        return festival;
    }
}
