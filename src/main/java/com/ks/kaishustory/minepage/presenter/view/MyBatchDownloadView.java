/*
 * Callbacks for batch downloading stories: the selected count, a refreshed story list with a more
 * flag, and the stories to download.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBatchDownloadView extends BaseView {

    void onLoadAllSelectCount(Integer count);

    void onRefreshStroyList(List<StoryBean> list, Boolean isMore);

    void onDownLoadStroyList(List<StoryBean> storys);
}
