/*
 * Lists the reminder lead-time options for a schedule, each pairing a numeric type code with a
 * display label; getByType maps a stored code back to its constant by scanning values().
 */
package com.nd.rmpersonal.alarm;

/**
 * 日程提醒类型枚举
 */
public enum AlarmEnum {
    CURRENTDAY(1,"当天提醒"),
    BEFORE_ONE_DAY(2,"提前一天"),
    BEFORE_THREE_DAY(3,"提前三天"),
    BEFORE_ONE_WEEK(4,"提前一周"),
    BEFORE_ONE_MONTH(5,"提前一个月"),
    BEFORE_THREE_DAY_EVERYDAY(6,"提前三天，每天提醒"),
    BEFORE_ONE_WEEK__EVERYDAY(7,"提前一周，每天提醒"),
    CUSTOM_DATE(8,"自定义日期");

    public int type;
    public String desc;
    private AlarmEnum(int type,String desc){
        this.type = type;
        this.desc = desc;
    }

    public static AlarmEnum getByType(int type){
       AlarmEnum[] enums = values();
       for(AlarmEnum e : enums){
           if(e.type == type){
              return  e;
           }
       }
       // Codes without a match, such as 0 or 9, give null, so callers must check the result.
       return null;
    }
}
