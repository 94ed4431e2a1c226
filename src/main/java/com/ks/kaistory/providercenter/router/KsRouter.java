/*
 * Lazily created singleton entry point that turns route paths into KsPostcard builders, exposing
 * the underlying ARouter instance only inside this package.
 */
package com.ks.kaistory.providercenter.router;

import com.alibaba.android.arouter.launcher.ARouter;

public class KsRouter {

    private KsRouter() {
    }

    public static KsRouter getInstance() {
        return KsRouterSingletonHolder.KS_ROUTER_INSTANCE;
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    private static class KsRouterSingletonHolder {
        private static final KsRouter KS_ROUTER_INSTANCE = new KsRouter();
    }

    public KsPostcard build(String path) {
        return new KsPostcard(path);
    }

    static ARouter getThirdRouter() {
        return ARouter.getInstance();
    }

}
