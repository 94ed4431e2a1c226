/*
 * ARouter service interface reporting whether the main tab activity is in front and which tab
 * index it shows.
 */
package com.ks.kaistory.providercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommonProvider extends IProvider {

    boolean isMainTabActivityInFront();

    int getMainTabIndex();
}
