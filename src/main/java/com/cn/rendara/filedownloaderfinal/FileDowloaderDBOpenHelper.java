/*
 * Creates and migrates the SQLite database that records downloaded stories and albums. On a fresh
 * install onCreate builds the three current tables, downitemforencode, Ablums and AlbumStorys.
 * Each is built from a map of column name to type, turned into a CREATE TABLE IF NOT EXISTS
 * statement. On an existing install onUpgrade falls through a chain of version steps. Early steps
 * add columns to StoryDownloaderItems and Ablums; the V7 and V9 steps copy rows from
 * StoryDownloaderItems into NewStoryHashItems and then into downitemforencode, keyed by a hash of
 * storyid and voicetype; later steps add columns and the AlbumStorys table. Every statement passes
 * the same instanceof check, which sends it through NBSSQLiteInstrumentation whenever the database
 * is non-null.
 */
package com.cn.rendara.filedownloaderfinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.finalteam.toolsfinal.StringUtils;

import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Encode Story相关的表的操作。
 *
 * @Description:数据库管理，包括库、表的创建与升级
 */
@NBSInstrumented
class FileDowloaderDBOpenHelper extends SQLiteOpenHelper {

    /**
     * 数据库名
     */
    static final String DATABASE_NAME = "filedownloaderfinal.db";

    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 13;

