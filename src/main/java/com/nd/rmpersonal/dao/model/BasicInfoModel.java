package com.nd.rmpersonal.dao.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.annotation.OrmIgnore;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.EqualsUtils;
import com.nd.smartcan.commons.util.code.HanziToPinyin;

import java.util.List;

/**
 * Contact basic-info record. Fields with a JSONField annotation use that snake_case key in JSON;
 * the other fields keep their Java name as the key.
 */
public class BasicInfoModel extends BaseEntity implements BaseModel, Comparable<BasicInfoModel>{
	@JSONField(name = "relation_id")
	private String relationId;
	@JSONField(name = "is_private")
	private int isPrivate;
	@JSONField(name = "business_card")
	private List<String> businessCard;
	private List<ExtraValueModel> extraValue;
	private String portrait;
	private int gender;
	private String name;
	private String appellation;
	private String match;
	private String company;
	private List<CategoryTagsModel> duty;
	private List<CommunicationInfoModel> phone;
	@JSONField(name = "short_py")
	private String shortPy;
	private String nation;
	private String education;
	private AddressModel origin;
	private AddressModel lifeAddress;
	private String lifeAddressDetail;
	private AddressModel workAddress;
	private String workAddressDetail;
	private String school;
	private int state;
	@JSONField(name = "data_state")
	private int dataState;
	private String party;
	@JSONField(name = "state_modify_time")
	private long stateModifyTime;
	private List<String> industry;
	private String importance;
	private String belief;
	@OrmIgnore
	private List<TagModel> tagsDuty;
	
	@OrmIgnore
	private List<ContactTagModel> tag;
	
