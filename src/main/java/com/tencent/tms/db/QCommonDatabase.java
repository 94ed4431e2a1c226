/*
 * Opens and versions the statistics database at schema version 4. It holds a general table and an
 * immediate table of key/value records, each tagged with a data type and a module version.
 * onCreate builds both tables on first open. On upgrade, updateAddVersion creates the immediate
 * table for files older than version 3 and adds the module-version column for files older than
 * version 4. mType chooses whether any schema applies, and mFromWhere decides whether the helper's
 * target version is rolled back by reflection afterwards.
 */
package com.tencent.tms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.tms.utils.RefInvoker;

@NBSInstrumented
public class QCommonDatabase extends SQLiteOpenHelper{
	
	private final String TAG = "QCommonDatabase";
	
	public static final int TYPE_STAT = 0;

	/**
	 * Only TYPE_STAT has a schema here; any other type creates and upgrades nothing.
	 */
	private final int mType;
	
	private static final String SQLiteOpenHelper_mNewVersion = "mNewVersion";
	
	public static final int FROM_QLAUNCHER = 0;
	  
	public static final int FROM_RED_ASSISTANT = 1;

	private final int mFromWhere;


	
	public static final String[] UPDATE_TABLE_TO_STAT_3 = new String[]{
	 "ALTER TABLE lite_stat_table ADD COLUMN stat_module_version TEXT ;",
	 "ALTER TABLE lite_immediately_table ADD COLUMN stat_module_version TEXT ;"
	};

	public QCommonDatabase(Context context, String dbName, int type, int from) {
		super(context, dbName, null, 4);
		mType = type;
		mFromWhere = from;
	}

	/**
	 * The caller defaults to FROM_QLAUNCHER (0).
	 */
	public QCommonDatabase(Context context, String dbName, int type) {
		this(context, dbName, type, 0);
	}

	private void createTables(SQLiteDatabase db) {
		try {
			switch (mType) {
			// 普通统计
			case TYPE_STAT:
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS lite_stat_table (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "stat_key TEXT NOT NULL,"
						+ "stat_value TEXT ,"
						+ "stat_module_version TEXT, "
						+ "stat_data_type TEXT NOT NULL );");
				
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS lite_immediately_table (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "stat_key TEXT NOT NULL,"
						+ "stat_value TEXT ,"
						+ "stat_module_version TEXT, "
						+ "stat_data_type TEXT NOT NULL );");
				
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		updateAddVersion(db, oldVersion);
		
	}
	
	private void updateAddVersion(SQLiteDatabase db ,int oldVersion){
	    // From version 2, this creates the immediate table with stat_module_version already
	    // present. The first ALTER below then adds the column to the stat table, and the second
	    // ALTER fails on the existing column; onAlterTable catches that failure.
	    if(oldVersion<3 && mType == TYPE_STAT){
            createOptTables(db);
        }
	    
	     // isAlert limits the ALTER step to once per helper instance, even if onUpgrade runs
	     // again.
	     if(!isAlert && oldVersion<4 && mType == TYPE_STAT){
	            onAlterTable(db);
	            isAlert = true;
	            if(mFromWhere == FROM_QLAUNCHER){
	                return;
	            }else{
	                // Only non-launcher callers get the target version rolled back to oldVersion;
	                // launcher callers keep the schema change and the normal target.
	                updateVersion(oldVersion);
	            }
	        }
	}
	
	private boolean isAlert = false;
	
	private void onAlterTable(SQLiteDatabase db){
	    
	    try{
	        
	        // The statements run in array order inside one try, so an exception on the first one
	        // skips the second.
	        for (String sql :UPDATE_TABLE_TO_STAT_3) {
                if(db instanceof SQLiteDatabase){
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }else{
                    db.execSQL(sql);
                }
            }
        
	    }catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void createOptTables(SQLiteDatabase db) {
		try{	
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS lite_immediately_table (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "stat_key TEXT NOT NULL,"
					+ "stat_value TEXT ,"
					+ "stat_module_version TEXT, "
					+ "stat_data_type TEXT NOT NULL );");
		}catch(Exception e){
			
		}
	}

	// Resets SQLiteOpenHelper's private target version field to the old version via reflection
	private void updateVersion(int oldVersion) {
		RefInvoker.setFieldObject(this, SQLiteOpenHelper.class.getName(), SQLiteOpenHelper_mNewVersion, oldVersion);
	}

	/**
	 * The empty override replaces the base class behaviour of throwing when the stored version is
	 * newer, so such a file opens with no schema change.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
