/*
 * Turns one home-page section, whose public fields parse fills from JSON, into display rows
 * appended to a shared List of StoryCustomShowItem. changeToShowItem may add a header row, then
 * hands content to exchangeData, which switches on layout to build one row per entry, one row for
 * the whole list, or an advert row. Several layouts add a placeholder row first and start a
 * request through a HomeStoryService. The reply either fills that row and posts a success or
 * failure event on BusProvider, or, for the new-user layer, appends the row only once data
 * arrives. The list passed in is mutated in place and returned, so rows and their order depend on
 * the call order described below.
 */
package com.ks.kaishustory.homepage.data.protocol;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.HomeRankListResultEvent;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.event.HomePageGroupUpCenterHaveResultEvent;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningResultEvent;
import com.ks.kaishustory.event.HomePageMyBuyedHaveResultEvent;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.utils.BroadcastStationDataUtils;
import com.ks.kaishustory.homepage.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * parse builds instances through BeanParseUtil, so the public fields are the JSON-facing state;
 * mService is the only private field and is reset before each request.
 */
public class StoryLayout implements Serializable {
    /**
     * Set as lookAllStr on the extra tail entry that parseDataNew appends to a purchased list.
     */
    public static final String STRLOOKALL = "查看全部";
    /**
     * Each Layout_ code selects one case of the switch in exchangeData and is also tested by the
     * header condition in changeToShowItem; a code with no case adds no content rows.
     */
    public static final int Layout_OneLineOneGraph = 1;
    public static final int Layout_OneLineTWoGraph = 2;
    public static final int Layout_OneLineThreeGraphScroll = 3;
    public static final int Layout_ListMode = 4;//换一换内容功能
    public static final int Layout_TopBigBottomTow = 5;
    /**
     * 横向滑动1行2页
     */
    public static final int Layout_HorizontalStroll = 6;
    /**
     * 小常识, 换主题
     */
    public static final int Layout_SmallKnowledge = 7;

    public static final int Layout_MyBuyed = 8;
    /**
     * 猜你喜欢
     */
    public static final int Layout_GuessLike = 9;
    /**
     * 今日推荐
     */
    public static final int Layout_RecommendsToday = 10;
    /**
     * 所有专栏订阅
     */
    public static final int Layout_ColumnSubscription = 11;
    /**
     * 2个普通故事
     */
    public static final int Layout_TwoHotStory = 12;
    /**
     * Its content rows come from BroadcastStationDataUtils, keyed by fmmode, rather than from the
     * entries in content.
     */
    public static final int Layout_FM = 13;
    /**
     * 老版故事营一行一个视频视图
     */
    public static final int Layout_CampOneLineOneVideo = 14;
    /**
     * 老版故事营精选视图
     */
    public static final int Layout_BestSelected = 15;
    /**
     * 老版故事营热门经典视图
     */
    public static final int Layout_PopularClassics = 16;
    /**
     * 北京小朋友主题 (新 用户)
     */
    public static final int Layout_SmallKnowledge_New_Tag = 17;
    /**
     * 北京小朋友主题 (老 用户)
     */
    public static final int Layout_SmallKnowledge_Old_User = 18;
    /**
     * 想听 在听 (新 用户)
     */
    public static final int Layout_hope_listen_and_listening = 19;
    /**
     * 电商布局
     */
    public static final int Layout_Ecommerce = 20;
    /**
     * 精选布局 2代
     */
    public static final int Layout_BestSelected_2 = 21;
    /**
     * 排行榜
     */
    public static final int Layout_RankList = 22;
    /**
     * 至幸语绘本布局
     */
    public static final int Layout_HapplyLanguage = 23;
    /**
     * 广告布局
     */
    public static final int Layout_Adver = 24;
    /**
     * 能力成长布局
     */
    public static final int Layout_Ability = 25;
    /**
     * 热门故事更新布局
     */
    public static final int Layout_HotStory_Update = 26;
    /**
     * 首页一行两个的电商布局
     */
    public static final int Layout_Ecommerce_One_Line_Two_Story = 31;
    /**
     * 首页纵向滚动故事营列表系统
     */
    public static final int Layout_Vertial_Camp = 28;
    /**
     * 首页banner
     */
    public static final int Layout_Banner = 33;
    /**
     * 首页专题
     */
    public static final int Layout_Special = 34;
    /**
     * 新用户新手图层
     */
    public static final int Layout_New_User_Layer = 35;
    /**
     * 组队学习中心（入口和广告）
     */
    public static final int Layout_GroupUp_Center = 36;
    /**
     * 注册第7天的新手礼包
     */
    public static final int Layout_Seven_NewUser_Gift = 37;
    /**
     * 注册第7天的去签到
     */
    public static final int Layout_To_Sign_In = 38;

