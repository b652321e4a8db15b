/*
 * Checks the date helpers with fixed dates: solar-to-lunar conversion both ways, lunar month and
 * day names, festival lookup, combined solar and lunar date texts, month time ranges, and zodiac
 * sign boundaries.
 */
package com.nd.rmpersonal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.rmpersonal.utils.calendar.LunarCalendar;

import org.junit.Test;

import java.util.Calendar;

public class CalendarRulesTest {

    @Test
    public void lunarConversionHandlesNewYearAndLeapMonths() {
        // solarToLunar returns year, month, day and a leap flag, which is 1 for a leap month.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 2, 10));
        // 2023 has a leap second month
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 3, 22));
        // The same lunar month and day give two solar dates a month apart: one for the leap month
        // and one for the ordinary month.
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendar.lunarToSolar(2023, 2, 1, true));
        assertArrayEquals(new int[]{2023, 2, 20}, LunarCalendar.lunarToSolar(2023, 2, 1, false));
        assertEquals("闰二月初一", LunarCalendar.getMonthName(2, true) + LunarCalendar.getDayName(1));
    }

    @Test
    public void festivalsFollowSolarWeekdayAndLunarRules() {
        // Months here are Calendar constants, which are zero-based, unlike the one-based months
        // given to LunarCalendar. A date with no festival yields an empty string.
        assertEquals("中秋节", FestivalUtil.getFestival(2024, Calendar.SEPTEMBER, 17));
        assertEquals("母亲节", FestivalUtil.getFestival(2024, Calendar.MAY, 12));
        assertEquals("除夕", FestivalUtil.getFestival(2024, Calendar.FEBRUARY, 9));
        assertEquals("", FestivalUtil.getFestival(2024, Calendar.MARCH, 5));
        assertTrue(FestivalUtil.getLunarAllMonth(2023).contains("闰二"));
    }

    @Test
    public void dateTextsAndRanges() {
        assertArrayEquals(new String[]{"2024年2月10日", "2024年正月初一"},
                DateUtils.buildLunarAndGregorianString(2024, 2, 10, 0, 0, 0));
        assertArrayEquals(new String[]{"3月22日", "闰二月初一"},
                DateUtils.buildLunarAndGregorianString(2023, 2, 1, 1, 1, 1));
        long[] february = DateUtils.getStartAndEndTimeOfMonth(2024, 2);
        // 2024 is a leap year, so February spans 29 days and end minus start is 2,505,599,999 ms,
        // which makes the end the last millisecond of the month.
        assertEquals(29L * 24 * 3600 * 1000 - 1, february[1] - february[0]);
        // January 19 and 20 fall on either side of a sign boundary.
        assertEquals("摩羯座", BirthdayUtils.getConstellation(1, 19));
        assertEquals("水瓶座", BirthdayUtils.getConstellation(1, 20));
    }
}
