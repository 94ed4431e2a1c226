/*
 * Passes a logout token response straight to the inherited logout handling, adding no behaviour of
 * its own.
 */
package com.ks.kaishustory.ui.activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.logout.LogOutConsumer;

class MainTabLogOutConsumer extends LogOutConsumer {

    /**
     * Main tab activity given at construction, fixed for this consumer's lifetime.
     */
    final MainTabActivity mainTabActivity;

    MainTabLogOutConsumer(MainTabActivity mainTabActivity) {
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
        super.accept(tokenBeanPublicUseBean);
    }
}