    /**
     * Entries that exchangeData turns into rows; when null, changeToShowItem adds at most the
     * header row.
     */
    public List<StoryLayoutItem> content;
    public int sort;
    /**
     * Holds one of the Layout_ codes above and decides both the header test and the switch case.
     */
    public int layout;
    public int fmmode;//FM类型
    public int layoutid;    //服务器layout唯一标记
    /**
     * Copied into layoutIndex on every row built here and into layoutIndex on every advert this
     * section fills.
     */
    public int index;       //客户端使用
    public int shownumber;  //显示条目数
    public String title;
    public List<String> subtitle;// 0: 一句话介绍 1：二级标签 2：三级标签 3:热度标签
    public boolean showUserInfo;
    public int showmore;
    public boolean lock = false;
    /**
     * The default of -1 passes the header test (contentId <= 0); any positive value suppresses the
     * header for every layout. The small-knowledge cases also copy it onto their row.
     */
    public int contentId = -1;
    public String columnImgUrl;//专栏头像（list)
    public String leftimgurl;//左侧专栏封面（list)
    public String backgroundurl;//能力成长背景
    public String showCountdown;//前端展示倒计时
    public long countdownEndTime;//倒计时结束时间
    public ButtonPoint topPoint;//小知识，分层实验使用
    public ButtonPoint bottomPoint;//小知识，分层实验使用
    public int columntotalcount;//总共期数（list)
    public String titletiptext;//资源标签文字（list)
    public String lockurl;// 升级按钮路径 （list)
    public int lasterupdatedateformat; // 时间显示格式（list)
    public long lasterupdatedate = 0L; // 最后更新时间（list)
    public StoryLayoutAdver backGroundPoint;//能力成长背景点击链接
    public boolean hascolumncard = false;
    public String nextPointEcUrl;
    public String moreBtnName;
    public StoryLayoutAdver adver;
    public String topLabelName;
    public List<Integer> labelId;
    /**
     * For Layout_GroupUp_Center and Layout_Vertial_Camp, only a true value lets changeToShowItem
     * add the header row; the vertical camp case also hands it to its first row.
     */
    public boolean showHeader;

    /**
     * Replaced by a new HomeStoryServiceImpl in checkService just before each request, so no
     * service object outlives one call chain.
     */
    private HomeStoryService mService;

    /**
     * Appends this section's rows to resultList and returns that same list, not a copy. isResume
     * only matters for the banner case inside exchangeData. Rows whose data is fetched later are
     * already in the list when this returns, and their requests may update them afterwards.
     */
    public List<StoryCustomShowItem> changeToShowItem(List<StoryCustomShowItem> resultList, boolean isResume) {
        // The header row is added only when contentId <= 0 and the layout is not one of the
        // excluded codes. The group-up and vertical camp codes count as excluded unless showHeader
        // is true. Example: layout 9 with the default contentId -1 gets a header; layout 7 never
        // does; layout 36 gets one only if showHeader is set.
        if (contentId <= 0 && layout != Layout_FM && layout != Layout_SmallKnowledge
                && layout != Layout_SmallKnowledge_New_Tag && layout != Layout_SmallKnowledge_Old_User
                && layout != Layout_ListMode && layout != Layout_Adver && layout != Layout_Banner
                && layout != Layout_Ability && (layout != Layout_GroupUp_Center || showHeader)
                && (layout != Layout_Vertial_Camp || showHeader) && layout != Layout_New_User_Layer
                && layout != Layout_Seven_NewUser_Gift && layout != Layout_To_Sign_In) {
            // The header carries the section title, subtitle list, counts and the top button
            // point; the fields set below are not taken by this constructor.
            StoryCustomShowItem item = new StoryCustomShowItem(title, subtitle, layout, layoutid, shownumber, showmore,
                    topPoint, showCountdown, countdownEndTime, nextPointEcUrl, moreBtnName);
            item.layoutIndex = index;
            item.showUserInfo = showUserInfo;
            item.topLabelName = topLabelName;
            item.labelId = labelId;
            // Added before exchangeData runs, so the header always precedes this section's content
            // rows.
            resultList.add(item);
            if (layout == Layout_GuessLike) {
                item.bCainiLike = true;
                // resultList.size() is taken after the header was added, so it is the header's
                // index plus one. Example: with 5 rows already present the header sits at 4 and 5
                // is passed.
                ExchangeAnotherUtil.getCainiLikeListData_Fresh(resultList, item, resultList.size());
            } else {
                item.bCainiLike = false;
            }
        }
        // A section with no content still keeps its header, if one was added.
        if (content != null) {
            exchangeData(layout, resultList, content, isResume);
        }
        return resultList;
    }

