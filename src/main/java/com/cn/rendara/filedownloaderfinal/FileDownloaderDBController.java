/*
 * Persists and reads downloaded stories and albums in a local SQLite database reached through
 * FileDowloaderDBOpenHelper. Story rows live in downitemforencode and album rows in Ablums. An
 * album's story list is either stored inline in liststory or split into AlbumStorys rows, which
 * getAllAblums merges back through getAlbumStorys. List and count reads drop rows whose isSecrecy
 * is not 0 unless MediaPlayerConfig requests secrecy URLs. Batch inserts run in one transaction
 * that is rolled back when an insert fails, and each query, insert, update, delete and raw
 * statement goes through the instrumentation wrapper.
 */
package com.cn.rendara.filedownloaderfinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.toolsfinal.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation marks the class for the same instrumentation library that supplies
 * NBSSQLiteInstrumentation, whose static calls replace the plain database calls below.
 */
@NBSInstrumented
public class FileDownloaderDBController {

    protected static final String TABLE_NAME_STORY = "StoryDownloaderItems";

    /**
     * Album table with one row per downloaded album, keyed by ablumid. Its ablumType column
     * decides whether a row counts as weike (3, 100 or 101) or as a story album, and its liststory
     * column holds either story JSON or a number.
     */
    protected static final String TABLE_NAME_ABLUM = "Ablums";
    /**
     * 用于管理下载的故事或者微课
     */
    protected static final String TABLE_Story_Encode = "downitemforencode";

    protected static final String NEWSTORYHASHITEMS = "NewStoryHashItems";

    /**
     * Holds album story lists split into several rows per albumId, each row carrying one JSON
     * array in listenStory. saveAlbumStorys writes these rows and getAlbumStorys joins them back
     * together.
     */
    protected static final String TABLE_NAME_ALBUM_STORYS = "AlbumStorys";

    /**
     * Selectors passed to getAllAblums as searchType: ALL keeps every row, WEIKE keeps only
     * ablumType 3, 100 or 101, and STORY keeps every other type. They are only ever compared for
     * equality.
     */
    public static final int DB_ABLUM_ALL=0x1e7;
    public static final int DB_ABLUM_WEIKE=0x1e8;
    public static final int DB_ABLUM_STORY=0x1e9;

    /**
     * One helper is shared by every method, and each call asks it for a readable or writable
     * database instead of caching a handle in a field.
     */
    private FileDowloaderDBOpenHelper mDBHelper;

    public FileDownloaderDBController(Context context,int type) {
        // type is handed straight to the helper, and this class never reads it again.
        mDBHelper = new FileDowloaderDBOpenHelper(context,type);
        // Asking for the database here makes creation or upgrade run at construction rather than
        // on the first query. The returned handle is discarded.
        mDBHelper.getReadableDatabase();
    }


    /**
     * 根据storyid和voicetype查询一个story
     * @param Key storyid
     * @param vType voicetype
     * @return 查询到的最后一个story，没有则为null
     */
    public StoryBean queryStoryByIdTypeKey(String Key,String vType){
        // startTime only feeds the elapsed parse time written to the log line below.
        long startTime=System.currentTimeMillis();
        StoryBean storyBean =null;
        // An empty id or voice type returns null before the database is touched.
        if (TextUtils.isEmpty(Key)||TextUtils.isEmpty(vType)) return null;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String selectSql="storyid =? AND voicetype =?";
        String[] selectArgur={Key,vType};

        // db is declared as SQLiteDatabase, so the instanceof test holds for any non-null handle
        // and the query runs through the instrumentation wrapper. Both branches take identical
        // arguments.
        Cursor cursor = !(db instanceof SQLiteDatabase)
                ? db.query(TABLE_Story_Encode, null, selectSql, selectArgur, null, null, null, null)
                : NBSSQLiteInstrumentation.query(db, TABLE_Story_Encode, null, selectSql, selectArgur, null, null, null, null);
        try {
            int mFailureCount=0;
            // Every matching row is mapped, but each one overwrites storyBean. If several rows
            // share a storyid and voicetype, the last row in cursor order is returned.
            // mFailureCount only counts rows for the log.
            while (cursor.moveToNext()) {
                mFailureCount++;

                storyBean = getStoryBeanByCursor(cursor);
                long curTimer=System.currentTimeMillis();
                LogUtil.e("deleteAlbum","通过storyid和voiceType 查询到故事 "+mFailureCount+" 个 "+storyBean.getStoryid()+"vType "+storyBean.getVoicetype()+" stName "+storyBean.getStoryname()+" 解析时间: "+(curTimer-startTime));

            }

        } catch (Exception e) {
            // An exception is printed, and whatever storyBean held before the failure is still
            // returned.
            e.printStackTrace();
        } finally {
            //关闭Cursor，释放资源
            if (cursor != null)
            	cursor.close();
        }

        return storyBean;
    }

