/*
 * Placeholder list rows, such as a more-reminders entry or an empty-list notice, that are
 * recognised by id rather than by content. Each type's id is drawn at random once, when the class
 * initialises. buildSpecialItem creates an item carrying its type's id, and isSpecialItem checks
 * an item's id against that id. Because the ids are drawn afresh each time the class loads, they
 * match only items built while the same copy of the class is loaded.
 */
package com.nd.rmpersonal.ui.event.entities;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseEntity;

/**
 * 描述：占位特殊的Item用于显示更多入口或者一些简单的消息提示 e.g
 * 首页提醒更多、今日是张三的生日
 */
public final class SpecialListData extends BaseEntity {

    public static final String MSG_BIRTHDAY_NOBODY = "msg_birthday_nobody";

    public static final String MSG_REMIND_NONE = "msg_remind_none";

    public static final String MSG_EVENT_NONE = "msg_event_none";

    public static final int TYPE_REMIND_MORE = 1;

    public static final int TYPE_BIRTHDAY_NOBODY = 2;

    public static final int TYPE_REMIND_NONE = 3;

    public static final int TYPE_EVENT_NONE = 4;

    /**
     * Returns the decimal string of a random double in [0, 999999); for example a draw of 0.5
     * gives 499999.5.
     */
    private final static String ramdomID() {
        return String.valueOf((Math.random() * 999999));
    }

    /**
     * Computed once during class initialisation, so every item of this type shares the value.
     */
    public static final String SPECIAL_ITEM_ID_MORE_REMIND = ramdomID();

    public static final String SPECIAL_ITEM_ID_BIRTHDAY_NOBODY = ramdomID();

    public static final String SPECIAL_ITEM_ID_REMIND_NONE = ramdomID();

    public static final String SPECIAL_ITEM_ID_EVENT_NONE = ramdomID();

    // 提示消息
    public String message = "";

    /**
     * Private, so buildSpecialItem is the only way to create an instance; id is the field
     * inherited from BaseEntity.
     */
    private SpecialListData(String id) {
        this.id = id;
    }

    /**
     * 根据传入的特殊类型构造唯一的特殊Item
     *
     * @param type 特殊的item类型
     * @return 特殊Item，类型未知时为null
     */
    public final static SpecialListData buildSpecialItem(int type) {
        SpecialListData specialItem = null;
        switch (type) {
            case TYPE_REMIND_MORE:
                specialItem = new SpecialListData(SPECIAL_ITEM_ID_MORE_REMIND);
                break;
            case TYPE_BIRTHDAY_NOBODY:
                specialItem = new SpecialListData(
                        SPECIAL_ITEM_ID_BIRTHDAY_NOBODY);
                break;
            case TYPE_REMIND_NONE:
                specialItem = new SpecialListData(SPECIAL_ITEM_ID_REMIND_NONE);
                break;
            case TYPE_EVENT_NONE:
                specialItem = new SpecialListData(SPECIAL_ITEM_ID_EVENT_NONE);
                break;
            // An unknown type, e.g. 5, leaves specialItem null.
            default:
                break;
        }
        return specialItem;
    }

    /**
     * 判断一个item是否为特殊的item（是否属于这些占位的item）
     *
     * @param type 特殊的item类型
     * @param data 给定的一条数据
     * @return 是否为该类型的特殊item
     */
    public final static boolean isSpecialItem(int type, SpecialListData data) {
        boolean isSpec = false;
        // A null item or an empty id returns false before any type is checked.
        if (data != null && !TextUtils.isEmpty(data.id)) {
            switch (type) {
                case TYPE_REMIND_MORE:
                    // Matches by id equality, so any item built for this type matches, not only
                    // the same instance.
                    isSpec = SPECIAL_ITEM_ID_MORE_REMIND.equals(data.id);
                    break;
                case TYPE_BIRTHDAY_NOBODY:
                    isSpec = SPECIAL_ITEM_ID_BIRTHDAY_NOBODY.equals(data.id);
                    break;
                case TYPE_REMIND_NONE:
                    isSpec = SPECIAL_ITEM_ID_REMIND_NONE.equals(data.id);
                    break;
                case TYPE_EVENT_NONE:
                    isSpec = SPECIAL_ITEM_ID_EVENT_NONE.equals(data.id);
                    break;
                default:
                    break;
            }
        }
        return isSpec;
    }
}
