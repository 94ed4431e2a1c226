/*
 * Binds StoryBean items into a banner, adding one exposure record per setItem call built from the
 * story and the section data in st. A click passes the tapped story, the separate mXZSUserList
 * given at construction (not the banner's own list) and st to an optional XZSItemClickListener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.ExposureData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseBannerAdapter;
import com.ks.kaishustory.utils.ExposureDataManager;

import java.util.ArrayList;
import java.util.List;

//使用banner adapter
public class XZSStoryOldUserAdapter extends BaseBannerAdapter {
    /**
     * Supplies the section-level content type, title, layout index and layout id for every
     * exposure record and click.
     */
    private final StoryCustomShowItem st;
    private XZSItemClickListener lisenter;
    /**
     * The list handed to the click listener; it is kept apart from the list the banner displays.
     */
    private final ArrayList<StoryBean> mXZSUserList;
    /**
     * The ExposureDataManager singleton, fetched once and null-checked before each use.
     */
    private final ExposureDataManager instance;

    public XZSStoryOldUserAdapter(List<StoryBean> XZSplayList, StoryCustomShowItem st, ArrayList<StoryBean> mXZSUserList){
        super(XZSplayList);
        this.st = st;
        this.mXZSUserList = mXZSUserList;
        instance = ExposureDataManager.getInstance();
    }

    @Override
    public void setItem(View itemView, StoryBean play) {
        // The superclass fills the item view before exposure and click handling are added.
        super.setItem(itemView,play);
        // Each bind adds a record, so an item bound again adds another.
        ExposureData exposureData = new ExposureData(play.getStoryid(), st.contenttype, st.title, st.layoutIndex, st.layoutid, play.getStoryname());
        if (instance != null){
            instance.addExporsueData(exposureData);
        }
        // The listener field is read at click time, so one set after binding is still used.
        itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if(lisenter!=null){
                lisenter.onXZSItemClick(play,  mXZSUserList, st);
            }
        });
    }

    public void setXZSItemClickLisenter(XZSItemClickListener lisenter) {
        this.lisenter = lisenter;
    }
}
