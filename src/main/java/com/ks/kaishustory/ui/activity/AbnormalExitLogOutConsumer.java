/*
 * Handles a logout token response by running the inherited logout handling, then opening the
 * abnormal-exit tip from the stored main tab activity.
 */
package com.ks.kaishustory.ui.activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.logout.LogOutConsumer;

class AbnormalExitLogOutConsumer extends LogOutConsumer {

    final MainTabActivity mainTabActivity;


    AbnormalExitLogOutConsumer(MainTabActivity mainTabActivity) {

        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
        super.accept(tokenBeanPublicUseBean);
        // Skipped if the parent accept throws.
        AbnormalExitTipActivity.showExit(mainTabActivity);

    }
}