	public List<TagModel> getTagsDuty() {
		return tagsDuty;
	}
	public void setTagsDuty(List<TagModel> tagsDuty) {
		this.tagsDuty = tagsDuty;
	}
	public String getImportance() {
		return importance;
	}
	public void setImportance(String importance) {
		this.importance = importance;
	}
	/**
	 * @return the businessCard
	 */
	public List<String> getBusinessCard() {
		return businessCard;
	}
	/**
	 * @param businessCard the businessCard to set
	 */
	public void setBusinessCard(final List<String> businessCard) {
		this.businessCard = businessCard;
	}
	/**
	 * @return the relationId
	 */
	public String getRelationId() {
		return relationId;
	}
	/**
	 * @param relationId the relationId to set
	 */
	public void setRelationId(final String relationId) {
		this.relationId = relationId;
	}
	/**
	 * @return the extraValue
	 */
	public List<ExtraValueModel> getExtraValue() {
		return extraValue;
	}
	/**
	 * @param extraValue the extraValue to set
	 */
	public void setExtraValue(List<ExtraValueModel> extraValue) {
		this.extraValue = extraValue;
	}
	/**
	 * @return the portrait
	 */
	public String getPortrait() {
		return portrait;
	}
	/**
	 * @param portrait the portrait to set
	 */
	public void setPortrait(final String portrait) {
		this.portrait = portrait;
	}
	/**
	 * @return the gender
	 */
	public int getGender() {
		return gender;
	}
	/**
	 * @param gender the gender to set
	 */
	public void setGender(final int gender) {
		this.gender = gender;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}
	/**
	 * @return the appellation
	 */
	public String getAppellation() {
		return appellation;
	}
	/**
	 * @param appellation the appellation to set
	 */
	public void setAppellation(final String appellation) {
		this.appellation = appellation;
	}
	/**
	 * @return the match
	 */
	public String getMatch() {
		return match;
	}
	/**
	 * @param match the match to set
	 */
	public void setMatch(final String match) {
		this.match = match;
	}
	/**
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}
	/**
	 * @param company the company to set
	 */
	public void setCompany(final String company) {
		this.company = company;
	}
	/**
	 * @return the duty
	 */
	public List<CategoryTagsModel> getDuty() {
		return duty;
	}
	/**
	 * @param duty the duty to set
	 */
	public void setDuty(final List<CategoryTagsModel> duty) {
		this.duty = duty;
	}
	/**
	 * @return the phone
	 */
	public List<CommunicationInfoModel> getPhone() {
		return phone;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(List<CommunicationInfoModel> phone) {
		this.phone = phone;
	}
	/**
	 * @return the shortPy
	 */
	public String getShortPy() {
		return shortPy;
	}
	/**
	 * @param shortPy the shortPy to set
	 */
	public void setShortPy(final String shortPy) {
		this.shortPy = shortPy;
	}
	/**
	 * @return the nation
	 */
	public String getNation() {
		return nation;
	}
	/**
	 * @param nation the nation to set
	 */
	public void setNation(final String nation) {
		this.nation = nation;
	}
	/**
	 * @return the education
	 */
	public String getEducation() {
		return education;
	}
	/**
	 * @param education the education to set
	 */
	public void setEducation(final String education) {
		this.education = education;
	}
	/**
	 * @return the origin
	 */
	public AddressModel getOrigin() {
		return origin;
	}
	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(final AddressModel origin) {
		this.origin = origin;
	}
	/**
	 * @return the school
	 */
	public String getSchool() {
		return school;
	}
	/**
	 * @param school the school to set
	 */
	public void setSchool(final String school) {
		this.school = school;
	}
	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(final int state) {
		this.state = state;
	}
	/**
	 * @return the dataState
	 */
	public int getDataState() {
		return dataState;
	}
	/**
	 * @param dataState the dataState to set
	 */
	public void setDataState(final int dataState) {
		this.dataState = dataState;
	}
	
	/**
	 * @return the party
	 */
	public String getParty() {
		return party;
	}
	/**
	 * @param party the party to set
	 */
	public void setParty(final String party) {
		this.party = party;
	}
	/**
	 * @return the stateModifyTime
	 */
	public long getStateModifyTime() {
		return stateModifyTime;
	}
	/**
	 * @param stateModifyTime the stateModifyTime to set
	 */
	public void setStateModifyTime(final long stateModifyTime) {
		this.stateModifyTime = stateModifyTime;
	}
	
	/**
	 * @return the isPrivate
	 */
	public int getIsPrivate() {
		return isPrivate;
	}
	/**
	 * @param isPrivate the isPrivate to set
	 */
	public void setIsPrivate(final int isPrivate) {
		this.isPrivate = isPrivate;
	}
	/**
	 * @return the industry
	 */
	public List<String> getIndustry() {
		return industry;
	}
	/**
	 * @param industry the industry to set
	 */
	public void setIndustry(final List<String> industry) {
		this.industry = industry;
	}
	/**
	 * @return the lifeAddress
	 */
	public AddressModel getLifeAddress() {
		return lifeAddress;
	}
	/**
	 * @param lifeAddress the lifeAddress to set
	 */
	public void setLifeAddress(final AddressModel lifeAddress) {
		this.lifeAddress = lifeAddress;
	}
	/**
	 * @return the lifeAddressDetail
	 */
	public String getLifeAddressDetail() {
		return lifeAddressDetail;
	}
	/**
	 * @param lifeAddressDetail the lifeAddressDetail to set
	 */
	public void setLifeAddressDetail(final String lifeAddressDetail) {
		this.lifeAddressDetail = lifeAddressDetail;
	}
	/**
	 * @return the workAddressDetail
	 */
	public String getWorkAddressDetail() {
		return workAddressDetail;
	}
	/**
	 * @param workAddressDetail the workAddressDetail to set
	 */
	public void setWorkAddressDetail(final String workAddressDetail) {
		this.workAddressDetail = workAddressDetail;
	}
	/**
	 * @return the workAddress
	 */
	public AddressModel getWorkAddress() {
		return workAddress;
	}
	/**
	 * @param workAddress the workAddress to set
	 */
	public void setWorkAddress(AddressModel workAddress) {
		this.workAddress = workAddress;
	}
	/**
	 * @return the belief
	 */
	public String getBelief() {
		return belief;
	}
	/**
	 * @param belief the belief to set
	 */
	public void setBelief(String belief) {
		this.belief = belief;
	}
	/**
	 * @return the tag
	 */
	public List<ContactTagModel> getTag() {
		return tag;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(List<ContactTagModel> tag) {
		this.tag = tag;
	}
	/**
	 * Returns null when the model or its work address is null. Otherwise it joins the address
	 * trace and the detail text with one space, skipping empty parts. Trace "A" with detail "B"
	 * gives "A B", and detail "B" alone gives "B". Both empty gives "".
	 */
	public static String buildWorkAddress(BasicInfoModel basicInfo) {
		String workAddress = null;
		if(basicInfo!=null&&basicInfo.getWorkAddress()!=null){
			String workAddressDetail = basicInfo.getWorkAddress().getTrace();
			String other = basicInfo.getWorkAddressDetail();
			StringBuffer sBuff = new StringBuffer();
			if(!TextUtils.isEmpty(workAddressDetail)){
				sBuff.append(workAddressDetail);
			}
			if(!TextUtils.isEmpty(other)){
				// The space goes in only after something is already in the buffer, so the result
				// never starts with a space.
				if(!TextUtils.isEmpty(sBuff)){
					sBuff.append(" ");
				}
				sBuff.append(other);
			}
			workAddress = sBuff.toString();
		}
		return workAddress;
	}
	/**
	 * Returns the first tag of the first entry that has a non-empty tag list. Returns null for a
	 * null list or when no entry has tags. Elements must be non-null.
	 */
	public static String getDutyStr(List<CategoryTagsModel> duties) {
		String dutyStr = null;
		if (duties != null) {
			for (CategoryTagsModel duty : duties) {
				if (duty.getTags() != null && !duty.getTags().isEmpty()) {
					dutyStr = duty.getTags().get(0);
					break;
				}
			}
		}
		return dutyStr;
	}
	
	/**
	 * Builds space-separated search text from the name, its pinyin, its pinyin initials and the
	 * first duty tag. Each part is followed by one space, so a non-empty result ends with a space.
	 * A null model gives "".
	 */
	public static String buildMatchStr(BasicInfoModel basicInfoModel) {
		String match = "";
		
		if (basicInfoModel == null) {
			return match;
		}
		
		StringBuilder matchBuilder = new StringBuilder();
		
		String name = basicInfoModel.getName();
		if (name != null) {
			matchBuilder.append(name);
			matchBuilder.append(" ");
		}
		
		name = HanziToPinyin.getInstance().getPinYin(basicInfoModel.getName());
		if (name != null) {
			matchBuilder.append(name);
			matchBuilder.append(" ");
		}
		
		name = HanziToPinyin.getInstance().getPinYinFirstChar(basicInfoModel.getName());
		if (name != null) {
			matchBuilder.append(name);
			matchBuilder.append(" ");
		}
		
		String dutyStr = getDutyStr(basicInfoModel.getDuty());
		if (dutyStr != null) {
			matchBuilder.append(dutyStr);
			matchBuilder.append(" ");
		}
		
		match = matchBuilder.toString();
		
		return match;
	}
	
	/**
	 * Only the id is set, from IdUtils.generateGUID. Every other field keeps its default.
	 */
	public static BasicInfoModel generateBasicInfoModelWithID(){
		BasicInfoModel basicInfoModel = new BasicInfoModel();
		basicInfoModel.setId(IdUtils.generateGUID());
		return basicInfoModel;
	}
	
	/**
	 * Two BasicInfoModel objects are equal only when their ids match and
	 * EqualsUtils.isObjectEquals also agrees. Two null ids count as a match. Any other type goes
	 * to BaseEntity's equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BasicInfoModel) {
			BasicInfoModel other = (BasicInfoModel) o;
			if (TextUtils.equals(getId(), other.getId())) {
				return EqualsUtils.isObjectEquals(this, o);
			}
			return false;
		}
		return super.equals(o);
	}
	
	@Override
	public int hashCode() {
		return getId() != null ? getId().hashCode() : 0;
	}
	
	/**
	 * Returns 0 when the ids match. Otherwise it orders by id, with a null id first.
	 */
	@Override
	public int compareTo(BasicInfoModel another) {
		return compareId(another);
	}
}
