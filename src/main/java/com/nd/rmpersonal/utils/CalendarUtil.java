/*
 * The nested classes add nothing but a pass-through constructor, so calls made through them run
 * the top-level utilities' own code.
 */
package com.nd.rmpersonal.utils;

/**
 * 日历相关工具的另一组调用名：CalendarUtil.BirthdayUtils 与 CalendarUtil.FestivalUtil 即
 * com.nd.rmpersonal.utils.BirthdayUtils 与 com.nd.rmpersonal.utils.FestivalUtil。
 */
public class CalendarUtil {

    public static class BirthdayUtils extends com.nd.rmpersonal.utils.BirthdayUtils {
    }

    public static class FestivalUtil extends com.nd.rmpersonal.utils.FestivalUtil {

        public FestivalUtil(long time) {
            super(time);
        }
    }
}
