/*
 * Contract for a home tab fragment. The presenter loads banners, navigation buttons, quick
 * entrances and a paged mmwk layout, and the view receives each list and the first or next layout
 * page. Most queries take any AbstractFatherFragment, but the next-page query needs
 * HomeWeikeFragment itself.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.data.bean.QuickEntranceBean;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface HomeWeikeConstract {
    interface View extends BaseView{
        void setupBannerView();
        void refreshBannerList(List<AdBanner> adList);
        void refreshHomeButtonList(List<HomeButtonItem> navigationList);

        /**
         * The first layout page arrives here as QinziLayoutData; later pages arrive through
         * refreshMmwkLayoutNextPage as QinziLayoutPageNextData.
         */
        void refreshMmwkLayoutData(QinziLayoutData body);
        void refreshMmwkLayoutNextPage(QinziLayoutPageNextData qinziLayoutPageNextData);

        void setQuickEntranceListView(List<QuickEntranceBean> navigationList);

        void endRefreshView();

    }

    interface Presenter{
        void queryAdmmwkList(AbstractFatherFragment fragment);
        void queryHomeQinziNavList(AbstractFatherFragment fragment);

        void queryMmwkLayoutList(AbstractFatherFragment fragment, int productId);
        /**
         * Takes no fragment or productId, unlike queryMmwkLayoutList, which loads the same layout.
         */
        void queryMmwkLayoutFromCache();
        void queryMmwkLayoutListNextPage(HomeWeikeFragment fragment, int productId, int pageIndex);

        void queryAdmmwkQuickEntranceList(AbstractFatherFragment fragment);
    }
}
