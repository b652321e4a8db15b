/*
 * Tests profile models for emptiness. isEmpty picks a checker by runtime type. Each checker calls
 * a model empty only when every field it inspects is null or empty, using TextUtils.isEmpty for
 * text and isEmptyList or isEmpty for collections.
 */
package com.nd.rmpersonal.dao.util;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.HobbiesModel;

import java.util.List;

public class ModelEmptyChecks {

    public static boolean isEmpty(BaseModel baseModel) {
        if (baseModel == null) {
            return true;
        }

        if (baseModel instanceof FamilyInfoModel) {
            return isFamilyModelEmpty((FamilyInfoModel) baseModel);
        } else if (baseModel instanceof HobbiesModel) {
            return isHobbiesModelEmpty((HobbiesModel) baseModel);
        } else if (baseModel instanceof DietModel) {
            return isDietModelEmpty((DietModel) baseModel);
        } else if (baseModel instanceof CigarettesWineInfoModel) {
            return isCigarettesWineInfoModelEmpty((CigarettesWineInfoModel) baseModel);
        } else if (baseModel instanceof GiftModel) {
            return isSingleGiftModelEmpty((GiftModel) baseModel);
        }

        // Any other BaseModel type counts as not empty; isBirthdayInfoModelEmpty is not called
        // from isEmpty.
        return false;
    }

    public static boolean isBirthdayInfoModelEmpty(BirthdayInfoModel birthdayInfoModel) {
        if (birthdayInfoModel == null) {
            return true;
        }

        // Only the birthday is checked; the model's other fields do not matter.
        if (birthdayInfoModel.getBirthday() == null) {
            return true;
        }

        return false;
    }

    public static boolean isFamilyModelEmpty(FamilyInfoModel familyInfoModel) {
        if (familyInfoModel == null) {
            return true;
        }

        // TextUtils.isEmpty is true only for null or zero length, so a remark of a single space
        // makes the model non-empty.
        return TextUtils.isEmpty(familyInfoModel.getMaritalStatus()) &&
                TextUtils.isEmpty(familyInfoModel.getRemark()) &&
                isEmptyList(familyInfoModel.getSpouseOccupation()) &&
                isEmptyList(familyInfoModel.getChildren()) &&
                isEmptyList(familyInfoModel.getParent());
    }

    public static boolean isGiftModelEmpty(List giftModels) {
        // Looks only at the list size, not its contents: a list holding one all-empty GiftModel
        // counts as not empty.
        if (giftModels == null || giftModels.size() <= 0) {
            return true;
        }

        return false;
    }

    public static boolean isHobbiesModelEmpty(HobbiesModel hobbiesModel) {
        if (hobbiesModel == null) {
            return true;
        }

        // A hobby collection with any items makes the model non-empty even when the remark is
        // empty.
        return (hobbiesModel.getHobby() == null || hobbiesModel.getHobby().isEmpty()) && TextUtils.isEmpty(hobbiesModel.getRemark());
    }

    public static boolean isDietModelEmpty(DietModel dietModel) {
        if (dietModel == null) {
            return true;
        }

        // All three must be empty; any one filled field is enough to make the result false.
        return isEmptyList(dietModel.getTastePreference()) &&
                isEmptyList(dietModel.getCuisine()) &&
                TextUtils.isEmpty(dietModel.getRemark());
    }

    public static boolean isCigarettesWineInfoModelEmpty(CigarettesWineInfoModel wineInfoModel) {
        if (wineInfoModel == null) {
            return true;
        }

        // The getIsSmoke and getIsDrink values are checked only for emptiness, not for their
        // content.
        return TextUtils.isEmpty(wineInfoModel.getIsSmoke()) &&
                isEmptyList(wineInfoModel.getCigarettesBrands()) &&
                TextUtils.isEmpty(wineInfoModel.getIsDrink()) &&
                isEmptyList(wineInfoModel.getWineInfo()) &&
                TextUtils.isEmpty(wineInfoModel.getRemark());
    }

    public static boolean isSingleGiftModelEmpty(GiftModel singleGift) {
        if (singleGift == null) {
            return true;
        }

        // isEmpty routes a single GiftModel here; isGiftModelEmpty is the list form.
        return TextUtils.isEmpty(singleGift.getName()) &&
                TextUtils.isEmpty(singleGift.getType()) &&
                (singleGift.getImages() == null || singleGift.getImages().isEmpty()) &&
                TextUtils.isEmpty(singleGift.getRemark()) &&
                TextUtils.isEmpty(singleGift.getPrice());
    }

    public static boolean isEmptyList(List list) {
        // Null and an empty list are both treated as empty.
        if (list == null || list.isEmpty()) {
            return true;
        }

        return false;
    }
}
