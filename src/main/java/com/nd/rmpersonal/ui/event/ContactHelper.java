/*
 * Links app-side contact models with device contacts read from ContactsContract and decides, per
 * device contact, how it should change the app-side list. A private SharedPreferences file named
 * "mcid" maps each app contact id (key PREFIX plus id) to the device contact id stored as its
 * mcid. prepareContact turns app models into a ContactList with lookup maps by mcid, id, name and
 * per-id phone numbers. mergeContact then tests one device contact, such as those built by
 * getPhoneContactsWithRecent, against those maps and returns a ContactMergeInfo naming add,
 * modify, set-mcid or no change. Static helpers filter and sort lists for display.
 */
package com.nd.rmpersonal.ui.event;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.alarm.ProgressListener;
import com.nd.rmpersonal.ui.event.entities.Contact;
import com.nd.rmpersonal.ui.event.entities.ContactList;
import com.nd.rmpersonal.ui.event.entities.ContactMergeInfo;
import com.nd.rmpersonal.ui.remind.entities.BirthdayInfoEntity;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public enum ContactHelper {
    INSTANCE;
    /**
     * Keys in the "mcid" preferences are this prefix plus an app contact id; a missing key reads
     * back as 0, which the rest of the class treats as no linked device contact.
     */
    private static final String PREFIX = "mcid_";

    public long getMCidByACid(String ACid) {
        SharedPreferences sharedPreferences = AppContextUtils.getContext().getSharedPreferences("mcid", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(PREFIX + ACid, 0);
    }

    public void saveMCid(Contact contact) {
        // Stores the contact's current mcid under its id; commit writes synchronously, so
        // getMCidByACid can read the value as soon as this returns.
        AppContextUtils.getContext().getSharedPreferences("mcid", Context.MODE_PRIVATE).edit().putLong(PREFIX + contact.getId(), contact.getMcId()).commit();
    }

    public void setMCid(String ACid, long mcid) {
        AppContextUtils.getContext().getSharedPreferences("mcid", Context.MODE_PRIVATE).edit().putLong(PREFIX + ACid, mcid).commit();
    }

    public void clearMCid() {
        // Removes every stored link at once; afterwards getMCidByACid returns 0 for all ids.
        AppContextUtils.getContext().getSharedPreferences("mcid", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Builds the lookup tables mergeContact relies on, one pass per model; every id gets both a
     * phoneMap entry and a nameMap entry, which is why mergeContact can read phoneMap for any id
     * it finds in nameMap.
     */
    public ContactList prepareContact(List<BasicInfoModel> acContacts, ProgressListener listener) {
        ContactList contactList = new ContactList();
        int size = acContacts.size();
        for (int i = 0; i < size; i++) {
            if (listener != null) {
                // Progress runs from 0 up but never reaches 100: with 4 models it reports 0, 25,
                // 50, 75. An empty list skips the loop, so size is never a zero divisor.
                listener.publishProgress(100 * i / size);
            }
            // mapping AC contacts into MC contacts
            BasicInfoModel basicInfoModel = acContacts.get(i);
            Contact contact = new Contact(basicInfoModel);
            String id = contact.getId();
            String name = contact.getName();
            // Unlinked contacts get mcid 0, so at the mcidMap put below they all share key 0 and
            // only the last one stays reachable under it.
            contact.setMcId(INSTANCE.getMCidByACid(contact.getId()));
            // add phones to hashmap and filter mail connection info just need phone number
            List<CommunicationInfoModel> communicationInfos = basicInfoModel.getPhone();
            contact.setPhone(communicationInfos);
            // phoneMap holds, per id, the set of kept phone numbers (values are always true, only
            // the keys matter); a repeated id adds its numbers to the existing set.
            Map<String, Boolean> phones = contactList.phoneMap.get(id);
            if (phones == null) {
                phones = new HashMap<String, Boolean>();
                contactList.phoneMap.put(id, phones);
            }
            if (communicationInfos != null && !communicationInfos.isEmpty()) {
                Iterator<CommunicationInfoModel> iterator = communicationInfos.iterator();
                while (iterator.hasNext()) {
                    CommunicationInfoModel communicationInfo = iterator.next();
                    //only mc type 0 (phone) is kept
                    if (communicationInfo.getMcType() != 0) {
                        // Non-phone entries are removed from the very list object getPhone
                        // returned, through its iterator; a plain remove inside this loop would
                        // throw ConcurrentModificationException.
                        iterator.remove();
                        continue;
                    }
                    phones.put(communicationInfo.getValue(), true);
                }
            }
            contactList.mcidMap.put(contact.getMcId(), contact);
            contactList.contactLongSparseArray.put(contact.getId(), contact);
            contactList.add(contact);
            // add to map nameMap
            List<String> idlist = contactList.nameMap.get(name);
            // nameMap groups ids by exact name, so mergeContact can compare a device contact only
            // against app contacts with the identical name string.
            if (idlist == null) {
                idlist = new ArrayList<String>();
                contactList.nameMap.put(name, idlist);
            }
            idlist.add(id);
        }
        return contactList;
    }

    /**
     * if need merge vType merge type - 0 :merged info 1:merge info to AC 2:merge
     * info to MC add 3:no need to merge
     */
    public ContactMergeInfo mergeContact(Contact contact, ContactList contactList) {
        // A device contact already linked by mcid goes to modifyMerge; otherwise it is compared by
        // phone numbers against app contacts of the same name.
        long mcId = contact.getMcId();
        Contact acContact = contactList.mcidMap.get(mcId);
        ContactMergeInfo contactMergeInfo;
        if (acContact != null) {
            // modify AC information, merge the mcContact information into app
            contactMergeInfo = modifyMerge(contact, acContact, contactList.phoneMap.get(acContact.getId()));
        } else {//AC doesn't have mcid,but maybe has same phone no need merge
            // TYPE_NOCHANGE is the default result, returned as is for a blank name, no numbers, or
            // when every same-named candidate was skipped as the contact itself.
            contactMergeInfo = new ContactMergeInfo();
            contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_NOCHANGE);
            String name = contact.getName();
            if (name == null || TextUtils.isEmpty(name.trim())) {
                Logger.i("姓名为空---");
                return contactMergeInfo;
            }
            Logger.i(name + "," + contact.getId() + "------------------------start");
            List<CommunicationInfoModel> commnicationInfos = contact.getCommnicationInfos();
            if (commnicationInfos == null || commnicationInfos.isEmpty()) {
                Logger.i("没有号码---");
                return contactMergeInfo;
            }
            int mcPhoneCount = commnicationInfos.size();
            Logger.i("-mcPhoneCount:" + mcPhoneCount);
            List<String> nameIdlist = contactList.nameMap.get(name);
            List<Contact> saveContactList = new ArrayList<Contact>();
            List<Contact> partSameContactList = new ArrayList<Contact>();
            List<Contact> diffContactList = new ArrayList<Contact>();
            if (nameIdlist == null || nameIdlist.isEmpty()) {
                Logger.i("名字不重复,直接添加");
                contactMergeInfo.setInfo("名字不重复,直接添加");
                // No app contact has this name at all, so the device contact is added unchanged.
                contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_ADD);
                contactMergeInfo.setMergeContact(contact);
                Logger.i(name + "------------------------end");
                return contactMergeInfo;
            }

            Contact mergeContact = null;
            //匹配的电话数量
            int maxSamePhoneCount = -1;
            // flag collects one bit per kind of candidate: 1 = shares every incoming number, 2 =
            // shares some, 4 = shares none. Several bits can be set; after the loop bit 1 wins
            // over 2, and 2 over 4. maxSamePhoneCount starts at -1 so the first partial candidate
            // always becomes mergeContact.
            int flag = 0;
            for (int index_id = 0; index_id < nameIdlist.size(); index_id++) {
                boolean needSaveInfo = false;
                boolean totalSame = true;
                String id_index = nameIdlist.get(index_id);
                Logger.i("-" + index_id + "-id_index:" + id_index);
                //跳过自己
                if (id_index.equals(contact.getId())) {
                    Logger.i("自己比自己,跳过");
                    continue;
                }
                //比较号码
                Logger.i(contactList.contactLongSparseArray.get(id_index).toString());
                // Never null here, since prepareContact gives every id in nameMap a phoneMap
                // entry.
                Map<String, Boolean> phoneMap = contactList.phoneMap.get(id_index);

                int mPhoneCount = 0;
                // Counts incoming numbers found in the candidate's set. Incoming {A,B} against
                // candidate {A,C} gives 1 shared and totalSame false (partial, bit 2); against
                // {A,B,C} it gives 2 shared and totalSame true, so extra candidate numbers still
                // count as a full match.
                for (int index_Phone = 0; index_Phone < mcPhoneCount; index_Phone++) {
                    CommunicationInfoModel mpCommInfoModel = commnicationInfos.get(index_Phone);
                    String mpPhone = mpCommInfoModel.getValue();
                    if (phoneMap.get(mpPhone) != null) {
                        needSaveInfo = true;
                        mPhoneCount++;
                    } else {
                        totalSame = false;
                    }
                }
                if (!needSaveInfo || !totalSame) {
                    if (needSaveInfo) {
                        //许多相同的名字,有相同的电话
                        flag = flag | 2;
                        // Strict > keeps the earliest candidate among those tied on shared
                        // numbers.
                        if (mPhoneCount > maxSamePhoneCount) {
                            maxSamePhoneCount = mPhoneCount;
                            mergeContact = contactList.contactLongSparseArray.get(id_index);
                        }
                        partSameContactList.add(contactList.contactLongSparseArray.get(id_index));
                        //此处可以merge 全部信息
                        Logger.e("name:" + name + " MC与AC部分一致,可能可以从MC导入AC---");
                        Logger.e(contact.toString());
                        Contact contactAC = contactList.contactLongSparseArray.get(id_index);
                        Logger.e(contactAC.toString());
                    } else {
                        //号码不重复,不是同一个联系人,可以加到AC
                        diffContactList.add(contactList.contactLongSparseArray.get(id_index));
                        flag = flag | 4;
                    }
                } else {
                    //重复了,去除
                    flag = flag | 1;
                    Contact acNeedMagerContact = contactList.contactLongSparseArray.get(id_index);
                    // Full matches that already carry an mcid are not collected, so when every
                    // full match is linked the result below is TYPE_NOCHANGE.
                    if (acNeedMagerContact.getMcId() != 0) {
                        Logger.i("MC,AC信息完全一致,该AC已经有mcid,不保存-");
                    } else {
                        Logger.i("MC,AC信息完全一致,该AC还没有mcid,保存---");
                        //只保存信息
                        saveContactList.add(contactList.contactLongSparseArray.get(id_index));
                    }
                }
            }
            //需要去除 保存mcid
            if ((flag & 0x01) == 0x01) {
                // A full match takes priority even if other same-named candidates matched only
                // partly.
                contactMergeInfo.setInfo("联系人已存在,不需要再添加 count:" + saveContactList.size());
                if (saveContactList.size() == 0) {
                    contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_NOCHANGE);
                    return contactMergeInfo;
                }
                contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_SET_MCID);
                // Only the first collected full match is linked; setMcId changes the object held
                // in contactList's maps, since saveContactList holds the same references.
                Contact saveContact = saveContactList.get(0);
                saveContact.setMcId(contact.getMcId());
                contactMergeInfo.setMergeContact(saveContact);
                Logger.i("联系人已存在,不需要再添加 MCcontact :" + contact.toString());
                for(int index=0; index < saveContactList.size(); index++ ){
                    Logger.i("一致 AC contact "+index+": "+saveContactList.get(index).toString());
                }
                Logger.i(name + "------------------------end");
                return contactMergeInfo;
            }
            ///需要合并或merge
            if (((flag & 0x02) == 0x02) && (mergeContact != null)) {
                // Reached with bit 2 and no full match. Incoming numbers the best partial
                // candidate lacks are appended to that candidate's own list, comparing values with
                // TextUtils.equals, so the contact object inside contactList is modified.
                contactMergeInfo.setInfo("部分信息一致,可以合并 count:" + partSameContactList.size());
                contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_MODIFY);
                List<CommunicationInfoModel> mcCImodel = contact.getCommnicationInfos();
                List<CommunicationInfoModel> acCImodel = mergeContact.getCommnicationInfos();
                for (CommunicationInfoModel mcInfoModel : mcCImodel) {
                    boolean isfinded = false;
                    for (CommunicationInfoModel acInfoModel : acCImodel) {
                        if (TextUtils.equals(mcInfoModel.getValue(), acInfoModel.getValue())) {
                            isfinded = true;
                            break;
                        }
                    }
                    if (!isfinded) {//ac没有对应的号码
                        acCImodel.add(mcInfoModel);
                    }
                }
                contactMergeInfo.setMergeContact(mergeContact);
                Logger.i("部分信息一致,可以合并 MCcontact :" + contact.toString());
                for(int index=0; index < partSameContactList.size(); index++ ){
                    Logger.i("部分一致 AC contact "+index+": "+partSameContactList.get(index).toString());
                }
                Logger.i("mergeContact :" + mergeContact.toString());
            } else if((flag & 0x04) == 0x04){
                // Every same-named candidate shared no number, so the device contact is treated as
                // a different person and added.
                Logger.e("name:" + name + " 号码不重复,不是同一个联系人---");
                contactMergeInfo.setInfo("号码不重复,不是同一个联系人 count:" + diffContactList.size());
                //需要添加
                contactMergeInfo.setMergeContact(contact);
                contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_ADD);
                Logger.e("add contact :" + contact.toString());
            }
            Logger.i(name + "------------------------end");

        }
        return contactMergeInfo;
    }

    /**
     * Returns TYPE_NOCHANGE with the app contact only when names are equal, both number lists have
     * the same size and every incoming number is in the app contact's phone set; null lists count
     * as empty. Same name, incoming {A,B}, app {A,C}: sizes match but B is missing, so
     * modifyAcContact runs.
     */
    private ContactMergeInfo modifyMerge(Contact mcContact, Contact acContact, Map<String, Boolean> phoneMap) {
        List<CommunicationInfoModel> mcList = mcContact.getCommnicationInfos();
        List<CommunicationInfoModel> acList = acContact.getCommnicationInfos();
        if (mcList == null) {
            mcList = new ArrayList<CommunicationInfoModel>();
        }
        if (acList == null) {
            acList = new ArrayList<CommunicationInfoModel>();
        }
        if (TextUtils.equals(mcContact.getName(), acContact.getName()) && mcList.size() == acList.size()) {
            Iterator<CommunicationInfoModel> iterator =  mcList.iterator();
            boolean puts = true;
            while (iterator.hasNext()) {
                if (!phoneMap.containsKey(iterator.next().getValue())) {
                    puts = false;
                    break;
                }
            }
            if (puts) {
                ContactMergeInfo contactMergeInfo = new ContactMergeInfo();
                contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_NOCHANGE);
                //原来的联系人,信息无更改
                contactMergeInfo.setMergeContact(acContact);
                Logger.i("没有改变,不需要更新---");
                return contactMergeInfo;
            }else{
                return modifyAcContact(mcContact, acContact, phoneMap);
            }
        } else {
            return modifyAcContact(mcContact, acContact, phoneMap);
        }
    }

    /**
     * Copies the device contact's name and company over the app contact, even when they are null,
     * then appends only incoming numbers missing from phoneMap. If either list is null the app
     * contact takes the incoming list wholesale. appContact in the result is the same object, so
     * it shows the changes too.
     */
    private ContactMergeInfo modifyAcContact(Contact mcContact, Contact acContact, Map<String, Boolean> phoneMap){
        printContact("mcContact :", mcContact);
        printContact("acContact :", acContact);
        ContactMergeInfo contactMergeInfo = new ContactMergeInfo();
        contactMergeInfo.setPhoneContact(mcContact);
        contactMergeInfo.setAppContact(acContact);
        acContact.setName(mcContact.getName());
        acContact.setCompany(mcContact.getCompany());
        List<CommunicationInfoModel> mcList = mcContact.getCommnicationInfos();
        List<CommunicationInfoModel> acList = acContact.getCommnicationInfos();
        if (mcList != null && acList != null) {
            Iterator<CommunicationInfoModel> communicationInfoModelIterator = mcList.iterator();
            while (communicationInfoModelIterator.hasNext()) {
                CommunicationInfoModel phoneMcComm = communicationInfoModelIterator.next();
                if (!phoneMap.containsKey(phoneMcComm.getValue())) {
                    acList.add(phoneMcComm);
                }
            }
        } else {
            acContact.setCommnicationInfos(mcContact.getCommnicationInfos());
        }
        contactMergeInfo.setMergeContact(acContact);
        contactMergeInfo.setMergeType(ContactMergeInfo.TYPE_MODIFY);
        Logger.i("联系人更新:" + mcContact.toString());
        return contactMergeInfo;
    }

    /**
     * For a null contact the label appears twice and then the text null, e.g. "x : xnull" for
     * label "x".
     */
    private void printContact(String label, Contact acContact) {
        if (acContact != null) {
            Logger.i(label + " : " + acContact.toString());
        } else {
            Logger.i(label + " : " + label + null);
        }
    }

    /**
     * 获取本机所有人的手机号码
     */
    public ContactList getPhoneContacts(Context context) {
        // Passing 0 skips all recent-contact handling and returns the full list in sort-key order.
        return getPhoneContactsWithRecent(context, 0);
    }

    /**
     * 获取本机联系人,最近联系过的联系人排在前面
     *
     * @param recentNumber 最近联系人的数量
     */
    public ContactList getPhoneContactsWithRecent(Context context, int recentNumber) {
        // Reads one cursor over phone and organization data rows ordered by SORT_KEY_ALTERNATIVE
        // and folds rows with the same contact id into one Contact, keyed in mcidMap by that id.
        // With recentNumber > 0 the result is the recent contacts first, then the full list.
        ContactList allContact = new ContactList();
        ContactList recentContact = new ContactList();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_ALTERNATIVE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,//1
                ContactsContract.CommonDataKinds.Phone.TYPE,//2
                ContactsContract.CommonDataKinds.Phone.LABEL
        };//3
        // The two ? placeholders bind to the phone and organization content item types, so rows of
        // other kinds never reach the loop.
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection,
                "mimetype in ( ?, ?)", new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_ALTERNATIVE);

        // A null cursor gives null rather than an empty list; callers must check.
        if (null == cursor) {
            return null;
        }

        int COLUMN_MIMETYPE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);

        int COLUMN_CONTACT_ID = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

        int COLUMN_DISPLAY_NAME = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

        int COLUMN_NUMBER = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

        int COLUMN_TYPE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

        int COLUMN_LABEL = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);

        int COLUMN_LAST_TIME_CONTACTED = cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED);

        int COLUMN_SORT_KEY_ALTERNATIVE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_ALTERNATIVE);

        while (cursor.moveToNext()) {
            long contactId = cursor.getLong(COLUMN_CONTACT_ID);
            // 同一联系人的多行数据按 contact_id 合并
            Contact contact = allContact.mcidMap.get(contactId);
            if (contact == null) {
                // Only the first row of each contact supplies name, sort key and last contact
                // time; later rows only add numbers or company text.
                contact = new Contact();
                contact.setName(cursor.getString(COLUMN_DISPLAY_NAME));
                String sortKey = cursor.getString(COLUMN_SORT_KEY_ALTERNATIVE);
                if (!TextUtils.isEmpty(sortKey)) {
                    contact.setPinyinShort(sortKey.toUpperCase());
                }

                contact.setMcId(contactId);

                // lastConnectTsArray gets the time for every contact, but modifyTime is only set
                // when recent handling is on, and that is what RecentContactComparator sorts by.
                long lastTimeContacted = cursor.getLong(COLUMN_LAST_TIME_CONTACTED);
                allContact.lastConnectTsArray.put(contactId, lastTimeContacted);
                if (recentNumber > 0) {
                    contact.setModifyTime(lastTimeContacted);//基于真实时间,为通讯录展示修改时间作为筛选
                    if (lastTimeContacted > 0) {
                        recentContact.add(contact);

                    }
                }
                allContact.mcidMap.put(contactId, contact);

                allContact.add(contact);
            }
            String phoneNumber = cursor.getString(COLUMN_NUMBER);
            String mimeType = cursor.getString(COLUMN_MIMETYPE);
            // Phone.NUMBER and Organization.COMPANY are the same data1 column, so on an
            // organization row phoneNumber holds the company name. Several organization rows join
            // with commas, e.g. X then Y gives "X,Y".
            if (mimeType.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                if (!TextUtils.isEmpty(contact.getCompany())) {
                    phoneNumber = contact.getCompany() + "," + phoneNumber;
                }
                contact.setCompany(phoneNumber);
                continue;
            } else {
                if (!TextUtils.isEmpty(phoneNumber)) {

                    cursor.getString(COLUMN_TYPE);
                    cursor.getString(COLUMN_LABEL);

                    // Only plain spaces are removed: "12 34" becomes "1234", while dashes or other
                    // separators stay.
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    contact.addCommnicationInfo(new CommunicationInfoModel(CommunicationInfoModel.getDefaultTag(), phoneNumber));
                }
            }
        }

        cursor.close();
        Logger.d("-----------------------1.6-----------------------------------");
        if (recentNumber > 0 && recentContact.size() > 0) {
            Collections.sort(recentContact, new RecentContactComparator(this));
            if (recentContact.size() > recentNumber) {
                // After the descending sort, the first recentNumber entries are the most recently
                // contacted.
                recentContact = recentContact.subList(0, recentNumber);
            }
            recentContact.setRecentContactsCout(recentContact.size());
            for (int index = 0; index < recentContact.size(); index++) {//设置最近是true
                // setRecent marks the shared Contact objects, so the same contacts in the full
                // part appended below carry the flag too.
                recentContact.get(index).setRecent(true);
            }

            // The full list is appended after the recent ones, so those contacts appear twice: 10
            // contacts with 3 recent and recentNumber 2 give 12 entries, the top 2 recent first.
            // Only mcidMap and lastConnectTsArray are carried over from allContact.
            recentContact.addAll(allContact);
            recentContact.mcidMap = allContact.mcidMap;
            recentContact.lastConnectTsArray = allContact.lastConnectTsArray;
            return recentContact;
        } else {
            return allContact;
        }

    }

    /**
     * 获取含最近时间的联系人
     *
     * @param number  最多返回的联系人数量
     */
    public List<Contact> getPhoneRecentContacts(Context context, int number) {
        // Appends "limit number" to the sort order, so the provider returns at most number data
        // rows, newest contact time first. Because one contact can span several rows, fewer than
        // number contacts may come back, and a contact's later rows may be cut off.
        Logger.d("-----------------------getPhoneRecentContacts 1-----------------------------------");
        ContactList contactList = new ContactList();
        ContactList expectRecentContacts = new ContactList();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.MIMETYPE,//0
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,//1
                ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED,//2
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_ALTERNATIVE,//3
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//4
                ContactsContract.CommonDataKinds.Phone.NUMBER//5
        };
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection,
                "mimetype in ( ?, ?)", new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED + " desc limit " + number);

        if (null == cursor) {
            return null;
        }
        int COLUMN_MIMETYPE = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);

        int COLUMN_CONTACT_ID = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);

        int COLUMN_DISPLAY_NAME = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);

        int COLUMN_NUMBER = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

        int COLUMN_LAST_TIME_CONTACTED = cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED);

        int COLUMN_SORT_KEY_ALTERNATIVE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_ALTERNATIVE);

        while (cursor.moveToNext()) {
            long contactId = cursor.getLong(COLUMN_CONTACT_ID);
            Contact contact = contactList.mcidMap.get(contactId);
            if (contact == null) {
                contact = new Contact();
                contact.setName(cursor.getString(COLUMN_DISPLAY_NAME));
                String sortKey = cursor.getString(COLUMN_SORT_KEY_ALTERNATIVE);
                if (!TextUtils.isEmpty(sortKey)) {
                    contact.setPinyinShort(sortKey.toUpperCase());
                }
                contact.setMcId(contactId);
                //最近时间 >0 即放入最近联系人
                long lastTimeContacted = cursor.getLong(COLUMN_LAST_TIME_CONTACTED);
                if (lastTimeContacted > 0) {
                    expectRecentContacts.add(contact);
                }
                contactList.mcidMap.put(contactId, contact);

                contactList.add(contact);
            }
            String phoneNumber = cursor.getString(COLUMN_NUMBER);
            String mimeType = cursor.getString(COLUMN_MIMETYPE);
            if (mimeType.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                if (!TextUtils.isEmpty(contact.getCompany())) {
                    phoneNumber = contact.getCompany() + "," + phoneNumber;
                }
                contact.setCompany(phoneNumber);
            } else if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = phoneNumber.replaceAll(" ", "");

                contact.addCommnicationInfo(new CommunicationInfoModel(CommunicationInfoModel.getDefaultTag(), phoneNumber));
            }

            // Stops once number distinct contacts exist: with number 3, the loop ends right after
            // the third contact's first row, so its later numbers and any later rows of earlier
            // contacts are not read.
            if (contactList.size() >= number) {
                break;
            }
        }

        cursor.close();
        Logger.d("-----------------------getPhoneRecentContacts 2-----------------------------------");
        return contactList;
    }

    /**
     * 对原始联系人完整列表的一次过滤
     *
     * @param filter 过滤参数
     * @return 返回满足过滤条件的新列表
     * 原则：只罗列匹配值match , 符合的list;
     */
    public static List<StatusItemModel<BasicInfoModel>> filterContactsList(
            List<StatusItemModel<BasicInfoModel>> list, String filter) {
        // A null list or empty filter gives null, not an empty list. The filter is upper-cased and
        // trimmed, then tested as a substring of each item's buildMatchStr text; contains on
        // rtnList keeps an item that appears twice from being added again.
        if (null == list || TextUtils.isEmpty(filter))
            return null;
        filter = filter.toUpperCase();
        List<StatusItemModel<BasicInfoModel>> rtnList = new ArrayList<StatusItemModel<BasicInfoModel>>();
        for (int i = 0; i < list.size(); i++) {
            StatusItemModel<BasicInfoModel> item = list.get(i);
            BasicInfoModel temp = item.getItem();
            String match = BasicInfoModel.buildMatchStr(temp);

            if (match.contains(filter.trim()) && !rtnList.contains(item)) {
                rtnList.add(list.get(i));
            }
        }
        return rtnList;
    }

    public static List<BirthdayInfoEntity> filterContactList(List<BirthdayInfoEntity> list, String filter) {
        // Returns null for a null or empty list or empty filter. An item is kept if its match text
        // contains the trimmed filter as typed, or its short pinyin holds the filter's characters
        // in order, case-insensitively.
        if (null == list || list.size() <= 0 || TextUtils.isEmpty(filter))
            return null;
        List<BirthdayInfoEntity> rtnList = new ArrayList<BirthdayInfoEntity>();
        char[] filterchar = filter.toCharArray();
        StringBuffer filterPattren = new StringBuffer();
        // Each filter character is quoted and surrounded by .*(?i), so "zs" becomes a pattern
        // matching any short pinyin with z then s, such as "ZS" or "ZXS".
        filterPattren.append(".*(?i)");
        for (int i = 0; i < filterchar.length; i++) {
            filterPattren.append(Pattern.quote(String.valueOf(filterchar[i])));
            filterPattren.append(".*(?i)");
        }
        for (int i = 0; i < list.size(); i++) {
            BirthdayInfoEntity temp = list.get(i);
            if ((temp.getMatch().contains(filter.trim())
                    || temp.getShortPy().matches(filterPattren.toString())) && !rtnList.contains(temp)) {
                rtnList.add(temp);
            }
        }
        return rtnList;
    }


    // 首字符不是英文字母时返回 true
    public static boolean belongToWellNumber(String pinyin) {
        // An empty or null value becomes a space, which is not a letter, so it returns true
        // without charAt failing.
        pinyin = TextUtils.isEmpty(pinyin) ? " " : pinyin;// 处理空数据为空格，放置崩溃
        char sp = pinyin.charAt(0);
        if (!TextUtils.isEmpty(pinyin) && isAbc(sp)) {
            return false;
        }
        return true;
    }

    /**
     * 排序 模型
     */
    public static List<BasicInfoModel> sortAllContacts(List<BasicInfoModel> source) {
        // Sorts the given list in place and returns that same list; see BasicInfoPinyinComparator
        // for the order.
        Collections.sort(source, new BasicInfoPinyinComparator());
        return source;
    }

    static boolean isAbc(char ch) {
        // Only ASCII letters count; accented and full-width letters are treated as non-letters.
        return ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'));
    }
}
