/*
 * Contact entry built on ExtraValueModel's id, tag and value, adding an mc_type kind and static
 * checks that place a tag in fixed phone or priority sets.
 */
package com.nd.rmpersonal.dao.model;

import android.text.TextUtils;

public class CommunicationInfoModel extends ExtraValueModel {
	public static final int MC_TYPE_PHONE_NUMBER = 0;
	public static final int MC_TYPE_COMMUNICATION = 1;
	/**
	 * Starts as MC_TYPE_PHONE_NUMBER, including instances made by build, which never sets it.
	 */
	private int mc_type = MC_TYPE_PHONE_NUMBER;
	
	public CommunicationInfoModel() {
	}
	
	public CommunicationInfoModel(String id, String tag, String value) {
		setId(id);
		setTag(tag);
		setValue(value);
	}
	
	public CommunicationInfoModel(String tag , String value){
		this();
		setTag(tag);
		setValue(value);
	}
	
	public int getMcType() {
		return mc_type;
	}

	public void setMcType(int mc_type) {
		this.mc_type = mc_type;
	}

	public static String getDefaultTag(){
		return "\u5de5\u4f5c\u7535\u8bdd";
	}
	
	/**
	 * Exact, case-sensitive match against four fixed tags; null or empty gives false, and
	 * getDefaultTag's value passes.
	 */
	public static boolean isPhoneNumTag(String tag){
		return !TextUtils.isEmpty(tag)&&("\u5de5\u4f5c\u7535\u8bdd".equals(tag)||"\u79c1\u4eba\u7535\u8bdd".equals(tag)
				||"\u5bb6\u5ead\u7535\u8bdd".equals(tag)
				||"\u5176\u4ed6\u7535\u8bdd".equals(tag)
				);		
	}
	
	public static boolean isNumPriorityTag(String tag){
		// "qq" matches only in lower case.
		return !TextUtils.isEmpty(tag)&&("\u4f20\u771f".equals(tag)||"\u5fae\u4fe1".equals(tag)
				||"qq".equals(tag));
	}

	/**
	 * Copies id, tag and value; info must not be null.
	 */
	public static CommunicationInfoModel build(ExtraValueModel info) {
		return new CommunicationInfoModel(info.getId(), info.getTag(), info.getValue());
	}
}
