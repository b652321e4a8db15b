/*
 * Plain holder for a session: its content-service root path, the session id string and the expiry
 * in seconds.
 */
package com.nd.rmpersonal.cs.session;

public class SessionInfo {

	private String path;
	private String session;
	private String expireAt;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * The underscore-named accessors read and write the camel-case field expireAt.
	 */
	public String getExpire_at() {
		return expireAt;
	}

	public void setExpire_at(String expire_at) {
		this.expireAt = expire_at;
	}
}
