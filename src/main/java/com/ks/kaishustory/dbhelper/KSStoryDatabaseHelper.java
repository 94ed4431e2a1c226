/*
 * Keeps the app's local SQLite store: listening history for stories and camp courses, saved course
 * answers, three search-history lists and two queues of analytics events. Callers share one
 * instance from getInstance. On a fresh install onCreate builds all eight tables, and onUpgrade
 * walks an older file forward one step at a time to version 14. Most data methods are synchronized
 * on that instance, open the database through SQLiteOpenHelper, run each statement through
 * NBSSQLiteInstrumentation for a non-null handle, and catch exceptions, answering null, 0, false
 * or nothing on failure. Story history is capped at 100 rows, course history at 50 and robot
 * searches near 8, each by evicting an entry on save.
 */
package com.ks.kaishustory.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.bean.trainingcamp.QuestionBean;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate or onUpgrade the first time
 * getWritableDatabase or getReadableDatabase opens the file. Later calls return the same open
 * handle. Every method below obtains its handle that way rather than holding one in a field.
 */
@NBSInstrumented
public class KSStoryDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Name of the older story-history table. Only UpgradeV3 uses it: it copies that table's rows
     * into TB_STROYLISTEN_NEW and then drops it.
     */
    private static final String TB_STORYLISTEN = "tb_stroylisten";
    /**
     * Schema version passed to SQLiteOpenHelper. A file stored with a lower number triggers
     * onUpgrade, whose switch has cases for old versions 1 to 13. Raising this number therefore
     * needs a new case and upgrade step for the current version.
     */
    private static final int versionNum = 14;         //版本号
    /**
     * File name inside the app's database directory. Changing it opens a separate empty store
     * instead of upgrading the existing one.
     */
    private static final String dbname = "kaishustory.db";
    /**
     * Lazily created shared instance. It is volatile so the double-checked locking in getInstance
     * publishes a fully constructed helper to other threads.
     */
    private static volatile KSStoryDatabaseHelper helper = null;
    /**
     * Current story-history table, keyed by storyid. saveListnedStory writes it; the count, list
     * and page queries read it.
     */
    private static final String TB_STROYLISTEN_NEW = "tb_stroylisten_new";
    /** 搜索记录 */
    private static final String TB_SEARCH_HISTORY = "tb_search_history";
    /**
     * Shopping search history. It has the same layout as the search table but its own insert,
     * query and clear methods, and it has no size cap.
     */
    private static final String TB_SHOPPING_SEARCH_HISTORY = "tb_shopping_search_history";
    /**
     * Robot search history. insertRobotSearchData trims it so it stays near 8 rows.
     */
    private static final String TB_ROBOT_SEARCH_HISTORY = "tb_robot_search_history";
    /** 用户已听课程id */
    private static final String TB_CAMPCOURSEDETAIL = "tb_campcoursedetail";
    /**
     * Queue of general analytics events. The record methods fill it; the read and delete methods
     * drain it by id, by count or by age.
     */
    private static final String TB_ANALYSIS = "tb_analysis";
    /**
     * Separate queue for media-player events. It uses the same columns as TB_ANALYSIS but has its
     * own batch insert, read and prune methods.
     */
    private static final String TB_MEDIAPLAYER_ANALYSIS = "tb_mediaplayer_analysis";
    /**
     * Saved course answers, one row per courseId, together with the user id that saved them.
     */
    private static final String TB_CAMPCOURSE_ANSWER = "tb_campcourse_answer";

    /**
     * One row per course, because courseId is the primary key; saveListnedCourse deletes any
     * existing row before inserting. listenedtimestamp holds System.currentTimeMillis() from the
     * save and orders both the history list and eviction. The compId column carries
     * CourseDetail.campId. Old files gain isAlreadyBuy through updateV13.
     */
    private final String CREATE_TB_CAMPCOURSEDETAIL_NEW =
            "create table if not exists " + TB_CAMPCOURSEDETAIL + " (" +
                    "courseId integer primary key, " +
                    " storyId integer, " +
                    " videoCoverUrl varchar, " +
                    " storyName varchar, " +
                    " courseUrl varchar, " +
                    " stageId integer, " +
                    " isTask integer, " +
                    " taskContent varchar, " +
                    " hasGasStation integer, " +
                    " gasStationTitle varchar, " +
                    " gasLayoutName varchar " +
                    ", voiceUrl varchar, " +
                    " gasVoiceDuration integer, " +
                    " startTime varchar, " +
                    " storyArticle varchar, " +
                    " duration integer, " +
                    " listenedtimestamp integer, " +
                    " courseProcess integer, " +
                    " voiceType integer, " +
                    " compId integer, " +
                    " iconUrl varchar, " +
                    " productId integer, " +
                    "isAlreadyBuy integer )";

    /**
     * id is an integer primary key, so SQLite assigns it on insert as one more than the current
     * largest id. The list query orders by it descending to put the latest key first.
     */
    private final String CREATE_TB_SEARCH_HISTORY = "create table if not exists " + TB_SEARCH_HISTORY + "(" +
            "id integer primary key," +
            "searchkey varchar" + ")";

    /**
     * Same two-column layout as the search table. Ids are assigned the same way, so descending id
     * gives newest first.
     */
    private final String CREATE_TB_SHOPPING_SEARCH_HISTORY = "create table if not exists " + TB_SHOPPING_SEARCH_HISTORY + "(" +
            "id integer primary key," +
            "searchkey varchar" + ")";

    /**
     * Same two-column layout again. The robot insert path relies on the row count of this table to
     * decide when to evict.
     */
    private final String CREATE_TB_ROBOT_SEARCH_HISTORY = "create table if not exists " + TB_ROBOT_SEARCH_HISTORY + "(" +
            "id integer primary key," +
            "searchkey varchar" + ")";

    /**
     * eventid uses AUTOINCREMENT, so ids are never reused, even after the table is emptied.
     * Ascending eventid therefore follows insertion order, which the by-count reads and deletes
     * rely on. eventtime holds whole seconds: writers divide milliseconds by 1000 and readers
     * multiply back.
     */
    private final String CREATE_TB_ANALYSIS =
            "create table if not exists " + TB_ANALYSIS + " (" +
                    "eventid integer primary key autoincrement , " +
                    " userid varchar, " +
                    " page varchar, " +
                    " event varchar, " +
                    " param varchar, " +
                    " source varchar, " +
                    " project varchar " +
                    ", isuv integer, " +
                    " eventtime integer )";

    /**
     * insertCourseDetailAnswer always supplies courseId, so the autoincrement only matters if a
     * row is inserted without one. questionList holds JSON text that queryCourseDetailByCourseId
     * parses into QuestionBean items. hlsCourseUrl and extendColumn are always written as empty
     * strings.
     */
    private final String CREATE_TB_CAMPCOURSE_ANSWER =
            "create table if not exists " + TB_CAMPCOURSE_ANSWER + "(" +
                    "courseId integer primary key autoincrement , " +
                    " userid varchar, " +
                    " userType integer, " +
                    " storyId integer, " +
                    " productId integer, " +
                    " storyName varchar, " +
                    " courseUrl varchar, " +
                    " coverUrl varchar, " +
                    " stageId integer, " +
                    " courseProcess integer, " +
                    " duration integer, " +
                    " hlsCourseUrl varchar, " +
                    " type integer, " +
                    " questionList varchar, " +
                    " gamekey varchar, " +
                    " extendColumn varchar )";

    /**
     * Same columns and id rules as CREATE_TB_ANALYSIS, so media-player events can be batched, read
     * and pruned on their own.
     */
    private final String CREATE_TB_MEDIAPLAYER_ANALYSIS =
            "create table if not exists " + TB_MEDIAPLAYER_ANALYSIS + " (" +
                    "eventid integer primary key autoincrement , " +
                    " userid varchar, " +
                    " page varchar, " +
                    " event varchar, " +
                    " param varchar, " +
                    " source varchar, " +
                    " project varchar " +
                    ", isuv integer, " +
                    " eventtime integer )";

    /**
     * 对数据库进行操作，得到一个SQLiteOpenHelper的单例对象
     */
    public static KSStoryDatabaseHelper getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a helper.
        if (helper == null) {
            synchronized (KSStoryDatabaseHelper.class) {
                if (helper == null) {
                    helper = new KSStoryDatabaseHelper();
                }
            }
        }
        return helper;
    }

    public KSStoryDatabaseHelper() {
        // Uses the application context from BaseBridgeApp and no cursor factory. The database file
        // is not opened here; it opens on the first getReadableDatabase or getWritableDatabase
        // call.
        super(BaseBridgeApp.getContext(), KSStoryDatabaseHelper.dbname, null, KSStoryDatabaseHelper.versionNum);
    }

    /**
     * storyid is the primary key, so there is one row per story. Fresh installs get every column
     * here, including those later steps add to old files: updateV7, updateV8, updateV9, updateV11
     * and updateV14. playcount defaults to 0 when an insert leaves it out.
     */
    private final String CREATE_TB_STROYLISTEN_NEW =
            "create table if not exists " + TB_STROYLISTEN_NEW + " (" +
                    "storyid integer primary key, " +
                    " storyname varchar, " +
                    " playcount integer default 0, " +
                    " iconurl varchar, " +
                    " coverurl varchar, " +
                    " buyurl varchar, " +
                    " voiceurl varchar " +
                    ", audiosize integer, " +
                    " timetext varchar, " +
                    " createtime varchar, " +
                    " duration integer, " +
                    " voicetype integer, " +
                    " summary varchar, " +
                    " ablumId integer, " +
                    " ablumname varchar, " +
                    " listenedtimestamp integer, " +
                    " feetype varchar, " +
                    " subhead varchar, " +
                    " banduid integer, " +
                    " articleid integer, " +
                    " alreadybuy integer, " +
                    " productid integer, vipLabelType integer, contentType integer, auditiduration integer )";

    /**
     * 第一次创建数据库的时候调用
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // db is declared as SQLiteDatabase, so this instanceof test holds for any non-null handle
        // and the NBSSQLiteInstrumentation branch is the one that runs. The same pattern wraps
        // every statement in this class. All eight tables are created here, so a freshly created
        // file never goes through onUpgrade.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_SEARCH_HISTORY);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_SEARCH_HISTORY);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_ROBOT_SEARCH_HISTORY);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_ROBOT_SEARCH_HISTORY);
        }
        // No table references another, so the order of these create statements does not matter.
        // Every one uses "if not exists".
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_STROYLISTEN_NEW);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_STROYLISTEN_NEW);
        }


        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_ANALYSIS);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_ANALYSIS);
        }

        // Creates the course-history table with the same statement updateV10 uses. That includes
        // isAlreadyBuy, which old files only gain in updateV13.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_CAMPCOURSEDETAIL_NEW);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_CAMPCOURSEDETAIL_NEW);
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_MEDIAPLAYER_ANALYSIS);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_MEDIAPLAYER_ANALYSIS);
        }

        // Answers table. Old files get it from updateV12.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_CAMPCOURSE_ANSWER);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_CAMPCOURSE_ANSWER);
        }

        // Shopping search table, created last here. Old files get it from updateV13.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TB_SHOPPING_SEARCH_HISTORY);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, CREATE_TB_SHOPPING_SEARCH_HISTORY);
        }
    }

    /**
     * 插入一行练习题
     */
    public synchronized void insertCourseDetailAnswer(CourseDetail danceCourse, String questionList) {
        // A null course saves nothing.
        if (danceCourse == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Returns without saving when the handle reports a lock held by another thread or by this
        // one.
        if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            return;
        }
        if (null != db && db.isOpen()) {
            try {
                // productId falls back to 0 when the course has no productInfo, so
                // queryCourseDetailByCourseId later reads back a product with id 0.
                int productId = 0;
                if (danceCourse.productInfo != null) {
                    productId = danceCourse.productInfo.productId;
                }
                //先删除数据库表中对应的courseId的纪录
                String whereClause = " courseId=" + danceCourse.courseId + " ";
                // Removes any earlier answer row for this courseId, whichever user saved it, so
                // the insert below cannot collide on the primary key. The course id is a number
                // concatenated into the clause.
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_CAMPCOURSE_ANSWER, whereClause, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, TB_CAMPCOURSE_ANSWER, whereClause, null);
                }
                ContentValues values = new ContentValues();

                values.put("courseId", danceCourse.courseId);
                // Stamps the row with the current master user id. queryCourseDetailByCourseId
                // filters on it, so a row another user saved for the same course is not returned.
                values.put("userid", LoginController.getMasterUserId());
                values.put("userType", danceCourse.userType);
                values.put("storyId", danceCourse.storyId);
                values.put("productId", productId);
                values.put("storyName", danceCourse.storyName);
                values.put("courseUrl", danceCourse.courseUrl);
                values.put("coverUrl", danceCourse.videoCoverUrl);
                values.put("stageId", danceCourse.stageId);
                values.put("courseProcess", danceCourse.courseProcess);
                values.put("duration", danceCourse.duration);

                // No HLS URL or extra data is kept; both of these columns receive empty strings.
                values.put("hlsCourseUrl", "");
                values.put("type", danceCourse.campType);
                // questionList is stored exactly as passed. The reader expects JSON that fastjson
                // can parse as a list of QuestionBean.
                values.put("questionList", questionList);
                values.put("gamekey", danceCourse.gameKey);
                values.put("extendColumn", "");
                // insert returns the new row id, or -1 on failure. The value is only logged, so a
                // failed save is silent to the caller.
                long l = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    l = db.insert(TB_CAMPCOURSE_ANSWER, null, values);
                } else {
                    l = NBSSQLiteInstrumentation.insert(
                            db, TB_CAMPCOURSE_ANSWER, null, values);
                }
                LogUtil.d("insert courseDetail result " + l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the saved answer row for a course and the current master user. Returns null when
     * the database is locked or any step throws. Otherwise it returns a CourseDetail that holds
     * only default field values when no row matches. courseId itself is not copied from the row.
     */
    public synchronized CourseDetail queryCourseDetailByCourseId(long courseId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }
            if (null != db && db.isOpen()) {
                // Both arguments are bound as text: the course id as its decimal string and the
                // user id as returned by LoginController.
                String[] args = new String[2];
                args[0] = String.valueOf(courseId);
                args[1] = LoginController.getMasterUserId();
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_CAMPCOURSE_ANSWER, null, "courseId = ? AND userid = ?", args, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db,
                            TB_CAMPCOURSE_ANSWER, null, "courseId = ? AND userid = ?", args, null, null, null, null);
                }
                // Created before the loop so a miss still yields a non-null object. courseId is
                // the primary key, so the loop runs at most once.
                CourseDetail danceCourse = new CourseDetail();
                while (cursor.moveToNext()) {
                    danceCourse.userType = cursor.getInt(cursor.getColumnIndex("userType"));
                    danceCourse.storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
                    // productInfo is rebuilt from the row whenever a row matches, so a stored 0
                    // comes back as a product with id 0 rather than null.
                    CampCourseDetailBean.ProductInfo productInfo = new CampCourseDetailBean.ProductInfo();
                    productInfo.productId = cursor.getInt(cursor.getColumnIndex("productId"));
                    danceCourse.productInfo = productInfo;
                    danceCourse.storyName = cursor.getString(cursor.getColumnIndex("storyName"));
                    danceCourse.courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                    danceCourse.videoCoverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    danceCourse.stageId = cursor.getInt(cursor.getColumnIndex("stageId"));
                    danceCourse.courseProcess = cursor.getInt(cursor.getColumnIndex("courseProcess"));
                    danceCourse.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    danceCourse.campType = cursor.getInt(cursor.getColumnIndex("type"));
                    // Parses the stored JSON text into QuestionBean objects. A parse failure
                    // throws into the outer catch, so the method then returns null.
                    danceCourse.questionList = JSON.parseArray(cursor.getString(cursor.getColumnIndex("questionList")), QuestionBean.class);
                    danceCourse.gameKey = cursor.getString(cursor.getColumnIndex("gamekey"));

                }
                cursor.close();
                return danceCourse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 插入一条str到数据库，严格插入新的内容，表中不做任何重复记录
     */
    public synchronized void insertSearchData(String searchKey) {
        // Moves a repeated key to the top instead of storing it twice: the old row is deleted and
        // a new one inserted with a higher id. Example: keys a (id 1) and b (id 2); searching a
        // again deletes id 1 and inserts a as id 3, so querySearchData lists a, b. The table has
        // no size cap.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }
            if (db.isOpen()) {
                //先删除数据库中对应的实体
                if (hasSearchData(searchKey)) {
                    // hasSearchData runs on this thread while this method holds the instance lock,
                    // which Java monitors allow because they are reentrant. If it returns false
                    // because of a lock or an error, the delete is skipped and the insert still
                    // runs.
                    String[] args = new String[1];
                    args[0] = searchKey;
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TB_SEARCH_HISTORY, "searchkey=?", args);
                    } else {
                        NBSSQLiteInstrumentation.delete(db,
                                TB_SEARCH_HISTORY, "searchkey=?", args);
                    }
                }

                ContentValues values = new ContentValues();
                // A null key is put as SQL NULL and the row is still inserted.
                values.put("searchkey", searchKey);
                long l = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    l = db.insert(TB_SEARCH_HISTORY, null, values);
                } else {
                    l = NBSSQLiteInstrumentation.insert(
                            db, TB_SEARCH_HISTORY, null, values);
                }
                LogUtil.d("insert search data result " + l);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 判断search表中是否有相同内容的数据
     */
    private synchronized boolean hasSearchData(String searchKey) {
        // Returns true when at least one row has exactly this key; SQLite's default text
        // comparison is case-sensitive. A lock, a closed database or an exception yields false,
        // which callers treat as no duplicate.
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return false;
            }
            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                String[] args = new String[1];
                args[0] = searchKey;
                if (!(db instanceof SQLiteDatabase)) {
                    // The key is bound as a parameter, so quotes or other SQL characters in it are
                    // matched literally.
                    cursor = db.rawQuery("select id as _id,searchkey from " + TB_SEARCH_HISTORY + " where searchkey =?", args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_SEARCH_HISTORY + " where searchkey =?", args);
                }
                boolean hasAbum = cursor.moveToNext();
                cursor.close();
                return hasAbum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Returns keys newest first. Returns null when the database is locked, closed or failing, and
     * an empty list when the table has no rows.
     */
    public synchronized ArrayList<String> querySearchData() {
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            Cursor cursor = null;

            if (null != db && db.isOpen()) {
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery("select id as _id,searchkey from " + TB_SEARCH_HISTORY + " order by id desc ", null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_SEARCH_HISTORY + " order by id desc ", null);
                }
                ArrayList<String> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("searchkey"));
                    if (key != null) {
                        // Strips every < and > from each key before returning it; the stored text
                        // keeps them. Example: a stored "<abc>" is returned as "abc". A null key
                        // is added to the list as null.
                        key = key.replaceAll("<", "");
                        key = key.replaceAll(">", "");
                    }
                    list.add(key);
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties the search-history table in one statement. The table has no AUTOINCREMENT, so once
     * it is empty the next insert starts again at id 1.
     */
    public synchronized void deleteSearchData() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if (null != db && db.isOpen()) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("delete from " + TB_SEARCH_HISTORY);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "delete from " + TB_SEARCH_HISTORY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条str到数据库，严格插入新的内容，表中不做任何重复记录
     */
    public synchronized void insertShoppingSearchData(String searchKey) {
        // Same delete-then-insert flow as insertSearchData against the shopping table, with no cap
        // on the number of rows.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }
            if (db.isOpen()) {
                //先删除数据库中对应的实体
                if (hasShoppingSearchData(searchKey)) {
                    // The existing row for this key is removed so the new insert carries the
                    // highest id and lists first.
                    String[] args = new String[1];
                    args[0] = searchKey;
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TB_SHOPPING_SEARCH_HISTORY, "searchkey=?", args);
                    } else {
                        NBSSQLiteInstrumentation.delete(db,
                                TB_SHOPPING_SEARCH_HISTORY, "searchkey=?", args);
                    }
                }

                ContentValues values = new ContentValues();
                values.put("searchkey", searchKey);
                long l = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    l = db.insert(TB_SHOPPING_SEARCH_HISTORY, null, values);
                } else {
                    l = NBSSQLiteInstrumentation.insert(
                            db, TB_SHOPPING_SEARCH_HISTORY, null, values);
                }
                LogUtil.d("insert shopping search data result " + l);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 判断search表中是否有相同内容的数据
     */
    private synchronized boolean hasShoppingSearchData(String searchKey) {
        // Duplicate check for the shopping table. It follows the same rule as hasSearchData: false
        // on a lock, a closed database or an error.
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return false;
            }
            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                String[] args = new String[1];
                args[0] = searchKey;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery("select id as _id,searchkey from " + TB_SHOPPING_SEARCH_HISTORY + " where searchkey =?", args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_SHOPPING_SEARCH_HISTORY + " where searchkey =?", args);
                }
                boolean hasAbum = cursor.moveToNext();
                cursor.close();
                return hasAbum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Returns shopping keys newest first without the < and > stripping that querySearchData
     * applies. Returns null on a lock or failure.
     */
    public synchronized ArrayList<String> queryShoppingSearchData() {
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            Cursor cursor = null;

            if (null != db && db.isOpen()) {
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery("select id as _id,searchkey from " + TB_SHOPPING_SEARCH_HISTORY + " order by id desc ", null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_SHOPPING_SEARCH_HISTORY + " order by id desc ", null);
                }
                ArrayList<String> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("searchkey")));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the shopping history in one statement. It returns without deleting if the handle
     * reports a lock.
     */
    public synchronized void deleteShoppingSearchData() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if (null != db && db.isOpen()) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("delete from " + TB_SHOPPING_SEARCH_HISTORY);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "delete from " + TB_SHOPPING_SEARCH_HISTORY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts story-history rows split by voicetype. With hasShownVipProduct true it counts rows
     * whose voicetype is 4, 7 or 100; otherwise it counts rows whose voicetype is none of them.
     * Example: rows with voicetype 4, 1 and 7 give 2 for true and 1 for false. A lock or error
     * gives 0.
     */
    public synchronized int getListnedStorysCount(boolean hasShownVipProduct) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return 0;
            }

            if (null != db && db.isOpen()) {
                // The three placeholders in either selection line up with the three values in
                // selectionArgs. Changing the set of values means editing the args and both
                // selection strings.
                String selection = hasShownVipProduct ? "voicetype =? OR voicetype =? OR voicetype =?" : "voicetype !=? AND voicetype !=? AND voicetype !=?";
                String[] selectionArgs = new String[]{String.valueOf(4), String.valueOf(7),
                        String.valueOf(100)};
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_STROYLISTEN_NEW, null, selection, selectionArgs, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, TB_STROYLISTEN_NEW,
                            null, selection, selectionArgs, null, null, null, null);
                }
                // Uses the cursor's row count rather than a COUNT(*) query, then closes the cursor
                // before returning.
                int cout = cursor.getCount();
                cursor.close();
                return cout;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counts every story-history row regardless of voicetype. saveListnedStory compares this with
     * 100; a lock or error returns 0, which skips eviction there.
     */
    public synchronized int getAllListnedStorysCount() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return 0;
            }

            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_STROYLISTEN_NEW, null, null, null, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, TB_STROYLISTEN_NEW,
                            null, null, null, null, null, null, null);
                }
                int cout = cursor.getCount();
                cursor.close();
                return cout;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取所有已听课程总数
     */
    public synchronized int getAllListnedCoursesCount() {
        // Counts every course-history row. saveListnedCourse compares it with 50; a lock or error
        // returns 0, which skips eviction there.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return 0;
            }

            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_CAMPCOURSEDETAIL, null, null, null, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, TB_CAMPCOURSEDETAIL,
                            null, null, null, null, null, null, null);
                }
                int cout = cursor.getCount();
                cursor.close();
                return cout;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取全部的课程信息，最近播放记录
     */
    public synchronized List<LatestPlayItem> getAllCourseDetailBeans() {
        // Returns every saved course newest first by listenedtimestamp, each wrapped in a
        // LatestPlayItem carrying that timestamp. Returns null on a lock or error, and an empty
        // list when the table is empty.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_CAMPCOURSEDETAIL, null, null, null, null, null, "listenedtimestamp DESC ", null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db,
                            TB_CAMPCOURSEDETAIL, null, null, null, null, null, "listenedtimestamp DESC ", null);
                }

                List<LatestPlayItem> lists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Each row's columns are copied into a new CourseDetail; the compId column
                    // fills campId.
                    CourseDetail danceCourse = new CourseDetail();
                    danceCourse.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
                    danceCourse.storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
                    danceCourse.videoCoverUrl = cursor.getString(cursor.getColumnIndex("videoCoverUrl"));
                    danceCourse.storyName = cursor.getString(cursor.getColumnIndex("storyName"));
                    danceCourse.courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                    danceCourse.stageId = cursor.getInt(cursor.getColumnIndex("stageId"));
                    danceCourse.isTask = cursor.getInt(cursor.getColumnIndex("isTask"));
                    danceCourse.taskContent = cursor.getString(cursor.getColumnIndex("taskContent"));
                    danceCourse.hasGasStation = cursor.getInt(cursor.getColumnIndex("hasGasStation"));
                    danceCourse.gasStationTitle = cursor.getString(cursor.getColumnIndex("gasStationTitle"));
                    danceCourse.gasLayoutName = cursor.getString(cursor.getColumnIndex("gasLayoutName"));
                    danceCourse.voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
                    danceCourse.gasVoiceDuration = cursor.getInt(cursor.getColumnIndex("gasVoiceDuration"));
                    danceCourse.startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                    danceCourse.storyArticle = cursor.getString(cursor.getColumnIndex("storyArticle"));
                    // listenedtimestamp is read with getLong because saves write
                    // System.currentTimeMillis(), a long. cursorToListData uses getLong for the
                    // same column.
                    danceCourse.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    danceCourse.listenedtimestamp = cursor.getLong(cursor.getColumnIndex("listenedtimestamp"));
                    danceCourse.courseProcess = cursor.getInt(cursor.getColumnIndex("courseProcess"));
                    danceCourse.voiceType = cursor.getInt(cursor.getColumnIndex("voiceType"));
                    danceCourse.campId = cursor.getInt(cursor.getColumnIndex("compId"));
                    danceCourse.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
                    // A product is always attached here. Rows saved without product info therefore
                    // come back with productId -1 and isAlreadyBuy 0, the defaults
                    // saveListnedCourse writes.
                    CampCourseDetailBean.ProductInfo productInfo = new CampCourseDetailBean.ProductInfo();
                    productInfo.productId = cursor.getInt(cursor.getColumnIndex("productId"));
                    productInfo.isAlreadyBuy = cursor.getInt(cursor.getColumnIndex("isAlreadyBuy"));
                    danceCourse.productInfo = productInfo;

                    LatestPlayItem playRecordStoryBean = new LatestPlayItem(danceCourse, danceCourse.listenedtimestamp);
                    lists.add(playRecordStoryBean);
                }
                cursor.close();
                return lists;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Turns each story-history row into a StoryBean wrapped in a LatestPlayItem keyed by
     * listenedtimestamp, keeping the cursor's order. It closes the cursor itself, so callers must
     * not use the cursor afterward.
     */
    private List<LatestPlayItem> cursorToListData(Cursor cursor) {
        List<LatestPlayItem> lists = new ArrayList<LatestPlayItem>();

        while (cursor.moveToNext()) {
            StoryBean danceStory = new StoryBean();
            danceStory.setStoryid(cursor.getInt(cursor.getColumnIndex("storyid")));
            danceStory.setStoryname(cursor.getString(cursor.getColumnIndex("storyname")));
            danceStory.setPlaycount(cursor.getInt(cursor.getColumnIndex("playcount")));
            danceStory.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
            danceStory.setCoverurl(cursor.getString(cursor.getColumnIndex("coverurl")));
            danceStory.setBuyurl(cursor.getString(cursor.getColumnIndex("buyurl")));
            danceStory.setVoiceurl(cursor.getString(cursor.getColumnIndex("voiceurl")));
            danceStory.setAudiosize(cursor.getInt(cursor.getColumnIndex("audiosize")));
            danceStory.setTimetext(cursor.getString(cursor.getColumnIndex("timetext")));
            danceStory.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
            danceStory.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            danceStory.setAuditiduration(cursor.getInt(cursor.getColumnIndex("auditiduration")));
            danceStory.setVoicetype(cursor.getInt(cursor.getColumnIndex("voicetype")));
            danceStory.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            danceStory.setAblumId(cursor.getInt(cursor.getColumnIndex("ablumId")));
            danceStory.setAblumname(cursor.getString(cursor.getColumnIndex("ablumname")));
            danceStory.setFeetype(cursor.getString(cursor.getColumnIndex("feetype")));
            danceStory.setSubhead(cursor.getString(cursor.getColumnIndex("subhead")));
            danceStory.setBanduid(cursor.getInt(cursor.getColumnIndex("banduid")));
            danceStory.setArticleid(cursor.getInt(cursor.getColumnIndex("articleid")));
            danceStory.setListenedtimestamp(cursor.getLong(cursor.getColumnIndex("listenedtimestamp")));
            danceStory.setAlreadybuy(cursor.getInt(cursor.getColumnIndex("alreadybuy")));
            // productid, vipLabelType and contentType are stored as flat columns and regrouped
            // into one CommonProductsBean. The constructor takes contentType before vipLabelType.
            int productid = cursor.getInt(cursor.getColumnIndex("productid"));
            int vipLabelType = cursor.getInt(cursor.getColumnIndex("vipLabelType"));
            int contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
            danceStory.setProduct(new CommonProductsBean(productid, contentType, vipLabelType));
            LatestPlayItem playRecordStoryBean = new LatestPlayItem(danceStory, danceStory.getListenedtimestamp());
            lists.add(playRecordStoryBean);
        }
        cursor.close();
        return lists;
    }

    /**
     * 获取全部已听故事
     */
    public synchronized List<LatestPlayItem> getAllListnedStorys(boolean hasShownVipProduct) {
        // Applies the same voicetype split as getListnedStorysCount and returns the rows newest
        // first with no limit. Returns null on a lock or error.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if (null != db && db.isOpen()) {

                String selection = hasShownVipProduct ? "voicetype =? OR voicetype =? OR voicetype =?" : "voicetype!=? AND voicetype !=? AND voicetype !=?";
                String[] selectionArgs = new String[]{String.valueOf(4), String.valueOf(7),
                        String.valueOf(100)};

                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    // listenedtimestamp DESC puts the most recently saved story first.
                    // saveListnedStory refreshes that value on every save.
                    cursor = db.query(TB_STROYLISTEN_NEW, null, selection, selectionArgs, null, null, "listenedtimestamp DESC ", null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db,
                            TB_STROYLISTEN_NEW, null, selection, selectionArgs, null, null, "listenedtimestamp DESC ", null);
                }


                return cursorToListData(cursor);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分页查询已听故事
     */
    public synchronized List<LatestPlayItem> getPageListnedStorys(int start, int count, boolean hasShownVipProduct) {
        // A count of zero or less returns null before the database is touched.
        if (count <= 0) {
            return null;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }
            if (null != db && db.isOpen()) {
                String limit = null;
                String selection = null;

                // Only the non-matching branch is paged. With hasShownVipProduct true, limit stays
                // null and every row with voicetype 4, 7 or 100 is returned whatever start and
                // count are.
                if (hasShownVipProduct) {
                    selection = "voicetype =? OR voicetype =? OR voicetype =?";
                } else {
                    // start is a page index, not a row offset: the SQL LIMIT form "offset , count"
                    // skips start*count rows. Example: start 2 and count 20 give "40 , 20", which
                    // returns rows 41 to 60 in newest-first order. Page 0 begins at the most
                    // recent story.
                    limit = (start * count) + " , " + count;
                    selection = "voicetype!=? AND voicetype !=? AND voicetype!=?";
                }
                String[] selectionArgs = new String[]{String.valueOf(4), String.valueOf(7),
                        String.valueOf(100)};

                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_STROYLISTEN_NEW, null,
                            selection, selectionArgs, null, null, "listenedtimestamp DESC ", limit);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db,
                            TB_STROYLISTEN_NEW, null,
                            selection, selectionArgs, null, null, "listenedtimestamp DESC ", limit);
                }

                return cursorToListData(cursor);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Marks every history row carrying this productid as bought by setting alreadybuy to 1. Ids of
     * zero or less are ignored, which also leaves untouched the rows saveListnedStory stored with
     * productid 0.
     */
    public synchronized void setStoryAlreadBuyedInProduct(int productid) {
        if (productid <= 0) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("alreadybuy", 1);
            String[] whereValue = {String.valueOf(productid)};

            if (null != db && db.isOpen()) {

                if (!(db instanceof SQLiteDatabase)) {
                    db.update(TB_STROYLISTEN_NEW, values, "productid =?", whereValue);
                } else {
                    NBSSQLiteInstrumentation.update(db, TB_STROYLISTEN_NEW,
                            values, "productid =?", whereValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 往tb_campcoursedetail表中插入或更新已听课程
     * 保存最新50条课程
     */
    public synchronized void saveListnedCourse(CourseDetail danceCourse) {
        // A null course saves nothing.
        if (danceCourse == null) {
            return;
        }
        // Counted before opening the handle here, so the cap check below sees the table as it was
        // before this save. The count includes any existing row for this same courseId.
        int totalCount = getAllListnedCoursesCount();

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Cap of 50 rows: when at least 50 exist, the row with the smallest listenedtimestamp is
        // deleted through delListnedCourse before saving. Example: 50 rows and a new course give
        // 49 after eviction and 50 after the insert. Re-saving a course already present in a full
        // table gives 49, unless that course was itself the one evicted.
        if (totalCount >= 50) {
            if (null != db && db.isOpen()) {
                try {
                    // Only the key column is fetched, oldest first, and just the first row is
                    // used.
                    String[] colums = {"courseId"};
                    Cursor cursor = null;
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.query(TB_CAMPCOURSEDETAIL, colums, null, null, null, null, "listenedtimestamp ASC", null);
                    } else {
                        cursor = NBSSQLiteInstrumentation.query(db,
                                TB_CAMPCOURSEDETAIL, colums, null, null, null, null, "listenedtimestamp ASC", null);
                    }
                    if (cursor.moveToNext()) {
                        int storyid = cursor.getInt(cursor.getColumnIndex("courseId"));
                        // delListnedCourse ignores ids of zero or less, so such a row is never
                        // evicted by this step.
                        delListnedCourse(storyid);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (null != db && db.isOpen()) {
            try {

                //先删除数据库表中对应的id的纪录
                String whereClause = " courseId=" + danceCourse.courseId + " ";
                // Replace by delete then insert: the earlier row for this courseId is removed so
                // insertOrThrow cannot hit the primary key. The new row gets a fresh
                // listenedtimestamp, which puts it first in getAllCourseDetailBeans.
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_CAMPCOURSEDETAIL, whereClause, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, TB_CAMPCOURSEDETAIL, whereClause, null);
                }
                ContentValues values = new ContentValues();
                // 添加想要设置的字段
                values.put("courseId", danceCourse.courseId);
                values.put("storyId", danceCourse.storyId);
                values.put("videoCoverUrl", danceCourse.videoCoverUrl);
                values.put("storyName", danceCourse.storyName);
                values.put("courseUrl", danceCourse.courseUrl);
                values.put("stageId", danceCourse.stageId);
                values.put("isTask", danceCourse.isTask);
                values.put("taskContent", danceCourse.taskContent);
                values.put("hasGasStation", danceCourse.hasGasStation);
                values.put("gasStationTitle", danceCourse.gasStationTitle);
                values.put("gasLayoutName", danceCourse.gasLayoutName);
                values.put("voiceUrl", danceCourse.voiceUrl);
                values.put("gasVoiceDuration", danceCourse.gasVoiceDuration);
                values.put("startTime", danceCourse.startTime);
                values.put("storyArticle", danceCourse.storyArticle);
                values.put("duration", danceCourse.duration);
                // This is the time of the save, not a play position. It orders the history and
                // picks the row to evict.
                values.put("listenedtimestamp", System.currentTimeMillis());
                values.put("courseProcess", danceCourse.courseProcess);
                values.put("voiceType", danceCourse.voiceType);
                values.put("compId", danceCourse.campId);
                values.put("iconUrl", danceCourse.iconUrl);
                // Without productInfo, productId is stored as -1 and isAlreadyBuy as 0.
                values.put("productId", danceCourse.productInfo != null ? danceCourse.productInfo.productId : -1);
                values.put("isAlreadyBuy", danceCourse.productInfo != null ? danceCourse.productInfo.isAlreadyBuy : 0);

                long l = 0;

                if (!(db instanceof SQLiteDatabase)) {
                    // insertOrThrow raises an SQLException instead of returning -1. The catch
                    // below prints it, and the caller gets no signal.
                    l = db.insertOrThrow(TB_CAMPCOURSEDETAIL, null, values);
                } else {
                    l = NBSSQLiteInstrumentation.insertOrThrow(
                            db, TB_CAMPCOURSEDETAIL, null, values);
                }
                LogUtil.d("insert campcourseDetail result = " + l);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 往tb_stroylisten_new新表中插入或更新已听故事
     */
    public synchronized void saveListnedStory(StoryBean danceStory, CommonProductsBean product) {
        // Stories that are null or have an id of zero or less are not saved.
        if (danceStory == null || danceStory.getStoryid() <= 0) {
            return;
        }
        // Counted before this save; saveListnedStory compares it with 100, and 0 from a lock or
        // error skips eviction.
        int totalCount = getAllListnedStorysCount();

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Cap of 100 rows, handled like saveListnedCourse: the row with the smallest
        // listenedtimestamp is removed through delListnedStory, using a StoryBean that holds just
        // that storyid. Example: 100 rows and a new story give 99, then 100 after the insert.
        if (totalCount >= 100) {
            if (null != db && db.isOpen()) {
                String[] colums = {"storyid"};
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_STROYLISTEN_NEW, colums, null, null, null, null, "listenedtimestamp ASC", null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db,
                            TB_STROYLISTEN_NEW, colums, null, null, null, null, "listenedtimestamp ASC", null);
                }
                if (cursor.moveToNext()) {
                    int storyid = cursor.getInt(cursor.getColumnIndex("storyid"));
                    StoryBean bean1 = new StoryBean();
                    bean1.setStoryid(storyid);
                    delListnedStory(bean1);
                }
                cursor.close();
            }
        }


        if (null != db && db.isOpen()) {
            try {
                //先删除数据库表中对应的id的纪录
                String whereClause = " storyid=" + danceStory.getStoryid() + " ";
                // Delete then insert keeps one row per storyid and moves the story to the top by
                // giving it a new listenedtimestamp.
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_STROYLISTEN_NEW, whereClause, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, TB_STROYLISTEN_NEW, whereClause, null);
                }

                int alreadybuy = danceStory.getAlreadybuy();
                int vipLabelType = 0;
                int contentType = 0;
                int productId = 0;
                // Product fields come from the story's own product when its id is positive.
                // Otherwise they come from the product argument when its id is positive, and
                // otherwise all three stay 0. Example: a story product with id 0 and an argument
                // with id 12 store the argument's id, vipLabelType and contentType.
                if (danceStory.getProduct() != null && danceStory.getProduct().getProductid() > 0) {
                    vipLabelType = danceStory.getProduct().getVipLabelType();
                    contentType = danceStory.getProduct().getContenttype();
                    productId = danceStory.getProduct().getProductid();
                } else if (product != null && product.getProductid() > 0) {
                    vipLabelType = product.getVipLabelType();
                    contentType = product.getContenttype();
                    productId = product.getProductid();
                }

                ContentValues values = new ContentValues();
                // 添加想要设置的字段
                values.put("storyid", danceStory.getStoryid());
                values.put("storyname", danceStory.getStoryname());
                values.put("playcount", danceStory.getPlaycount());
                values.put("iconurl", danceStory.getIconurl());
                values.put("coverurl", danceStory.getCoverurl());
                values.put("buyurl", danceStory.getBuyurl());
                // The stored voice URL comes from getVoiceurlBBB. cursorToListData puts it back
                // with setVoiceurl.
                values.put("voiceurl", danceStory.getVoiceurlBBB());
                values.put("audiosize", danceStory.getAudiosize());
                values.put("timetext", danceStory.getTimetext());
                values.put("createtime", danceStory.getCreatetime());
                values.put("duration", danceStory.getDuration());
                values.put("auditiduration", danceStory.getAuditiduration());
                values.put("voicetype", danceStory.getVoicetype());
                values.put("summary", danceStory.getSummary());
                values.put("ablumId", danceStory.getAblumId());
                values.put("ablumname", danceStory.getAblumname());
                values.put("feetype", danceStory.getFeetype());
                values.put("subhead", danceStory.getSubhead());
                values.put("banduid", danceStory.getBanduid());
                values.put("articleid", danceStory.getArticleid());
                // This save time is the history's sort key and the eviction order for the 100-row
                // cap.
                values.put("listenedtimestamp", System.currentTimeMillis());
                values.put("alreadybuy", alreadybuy);
                values.put("productid", productId);
                values.put("vipLabelType", vipLabelType);
                values.put("contentType", contentType);

                long l = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    // Plain insert returns -1 on failure rather than throwing; the result is only
                    // logged.
                    l = db.insert(TB_STROYLISTEN_NEW, null, values);
                } else {
                    l = NBSSQLiteInstrumentation.insert(
                            db, TB_STROYLISTEN_NEW, null, values);
                }
                LogUtil.d("insert story table result is " + l);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除一条已经播放的节目
     */
    public synchronized void delListnedStory(StoryBean danceStory) {
        // Deletes the history row for the bean's storyid. A null bean or a lock returns without
        // deleting, and an id with no row deletes nothing.
        if (danceStory == null) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if (null != db && db.isOpen()) {
                //删除数据库表中对应的id的纪录
                String whereClause = " storyid=" + danceStory.getStoryid() + " ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_STROYLISTEN_NEW, whereClause, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, TB_STROYLISTEN_NEW, whereClause, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条已经播放的课程
     */
    public synchronized void delListnedCourse(long courseId) {
        // Ids of zero or less are ignored. The id is concatenated into the where clause as a
        // number.
        if (courseId <= 0) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if (null != db && db.isOpen()) {
                //删除数据库表中对应的id的纪录
                String whereClause = " courseId=" + courseId + " ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_CAMPCOURSEDETAIL, whereClause, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, TB_CAMPCOURSEDETAIL, whereClause, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库升级的时候调用 每次数据库有所更改的话，都会升级一次数据库。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("dbdbdb dbdbdbdbdbdbdb oldVersion:" + oldVersion + " new version:" + newVersion);
        // The cases have no break, so execution falls through from the stored version's step to
        // the last one. Example: a file at version 5 runs UpgradV6, then updateV7 through
        // updateV14 in order. Old versions 3 and 4 both start at UpgradV5. A new schema version
        // needs a new case after case 13 and a matching versionNum.
        switch (oldVersion) {
            case 1:
                UpgradeV2(db);
            case 2:
                UpgradeV3(db);
            case 3:
            case 4:
                UpgradV5(db);
            case 5:
                UpgradV6(db);
            case 6:
                updateV7(db);
            case 7:
                updateV8(db);
            case 8:
                updateV9(db);
            case 9:
                updateV10(db);
            case 10:
                updateV11(db);
            case 11:
                updateV12(db);
            case 12:
                updateV13(db);
            case 13:
                updateV14(db);
            // Reached after all steps have run, or directly for an oldVersion outside 1 to 13, in
            // which case nothing runs.
            default:
                break;
        }
    }

    /**
     * Adds the shopping search table and the isAlreadyBuy column on course history. Both
     * statements share one try, so if the create throws the alter is skipped. The error is printed
     * and the upgrade continues with the next step.
     */
    private void updateV13(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(CREATE_TB_SHOPPING_SEARCH_HISTORY);
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, CREATE_TB_SHOPPING_SEARCH_HISTORY);
                }

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_CAMPCOURSEDETAIL + " add column isAlreadyBuy integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_CAMPCOURSEDETAIL + " add column isAlreadyBuy integer");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the story table if it is absent, then adds auditiduration. Any exception, such as
     * the column already existing, is printed and the upgrade ends normally.
     */
    private void updateV14(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                System.out.println("更新 V14");
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(CREATE_TB_STROYLISTEN_NEW);
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, CREATE_TB_STROYLISTEN_NEW);
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column auditiduration integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column auditiduration integer");
                }
            } catch (Exception e) {
                System.out.println("更新数据库异常......" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the media-player event table and the answers table. Both use "if not exists", so
     * running them against a file that already has either table changes nothing.
     */
    private void updateV12(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    // 创建播放器数据分析表
                    db.execSQL(CREATE_TB_MEDIAPLAYER_ANALYSIS);
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, CREATE_TB_MEDIAPLAYER_ANALYSIS);
                }

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(CREATE_TB_CAMPCOURSE_ANSWER);
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, CREATE_TB_CAMPCOURSE_ANSWER);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the robot search table and the vipLabelType and contentType columns. Existing rows get
     * NULL in both, which cursorToListData reads back as 0 through getInt.
     */
    private void updateV11(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(CREATE_TB_ROBOT_SEARCH_HISTORY);
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, CREATE_TB_ROBOT_SEARCH_HISTORY);
                }

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column vipLabelType integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column vipLabelType integer");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column contentType integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column contentType integer");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds banduid and articleid. An alter throws when its column already exists, for example when
     * UpgradeV3 built the table from the current full column list in the same run. The catch then
     * prints the error, ends this step and lets the next case run.
     */
    private void updateV7(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column banduid integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column banduid integer");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column articleid integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column articleid integer");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds alreadybuy and productid to story history. Rows saved before this step hold NULL in
     * both until they are saved again.
     */
    private void updateV8(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column alreadybuy integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column alreadybuy integer");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column productid integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column productid integer");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds voicetype. Older rows hold NULL, and SQL comparisons with NULL are never true, so those
     * rows match neither the "=" nor the "!=" voicetype filters.
     */
    private void updateV9(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column voicetype integer");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column voicetype integer");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the course-history table. There is no try here, so an exception propagates out of
     * onUpgrade to the call that opened the database.
     */
    private void updateV10(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_TB_CAMPCOURSEDETAIL_NEW);
            } else {
                NBSSQLiteInstrumentation.execSQL(
                        db, CREATE_TB_CAMPCOURSEDETAIL_NEW);
            }
        }

    }

    /**
     * Adds feetype and subhead to story history. The two statements share one try, so if the first
     * fails the second is skipped.
     */
    private void UpgradV6(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column feetype varchar");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column feetype varchar");
                }

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column subhead varchar");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "alter table " + TB_STROYLISTEN_NEW + " add column subhead varchar");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the search-history table. There is no try here, so a failure propagates out of
     * onUpgrade.
     */
    private void UpgradV5(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_TB_SEARCH_HISTORY);
            } else {
                NBSSQLiteInstrumentation.execSQL(
                        db, CREATE_TB_SEARCH_HISTORY);
            }
        }
    }

    /**
     * Creates the analytics event table. There is no try here, so a failure propagates out of
     * onUpgrade.
     */
    private void UpgradeV2(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_TB_ANALYSIS);
            } else {
                NBSSQLiteInstrumentation.execSQL(
                        db, CREATE_TB_ANALYSIS);
            }
        }


    }

    /**
     * Creates the new story table, copies the fourteen shared columns from the old table, then
     * drops the old table. Columns not listed get NULL, except playcount, which takes its default
     * of 0.
     */
    private void UpgradeV3(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_TB_STROYLISTEN_NEW);
            } else {
                NBSSQLiteInstrumentation.execSQL(
                        db, CREATE_TB_STROYLISTEN_NEW);
            }
            // 把旧表数据迁移到新表
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO " + TB_STROYLISTEN_NEW)
                    .append("(")
                    .append("storyid,storyname,iconurl,coverurl,buyurl,voiceurl," +
                            "audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp")
                    .append(")")
                    .append(" SELECT ")
                    .append("storyid,storyname,iconurl,coverurl,buyurl,voiceurl," +
                            "audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp")
                    .append(" FROM " + TB_STORYLISTEN);

            try {

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sb.toString());
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, sb.toString());
                }

                sb = new StringBuilder();
                // The drop runs only after the copy statement returned without throwing, so a
                // failed copy leaves the old table in place.
                sb.append(" DROP TABLE");
                sb.append(" " + TB_STORYLISTEN);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sb.toString());
                } else {
                    NBSSQLiteInstrumentation.execSQL(
                            db, sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取数据库中userevent事件的条数
     */
    public synchronized int getEventItemCount() {
        // Counts queued analysis events through a cursor. Unlike the history methods, there is no
        // lock check here. Returns 0 on failure.
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getWritableDatabase();

            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_ANALYSIS, null, null, null, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, TB_ANALYSIS, null, null, null, null, null, null, null);
                }
                int count = cursor.getCount();
                if (cursor != null) {
                    cursor.close();
                }
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 记录事件数据到数据库
     */
    public synchronized boolean recordEventItem(AnalysisEventItem event) {
        // A null event is not recorded and reports false.
        if (event == null) {
            return false;
        }

        // Starts true. An exception before or during the insert, or a -1 return from insert,
        // gives false.
        boolean result = true;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (null != db && db.isOpen()) {

                ContentValues values = new ContentValues();
                // userid, page, event, param, source and project are stored as given; isuv becomes
                // 1 or 0.
                values.put("userid", event.userid);
                values.put("page", event.page);
                values.put("event", event.event);
                values.put("param", event.param);
                values.put("source", event.source);
                values.put("project", event.project);
                values.put("isuv", event.isuv ? 1 : 0);
                // Milliseconds are truncated to whole seconds. Example: 1234567 ms is stored as
                // 1234, and reading it back gives 1234000, so the sub-second part is lost.
                values.put("eventtime", event.eventtime / 1000);
                long rId = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    rId = db.insert(TB_ANALYSIS, null, values);
                } else {
                    rId = NBSSQLiteInstrumentation.insert(db, TB_ANALYSIS, null, values);
                }

                if (rId == -1) {
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 记录一堆事件到数据库
     */
    public synchronized boolean recordEventItems(List<AnalysisEventItem> events) {
        // A null or empty list reports false without opening the database.
        if (events == null || events.size() < 1) {
            return false;
        }

        boolean result = false;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (null != db && db.isOpen()) {
                // All inserts of the batch share one transaction, so they become visible together
                // on commit or not at all.
                db.beginTransaction();
                for (int i = 0; i < events.size(); i++) {
                    AnalysisEventItem event = events.get(i);
                    ContentValues values = new ContentValues();
                    values.put("userid", event.userid);
                    values.put("page", event.page);
                    values.put("event", event.event);
                    values.put("param", event.param);
                    values.put("source", event.source);
                    values.put("project", event.project);
                    values.put("isuv", event.isuv ? 1 : 0);
                    // Same seconds scaling as recordEventItem, so readers can multiply by 1000 for
                    // either path.
                    values.put("eventtime", event.eventtime / 1000);
                    try {
                        long rResult = 0;
                        if (!(db instanceof SQLiteDatabase)) {
                            rResult = db.insert(TB_ANALYSIS, null, values);
                        } else {
                            rResult = NBSSQLiteInstrumentation.insert(db, TB_ANALYSIS, null, values);
                        }
                        result = (rResult == -1 ? false : true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                        continue;
                    }

                    // A -1 from insert stops the loop at once, and later items are not attempted.
                    if (!result) {
                        break;
                    }
                }

                // Commits only when result is true after the loop. Otherwise endTransaction rolls
                // back every insert made in this batch.
                if (result) {
                    db.setTransactionSuccessful();
                }

                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 删除事件数据
     */
    public synchronized void deleteEventItem(AnalysisEventItem item) {
        // Null items and negative ids are ignored; id 0 passes through.
        if (item == null || item.eventid < 0) {
            return;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (null != db && db.isOpen()) {
                // The id is wrapped in quotes, but the column's integer affinity converts text
                // such as '5' to 5 before comparing, so the row still matches.
                String whereClause = " eventid='" + item.eventid + "' ";
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_ANALYSIS, whereClause, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, TB_ANALYSIS, whereClause, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据库中全部userevent事件
     */
    public synchronized void deleteAllEventItem() {
        // Removes every queued analysis event and logs the value delete returns. AUTOINCREMENT
        // keeps counting afterwards, so new ids continue above the removed ones.
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getWritableDatabase();

            if (null != db && db.isOpen()) {

                int count = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    count = db.delete(TB_ANALYSIS, null, null);
                } else {
                    count = NBSSQLiteInstrumentation.delete(db, TB_ANALYSIS, null, null);

                }
                LogUtil.i("delteevent count " + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every queued analysis event with no ORDER BY, so the row order is whatever SQLite
     * returns. Returns null on error.
     */
    public synchronized List<AnalysisEventItem> getAllAnalysisEvent() {
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_ANALYSIS, null, null, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, TB_ANALYSIS, null, null, null, null, null, null);
                }
                List<AnalysisEventItem> lists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    AnalysisEventItem bean = new AnalysisEventItem();
                    bean.eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    bean.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    bean.page = cursor.getString(cursor.getColumnIndex("page"));
                    bean.event = cursor.getString(cursor.getColumnIndex("event"));
                    bean.param = cursor.getString(cursor.getColumnIndex("param"));
                    bean.source = cursor.getString(cursor.getColumnIndex("source"));
                    bean.project = cursor.getString(cursor.getColumnIndex("project"));
                    bean.isuv = cursor.getInt(cursor.getColumnIndex("isuv")) == 0 ? false : true;
                    // The seconds value is read as an int and multiplied by the long literal
                    // 1000l, so the product is computed as a long and cannot overflow an int.
                    bean.eventtime = cursor.getInt(cursor.getColumnIndex("eventtime")) * 1000l;
                    lists.add(bean);
                }
                cursor.close();
                return lists;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取一定条数数据库中的事件
     *
     * @param count 条数
     */
    public synchronized List<AnalysisEventItem> getAnalysisEventItemByCount(int count) {
        // Returns up to count of the oldest events in ascending eventid order. count goes into
        // LIMIT as text. In SQLite a negative limit means no upper bound, so -1 returns every
        // event, and 0 returns an empty list.
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getReadableDatabase();
            if (null != db && db.isOpen()) {
                String limitStr = count + "";

                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_ANALYSIS, null, null, null, null, null, "eventid", limitStr);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, TB_ANALYSIS, null, null, null, null, null, "eventid", limitStr);
                }
                List<AnalysisEventItem> lists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    AnalysisEventItem bean = new AnalysisEventItem();
                    bean.eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    bean.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    bean.page = cursor.getString(cursor.getColumnIndex("page"));
                    bean.event = cursor.getString(cursor.getColumnIndex("event"));
                    bean.param = cursor.getString(cursor.getColumnIndex("param"));
                    bean.source = cursor.getString(cursor.getColumnIndex("source"));
                    bean.project = cursor.getString(cursor.getColumnIndex("project"));
                    bean.isuv = cursor.getInt(cursor.getColumnIndex("isuv")) == 0 ? false : true;
                    bean.eventtime = cursor.getInt(cursor.getColumnIndex("eventtime")) * 1000l;
                    lists.add(bean);
                }
                cursor.close();
                return lists;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 插入一条str到数据库，严格插入新的内容，表中不做任何重复记录
     */
    public synchronized void insertRobotSearchData(String searchKey) {
        // Keeps the robot list near 8 keys. An existing copy of the key is removed first; then, if
        // 8 or more rows remain, the first row of an unordered query is deleted. Example: 8 stored
        // keys and a new key leave 7 after eviction and 8 after the insert. With 8 keys that
        // include this one, its delete leaves 7, nothing is evicted, and the insert makes 8.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if (null != db && db.isOpen()) {
                //先删除数据库中对应的实体
                if (hasRobotSearchData(searchKey)) {
                    String[] args = new String[1];
                    args[0] = searchKey;
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TB_ROBOT_SEARCH_HISTORY, "searchkey=?", args);
                    } else {
                        NBSSQLiteInstrumentation.delete(db, TB_ROBOT_SEARCH_HISTORY, "searchkey=?", args);
                    }
                }

                // 检查机器人搜索记录是否有8条及以上
                Cursor cursor1 = null;
                if (!(db instanceof SQLiteDatabase)) {
                    // There is no ORDER BY here, so which row counts as first is left to SQLite.
                    cursor1 = db.rawQuery("select id as _id,searchkey from " + TB_ROBOT_SEARCH_HISTORY, null);
                } else {
                    cursor1 = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_ROBOT_SEARCH_HISTORY, null);
                }
                if (cursor1 != null && cursor1.getCount() >= 8) {
                    // 取第一条搜索记录
                    cursor1.moveToFirst();
                    String keyword = cursor1.getString(cursor1.getColumnIndex("searchkey"));
                    // With an empty or null first keyword nothing is evicted, so the table can
                    // grow past 8.
                    if (!TextUtils.isEmpty(keyword)) {
                        cursor1.close();
                        String[] args = new String[]{keyword};
                        if (!(db instanceof SQLiteDatabase)) {
                            // Deleting by text removes every row holding that keyword, not just
                            // the first one.
                            db.delete(TB_ROBOT_SEARCH_HISTORY, "searchkey=?", args);
                        } else {
                            NBSSQLiteInstrumentation.delete(db, TB_ROBOT_SEARCH_HISTORY, "searchkey=?", args);
                        }
                    }
                }
                // Closes the cursor when the eviction branch did not already close it.
                if (cursor1 != null && !cursor1.isClosed()) {
                    cursor1.close();
                }

                ContentValues values = new ContentValues();
                values.put("searchkey", searchKey);
                long l = 0;
                if (!(db instanceof SQLiteDatabase)) {
                    l = db.insert(TB_ROBOT_SEARCH_HISTORY, null, values);
                } else {
                    l = NBSSQLiteInstrumentation.insert(
                            db, TB_ROBOT_SEARCH_HISTORY, null, values);
                }
                LogUtil.d("insert robot search data result " + l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断机器人search表中是否有相同内容的数据
     */
    private synchronized boolean hasRobotSearchData(String searchKey) {
        // Duplicate check for the robot table. Like hasSearchData, it returns false on a lock, a
        // closed database or an error.
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return false;
            }
            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                String[] args = new String[1];
                args[0] = searchKey;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery("select id as _id,searchkey from " + TB_ROBOT_SEARCH_HISTORY + " where searchkey =?", args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_ROBOT_SEARCH_HISTORY + " where searchkey =?", args);
                }
                boolean hasAbum = cursor.moveToNext();
                cursor.close();
                return hasAbum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Returns robot search keys newest first, with no character stripping. Returns null on a lock
     * or failure.
     */
    public synchronized ArrayList<String> queryRobotSearchData() {
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            Cursor cursor = null;

            if (null != db && db.isOpen()) {
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery("select id as _id,searchkey from " + TB_ROBOT_SEARCH_HISTORY + " order by id desc ", null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,
                            "select id as _id,searchkey from " + TB_ROBOT_SEARCH_HISTORY + " order by id desc ", null);
                }
                ArrayList<String> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("searchkey")));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the robot search history in one statement. It returns without deleting if the handle
     * reports a lock.
     */
    public synchronized void deleteRobotSearchData() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if (null != db && db.isOpen()) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("delete from " + TB_ROBOT_SEARCH_HISTORY);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "delete from " + TB_ROBOT_SEARCH_HISTORY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录播放器埋点事件数据到数据库
     */
    public synchronized boolean recordMediaPlayerEventItems(List<AnalysisEventItem> events) {
        // Batch insert into the media-player table, using the same transaction and commit rules as
        // recordEventItems.
        if (events == null || events.size() < 1) {
            return false;
        }

        boolean result = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (null != db && db.isOpen()) {
                db.beginTransaction();
                for (int i = 0; i < events.size(); i++) {
                    AnalysisEventItem event = events.get(i);
                    ContentValues values = new ContentValues();
                    values.put("userid", event.userid);
                    values.put("page", event.page);
                    values.put("event", event.event);
                    values.put("param", event.param);
                    values.put("source", event.source);
                    values.put("project", event.project);
                    values.put("isuv", event.isuv ? 1 : 0);
                    // Stored in whole seconds, like the general event queue.
                    values.put("eventtime", event.eventtime / 1000);
                    try {
                        long rResult = 0;
                        if (!(db instanceof SQLiteDatabase)) {
                            rResult = db.insert(TB_MEDIAPLAYER_ANALYSIS, null, values);
                        } else {
                            rResult = NBSSQLiteInstrumentation.insert(
                                    db, TB_MEDIAPLAYER_ANALYSIS, null, values);
                        }
                        result = (rResult == -1 ? false : true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                        continue;
                    }

                    if (!result) {
                        break;
                    }
                }

                if (result) {
                    db.setTransactionSuccessful();
                }

                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads every media-player event with no ORDER BY. eventtime is scaled back to milliseconds;
     * returns null on error.
     */
    public synchronized List<AnalysisEventItem> getAllMediaPlayerAnalysisEvent() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (null != db && db.isOpen()) {
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TB_MEDIAPLAYER_ANALYSIS, null, null, null, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(
                            db, TB_MEDIAPLAYER_ANALYSIS, null, null, null, null, null, null, null);
                }

                List<AnalysisEventItem> lists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    AnalysisEventItem bean = new AnalysisEventItem();
                    bean.eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    bean.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    bean.page = cursor.getString(cursor.getColumnIndex("page"));
                    bean.event = cursor.getString(cursor.getColumnIndex("event"));
                    bean.param = cursor.getString(cursor.getColumnIndex("param"));
                    bean.source = cursor.getString(cursor.getColumnIndex("source"));
                    bean.project = cursor.getString(cursor.getColumnIndex("project"));
                    bean.isuv = cursor.getInt(cursor.getColumnIndex("isuv")) == 0 ? false : true;
                    bean.eventtime = cursor.getInt(cursor.getColumnIndex("eventtime")) * 1000l;
                    lists.add(bean);
                }
                cursor.close();
                return lists;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除数据库中全部播放器事件
     */
    public synchronized void deleteAllMediaPlayerEventItem() {
        // Removes every queued media-player event. AUTOINCREMENT keeps new ids above the removed
        // ones.
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getWritableDatabase();
            if (null != db && db.isOpen()) {

                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_MEDIAPLAYER_ANALYSIS, null, null);
                } else {
                    NBSSQLiteInstrumentation.delete(
                            db, TB_MEDIAPLAYER_ANALYSIS, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除最早的若干条播放器事件
     */
    public synchronized void deleteMediaPlayerEventItemByCount(int count) {
        // The subquery picks the count smallest eventids. Example: ids 7, 8, 9 and 10 with count 3
        // delete 7, 8 and 9, leaving 10.
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getWritableDatabase();
            if (null != db && db.isOpen()) {
                String where = "eventid in (select eventid from " + TB_MEDIAPLAYER_ANALYSIS + " order by eventid limit ?)";
                String[] args = new String[]{count + ""};
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(TB_MEDIAPLAYER_ANALYSIS, where, args);
                } else {
                    NBSSQLiteInstrumentation.delete(
                            db, TB_MEDIAPLAYER_ANALYSIS, where, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除最早的若干条事件
     */
    public void deleteEventItemByCount(int count) {
        // Not synchronized, unlike most methods here. It reads the ids of the count oldest
        // analysis events, then deletes them one at a time by id. Example: ids 3, 4, 5 and 6 with
        // count 2 delete 3 and 4. A negative count means no limit in SQLite and removes all
        // events.
        try {
            //获取SQLiteDatabase的实例
            SQLiteDatabase db = getReadableDatabase();
            if (null != db && db.isOpen()) {
                String sql = "SELECT eventid FROM " + TB_ANALYSIS + " order by eventid limit " + count;
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }

                // Both handles come from this helper. The deletes go through the writable handle
                // while the read cursor is still open.
                SQLiteDatabase workDb = getWritableDatabase();
                if (workDb != null && workDb.isOpen()) {
                    while (cursor.moveToNext()) {
                        int eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                        String[] args = new String[]{eventid + ""};
                        if (!(workDb instanceof SQLiteDatabase)) {
                            workDb.delete(TB_ANALYSIS, "eventid = ?", args);
                        } else {
                            NBSSQLiteInstrumentation.delete(workDb, TB_ANALYSIS, "eventid = ?", args);

                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据时间段删除数据库中的事件表中的数据
     */
    public void deleteBeforeNDayEventTime(int eventtime) {
        // Not synchronized. DateTimeUtil.getOldDate's result is divided by 1000, matching the
        // scaling recordEventItem applies before storing eventtime. Rows whose eventtime is at or
        // before the result are deleted.
        long time = DateTimeUtil.getOldDate(eventtime) / 1000;
        try {
            SQLiteDatabase workDb = getWritableDatabase();
            if (workDb != null && workDb.isOpen()) {
                String[] args = new String[]{time + ""};
                if (!(workDb instanceof SQLiteDatabase)) {
                    workDb.delete(TB_ANALYSIS, "eventtime <= ?", args);
                } else {
                    NBSSQLiteInstrumentation.delete(workDb, TB_ANALYSIS, "eventtime <= ?", args);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
