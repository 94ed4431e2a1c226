/*
 * ARouter injector for MainTabActivity: inject fetches the SerializationService into a field,
 * casts the target to MainTabActivity, and fills its mainTabIndexProvide with the provider
 * registered under "/ks_main_center/main_tab_index".
 */
package com.ks.kaishustory.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaishustory.provide.MainTabIndexProvide;

public class MainTabActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives anything other than a MainTabActivity.
    MainTabActivity substitute = (MainTabActivity)target;
    substitute.mainTabIndexProvide = (com.ks.kaishustory.provide.MainTabIndexProvide) ARouter.getInstance().build("/ks_main_center/main_tab_index").navigation();
  }
}
