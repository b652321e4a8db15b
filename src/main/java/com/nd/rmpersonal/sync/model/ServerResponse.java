/*
 * Generic response envelope: a record id, the server version, a code, a message and one payload
 * item whose type V the caller chooses.
 */
package com.nd.rmpersonal.sync.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * json格式接口返回通用数据格式
 */
public class ServerResponse<V> {

	private String id;
	// 该条数据服务器端的版本号
    @JSONField(name="cur_version")
	private long curVersion;

	private String code;
	
	private String message;
	
	private V item;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(long curVersion) {
		this.curVersion = curVersion;
	} 
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public V getItem() {
		return item;
	}

	public void setItem(V item) {
		this.item = item;
	}

}
