package com.g.bratanix.storage;

/**
 * A table access over the shared database helper.
 */
public abstract class BaseDao {
	protected DatabaseHelper databaseHelper;
}
