/*
 * A ReactNativeHost whose bundle file is the CodePush file of the "common" entry in RNCenter's
 * options list. While finding it, the host registers each listed bundle with CodePush, and also
 * "ks-rn-dev" in dev mode. Packages come from RNCenter, and developer support is always off.
 */
package com.ks.rn;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.CodePush;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNHost extends ReactNativeHost {

  private final boolean mIsDev;
  private final Application mContext;

  public RNHost(Application context, boolean isDev) {
    super(context);
    mContext = context;
    mIsDev = isDev;
  }

  @Nullable
  @Override
  protected String getJSBundleFile() {
    JSONArray optionsList = RNCenter.getOptions(mContext);
    if (mIsDev) {
      CodePush.initializeModule("ks-rn-dev");
    }
    // The dev registration above already runs before this, so it happens even when no options
    // exist and the result is null.
    if (optionsList == null) {
      return null;
    }
    String commonBundleName = null;
    int length = optionsList.length();
    for (int i = 0; i < length; i++) {
      JSONObject curOption = null;
      try {
        // A bad entry is printed and skipped. If several entries are "common", the last one wins;
        // if none is, the file is looked up with a null name.
        curOption = (JSONObject) optionsList.get(i);
        CodePush.initializeModule(curOption.getString("bundleName"));
        if (curOption.getString("type").equals("common")) {
          commonBundleName = curOption.getString("bundleName");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return CodePush.getJSBundleFile(commonBundleName);
  }

  @Override
  protected List<ReactPackage> getPackages() {
    return RNCenter.getReactPackages();
  }

  /**
   * Always false; mIsDev only controls the extra CodePush registration.
   */
  @Override
  public boolean getUseDeveloperSupport() {
    return false;
  }
}
