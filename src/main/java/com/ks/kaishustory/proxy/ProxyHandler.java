/*
 * Wraps a service object in a dynamic proxy whose methods return RxJava Observables, so failed
 * calls can be recovered and rerun. Each call starts from a single trigger item, invokes the real
 * method by reflection and passes each response with the request URL to HandleCommonCode. Any
 * error reaches retryWhen, which may refresh the token, fetch a new device id, hand off to relogin
 * or open the force-bind-mobile page. When a recovery observable emits, the whole chain
 * resubscribes and the method runs again, up to maxRetryCount times per call. Shared state lives
 * in SPUtils timestamps and the ExceptionManager singleton.
 */
package com.ks.kaishustory.proxy;

import android.text.TextUtils;

import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.event.ForceBindMobileEvent;
import com.ks.kaishustory.network.TokenLoader;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.DeviceIdInvalidException;
import com.ks.kaishustory.network.exception.ForceBindMobileException;
import com.ks.kaishustory.network.exception.HandleCommonCode;
import com.ks.kaishustory.network.exception.OldTokenVerifyFailedException;
import com.ks.kaishustory.network.exception.ReloginException;
import com.ks.kaishustory.network.exception.TokenInvalidException;
import com.ks.kaishustory.network.exception.TokenNotExistException;
import com.ks.kaishustory.network.service.LibBaseService;
import com.ks.kaishustory.network.service.LibBaseServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 代理类（拦截方法的invoker）
 */
public class ProxyHandler implements InvocationHandler {
    /**
     * Target that every proxied call is forwarded to by reflection.
     */
    private Object mProxyObject;
    private static final String TOKEN = "token";
    private static final String DEVICEID = "deviceid";
    private static final String TAG = "Token_Proxy";

    Throwable mRefreshTokenError = null;
    /**
     * Its only job is to start the chain; each resubscription emits it again, so the real method
     * is invoked afresh on every retry.
     */
    private final Object TRIGGER = new Object();
    /**
     * Retries allowed per invoke: with 2, the call runs once plus up to two reruns, and the third
     * error becomes ApiException 2005.
     */
    int maxRetryCount = 2;

    public ProxyHandler(Object proxyObject) {
        this.mProxyObject = proxyObject;
        libBaseService = new LibBaseServiceImpl();
    }

    /**
     * Stored time of the last token fetch, read for the 30-second reuse window below.
     */
    public static final String KEY_LAST_TOKEN_DATE = "key_last_token_date";
    /**
     * Stored time the force-bind page was last opened, used for a 2-second debounce.
     */
    private static final String KEY_LAST_FORCEBIND_OPEN_DATE = "key_last_forcebind_open_date";
    LibBaseService libBaseService;