    /**
     * Maps the current row of a downitemforencode cursor to a new StoryBean by looking up each
     * column by name. The caller must have positioned the cursor on a row, and it keeps ownership
     * of the cursor and closes it.
     */
    private StoryBean getStoryBeanByCursor(Cursor cursor){

        cursor.getInt(cursor.getColumnIndex("downloadhashid"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        int storyId = cursor.getInt(cursor.getColumnIndex("storyid"));
        String icon = cursor.getString(cursor.getColumnIndex("storyicon"));
        String imgUrl = cursor.getString(cursor.getColumnIndex("storycover"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String storyname = cursor.getString(cursor.getColumnIndex("name"));
        int ablumid = cursor.getInt(cursor.getColumnIndex("ablumid"));
        String ablumname = cursor.getString(cursor.getColumnIndex("ablumname"));
        String subhead = cursor.getString(cursor.getColumnIndex("subhead"));
        String downloadtimestamp = cursor.getString(cursor.getColumnIndex("downloadtimestamp"));
        int voicetype = cursor.getInt(cursor.getColumnIndex("voicetype"));
        String feetype = cursor.getString(cursor.getColumnIndex("feetype"));
        int banduid = cursor.getInt(cursor.getColumnIndex("banduid"));
        int article_id = cursor.getInt(cursor.getColumnIndex("articleid"));
        int duration = cursor.getInt(cursor.getColumnIndex("duration"));
        int auditiduration = cursor.getInt(cursor.getColumnIndex("auditiduration"));
        int alreadybuy = cursor.getInt(cursor.getColumnIndex("alreadybuy"));

        int productId = cursor.getInt(cursor.getColumnIndex("productid"));
        int productResourceType = cursor.getInt(cursor.getColumnIndex("productcontenttype"));
        int lableType = cursor.getInt(cursor.getColumnIndex("viplabeltype"));

        int playCount = cursor.getInt(cursor.getColumnIndex("playcount"));
        int downloadProgress = cursor.getInt(cursor.getColumnIndex("downloadprogress"));

        StoryBean mstoryBean=new StoryBean();
        mstoryBean.setStoryid(storyId);
        mstoryBean.setStoryname(storyname);
        mstoryBean.setIconurl(icon);
        mstoryBean.setCoverurl(imgUrl);

        mstoryBean.setVoiceurl(url);
        mstoryBean.setPath(path);

        mstoryBean.setAblumId(ablumid);
        mstoryBean.setAblumname(ablumname);
        mstoryBean.setSubhead(subhead);
        mstoryBean.setDownloadtimestamp(downloadtimestamp);
        mstoryBean.setVoicetype(voicetype);
        mstoryBean.setFeetype(feetype);
        mstoryBean.setBanduid(banduid);
        mstoryBean.setArticleid(article_id);
        mstoryBean.setDuration(duration);
        mstoryBean.setAuditiduration(auditiduration);
        mstoryBean.setAlreadybuy(alreadybuy);
        // productid, productcontenttype and viplabeltype are stored as flat columns and regrouped
        // here into one CommonProductsBean.
        mstoryBean.setProduct(new CommonProductsBean(productId, productResourceType, lableType));
        mstoryBean.setPlaycount(playCount);

        // For example, a stored 42 reads back as 42, while only an exact 0 is rewritten.
        if (downloadProgress == 0) {
            //下载进度为0时默认为100
            mstoryBean.setDownloadProgress(100);
        }else {
            mstoryBean.setDownloadProgress(downloadProgress);
        }
        return mstoryBean;
    }



    /**
     * Loads every story row, oldest downloadtimestamp first, and flags whether its audio is on
     * disk. Stories whose file and its copy in the eeeedddd subfolder are both missing are also
     * appended to uneistedStorys. The caller must pass that list non-null, and it is not cleared
     * first. The returned list holds present and missing stories alike.
     */
    public ArrayList<StoryBean> getAllTasksInThread(ArrayList<StoryBean> uneistedStorys) {
        SQLiteDatabase db =  mDBHelper.getReadableDatabase();
        String selectionStatement = null;
        String[] desArg = null;
        // Unless secrecy URLs are requested, only rows with isSecrecy 0 are read. Otherwise the
        // selection stays null and every row comes back.
        if(!MediaPlayerConfig.isRequestSecrecyUrl()){
            selectionStatement = "isSecrecy =? ";
            desArg = new String[]{String.valueOf(0)};
        }

        Cursor cursor = !(db instanceof SQLiteDatabase)
                ? db.query(TABLE_Story_Encode, null, selectionStatement, desArg, null, null, "downloadtimestamp ASC", null)
                : NBSSQLiteInstrumentation.query(db, TABLE_Story_Encode, null, selectionStatement, desArg, null, null, "downloadtimestamp ASC", null);


        ArrayList<StoryBean>  tasks=new ArrayList<>();
        try {
            while (cursor.moveToNext()) {

                StoryBean mstoryBean = getStoryBeanByCursor(cursor);
                String mPath=mstoryBean.getPath();
                // A null path never adds the story to uneistedStorys and leaves existLocalFile at
                // the bean's own default.
                if (mPath!=null){
                    File storyFile=new File(mPath);
                    if (!storyFile.exists() && !isJiamiExis(storyFile)) { //本地文件和加密文件都不存在，记入未存在列表
                        uneistedStorys.add(mstoryBean);
                        mstoryBean.setExistLocalFile(false);
                    }else {
                        mstoryBean.setExistLocalFile(true);
                    }
                }

                tasks.add(mstoryBean);
            }

        } catch (Exception e) {
            // An exception ends the scan, but the rows mapped before it are still returned.
            LogUtil.e(e.toString());
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return tasks;
    }

    /**
     * Looks for a non-empty file with the same name in the eeeedddd folder beside storyFile. For
     * example, /x/y/a.mp3 is checked as /x/y/eeeedddd/a.mp3. A zero-length file there counts as
     * absent.
     */
    public static boolean isJiamiExis(File storyFile) {
        String ondeFolder = storyFile.getParent();
        File jiamiFile = new File(ondeFolder + "/eeeedddd", storyFile.getName());
        if (jiamiFile.exists() && jiamiFile.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads Ablums newest download first and keeps the rows that match searchType. It then
     * replaces numeric liststory values with the story JSON merged from AlbumStorys. A searchType
     * other than the three DB_ABLUM constants matches no branch and yields an empty list.
     */
    public ArrayList<AblumBean> getAllAblums(int searchType) {//获取所有数据库中的微课加专辑数据
        String selectionStatement = null;
        String[] desArg = null;
        // The same secrecy filter as the story list applies: isSecrecy must be 0 unless secrecy
        // URLs are requested.
        if(!MediaPlayerConfig.isRequestSecrecyUrl()){
            selectionStatement = "isSecrecy =?";
            desArg = new String[]{String.valueOf(0)};
        }

        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = !(db instanceof SQLiteDatabase)
                ? db.query(TABLE_NAME_ABLUM, null, selectionStatement, desArg, null, null, "downloadtimestamp DESC", null)
                : NBSSQLiteInstrumentation.query(db, TABLE_NAME_ABLUM, null, selectionStatement, desArg, null, null, "downloadtimestamp DESC", null);
        ArrayList<AblumBean> tasks=new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                int ablumType=0;
                ablumType = cursor.getInt(cursor.getColumnIndex("ablumType"));



                int ablumType_Weike=0;
                // Types 3, 100 and 101 mark a weike album. Any other value is treated as a story
                // album, which is the same rule the two count methods use.
                if (ablumType==3||ablumType==100||ablumType==101) {
                    ablumType_Weike=1;
                }

                // The three branches build identical beans and differ only in which rows they
                // accept. A change to the mapped columns has to be repeated in all three.
                if (searchType==DB_ABLUM_WEIKE&&ablumType_Weike==1) {
                    int ablumid = cursor.getInt(cursor.getColumnIndex("ablumid"));
                    String ablumename = cursor.getString(cursor.getColumnIndex("ablumname"));
                    String subhead = cursor.getString(cursor.getColumnIndex("subhead"));
                    String playcount = cursor.getString(cursor.getColumnIndex("playcount"));
                    String coverurl = cursor.getString(cursor.getColumnIndex("coverurl"));
                    String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
                    int storycount = cursor.getInt(cursor.getColumnIndex("storycount"));
                    String feetype = cursor.getString(cursor.getColumnIndex("feetype"));
                    String listStory = cursor.getString(cursor.getColumnIndex("liststory"));
                    int alreadyBuy = cursor.getInt(cursor.getColumnIndex("alreadybuy"));

                    int productId = cursor.getInt(cursor.getColumnIndex("productid"));
                    int productResourceType = cursor.getInt(cursor.getColumnIndex("productcontenttype"));
                    int lableType = cursor.getInt(cursor.getColumnIndex("viplabeltype"));

                    int hadDownLoaddNumber = cursor.getInt(cursor.getColumnIndex("havedownloadcount"));


                    AblumBean w = new AblumBean();
                    w.setAblumid(ablumid);
                    w.setAblumname(ablumename);
                    w.setSubhead(subhead);
                    w.setPlaycount(playcount);
                    w.setCoverurl(coverurl);
                    w.setIconurl(iconurl);
                    w.setStorycount(storycount);
                    w.setFeetype(feetype);
                    w.liststory = listStory;
                    w.setAlreadybuy(alreadyBuy);
                    w.setProduct(new CommonProductsBean(productId, productResourceType, lableType));

                    w.setAblumtype(ablumType);
                    w.havedownloadcount = hadDownLoaddNumber;

                    tasks.add(w);


                }else if (searchType==DB_ABLUM_STORY&&ablumType_Weike==0){
                    // Only this branch catches per row, so a failing story-album row is skipped
                    // and the scan goes on. A failure in the other two branches ends the whole
                    // loop through the outer catch.
                    try {
                        int ablumid = cursor.getInt(cursor.getColumnIndex("ablumid"));
                        String ablumename = cursor.getString(cursor.getColumnIndex("ablumname"));
                        String subhead = cursor.getString(cursor.getColumnIndex("subhead"));
                        String playcount = cursor.getString(cursor.getColumnIndex("playcount"));
                        String coverurl = cursor.getString(cursor.getColumnIndex("coverurl"));
                        String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
                        int storycount = cursor.getInt(cursor.getColumnIndex("storycount"));
                        String feetype = cursor.getString(cursor.getColumnIndex("feetype"));
                        String listStory = cursor.getString(cursor.getColumnIndex("liststory"));
                        int alreadyBuy = cursor.getInt(cursor.getColumnIndex("alreadybuy"));
                        int productId = cursor.getInt(cursor.getColumnIndex("productid"));
                        int productResourceType = cursor.getInt(cursor.getColumnIndex("productcontenttype"));
                        int lableType = cursor.getInt(cursor.getColumnIndex("viplabeltype"));

                        int hadDownLoaddNumber = cursor.getInt(cursor.getColumnIndex("havedownloadcount"));

                        AblumBean w = new AblumBean();
                        w.setAblumid(ablumid);
                        w.setAblumname(ablumename);
                        w.setSubhead(subhead);
                        w.setPlaycount(playcount);
                        w.setCoverurl(coverurl);
                        w.setIconurl(iconurl);
                        w.setStorycount(storycount);
                        w.setFeetype(feetype);
                        w.liststory = listStory;
                        w.setAlreadybuy(alreadyBuy);
                        w.setProduct(new CommonProductsBean(productId, productResourceType, lableType));

                        w.setAblumtype(ablumType);
                        w.havedownloadcount = hadDownLoaddNumber;
                        tasks.add(w);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (searchType==DB_ABLUM_ALL) {
                    int ablumid = cursor.getInt(cursor.getColumnIndex("ablumid"));
                    String ablumename = cursor.getString(cursor.getColumnIndex("ablumname"));
                    String subhead = cursor.getString(cursor.getColumnIndex("subhead"));
                    String playcount = cursor.getString(cursor.getColumnIndex("playcount"));
                    String coverurl = cursor.getString(cursor.getColumnIndex("coverurl"));
                    String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
                    int storycount = cursor.getInt(cursor.getColumnIndex("storycount"));
                    String feetype = cursor.getString(cursor.getColumnIndex("feetype"));
                    String listStory = cursor.getString(cursor.getColumnIndex("liststory"));
                    int alreadyBuy = cursor.getInt(cursor.getColumnIndex("alreadybuy"));

                    int productId = cursor.getInt(cursor.getColumnIndex("productid"));
                    int productResourceType = cursor.getInt(cursor.getColumnIndex("productcontenttype"));
                    int lableType = cursor.getInt(cursor.getColumnIndex("viplabeltype"));

                    int hadDownLoaddNumber = cursor.getInt(cursor.getColumnIndex("havedownloadcount"));

                    AblumBean w = new AblumBean();
                    w.setAblumid(ablumid);
                    w.setAblumname(ablumename);
                    w.setSubhead(subhead);
                    w.setPlaycount(playcount);
                    w.setCoverurl(coverurl);
                    w.setIconurl(iconurl);
                    w.setStorycount(storycount);
                    w.setFeetype(feetype);
                    w.liststory = listStory;
                    w.setAlreadybuy(alreadyBuy);
                    w.setProduct(new CommonProductsBean(productId, productResourceType, lableType));

                    w.setAblumtype(ablumType);
                    w.havedownloadcount = hadDownLoaddNumber;
                    tasks.add(w);
                }
            }

        } catch (Exception e) {
            // The failure is also sent to the crash reporter as a caught exception. Albums
            // collected before it still go through the liststory pass below.
            LogUtil.e(e.toString());
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }finally {
            //关闭Cursor，释放资源

            if (cursor != null)
                cursor.close();
        }

        // liststory holds either the story JSON itself or a number for albums whose stories sit in
        // AlbumStorys. Trying to parse it as an int tells the two apart.
        for (AblumBean abBean:tasks){
            int liststoryint=-1;
            try {
                // A JSON text such as "[{...}]" fails to parse and leaves -1, so the stored text
                // is kept. "4" parses to 4 and triggers the merge. A value of 0 or below is also
                // kept as it is.
                liststoryint =Integer.parseInt(abBean.liststory) ;

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (liststoryint>0){
              //liststory为数字时，从专辑故事表里读出故事数据
                String abAlbumstoryString = getAlbumStorys(abBean.getAblumid());
                abBean.liststory=abAlbumstoryString;
                Log.e("qyc","getAllAblums: 合并后的story json "+ abAlbumstoryString);
            }else {
                Log.d("qyc", "getAllAblums: 故事文本为老的数据库数据.");
            }
        }

        return tasks;
    }

    /**
     * Concatenates the listenStory arrays of all AlbumStorys rows for ablumid into one JSON array,
     * in cursor order because no ORDER BY is given. For example, rows [a,b] and [c] give [a,b,c].
     * No rows, or a query failure before any row is read, gives an empty array.
     */
    public String getAlbumStorys(int ablumid) {
        ArrayList<String> tasks=new ArrayList<>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String[] selectionArgus = {String.valueOf(ablumid)};
        // The cursor is declared outside the try so that the finally block can still close it when
        // the query itself throws.
        Cursor cursor = null;
        try {
            cursor = !(db instanceof SQLiteDatabase)
                    ? db.query(TABLE_NAME_ALBUM_STORYS, null, "albumId =?", selectionArgus, null, null, null, null)
                    : NBSSQLiteInstrumentation.query(db, TABLE_NAME_ALBUM_STORYS, null, "albumId =?", selectionArgus, null, null, null, null);
            while (cursor.moveToNext()) {
                String abAlbumStory = cursor.getString(cursor.getColumnIndex("listenStory"));
                tasks.add(abAlbumStory);
            }

        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }finally {
            //关闭Cursor，释放资源
            if (cursor != null){
                cursor.close();
            }
        }

        //将所有的专辑的故事拼接为一个json串
        JSONArray abAlbumStorysArray=new JSONArray();
        // With nothing read, this returns the text of an empty array rather than null.
        if (tasks.size()==0){
            return abAlbumStorysArray.toString();
        }
        for (String abStorys : tasks) {
           JSONArray abStoryArray=JSONArray.parseArray(abStorys);
            abAlbumStorysArray.addAll(abStoryArray);
        }
        return abAlbumStorysArray.toString();
    }

    /**
     * 获取微课可查询数量
     * @return 数量
     */
    public int getWeikeAblumsCounts() {
        // Uses the same type and secrecy rules as getAllAblums with DB_ABLUM_WEIKE, but lets
        // SQLite count the rows instead of mapping them.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = null;
        if(!MediaPlayerConfig.isRequestSecrecyUrl()){
            // The parentheses keep the three type tests together. Without them, AND would bind
            // only to the last test and secret rows of types 3 and 100 would be counted.
            selection = "(ablumType =? OR ablumType =? OR ablumType =? ) AND isSecrecy =?";
            selectionArgs = new String[]{String.valueOf(3), String.valueOf(100), String.valueOf(101), String.valueOf(0)};
        }else{
            selection = "ablumType =? OR ablumType =? OR ablumType =?";
            selectionArgs = new String[]{String.valueOf(3), String.valueOf(100), String.valueOf(101)};
        }

        Cursor cursor = !(db instanceof SQLiteDatabase)
                ? db.query(TABLE_NAME_ABLUM, new String[]{"COUNT(*)"}, selection, selectionArgs, null, null, null, null)
                : NBSSQLiteInstrumentation.query(db, TABLE_NAME_ABLUM, new String[]{"COUNT(*)"}, selection, selectionArgs, null, null, null, null);

        try {
            // COUNT(*) returns a single row, so the value is read from column 0. A caught
            // exception makes the method return 0.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                //关闭Cursor，释放资源
                if (cursor != null)
                    cursor.close();
                return count;
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return 0;
    }


    /**
     * 获取完整故事专辑可查询数量
     * @return 数量
     */
    public int getStoryAblumsCounts() {
        // Counterpart of getWeikeAblumsCounts: counts albums whose type is none of 3, 100 and 101.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = null;
        if(!MediaPlayerConfig.isRequestSecrecyUrl()){
            // Only AND appears here, so no grouping is needed for the secrecy test to apply to
            // every type condition.
            selection = "ablumType !=? AND ablumType !=? AND ablumType !=?  AND isSecrecy =?";
            selectionArgs = new String[]{String.valueOf(3), String.valueOf(100), String.valueOf(101) ,String.valueOf(0)};
        }else{
            selection = "ablumType !=? AND ablumType !=? AND ablumType !=?";
            selectionArgs = new String[]{String.valueOf(3), String.valueOf(100), String.valueOf(101)};
        }
        Cursor cursor = !(db instanceof SQLiteDatabase)
                ? db.query(TABLE_NAME_ABLUM, new String[]{"COUNT(*)"}, selection, selectionArgs, null, null, null, null)
                : NBSSQLiteInstrumentation.query(db, TABLE_NAME_ABLUM, new String[]{"COUNT(*)"}, selection, selectionArgs, null, null, null, null);

        try {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                //关闭Cursor，释放资源
                if (cursor != null)
                    cursor.close();
                return count;
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return 0;
    }

    /**
     * Inserts one album row built from w and its story list. Returns w on success, and null when
     * the name is empty, ablumid is negative, the database is closed, the insert returns -1 or an
     * exception is thrown. An ablumid of 0 is accepted.
     */
    public synchronized AblumBean addAblum(AblumBean w, List<StoryBean> storylist) {
        String name = w.getAblumname();
        int ablumid = w.getAblumid();
        if (StringUtils.isEmpty(name) || ablumid < 0) {
            return null;
        }

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        boolean result = false;
        if (db.isOpen()) {
            try {
                ContentValues values = w.toContentValues(storylist, 0);
                long insert = !(db instanceof SQLiteDatabase)
                        ? db.insert(TABLE_NAME_ABLUM, null, values)
                        : NBSSQLiteInstrumentation.insert(db, TABLE_NAME_ABLUM, null, values);

                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // inserted.
                if (insert != -1) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
        return result ? w : null;
    }


    /**
     * Same contract as addAblum, except the row values come from toContentValuesForCourse and no
     * story list is involved.
     */
    public synchronized AblumBean addAblumCourse(AblumBean w) {
        String name = w.getAblumname();
        int ablumid = w.getAblumid();
        if (StringUtils.isEmpty(name) || ablumid < 0) {
            return null;
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        boolean result = false;
        if (db.isOpen()) {
            try {
                ContentValues values = w.toContentValuesForCourse();
                long insert = !(db instanceof SQLiteDatabase)
                        ? db.insert(TABLE_NAME_ABLUM, null, values)
                        : NBSSQLiteInstrumentation.insert(db, TABLE_NAME_ABLUM, null, values);

                if (insert != -1) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
        return result ? w : null;
    }

    /**
     * Overwrites liststory with the given text, unchanged, in every Ablums row with this ablumid.
     * Nothing is returned, so a failure shows up only in the log.
     */
    public synchronized void updateInAblumCourseInfo(AblumBean w, String storysJsonString) {
        String name = w.getAblumname();
        int ablumid = w.getAblumid();
        if (StringUtils.isEmpty(name) || ablumid < 0) {
            return;
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("liststory",storysJsonString);
                String[] arg={String.valueOf(ablumid)};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update(TABLE_NAME_ABLUM, values, "ablumid = ?", arg);
                } else {
                    NBSSQLiteInstrumentation.update(db, TABLE_NAME_ABLUM, values, "ablumid = ?", arg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
    }


    /**
     * Works like updateInAblumCourseInfo, except the text stored in liststory is produced by
     * w.listStoryString from the story list and ablumid.
     */
    public synchronized void updateInAblumStorysInfo(AblumBean w, List<StoryBean> storys) {
        String name = w.getAblumname();
        int ablumid = w.getAblumid();
        if (StringUtils.isEmpty(name) || ablumid < 0) {
            return;
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("liststory",w.listStoryString(storys,ablumid));
                String[] arg={String.valueOf(ablumid)};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update(TABLE_NAME_ABLUM, values, "ablumid = ?", arg);
                } else {
                    NBSSQLiteInstrumentation.update(db, TABLE_NAME_ABLUM, values, "ablumid = ?", arg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
    }



    /**
     * Inserts one story row into downitemforencode; both getIdTypeKey and path must be non-empty.
     * Returns the same bean on success and null otherwise, and exceptions are logged rather than
     * thrown.
     */
    public synchronized StoryBean addTask(StoryBean mstoryBean) {
        String keyString = mstoryBean.getIdTypeKey();
        String path = mstoryBean.getPath();
        if(StringUtils.isEmpty(keyString) || StringUtils.isEmpty(path)) return null;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        boolean result = false;
        if (db.isOpen()) {
            try {
                // The argument is 0 here, while addTasks passes each story's index within its
                // batch.
                ContentValues values = mstoryBean.toDownloadContentValues(0);
                long insert = !(db instanceof SQLiteDatabase)
                        ? db.insert(TABLE_Story_Encode, null, values)
                        : NBSSQLiteInstrumentation.insert(db, TABLE_Story_Encode, null, values);

                if (insert != -1) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }

        if (result == false) {
            return null;
        }
        return mstoryBean;
    }
    /**
     * Marks every story row with this productid as bought using a raw UPDATE. Ids of 0 or below
     * are ignored. If any thread holds the database lock, the call returns without updating and
     * without retrying. Unlike the other writers, it does not synchronize on the controller.
     */
    public void setStoryAlreadBuyedInProduct(int productId) {

        if(productId<=0) {
            return;
        }

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()){
            return;
        }

        if(db != null && db.isOpen()){

            try{
                // For example, productId 57 builds UPDATE downitemforencode SET alreadybuy=1 WHERE
                // productid=57.
                String sql = "UPDATE downitemforencode SET alreadybuy=1 WHERE productid=" + productId + " ";

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }


            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Same rules as setStoryAlreadBuyedInProduct, applied to the Ablums table.
     */
    public void setAblumAlreadBuyedInProduct(int productId) {

        if(productId<=0) {
            return;
        }

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()){
            return;
        }

        if(db != null && db.isOpen()){

            try{
                String sql = "UPDATE Ablums SET alreadybuy=1 WHERE productid=" + productId + " ";

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public List<StoryBean> addTasks(List<StoryBean> storylist) {
        synchronized (this) {
            ArrayList<StoryBean> filterholdlist=new ArrayList<>();
            for (StoryBean mStoryBean : storylist) {
                String keyString = mStoryBean.getIdTypeKey();
                String path = mStoryBean.getPath();
                if(!StringUtils.isEmpty(keyString) && !StringUtils.isEmpty(path)) {
                    filterholdlist.add(mStoryBean);
                }else {
                    return null;
                }
            }
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            if (db.isOpen()) {
                db.beginTransaction();
                boolean result = false;
                // The loop stops at the first insert that returns -1. result then stays false, so
                // the transaction is never marked successful and endTransaction rolls back the
                // rows this batch already inserted.
                for (int i = 0; i < filterholdlist.size(); i++) {
                    StoryBean task = filterholdlist.get(i);
                    try {
                        ContentValues values = task.toDownloadContentValues(i);
                        long insert = !(db instanceof SQLiteDatabase)
                                ? db.insert(TABLE_Story_Encode, null, values)
                                : NBSSQLiteInstrumentation.insert(db, TABLE_Story_Encode, null, values);

                        if (insert != -1) {
                            result = true;
                        } else {
                            result = false;
                        }
                        if (result == false) {
                            break;
                        }

                    } catch (Exception e) {
                        // An exception in one insert is logged and the loop moves on, leaving
                        // result as the previous story set it.
                        e.printStackTrace();
                        LogUtil.e(e.toString());
                    }
                }

                if (result) {
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
                // An empty batch never sets result, but it is not treated as a failure and falls
                // through to return the empty list.
                if (!result && !filterholdlist.isEmpty()) {
                    return null;
                }
            }


            // The filtered list is returned unless a non-empty batch was rolled back.
            return filterholdlist;
        }


    }

    /**
     * task has the form storyid@voicetype. For example, "123@1" splits into ["123","1"], which
     * bind storyid and voicetype in that order. "123" or "1@2@3" split into the wrong number of
     * parts and return false. true means at least one row was deleted.
     */
    public synchronized boolean deleteTask(String task) {
        if (TextUtils.isEmpty(task)) {
            return false;
        }
        String[] split = task.split("@");
        if (split == null || split.length != 2) {
            return false;
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        boolean result = false;
        if (db.isOpen()) {
            try {
                int delete = !(db instanceof SQLiteDatabase)
                        ? db.delete(TABLE_Story_Encode, "storyid=? and voicetype=? ", split)
                        : NBSSQLiteInstrumentation.delete(db, TABLE_Story_Encode, "storyid=? and voicetype=? ", split);

                if (delete > 0) {
                    result = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
        return result;
    }


    /**
     * Deletes the album row and, when asked, its downloaded story rows inside one transaction. The
     * transaction is marked successful whenever no exception occurs, whatever result holds. An
     * exception rolls both deletes back and the method returns false.
     */
    public synchronized boolean deleteAlbum(int ablumId,boolean shoudDeleteAlbumDownLoadItem) {
        String[] split = {String.valueOf(ablumId)};

        boolean result = false;
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.beginTransaction();
        try{


            boolean deleteAlbum=false;
            boolean deleteAlbumDownLoad=false;

            if (db.isOpen()) {
                int rowsdelete1 = !(db instanceof SQLiteDatabase)
                        ? db.delete(TABLE_NAME_ABLUM, "ablumid=?", split)
                        : NBSSQLiteInstrumentation.delete(db, TABLE_NAME_ABLUM, "ablumid=?", split);
                // delete returns a row count, so only -1 is treated as failure here. Removing zero
                // rows still sets deleteAlbum.
                if (rowsdelete1 != -1) {
                    deleteAlbum = true;
                } else {
                    deleteAlbum = false;
                }

                // Story rows are removed only after the album step counted as done, and only when
                // shoudDeleteAlbumDownLoadItem is set.
                if(deleteAlbum&&shoudDeleteAlbumDownLoadItem){
                    int rowsdelete2 = !(db instanceof SQLiteDatabase)
                            ? db.delete(TABLE_Story_Encode, "ablumid=?", split)
                            : NBSSQLiteInstrumentation.delete(db, TABLE_Story_Encode, "ablumid=?", split);
                    if (rowsdelete2 != -1 ) {
                        deleteAlbumDownLoad = true;
                    } else {
                        deleteAlbumDownLoad = false;
                    }
                }
            }


            // When story deletion was requested, both steps must have succeeded. Otherwise the
            // album step alone decides the result.
            if (shoudDeleteAlbumDownLoadItem){
                if(deleteAlbumDownLoad&&deleteAlbum){
                    result = true;
                }else {
                    result = false;
                }

            }else{
                if(deleteAlbum){
                    result = true;
                }else {
                    result = false;
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        return result;
    }


    /**
     * 只删除album里的story
     */
    public synchronized boolean deleteAlbumStorys(int ablumId) {
        // Removes every downitemforencode row with this ablumid and leaves the Ablums row in
        // place. Because a row count is never -1, the result is true unless the database is closed
        // or an exception occurs.
        String[] split = {String.valueOf(ablumId)};

        boolean result = false;
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        if (db.isOpen()) {
            try {
                int rowsdelete1 = !(db instanceof SQLiteDatabase)
                        ? db.delete(TABLE_Story_Encode, "ablumid=?", split)
                        : NBSSQLiteInstrumentation.delete(db, TABLE_Story_Encode, "ablumid=?", split);
                if (rowsdelete1 != -1) {
                    result=true;
                } else {
                    result=false;
                }

            }catch (Exception e){
                LogUtil.e(e.toString());
            }
        }
        return result;
    }




    /**
     * Writes only downloadprogress, for the row whose downloadhashid equals the String hashCode of
     * getIdTypeKey, so the row must have been stored under that same hash. Returns false only when
     * the database is closed or an exception occurs. An update that matches no row gives 0 and
     * still returns true.
     */
    public synchronized boolean updateStoryDownloadProgress(StoryBean new_mDownloadStory) {

        int result = -1;
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("downloadprogress", new_mDownloadStory.getDownloadProgress());

                // The hash is turned into its decimal text and bound as the single selection
                // argument.
                String[] args = new String[]{new_mDownloadStory.getIdTypeKey().hashCode() + ""};
                int rows = !(db instanceof SQLiteDatabase)
                        ? db.update(TABLE_Story_Encode, values, "downloadhashid = ?", args)
                        : NBSSQLiteInstrumentation.update(db, TABLE_Story_Encode, values, "downloadhashid = ?", args);

                    result = rows;
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        if (result < 0) {
            return false;
        }
        return true;
    }

    /**
     * Stores each JSON array as its own AlbumStorys row under ablumId, all in one transaction. A
     * failed insert stops the loop and rolls the rows back. The method then returns false.
     */
    public boolean saveAlbumStorys(List<JSONArray> albumStorys,int ablumId) {
        synchronized (this){

                // saved starts as true, so a closed database or an empty albumStorys list returns
                // true without writing anything.
                boolean saved = true;
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                if (db.isOpen()) {
                    db.beginTransaction();
                    boolean result = false;

                    for (int i = 0; i < albumStorys.size(); i++) {
                        JSONArray taskStorys = albumStorys.get(i);
                        try {
                            ContentValues values = new ContentValues();
                            // Every chunk in this call gets the same albumId, and this grouping is
                            // what getAlbumStorys later relies on to collect them.
                            values.put("albumId",ablumId);
                            values.put("listenStory", taskStorys.toString());

                            long insert = !(db instanceof SQLiteDatabase)
                                    ? db.insert(TABLE_NAME_ALBUM_STORYS, null, values)
                                    : NBSSQLiteInstrumentation.insert(db, TABLE_NAME_ALBUM_STORYS, null, values);

                            if (insert != -1) {
                                result = true;
                            } else {
                                result = false;
                            }
                            if (result == false) {
                                break;
                            }

                        } catch (Exception e) {
                            // An exception is logged and the loop continues, leaving result as the
                            // previous chunk set it.
                            e.printStackTrace();
                            LogUtil.e(e.toString());
                        }
                    }

                    if (result) {
                        db.setTransactionSuccessful();
                    } else if (!albumStorys.isEmpty()) {
                        saved = false;
                    }
                    db.endTransaction();
                }

                return saved;

        }
    }
}
