/*
 * Callback invoked when the database version changes between two values.
 */
package com.cn.rendara.filedownloaderfinal;

import android.database.sqlite.SQLiteDatabase;

/**
 * Desction:数据库升级监听
 */
public interface DbUpgradeListener {

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
