/*
 * Static contact helpers built on the lazily cached DAOs inherited from ContactServiceCache. The
 * Observable factories hand the database work to OnSubscribe classes that run only when
 * subscribed. Recent contacts are found by paging through the latest events and collecting each
 * event's contact persons until a maximum is reached, and mergeContacts maps those contacts onto
 * an existing status-item list. createContact builds, uploads images for and saves a new contact
 * synchronously.
 */
package com.nd.rmpersonal.ui.event.alarm;

import android.text.TextUtils;

import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.CollectionUtils;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ContactOperations extends ContactServiceCache {

    /**
     * Deferred: on subscribe it collects recent contacts, starting from pages of 20 events, until
     * maxCount is reached or events run out, then returns the items of list that belong to those
     * contacts.
     */
    public static Observable<List<StatusItemModel<BasicInfoModel>>> getRecentContactCombine(
            List<StatusItemModel<BasicInfoModel>> list, int maxCount) {
        return Observable.create(new RecentContactsObservable(maxCount, list));
    }

    /**
     * The same scan with no filter, so every event contact not already in existContacts is taken.
     */
    public static List<BasicInfoModel> getRecentContacts(Map<String, BasicInfoModel> existContacts,
                                                         List<BasicInfoModel> contacts, int offset, int pageSize, int maxCount) {
        return getRecentContactsWithFilter(existContacts, contacts, offset, pageSize, maxCount,
                null);
    }

    public static List<BasicInfoModel> getRecentContactsWithFilter(
            Map<String, BasicInfoModel> existContacts, List<BasicInfoModel> contacts,
            int offset, int pageSize, int maxCount, Func1<BasicInfoModel, Boolean> filter) {
        // A null map or null list gives null. Otherwise both are filled in place, and the same
        // list object is returned.
        if (existContacts == null || contacts == null) {
            return null;
        }
        // Recursive paging: each call reads pageSize events at offset, and while the list is still
        // short it recurses with offset + pageSize. For example, with pageSize 20 and maxCount 10,
        // pages at 0, 20 and 40 are read until 10 contacts are held or a page comes back null or
        // empty, which ends the recursion.
        List<EventModel> events = getEventService().queryLatestEventModel(offset, pageSize);
        if (events != null && !events.isEmpty()) {
            CollectionUtils.iteratorOperator(events, new EventContactFilterFunc(
                    existContacts, filter, contacts, maxCount));
            if (contacts.size() < maxCount) {
                return getRecentContactsWithFilter(existContacts, contacts, offset + pageSize, pageSize,
                        maxCount, filter);
            }
        }
        return contacts;
    }

    /**
     * Keeps only the status items for contacts in newList, in newList's order. For example,
     * statusList A,B,C with newList C,X,A gives C,A; if statusList repeats an id, the first item
     * wins.
     */
    static List<StatusItemModel<BasicInfoModel>> mergeContacts(List<BasicInfoModel> newList,
                                                               List<StatusItemModel<BasicInfoModel>> statusList) {
        final HashMap<String, StatusItemModel<BasicInfoModel>> hashMap = new HashMap<>();
        List<StatusItemModel<BasicInfoModel>> rst = new ArrayList<>();
        CollectionUtils.iteratorOperator(statusList, new ContactStatusMapFunc(hashMap));
        CollectionUtils.iteratorOperator(newList, new ContactMatchFunc(hashMap, rst));
        return rst;
    }

    /**
     * AllContactsObservable rewrites the contacts list when subscribed; pass null for no
     * preselection.
     */
    public static Observable<List<StatusItemModel<BasicInfoModel>>> getAllContacts(
            List<BasicInfoModel> contacts) {
        return Observable.create(new AllContactsObservable(contacts));
    }

    public static Observable<List<StatusItemModel<BasicInfoModel>>> getAllContactsWithSelect(
            List<String> contacts) {
        return Observable.create(new SelectedContactsObservable(contacts));
    }

    public static Observable<List<StatusItemModel<BasicInfoModel>>> getContactWithRecent(
            int recentCount) {
        // Starts from all contacts with none preselected, then maps the list through
        // RecentContactsMerger.
        return getAllContacts(null).map(new RecentContactsMerger(recentCount));
    }

    public static Observable<List<StatusItemModel<BasicInfoModel>>> filterContacts(
            String key, List<StatusItemModel<BasicInfoModel>> contacts) {
        return Observable.create(new FilteredContactsSubscribe(contacts, key));
    }

    /**
     * Runs on the calling thread: it creates the contact, starts the image uploads, saves it and
     * returns the same model.
     */
    public static BasicInfoModel createContact(String name, String phone, List<String> imagePaths) {
        BasicInfoModel basicInfoModel = new BasicInfoModel();
        basicInfoModel.setName(name);
        // A phone is stored only when non-empty, as a single entry under the default tag.
        if (!TextUtils.isEmpty(phone)) {
            CommunicationInfoModel phoneInfo = new CommunicationInfoModel();
            phoneInfo.setTag(CommunicationInfoModel.getDefaultTag());
            phoneInfo.setValue(phone);
            List<CommunicationInfoModel> infoModels = new ArrayList<>();
            infoModels.add(phoneInfo);
            basicInfoModel.setPhone(infoModels);
        }

        List<String> tempList = ImageUtils.transImagePath(imagePaths);
        basicInfoModel.setBusinessCard(tempList);

        if (tempList != null) {  //如果图片文件uri不为空，将文件上传
            for (String uri : tempList) {
                // Only the upload receives the addPath form; the business-card list on the model
                // keeps the values from transImagePath.
                uri = ImageUtils.addPath(uri);
                UploadServiceManager.getInstance(AppContextUtils.getContext()).uploadImage(uri);
            }
        }
        basicInfoModel.setDataState(1);
        // The uploads are started before the save call.
        getContactService().saveBasicInfoModel(basicInfoModel);
        return basicInfoModel;
    }
}
