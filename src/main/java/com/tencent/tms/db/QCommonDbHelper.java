/*
 * Exposes two SQLite tables through content URIs so that statistics rows can be queried, inserted,
 * updated and deleted. Each operation maps its URI to a match code through MATCHER and then to a
 * table name through getCommonTable, and runs the statement on the database held in mDb. Any
 * exception is passed to UserStatAction.handleCatchException and swallowed, so callers get null or
 * 0 instead. The platform builds the provider with the no-argument constructor and then calls
 * onCreate, while getDbHelper builds a separate instance with the Context constructor; both paths
 * set mDb before any operation runs.
 */
package com.tencent.tms.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.utils.RemoteUtil;

@NBSInstrumented
public class QCommonDbHelper extends ContentProvider{
	/**
	 * Process-wide instance from getDbHelper, created once under the class lock.
	 */
	private static QCommonDbHelper mDbHelper = null;
	public static final int DB_VERSION = 4;
	public static final String AUTHORITY = RemoteUtil.getAppPackageName() +
			".db.CommonDbHelper";
	public static final Uri URI =
			Uri.parse("content://" + AUTHORITY);
	public static final Uri URI_COMMON = Uri.withAppendedPath(URI, "common");
	
	public static final Uri URI_IMMEDIATELY = Uri.withAppendedPath(URI, "immediately");
	
	/**
	 * These codes serve as getUri arguments, MATCHER codes and getCommonTable keys, so all three
	 * mappings must change together.
	 */
	public static final int STAT = 0;
	public static final int STAT_IMMEDIATELY = 1;
	
	public static final Uri getUri(int tableNum) {
		switch (tableNum) {
			case STAT:
				return URI_COMMON;
			case STAT_IMMEDIATELY:
				return URI_IMMEDIATELY;
		}
		// Any code other than STAT or STAT_IMMEDIATELY ends here.
		throw new RuntimeException("not match uri");
	}
	
	/**
	 * Unregistered URIs match as NO_MATCH (-1), which getCommonTable rejects by throwing; the CRUD
	 * methods catch that throw.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
		MATCHER.addURI(AUTHORITY, "common", STAT);
		MATCHER.addURI(AUTHORITY, "immediately", STAT_IMMEDIATELY);
	}
	
	private QCommonDatabase mDb;
	
	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static QCommonDbHelper getDbHelper(Context context) {
		synchronized (QCommonDbHelper.class) {
			if (mDbHelper == null) {
				mDbHelper = new QCommonDbHelper(context);
			}
		}
		return mDbHelper;
	}
	
	private QCommonDbHelper(Context context) {
		mDb = new QCommonDatabase(context, "common_lite", QCommonDatabase.TYPE_STAT);
	}
	
	/**
	 * The platform requires a public no-argument constructor; mDb is assigned later in onCreate.
	 */
	public QCommonDbHelper() {
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
		String[] selectionArgs, String orderBy) {
		int match  = MATCHER.match(uri);
		Cursor c = null;
		try{
			SQLiteDatabase db = mDb.getReadableDatabase();
			String commonTable = getCommonTable(match);
			if (db != null) {
			// Builds a plain SELECT with no DISTINCT, GROUP BY, HAVING or LIMIT; selectionArgs
			// fill the ? placeholders in selection.
			String sql = SQLiteQueryBuilder.buildQueryString(false, commonTable, projection, selection,
						null, null, orderBy, null);
				if(db instanceof SQLiteDatabase){
					c = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
				}else{
					c = db.rawQuery(sql, selectionArgs);
				}
			}
		}catch(Exception ex){
			UserStatAction.handleCatchException(ex , "QCommonDbHelper query exception", null);
		}
		// Null when the URI is unknown or the query fails.
		return c;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertUri = null;
		long id = 0;
		try{
			int match = MATCHER.match(uri);
			SQLiteDatabase db = mDb.getWritableDatabase();
			String commonTable = getCommonTable(match);
			if (db != null) {
				if(db instanceof SQLiteDatabase){
					id = NBSSQLiteInstrumentation.insert(db,commonTable, null, values);
				}else{
					id = db.insert(commonTable, null, values);
				}
			}
		}catch(Exception ex){
			UserStatAction.handleCatchException(ex, "QCommonDbHelper insert exception", null);
		}
		if(id > 0) {
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		return insertUri;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int num = 0;
		try{
			int match  = MATCHER.match(uri);
			SQLiteDatabase db = mDb.getWritableDatabase();
			String commonTable = getCommonTable(match);
			if (db != null) {
				if(db instanceof SQLiteDatabase){
					num = NBSSQLiteInstrumentation.delete(db,commonTable, selection, selectionArgs);
				}else{
					num = db.delete(commonTable, selection, selectionArgs);
				}
			}
		}catch(Exception ex){
			UserStatAction.handleCatchException(ex, "QCommonDbHelper delete exception", null);
		}
		// Number of rows removed, or 0 on error or an unknown URI.
		return num;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
		String[] selectionArgs) {
		int num = 0;
		try{
			int match = MATCHER.match(uri);
			SQLiteDatabase db = mDb.getWritableDatabase();
			String commonTable = getCommonTable(match);
			if (db != null) {
				if(db instanceof SQLiteDatabase){
					num = NBSSQLiteInstrumentation.update(db,commonTable, values, selection, selectionArgs);
				}else{
					num = db.update(commonTable, values, selection, selectionArgs);
				}
				
			}
		}catch(Exception ex){
			UserStatAction.handleCatchException(ex, "QCommonDbHelper update exception", null);
		}
		return num;
	}
	
	/**
	 * For example, match 1 yields "lite_immediately_table".
	 */
	private String getCommonTable(int match) {
		switch (match) {
		case STAT:
			return "lite_stat_table";
		case STAT_IMMEDIATELY:
			return "lite_immediately_table";
		}
		throw new RuntimeException("has not table");
	}

	@Override
	public boolean onCreate() {
		mDb = new QCommonDatabase(getContext(), "common_lite", QCommonDatabase.TYPE_STAT);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

}
