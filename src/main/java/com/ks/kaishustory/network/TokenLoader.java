/*
 * Coalesces concurrent requests for a new access token into one network call and gives every
 * caller the same cached result. A refresh runs on the io scheduler and pipes its outcome into a
 * PublishSubject. Callers get a replay(1) view of that subject, which is connected at once, so
 * callers that arrive later still receive the last value. A refresh rejected with code 1003 goes
 * to handleReLogin, which either posts a logoff event for a logged-in user or, when no one is
 * logged in, starts a generate request shared the same way. Success stores the tokens and a
 * timestamp in shared preferences, and rejected responses come back as a code 2019 bean rather
 * than as a stream error.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.event.SuspendLoginActivityEventAndLogoff;
import com.ks.kaishustory.network.exception.ReloginException;
import com.ks.kaishustory.network.service.LibBaseServiceImpl;
import com.ks.kaishustory.proxy.ExceptionManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicBoolean;

public class TokenLoader {

    private static final String TAG = TokenLoader.class.getSimpleName();
    /**
     * Preference key for when the login page was last requested; handleReLogin posts no new logoff
     * event within 5 s of it.
     */
    private final String KEY_LAST_OPEN_LOGIN_TIME = "KEY_LAST_OPEN_LOGIN_TIME";
    /**
     * Set while a refresh is in flight; cleared on its value or error, or by the 5 s staleness
     * check in refreshTokenLocked.
     */
    private AtomicBoolean mRefreshingToken = new AtomicBoolean(false);
    /**
     * Set while a generate request is in flight; cleared only when that stream emits a value or
     * errors.
     */
    private AtomicBoolean mGenerateToken = new AtomicBoolean(false);
    /**
     * When the refresh request now in flight was started.
     */
    private long mRefreshStartTime;
    /**
     * Result of the refresh request now in flight, replayed to every subscriber.
     */
    private Observable<PublicUseBean<TokenBean>> mRefreshResult;
    /**
     * Result of the generate request now in flight, replayed to every subscriber.
     */
    private Observable<PublicUseBean<TokenBean>> mGenerateResult;
    /**
     * Shared by refresh and generate; each new request replaces it. Callers get mRefreshResult
     * or mGenerateResult instead.
     */
    private PublishSubject<PublicUseBean<TokenBean>> publishSubject;
    private final LibBaseServiceImpl mLibBaseService;

    /**
     * synchronized 会有上下文切换
     * 采用static内部类的单例模式。只有在第一次引用的时候才会被加载到内存。
     */
    private static class Holder {
        private static final TokenLoader INSTANCE = new TokenLoader();
    }

    private TokenLoader() {
        mLibBaseService = new LibBaseServiceImpl();
    }

    public static TokenLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reads the stored access token without any network call; saveToken writes it.
     */
    public String getCacheToken() {
        return TokenUtil.getToken();
    }

    /**
     * 刷新token
     */
    public synchronized Observable<PublicUseBean<TokenBean>> refreshTokenLocked() {
        // Only the first caller starts a request. The subject's result is replayed, so
        // this call and any caller that joins later observe the same result.
        if (mRefreshingToken.compareAndSet(false, true)) {
            mRefreshStartTime = System.currentTimeMillis();
            publishSubject = PublishSubject.create();
            // autoConnect(0) subscribes to the subject before the request below starts, so the
            // result is cached even if no caller has subscribed yet; replay(1) keeps only that
            // value for later callers.
            mRefreshResult = publishSubject.replay(1).autoConnect(0);
            // Returns at once since the work runs on io; the subject then forwards onNext,
            // onComplete or onError to mRefreshResult.
            mLibBaseService.refreshToken()
                    .flatMap(new Function<PublicUseBean<TokenBean>, ObservableSource<PublicUseBean<TokenBean>>>() {
                        @Override
                        public ObservableSource<PublicUseBean<TokenBean>> apply(PublicUseBean<TokenBean> bean) throws Exception {
                            LogUtil.e("refreshTokenLocked result code:" + bean.errCode());
                            if (bean.isOK())
                                return Observable.just(bean);
                            // A 1003 code is handed to handleReLogin, whose 2019 bean or generate
                            // result becomes this stream's value.
                            if (bean.errCode() == 1003)
                                return handleReLogin(bean.message());
                            // Any other failure code becomes a 2019 bean, so subscribers see a
                            // normal value instead of onError.
                            return Observable.just(tokenErrorBean("refreshTokenLocked flatmap apply"));
                        }
                    })
                    .doOnNext(new Consumer<PublicUseBean<TokenBean>>() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> bean) {
                            if (bean.isOK()) {
                                saveToken(bean.result());
                                LogUtil.e("refreshTokenLocked: " + bean.result().toString());
                            }
                            // Cleared after the token is stored so the next call starts a fresh
                            // request; on the 1003 path this runs only once the generate result
                            // arrives.
                            mRefreshingToken.compareAndSet(true, false);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mRefreshingToken.compareAndSet(true, false);
                            // Stamped as on success so the 5 s window in the else branch is also
                            // measured from a failure.
                            SPUtils.put("key_last_token_date", System.currentTimeMillis());
                            LogUtil.e("token error:" + throwable.getMessage());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(publishSubject);
        } else {
            long lastTokenTime = (long) SPUtils.get("key_last_token_date", 0L);
            // If a refresh has claimed to be in flight for more than 5 s since it started, the
            // flag is dropped so the next call retries. This call still returns the
            // current subject.
            if ((System.currentTimeMillis() - Math.max(lastTokenTime, mRefreshStartTime)) > 5 * 1000) {
                mRefreshingToken.compareAndSet(true, false);
            }
            LogUtil.e("refreshTokenLocked 已经有token在请求，直接返回");
        }
        // A caller that finds a request pending, including one that just cleared a stale flag,
        // gets the earlier mRefreshResult.
        return mRefreshResult;
    }

    /**
     * Decides what a rejected refresh turns into. A logged-in user gets one
     * SuspendLoginActivityEventAndLogoff on the bus unless the login page is already open, and the
     * caller still gets a 2019 bean; a logged-out user gets the generate result instead.
     */
    public ObservableSource<PublicUseBean<TokenBean>> handleReLogin(String message) {
        ObservableSource<PublicUseBean<TokenBean>> observableSource;
        //解决重复调用的问题
        if ((System.currentTimeMillis() - lastLoginOpenTime()) < (long) (5 * 1000)) {
            setReLoginExceptionHandled();
            observableSource = Observable.just(tokenErrorBean("handleReLogin <5000"));
        } else {//常规处理
            setReLoginExceptionHandled();
            // Checked right after the marker removal above; this branch runs unless
            // ExceptionManager still reports ReloginException.
            if (isLoginExceptionHandled()) {
                // Marks relogin handling as started; the generate stream clears this marker when
                // it emits or errors.
                startHandleReLoginException();
                String masterUserId = BridgeDelegate.getInstance().getMasterUserId();
                if (BridgeDelegate.getInstance().isLogined()) {
                    if (!BridgeDelegate.getInstance().isLoginPageOpen()) {//避免重复发送
                        // Stored before posting so a second rejected refresh within 5 s takes the
                        // early branch instead of posting again.
                        saveLoginOpenTime();
                        BusProvider.getInstance().post(new SuspendLoginActivityEventAndLogoff(message, masterUserId));
                    }
                    observableSource = Observable.just(tokenErrorBean("handleRelogin return "));
                } else {
                    observableSource = generateTokenLocked();
                }
            } else {
                observableSource = Observable.just(tokenErrorBean("handleRelogin !isLoginExceptionHandled()"));
            }
        }
        return observableSource;
    }

    /**
     * Handled means ExceptionManager holds no ReloginException entry; the next two methods add and
     * remove that entry as a marker.
     */
    private boolean isLoginExceptionHandled() {
        return !ExceptionManager.getInstance().contains(ReloginException.class);
    }


    private void startHandleReLoginException() {
        ExceptionManager.getInstance().add(ReloginException.class);
    }

    private void setReLoginExceptionHandled() {
        ExceptionManager.getInstance().remove(ReloginException.class);
    }

    /**
     * Saves both tokens, then stamps key_last_token_date, which refreshTokenLocked uses to expire
     * a stale in-flight flag.
     */
    private void saveToken(final TokenBean tokenBean) {
        //存储accessToken
        TokenUtil.putToken(tokenBean.token);
        //存储refreshToken
        TokenUtil.putRefreshToken(tokenBean.refreshToken);
        SPUtils.put("key_last_token_date", System.currentTimeMillis());
    }

    /**
     * Shares one generate request among callers like refreshTokenLocked but with no staleness
     * timeout; it also replaces the publishSubject field.
     */
    private synchronized Observable<PublicUseBean<TokenBean>> generateTokenLocked() {
        if (mGenerateToken.compareAndSet(false, true)) {
            publishSubject = PublishSubject.create();
            mGenerateResult = publishSubject.replay(1).autoConnect(0);
            mLibBaseService.generateToken()
                    .flatMap(new Function<PublicUseBean<TokenBean>, ObservableSource<PublicUseBean<TokenBean>>>() {
                        @Override
                        public ObservableSource<PublicUseBean<TokenBean>> apply(PublicUseBean<TokenBean> bean) throws Exception {
                            if (bean.isOK())
                                return Observable.just(bean);
                            return Observable.just(tokenErrorBean("generateTokenLocked flatmap apply"));
                        }
                    })
                    .doOnNext(new Consumer<PublicUseBean<TokenBean>>() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> bean) {
                            LogUtil.e("generateToken: " + bean.toString());
                            if (bean.isOK()) {
                                saveToken(bean.result());
                            }
                            mGenerateToken.compareAndSet(true, false);
                            // Ends the relogin handling started in handleReLogin whatever the
                            // response, so a later 1003 is handled again.
                            ExceptionManager.getInstance().remove(ReloginException.class);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mGenerateToken.compareAndSet(true, false);
                            SPUtils.put("key_last_token_date", System.currentTimeMillis());
                            ExceptionManager.getInstance().remove(ReloginException.class);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(publishSubject);
        } else {
            LogUtil.e("generateTokenLocked 已经有token在请求，直接返回");
        }
        // A call that finds a request pending returns the earlier mGenerateResult.
        return mGenerateResult;
    }

    /**
     * Guarded by the class lock, not the instance lock of the synchronized methods, so this can
     * run while another thread holds the instance.
     */
    private void saveLoginOpenTime() {
        synchronized (TokenLoader.class) {
            SPUtils.put(KEY_LAST_OPEN_LOGIN_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 when nothing is stored, so the first rejected refresh is never inside the 5 s
     * window.
     */
    private long lastLoginOpenTime() {
        synchronized (TokenLoader.class) {
            return (long) SPUtils.get(KEY_LAST_OPEN_LOGIN_TIME, 0L);
        }
    }

    /**
     * Builds the value returned for repeated or failed token requests: code 2019 and a message
     * naming the call site given in msg, which is also logged.
     */
    private PublicUseBean<TokenBean> tokenErrorBean(String msg) {
        PublicUseBean<TokenBean> bean = new PublicUseBean<>();
        bean.setCode(2019);
        bean.setMessage("获取token 异常 方法：" + msg);
        LogUtil.e("获取token重复调用或者失败：" + msg);
        return bean;
    }
}
