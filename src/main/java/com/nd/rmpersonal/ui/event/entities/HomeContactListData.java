/*
 * Extends TypeData with view type codes for remind, event and remind-more rows, plus a message
 * that starts empty.
 */
package com.nd.rmpersonal.ui.event.entities;

import com.nd.rmpersonal.ui.common.entity.TypeData;

public class HomeContactListData extends TypeData {

    public static final int TYPE_REMIND = 16;

    public static final int TYPE_EVENT = 32;

    public static final int TYPE_REMIND_MORE = 17;

    // 提示消息
    public String message = "";
}
