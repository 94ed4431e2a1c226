/*
 * Keeps a static cache of "guess you like" story items for layout 9 and hands them to the home
 * page list four at a time. When the cache runs out, it fetches more with homeLayoutContentList.
 * The fetch methods try the cache first through getFive. On a miss they call the service for the
 * layout id, and the parse methods build display items with exchangeData and store them with
 * setData, which resets the cursor. The parse methods then splice the items into the caller's list
 * and post bus events. The cache, pos, index and huanyihuanBottom are shared by all callers, so
 * every read advances one cursor. It also keeps a per-version count of interest float shows and a
 * ten-minute timer that posts InterestingFloatEvent.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.event.HomePageGussYouLikeHaveResultEvent;
import com.ks.kaishustory.event.HuanyiHuanEvent;
import com.ks.kaishustory.event.InterestingFloatEvent;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAnotherUtil {
    /**
     * Display items built by exchangeData, read in groups of four from pos; setData replaces them
     * and resets pos to 0.
     */
    private static ArrayList<StoryCustomShowItem> huanyihuans = new ArrayList<>();
    /**
     * Extra item that getFive appends after each group of four; getFive returns a group only when
     * this is set, since it needs exactly five items.
     */
    private static StoryCustomShowItem huanyihuanBottom;
    /**
     * Cursor into huanyihuans; getFive and getFore each move it forward by four.
     */
    private static int pos;
    /**
     * Start position of the last cached block, set by setData; exchangeData copies it into each
     * new item's layoutIndex.
     */
    private static int index;
    private static boolean bCaiyicaiTrilateral = false;//猜你喜欢数据是否带三方算法参数


    public static boolean isbCaiyicaiTrilateral() {
        return bCaiyicaiTrilateral;
    }

    public static void setbCaiyicaiTrilateral(boolean bCaiyicaiTrilateral) {
        ExchangeAnotherUtil.bCaiyicaiTrilateral = bCaiyicaiTrilateral;
    }
    /**
     * Set by startTenMinites and cleared when its delayed runnable runs.
     */
    public static boolean isTenMinitesGoing = false;//计时中


    public static void interestFloatShowCountAdd() {
        // The key includes the version name, so the count starts again from 0 under a new app
        // version.
        String INTERESTFLOATSHOWCOUNT = "interestFloatShowCount" + DeviceUtils.getVersionName();
        int one = (int) SPUtils.get(INTERESTFLOATSHOWCOUNT, 0);//数量
        // Increments only while the stored value is at most 3, so it stops at 4: 0→1, 1→2, 2→3,
        // 3→4, then no more writes.
        if (one <= 3) {
            one++;
            SPUtils.put(INTERESTFLOATSHOWCOUNT, one);
        }
    }
    public static boolean isinterestFloatShowCountOver(){
        String INTERESTFLOATSHOWCOUNT = "interestFloatShowCount" + DeviceUtils.getVersionName();
        int one = (int) SPUtils.get(INTERESTFLOATSHOWCOUNT, 0);//数量
        // True from the third recorded show on; the extra count up to 4 still reads as over.
        return one >= 3;
    }


    public static boolean isExistBottombar() {
        return huanyihuanBottom!=null;
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        ExchangeAnotherUtil.index = index;
    }

    @SuppressLint("CheckResult")
    public static void getCainiLikeListData_Tihuan(List<StoryCustomShowItem> wholeData, StoryCustomShowItem northStar, int index) {
        // A cache hit inserts five new items at index synchronously; on a miss the fetched items
        // replace four existing ones in parseCainiLikeDataNew_Tihuan instead.
        List<StoryCustomShowItem> five = getFive();
        if (five != null) {
            wholeData.addAll(index, five);
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        // The request runs on the default schedulers and this method returns before data arrives;
        // the empty error handler leaves wholeData unchanged on failure.
        new HomeStoryServiceImpl().homeLayoutContentList(northStar.layoutid).compose(CustomSchedulers.<com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData>getInstance().applyDefaultSchedulers()).subscribe(data -> parseCainiLikeDataNew_Tihuan(data, index, northStar,wholeData), throwable -> {
        });


    }
    public static List<StoryCustomShowItem> getFive() {

        if (huanyihuans == null) {
            return null;
        }
        // With ten cached items, pos 0 gives items 0–3 and pos 4 gives 4–7; then 8 + 4 = 12 > 10
        // returns null and the caller refetches.
        if (pos + 4 > huanyihuans.size()) {
            return null;
        }
        List<StoryCustomShowItem> objects = huanyihuans.subList(pos, pos + 4);
        List<StoryCustomShowItem> objects1 = new ArrayList<>();
        objects1.addAll(objects);
        if (huanyihuanBottom != null) {
            objects1.add(huanyihuanBottom);
        }
        // pos advances even when no bottom item exists and null is returned below, so those four
        // items are passed over.
        pos = pos + 4;
        if(objects1.size()==5) return objects1;
        else return null;
    }
    @SuppressLint("CheckResult")
    public static void getCainiLikeListData_Tihuan_fromNet(List<StoryCustomShowItem> wholeData, StoryCustomShowItem northStar, int index) {

        // Same network path as getCainiLikeListData_Tihuan but without consulting the cache;
        // failures only print the stack trace.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        new HomeStoryServiceImpl().homeLayoutContentList(northStar.layoutid).compose(CustomSchedulers.<com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData>getInstance().applyDefaultSchedulers()).subscribe(data -> parseCainiLikeDataNew_Tihuan(data, index, northStar,wholeData), throwable -> {
            if (throwable != null) {
                throwable.printStackTrace();
            }
        });


    }
    private static StoryLayoutPageNextData parseCainiLikeDataNew_Tihuan(StoryLayoutPageNextData storyLayoutPageNextData, int startposition, StoryCustomShowItem positionItem,List<StoryCustomShowItem> wholeData) {

        if (storyLayoutPageNextData == null || storyLayoutPageNextData.list == null) {
            return storyLayoutPageNextData;
        }
        List<StoryLayoutItem> dataList = storyLayoutPageNextData.list;
        if (dataList == null || dataList.size() <= 0) {
            return storyLayoutPageNextData;
        }

        ArrayList<StoryCustomShowItem> list = new ArrayList<>();
        int size = dataList.size();
        // Fewer than four results, or a layout other than 9, leaves both the cache and wholeData
        // untouched.
        if (size >= 4) {
            exchangeData(positionItem, list, dataList);
            if (list.size() > 0) {
                // Passes the current bottom item back in, so a later getFive returns five only if
                // one was already stored.
                ExchangeAnotherUtil.setData(list, startposition ,huanyihuanBottom);
                // getFore takes the first four cached items without the bottom item and leaves pos
                // at 4 for the next getFive.
                List<StoryCustomShowItem> five = getFore();
                // Replaces four items through a subList view, so wholeData must hold at least
                // startposition + 4 items or subList throws IndexOutOfBoundsException.
                if (five != null) {
                    //替换当前显示的四条
                    List<StoryCustomShowItem> storyCustomShowItems = wholeData.subList(startposition, startposition + 4);
                    storyCustomShowItems.clear();
                    storyCustomShowItems.addAll(five);
                    BusProvider.getInstance().post(new HuanyiHuanEvent(startposition, 6));
                }
            }
        }
        return storyLayoutPageNextData;
    }

    /**
     * Only layout 9 produces items; for any other layout the target list stays empty, which both
     * parse methods treat as no result.
     */
    public static void exchangeData(StoryCustomShowItem northStar, List<StoryCustomShowItem> wholeData, List<StoryLayoutItem> dataList) {


        if (northStar.layout == 9) {
            //无限数据必须每次重置
            bCaiyicaiTrilateral = false;
            LogUtil.e("caiyicai 三方" + " begin");
            for (int i = 0; i < dataList.size(); i++) {
                StoryLayoutItem mStoryLayoutItem = dataList.get(i);
                StoryCustomShowItem mStoryCustomShowItem = new StoryCustomShowItem(mStoryLayoutItem, 10001, 3, northStar.layout);
                mStoryCustomShowItem.title = northStar.title;
                // Uses the static index as it stands now; setData updates it only after this
                // method returns.
                mStoryCustomShowItem.layoutIndex = index;
                mStoryCustomShowItem.layoutid = northStar.layoutid;
                mStoryCustomShowItem.layout = northStar.layout;
                mStoryCustomShowItem.shownumber = northStar.shownumber;

                mStoryCustomShowItem.iid = mStoryLayoutItem.iid;
                mStoryCustomShowItem.algs = mStoryLayoutItem.algs;
                mStoryCustomShowItem.alggroup = mStoryLayoutItem.alggroup;

                //loop里首次
                if (i == 0) {
                    // Only the first item decides the flag: a non-empty iid, algs or alggroup on
                    // it marks the whole batch.
                    if (!TextUtils.isEmpty(mStoryCustomShowItem.iid) || !TextUtils.isEmpty(mStoryCustomShowItem.algs) || !TextUtils.isEmpty(mStoryCustomShowItem.alggroup)) {
                        bCaiyicaiTrilateral = true;
                    }
                }

                // Odd positions get a right margin, so items 0 to 3 get false, true, false, true.
                if (i % 2 == 1) {
                    mStoryCustomShowItem.bRightMargin = true;
                } else {
                    mStoryCustomShowItem.bRightMargin = false;
                }
                mStoryCustomShowItem.bCainiLike = true;
                wholeData.add(mStoryCustomShowItem);
            }
            LogUtil.e("caiyicai 三方" + bCaiyicaiTrilateral);
        }
    }

    public static void setData(ArrayList<StoryCustomShowItem> data, int index,StoryCustomShowItem huanyihuanBottom) {
        // Replaces rather than appends, so items not yet served are dropped.
        huanyihuans.clear();
        huanyihuans.addAll(data);
        ExchangeAnotherUtil.index = index;
        ExchangeAnotherUtil.huanyihuanBottom = huanyihuanBottom;
        pos = 0;
    }

    public static List<StoryCustomShowItem> getFore() {
        if (huanyihuans == null) {
            return null;
        }
        if (pos + 4 > huanyihuans.size()) {
            return null;
        }
        // Returns the subList view backed by the cache, without the bottom item.
        List<StoryCustomShowItem> objects = huanyihuans.subList(pos, pos + 4);
        List<StoryCustomShowItem> objects1 = new ArrayList<>();
        objects1.addAll(objects);
        pos = pos + 4;
        return objects;
    }

    @SuppressLint("CheckResult")
    public static void getCainiLikeListData_Fresh(List<StoryCustomShowItem> wholeData, StoryCustomShowItem northStar, int index) {
        // As in getCainiLikeListData_Tihuan, a cache hit inserts five items synchronously and
        // posts no event; fetch failures post HomePageGussYouLikeHaveResultEvent with false.
        List<StoryCustomShowItem> five = getFive();
        if (five != null) {
            wholeData.addAll(index, five);
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        new HomeStoryServiceImpl().homeLayoutContentList(northStar.layoutid).compose(CustomSchedulers.<com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData>getInstance().applyDefaultSchedulers()).subscribe(data -> ExchangeAnotherUtil.parseCainiLikeDataNew_Fresh(data, index, northStar, wholeData), throwable -> {
            BusProvider.getInstance().post(new HomePageGussYouLikeHaveResultEvent(northStar.positionInHomeAllItems, false));
            if (throwable != null) {
                throwable.printStackTrace();
            }
        });


    }

    private static StoryLayoutPageNextData parseCainiLikeDataNew_Fresh(StoryLayoutPageNextData storyLayoutPageNextData, int index, StoryCustomShowItem positionItem, List<StoryCustomShowItem> wholeData) {

        if (storyLayoutPageNextData == null || storyLayoutPageNextData.list == null) {
            BusProvider.getInstance().post(new HomePageGussYouLikeHaveResultEvent(positionItem.positionInHomeAllItems, false));
            return storyLayoutPageNextData;
        }
        List<StoryLayoutItem> dataList = storyLayoutPageNextData.list;
        if (dataList == null || dataList.size() <= 0) {
            BusProvider.getInstance().post(new HomePageGussYouLikeHaveResultEvent(positionItem.positionInHomeAllItems, false));
            return storyLayoutPageNextData;
        }

        ArrayList<StoryCustomShowItem> list = new ArrayList<>();
        int size = dataList.size();
        if (size >= 4) {
            exchangeData(positionItem, list, dataList);
            if (list.size() > 0) {
                // A new bottom item built from the layout's fields lets getFive return exactly
                // five, four cached items plus this one.
                ExchangeAnotherUtil.setData(list, index, new StoryCustomShowItem(positionItem.layout, positionItem.layoutid, positionItem.shownumber, positionItem.showmore, positionItem.buttonPoint));
                // At least four items were just cached and pos is 0, so five is not null here.
                List<StoryCustomShowItem> five = getFive();
                wholeData.addAll(index, five);
                BusProvider.getInstance().post(new HomePageGussYouLikeHaveResultEvent(five,true));
            } else {
                BusProvider.getInstance().post(new HomePageGussYouLikeHaveResultEvent(positionItem.positionInHomeAllItems, false));

            }
        }else{
            BusProvider.getInstance().post(new HomePageGussYouLikeHaveResultEvent(positionItem.positionInHomeAllItems, false));
        }
        return storyLayoutPageNextData;
    }
    public static void startTenMinites(){
        isTenMinitesGoing = true;
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. Each call schedules its own runnable, so repeated calls
        // post the event and raise the count once per call.
        Handler handler =new Handler();
        // The flag clears after 10 × 60 × 1000 ms, which is ten minutes. Only then is the float event
        // posted and the show count increased.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTenMinitesGoing = false;

                LogUtil.e("startTenMinites 9999");
                BusProvider.getInstance().post(new InterestingFloatEvent());
                interestFloatShowCountAdd();
            }
        },10*60*1000);
    }
}
