/*
 * Holds a list of character tags plus a free-text remark, with value equality over those two
 * fields, an emptiness test and a toString that joins them.
 */
package com.nd.rmpersonal.dao.model;

import android.text.TextUtils;

import java.util.List;

public class CharacterModel extends BaseEntity implements BaseModel{
	private List<String> character;

	private String remark;
	

	/**
	 * @return the character
	 */
	public List<String> getCharacter() {
		return character;
	}

	/**
	 * @param character the character to set
	 */
	public void setCharacter(final List<String> character) {
		this.character = character;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * Compares only character and remark, so two instances with different ids but the same content
	 * are equal; getClass() keeps subclass instances unequal to this class.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CharacterModel that = (CharacterModel) o;

		if (character != null ? !character.equals(that.character) : that.character != null) return false;
		return !(remark != null ? !remark.equals(that.remark) : that.remark != null);

	}

	/**
	 * Uses the same two fields as equals, so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		int result = character != null ? character.hashCode() : 0;
		return 31 * result + (remark != null ? remark.hashCode() : 0);
	}
	
	/**
	 * True only when the list is null or empty and the remark is null or empty.
	 */
	public boolean isEmpty(){
		return (character==null||character.isEmpty())&&TextUtils.isEmpty(remark);
	}
	/**
	 * Joins tags and remark with no separator: tags ["a","b"] and remark "c" give "abc"; a null
	 * tag inside the list appends the text null.
	 */
	public String toString(){
		StringBuffer sBuff = new StringBuffer();
		if(character!=null&&character.size()>0){
			for(String tag : character){
				sBuff.append(tag);
			}
		}
		if(remark!=null){
			sBuff.append(remark);
		}
		return sBuff.toString();
	}

}
