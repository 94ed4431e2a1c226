/*
 * Fills the presenter's commonProvider field by navigating the ARouter path named in its
 * @Autowired annotation, and the presenter constructor triggers this through ARouter.inject. A
 * null navigation result leaves the field null, which every use in the presenter checks for.
 */
package com.ks.kaishustory.homepage.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaistory.providercenter.CommonProvider;

public class HomeStoryFragmentPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeStoryFragmentPresenter substitute = (HomeStoryFragmentPresenter)target;
    substitute.commonProvider = (CommonProvider)ARouter.getInstance().build("/ks_main_center/main_tab_index").navigation();
  }
}
