package com.nd.rmpersonal.ui.reflection.entity;

import java.io.Serializable;

/**
 * 勋章名称与图标资源名（res/raw/reflections.xml中的一项）
 */
public class Reflection implements Serializable {

	private String name;
	private String resId;
	private String bigResId;
	private String grayResId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getBigResId() {
		return bigResId;
	}

	public void setBigResId(String bigResId) {
		this.bigResId = bigResId;
	}

	public String getGrayResId() {
		return grayResId;
	}

	public void setGrayResId(String grayResId) {
		this.grayResId = grayResId;
	}
}
