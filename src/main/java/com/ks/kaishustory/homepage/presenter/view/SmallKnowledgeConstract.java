/*
 * Groups one presenter and three views for the small-knowledge screens. Every presenter query
 * takes a KSAbstractActivity first, and all three views extend BaseView and provide
 * endRefreshView. The two list views get page and totalPage with each data refresh, and
 * refreshEmptyList with the page number.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.presenter.view.BaseView;

public interface SmallKnowledgeConstract {

    interface Presenter {
        /**
         * Comments are keyed by storySCId, seCoId and commentId, with a page and totalPage.
         */
        void queryStoryCommentList(KSAbstractActivity activity, int storySCId, String seCoId, int commentId, int page, String totalPage);

        void querySmallKnowledgeHeaderInfo(KSAbstractActivity activity, int categoryId);

        /**
         * Same parameters as querySmallKnowledgeHeaderInfo.
         */
        void querySmallKnowledgeHeaderInfo2(KSAbstractActivity activity, int categoryId);

        /**
         * mod, sort and page are passed as plain ints for a categoryId.
         */
        void queryDetailStoryList(KSAbstractActivity activity, int categoryId, int mod, int sort, int page);

        void querySmallKnowledgeList(KSAbstractActivity activity,int mod ,int orderBy ,int page);

        void queryAudioDocument(KSAbstractActivity activity, int documentId);
    }

    /**
     * Main list view: header info, XZSStroyWhole pages and SKHeaderData.
     */
    interface View extends BaseView {
        void refreshHeaderInfo(XZSBaseInfo data);
        void refreshKnowledgeListData(XZSStroyWhole data, int page, int totalPage);
        void endRefreshView();
        void onLoadSpecialAndCategoryListSuccess(SKHeaderData data);

        void refreshAdapterError();
        void refreshEmptyList(int page);
    }

    /**
     * Same list callbacks as View, but pages are StoryBeanData and there is no header.
     */
    interface DetailView extends BaseView {
        void refreshKnowledgeListData(StoryBeanData data, int page, int totalPage);
        void endRefreshView();
        void refreshAdapterError();
        void refreshEmptyList(int page);
    }

    /**
     * Takes an AudioArticledBean document plus a CommentData list, with no page arguments.
     */
    interface DocumentView extends BaseView{
        void refreshDocumentData(AudioArticledBean data);
        void refreshCommentList(CommentData beans);
        void endRefreshView();
    }
}