    /**
     * The version argument is not used: super always receives DATABASE_VERSION (13) and no cursor
     * factory, so SQLiteOpenHelper calls onCreate when the database file is missing and onUpgrade
     * when the stored version is lower.
     */
    public FileDowloaderDBOpenHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database is built straight at the final schema, so none of the update steps run
        // for it; no table refers to another, so the order of these three calls does not matter.
        createNewStoryHashItemsTable(db);
        createAblumCataTable(db);
        createAlbumStorysTable(db);
    }

    private void createAlbumStorysTable(SQLiteDatabase db) {
        Log.e("qyc", "创建albumStorys 表");
        // Column order in the generated statement follows HashMap iteration, which Java leaves
        // unspecified, so the table's columns need not appear in the order of the put calls and
        // should be read by name, as the cursor reads in this class do.
        Map<String, String> map = new HashMap<>();
        // 专辑里的故事
        map.put("albumStoryid", "INTEGER primary key AUTOINCREMENT");
        map.put("albumId", "INTEGER");
        map.put("productId", "INTEGER");
        map.put("listenStory", "TEXT");

        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS AlbumStorys");
        sql.append("(");
        int length = map.size();
        Set<Map.Entry<String, String>> entry = map.entrySet();
        // i counts every entry, skipped ones included, and a comma follows each column except the
        // one at position length; with the four columns here, the first three written get a comma
        // and the fourth closes the list.
        int i = 0;
        for (Map.Entry<String, String> obj : entry) {
            String key = obj.getKey();
            String value = obj.getValue();
            i++;
            // An entry whose name or type is empty is left out of the statement.
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                continue;
            }
            sql.append(key).append(" ").append(value);
            if (i != length) {
                sql.append(",");
            }
        }
        sql.append(")");

        String querySql = sql.toString();
        // For any non-null db the instanceof test is true, so the statement runs through
        // NBSSQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(querySql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, querySql);
        }
    }

    /**
     * Creates Ablums with every column that the V2, V4, V7, V10 and V11 steps add to older
     * databases, so a fresh install has all of them from the start; ablumid is the primary key.
     */
    private void createAblumCataTable(SQLiteDatabase db) {
        // 专辑表
        Map<String, String> map = new HashMap<>();
        map.put("ablumid", "INTEGER PRIMARY KEY");
        map.put("ablumname", "VARCHAR");
        map.put("subhead", "VARCHAR");
        map.put("playcount", "VARCHAR");
        map.put("coverurl", "VARCHAR");
        map.put("iconurl", "VARCHAR");
        map.put("storycount", "INTEGER");
        map.put("liststory", "TEXT");
        map.put("feetype", "VARCHAR");
        map.put("alreadybuy", "INTEGER");
        map.put("productid", "INTEGER");
        map.put("productcontenttype", "INTEGER");// 产品内容类型
        map.put("viplabeltype", "INTEGER");// vip标签类型
        map.put("downloadtimestamp", "VARCHAR");
        map.put("ablumType", "INTEGER");// 专辑类型
        map.put("havedownloadcount", "INTEGER");
        map.put("listallsubids", "TEXT"); // 整个专辑的所有故事Id
        map.put("isSecrecy", "INTEGER"); // 是否为加密 Story

        // Same builder as for AlbumStorys: 18 columns, each followed by a comma except the last in
        // HashMap order.
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS Ablums");
        sql.append("(");
        int length = map.size();
        Set<Map.Entry<String, String>> entry = map.entrySet();
        int i = 0;
        for (Map.Entry<String, String> obj : entry) {
            String key = obj.getKey();
            String value = obj.getValue();
            i++;
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                continue;
            }
            sql.append(key).append(" ").append(value);
            if (i != length) {
                sql.append(",");
            }
        }
        sql.append(")");

        String querySql = sql.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(querySql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, querySql);
        }
    }

    /**
     * Creates downitemforencode with the full current column set, including downloadprogress,
     * productcontenttype, viplabeltype, isSecrecy and auditiduration. On an upgrade from 6 or
     * lower, updateV7_Storys already calls this, so the later ALTERs that add those columns to
     * downitemforencode find them present, and the try blocks around them absorb the
     * duplicate-column errors.
     */
    private void createNewStoryHashItemsTable(SQLiteDatabase db) {
        Map<String, String> storyMap = new HashMap<>();
        // storyid@voicetype 的 hashcode 作为主键
        storyMap.put("downloadhashid", "INTEGER PRIMARY KEY");
        storyMap.put("storyid", "INTEGER");
        storyMap.put("storyicon", "VARCHAR");
        storyMap.put("storycover", "VARCHAR");
        storyMap.put("name", "VARCHAR");
        storyMap.put("url", "VARCHAR");
        storyMap.put("path", "VARCHAR");
        storyMap.put("ablumid", "INTEGER");
        storyMap.put("ablumname", "VARCHAR");
        storyMap.put("subhead", "VARCHAR");
        // downloadtimestamp is INTEGER here but VARCHAR in Ablums; the copy steps put the string
        // read from the cursor, and SQLite's INTEGER affinity stores numeric text as an integer.
        storyMap.put("downloadtimestamp", "INTEGER");
        storyMap.put("voicetype", "INTEGER"); // 故事类型
        storyMap.put("feetype", "VARCHAR"); // 故事 付费类型
        storyMap.put("banduid", "INTEGER");
        storyMap.put("articleid", "INTEGER");
        storyMap.put("duration", "INTEGER");
        storyMap.put("alreadybuy", "INTEGER");
        storyMap.put("productid", "INTEGER");
        storyMap.put("productcontenttype", "INTEGER");// 产品内容类型
        storyMap.put("viplabeltype", "INTEGER");// vip标签类型
        storyMap.put("playcount", "INTEGER");
        storyMap.put("downloadprogress", "INTEGER"); // 加密下载进度
        storyMap.put("isSecrecy", "INTEGER"); // 是否为加密 Story
        storyMap.put("auditiduration", "INTEGER"); // 试听时长

        StringBuffer storysql = new StringBuffer();
        storysql.append("CREATE TABLE IF NOT EXISTS downitemforencode");
        storysql.append("(");
        // 24 columns; the comma rule is the one used in createAlbumStorysTable.
        int lengthStory = storyMap.size();
        Set<Map.Entry<String, String>> entryStory = storyMap.entrySet();
        int i = 0;
        for (Map.Entry<String, String> obj : entryStory) {
            String key = obj.getKey();
            String value = obj.getValue();
            i++;
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                continue;
            }
            storysql.append(key).append(" ").append(value);
            if (i != lengthStory) {
                storysql.append(",");
            }
        }
        storysql.append(")");
        // Logs the generated statement at debug level on every call, which includes onCreate,
        // updateV7_Storys, updateV9_Storys and updateV12.
        Log.d("create table v8", storysql.toString());

        String querySql = storysql.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(querySql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, querySql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e(oldVersion + "   " + newVersion + "!!!!!!!!!!!");
        LogUtil.d("onUpgrade old:" + oldVersion + "," + "new:" + newVersion);
        // There is no break before case 11, so an upgrade from 6 runs the V7 through V12 steps in
        // order. Case 11 also calls updateV13 before its break.
        switch (oldVersion) {
            // Starting at the stored version's case, every later step runs, so an upgrade from 1
            // performs updateV2 through updateV13 in turn. The order matters because the copy
            // steps read columns that earlier steps added: updateV7_Storys reads voicetype (V2),
            // duration (V3), feetype and subhead (V4), banduid and articleid (V5), and alreadybuy
            // and productid (V6).
            case 1:
                updateV2(db);
            case 2:
                updateV3(db);
            case 3:
                updataV4(db);
            case 4:
                updateV5(db);
            case 5:
                updateV6(db);
            case 6:
                LogUtil.e("开始升级书库 from 6");
                updateV7(db);
                updateV7_Storys(db);
                // Must follow updateV7, since the UPDATE writes the ablumType column that updateV7
                // adds to Ablums.
                updateV7_AblumType(db);
            case 7:
                // Adds downloadprogress to NewStoryHashItems, which updateV9_Storys then reads for
                // every row.
                updateV8(db);
            case 8:
                updateV9_Storys(db);
            case 9:
                updateV10(db);
            case 10:
                updateV11(db);
            case 11:
                updateV12(db);
                updateV13(db);
                break;
            // The only step between 12 and 13 creates AlbumStorys, so this case runs it and stops.
            case 12:
                updateV13(db);
                break;
            // Any other oldVersion leaves the database unchanged.
            default:
                break;
        }
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes this do nothing when AlbumStorys already exists, as it does
     * after onCreate.
     */
    private void updateV13(SQLiteDatabase db) {
        createAlbumStorysTable(db);
    }

    /**
     * An existing auditiduration column, as a table just created by createNewStoryHashItemsTable
     * has, is tolerated.
     */
    private void updateV12(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            // Makes sure downitemforencode exists before the ALTER below runs on it.
            createNewStoryHashItemsTable(db);

            // 增加一个试听时长的字段  downitemforencode 表
            String sql = "alter table downitemforencode add column auditiduration integer";
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets ablumType to 1 on every existing album row, as there is no WHERE clause. SQLite matches
     * column names without regard to case, so ablumtype here is the ablumType column. If updateV7
     * stopped before adding that column, this UPDATE fails and the error is only printed.
     */
    private void updateV7_AblumType(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                String sql = "UPDATE Ablums SET ablumtype=1 ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each StoryDownloaderItems row into NewStoryHashItems, giving it a primary key
     * computed from storyid and voicetype, then drops the old table when no insert failed. It
     * first creates downitemforencode so that table exists with its full schema before
     * updateV9_Storys copies into it.
     */
    private void updateV7_Storys(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            createNewStoryHashItemsTable(db);
            // NewStoryHashItems gets a fixed column list without downloadprogress; updateV8 adds
            // that column next.
            String createSql = "CREATE TABLE IF NOT EXISTS NewStoryHashItems (downloadhashid INTEGER PRIMARY KEY, storyid INTEGER, storyicon VARCHAR, storycover VARCHAR, name VARCHAR, url VARCHAR, path VARCHAR, ablumid INTEGER, ablumname VARCHAR, subhead VARCHAR, downloadtimestamp INTEGER, voicetype INTEGER, feetype VARCHAR, banduid INTEGER, articleid INTEGER, duration INTEGER, alreadybuy INTEGER, productid INTEGER)";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, createSql);
            }

            // isOK is cleared only when an insert returns -1.
            boolean isOK = true;
            Cursor cursor;
            // StoryDownloaderItems is the table that updateV2 through updateV6 extended; its rows
            // are read here by column name.
            String SQL = "SELECT * FROM " + "StoryDownloaderItems";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(SQL, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, SQL, null);
            }
            try {

                while (cursor.moveToNext()) {

                    String storyIconUrl = cursor.getString(cursor.getColumnIndex("storyicon"));
                    String storyCoverUrl = cursor.getString(cursor.getColumnIndex("storycover"));
                    String storyName = cursor.getString(cursor.getColumnIndex("name"));
                    String storyUrl = cursor.getString(cursor.getColumnIndex("url"));
                    String storyPath = cursor.getString(cursor.getColumnIndex("path"));
                    int ablumid = cursor.getInt(cursor.getColumnIndex("ablumid"));
                    String ablumname = cursor.getString(cursor.getColumnIndex("ablumname"));
                    String subhead = cursor.getString(cursor.getColumnIndex("subhead"));
                    String downloadtimestamp = cursor.getString(cursor.getColumnIndex("downloadtimestamp"));
                    String feetype = cursor.getString(cursor.getColumnIndex("feetype"));
                    int banduid = cursor.getInt(cursor.getColumnIndex("banduid"));
                    int articleid = cursor.getInt(cursor.getColumnIndex("articleid"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    int alreadyBuy = cursor.getInt(cursor.getColumnIndex("alreadybuy"));
                    int productid = cursor.getInt(cursor.getColumnIndex("productid"));
                    int storyId = cursor.getInt(cursor.getColumnIndex("storyid"));
                    int voiceType = cursor.getInt(cursor.getColumnIndex("voicetype"));

                    // Example: storyid 12 with voicetype 1 gives the key "12@1", whose
                    // String.hashCode is 1509842, and that int becomes downloadhashid. As it is
                    // the primary key, a second row with the same pair, or another pair whose
                    // string hashes to the same int, makes its insert return -1.
                    String hashKey = storyId + "@" + voiceType;

                    ContentValues values = new ContentValues();
                    values.put("downloadhashid", hashKey.hashCode());
                    values.put("storyid", storyId);
                    values.put("storyicon", storyIconUrl);
                    values.put("storycover", storyCoverUrl);
                    values.put("name", storyName);
                    values.put("url", storyUrl);
                    values.put("path", storyPath);
                    values.put("ablumid", ablumid);
                    values.put("ablumname", ablumname);
                    values.put("subhead", subhead);
                    values.put("downloadtimestamp", downloadtimestamp);
                    values.put("voicetype", voiceType);
                    values.put("feetype", feetype);
                    values.put("banduid", banduid);
                    values.put("articleid", articleid);
                    values.put("duration", duration);
                    values.put("alreadybuy", alreadyBuy);
                    values.put("productid", productid);

                    long state; // 失败返回 -1
                    if (!(db instanceof SQLiteDatabase)) {
                        state = db.insert("NewStoryHashItems", null, values);
                    } else {
                        state = NBSSQLiteInstrumentation.insert(db, "NewStoryHashItems", null, values);
                    }
                    // One failed row is enough to keep the source table: the flag is never set
                    // back to true.
                    if (state == -1) {
                        isOK = false;
                        LogUtil.e("downdb v7 error");
                    }

                }
            } catch (Exception e) {
                // The exception is logged and ends the copy loop; the cursor is still closed in
                // finally.
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // StoryDownloaderItems is dropped only when no insert failed, so a failed copy leaves
            // the source rows in place; an error from the DROP is printed and the upgrade goes on.
            if (isOK) {
                try {
                    String sql = " DROP TABLE " + "StoryDownloaderItems";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds downloadprogress to NewStoryHashItems; on an upgrade from 6 or lower that table was
     * just built by updateV7_Storys without it. Any error from the ALTER is printed and the
     * upgrade continues.
     */
    private void updateV8(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                LogUtil.e("update v8");
                String sql = "ALTER TABLE NewStoryHashItems ADD COLUMN downloadprogress INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each NewStoryHashItems row, now with downloadprogress, into downitemforencode under
     * the same storyid@voicetype hash key. Rows whose path contains AliyunKsDownManager.ALIFORMAT
     * are left out.
     */
    private void updateV9_Storys(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            // Ensures the target table exists; on an upgrade from 6 or lower updateV7_Storys has
            // already created it, so this call does nothing.
            createNewStoryHashItemsTable(db);

            boolean isOK = true;
            Cursor cursor;
            String SQL = "SELECT * FROM NewStoryHashItems";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(SQL, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, SQL, null);
            }
            try {

                while (cursor.moveToNext()) {

                    String storyIconUrl = cursor.getString(cursor.getColumnIndex("storyicon"));
                    String storyCoverUrl = cursor.getString(cursor.getColumnIndex("storycover"));
                    String storyName = cursor.getString(cursor.getColumnIndex("name"));
                    String storyUrl = cursor.getString(cursor.getColumnIndex("url"));
                    String storyPath = cursor.getString(cursor.getColumnIndex("path"));
                    int ablumid = cursor.getInt(cursor.getColumnIndex("ablumid"));
                    String ablumname = cursor.getString(cursor.getColumnIndex("ablumname"));
                    String subhead = cursor.getString(cursor.getColumnIndex("subhead"));
                    String downloadtimestamp = cursor.getString(cursor.getColumnIndex("downloadtimestamp"));
                    String feetype = cursor.getString(cursor.getColumnIndex("feetype"));
                    int banduid = cursor.getInt(cursor.getColumnIndex("banduid"));
                    int articleid = cursor.getInt(cursor.getColumnIndex("articleid"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    // 跳过阿里云格式的文件
                    if (storyPath.contains(AliyunKsDownManager.ALIFORMAT)) {
                        // A skipped row is not copied and does not touch isOK. A null path throws
                        // inside contains, which ends the loop through the catch below.
                        continue;
                    }
                    int alreadyBuy = cursor.getInt(cursor.getColumnIndex("alreadybuy"));
                    int productid = cursor.getInt(cursor.getColumnIndex("productid"));
                    int storyId = cursor.getInt(cursor.getColumnIndex("storyid"));
                    int voiceType = cursor.getInt(cursor.getColumnIndex("voicetype"));
                    //获得加密下载进度。
                    int downloadprogress = cursor.getInt(cursor.getColumnIndex("downloadprogress"));
                    // Same key rule as in updateV7_Storys: storyid 12 and voicetype 1 give
                    // downloadhashid 1509842.
                    String hashKey = storyId + "@" + voiceType;

                    ContentValues values = new ContentValues();
                    values.put("downloadhashid", hashKey.hashCode());
                    values.put("storyid", storyId);
                    values.put("storyicon", storyIconUrl);
                    values.put("storycover", storyCoverUrl);
                    values.put("name", storyName);
                    values.put("url", storyUrl);
                    values.put("path", storyPath);
                    values.put("ablumid", ablumid);
                    values.put("ablumname", ablumname);
                    values.put("subhead", subhead);
                    values.put("downloadtimestamp", downloadtimestamp);
                    values.put("voicetype", voiceType);
                    values.put("feetype", feetype);
                    values.put("banduid", banduid);
                    values.put("articleid", articleid);
                    values.put("duration", duration);
                    values.put("alreadybuy", alreadyBuy);
                    values.put("productid", productid);
                    // 增加加密下载进度字段
                    values.put("downloadprogress", downloadprogress);

                    long state; // 失败返回 -1
                    if (!(db instanceof SQLiteDatabase)) {
                        state = db.insert("downitemforencode", null, values);
                    } else {
                        state = NBSSQLiteInstrumentation.insert(db, "downitemforencode", null, values);
                    }
                    if (state == -1) {
                        isOK = false;
                        LogUtil.e("downdb v8 error");
                    }

                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A failing DROP is caught and printed, so the upgrade goes on to updateV10.
            if (isOK) {
                try {
                    String sql = " DROP TABLE " + "StoryDownloaderItems";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 增加产品内容类型和vip标签类型
     *
     */
    private void updateV10(SQLiteDatabase db) {
        // Each table's two ALTERs share one try block, so a failure skips only the rest of that table's ALTERs.
        if (db != null && db.isOpen()) {
            // When downitemforencode was created by createNewStoryHashItemsTable during this
            // upgrade, it already has both columns, so the first ALTER fails and is caught.
            try {
                String sql = "ALTER TABLE downitemforencode ADD COLUMN productcontenttype INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
                sql = "ALTER TABLE downitemforencode ADD COLUMN viplabeltype INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // No upgrade step recreates Ablums, so these ALTERs are what give older album
                // tables the two columns.
                String sql = "ALTER TABLE Ablums ADD COLUMN productcontenttype INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
                sql = "ALTER TABLE Ablums ADD COLUMN viplabeltype INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An existing isSecrecy column on downitemforencode is tolerated. A failure of the Ablums
     * ALTER propagates out of onUpgrade.
     */
    private void updateV11(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            String sql = "ALTER TABLE downitemforencode ADD COLUMN isSecrecy INTEGER ";
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On a database that went through the upgrade chain, isSecrecy is defined for Ablums
            // only here and in createAblumCataTable.
            sql = "ALTER TABLE Ablums ADD COLUMN isSecrecy INTEGER ";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }


    /**
     * Ablums 表增加字段
     *
     */
    private void updateV7(SQLiteDatabase db) {
        // All seven ALTERs share one try. The first one that fails, for example on a column
        // already present, stops the columns after it from being added. If ablumType is among
        // those, the UPDATE in updateV7_AblumType then fails.
        if (db != null && db.isOpen()) {
            try {
                String sql = "ALTER TABLE Ablums ADD COLUMN alreadybuy INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN productid INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN downloadtimestamp VARCHAR ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN ablumType INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN havedownloadcount INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN listallsubids TEXT ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN iconurl VARCHAR ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                LogUtil.e("开始升级数据库" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds alreadybuy and productid to StoryDownloaderItems, which updateV7_Storys reads by name
     * when copying rows; if the first ALTER fails the second is skipped.
     */
    private void updateV6(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                String sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN alreadybuy INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                String sSQL = "ALTER TABLE StoryDownloaderItems ADD COLUMN productid INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sSQL);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sSQL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds banduid and articleid to StoryDownloaderItems, both read by the V7 copy; the two ALTERs
     * share one try, so a failure of the first skips the second.
     */
    private void updateV5(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                String sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN banduid INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN articleid INTEGER ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three ALTERs in one try: feetype and subhead on StoryDownloaderItems, then subhead on
     * Ablums; an error in one skips those after it.
     */
    private void updataV4(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                String sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN feetype VARCHAR ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN subhead VARCHAR ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

                sql = "ALTER TABLE Ablums ADD COLUMN subhead VARCHAR ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no null or isOpen guard, unlike the later steps. The voicetype column added here is half
     * of the storyid@voicetype key built in updateV7_Storys.
     */
    private void updateV2(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN voicetype INTEGER ";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
            sql = "ALTER TABLE Ablums ADD COLUMN feetype VARCHAR ";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds duration to StoryDownloaderItems; an error is printed and the fall-through continues
     * with updataV4.
     */
    private void updateV3(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE StoryDownloaderItems ADD COLUMN duration INTEGER ";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
