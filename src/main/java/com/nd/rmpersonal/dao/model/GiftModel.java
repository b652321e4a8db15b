/*
 * Describes one gift: what it is, its price, theme tags and images, the contact and event it is
 * tied to, and when it was given. createGiftModelWithID returns a gift that already carries a
 * fresh GUID. Plain construction leaves the inherited id for a caller to set.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.utils.IdUtils;
import java.util.List;

/**
 * 礼品(t_gift)
 */
public class GiftModel extends BaseEntity implements BaseModel {

    private List<String> images;
    private String remark;
    /**
     * price is a String, so no numeric format or range is enforced here.
     */
    private String price;
    private String name;
    private String type;
    @JSONField(name = "gift_theme")
    private List<String> giftTheme;
    @JSONField(name = "contact_id")
    private String contactId;
    @JSONField(name = "event_id")
    private String eventId;
    /**
     * Stored as a long under the JSON key giving_time; it is 0 when never set.
     */
    @JSONField(name = "giving_time")
    private long givingTime;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getGiftTheme() {
        return giftTheme;
    }

    public void setGiftTheme(List<String> giftTheme) {
        this.giftTheme = giftTheme;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getGivingTime() {
        return givingTime;
    }

    public void setGivingTime(long givingTime) {
        this.givingTime = givingTime;
    }

    /**
     * 新建一个带GUID主键的礼品
     */
    public static GiftModel createGiftModelWithID() {
        // Only the id is filled. The lists stay null, givingTime stays 0, and contactId and
        // eventId stay unset, so callers fill these afterwards.
        GiftModel gift = new GiftModel();
        gift.setId(IdUtils.generateGUID());
        return gift;
    }

}