    private void exchangeData(int layout, List<StoryCustomShowItem> resultList, List<StoryLayoutItem> datas, boolean isResume) {
        // Runs first so that any entry with contenttype "camp_system" already has camp filled when
        // the row constructors below read it.
        specialDataChangeFrorCampSystem(datas);
        StoryCustomShowItem item;
        switch (layout) {
            case Layout_OneLineOneGraph: {
                for (int i = 0; i < datas.size(); i++) {
                    // One row per entry; the second constructor argument is the same kind of type
                    // code that the local itemType names in the next case.
                    item = new StoryCustomShowItem(datas.get(i), 10000, 6, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    item.tagIsTwo = false;
                    item.labelId = labelId;
                    resultList.add(item);
                }
            }
            break;
            case Layout_OneLineTWoGraph:
            case Layout_Ecommerce_One_Line_Two_Story:
            {
                // The two layouts share this branch and differ only in the type code passed to
                // each row: 10001 for layout 2 and 10012 for layout 31.
                int itemType = layout == Layout_OneLineTWoGraph ? 10001 : 10012;
                for (int i = 0; i < datas.size(); i++) {
                    item = new StoryCustomShowItem(datas.get(i), itemType, 3, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    // Marks the second item of each pair: i = 0 gives false, i = 1 gives true, i =
                    // 2 gives false again.
                    item.bRightMargin = 1 == (i % 2);
                    item.tagIsTwo = true;
                    item.labelId = labelId;
                    resultList.add(item);
                }
                // An optional button row follows the grid; it is built from bottomPoint instead of
                // any entry and is flagged isButtonPoint.
                if (bottomPoint != null) {
                    item = new StoryCustomShowItem(layout, layoutid, bottomPoint);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layoutIndex = index;
                    item.isButtonPoint = true;
                    item.labelId = labelId;
                    resultList.add(item);
                }
            }
            break;
            case Layout_OneLineThreeGraphScroll: {
                // A single row carries the whole entry list, and the row itself lays out the
                // scrolling items.
                item = new StoryCustomShowItem(datas, 10004, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.labelId = labelId;
                resultList.add(item);
            }
            break;
            case Layout_TopBigBottomTow: {
                for (int i = 0; i < datas.size(); i++) {
                    // The first entry becomes a large row (10000). The rest are paired rows
                    // (10001) where the even index gets the margin flag: i = 1 gives false, i = 2
                    // gives true, so entries 1 and 2 form a pair.
                    if (i == 0) {
                        item = new StoryCustomShowItem(datas.get(i), 10000, 6, layout);
                        item.title = title;
                        item.layoutIndex = index;
                        item.layoutid = layoutid;
                        item.layout = layout;
                        item.shownumber = shownumber;
                        item.labelId = labelId;
                        item.tagIsTwo = false;
                        resultList.add(item);
                    } else {
                        item = new StoryCustomShowItem(datas.get(i), 10001, 3, layout);
                        item.title = title;
                        item.layoutIndex = index;
                        item.layoutid = layoutid;
                        item.layout = layout;
                        item.shownumber = shownumber;
                        item.bRightMargin = 0 == (i % 2);
                        item.tagIsTwo = true;
                        item.labelId = labelId;
                        resultList.add(item);
                    }
                }
            }
            break;
            case Layout_HorizontalStroll: {
                item = new StoryCustomShowItem(datas, 10005, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.labelId = labelId;
                resultList.add(item);
            }
            break;
            case Layout_SmallKnowledge: {
                // Besides the common fields, the column-related fields of this section (contentId,
                // update date and format, lock url, images, tip text, total count) are copied onto
                // the single row.
                item = new StoryCustomShowItem(datas, 10007, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.contentId = contentId;
                item.bHascolumncard = hascolumncard;
                item.showmore = showmore;
                item.lasterupdatedateformat = lasterupdatedateformat;
                item.lasterupdatedate = lasterupdatedate;
                item.lockurl = lockurl;
                item.leftimgurl = leftimgurl;
                item.titletiptext = titletiptext;
                item.columnImgUrl = columnImgUrl;
                item.columntotalcount = columntotalcount;
                resultList.add(item);
            }
            break;
            case Layout_MyBuyed: {
                item = new StoryCustomShowItem(datas, 10004, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                resultList.add(item);

                // The row is already in the list before the request starts. If the request is
                // skipped or fails, the row stays, and only the posted event tells the outcome.
                getBuyedListData(item);
            }
            break;
            case Layout_GuessLike: {
                for (int i = 0; i < datas.size(); i++) {
                    item = new StoryCustomShowItem(datas.get(i), 10001, 3, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    item.bRightMargin = 1 == (i % 2);
                    item.bCainiLike = true;
                    resultList.add(item);
                }
            }
            break;
            case Layout_TwoHotStory: {
                for (int i = 0; i < datas.size(); i++) {
                    // Marks the album object inside the entry itself, so the flag is visible to
                    // anything else holding the same entry; entries without an album are turned
                    // into rows unchanged.
                    if (datas.get(i) != null && datas.get(i).ablum != null) {
                        datas.get(i).ablum.isNewUserAlbum = true;
                    }
                    item = new StoryCustomShowItem(datas.get(i), 10001, 3, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    item.bRightMargin = 1 == (i % 2);
                    item.bCainiLike = false;
                    item.labelId = labelId;
                    resultList.add(item);
                }
            }
            break;
            case Layout_FM: {
                // The FM row is built from fmmode and the section counters only; the entries in
                // content are not read in this case.
                item = new StoryCustomShowItem(fmmode, layout, layoutid, shownumber, showmore, topPoint);
                item.layoutIndex = index;
                item.bCainiLike = false;
                item.bFM = true;
                resultList.add(item);

                // Taken after the FM row is added, so it is the index right after that row, where
                // the station data is placed.
                int startcardindex = resultList.size();

                // The station helper receives the live list and the FM row and fills them itself;
                // the final null argument is passed as is.
                BroadcastStationDataUtils.getInstance().requestListData(fmmode, startcardindex, resultList, item, null);
            }
            break;
            case Layout_CampOneLineOneVideo: {
                for (int i = 0; i < datas.size(); i++) {
                    item = new StoryCustomShowItem(datas.get(i), 20008, 6, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    item.bCainiLike = false;
                    resultList.add(item);
                }
            }
            break;
            case Layout_BestSelected: {
                for (int i = 0; i < datas.size(); i++) {
                    item = new StoryCustomShowItem(datas.get(i), 20006, 2, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    item.bCainiLike = false;
                    resultList.add(item);
                }
            }
            break;
            case Layout_PopularClassics: {
                item = new StoryCustomShowItem(datas, 20007, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                resultList.add(item);
            }
            break;
            case Layout_SmallKnowledge_New_Tag: {
                // Same copying as the small-knowledge case but with type 10009 and without
                // columnImgUrl; the old-user case below uses 10008.
                item = new StoryCustomShowItem(datas, 10009, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.contentId = contentId;
                item.bHascolumncard = hascolumncard;
                item.showmore = showmore;
                item.lasterupdatedateformat = lasterupdatedateformat;
                item.lasterupdatedate = lasterupdatedate;
                item.lockurl = lockurl;
                item.leftimgurl = leftimgurl;
                item.titletiptext = titletiptext;
                item.columntotalcount = columntotalcount;
                resultList.add(item);
            }
            break;
            case Layout_SmallKnowledge_Old_User: {
                item = new StoryCustomShowItem(datas, 10008, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.contentId = contentId;
                item.bHascolumncard = hascolumncard;
                item.showmore = showmore;
                item.lasterupdatedateformat = lasterupdatedateformat;
                item.lasterupdatedate = lasterupdatedate;
                item.lockurl = lockurl;
                item.leftimgurl = leftimgurl;
                item.titletiptext = titletiptext;
                item.columntotalcount = columntotalcount;
                resultList.add(item);
            }
            break;
            case Layout_hope_listen_and_listening: {
                item = new StoryCustomShowItem(datas, 10010, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                resultList.add(item);
                // Like the purchased case, the row is listed first and its storyLayoutItems arrive
                // through parseListenDataNew.
                getHopeListenAndListeningData(item);
            }
            break;
            case Layout_Ecommerce: {
                item = new StoryCustomShowItem(datas, 10011, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.showmore = showmore;
                resultList.add(item);
            }
            break;
            case Layout_BestSelected_2: {
                for (int i = 0; i < datas.size(); i++) {
                    item = new StoryCustomShowItem(datas.get(i), 2009, 2, layout);
                    item.title = title;
                    item.layoutIndex = index;
                    item.layoutid = layoutid;
                    item.layout = layout;
                    item.shownumber = shownumber;
                    // rlPosition records the entry's position within this section, starting at 0.
                    item.rlPosition = i;
                    item.bCainiLike = false;
                    resultList.add(item);
                }
            }
            break;
            case Layout_RankList: {
                item = new StoryCustomShowItem(datas, 20012, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.showmore = showmore;
                resultList.add(item);

                // Ranking data does not come from content; the row gets rankListData from a
                // separate request.
                getHomeRankListData(item);

            }
            break;
            case Layout_HapplyLanguage: {
                item = new StoryCustomShowItem(datas, 20013, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.shownumber = shownumber;
                item.backgroundurl = backgroundurl;
                item.backgroundPoint = backGroundPoint;
                resultList.add(item);
            }
            break;
            case Layout_Adver: {
                for (int i = 0; i < datas.size(); i++) {
                    // Each entry's advert goes through checkAddAdver, which may add a row or skip
                    // it, so this case can add anywhere from zero to datas.size() rows.
                    checkAddAdver(datas.get(i).adver, resultList);
                }
            }
            break;
            case Layout_HotStory_Update: {
                StoryCustomShowItem storyUpdateItem = new StoryCustomShowItem(datas, 20019, layout);
                storyUpdateItem.title = title;
                storyUpdateItem.layoutIndex = index;
                storyUpdateItem.layoutid = layoutid;
                storyUpdateItem.layout = layout;
                storyUpdateItem.shownumber = shownumber;
                storyUpdateItem.backgroundurl = backgroundurl;
                storyUpdateItem.labelId = labelId;
                resultList.add(storyUpdateItem);
            }
            break;
            case Layout_Vertial_Camp: {
                for (int i = 0; i < datas.size(); i++) {
                    StoryCustomShowItem horItem = new StoryCustomShowItem(datas.get(i), 20020, 6, layout);
                    horItem.title = title;
                    horItem.layoutIndex = index;
                    horItem.layoutid = layoutid;
                    horItem.layout = layout;
                    horItem.shownumber = shownumber;
                    horItem.bCainiLike = false;
                    horItem.tagIsTwo = false;
                    // This clears only the row flag, not the field itself. Only the first row
                    // shows a header, and showHeader keeps its value on this object. A later
                    // changeToShowItem call then still adds the section header for
                    // Layout_Vertial_Camp when it is set.
                    horItem.showHeader = showHeader;
                    if (i > 0)
                        horItem.showHeader = false;
                    // With two or more entries, every row, the last included, is told not to show
                    // its bottom margin; a single entry keeps the default.
                    if (datas.size() > 1) {
                        horItem.notShowBottomMargin = true;
                    }
                    resultList.add(horItem);
                }
            }
            break;
            case Layout_Banner: {
                // On resume the banner is not added again. Returning here ends exchangeData, which
                // does no further work after the switch.
                if (isResume) return;
                item = new StoryCustomShowItem(datas, 20021, layout);
                item.title = title;
                item.layoutIndex = index;
                item.layoutid = layoutid;
                item.layout = layout;
                item.labelId = labelId;
                item.shownumber = shownumber;
                resultList.add(item);
            }
            break;
            case Layout_Special: {
                for (int i = 0; i < datas.size(); i++) {
                    StoryCustomShowItem horItem = new StoryCustomShowItem(datas.get(i), 20018, 6, layout);
                    horItem.title = title;
                    horItem.layoutIndex = index;
                    horItem.layoutid = layoutid;
                    horItem.layout = layout;
                    horItem.shownumber = shownumber;
                    resultList.add(horItem);
                }
            }
            break;
            case Layout_New_User_Layer:
                // The layer row is built now, but it is appended only after its request returns
                // data.
                getNewUserLayerData(resultList, prepareAdverLayout(20023));
                break;
            case Layout_Seven_NewUser_Gift:
                // These two rows are added at once with the whole content list and need no
                // request.
                resultList.add(prepareAdverLayout(20025));
                break;
            case Layout_To_Sign_In:
                resultList.add(prepareAdverLayout(20026));
                break;
            case Layout_GroupUp_Center: {
                // Built from the section's own adver field, which parseGroupUpCenterData may later
                // replace with the fetched advert.
                StoryCustomShowItem groupUpCenterItem = new StoryCustomShowItem(20024, adver, layout);
                groupUpCenterItem.layoutid = layoutid;

                resultList.add(groupUpCenterItem);
                synchronized (StoryLayout.class) {
                    // Read after the add, so the stored position is the row's index plus one.
                    // Example: a list holding 8 rows before the add stores 9.
                    groupUpCenterItem.positionInHomeAllItems = resultList.size();
                }
                getGroupUpCenterData(resultList, groupUpCenterItem);
            }
            break;
        }
    }

    /**
     * Shared by the new-user layer, seven-day gift and sign-in cases. It wraps the whole content
     * list, not one entry, in a row of the given type and copies the section's title, index, id,
     * layout code and shownumber.
     */
    private StoryCustomShowItem prepareAdverLayout(int itemLayoutGroupUpCenter) {
        StoryCustomShowItem item = new StoryCustomShowItem(content, itemLayoutGroupUpCenter, layout);
        item.title = title;
        item.layoutIndex = index;
        item.layoutid = layoutid;
        item.layout = layout;
        item.shownumber = shownumber;
        return item;
    }

    /**
     * 故事营数据专用此方法，将 camp_system 转化为 camp 字段
     */
    private void specialDataChangeFrorCampSystem(List<StoryLayoutItem> datas) {
        // Only entries whose contenttype equals "camp_system" are changed, by copying campSystem
        // into camp in place; others keep their camp value.
        for (StoryLayoutItem item : datas) {
            if ("camp_system".equals(item.contenttype)) {
                item.camp = item.campSystem;
            }
        }
    }

    /**
     * Fetches this section's content by the row's layoutid and, when at least one entry comes
     * back, attaches the first entry's advert to the row and appends the row to resultList.
     */
    private void getNewUserLayerData(final List<StoryCustomShowItem> resultList, final StoryCustomShowItem layout) {
        checkService();
        // No scheduler is composed here, and the error handler is empty, so a failed or empty
        // reply leaves this section without any row and posts no event.
        mService.homeLayoutContentList(layout.layoutid).subscribe(data -> {
            if (data != null && data.list != null && !data.list.isEmpty()) {
                StoryLayoutItem storyLayoutItem = data.list.get(0);
                StoryLayoutAdver adver = storyLayoutItem.adver;
                // Stamps the advert with this section's index, id, layout code, title and the
                // entry's contenttype so the advert row can be traced back to its section.
                adver.layoutIndex = index;
                adver.layoutId = layoutid;
                adver.layout = StoryLayout.this.layout;
                adver.layoutTitle = title;
                adver.contenttype = storyLayoutItem.contenttype;
                layout.adver = adver;
                resultList.add(layout);
            }
        }, e -> {
        });
    }

    @SuppressLint("CheckResult")
    private void getGroupUpCenterData(final List<StoryCustomShowItem> resultList, final StoryCustomShowItem layout) {
        // When the network is unavailable it returns before requesting, so no group-up event is
        // posted at all.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) return;
        checkService();
        // Success goes to parseGroupUpCenterData; any error posts a failure event with the
        // position stored on the row.
        mService.homeLayoutContentList(layoutid).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(data -> parseGroupUpCenterData(data, layout, resultList), e -> {
            BusProvider.getInstance().post(new HomePageGroupUpCenterHaveResultEvent(layout.positionInHomeAllItems, false));
        });
    }

    private void parseGroupUpCenterData(StoryLayoutPageNextData data, StoryCustomShowItem layout, List<StoryCustomShowItem> resultList) {
        // Only the first entry is used. When it exists, the row's advert is replaced and a success
        // event is posted; a null or empty list posts failure.
        if (data != null && data.list != null) {
            List<StoryLayoutItem> items = data.list;
            if (items != null && !items.isEmpty()) {
                StoryLayoutItem storyLayoutItem = items.get(0);
                StoryLayoutAdver adver = storyLayoutItem.adver;
                adver.layoutIndex = index;
                adver.layoutId = layoutid;
                adver.layout = StoryLayout.this.layout;
                adver.layoutTitle = title;
                adver.contenttype = storyLayoutItem.contenttype;
                layout.adver = adver;
                BusProvider.getInstance().post(new HomePageGroupUpCenterHaveResultEvent(layout.positionInHomeAllItems, true));
                return;
            }
        }
        BusProvider.getInstance().post(new HomePageGroupUpCenterHaveResultEvent(layout.positionInHomeAllItems, false));
    }


    /**
     * Adds an advert row only for an advert with adverid > 0 whose content type the jump helper
     * supports and which is not marked forbidden in shared preferences.
     */
    private void checkAddAdver(StoryLayoutAdver adver, List<StoryCustomShowItem> items) {

        if ((adver != null) && (adver.adverid > 0)) {

            if (!KaishuJumpUtils.isSupportedType(adver.contenttype, adver.contentid))
                return;

            boolean blogined = LoginController.isLogined();
            // 判断广告禁止显示
            boolean adForBid = false;
            if (blogined)
                adForBid = (boolean) SPUtils.get("adforbid" + adver.adverid + "uid" + LoginController.getMasterUser().getUserid(), false);
            else
                adForBid = (boolean) SPUtils.get("adforbid" + adver.adverid, false);
            if (adForBid)
                return;

            // 判断广告是否已显示过
            long lastclicked = (long) SPUtils.get(adver.adverid + "", 0l);
            long now = System.currentTimeMillis();
            // A stored time from today adds the row; a stored time from an earlier day adds
            // nothing; no stored time adds the row as well.
            if (lastclicked > 0) {
                if (DateTimeUtil.isSameDate(new Date(lastclicked), new Date(now))) {
                    adver.layoutIndex = index;
                    adver.layoutId = layoutid;
                    adver.layout = layout;
                    adver.layoutTitle = title;
                    items.add(new StoryCustomShowItem(adver, layout));
                }
            } else {
                adver.layoutIndex = index;
                adver.layoutId = layoutid;
                adver.layout = layout;
                adver.layoutTitle = title;
                // Only this first-time path copies shownumber onto the advert; the same-day path
                // leaves layoutShowNumber as it was.
                adver.layoutShowNumber = shownumber;
                items.add(new StoryCustomShowItem(adver, layout));
            }
        }
    }

    /**
     * Builds a section from JSON through BeanParseUtil, which fills the public fields of this
     * class.
     */
    public static StoryLayout parse(String json) {
        return BeanParseUtil.parse(json, StoryLayout.class);
    }

    /**
     * Must run before each use of mService, since the field is only assigned here.
     */
    private void checkService() {
        mService = new HomeStoryServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void getBuyedListData(final StoryCustomShowItem layout) {
        // The early returns cover no network, not logged in, a null row and a row id of -1. None
        // of them posts an event, so listeners only hear about requests actually sent.
        if (!CommonBaseUtils.isNetworkAvailableNoTip())
            return;
        if (!LoginController.isLogined())
            return;
        if (layout == null)
            return;
        if (layout.layoutid == -1)
            return;
        checkService();
        // The request uses the row's layoutid; results go to parseDataNew and errors post a
        // failure event for the row's stored position.
        mService.homeLayoutContentList(layout.layoutid).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(data -> parseDataNew(data, layout), e -> {
            BusProvider.getInstance().post(new HomePageMyBuyedHaveResultEvent(layout.positionInHomeAllItems, false));
        });
    }

    private void parseDataNew(StoryLayoutPageNextData data, StoryCustomShowItem layout) {
        if (data != null && data.list != null) {
            List<StoryLayoutItem> items = data.list;
            // With more than two entries, a tail entry is appended to the fetched list. It holds
            // the "查看全部" label, the row's layoutIndex, and the last real entry's cover.
            if (items != null && items.size() > 2) {
                StoryLayoutItem storyLayoutItem = new StoryLayoutItem();
                storyLayoutItem.index = layout.layoutIndex;
                storyLayoutItem.lookAllStr = STRLOOKALL;
                storyLayoutItem.coverurl = items.get(items.size() - 1).coverurl;
                items.add(storyLayoutItem);
            }
            // Success requires the grown list to exceed 3. Example: 3 fetched entries become 4 and
            // succeed; 2 fetched entries stay 2 and fail.
            if (items != null && items.size() > 3) {
                layout.storyLayoutItems = items;
                BusProvider.getInstance().post(new HomePageMyBuyedHaveResultEvent(layout.positionInHomeAllItems, true));
                return;
            }
        }
        BusProvider.getInstance().post(new HomePageMyBuyedHaveResultEvent(layout.positionInHomeAllItems, false));
    }

    @SuppressLint("CheckResult")
    private void getHopeListenAndListeningData(final StoryCustomShowItem layout) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip())
            return;
        if (layout == null)
            return;
        if (layout.layoutid == -1)
            return;
        checkService();
        // Same preconditions as the purchased request except login is not checked; results go to
        // parseListenDataNew.
        mService.homeLayoutContentList(layout.layoutid).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(data -> parseListenDataNew(data, layout), e -> {
            BusProvider.getInstance().post(new HomePageHopeListenAndListeningResultEvent(layout.positionInHomeAllItems, false));
        });
    }

    private void parseListenDataNew(StoryLayoutPageNextData data, StoryCustomShowItem layout) {
        if (data != null && data.list != null) {
            List<StoryLayoutItem> items = data.list;
            // Any non-null list counts as success, even an empty one.
            if (items != null) {
                layout.storyLayoutItems = items;
                layout.showLookMoreForHopeListening = data.more;
                // data.more sets both the look-more flag and showmore, where 1 means true and 0
                // false.
                layout.showmore = data.more ? 1 : 0;
                BusProvider.getInstance().post(new HomePageHopeListenAndListeningResultEvent(layout.positionInHomeAllItems, true));
                return;
            }
        }
        BusProvider.getInstance().post(new HomePageHopeListenAndListeningResultEvent(layout.positionInHomeAllItems, false));
    }

    /**
     * Requests ranking data rather than section content; skips silently when offline or when the
     * row is null.
     */
    @SuppressLint("CheckResult")
    private void getHomeRankListData(final StoryCustomShowItem layout) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip())
            return;
        if (layout == null)
            return;
        checkService();
        mService.homeRankListData().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(data -> {
            // Success needs both the hot list and the VIP list to be present. Otherwise, or on
            // error, a failure event is posted for the row's stored position.
            if ((data != null) && (data.hotlist != null) && (data.viplist != null)) {
                layout.rankListData = data;
                BusProvider.getInstance().post(new HomeRankListResultEvent(layout.positionInHomeAllItems, true));
            } else {
                BusProvider.getInstance().post(new HomeRankListResultEvent(layout.positionInHomeAllItems, false));
            }
        }, e -> {
            BusProvider.getInstance().post(new HomeRankListResultEvent(layout.positionInHomeAllItems, false));
        });
    }
}
