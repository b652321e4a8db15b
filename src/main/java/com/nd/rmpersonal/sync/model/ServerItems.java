/*
 * Holds one item list. The setter requires a ResultItems, while the getter returns it as a plain
 * List.
 */
package com.nd.rmpersonal.sync.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用于同步的Model（JSON数据格式）
 */
public class ServerItems<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ResultItems<T> items;

	public List<T> getItems() {
		return items;
	}

	public void setItems(ResultItems<T> items) {
		this.items = items;
	}
	
}
