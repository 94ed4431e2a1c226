/*
 * Batch delete callbacks for listened albums and stories. MyListenHistoryPresenter hands back the
 * list it was asked to delete and the isClear flag unchanged.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBatchDeleteAblumView extends BaseView {
    void dismissLoadingView();

    void refreshAlbumBatchDeleteSuccess(List<AblumBean> list, boolean isClear);

    void refreshStoryBatchDeleteSuccess(List<LatestPlayItem> list, boolean isClear);
}
