/*
 * The presenter receives the calling fragment and a boolean requestMemberPreCheckPint, and the
 * view takes a list of LayoutGroupBean.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;

import java.util.List;

public interface HomeTabContract {

    interface Presenter {
        void queryLayoutGroup(AbstractFatherFragment fragment, boolean requestMemberPreCheckPint);
    }

    interface View {
        void refreshLayoutGroupInfo(List<LayoutGroupBean> data);
    }

}
