/*
 * Drives the category detail list, which mixes title, album, story, course, load-more and empty
 * rows in one adapter. The constructor registers a layout for each item type, and convert
 * dispatches each row to a builder by its view type. Album, story and course rows go to helper
 * objects. Each helper is created on the first row of its kind and then reused for every later row
 * of that kind. The load-more and empty rows do no loading themselves; they post events on the
 * BusProvider bus.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AllCategoriesDetailEmptyShowAgeSelectRefreshEvent;
import com.ks.kaishustory.event.AllCategoriesDetailLoadMoreRefreshEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesShowItem;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AllCategoriesDetailAdapter extends BaseMultiItemQuickAdapter<AllCategoriesShowItem, BaseViewHolder> {

    /**
     * The source code is fixed at construction and is passed only to the course helper.
     */
    private String mSourceCode;

    /**
     * Stays null until the first story row is bound, which is why getDownloadListener can return
     * null.
     */
    private AllCategoriesDetailItemStoryAdapter mStoryAdapter;
    private AllCategoriesDetailItemCourseAdapter mCourseAdapter;
    private AllCategoriesDetailItemAlbumAdapter mAlbumAdapter;

    public AllCategoriesDetailAdapter(String sourceCode){
        // The adapter starts with no data. Rows arrive later through the base adapter's data
        // methods.
        super(null);
        this.mSourceCode = sourceCode;

        // Each AllCategoriesShowItem's item type picks one of these six layouts: 1 album, 2 story,
        // 3 title, 4 load more, 5 empty, 6 course.
        addItemType(3, R.layout.item_all_categories_detail_title);
        addItemType(1, R.layout.item_all_categories_detail_ablum);
        addItemType(2,  R.layout.item_all_categories_detail_story);
        addItemType(4, R.layout.item_all_categories_detail_load_more);
        addItemType(5, R.layout.item_all_categories_detail_empty);
        addItemType(6,  R.layout.item_all_categories_detail_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCategoriesShowItem multiItem, int position) {
        // A view type that is not registered above falls through every branch and binds nothing.
        if( helper.getItemViewType() == 3 ) {
            buildTitleUI(helper, multiItem, position);
        } else if( helper.getItemViewType() == 1 ) {
            buildAlbumItemUI(helper, multiItem, position);
        } else if( helper.getItemViewType() == 2 ) {
            buildStoryItemUI(helper, multiItem, position);
        } else if( helper.getItemViewType() == 4 ) {
            buildLoadMoreUI(helper, multiItem);
        } else if( helper.getItemViewType() == 5 ) {
            buildEmptyUI(helper);
        } else if( helper.getItemViewType() == 6 ) {
            buildCourseItemUI(helper, multiItem, position);
        }
    }

    private void buildEmptyUI(BaseViewHolder helper) {
        final SimpleDraweeView simple_icon_drawwview = helper.getView(R.id.simple_icon_drawwview);
        simple_icon_drawwview.setImageResource(R.drawable.empty_all_category);

        helper.setText(R.id.tv_empty, "没有对应内容")
                .setText(R.id.tv_go_home, "查看其它年龄");

        helper.getView(R.id.tv_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // The tap changes nothing here itself; it only posts a payload-free event on the
                // shared bus.
                BusProvider.getInstance().post(new AllCategoriesDetailEmptyShowAgeSelectRefreshEvent());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void buildLoadMoreUI(final BaseViewHolder helper, final AllCategoriesShowItem multiItem){
        View llayout_all_categories_detail_load_more = helper.getView(R.id.llayout_all_categories_detail_load_more);
        // The bound item is kept as the view's tag, so the listener reads back the item for the
        // current bind.
        llayout_all_categories_detail_load_more.setTag(multiItem);

        llayout_all_categories_detail_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                AllCategoriesShowItem item = (AllCategoriesShowItem)v.getTag();
                // The album is checked first, so an item carrying both an album and a story posts
                // 1. An item carrying only a story posts 2, which matches the story row type. An
                // item carrying neither posts nothing.
                if( item.ablumBean != null ) {
                    AllCategoriesDetailLoadMoreRefreshEvent event = new AllCategoriesDetailLoadMoreRefreshEvent(1);
                    BusProvider.getInstance().post(event);
                } else if( item.storyBean != null ) {
                    AllCategoriesDetailLoadMoreRefreshEvent event = new AllCategoriesDetailLoadMoreRefreshEvent(2);
                    BusProvider.getInstance().post(event);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 故事标题区域
     */
    private void buildTitleUI(BaseViewHolder helper, AllCategoriesShowItem multiItem, int position) {
        // The title row takes both its heading and its count text straight from the show item.
        helper.setText(R.id.txt_all_categories_detail_title_story, multiItem.titleName);
        helper.setText(R.id.txt_all_categories_detail_title_story_count, multiItem.titleCount);
    }

    /**
     * 课程展示区域
     */
    private void buildCourseItemUI(BaseViewHolder helper, AllCategoriesShowItem multiItem, int position) {
        if( multiItem == null ) {
            return;
        }

        // courseBean is handed on as it is, even when it is null.
        AllCategoriesDetailBean.VideoCourseBean courseBean = multiItem.courseBean;
        // One course helper serves every course row, and it keeps the context and source code it
        // was created with.
        if( mCourseAdapter == null ) {
            mCourseAdapter = new AllCategoriesDetailItemCourseAdapter(mContext, mSourceCode);
        }
        mCourseAdapter.convert(helper, courseBean, position);
    }

    /**
     * 专辑展示区域
     */
    private void buildAlbumItemUI(BaseViewHolder helper, AllCategoriesShowItem multiItem, int position) {
        if( multiItem == null ) {
            return;
        }

        AblumBean ablumBean = multiItem.ablumBean;
        if( mAlbumAdapter == null ) {
            // One album helper serves every album row. Its convert ignores a null album and leaves
            // that row unbound.
            mAlbumAdapter = new AllCategoriesDetailItemAlbumAdapter(mContext);
        }
        mAlbumAdapter.convert(helper, ablumBean, position);
    }

    /**
     * 获取下载文件的回调
     */
    public AliyunDownListener getDownloadListener() {
        // Exposes the story helper's download listener. It returns null when no story row has been
        // bound yet.
        if( mStoryAdapter != null ) {
            return mStoryAdapter.getFileDownloadListener();
        }
        return null;
    }

    /**
     * 故事展示区
     */
    private void buildStoryItemUI(BaseViewHolder helper, AllCategoriesShowItem multiItem, int position) {
        if( multiItem == null ) {
            return;
        }

        StoryBean storyBean = multiItem.storyBean;
        if( mStoryAdapter == null ) {
            mStoryAdapter = new AllCategoriesDetailItemStoryAdapter(mContext);
        }
        // The single shared story helper gets each row's own storyList just before that row is
        // bound, so it never works from a list left over by an earlier row.
        mStoryAdapter.setStoryList(multiItem.storyList);
        mStoryAdapter.convert(helper,storyBean,position);
    }
}
