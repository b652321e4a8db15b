/*
 * Builds the section cards of a contact's detail screen, one static method per topic: basic info,
 * character, hobbies, diet, smoking and drinking, and family. Each method creates a titled
 * ContactDetailItemView with an icon and the click listener. It then appends content views for
 * whichever parts of the model hold data: tag groups from buildTagGroup, blue sub-titles from
 * getLittleTitleView and "备注：" remarks from getRemarkView. When a model is null or has nothing to
 * show, the card gets a default content view with a prompt string and the same listener instead.
 * The methods keep no state, so the order of calls does not matter.
 */
package com.nd.rmpersonal.ui.contacts.widget.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.dao.model.WineTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.contacts.widget.BasicInfoView;
import com.nd.rmpersonal.ui.contacts.widget.ContactDetailItemView;
import com.nd.rmpersonal.utils.CalendarUtil;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情列表(ContactDetailItemView)生成器
 */

public class DetailViewBuilder {
    /**
     * Pixel value of 10 dp from DisplayUtils.dp2px. It is computed once when the class loads,
     * using the application context, so AppContextUtils.getContext() must already be usable by
     * then. The int cast drops any fraction, for example 27.5 becomes 27. It is used as the margin
     * for remarks, sub-titles and tag groups.
     */
    public final static int REMARK_MARGIN_BY_DP = (int) DisplayUtils.dp2px(AppContextUtils.getContext (), 10);

    /**
     * 个人信息
     */
    public static ContactDetailItemView buildDetailBasicInfoItemView(Context context, ContactDetail contactDetail, View.OnClickListener listener){
        ContactDetailItemView itemView = ContactDetailItemView.build(context, R.drawable.contact_side_info, "个人信息", listener);
        BasicInfoView basicInfoView = new BasicInfoView(context, contactDetail);
        // BasicInfoView judges emptiness from the whole ContactDetail; an empty one is replaced by
        // the basic-info prompt.
        if (!basicInfoView.isEmptyData()) {
            itemView.addContentView(basicInfoView);
        } else {
            itemView.addDefaultContentView(context.getResources().getString(R.string.fragment_basic_info_detail), listener);
        }
        return itemView;
    }


    /**
     * 性格
     */
    public static ContactDetailItemView buildDetailCharacterItemView(Context context, CharacterModel character, View.OnClickListener listener){
        ContactDetailItemView itemView = ContactDetailItemView.build(context, R.drawable.contact_side_char, "性格", listener);
        // Only a null model, or one whose isEmpty() is true, gets the prompt; a non-empty model
        // with neither tags nor a remark adds nothing to the card.
        if (character != null && !character.isEmpty()) {
            if (character.getCharacter() != null && character.getCharacter().size() > 0) {
                ExpandableTagGroup group = buildTagGroup(context, character.getCharacter());
                itemView.addContentView(group);
            }
            if (!TextUtils.isEmpty(character.getRemark())) {
                View view = getRemarkView(context, character.getRemark());
                itemView.addContentView(view, REMARK_MARGIN_BY_DP);
            }
        } else {
            itemView.addDefaultContentView(context.getResources().getString(R.string.fragment_character_info_detail), listener);
        }
        return itemView;
    }

