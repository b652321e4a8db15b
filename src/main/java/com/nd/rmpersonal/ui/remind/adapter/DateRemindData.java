package com.nd.rmpersonal.ui.remind.adapter;

import com.nd.rmpersonal.dao.model.EntityObject;

/**
 * 某天的一条提醒. type: 256 节日, 257 联系人生日, 258 家人生日, 259 待办;
 * data 为对应实体 (FestivalModel / AlarmInfo / ToDoModel), messages 为显示用文本,
 * state 0 未处理, 1 已处理.
 */
public class DateRemindData extends EntityObject {
    public int type;
    public Object data;
    public String[] messages;
    public int state;
}
