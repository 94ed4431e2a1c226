// Stand-in for Microsoft CodePush for React Native, which the registry does not serve and which needs the
// React Native runtime (see com.facebook.react). No bundle is ever downloaded: every module uses the
// bundle shipped in the app's assets.
package com.microsoft.codepush.react;

public class CodePush {
    private static final String ASSETS_BUNDLE_PREFIX = "assets://";

    public static void initializeModule(String moduleName) {
    }

    /** The bundle of the module: always the one in the app's assets, named after the module. */
    public static String getJSBundleFile(String moduleName) {
        return ASSETS_BUNDLE_PREFIX + (moduleName == null ? "index.android" : moduleName) + ".bundle";
    }
}
