package com.g.bratanix.model;

/**
 * A stored session; the defaults mark an empty one.
 */
public final class SessionInfo {
	public String sid = "";
	public long expire = -1;
	public String etype = "";
	public String key = "";
}
