/*
 * A FrameLayout that builds a ReactRootView for one module when constructed. Debug modules get
 * their own ReactInstanceManager with developer support. Other modules load their CodePush bundle
 * file into the shared host's catalyst instance and reuse that host's manager. The view starts
 * with params and page as initial props and pushes the page height once after its first layout. It
 * then registers an RNObserver so the fragment's lifecycle drives resume, pause and unmount. The
 * root view is not added to this layout; callers take it from getView.
 */
package com.ks.rn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.common.LifecycleState;
import com.ks.rn.utils.ScriptLoadUtil;
import com.microsoft.codepush.react.CodePush;

public class RNFrameLayout extends FrameLayout {
  private boolean mIsDebug;
  private ReactRootView mReactRootView;
  private ReactInstanceManager mReactInstanceManager;
  private Activity mActivity;

  /**
   * 构造器
   * @param fragment
   * @param moduleName
   * @param page
   * @param params
   */
  public RNFrameLayout(Fragment fragment, String moduleName, String page, Bundle params) {
    super(fragment.getContext());
    mActivity = fragment.getActivity();
    mIsDebug = RNCenter.getIsDebug(moduleName);
    /* 判断是否存在此 bundle，不存在且非 debug 时使用 ks-rn-dev */
    boolean isBundleExist = RNCenter.getBundleIsExist(moduleName);
    // Fallback example: a module with no bundle, not in debug, starts "ks-rn-dev"; debug modules
    // always keep their own name.
    String finalModuleName = !isBundleExist && !mIsDebug ? "ks-rn-dev" : moduleName;
    if (mIsDebug) {
      /* debug 模式 */
      mReactRootView = new ReactRootView(getContext());
      mReactInstanceManager = ReactInstanceManager.builder()
          .setApplication((Application) getContext().getApplicationContext())
          .setCurrentActivity(mActivity)
          .setJSMainModulePath("index")
          .addPackages(RNCenter.getReactPackages())
          .setUseDeveloperSupport(true)
          .setInitialLifecycleState(LifecycleState.RESUMED)
          .build();
    } else {
      /* 生产模式 */
      String jsBundleFile = CodePush.getJSBundleFile(finalModuleName);
      ReactNativeHost host = RNCenter.getReactNativeHost();
      CatalystInstance catalystInstance;
      try {
        // If the catalyst instance cannot be obtained, the constructor returns early: there is no
        // root view and no observer, getView returns null, and setProps and setPage do nothing.
        catalystInstance = ScriptLoadUtil.getCatalystInstance(host);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      String ksBundleName = jsBundleFile;

      // The module's bundle file is loaded into the shared instance before the application starts
      // on it.
      ScriptLoadUtil.loadScript(getContext(), catalystInstance, ksBundleName);
      mReactRootView = new ReactRootView(getContext());
      mReactInstanceManager = host.getReactInstanceManager();
    }

    Bundle finalParams = new Bundle();
    finalParams.putBundle("params", params);
    finalParams.putString("page", page);
    // When falling back, or when "ks-rn-dev" is asked for directly, the requested name goes to
    // JavaScript as realModuleName.
    if(!isBundleExist || moduleName.equals("ks-rn-dev"))
      finalParams.putString("realModuleName",moduleName);
    mReactRootView.startReactApplication(mReactInstanceManager, finalModuleName, finalParams);
    // This listener sends the measured height once; see its own comment.
    mReactRootView.addOnLayoutChangeListener(onLayoutChangeListener);
    // 声明周期管理钩子
    fragment.getLifecycle().addObserver(new RNObserver(finalModuleName, mReactRootView, mReactInstanceManager, mActivity));
  }

  public View getView() {
    return mReactRootView;
  }

  /**
   * Merges the given keys into the existing "params" bundle and resets the props only if the
   * string form changed. Resending pageHeight 640 when it is already 640 causes no update. This
   * relies on the constructor having stored a "params" bundle.
   */
  public void setProps(Bundle appProperties) {
    if (mReactRootView != null) {
      Bundle originAppProperties = mReactRootView.getAppProperties();
      // The string is captured before the merge so it can be compared with the merged result.
      String oldAppProperties = originAppProperties.toString();
      Bundle originParams = originAppProperties.getBundle("params");
      originParams.putAll(appProperties);
      originAppProperties.putBundle("params", originParams);
      // 只有在参数有变化的时候才更新
      if (!oldAppProperties.equals(originAppProperties.toString())) {
        mReactRootView.setAppProperties(originAppProperties);
      }
    }
  }

  // 设置页面名字
  public void setPage(String page) {
    // Unlike setProps, this always resets the props, even when the page is unchanged.
    if (mReactRootView != null) {
      Bundle appProperties = mReactRootView.getAppProperties();
      appProperties.putString("page", page);
      mReactRootView.setAppProperties(appProperties);
    }
  }

  /* 首次布局时，把页面高度(dp)作为 pageHeight 传给 rn */
  View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Converts pixels to dp, rounding half up: 1000 px at density 2.75 gives 363.6 + 0.5 =
      // 364.1, so 364.
      int dp = (int) (v.getHeight() / getContext().getResources().getDisplayMetrics().density + 0.5F);
      Bundle bundle = new Bundle();
      bundle.putInt("pageHeight", dp);
      setProps(bundle);  //添加属性
      // Removed after the first call, so later layout changes do not resend the height.
      mReactRootView.removeOnLayoutChangeListener(onLayoutChangeListener); // 只有创建时需要，之后取消监听器
    }
  };
}
