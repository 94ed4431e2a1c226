/*
 * Keeps two SQLite tables of stories, an ordered playing list and a per-story playback progress
 * record, and a lazily filled in-memory map of the progress table. Callers reach one shared
 * instance through getInstance; list writes replace the whole table, while progress writes update
 * a row first and insert one only if none matched. updateInProgress is the entry for progress: it
 * moves the playing flag in the list table and decides from position and duration whether progress
 * is stored, reset or skipped. Schema changes between stored versions run as a cascade of upgrade
 * steps in onUpgrade.
 */
package com.ks.kaishustory.playingcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class PlayingProgressCacheHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "playingcache.db";

    private static final String TB_STROY_PLAYINGLIST = "tb_stroychild";//播放列表和播放记录缓存 表
    private static final String TB_ALLSTROY_PROGRESS = "tb_allstroy_progress";//所有故事的进度记录
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade with
     * the old number, so each new number needs a matching case and step there.
     */
    private static final int VERSION_NUM = 6;

    /**
     * volatile together with the double check in getInstance makes a fully built helper visible to
     * every thread that reads this field.
     */
    private static volatile PlayingProgressCacheHelper helper = null;
    /**
     * In-memory copy of the progress table keyed by storyid; an empty map means it has not been
     * loaded yet, so getAllStorysProgress rereads the table.
     */
    private HashMap<Integer, StoryBean> cachedProgressStorysMap = new HashMap<Integer, StoryBean>();

    public static PlayingProgressCacheHelper getInstance() {
        if (helper == null) {
            synchronized (PlayingProgressCacheHelper.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a helper.
                if (helper == null) {
                    helper = new PlayingProgressCacheHelper();
                }
            }
        }
        return helper;
    }

    private PlayingProgressCacheHelper() {
        // Opens the database with the application context, so the helper lives for the whole
        // process and needs no activity.
        super(KaishuApplication.getContext(), DB_NAME, null, VERSION_NUM);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are built from the same column list, so one cursor reader and one row writer
        // serve both.
        String child_sql = getCreateTableSql(TB_STROY_PLAYINGLIST);
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, child_sql);
        } else {
            db.execSQL(child_sql);
        }

        String progress_sql = getCreateTableSql(TB_ALLSTROY_PROGRESS);
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, progress_sql);
        } else {
            db.execSQL(progress_sql);
        }

    }

    /**
     * 创建表的SQL
     *
     * @param table 表名
     */
    private String getCreateTableSql(String table) {
        // storyid is the primary key, so each table holds at most one row per story; "if not
        // exists" lets the same SQL run again in UpgradV3 without failing on an existing table.
        String s = "create table if not exists " + table + " (" +
                "storyid integer primary key, " +
                " storyname varchar, " +
                " playcount varchar, " +
                " alreadybuy integer, " +
                " iconurl varchar, " +
                " coverurl varchar, " +
                " buyurl varchar, " +
                " voiceurl varchar , " +
                " audiosize integer, " +
                " timetext varchar, " +
                " createtime varchar, " +
                " duration integer, " +
                " summary varchar, " +
                " ablumId integer, " +
                " ablumname varchar, " +
                " feetype varchar, " +
                " playing integer, " +
                " voicetype integer, " +
                " inprogress varchar, " +
                " insertindex integer, " +
                " uploadAlbumId integer, " +
                " uploadProductId integer " +
                ")";
        return s;
    }

    private StoryBean cursorToStory(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        // Each field is read by column name, so the column must exist in the table being read; the
        // upgrade steps add the later columns to older files.
        StoryBean stroy = new StoryBean();
        stroy.setStoryid(cursor.getInt(cursor.getColumnIndex("storyid")));
        stroy.setStoryname(cursor.getString(cursor.getColumnIndex("storyname")));
        stroy.setAlreadybuy(cursor.getInt(cursor.getColumnIndex("alreadybuy")));
        stroy.setPlaycount(cursor.getInt(cursor.getColumnIndex("playcount")));
        stroy.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
        stroy.setCoverurl(cursor.getString(cursor.getColumnIndex("coverurl")));
        stroy.setBuyurl(cursor.getString(cursor.getColumnIndex("buyurl")));
        stroy.setVoiceurl(cursor.getString(cursor.getColumnIndex("voiceurl")));
        stroy.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        stroy.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
        stroy.setAblumId(cursor.getInt(cursor.getColumnIndex("ablumId")));
        stroy.setAblumname(cursor.getString(cursor.getColumnIndex("ablumname")));
        stroy.setFeetype(cursor.getString(cursor.getColumnIndex("feetype")));
        stroy.setPlaying(cursor.getInt(cursor.getColumnIndex("playing")));
        stroy.setVoicetype(cursor.getInt(cursor.getColumnIndex("voicetype")));
        stroy.setInprogress(cursor.getString(cursor.getColumnIndex("inprogress")));
        // The upload ids are public fields on the bean and are set directly rather than through
        // setters.
        stroy.uploadAlbumId = cursor.getInt(cursor.getColumnIndex("uploadAlbumId"));
        stroy.uploadProductId = cursor.getInt(cursor.getColumnIndex("uploadProductId"));
        return stroy;
    }

    /**
     * 获取 播放列表中要播放的story的 进度信息
     * @param storyid
     * @return
     */
    public StoryBean getStoryProgressByStoryId(int storyid) {
        // Goes through getAllStorysProgress, so the first lookup loads the whole progress table
        // into memory and later lookups are map reads.
        HashMap<Integer, StoryBean> cachedProgressStorysMap = getAllStorysProgress();
        // A null map (database could not be opened) and an empty map (no progress rows) both give
        // null here.
        if (null != cachedProgressStorysMap && cachedProgressStorysMap.size() > 0) {
            StoryBean ret = cachedProgressStorysMap.get(storyid);
            return ret;
        }
        return null;
    }

    /**
     * 返回所有的 内存缓存
     *
     * @return
     */
    public HashMap<Integer, StoryBean> getAllStorysProgress() {
        // A non-empty map is returned as is; entries added later by enterInfoToDb keep it current
        // without rereading.
        if (cachedProgressStorysMap.size() > 0) {
            return cachedProgressStorysMap;
        }

        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before reloading so rows from a failed earlier read cannot mix with this one.
        cachedProgressStorysMap.clear();

        if (null != database && database.isOpen()) {
            try {
                // 表查询
                String query = "SELECT * FROM " + TB_ALLSTROY_PROGRESS;

                Cursor cursor = null;
                if (database instanceof SQLiteDatabase) {
                    cursor = NBSSQLiteInstrumentation.rawQuery(database, query, null);

                } else {
                    cursor = database.rawQuery(query, null);
                }

                while (cursor.moveToNext()) {
                    StoryBean stroy = cursorToStory(cursor);
                    // Keyed by storyid; the primary key on the table means no two rows collide.
                    cachedProgressStorysMap.put(stroy.getStoryid(), stroy);
                }

                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even if the query threw, in which case it may be partly filled or empty.
            return cachedProgressStorysMap;
        }

        // null only when no open database was obtained, which lets callers tell that apart from an
        // empty table.
        return null;
    }

    /**
     * 拿到播放列表数据
     * @return
     */
    public List<StoryBean> getAllStorysPlayingList() {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<StoryBean> ls = new ArrayList<StoryBean>();

        if (null != database && database.isOpen()) {
            try {
                // 表查询
                String query = "SELECT * FROM " + TB_STROY_PLAYINGLIST + " ORDER BY " + "insertindex" + " ";
                Cursor cursor = null;
                if (database instanceof SQLiteDatabase) {
                    cursor = NBSSQLiteInstrumentation.rawQuery(database, query, null);
                } else {
                    cursor = database.rawQuery(query, null);
                }

                while (cursor.moveToNext()) {
                    StoryBean stroy = cursorToStory(cursor);
                    ls.add(stroy);
                }

                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list means the table had no rows; null is kept for when the database could
            // not be opened.
            return ls;
        }

        return null;
    }

    /**
     * 保存一个story
     *
     * @param database
     * @param table
     * @param stroy
     */
    private void saveStoryToDB(SQLiteDatabase database, String table, StoryBean stroy, int insertIndex, int playing) {
        // Builds one row from the bean plus the caller-chosen insertindex and playing flag and
        // inserts it; it does not replace an existing row with the same storyid, so callers clear
        // the table or try an update first.
        if (null == database) {
            return;
        }
        if (null == stroy) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("storyid", stroy.getStoryid());
        cv.put("storyname", stroy.getStoryname());
        cv.put("playcount", stroy.getPlaycount());
        cv.put("alreadybuy", stroy.getAlreadybuy());
        cv.put("iconurl", stroy.getIconurl());
        cv.put("coverurl", stroy.getCoverurl());
        cv.put("buyurl", stroy.getBuyurl());
        cv.put("voiceurl", stroy.getVoiceurlBBB());
        cv.put("audiosize", stroy.getAudiosize());
        cv.put("duration", stroy.getDuration());
        cv.put("summary", stroy.getSummary());
        cv.put("ablumId", stroy.getAblumId());
        cv.put("ablumName", stroy.getAblumname());
        cv.put("feetype", stroy.getFeetype());
        // playing comes from the caller, not the bean, so the list writer can mark exactly one
        // row.
        cv.put("playing", playing);
        cv.put("voicetype", stroy.getVoicetype());
        cv.put("inprogress", stroy.getInprogress());
        cv.put("insertindex", insertIndex);
        cv.put("uploadAlbumId", stroy.uploadAlbumId);
        cv.put("uploadProductId", stroy.uploadProductId);

        if (database instanceof SQLiteDatabase) {
            // Insert, not replace: rows are only added here.
            NBSSQLiteInstrumentation.insert(database, table, null, cv);
        } else {
            database.insert(table, null, cv);
        }

    }

    /**
     * Size and first/last storyid of the last list written by savePlayListStorys, used to skip
     * rewriting an apparently unchanged list; -1 means no id has been recorded.
     */
    private int hssize = 0;
    private int hsfirstStoryid = -1;
    private int hslastStoryid = -1;

    /**
     * 在线或者 播放列表来源动了则 缓存下来
     * 首\尾 id 和数量 都一样就不用刷新了
     *
     * @param stroys
     */
    public void savePlayListStorys(List<StoryBean> stroys) {
        // A null or empty list leaves both the table and the markers as they are.
        if (null == stroys) {
            return;
        }
        int count = stroys.size();
        if (count == 0) {
            return;
        }

        if (count > 1) {
            StoryBean firstStroy = stroys.get(0);
            StoryBean lastStroy = stroys.get(count - 1);


            // A list counts as unchanged when it has the same size and the same first and last ids
            // as the last saved one; for example after saving ids [5, 8, 9], a new list [5, 7, 9]
            // matches all three tests and is not written.
            if (count == hssize
                    && hsfirstStoryid != -1
                    && hslastStoryid != -1
                    && null != firstStroy
                    && null != lastStroy

                    && firstStroy.getStoryid() == hsfirstStoryid
                    && lastStroy.getStoryid() == hslastStoryid

                    ) {
                LogUtil.e("不用更新改列表");
                return;
            }
            // The markers are set before the database write below, whatever its outcome.
            hssize = count;
            if (null != lastStroy) {
                hslastStoryid = lastStroy.getStoryid();
            }
            if (null != firstStroy) {
                hsfirstStoryid = firstStroy.getStoryid();
            }
        } else {
            // For a one-item list only the size is stored; the unchanged check runs only for lists
            // longer than one, so such a list is always rewritten.
            hssize = count;
        }


        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != database && database.isOpen()) {
            try {
                // The old list is removed first because saveStoryToDB only inserts and storyid is
                // the primary key.
                deleteAllPlayingListStorys();

                for (int index = 0; index < stroys.size(); index++) {
                    StoryBean stroy = stroys.get(index);
                    // 第一个story所在下标最小
                    saveStoryToDB(database, TB_STROY_PLAYINGLIST, stroy, index + 1, index == 0 ? 1 : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 删除单个数据
    public void deletePlayListOneItem(int storyid) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != database && database.isOpen()) {
            try {
                // The id is passed as a bound argument, and at most one row can match since
                // storyid is the primary key.
                String whereClause = "storyid=?";
                String[] whereArgs = {String.valueOf(storyid)};
                int delete = 0;
                if (database instanceof SQLiteDatabase) {
                    delete = NBSSQLiteInstrumentation.delete(database, TB_STROY_PLAYINGLIST, whereClause, whereArgs);
                } else {
                    delete = database.delete(TB_STROY_PLAYINGLIST, whereClause, whereArgs);
                }
                LogUtil.e("playinglist cache delete " + delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 清除本地播放列表缓存
    public void clearPlayListStorys() {
        // Resets the saved-list size so the next save rewrites the table.
        hssize = 0;
        // The stored first and last ids stay, but with the size at 0 no non-empty list can match
        // them, so the next save writes again.
        deleteAllPlayingListStorys();
    }

    private void saveOneProgressStorys(StoryBean stroy) {
        // Null beans and ids of zero or below are never stored as progress rows.
        if (null == stroy || stroy.getStoryid() <= 0) {
            return;
        }

        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != database && database.isOpen()) {
            try {
                // Progress rows do not use list order or the playing flag, so they get -1 and 0.
                saveStoryToDB(database, TB_ALLSTROY_PROGRESS, stroy, -1, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 更新 播放进度
     */
    public synchronized void updateInProgress(int storyid, long inprogress, StoryBean playStory) {

        // synchronized, so only one progress update runs at a time on this helper.
        SQLiteDatabase database = null;
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // When the database is locked the update is dropped rather than waiting, and nothing
            // below runs.
            if (writableDatabase.isDbLockedByOtherThreads() || writableDatabase.isDbLockedByCurrentThread()) {
                return;
            } else {
                database = writableDatabase;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != database && database.isOpen()) {
            try {

                if (database instanceof SQLiteDatabase) {
                    // All rows are cleared first and then the one for storyid is set, so after
                    // both statements at most one row has playing = 1.
                    NBSSQLiteInstrumentation.execSQL(database, "UPDATE " + TB_STROY_PLAYINGLIST + " SET playing=0");
                } else {
                    database.execSQL("UPDATE " + TB_STROY_PLAYINGLIST + " SET playing=0");
                }

                // storyid is an int and is placed directly into the SQL text.
                String updateBeginsql = "UPDATE " + TB_STROY_PLAYINGLIST + " SET playing=1 WHERE " + "storyid" + "=" + storyid + " ";
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(database, updateBeginsql);
                } else {
                    database.execSQL(updateBeginsql);
                }

                ContentValues updatecv = new ContentValues();
                updatecv.put("playing", 0);
                // inprogress is divided by 1000 for the range checks only; for example 30000 gives
                // inProg 30.
                long inProg = inprogress / 1000;

                // dc is how far the position is from the end; with duration 600 and inProg 30, dc
                // is 570.
                long dc = playStory.getDuration() - inProg;

                // With inprogress 30000 and duration 600: inProg 30 > 10, 0 < 600 < 15000 and dc
                // 570 > 10, so progress is stored; positions within 10 of either end skip this
                // branch, and durations of 15000 or more match no branch and store nothing.
                if (inProg > 10 && playStory.getDuration() > 0 && playStory.getDuration() < 15 * 1000 && dc > 10) {// 开头和结尾10秒内的不记入缓存
                    enterInfoToDb(database, updatecv, storyid, inprogress, playStory);
                } else if (playStory.getDuration() > 0 && playStory.getDuration() < 15 * 1000 && dc <= 10) {// 播放完

                    updatecv.put("inprogress", 0);// 进度这边还是想为0
                    playStory.setInprogress("0");

                    String whereClause = "storyid=?";
                    String[] whereArgs = {String.valueOf(storyid)};
                    if (database instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.update(database, TB_ALLSTROY_PROGRESS, updatecv, whereClause, whereArgs);
                    } else {
                        database.update(TB_ALLSTROY_PROGRESS, updatecv, whereClause, whereArgs);
                    }
                } else if (playStory.getDuration() <= 0 && inProg > 10) {//更新进度
                    enterInfoToDb(database, updatecv, storyid, inprogress, playStory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 存入数据库 并覆盖 内存数据
     *
     * @param database
     * @param updatecv
     * @param storyid
     * @param inprogress
     * @param playStory
     */
    private void enterInfoToDb(SQLiteDatabase database, ContentValues updatecv, int storyid, long inprogress, StoryBean playStory) {
        // The full inprogress value is stored, not the value divided by 1000 that the range checks
        // used.
        updatecv.put("inprogress", inprogress);
        playStory.setInprogress(String.valueOf(inprogress));
        // The map is only updated if it was already loaded; otherwise the next
        // getAllStorysProgress reads this row from the table.
        if (cachedProgressStorysMap.size() > 0) {
            cachedProgressStorysMap.put(playStory.getStoryid(), playStory);
        }

        String whereClause = "storyid=?";
        String[] whereArgs = {String.valueOf(storyid)};
        int rowids = 0;
        if (database instanceof SQLiteDatabase) {
            rowids = NBSSQLiteInstrumentation.update(database, TB_ALLSTROY_PROGRESS, updatecv, whereClause, whereArgs);
        } else {
            rowids = database.update(TB_ALLSTROY_PROGRESS, updatecv, whereClause, whereArgs);
        }
        // Update first, insert only when no row matched, so each story keeps a single progress
        // row; the bean already holds the new inprogress from the line above, so the inserted row
        // carries it too.
        if (rowids == 0) { // 不存在 需要插入进去
            saveOneProgressStorys(playStory);
        }
    }

    // 删除所有播放列表数据
    private void deleteAllPlayingListStorys() {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != database && database.isOpen()) {
            try {
                int delete = 0;
                if (database instanceof SQLiteDatabase) {
                    // A null where clause deletes every row; the return value is the number of
                    // rows removed.
                    delete = NBSSQLiteInstrumentation.delete(database, TB_STROY_PLAYINGLIST, null, null);
                } else {
                    delete = database.delete(TB_STROY_PLAYINGLIST, null, null);
                }
                LogUtil.e("delchild** count " + delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case runs every step from its old version up to 5, so an older file gets all later
        // columns and tables; for example oldVersion 3 runs UpgradV4 and UpgradV5, then UpgradV6
        // after the switch.
        switch (oldVersion) {
            case 1: {// 升级1 -> 2
                // 这里注意，
                // 每次执行都要从1到2就行判断，不然升级1->3的话只会执行upgradeV3,
                // 从而运行时会找不到upgradeV2中的字段而崩溃
                UpgradV2(db);
                UpgradV3(db);
                UpgradV4(db);
                UpgradV5(db);
            }
            break;
            case 2: {// 升级2 -> 3
                UpgradV3(db);
                UpgradV4(db);
                UpgradV5(db);
            }
            break;
            case 3: {// 升级3 -> 4
                UpgradV4(db);
                UpgradV5(db);
            }
            break;
            case 4: {// 升级4 -> 5
                UpgradV5(db);
            }
            break;
            // A version 5 file needs only the step after the switch.
            case 5: {//升级5->6

            }
            break;
            // Old versions outside 1 to 5 return here and skip UpgradV6.
            default:
                return;
        }

        // Runs after any case from 1 to 5, so this step applies to every upgrade that reaches it.
        UpgradV6(db);


    }

    private void UpgradV2(SQLiteDatabase db) {
        // Each step catches and prints its own SQL errors, so one failed statement does not stop
        // the later steps.
        if (null != db && db.isOpen()) {
            try {
                // tb_stroychild is the same table as TB_STROY_PLAYINGLIST, written out by name.
                String alter1 = "alter table tb_stroychild add column feetype varchar";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, alter1);
                } else {
                    db.execSQL(alter1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加所有故事进度记录的表
     */
    private void UpgradV3(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                // Built from the current column list, so a table created here already has every
                // column that a fresh install gets.
                String progress_sql = getCreateTableSql(TB_ALLSTROY_PROGRESS);
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, progress_sql);
                } else {
                    db.execSQL(progress_sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void UpgradV4(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            // 添加购买信息
            try {
                String alter1 = "alter table tb_stroychild add column alreadybuy integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, alter1);
                } else {
                    db.execSQL(alter1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void UpgradV5(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            // 添加 voicetype 字段
            try {
                // A failure on the first statement skips the second, since both share one try.
                String alter1 = "alter table tb_stroychild add column voicetype integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, alter1);
                } else {
                    db.execSQL(alter1);
                }
                // Adds the same column to the progress table.
                String alter2 = "alter table tb_allstroy_progress add column voicetype integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, alter2);
                } else {
                    db.execSQL(alter2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void UpgradV6(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                // The progress table statements share one try; a failure skips sql2 but not the
                // list table block below.
                String sql1 = "alter table tb_allstroy_progress add column uploadAlbumId integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, sql1);
                } else {
                    db.execSQL(sql1);
                }
                String sql2 = "alter table tb_allstroy_progress add column uploadProductId integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, sql2);
                } else {
                    db.execSQL(sql2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Separate try, so the playing list table gets its new columns even if the progress
            // table statements failed.
            try {
                String sql3 = "alter table tb_stroychild add column uploadAlbumId integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, sql3);
                } else {
                    db.execSQL(sql3);
                }
                String sql4 = "alter table tb_stroychild add column uploadProductId integer";
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, sql4);
                } else {
                    db.execSQL(sql4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