    @Override
    public Object invoke(Object o, Method method, Object[] objects) {
        // Computed once per invoke, before subscription, so every retry reuses the same URL.
        String url = getRequestUrl(method);
        return Observable.just(TRIGGER)
                .flatMap(new Function<Object, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Object o) throws Exception {
                        Throwable error;
                        try {
                            //通过代理调用原生方法
                            return (Observable<?>) method.invoke(mProxyObject, objects);
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            // Unwrapping the cause lets retryWhen see the real type, such as
                            // TokenInvalidException, rather than the reflection wrapper.
                            error = e.getCause();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            error = e;
                        }
                        // The failure is emitted as an error, which then goes through the retry
                        // logic below.
                        return Observable.error(error);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) {
                        // An error emitted here or by the call itself flows into retryWhen below.
                        return HandleCommonCode.getInstance().handle(url, o);
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // A field of this anonymous Function, created once per invoke, so the count
                    // spans all retries of one call but is not shared between calls.
                    int retryCount = 0;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) {
                        // Per retryWhen, an item emitted by the returned observable resubscribes
                        // upstream, while an error ends the whole call with that error.
                        return observable.flatMap(e -> {
                            mRefreshTokenError = null;
                            // Example: the first error sets retryCount to 1 and the second to 2; a
                            // third error falls to the else branch and yields 2005.
                            if (retryCount < maxRetryCount) {
                                retryCount++;
                                //响应异常
                                if (e instanceof TokenInvalidException) {
                                    //token失效的异常，重新刷新Token
                                    synchronized (ProxyHandler.class) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        long lastTokenDate = (long) SPUtils.get(KEY_LAST_TOKEN_DATE, 0L);
                                        // 不用验证老用户了 直接去获取token
                                        return TokenLoader.getInstance().refreshTokenLocked();
                                    }
                                } else if (e instanceof OldTokenVerifyFailedException) {
                                    //老用户校验token失败，重新去获取token
                                    synchronized (ProxyHandler.class) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        long lastTokenDate = (long) SPUtils.get(KEY_LAST_TOKEN_DATE, 0L);
                                        // Example: a token fetched 10 s ago that is not the
                                        // default is reused and its emission triggers a rerun; one
                                        // fetched 40 s ago, or never stored (0), is refreshed.
                                        if (lastTokenDate ==0 || currentTimeMillis - lastTokenDate > 30 *1000 || TokenUtil.isDefaultToken()) {
                                            // token到现在的时间超过一定范围了 那么直接请求token 否则直接使用现有的token
                                            return TokenLoader.getInstance().refreshTokenLocked();
                                        } else {
                                            return Observable.just(TokenUtil.getToken());
                                        }
                                    }
                                } else if (e instanceof TokenNotExistException || e instanceof ReloginException) {
                                    // Forcing the count to the limit means any later error on this
                                    // call becomes 2005 instead of another recovery attempt.
                                    retryCount = maxRetryCount;
                                    // Whatever the relogin observable emits reruns the call; the
                                    // cast is raw because its element type differs.
                                    return (Observable) TokenLoader.getInstance().handleReLogin(e.getMessage());//单点登录的异常
                                } else if (e instanceof DeviceIdInvalidException) {
                                    // 重新获取deviceid
                                    synchronized (ProxyHandler.class) {
                                        // Marks the device-id fetch as in progress; the mark is
                                        // cleared only when a valid id comes back.
                                        addException(DeviceIdInvalidException.class);
                                        return libBaseService.getDeviceID().flatMap(new Function<PublicUseBean, ObservableSource<?>>() {
                                            @Override
                                            public ObservableSource<?> apply(PublicUseBean result) throws Exception {
                                                SessionTokenDeviceIdBean data = (SessionTokenDeviceIdBean) result.result();
                                                // On success the new device id is saved and true is
                                                // emitted, which reruns the original call with it.
                                                if (data != null && data.isOK()) {
                                                    removeException(DeviceIdInvalidException.class);
                                                    TokenUtil.putDeviceid(data.getDeviceid());
                                                    return Observable.just(true);
                                                }
                                                // A null or not-OK result ends the call with 2005
                                                // instead of retrying.
                                                return Observable.error(new ApiException(2005, null));
                                            }
                                        });
                                    }
                                } else if (e instanceof ForceBindMobileException) {
                                    retryCount = maxRetryCount;
                                    long currentTimeMillis = System.currentTimeMillis();
                                    long lastForceBindOpenTime = lastForceBindOpenTime();
                                    // Example: page opened at t, error at t+1500 ms gives 2019
                                    // without opening it again; at t+2500 ms the check passes.
                                    if (currentTimeMillis - lastForceBindOpenTime < 2000l) {
                                        removeException(ForceBindMobileException.class);
                                        return Observable.error(new ApiException(2019, null));
                                    }
                                    removeException(ForceBindMobileException.class);
                                    // Removed first and then checked, so the else branch runs only
                                    // if ExceptionManager still reports the class after removal.
                                    if (isExceptionHandled(ForceBindMobileException.class)) {
                                        addException(ForceBindMobileException.class);
                                        // 这里打开强制绑定手机页面
                                        if (!BridgeDelegate.getInstance().isForceBindPageOpen()) {
                                            saveForceBindOpenTime();
                                            BusProvider.getInstance().post(new ForceBindMobileEvent());
                                        }
                                        return Observable.error(e);
                                    } else {
                                        return Observable.error(new ApiException(2019, null));
                                    }
                                } else if (e instanceof ApiException) {
                                    // Other API errors pass through unchanged with no retry.
                                    return Observable.error(e);
                                }
                            } else {
                                // Retries exhausted: every further error becomes 2005.
                                return Observable.error(new ApiException(2005, null));
                            }
                            // Any exception type not matched above ends the call as is.
                            return Observable.error(e);
                        });
                    }
                });
    }

    private void updateMethodToken(Method method, Object[] objects, String name) {
        if (!TextUtils.isEmpty(TokenUtil.getToken())) {
            Annotation[][] paramsType = method.getParameterAnnotations();
            if(paramsType != null && paramsType.length > 0){
                for (int i = 0; i < paramsType.length; i++) {
                    for (Annotation annotation : paramsType[i]) {
                        if (annotation instanceof Header) {
                            String value = ((Header) annotation).value();
                            if (name.equals(value)) {
                                objects[i] = TokenUtil.getToken();
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Returns the value of the first GET or POST annotation in declaration order, or an empty
     * string when neither is present or reading annotations throws.
     */
    private String getRequestUrl(Method method) {
        try {
            Annotation[] annotations = method.getAnnotations();
            for(Annotation annotation : annotations){
                if(annotation instanceof POST){
                    return ((POST) annotation).value();
                }
                if(annotation instanceof GET){
                    return ((GET) annotation).value();
                }
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * True when ExceptionManager does not currently hold the class.
     */
    final boolean isExceptionHandled(Class<? extends Throwable> clazz) {
        return !ExceptionManager.getInstance().contains(clazz);
    }

    final void addException(Class<? extends Throwable> clazz) {
        ExceptionManager.getInstance().add(clazz);
    }

    final void removeException(Class<? extends Throwable> clazz) {
        ExceptionManager.getInstance().remove(clazz);
    }

    /**
     * Locking on TokenLoader.class pairs this write with the read in lastForceBindOpenTime.
     */
    final void saveForceBindOpenTime() {
        synchronized (TokenLoader.class) {
            SPUtils.put(KEY_LAST_FORCEBIND_OPEN_DATE, System.currentTimeMillis());
        }
    }

    final long lastForceBindOpenTime() {
        synchronized (TokenLoader.class) {
            // The default 0 means the page was never opened, so the 2-second check always passes.
            return (long) SPUtils.get(KEY_LAST_FORCEBIND_OPEN_DATE, 0L);
        }
    }
}
