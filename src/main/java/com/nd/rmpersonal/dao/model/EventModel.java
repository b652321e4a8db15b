/*
 * Represents one event: audio and image lists, contact persons, place, time, remark, theme and
 * type, a nested meeting content object, and a state with its own change time. Annotations give
 * snake_case JSON names to most fields, while images, match and state keep their field names.
 * createEventWithID returns a new event that already has a GUID id, ready to be filled in.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.utils.IdUtils;
import java.util.List;

/**
 * 事件(t_event)。字段名即列名；列表和对象按JSON存储。
 */
public class EventModel extends BaseEntity implements BaseModel {

    /**
     * Reached only through getAudios and setAudios, whose plural name differs from the field;
     * every other field has accessors matching its own name.
     */
    private List<AudioModel> audio;
    /**
     * A second audio list, separate from audio, stored under reception_audio.
     */
    @JSONField(name = "reception_audio")
    private List<AudioModel> receptionAudio;
    private List<String> images;
    @JSONField(name = "business_card")
    private List<String> businessCard;
    /**
     * Holds whole BasicInfoModel objects rather than ids, so the contact data is stored inside the
     * event's JSON.
     */
    @JSONField(name = "contact_persons")
    private List<BasicInfoModel> contactPersons;
    @JSONField(name = "event_address")
    private String eventAddress;
    /**
     * eventTime and stateModifyTime are longs that read 0 until set.
     */
    @JSONField(name = "event_time")
    private long eventTime;
    @JSONField(name = "event_remark")
    private String eventRemark;
    /** 主题标签，以空格分隔 */
    @JSONField(name = "event_theme")
    private String eventTheme;
    /**
     * A String rather than an enum, so any value is accepted.
     */
    @JSONField(name = "event_type")
    private String eventType;
    private String match;
    @JSONField(name = "meeting_content")
    private MeetingContentModel meetingContent;
    private int state;
    /**
     * setState does not touch this field, so code that changes state must update it separately.
     */
    @JSONField(name = "state_modify_time")
    private long stateModifyTime;
    /**
     * An int flag rather than a boolean; it reads 0 when unset.
     */
    @JSONField(name = "is_private")
    private int isPrivate;
    @JSONField(name = "relation_id")
    private String relationId;

    public List<AudioModel> getReceptionAudio() {
        return receptionAudio;
    }

    public void setReceptionAudio(List<AudioModel> receptionAudio) {
        this.receptionAudio = receptionAudio;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(List<String> businessCard) {
        this.businessCard = businessCard;
    }

    public List<BasicInfoModel> getContactPersons() {
        return contactPersons;
    }

    public void setContactPersons(List<BasicInfoModel> contactPersons) {
        this.contactPersons = contactPersons;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventRemark() {
        return eventRemark;
    }

    public void setEventRemark(String eventRemark) {
        this.eventRemark = eventRemark;
    }

    public String getEventTheme() {
        return eventTheme;
    }

    public void setEventTheme(String eventTheme) {
        this.eventTheme = eventTheme;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public MeetingContentModel getMeetingContent() {
        return meetingContent;
    }

    public void setMeetingContent(MeetingContentModel meetingContent) {
        this.meetingContent = meetingContent;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStateModifyTime() {
        return stateModifyTime;
    }

    public void setStateModifyTime(long stateModifyTime) {
        this.stateModifyTime = stateModifyTime;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public List<AudioModel> getAudios() {
        return audio;
    }

    public void setAudios(List<AudioModel> audio) {
        this.audio = audio;
    }

    /**
     * 新建一个带GUID主键的事件
     */
    public static EventModel createEventWithID() {
        EventModel event = new EventModel();
        // The id comes from IdUtils.generateGUID and is stored through the inherited setId, while
        // every other field stays null or 0.
        event.setId(IdUtils.generateGUID());
        return event;
    }

}
