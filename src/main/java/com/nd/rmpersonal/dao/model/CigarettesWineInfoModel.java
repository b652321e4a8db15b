/*
 * Data holder for smoking and drinking details, mapped by fastjson to the snake_case keys named in
 * its JSONField annotations, with no logic beyond getters and setters.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CigarettesWineInfoModel extends BaseEntity implements BaseModel{
	
	/**
	 * Bound to the JSON key is_somke exactly as written, so only input carrying that key fills
	 * isSmoke; like isDrink it is a String, not a boolean.
	 */
	@JSONField(name = "is_somke")
	private String isSmoke;
	@JSONField(name = "cigarettes_brands")
	private List<String> cigarettesBrands;
	@JSONField(name = "is_drink")
	private String isDrink;
	@JSONField(name = "wine_types")
	private List<String> wineTypes;
	@JSONField(name = "wine_brands")
	private List<String> wineBrands;
	private String remark;
	
	/**
	 * Structured WineTagModel entries, kept apart from the plain string lists wineTypes and
	 * wineBrands; nothing here keeps them in step.
	 */
	@JSONField(name = "wine_info")
	private List<WineTagModel> wineInfo;
	
	
	public String getIsSmoke() {
		return isSmoke;
	}
	public void setIsSmoke(String isSmoke) {
		this.isSmoke = isSmoke;
	}
	public List<String> getCigarettesBrands() {
		return cigarettesBrands;
	}
	public void setCigarettesBrands(List<String> cigarettesBrands) {
		this.cigarettesBrands = cigarettesBrands;
	}
	public String getIsDrink() {
		return isDrink;
	}
	public void setIsDrink(String isDrink) {
		this.isDrink = isDrink;
	}
	public List<String> getWineTypes() {
		return wineTypes;
	}
	public void setWineTypes(List<String> wineTypes) {
		this.wineTypes = wineTypes;
	}
	public List<String> getWineBrands() {
		return wineBrands;
	}
	public void setWineBrands(List<String> wineBrands) {
		this.wineBrands = wineBrands;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public List<WineTagModel> getWineInfo() {
		return wineInfo;
	}
	public void setWineInfo(List<WineTagModel> wineInfo) {
		this.wineInfo = wineInfo;
	}
}
