/*
 * Maps a tag group and tag name from the event-creation tag picker to a drawable resource ID,
 * picking the normal or the "_invalid" drawable by the bSelect flag. getEventTagsResource is the
 * entry point: it handles the "展开" and "收缩" toggle tags itself and otherwise sends the name to one
 * of three lookups by group ("主题", "类型", "地点"). Each lookup compares the name against fixed
 * strings in order. It returns a single add icon for "自定义" and falls back to a custom-tag drawable
 * pair for any other name. All methods are static and keep no state.
 */
package com.nd.rmpersonal.ui.event;

import android.text.TextUtils;

import com.nd.rmpersonal.R;

/**
 * 控件资源映射助手
 * 
 * 
 */
public final class EventResourceMapper {

    /**
     * 获取ImageTags中图片资源
     * 
     * @param tagType
     *            新建事项界面ImageTags中某一类标签
     * @param tagName
     *            ImageTags中的标签名
     * @param bSelect
     *            该标签是否选中
     * @return -1，标签类型或标签名为空或标签类型未知
     */
    public static int getEventTagsResource(String tagType, String tagName, boolean bSelect) {
        // -1 stays the result for empty inputs and for any group other than the three handled
        // below, so callers must check for it before using the value as a resource.
        int resID = -1;
        if (TextUtils.isEmpty(tagType) || TextUtils.isEmpty(tagName)) {
            return resID;
        }

        // The toggle tags are tested before the group, so "展开" yields ic_btn_more in any group,
        // even an unknown one, and bSelect is ignored.
        if ("展开".equals(tagName)) {
            resID = R.drawable.ic_btn_more;
        } else if ("收缩".equals(tagName)) {
            resID = R.drawable.ic_btn_op_more;
        } else {
            // Switching on a String compares with equals, so the group must match exactly; tagType
            // cannot be null here because the empty check above already returned.
            switch (tagType) {
            case "主题":
                resID = getEventThemeResource(tagName, bSelect);
                break;
            case "类型":
                resID = getEventTypeResource(tagName, bSelect);
                break;
            case "地点":
                resID = getEventLocationResource(tagName, bSelect);
                break;
            default:
                break;
            }
        }

        return resID;
    }

    /**
     * 获取事项主题资源
     * 
     * @param tagName
     *            标签名
     * @param bSelect
     *            标签是否选中
     * @return 未知标签名返回自定义主题资源
     */
    public static int getEventThemeResource(String tagName, boolean bSelect) {
        // Unlike getEventTagsResource, this method does not reject null or empty names:
        // "X".equals(null) is false, so a null tagName skips every branch and gets the custom
        // drawable.
        if ("聚餐".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_party : R.drawable.event_theme_party_invalid;
        } else if ("咖啡".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_cffoee : R.drawable.event_theme_cffoee_invalid;
        } else if ("聚会".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_gatheringon : R.drawable.event_theme_gatheringon_invalid;
        } else if ("电影".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_filmon : R.drawable.event_theme_filmon_invalid;
        } else if ("礼物".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_gifton : R.drawable.event_theme_gifton_invalid;
        } else if ("会议".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_meetingon : R.drawable.event_theme_meetingon_invalid;
        } else if ("茶".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_teaon : R.drawable.event_theme_teaon_invalid;
        } else if ("踢球".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_soccer : R.drawable.event_theme_soccer_invalid;
        } else if ("按摩".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_tuina : R.drawable.event_theme_tuina_invalid;
        } else if ("运动".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_climb : R.drawable.event_theme_climb_invalid;
        } else if ("唱歌".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_sing : R.drawable.event_theme_sing_invalid;
        } else if ("高尔夫".equals(tagName)) {
            return bSelect ? R.drawable.event_theme_golf : R.drawable.event_theme_golf_invalid;
        } else if ("展会".equals(tagName)) {
            // This theme branch uses the event_type_exh drawable pair.
            return bSelect ? R.drawable.event_type_exh : R.drawable.event_type_exh_invalid;
        } else if ("自定义".equals(tagName)) {
            // The add tag has a single icon, returned whether or not it is selected.
            return R.drawable.event_theme_add;
        }
        // Any other name, such as a user-entered theme, gets the custom pair: bSelect true gives
        // event_theme_custom and false gives event_theme_custom_invalid.
        return bSelect ? R.drawable.event_theme_custom : R.drawable.event_theme_custom_invalid;
    }

    /**
     * 获取事项类型资源
     * 
     * @param tagName
     * @param bSelect
     * @return 未知标签名返回自定义类型资源
     */
    public static int getEventTypeResource(String tagName, boolean bSelect) {
        // Follows the same pattern as the theme lookup, with three fixed names; null or unknown
        // names fall through to the custom type drawable.
        if ("有来访".equals(tagName)) {
            return bSelect ? R.drawable.event_type_visitors : R.drawable.event_type_visitors_invalid;
        } else if ("去拜访".equals(tagName)) {
            return bSelect ? R.drawable.event_type_visiton : R.drawable.event_type_visiton_invalid;
        } else if ("会面".equals(tagName)) {
            return bSelect ? R.drawable.event_type_seeon : R.drawable.event_type_seeon_invalid;
        } else if ("自定义".equals(tagName)) {
            return R.drawable.event_type_add;
        }

        return bSelect ? R.drawable.event_type_custom : R.drawable.event_type_custom_invalid;
    }

    /**
     * 获取事项地点资源
     * 
     * @param tagName
     * @param bSelect
     * @return 未知标签名返回自定义地点资源
     */
    public static int getEventLocationResource(String tagName, boolean bSelect) {
        // Four fixed place names are checked. "自定义" returns the add icon regardless of bSelect,
        // and any other name, including null, gets the custom location pair.
        if ("我公司".equals(tagName)) {
            return bSelect ? R.drawable.event_location_my_company : R.drawable.event_location_my_company_invalid;
        } else if ("对方公司".equals(tagName)) {
            return bSelect ? R.drawable.event_location_his_company : R.drawable.event_location_his_company_invalid;
        } else if ("酒店".equals(tagName)) {
            return bSelect ? R.drawable.event_location_hotel : R.drawable.event_location_hotel_invalid;
        } else if ("餐厅".equals(tagName)) {
            return bSelect ? R.drawable.event_location_dining : R.drawable.event_location_dining_invalid;
        } else if ("自定义".equals(tagName)) {
            return R.drawable.event_location_add;
        }

        return bSelect ? R.drawable.event_location_custom : R.drawable.event_location_custom_invalid;
    }

}
