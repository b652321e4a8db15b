/*
 * Lists importance levels, each with a numeric code, a short title and a longer description of how
 * often an event should be added; NONE with code 0 stands for an unset level.
 */
package com.nd.rmpersonal.alarm;

public  enum  AlarmImportanceEnum {
    NONE(0, "未设置", "未设置"),
    VERYMUCH(1, "非常重要", "非常重要(一个月内至少添加一次事件)"),
    IMPORTANT(2, "重要","重要(三个月内至少添加一次事件)"),
    NORMAL(3,"有点重要","有点重要(半年内至少添加一次事件)"),
    UNIMPORTANCE(4,"一般重要","一般重要(一年内至少添加一次事件)");
    public int type;
    public String title;
    public String desc;
    private AlarmImportanceEnum(int type,String title,String desc){
        this.type = type;
        this.title = title;
        this.desc = desc;
    }

    public static AlarmImportanceEnum getByType(int type){
        AlarmImportanceEnum[] enums = values();
        for(AlarmImportanceEnum e : enums){
            if(e.type == type){
                return  e;
            }
        }
        // Codes outside 0 to 4 match nothing and return null.
        return null;
    }
}
