/*
 * Builds the search start screen from two tag groups: local search history and hot words supplied
 * by the caller. Tapping either kind of tag logs the tag name with its source and opens the
 * results page for the stored categoryId. Hot words are bound once in initData, while history is
 * reread from the database on every onResume, so new searches show up on return. The view fields
 * are set in initView, and both loaders use them, so initView must run first.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.pages.shopping.ShoppingSearchActivity;
import com.ks.ksui.tag.TagBean;
import com.ks.ksui.tag.TagGroup;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressLint("ValidFragment")
public class ShoppingSearchFirstFragment extends AbstractFatherFragment implements View.OnClickListener {
    private TagGroup mTaggroupShoppingSerachHistory;
    private TagGroup mTaggroupSerachHotwords;

    private ImageView mImgSearchClearHistory;
    private RelativeLayout mRlayoutShoppingSearchHistory;
    private TextView mTxtShoppingSearchHotkeysTitle;

    private List<TagBean> tagBeanList;
    private List<String> mHistoryDatas;
    private int categoryId;

    /**
     * With the no-argument constructor the hot-word list stays null and categoryId is 0, so the
     * hot-word title is hidden.
     */
    public ShoppingSearchFirstFragment(List<TagBean> list, int categoryId) {
        this.tagBeanList = list;
        this.categoryId = categoryId;
    }

    public ShoppingSearchFirstFragment() {
    }

    public static ShoppingSearchFirstFragment getInstance(List<TagBean> list, int categoryId) {
        return new ShoppingSearchFirstFragment(list, categoryId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_fragment_first_init;
    }

    @Override
    protected void initView(View view) {
        mTaggroupShoppingSerachHistory = view.findViewById(R.id.taggroup_shopping_serach_history);
        mTaggroupSerachHotwords = view.findViewById(R.id.taggroup_serach_hotwords);
        mImgSearchClearHistory = view.findViewById(R.id.img_search_clear_history);
        // The clear icon is the only view wired to onClick here.
        mImgSearchClearHistory.setOnClickListener(this);
        mRlayoutShoppingSearchHistory = view.findViewById(R.id.rlayout_shopping_search_history);
        mTxtShoppingSearchHotkeysTitle = view.findViewById(R.id.txt_shopping_search_hotkeys_title);
    }

    @Override
    protected void initData() {
        super.initData();
        initHotKeysWords();
    }

    /**
     * History is rebuilt here, not in initData, so terms added on the results page appear when the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        initHistoryData();
    }

    //本地历史搜索记录
    private void initHistoryData(){
        // The database helper supplies the saved terms; an empty or null result hides the whole
        // history section.
        mHistoryDatas = KSStoryDatabaseHelper.getInstance().queryShoppingSearchData();
        List<TagBean> tags = new ArrayList<>();
        if(!ListUtils.isEmpty(mHistoryDatas)){
            // Only the first 10 terms are kept; for example 15 saved terms show the first 10,
            // taken as a subList view of the queried list.
            if(mHistoryDatas.size() > 10){
                mHistoryDatas = mHistoryDatas.subList(0,10);
            }
            for (String history : mHistoryDatas){
                tags.add(new TagBean(history,false));
            }
            mTaggroupShoppingSerachHistory.setTags(tags);
            // The listener is set again on each resume, replacing the previous one.
            mTaggroupShoppingSerachHistory.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(TagGroup.TagView tagView, TagBean tag) {
                    // Blank tags are ignored, so no empty search is logged or opened.
                    if(tag != null && !TextUtils.isEmpty(tag.getTagname())){
                        AnalysisBehaviorPointRecoder.e_search_content_click("history", tag.getTagname());
                        ShoppingSearchActivity.jumpToSearchAfterPage(getActivity(),categoryId,tag.getTagname());
                    }
                }
            });
            showOrHideSearchHistory(View.VISIBLE);
        }else{
            showOrHideSearchHistory(View.GONE);
        }

    }

    //初始化热搜词
    private void initHotKeysWords(){
        // A missing list or an empty list hides only the section title; the hot-word tag group
        // itself keeps its layout visibility.
        if(mTaggroupSerachHotwords == null || tagBeanList == null || tagBeanList.size() == 0){
            mTxtShoppingSearchHotkeysTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTxtShoppingSearchHotkeysTitle, View.GONE);
            return;
        }
        mTxtShoppingSearchHotkeysTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTxtShoppingSearchHotkeysTitle, View.VISIBLE);
        mTaggroupSerachHotwords.setTags(tagBeanList);
        // Same flow as history taps, but logged with the "hot" source.
        mTaggroupSerachHotwords.setOnTagClickListener((tagView, tag) -> {
            if (tag != null && !TextUtils.isEmpty(tag.getTagname())) {
                AnalysisBehaviorPointRecoder.e_search_content_click("hot", tag.getTagname());
                ShoppingSearchActivity.jumpToSearchAfterPage(getActivity(), categoryId, tag.getTagname());
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Deletes every stored term and hides the section; the tags in the group are rebuilt only
        // on the next resume.
        if(v.getId() == R.id.img_search_clear_history){//删除所有搜索历史
            KSStoryDatabaseHelper.getInstance().deleteShoppingSearchData();
            showOrHideSearchHistory(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //隐藏或者显示搜索记录
    private void showOrHideSearchHistory(int state){
        mTaggroupShoppingSerachHistory.setVisibility(state);
        VdsAgent.onSetViewVisibility(mTaggroupShoppingSerachHistory, state);
        mRlayoutShoppingSearchHistory.setVisibility(state);
        VdsAgent.onSetViewVisibility(mRlayoutShoppingSearchHistory, state);
    }
}
