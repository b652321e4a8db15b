/*
 * Provides static checks that decide whether each section of a contact profile is filled in: basic
 * info, birthday, character, diet, and cigarettes and wine. Each method returns false for a null
 * model or for any required field that is null or empty, and true otherwise. None of them changes
 * the model.
 */
package com.nd.rmpersonal.ui.event;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;

public class ProfileValidator {

    /**
     * 检查基本信息是否有效
     * 
     * @param model
     * @return true，有效 false，无效
     */
    public static boolean checkBasicInfo(BasicInfoModel model) {
        // The || chain short-circuits, so each getter is dereferenced only after the null test
        // before it. Gender must be exactly 0 or 1, and the phone and duty lists need at least one
        // entry. The life address needs a non-empty trace and a location model, while the origin
        // needs only a non-empty trace.
        if (model == null || model.getName() == null || model.getName().length() == 0 || model.getPhone() == null
                || model.getPhone().size() == 0 || !(model.getGender() == 0 || model.getGender() == 1)
                || model.getOrigin() == null || model.getOrigin().getTrace() == null || model.getOrigin().getTrace().length() == 0
                || model.getLifeAddress() == null
                || model.getLifeAddress().getTrace() == null || model.getLifeAddress().getTrace().length() == 0
                || model.getLifeAddress().getLocationModel() == null
                || model.getParty() == null || model.getParty().length() == 0 || model.getNation() == null || model.getNation().length() == 0
                || model.getEducation() == null || model.getEducation().length() == 0 || model.getCompany() == null
                || model.getCompany().length() == 0 || model.getDuty() == null || model.getDuty().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 检查生日信息是否有效
     * 
     * @param model
     * @return true，有效 false，无效
     */
    public static boolean checkBirthdayInfo(BirthdayInfoModel model) {
        // A month or day of 0 counts as unset, so month 3 with day 0 fails; the year is not
        // checked.
        if (model == null || model.getBirthday() == null || model.getBirthday().getMonth() == 0
                || model.getBirthday().getDay() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 检查性格信息是否有效
     * 
     * @param model
     * @return true，有效 false，无效
     */
    public static boolean checkCharacterInfo(CharacterModel model) {
        // At least one character entry is required.
        if (model == null || model.getCharacter() == null || model.getCharacter().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 检查饮食信息是否有效
     * 
     * @param model
     * @return true，有效 false，无效
     */
    public static boolean checkDietInfo(DietModel model) {
        // All three lists must be non-empty, so taste preferences and cuisines with an empty
        // banned-food list still fail.
        if (model == null || model.getTastePreference() == null || model.getTastePreference().size() == 0
                || model.getCuisine() == null || model.getCuisine().size() == 0 || model.getBannedFood() == null
                || model.getBannedFood().size() == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * 检查烟酒信息是否有效
     * 
     * @param model
     * @return true，有效 false，无效
     */
    public static boolean checkCigarettesWine(CigarettesWineInfoModel model) {
        // Brands are required only when the smoking answer differs from "从不", and wine types only
        // when the drinking answer does. For example, isSmoke "从不" with no brands passes the
        // smoking part, while any other non-empty answer with an empty brand list fails.
        if (model == null || model.getIsSmoke() == null || model.getIsSmoke().length() == 0
                || (!model.getIsSmoke().equals("从不") && (model.getCigarettesBrands() == null || model.getCigarettesBrands().size() == 0))
                || model.getIsDrink() == null || model.getIsDrink().length() == 0
                || (!model.getIsDrink().equals("从不") && (model.getWineTypes() == null || model.getWineTypes().size() == 0))) {
            return false;
        }
        return true;
    }

}
