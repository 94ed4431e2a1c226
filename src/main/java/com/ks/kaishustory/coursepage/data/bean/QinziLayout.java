/*
 * Turns one server-configured page section (a title, a layout code and its cells) into a flat list
 * of QinziCustomShowItem rows for display. changeToShowItem may add a title row first and points
 * camp at campSystem for camp_system cells. It then switches on layout to pick an entry type and
 * span for each cell, drops cell ads whose jump type KaishuJumpUtils does not support, and copies
 * the section's fields onto each row. Two layouts fold the whole cell list into one row. Finally
 * every cell row except the last is flagged to draw a bottom line.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.utils.KaishuJumpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout codes compared against the layout field in changeToShowItem; the next-page class switches
 * on the same codes.
 */
public class QinziLayout implements Serializable{
    public final static int Layout_Collection = 101;
    public final static int Layout_Weike = 102;
    public final static int Layout_OneLineThreeItem = 103; //绘本中的 一行三个item
    public final static int Layout_OneLineTwoItem = 104;//绘本中的 一行两个 item
    public final static int Layout_Weike_SmallKnowledge = 105;
    public final static int Layout_OneLineOneVideo = 106;
    public final static int Layout_CampList = 107;
    public final static int Layout_Camp_OnelineTwoItem = 108;
    public final static int Layout_Camp_Promotion = 109;
    public final static int Layout_Weike_Horization = 110;
    public final static int Layout_Camp_Vertical = 111;
    public final static int Layout_Adbanner = 112;

    /**
     * Position of this section on the page, copied into each row's layoutIndex.
     */
    public int index;
    public int layoutid;
    /**
     * Layout code selecting the switch branch; a value matching no case yields only the optional
     * title row.
     */
    public int layout;
    public String title;
    public String moreBtnName;
    public int showmore;
    public int nextpoint;
    public List<QinziLayoutItem> content;
    public int shownumber;

    /**
     * lock, contentId, lasterupdatedate, hascolumncard and isSub are copied onto a row only in the
     * Layout_Weike_SmallKnowledge branch.
     */
    public boolean lock = false;
    /**
     * The default of -1 passes the contentId <= 0 test, so a title row is added unless a positive
     * id was set.
     */
    public int contentId=-1;
    public long lasterupdatedate;
    public boolean hascolumncard = false;
    public int isSub;


