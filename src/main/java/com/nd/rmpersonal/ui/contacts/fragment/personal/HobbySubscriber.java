/*
 * Rx subscriber that binds a contact's hobby data to the hobby fragment once loading completes.
 * Emitted tag lists are ignored and errors are only printed. On completion it fills the hobby
 * names, hate names and remark from contactModels.hobbiesInfo, or creates an empty HobbiesModel
 * when there is none. It then records a string snapshot of the model and binds the tag groups.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Subscriber;

/**
 * 爱好信息加载完成后绑定数据
 */
class HobbySubscriber extends Subscriber<List<TagModel>> {
    private final HobbyInfoFragment fragment;

    HobbySubscriber(HobbyInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        // When contactModels is null nothing is bound, not even the snapshot or the tag groups.
        if(null != fragment.contactModels) {
            if (null == fragment.contactModels.hobbiesInfo) {
                fragment.contactModels.hobbiesInfo = new HobbiesModel();
            } else {
                //绑定爱好
                List<String> hobbyList = fragment.contactModels.hobbiesInfo.getHobby();
                // Names are replaced only for a non-empty list; a null or empty list leaves
                // hobbyNames as it was.
                if (null != hobbyList && hobbyList.size() > 0) {
                    fragment.hobbyNames.clear();
                    fragment.hobbyNames.addAll(hobbyList);
                    fragment.refreshHobbyTags();
                }

                //绑定讨厌
                List<String> hateList = fragment.contactModels.hobbiesInfo.getHate();
                if (null != hateList && hateList.size() > 0) {
                    fragment.hateNames.clear();
                    fragment.hateNames.addAll(hateList);
                    fragment.refreshHateTags();
                }

                // A null or empty remark leaves the edit text unchanged.
                String remark = fragment.contactModels.hobbiesInfo.getRemark();
                if (!TextUtils.isEmpty(remark)) {
                    fragment.remarkEditText.setText(remark);
                }
            }
            fragment.hobbiesModel = fragment.contactModels.hobbiesInfo;
            // The snapshot is taken after the model is settled, so it holds the loaded values, or
            // the new empty model's text.
            fragment.savedSnapshot = fragment.hobbiesModel.toString();

            fragment.bindTagGroups();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Tag lists passed here are not used; all binding comes from contactModels in onCompleted.
     */
    @Override
    public void onNext(List<TagModel> tagModels) {

    }
}
