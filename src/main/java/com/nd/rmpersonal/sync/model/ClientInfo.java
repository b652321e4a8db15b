/*
 * Plain holder for a device IMEI, a platform string defaulting to "android", and a generic item
 * list that starts empty rather than null until setItems replaces it.
 */
package com.nd.rmpersonal.sync.model;

import java.util.ArrayList;
import java.util.List;

public class ClientInfo<V> {

	private String imei;
	
	private String platform = "android";
	
	private List<V> items = new ArrayList<V>();

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public List<V> getItems() {
		return items;
	}

	public void setItems(List<V> items) {
		this.items = items;
	}
}
