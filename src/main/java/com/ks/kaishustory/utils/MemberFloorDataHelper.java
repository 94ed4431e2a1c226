/*
 * Flattens member-center floor data into one list of display items for the page. Floors are
 * processed in order, and each one gives its items to the caller's allShowItems list. A floor adds
 * an optional top advert, a title item, one item per content entry, and then an optional bottom
 * advert. Title items with a countdown are also collected in listenRecordItems, together with
 * their index in the full list.
 */
package com.ks.kaishustory.utils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.data.protocol.MemberCenterFloorData;
import com.ks.kaishustory.member.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 是Floor的展示数据帮助类
 *
 */
public class MemberFloorDataHelper {

    /**
     * Appends to allShowItems and returns that same list. With no floors, the caller's lists are
     * left untouched and an immutable empty list is returned. Example: a floor with a top advert
     * and three content entries adds five items: the advert, the title and three content items.
     */
    public static List<MemberCenterShowItem> createFloorShowItems(MemberCenterFloorData data, List<MemberCenterShowItem> allShowItems, List<MemberCenterShowItem> listenRecordItems) {

        if (null == data || null == data.getList() || data.getList().size() == 0) {
            return Collections.emptyList();
        }

        List<MemberCenterFloorListBean> floorList = data.getList();

        for (int floorPosition = 0; floorPosition < floorList.size(); floorPosition++) {
            MemberCenterFloorListBean bean = floorList.get(floorPosition);
            StoryLayoutAdver adver = bean.adver;

            //广告位在上
            if (adver != null && adver.line == 0) {
                allShowItems.add(MemberCenterShowItem.createAdverItem(adver));
            }

            // The countdown is shown only for layout 211 when the showCountdown flag is the string
            // "1".
            boolean showCountdown = bean.getLayout() == 211 && "1".equals(bean.getShowCountdown());

            MemberCenterShowItem item = MemberCenterShowItem.floorTitleItem(
                    bean.getTitle(),
                    bean.getNextpoint(),
                    bean.getLayoutid(),
                    bean.getShowmore() == 0 ? "" : KaishuApplication.getContext().getResources().getString(R.string.iconfont_more_arrow),
                    bean.getShowmore(),
                    bean.getLayout(),
                    floorPosition,
                    14,
                    showCountdown,
                    bean.getCountdownEndTime(),
                    bean.getNextPointEcUrl()
            );

            allShowItems.add(item);

            if (showCountdown) {
                // Recorded after the add, so the index points at this title's place in
                // allShowItems.
                item.positionInAllItems = allShowItems.indexOf(item);
                listenRecordItems.add(item);
            }

            List<? extends MemberCenterShowItem> floorShowItems = inflateFloor(bean, bean.getContent(), bean.getTitle());
            allShowItems.addAll(floorShowItems);

            //广告位在下
            if (adver != null && 1 == adver.line) {
                allShowItems.add(MemberCenterShowItem.createAdverItem(adver));
            }
        }

        return allShowItems;
    }

    /**
     * Builds one item per content entry and passes each its index in the floor and the floor
     * title. Null or empty content gives an empty list.
     */
    private static List<? extends MemberCenterShowItem> inflateFloor(MemberCenterFloorListBean bean, List<MemberCenterFloorListBean.ContentBean> contentBeans, String title) {
        List<MemberCenterShowItem> items = new ArrayList<>();

        if (null == contentBeans || contentBeans.size() == 0) return items;
        int floorItemSize = contentBeans.size();
        for (int i = 0; i < floorItemSize; i++) {
            MemberCenterShowItem item = MemberCenterShowItem.createFloorItem(bean, contentBeans.get(i), i, title);
            items.add(item);
        }

        return items;
    }

}