    /**
     * 爱好
     */
    public static ContactDetailItemView buildDetailHobbyInfoItemView(Context context, HobbiesModel hobbiesModel, View.OnClickListener listener){
        ContactDetailItemView itemView = ContactDetailItemView.build(context, R.drawable.contact_side_hobby, "爱好", listener);
        if (hobbiesModel != null && !hobbiesModel.isEmpty()) {
            // Shared by the likes and dislikes tag groups: full width, with a 10 dp margin on the
            // left, top and right and none at the bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(REMARK_MARGIN_BY_DP, REMARK_MARGIN_BY_DP, REMARK_MARGIN_BY_DP, 0);
            if (hobbiesModel.getHobby() != null && hobbiesModel.getHobby().size() > 0) {
                ExpandableTagGroup group = buildTagGroup(context, hobbiesModel.getHobby());
                itemView.addContentView(group, layoutParams);
            }
            if (hobbiesModel.getHate() != null && hobbiesModel.getHate().size() > 0) {
                LinearLayout ll = new LinearLayout(context);
                // With attachToRoot true, inflate returns the wrapper ll, so digust is the wrapper
                // holding the title row, and that wrapper is what gets added.
                View digust = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_title, ll, true);
                TextView titleTV = (TextView) digust.findViewById(R.id.tv_title);
                // Reuses the detail title row as a "讨厌" sub-header and hides its right-hand
                // button.
                titleTV.setText("讨厌");
                digust.findViewById(R.id.iv_right_btn).setVisibility(View.GONE);
                itemView.addContentView(digust);
                ExpandableTagGroup digustGroup = buildTagGroup(context, hobbiesModel.getHate());
                itemView.addContentView(digustGroup, layoutParams);
            }
            if (!TextUtils.isEmpty(hobbiesModel.getRemark())) {
                View view = getRemarkView(context, hobbiesModel.getRemark());
                itemView.addContentView(view, REMARK_MARGIN_BY_DP);
            }
        } else {
            itemView.addDefaultContentView(context.getResources().getString(R.string.fragment_hobby_info_detail), listener);
        }
        return itemView;
    }

    /**
     * 饮食
     */
    public static ContactDetailItemView buildDetailDietInfoItemView(Context context, DietModel dietModel, View.OnClickListener listener){
        ContactDetailItemView itemView = ContactDetailItemView.build(context, R.drawable.contact_side_food, "饮食", listener);
        // Unlike the character and hobby cards, this card does not ask the model for isEmpty. The
        // flag records whether any of the four parts was added, and it stays false for a null
        // model.
        boolean isShowView = false;
        if (dietModel != null) {
            // Each non-empty list gets a blue sub-title followed by its tag group, in the fixed
            // order taste, cuisine, banned food.
            if (dietModel.getTastePreference() != null && dietModel.getTastePreference().size() > 0) {
                isShowView = true;
                itemView.addContentView(getLittleTitleView(context, "口味偏好"), REMARK_MARGIN_BY_DP);
                ExpandableTagGroup group = buildTagGroup(context, dietModel.getTastePreference());
                itemView.addContentView(group);
            }
            if (dietModel.getCuisine() != null && dietModel.getCuisine().size() > 0) {
                isShowView = true;
                itemView.addContentView(getLittleTitleView(context, "菜系"), REMARK_MARGIN_BY_DP);
                ExpandableTagGroup group = buildTagGroup(context, dietModel.getCuisine());
                itemView.addContentView(group);
            }
            if (dietModel.getBannedFood() != null && dietModel.getBannedFood().size() > 0) {
                isShowView = true;
                itemView.addContentView(getLittleTitleView(context, "忌口"), REMARK_MARGIN_BY_DP);
                ExpandableTagGroup group = buildTagGroup(context, dietModel.getBannedFood());
                itemView.addContentView(group);
            }
            // A remark alone is enough content, so a model with only a remark still shows a filled
            // card instead of the prompt.
            if (!TextUtils.isEmpty(dietModel.getRemark())) {
                isShowView = true;
                View remarkView = getRemarkView(context, dietModel.getRemark());
                itemView.addContentView(remarkView, REMARK_MARGIN_BY_DP);
            }
        }
        if (!isShowView) {
            itemView.addDefaultContentView(context.getResources().getString(R.string.fragment_diet_info_detail), listener);
        }
        return itemView;
    }

    /**
     * 烟酒
     */
    public static ContactDetailItemView buildDetailCigarettesWineItemView(Context context, CigarettesWineInfoModel cigarettesWineModel, View.OnClickListener listener){
        ContactDetailItemView itemView = ContactDetailItemView.build(context, R.drawable.contact_side_drink, "烟", listener);

        // Same flag pattern as the diet card: it becomes true once any smoking, drinking or remark
        // content is added.
        boolean isShowView = false;

        if (cigarettesWineModel != null) {
            String smooke = cigarettesWineModel.getIsSmoke();
            // The smoking frequency string is shown as a tag group with one tag.
            if (!TextUtils.isEmpty(smooke)) {
                isShowView = true;
                itemView.addContentView(getLittleTitleView(context, "频率"), REMARK_MARGIN_BY_DP);
                List<String> data = new ArrayList<>(2);
                data.add(smooke);
                ExpandableTagGroup group = buildTagGroup(context, data);
                itemView.addContentView(group);
            }

            // The condition reduces to: frequency is empty or is not "从不". For example, frequency
            // "从不" with brands ["A"] shows only the frequency tag, while an empty frequency with
            // brands ["A"] shows only the brands.
            if ((TextUtils.isEmpty(smooke) || (!TextUtils.isEmpty(smooke) && !"从不".equals(smooke)) )&&
                    cigarettesWineModel.getCigarettesBrands() != null && cigarettesWineModel.getCigarettesBrands().size() > 0) {
                isShowView = true;
                itemView.addContentView(getLittleTitleView(context, "喜好品牌"), REMARK_MARGIN_BY_DP);
                ExpandableTagGroup group = buildTagGroup(context, cigarettesWineModel.getCigarettesBrands());
                itemView.addContentView(group);
            }

            String wine = cigarettesWineModel.getIsDrink();
            List<WineTagModel> wineInfo = cigarettesWineModel.getWineInfo();
            // The "酒" header is built like the hobby dislike header and appears when a frequency
            // or any wine info exists. One of the two blocks below always follows it: a set
            // frequency is always shown, and an empty one lets the non-empty wine info through.
            if (!TextUtils.isEmpty(wine) || (wineInfo != null  && wineInfo.size() > 0)) {
                isShowView = true;
                LinearLayout ll = new LinearLayout(context);
                View wineTitle = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_title, ll, true);
                TextView wineTitleTV = (TextView) wineTitle.findViewById(R.id.tv_title);
                wineTitleTV.setText("酒");
                wineTitle.findViewById(R.id.iv_right_btn).setVisibility(View.GONE);
                itemView.addContentView(wineTitle);
                if (!TextUtils.isEmpty(wine)) {
                    itemView.addContentView(getLittleTitleView(context, "频率"), REMARK_MARGIN_BY_DP);
                    List<String> data = new ArrayList<>(2);
                    data.add(wine);
                    ExpandableTagGroup group = buildTagGroup(context, data);
                    itemView.addContentView(group);
                }

                // Same "从不" rule as for cigarette brands, applied to the drink frequency.
                if ((TextUtils.isEmpty(wine) || (!TextUtils.isEmpty(wine) && !"从不".equals(wine)) ) && wineInfo != null
                        && wineInfo.size() > 0) {
                    itemView.addContentView(getLittleTitleView(context, "喜好品牌"), REMARK_MARGIN_BY_DP);
                    List<String> data = new ArrayList<>();
                    // Flattens the tags of every WineTagModel into one group in list order,
                    // keeping duplicates; for example [a, b] and [c] give a, b, c.
                    for (WineTagModel wineTagModel : wineInfo) {
                        data.addAll(wineTagModel.getTags());
                    }
                    ExpandableTagGroup group = buildTagGroup(context, data);
                    itemView.addContentView(group);
                }
            }
            // As in the diet card, a remark alone marks the card as filled.
            if (!TextUtils.isEmpty(cigarettesWineModel.getRemark())) {
                isShowView = true;
                View remarkView = getRemarkView(context, cigarettesWineModel.getRemark());
                itemView.addContentView(remarkView, REMARK_MARGIN_BY_DP);
            }
        }
        if (!isShowView) {
            itemView.addDefaultContentView(context.getResources().getString(R.string.fragment_cigarettes_info_detail), listener);
        }
        return itemView;
    }

    @NonNull
    private static ExpandableTagGroup buildTagGroup(Context context, List<String> tags) {
        ExpandableTagGroup group = new ExpandableTagGroup(context);
        StyledTagGroupAdapter<String> adapter = new StyledTagGroupAdapter<>(group);
        group.setHideCustom(true);
        adapter.setNormalBg(R.drawable.contact_detail_item_tag);
        adapter.setNormalTextColor(R.color.text_color_black);
        adapter.setCheckedTextColor(R.color.text_color_black);
        adapter.setCheckedBg(R.drawable.contact_detail_item_tag);
        adapter.bindTags(tags, null);
        return group;
    }

    /**
     * 家属
     */
    public static ContactDetailItemView buildDetailFamilyInfoItemView(Context context, FamilyInfoModel familyModel, View.OnClickListener listener){
        ContactDetailItemView itemView = ContactDetailItemView.build(context, R.drawable.contact_side_family, "家属信息", listener);
        // The card is filled only when the model exists and isEmpty() is false; otherwise it shows
        // the family prompt.
        if (familyModel != null && !familyModel.isEmpty()) {
            // Used for the remarks of the spouse, parents and children: full width, 10 dp on the
            // left, right and bottom, no top margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(REMARK_MARGIN_BY_DP, 0, REMARK_MARGIN_BY_DP, REMARK_MARGIN_BY_DP);
            // The spouse block, including its remark, is shown only when the marital status
            // exactly equals the R.string.married text; any other status skips it.
            String status = context.getResources().getString(R.string.married);
            if (status.equals(familyModel.getMaritalStatus())) {
                // Each family member uses the item_contact_detail_family row, inflated without a
                // parent.
                View marriageView = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_family, null);
                TextView nameTextView = (TextView) marriageView.findViewById(R.id.tv_title);
                // The title reads "配偶" alone, or "配偶-" followed by the spouse name when one is
                // set.
                nameTextView.setText("配偶");
                if (!TextUtils.isEmpty(familyModel.getSpouseName())) {
                    nameTextView.append("-");
                    nameTextView.append(familyModel.getSpouseName());
                }

                // A spouse birthday with month 0 counts as unset and hides the whole birthday row;
                // parent and child birthdays below are only checked for null.
                if (familyModel.getSpouseBirth() != null && familyModel.getSpouseBirth().getMonth() != 0) {
                    //生日
                    TextView birthdayTextView = (TextView) marriageView.findViewById(R.id.tv_birth_time);
                    birthdayTextView.setText(CalendarUtil.BirthdayUtils.getDataStrByBirthForContactDetail(
                            familyModel.getSpouseBirth()
                    ));

                    //生日提醒开关
                    ImageView ivNeedRemind = (ImageView) marriageView.findViewById(R.id.iv_birth_remind);

                    // The reminder icon shows only when the birthday row is shown and the remind
                    // flag is on.
                    if (familyModel.isNeedRemind()) {
                        ivNeedRemind.setVisibility(View.VISIBLE);
                    } else {
                        ivNeedRemind.setVisibility(View.GONE);
                    }
                } else {
                    marriageView.findViewById(R.id.rl_birthday).setVisibility(View.GONE);
                }
                //隐藏学校
                marriageView.findViewById(R.id.ll_school).setVisibility(View.GONE);
                itemView.addContentView(marriageView);
                if (!TextUtils.isEmpty(familyModel.getRemark())) {
                    View remarkView = getRemarkView(context, familyModel.getRemark());
                    itemView.addContentView(remarkView, layoutParams);
                }
            }

            // The divider height is dp2px(1) truncated plus one pixel, so it is at least 1 px: a
            // value of 0.75 casts to 0 and gives 1 px, and 2.0 gives 3 px. The same params object
            // is set on every divider.
            LinearLayout.LayoutParams layoutParamsDivider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) DisplayUtils.dp2px(context, 1) + 1);
            layoutParamsDivider.setMargins(REMARK_MARGIN_BY_DP, 0, REMARK_MARGIN_BY_DP, 0);
            //父母信息
            if (familyModel.getParent() != null && familyModel.getParent().size() > 0) {
                // Each parent gets a divider above its row, including the first parent, even when
                // no spouse block was added.
                for (ParentInfoModel parent : familyModel.getParent()) {
                    View view = new View(context);
                    view.setBackgroundResource(R.color.divider_gray);
                    view.setLayoutParams(layoutParamsDivider);
                    itemView.addContentView(view);

                    View parentView = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_family, null);
                    TextView nameTextView = (TextView) parentView.findViewById(R.id.tv_title);
                    //隐藏学校
                    parentView.findViewById(R.id.ll_school).setVisibility(View.GONE);

                    // The title starts with the relationship string stored through
                    // ParentInfoView's tag group, followed by "-" and the name when a name is set.
                    nameTextView.setText(parent.getParent());
                    if (!TextUtils.isEmpty(parent.getName())) {
                        nameTextView.append("-");
                        nameTextView.append(parent.getName());
                    }

                    if (parent.getBirthday() != null) {
                        //生日
                        TextView birthdayTextView = (TextView) parentView.findViewById(R.id.tv_birth_time);
                        birthdayTextView.setText(CalendarUtil.BirthdayUtils.getDataStrByBirthForContactDetail(
                                parent.getBirthday()
                        ));

                        //生日提醒开关
                        ImageView ivNeedRemind = (ImageView) parentView.findViewById(R.id.iv_birth_remind);

                        if (parent.isNeedRemind()) {
                            ivNeedRemind.setVisibility(View.VISIBLE);
                        } else {
                            ivNeedRemind.setVisibility(View.GONE);
                        }
                    } else {
                        parentView.findViewById(R.id.rl_birthday).setVisibility(View.GONE);
                    }

                    itemView.addContentView(parentView);
                    if (!TextUtils.isEmpty(parent.getRemark())) {
                        View remarkView = getRemarkView(context, parent.getRemark());
                        itemView.addContentView(remarkView, layoutParams);
                    }
                }
            }

            //子女信息
            if (familyModel.getChildren() != null && familyModel.getChildren().size() > 0) {
                // Children follow the same divider, title, birthday and remark steps as parents,
                // with the child relationship string as title and an optional school row.
                for (ChildrenInfoModel child : familyModel.getChildren()) {
                    View view = new View(context);
                    view.setBackgroundResource(R.color.divider_gray);
                    view.setLayoutParams(layoutParamsDivider);
                    itemView.addContentView(view);

                    View childView = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_family, null);

                    TextView nameTextView = (TextView) childView.findViewById(R.id.tv_title);
                    nameTextView.setText(child.getChildren());
                    if (!TextUtils.isEmpty(child.getName())) {
                        nameTextView.append("-");
                        nameTextView.append(child.getName());
                    }

                    if (child.getBirthday() != null) {
                        // 生日
                        TextView birthdayTextView = (TextView) childView.findViewById(R.id.tv_birth_time);
                        birthdayTextView.setText(CalendarUtil.BirthdayUtils.getDataStrByBirthForContactDetail(
                                child.getBirthday()
                        ));

                        //生日提醒开关
                        ImageView ivNeedRemind = (ImageView) childView.findViewById(R.id.iv_birth_remind);

                        if (child.isNeedRemind()) {
                            ivNeedRemind.setVisibility(View.VISIBLE);
                        } else {
                            ivNeedRemind.setVisibility(View.GONE);
                        }
                    } else {
                        childView.findViewById(R.id.rl_birthday).setVisibility(View.GONE);
                    }
                    LinearLayout schoolView = (LinearLayout) childView.findViewById(R.id.ll_school);
                    // Sets the school row's visibility both ways, so a filled school is shown and
                    // an empty one hidden whatever the layout's default is.
                    if (!TextUtils.isEmpty(child.getSchool())) {
                        schoolView.setVisibility(View.VISIBLE);
                        TextView schoolText = (TextView) childView.findViewById(R.id.tv_school);
                        schoolText.setText(child.getSchool());
                    } else {
                        schoolView.setVisibility(View.GONE);
                    }

                    itemView.addContentView(childView);
                    if (!TextUtils.isEmpty(child.getRemark())) {
                        View remarkView = getRemarkView(context, child.getRemark());
                        itemView.addContentView(remarkView, layoutParams);
                    }
                }
            }
        } else {
            itemView.addDefaultContentView(context.getResources().getString(R.string.fragment_family_info_detail), listener);
        }
        return itemView;
    }

    /**
     * Builds a 14 sp gray TextView that reads "备注：" followed by the remark, for example "备注：abc".
     * The span over indices 0 to 3 colours exactly the three prefix characters blue, and
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of that colour.
     */
    public static View getRemarkView(Context context, String remark) {
        TextView tvRemarkMsg = new TextView(context);
        tvRemarkMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRemarkMsg.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("备注：");
        spannableStringBuilder.append(remark);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(R.color.title_text_blue_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

        );

        tvRemarkMsg.setText(spannableStringBuilder);
        return tvRemarkMsg;
    }


    /**
     * Sub-title placed before a tag list: 14 sp like the remark text, in the same blue as the
     * remark prefix.
     */
    public static View getLittleTitleView(Context context, String title) {
        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_blue_color));
        tvTitle.setText(title);
        return tvTitle;
    }

}
