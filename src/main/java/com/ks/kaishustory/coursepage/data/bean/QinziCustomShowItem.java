/*
 * A single row for a multi-type RecyclerView adapter, built from a QinziLayoutItem, a list of
 * them, an advert or a section title. Each constructor fixes itemType and spanSize for one row
 * role. getItemType feeds the adapter's MultiItemEntity lookup to pick a view. The rest of the
 * public fields copy section settings (layout, layoutid, layoutIndex, shownumber, lock state) so
 * the view layer can read them without going back to the source QinziLayout.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.QinziLayoutAdver;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 后台布局文件 需要处理后才可显示的布局实体
 *
 */
public class QinziCustomShowItem implements MultiItemEntity {

    public final static int SUB_STORY = 1;

    /**
     * These initializers apply first and are overwritten by any constructor that sets the same
     * field; the default constructor, for example, changes itemType to 10006.
     */
    public int itemType = 10000;
    public int spanSize = 6;
    public int layout;

    /*数据内容*/
    public QinziLayoutItem listenItem;
    public List<QinziLayoutItem> qinziLayoutItems;
    public QinziLayoutAdver adver;
    public List<QinziLayoutItem> layoutItems;

    /*数据合理性判断*/
    public boolean lock=false;
    public int isSub;
    public int contentId = -1;
    public boolean bHascolumncard = false;

    public long lasterupdatedate;


    /*占位符的处理*/
    public String moreBtnName;
    /**
     * Stores a Disposable next to the row's data; nothing in this class creates or disposes it.
     */
    public Disposable itemDisposable;
    public String title;
    public int layoutid;
    public int layoutIndex;
    public int shownumber;
    public int showmore;
    public int nextpoint;

    /**
     * Both flags start false and are set only by the QinziLayout and QinziLayoutPageNextData
     * converters.
     */
    public boolean bRightMargin = false;
    public boolean showBottomLine = false;

    public QinziCustomShowItem () {
        this.itemType = 10006;
        this.spanSize = 6;
    }

    public QinziCustomShowItem (QinziLayoutItem listenItem, int itemType, int spanSize, int layout) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.listenItem = listenItem;
        this.layout = layout;
    }

    /**
     * Builds a full-width section title row with type 20000, carrying the section's more-button
     * settings (showmore, nextpoint).
     */
    public QinziCustomShowItem(String title, int layout, int layoutid, int shownumber, int showmore, int nextpoint) {
        this.itemType = 20000;
        this.spanSize = 6;
        this.title = title;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showmore = showmore;
        this.nextpoint = nextpoint;
    }

    //精选绘本的布局数据
    public QinziCustomShowItem(QinziLayoutItem listenItem, List<QinziLayoutItem> layoutItems, int itemType, int layout) {
        this.listenItem = listenItem;
        this.layoutItems = layoutItems;
        this.itemType = itemType;
        this.layout = layout;
    }

    //每日一听的占位符
    public QinziCustomShowItem(List<QinziLayoutItem> layoutItems, int itemType, int layout) {
        this.itemType = itemType;
        this.spanSize = 6;
        this.layout = layout;
        this.qinziLayoutItems = layoutItems;
    }

    /**
     * Builds a full-width advert row with type 20001.
     */
    public QinziCustomShowItem(QinziLayoutAdver adver, int layout) {
        this.itemType = 20001;
        this.spanSize = 6;
        this.layout = layout;
        this.adver = adver;
    }


    public static QinziCustomShowItem parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, QinziCustomShowItem.class);
    }


    /**
     * Returns the value the adapter uses to choose a view type; changing it after the row is in
     * the adapter alters which view the row binds to.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

}