    /**
     * 获得后台布局配置 对应的自定义布局实体
     * @return
     */
    public List<QinziCustomShowItem> changeToShowItem() {
        // lineItems collects only per-cell rows, so the bottom-line pass skips the title row and
        // the single Layout_Weike_SmallKnowledge row; listColumnsItems is the returned result.
        List<QinziCustomShowItem> lineItems=new ArrayList<>();
        List<QinziCustomShowItem> listColumnsItems = new ArrayList<>();

        //区域名称 title
        if (contentId <= 0){
            //每日一听不需要标题
            QinziCustomShowItem item = new QinziCustomShowItem(this.title, layout, layoutid, shownumber, showmore, nextpoint);
            item.layoutIndex = index;
            item.moreBtnName = moreBtnName;
            listColumnsItems.add(item);
        }

        // With null or empty content the switch is skipped, so the result holds only the title
        // row, even for Layout_Adbanner, whose title removal sits inside this block.
        if (content != null && content.size() > 0) {
            int spanSize = 6;
            // Runs before any cell is wrapped, so every row built below sees campSystem through
            // the single camp field.
            for (QinziLayoutItem item : content) {
                if("camp_system".equals(item.contenttype)) {    // 干货课程
                    item.camp = item.campSystem;    // campSystem和camp的实体类一样，统一成一个唯一入口
                }
            }

            switch (layout) {
                case QinziLayout.Layout_Collection:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        // Same check as checkAddAdvertise: an ad whose contenttype and contentid
                        // are not supported for jumping is removed from the cell before it is
                        // wrapped.
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        // Each cell row repeats the section's title, index, layoutid, layout and
                        // shownumber, so a row can be handled on its own after the list is
                        // flattened.
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 10000, 6, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_CampList:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 20004, 6, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_OneLineTwoItem:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        // Span 3, half the 6 used by single-cell rows, so the cells are laid out
                        // in pairs.
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 10001, 3, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        // Marks the second cell of each pair: i = 0 gives false, i = 1 true, i = 2
                        // false, i = 3 true.
                        if (i % 2 == 1) {
                            showItem.bRightMargin = true;
                        } else {
                            showItem.bRightMargin = false;
                        }
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_Camp_OnelineTwoItem:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 20010, 3, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        if (i % 2 == 1) {
                            showItem.bRightMargin = true;
                        } else {
                            showItem.bRightMargin = false;
                        }
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_OneLineOneVideo:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 20003, spanSize, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_OneLineThreeItem:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        // Span 2, a third of 6, so the cells are laid out in threes.
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 10002, 2, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        // Marks the last cell of each group of three: only i = 2, 5, 8 and so on
                        // get true.
                        if (i % 3 == 2) {
                            showItem.bRightMargin = true;
                        } else {
                            showItem.bRightMargin = false;
                        }
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_Weike:
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        if (item.adver != null) {
                            if (!KaishuJumpUtils.isSupportedType(item.adver.contenttype, item.adver.contentid)) {
                                item.adver = null;
                            }
                        }
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 10003, 6,layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        //关注每个区域都有没有一张完整的卡片
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;
                case QinziLayout.Layout_Camp_Promotion: //带促销类型的的干货
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        checkAddAdvertise(item);
                        QinziCustomShowItem showItem = new QinziCustomShowItem(item, 20011, 6, layout);
                        showItem.title = title;
                        showItem.layoutIndex = index;
                        showItem.layoutid = layoutid;
                        showItem.layout = layout;
                        showItem.shownumber = shownumber;
                        listColumnsItems.add(showItem);
                        lineItems.add(showItem);
                    }
                    break;

                case QinziLayout.Layout_Camp_Vertical: //竖版的版型
                    // Uses the shared helper with span 6 and entry type 20015.
                    convertItemsList(listColumnsItems, lineItems, 20015);
                    break;
                case QinziLayout.Layout_Weike_SmallKnowledge://每日一听
                    // The whole content list goes into one row rather than one row per cell; this
                    // row alone also carries lock, isSub, contentId, column-card and update-date
                    // state.
                    QinziCustomShowItem showItem = new QinziCustomShowItem(this.content, 10007,layout);
                    showItem.title = title;
                    showItem.layoutIndex = index;
                    showItem.layoutid = layoutid;
                    showItem.layout = layout;
                    showItem.shownumber = shownumber;
                    showItem.lock = lock;
                    showItem.isSub = isSub;
                    showItem.contentId = contentId;
                    showItem.bHascolumncard = hascolumncard;
                    showItem.lasterupdatedate = lasterupdatedate;
                    showItem.showmore = showmore;
                    // Records a behaviour point through AnalysisBehaviorPointRecoder each time
                    // this layout is converted.
                    AnalysisBehaviorPointRecoder.v350_zhishi_parenting_home_ready( true );
                    //关注每个区域都有没有一张完整的卡片
                    listColumnsItems.add(showItem);
                    break;
                case QinziLayout.Layout_Weike_Horization://水平滑动的绘本列表  精选绘本
                    // 循环结束后保留最后一个cell
                    QinziLayoutItem lastItem = null;
                    // The loop filters unsupported ads on every cell and keeps the last one;
                    // content is non-empty here, so lastItem is never null after it.
                    for (int i = 0; i < content.size(); i++) {
                        //区域的每一个cell
                        QinziLayoutItem item = content.get(i);
                        checkAddAdvertise(item);
                        lastItem = item;
                    }
                    // A single row for the horizontal list holds both the last cell and the full
                    // content list.
                    QinziCustomShowItem showItemHour = new QinziCustomShowItem(lastItem, this.content, 20014, layout);
                    //关注每个区域都有没有一张完整的卡片
                    listColumnsItems.add(showItemHour);
                    lineItems.add(showItemHour);
                    break;
                case QinziLayout.Layout_Adbanner: //广告样式的区域
                    // Drops the title row added above, since this layout shows its cells without a
                    // heading.
                    if (listColumnsItems.size()>0){
                        //去掉当前标题
                        listColumnsItems.remove(0);
                    }

                    convertItemsList(listColumnsItems, lineItems, 20016);
                    break;
            }
        }
        // Flags all cell rows except the last: with 3 rows, indexes 0 and 1 get a bottom line and
        // index 2 does not; with 0 or 1 rows the bound is -1 or 0 and nothing is flagged.
        for(int i=0 ; i < lineItems.size() - 1; i++){
            lineItems.get(i).showBottomLine = true;
        }
        // Only the local list is emptied; the rows it held are still in listColumnsItems with
        // their flags set.
        lineItems.clear();

        return listColumnsItems;
    }

    //将各个区域统一转为对应单个item的列表
    private void convertItemsList(List<QinziCustomShowItem> listColumnsItems, List<QinziCustomShowItem> lineItems, int entryType) {
        int spanSize = 6;
        for (int i = 0; i < content.size(); i++) {
            //区域的每一个cell
            QinziLayoutItem item = content.get(i);
            checkAddAdvertise(item);
            QinziCustomShowItem showItem = new QinziCustomShowItem(item, entryType, spanSize, layout);
            showItem.title = title;
            showItem.layoutIndex = index;
            showItem.layoutid = layoutid;
            showItem.layout = layout;
            showItem.shownumber = shownumber;
            //关注每个区域都有没有一张完整的卡片
            listColumnsItems.add(showItem);
            lineItems.add(showItem);
        }
    }

    /**
     * Clears the cell's ad when KaishuJumpUtils.isSupportedType rejects its contenttype and
     * contentid; cells without an ad are left as they are.
     */
    private void checkAddAdvertise(QinziLayoutItem item) {
        QinziLayoutAdver adver = item.adver;
        if (adver != null) {
            if (!KaishuJumpUtils.isSupportedType(adver.contenttype, adver.contentid)) {
                item.adver = null;
            }
        }
    }


    /**
     * Builds an instance from a JSON string through BeanParseUtil.
     */
    public static QinziLayout parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, QinziLayout.class);
    }

}
