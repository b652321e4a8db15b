package com.nd.rmpersonal.alarm;

/**
 * 日程提醒类型枚举
 */
public enum AlarmTodoEnum {
    /**
     * Lists the lead-time options for to-do reminders, from one hour to one week ahead, each with
     * a numeric code and a label.
     */
    BEFORE_ONE_HOUR(1,"提前一小时提醒"),
    BEFORE_HALF_DAY(2,"提前半天提醒"),
    BEFORE_ONE_DAY(3,"提前一天提醒"),
    BEFORE_ONE_WEEK(4,"提前一星期提醒");

    public int type;
    public String desc;
    private AlarmTodoEnum(int type,String desc){
        this.type = type;
        this.desc = desc;
    }

    public static AlarmTodoEnum getByType(int type){
       AlarmTodoEnum[] enums = values();
       for(AlarmTodoEnum e : enums){
           if(e.type == type){
              return  e;
           }
       }
       // Codes outside 1 to 4 return null.
       return null;
    }
}
